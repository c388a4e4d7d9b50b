/* Stand-in for the Agora RTM SDK 1.x (io.agora.rtm:rtm-sdk, not served here): routes messages between the clients in this process. A channel attribute (type only; attributes are never set here). */
package io.agora.rtm;

/**
 * Agora's class carries a key and a value; this stub has no members.
 */
public class RtmChannelAttribute {
}
