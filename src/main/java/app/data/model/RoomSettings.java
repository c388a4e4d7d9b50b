/*
 * Public-field Gson model of room options: a list of tags, a list of mute rules and two title
 * strings. Callers read and write the fields directly.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomSettings {

    @SerializedName("room_tags")
    public List<RoomTag> roomTags;
    @SerializedName("mute_rule")
    public List<MuteRule> muteRules;
    public String room_title1;
    public String room_title2;

    public static class MuteRule {
        @SerializedName("title")
        public String title;
        /**
         * Kept as a String, so any parsing into a number is up to the caller.
         */
        @SerializedName("duration")
        public String duration;
    }

    public static class RoomTag {
        @SerializedName("tag_id")
        public String tagId;
        @SerializedName("title")
        public String title;

        /**
         * With no no-arg constructor, Gson allocates tags without running this constructor, and
         * code can still build them directly as new RoomTag(id, title).
         */
        public RoomTag(String id, String title) {
            this.tagId = id;
            this.title = title;
        }
    }
}
