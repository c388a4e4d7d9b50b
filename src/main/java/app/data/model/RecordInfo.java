package app.data.model;

import com.google.gson.Gson;

import java.util.List;

/**
 * A user's home page: the profile and the gifts received. recordTime is the second the profile was
 * stored locally, set from the database row.
 */
public class RecordInfo {
    private UserProfile2 user_info;
    private List<GiftInfo> gifts;
    private int recordTime;

    public List<GiftInfo> getGifts() {
        return gifts;
    }

    /**
     * Serializes the whole object with a new Gson each call; this is what the database stores.
     */
    public String getJson() {
        // Gson writes every non-transient field, recordTime included, so the stored JSON carries
        // it next to the profile.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public int getRecordTime() {
        return recordTime;
    }

    public UserProfile2 getUser_info() {
        return user_info;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }
}
