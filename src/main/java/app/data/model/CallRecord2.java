package app.data.model;

/**
 * One call in the call history; start_time is in seconds.
 */
public class CallRecord2 {
    private String user_id;
    private String nickname;
    /**
     * Seconds since epoch; multiply by 1000 before handing it to millisecond-based time APIs.
     */
    private long start_time;
    private int duration;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public long getStart_time() {
        return start_time;
    }

    public int getDuration() {
        return duration;
    }
}
