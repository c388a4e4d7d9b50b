/*
 * Records a room entry. Only anchor_id and recordTime have setters; the three room fields have
 * getters only.
 */
package app.data.model;

import com.google.gson.Gson;

public class RoomEnterRecord {
    private String anchor_id;
    private int recordTime;
    private String room_channel;
    private String room_channel_rtc;
    private String room_id;

    public String getAnchor_id() {
        return anchor_id;
    }

    /**
     * Serializes all five fields with a new Gson. Unset strings are left out, so a record with
     * only anchor_id set yields just anchor_id and recordTime.
     */
    public String getJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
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

    public String getRoom_id() {
        return room_id;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }
}
