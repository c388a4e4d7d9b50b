/* Stand-in for the Agora RTM SDK 1.x (io.agora.rtm:rtm-sdk, not served here): routes messages between the clients in this process. Progress of a media upload or download (type only; no media moves here). */
package io.agora.rtm;

/**
 * Agora's class holds totalSize and currentSize; this stub has no fields.
 */
public class RtmMediaOperationProgress {
}
