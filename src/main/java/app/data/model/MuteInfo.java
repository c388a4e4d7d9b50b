/*
 * Holds two user ids and mute_until as a plain int, with getters only and no conversion.
 */
package app.data.model;

public class MuteInfo {

    private String from_user;
    private int mute_until;
    private String to_user;

    public String getFrom_user() {
        return from_user;
    }

    public int getMute_until() {
        return mute_until;
    }

    public String getTo_user() {
        return to_user;
    }
}
