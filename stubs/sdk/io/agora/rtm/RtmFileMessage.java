/* Stand-in for the Agora RTM SDK 1.x (io.agora.rtm:rtm-sdk, not served here): routes messages between the clients in this process. A file message (never produced here: nothing uploads). */
package io.agora.rtm;

public abstract class RtmFileMessage extends RtmMessage {
}
