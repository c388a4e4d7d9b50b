/*
 * Serializable user profile with getters and setters. follow_count has no setter, and its getter
 * fills in a random value whenever the stored count is 0.
 */
package app.data.model;

import java.io.Serializable;
import java.util.Random;

public class UserProfile implements Serializable {

    private int anchor_level;
    private String avatar;
    private String country_icon;
    private int follow_count;
    private int last_online;
    private String m3u8;
    private String nickname;

    private String room_channel;
    private String room_id;
    private String user_id;
    private String vip_icon;

    public UserProfile() {
    }

    public int getAnchor_level() {
        return anchor_level;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCountry_icon() {
        return country_icon;
    }

    public int getFollow_count() {
        // A zero count is replaced by 500 + nextInt(500), a value from 500 to 999, and that value
        // is written back to the field. Later calls on the same object therefore return the same
        // number, serialization saves it, and a stored 0 is never returned.
        if (follow_count == 0) {
            //如果没有值，随机一个数字
            Random random = new Random();
            follow_count = 500 + random.nextInt(500);
        }
        return follow_count;
    }

    public int getLast_online() {
        return last_online;
    }

    public String getM3u8() {
        return m3u8;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRoom_channel() {
        return room_channel;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVip_icon() {
        return vip_icon;
    }

    public void setAnchor_level(int anchor_level) {
        this.anchor_level = anchor_level;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCountry_icon(String country_icon) {
        this.country_icon = country_icon;
    }

    public void setLast_online(int last_online) {
        this.last_online = last_online;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRoom_channel(String room_channel) {
        this.room_channel = room_channel;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
