/*
 * Describes a channel or room in fourteen fields and can serialize itself to JSON. recordTime is
 * the only field with a setter, so every other field must be written from outside this class, for
 * example by Gson, which sets private fields directly.
 */
package app.data.model;

import com.google.gson.Gson;

public class ChannelInfo2 {
    private String channel_id;
    private String channel_name;
    private String hot_tip;
    private String icon;
    private int is_live;
    private int is_preview;
    private String name;
    private int owner;
    private int recordTime;
    private String room_channel;
    private String room_channel_rtc;
    private int room_charge_type;
    private String room_id;
    private int total_user;

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getHot_tip() {
        return hot_tip;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * is_live and is_preview are ints rather than booleans, so callers compare them against
     * numbers.
     */
    public int getIs_live() {
        return is_live;
    }

    public int getIs_preview() {
        return is_preview;
    }

    /**
     * Serializes the whole object with a new Gson. recordTime is written under its camel-case name
     * while the other keys stay in snake_case, and Gson's defaults leave out null strings.
     */
    public String getJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public String getName() {
        return name;
    }

    public int getOwner() {
        return owner;
    }

    public int getRecordTime() {
        return recordTime;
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

    public int getTotal_user() {
        return total_user;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }
}
