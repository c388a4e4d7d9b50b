/*
 * Read-only message envelope with source, destination, type, room and send time. The payload is a
 * raw String, so any structured content inside it has to be parsed separately by the caller.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

public class MessagePacket {
    private String src;
    private String dst;
    @SerializedName("message_type")
    private String messageType;
    private String payload;
    @SerializedName("room_id")
    private String roomId;
    /**
     * A long, so large numeric timestamps from JSON fit without overflow.
     */
    @SerializedName("send_at")
    private long sendAt;

    public String getDst() {
        return dst;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPayload() {
        return payload;
    }

    public String getRoomId() {
        return roomId;
    }

    public long getSendAt() {
        return sendAt;
    }

    public String getSrc() {
        return src;
    }
}
