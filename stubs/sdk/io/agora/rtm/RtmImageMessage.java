/* Stand-in for the Agora RTM SDK 1.x (io.agora.rtm:rtm-sdk, not served here): routes messages between the clients in this process. An image message: RtmClient.createImageMessageByUploading() gives one that refers to the uploaded file by media id. */
package io.agora.rtm;

public abstract class RtmImageMessage extends RtmMessage {
    public abstract String getMediaId();
}
