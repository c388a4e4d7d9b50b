/*
 * Read-only invite details: the inviter, an avatar and the invite code, which can only be filled
 * by reflection.
 */
package app.data.model;

public class InviteInfo {

    private String avatar;
    private String invite_code;
    private String inviter;

    public String getAvatar() {
        return avatar;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getInviter() {
        return inviter;
    }
}
