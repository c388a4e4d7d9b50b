package app.video.core.base.chat.model.event;

import com.google.gson.annotations.SerializedName;

/**
 * Channel created or joined: parsed from the "data" of a create-channel reply, or built when a
 * room is entered, and posted on the EventBus.
 */
public class ChannelEvent {
    /**
     * These keys must match the create-channel reply; the Java field names can change freely.
     */
    @SerializedName("channel_id")
    private String channelId;
    @SerializedName("channel_name")
    private String channelName;
    @SerializedName("room_id")
    private String roomId;

    /**
     * channelName stays null when the event is built here; only parsed events carry it.
     */
    public ChannelEvent(String channelId, String roomId) {
        this.channelId = channelId;
        this.roomId = roomId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getRoomId() {
        return roomId;
    }
}
