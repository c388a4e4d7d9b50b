package app.data.model;

import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;

import java.io.Serializable;

import app.util2.DateUtil;

/**
 * Snapshot of an RTM message copied out of the SDK object so it can be kept and serialized after
 * the callback returns. It keeps an image message's media id, so it can be read as an image message.
 */
public class CachedRtmMessage extends RtmImageMessage implements Serializable {

    private String text;
    private byte[] rawMessage;

    private long serverReceivedT;

    private int messageType;
    private boolean offline;
    private String mediaId;

    public CachedRtmMessage(RtmMessage message) {
        text = message.getText();
        messageType = message.getMessageType();
        // A missing server timestamp (0 or negative) falls back to the local clock so every cached
        // message has a usable time.
        serverReceivedT = message.getServerReceivedTs() > 0 ? message.getServerReceivedTs()
                : DateUtil.currentMillis();
        rawMessage = message.getRawMessage();
        offline = message.isOfflineMessage();
        mediaId = message instanceof RtmImageMessage ? ((RtmImageMessage) message).getMediaId() : null;
    }

    @Override
    public String getMediaId() {
        return mediaId;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality looks at text and type, as hashCode does; two messages that differ only in time
        // count as equal.
        if (!(obj instanceof CachedRtmMessage)) {
            return false;
        }

        CachedRtmMessage message = (CachedRtmMessage) obj;
        // Throws NullPointerException if this message's text is null.
        return text.equals(message.text) && messageType == message.messageType;
    }

    @Override
    public int getMessageType() {
        return messageType;
    }

    @Override
    public byte[] getRawMessage() {
        return rawMessage;
    }

    @Override
    public long getServerReceivedTs() {
        return serverReceivedT;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        // Mixes in messageType as well as text; with text "a" (hash 97) and type 1 the result is
        // 31*97+1 = 3008.
        int hashCode = 0;
        hashCode += text.hashCode();
        hashCode = 31 * hashCode + messageType;
        return hashCode;
    }

    @Override
    public boolean isOfflineMessage() {
        return offline;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    @Override
    public void setRawMessage(byte[] rawMessage) {
        this.rawMessage = rawMessage;
    }

    @Override
    public void setRawMessage(byte[] rawMessage, String text) {
        this.rawMessage = rawMessage;
        this.text = text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    public void setServerReceivedT(long serverReceivedT) {
        this.serverReceivedT = serverReceivedT;
    }
}
