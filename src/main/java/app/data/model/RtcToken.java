package app.data.model;

/**
 * RTC token for joining a channel.
 */
public class RtcToken {
    /**
     * Set only when the object is deserialized; there is no setter or constructor.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
