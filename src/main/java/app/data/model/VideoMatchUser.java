/*
 * Mostly read-only model of a matched user with profile and video fields. Only user_id can be set
 * after parsing.
 */
package app.data.model;

public class VideoMatchUser {

    private String nickname;
    /**
     * Age is text, not a number, so no arithmetic is done on it here.
     */
    private String age;
    private String avatar;
    /**
     * Int field with no setter, so it is filled only by parsing.
     */
    private int stay;
    private String user_id;
    private String video_cover;
    private String video_url;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getStay() {
        return stay;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
