/*
 * Gson model of one channel, holding groups of rooms. @SerializedName maps the snake_case JSON
 * keys onto camelCase fields. The JSON key "rooms" fills the list of groups, and each group's key
 * "list" fills its rooms, giving a channel → group → room tree. getJson writes the object,
 * including its nested groups and rooms, back out with a fresh default Gson. needShowNum and
 * expanded carry no annotation, so they match JSON keys spelled exactly like the field.
 */
package app.data.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChannelInfo {
    /**
     * Read as an int here, while RoomInfo reads the same "channel_id" key as a String, so the two
     * classes do not share one Java type for it.
     */
    @SerializedName("channel_id")
    private int channelId;
    private String name;
    private String icon;
    @SerializedName("hot_tip")
    private String hotTip;
    /**
     * Kept as text, like totalUser, so any count formatting from the JSON is shown as it arrives
     * and is never parsed.
     */
    @SerializedName("total_online")
    private String totalOnline;
    @SerializedName("total_user")
    private String totalUser;
    @SerializedName("invite_title")
    private String inviteTitle;
    /**
     * Starts as an empty list, so a response without the "rooms" key still gives callers a list to
     * iterate.
     */
    @SerializedName("rooms")
    private List<RoomGroup> topics = new ArrayList<>();
    private boolean needShowNum;

    public int getChannelId() {
        return channelId;
    }

    public String getHotTip() {
        return hotTip;
    }

    public String getIcon() {
        return icon;
    }

    public String getInviteTitle() {
        return inviteTitle;
    }

    /**
     * A default Gson omits null fields and writes the annotated names, so the output uses keys
     * like "channel_id" and "rooms" rather than the Java names.
     */
    public String getJson() {
        return new Gson().toJson(this);
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds or removes groups changes this
     * channel.
     */
    public List<RoomGroup> getTopics() {
        return topics;
    }

    public String getTotalOnline() {
        return totalOnline;
    }

    public String getTotalUser() {
        return totalUser;
    }

    public boolean isNeedShowNum() {
        return needShowNum;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setHotTip(String hotTip) {
        this.hotTip = hotTip;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedShowNum(boolean needShowNum) {
        this.needShowNum = needShowNum;
    }

    /**
     * Gson builds this through its implicit no-arg constructor, so expanded starts true and rooms
     * starts empty unless the JSON supplies them.
     */
    public static class RoomGroup {
        private boolean expanded = true;
        private String title;
        @SerializedName("list")
        private List<RoomInfo> rooms = new ArrayList<>();

        public List<RoomInfo> getRooms() {
            return rooms;
        }

        public String getTitle() {
            return title;
        }

        public boolean isExpanded() {
            return expanded;
        }

        /**
         * Lets display state such as open or collapsed live on the model itself, and getJson
         * serializes it too.
         */
        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }
    }

    /**
     * Fully mutable, unlike RoomGroup, so callers can fill or adjust each room field by hand after
     * parsing.
     */
    public static class RoomInfo {
        @SerializedName("channel_id")
        private String channelId;
        private String icon;
        @SerializedName("room_channel")
        private String roomChannel;
        @SerializedName("room_id")
        private String roomId;
        @SerializedName("room_name")
        private String roomName;
        /**
         * Read as an int, while the other identifiers in this class are Strings.
         */
        @SerializedName("room_charge_type")
        private int roomChargeType;
        @SerializedName("hot_tip")
        private String hotTip;
        /**
         * An int here, while ChannelInfo keeps totalOnline as a String, so the two counts need
         * different handling when shown.
         */
        private int online;
        private boolean needShowNum;

        public String getChannelId() {
            return channelId;
        }

        public String getHotTip() {
            return hotTip;
        }

        public String getIcon() {
            return icon;
        }

        public int getOnline() {
            return online;
        }

        public String getRoomChannel() {
            return roomChannel;
        }

        public int getRoomChargeType() {
            return roomChargeType;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public boolean isNeedShowNum() {
            return needShowNum;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setHotTip(String hotTip) {
            this.hotTip = hotTip;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setNeedShowNum(boolean needShowNum) {
            this.needShowNum = needShowNum;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public void setRoomChannel(String roomChannel) {
            this.roomChannel = roomChannel;
        }

        public void setRoomChargeType(int roomChargeType) {
            this.roomChargeType = roomChargeType;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }
    }
}
