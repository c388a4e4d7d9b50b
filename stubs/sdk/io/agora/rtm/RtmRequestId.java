/* Stand-in for the Agora RTM SDK 1.x (io.agora.rtm:rtm-sdk, not served here): routes messages between the clients in this process. The id of a media upload or download (no progress is reported here). */
package io.agora.rtm;

public class RtmRequestId {
}
