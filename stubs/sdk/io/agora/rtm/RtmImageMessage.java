/* Stand-in for the Agora RTM SDK 1.x (io.agora.rtm:rtm-sdk, not served here): routes messages between the clients in this process. An image message (never produced here: nothing uploads). */
package io.agora.rtm;

public abstract class RtmImageMessage extends RtmMessage {
}
