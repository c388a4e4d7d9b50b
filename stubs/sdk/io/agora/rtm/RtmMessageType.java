/* Stand-in for the Agora RTM SDK 1.x (io.agora.rtm:rtm-sdk, not served here): routes messages between the clients in this process. Message type codes. */
package io.agora.rtm;

public class RtmMessageType {
    public static final int TEXT = 1;
}
