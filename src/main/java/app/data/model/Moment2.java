/*
 * Holds one moment entry with its author's profile fields, an image list, and like and comment
 * counts. Most members are plain getters and setters. getDistance is the exception: it turns the
 * stored int into display text through a resource string and the default locale. country_icon and
 * vip_icon have getters but no setters.
 */
package app.data.model;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import java.util.List;
import java.util.Locale;

public class Moment2 {
    private int age;
    private String avatar;
    private String avatar_origin;
    private int comment;
    /**
     * Elements are untyped, so callers must cast whatever the list holds.
     */
    private List<Object> comments;
    private String country;
    private String country_icon;
    /**
     * setDistance stores the raw int, but the only way to read it back is the formatted text from
     * getDistance.
     */
    private int distance;
    private List<PaidMedia> images;
    private String introduction;
    private int is_audit;
    private int islike;
    private int likes;
    private String moment_id;
    private String nickname;
    private int online_status;
    private String user_id;
    private int sex;
    private String vip_icon;


    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_origin() {
        return avatar_origin;
    }

    public int getComment() {
        return comment;
    }

    public List<Object> getComments() {
        return comments;
    }
    

    public String getCountry() {
        return country;
    }

    public String getCountry_icon() {
        return country_icon;
    }

    // distance is in meters, shown in kilometers
    public String getDistance() {
        // Zero or a negative value gives empty text. Since an unset field is 0, a moment with no
        // distance shows nothing.
        if (distance <= 0)
            return "";

        // Multiplying by 1.0 forces floating-point division, so 1500 becomes 1.5 instead of
        // truncating to 1. The pattern comes from the app resources through VideoApplication. The
        // default locale decides the decimal separator.
        return String.format(Locale.getDefault(), VideoApplication.getInstance().getResources().getString(R.string.____1fkm_), distance * 1.0 / 1000);
    }

    public List<PaidMedia> getImages() {
        return images;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIs_audit() {
        return is_audit;
    }

    public int getIslike() {
        return islike;
    }

    public int getLikes() {
        return likes;
    }

    public String getMoment_id() {
        return moment_id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnline_status() {
        return online_status;
    }



    public int getSex() {
        return sex;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVip_icon() {
        return vip_icon;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_origin(String avatar_origin) {
        this.avatar_origin = avatar_origin;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setComments(List<Object> comments) {
        this.comments = comments;
    }

    public void setCountry(String country) {
        this.country = country;
    }


    /**
     * Stores the raw value; getDistance applies the division and formatting.
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setImages(List<PaidMedia> images) {
        this.images = images;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIs_audit(int is_audit) {
        this.is_audit = is_audit;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setMoment_id(String moment_id) {
        this.moment_id = moment_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
