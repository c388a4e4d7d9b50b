/*
 * Flat, read-only record that mixes channel-level fields (the channel_ prefix) with room-level
 * fields for one room. Every field name equals its JSON key, so Gson binds them without
 * annotations. With no setters, values come only from reflective population.
 */
package app.data.model;

public class ChannelRoomInfo {
    private String channel_hot_tip;
    private String channel_icon;
    private String channel_id;
    private String channel_name;
    /**
     * Unlike the String counts in ChannelInfo, this total is a number.
     */
    private int channel_total_user;
    private int channel_types;
    private String hot_tip;
    private String icon;
    /**
     * An int rather than a boolean, so a numeric JSON flag binds directly.
     */
    private int is_preview;
    private String room_channel;
    /**
     * Held apart from room_channel, so the room carries two separate channel strings.
     */
    private String room_channel_rtc;
    private int room_charge_type;
    private String room_id;
    private String room_name;

    public String getChannel_hot_tip() {
        return channel_hot_tip;
    }

    public String getChannel_icon() {
        return channel_icon;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public int getChannel_total_user() {
        return channel_total_user;
    }

    public int getChannel_types() {
        return channel_types;
    }

    public String getHot_tip() {
        return hot_tip;
    }

    public String getIcon() {
        return icon;
    }

    public int getIs_preview() {
        return is_preview;
    }

    public String getRoom_channel() {
        return room_channel;
    }

    public String getRoom_channel_rtc() {
        return room_channel_rtc;
    }

    public int getRoom_charge_type() {
        return room_charge_type;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

}
