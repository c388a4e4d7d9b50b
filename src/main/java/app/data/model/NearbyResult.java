/*
 * Groups nearby results into two lists, "user" and "game". Both start empty, so a missing key
 * still yields a usable list. NearbyUser turns its numeric distance into display text through a
 * localized string resource taken from the application instance.
 */
package app.data.model;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NearbyResult {
    private List<NearbyUser> user = new ArrayList<>();
    private List<NearbyUser> game = new ArrayList<>();

    public List<NearbyUser> getGame() {
        return game;
    }

    public List<NearbyUser> getUser() {
        return user;
    }

    /**
     * Fields bind by their JSON names; online_status is an int code and distance a double.
     */
    public static class NearbyUser {
        private String avatar;
        private String icon;
        private int online_status;
        private String nickname;
        private String user_id;
        private String room_id;
        private String url;
        private double distance;

        public String getAvatar() {
            return avatar;
        }

        public String getDistance() {
            // Zero, a negative value or an unset field yields an empty string, so no distance is
            // shown for them.
            if (distance <= 0) {
                return "";
            }
            // distance is in meters, shown in kilometers
            return String.format(Locale.getDefault(), VideoApplication.getInstance().getResources().getString(R.string.____1fkm_), distance * 1.0 / 1000);
        }

        public String getIcon() {
            return icon;
        }

        public String getNickname() {
            return nickname;
        }

        public int getOnline_status() {
            return online_status;
        }

        public String getRoom_id() {
            return room_id;
        }

        public String getUrl() {
            return url;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Accepts any double; values of 0 or below only change getDistance to return "".
         */
        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnline_status(int online_status) {
            this.online_status = online_status;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
