/*
 * Carries a user's profile data and adds display helpers on top of the raw fields. The comment,
 * follower and like counters are adjusted locally through add and minus methods that stop at zero.
 * Several getters turn those counters into short strings with thousand suffixes. Some getters are
 * not pure: getScore_score and getScore_total replace an unset zero with a random value and keep
 * it, and getDistance reads a format string from the application's resources. getNickname prefers
 * a non-empty remark name over the nickname.
 */
package app.data.model;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import java.io.Serializable;
import java.util.Locale;
import java.util.Random;

/**
 * Every field is a primitive or a String, so the whole profile, including any lazily generated
 * score, works with Java serialization.
 */
public class UserProfile2 implements Serializable {
    private int age;
    private String avatar;
    private String avatar_origin;
    private String country;
    private String country_icon;
    private String dating_purpose;
    private int diamond;
    private int follower;
    private int height;
    private double intimate;
    private String introduction;
    private int is_follow;
    private int is_like;
    private int is_vip;
    /**
     * likes has no setter, as is also the case for is_like and total_comment. It changes only
     * through addLike and minusLike or through reflective filling such as JSON parsing.
     */
    private int likes;
    private String m3u8;
    private String nickname;
    private String occupation;
    private int online_status;
    private String region;
    private long register_time;
    private int relation;
    /**
     * A non-empty value replaces nickname in getNickname, while the raw nickname stays stored.
     */
    private String remark_name;
    private int sex;
    private String user_id;
    /**
     * Values 2 and 3 both count as blocked in getIsBlocked; every other value, including 0, does
     * not.
     */
    private int user_status;
    private int user_type;
    private double spend;
    private String video;
    private String video_cover;
    private String video_price;
    private String video_url;
    private int weight;
    private String expectation;
    private int total_moment;
    private int total_video;
    private int total_image;
    private int total_comment;
    private int anchor_level;
    private String room_id;
    private String room_channel;
    private int subscribe_price;
    /**
     * Zero marks an unset score, which getScore_score replaces with a random value on first read.
     */
    private float score_score;
    private int score_lovely;
    private int score_satisfied;
    private int score_surprised;
    private int score_fascinated;
    /**
     * Zero marks an unset total, which getScore_total fills with a random count on first read.
     */
    private int score_total;
    private int platform;
    private String video_user;
    private String video_user_cover;

    private int vip_end_time;
    private String vip_icon;
    private int vip_int;
    /**
     * Read by getDistance, which divides it by 1000 before formatting; zero or a negative value
     * hides it.
     */
    private int distance;

    private String video_id;

    /**
     * The add methods have no upper clamp, while the minus methods stop at zero.
     */
    public void addComment() {
        total_comment++;
    }

    public void addFollow() {
        follower++;
    }
    public void addLike() {
        likes++;
    }

    public String getAge() {
        // Zero, negative values and exactly 20 all give an empty string; 25 gives "25".
        if (age > 0 && age != 20) {
            return String.format(Locale.US, "%d", age);
        }
        return "";
    }

    public int getAnchor_level() {
        return anchor_level;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_origin() {
        return avatar_origin;
    }

    public String getCommentString() {
        // Above 10000 the count is integer-divided by 1000 with an uppercase K, so 15432 gives
        // "15K". Exactly 10000 stays "10000", and counts below 10 give an empty string.
        if (total_comment>10000) {
            return String.format(Locale.US,"%dK",total_comment/1000);
        }
        if (total_comment < 10) return "";
        return String.format(Locale.US,"%d",total_comment);
    }

    public String getCountry() {
        return country;
    }

    public String getCountry_icon() {
        return country_icon;
    }

    public String getDating_purpose() {
        return dating_purpose;
    }

    public int getDiamond() {
        return diamond;
    }

    public String getDistance() {
        // Otherwise the value divided by 1000 fills a resource format string in the default
        // locale; for example, 2500 passes 2.5. The application instance must already exist.
        if (distance<=0) return "";
        return String.format(Locale.getDefault(), VideoApplication.getInstance().getResources().getString(R.string.____1fkm_), distance*1.0/1000);
    }

    public String getExpectation() {
        return expectation;
    }

    public String getFollowString() {
        // From 1000 up, the count shows one decimal and a lowercase k, so 1540 gives "1.5k". The
        // threshold and suffix differ from those in the comment and likes strings.
        if (follower>=1000) {
            return String.format(Locale.US,"%.1fk",follower*1.0/1000);
        }
        return "" + follower;
    }

    public int getFollower() {
        return follower;
    }

    public int getHeight() {
        return height;
    }

    public double getIntimate() {
        return intimate;
    }

    public String getIntroduction() {
        return introduction;
    }

    public boolean getIsBlocked() {
        return (user_status == 2 || user_status == 3);
    }

    public int getIs_follow() {
        return is_follow;
    }

    public int getIs_like() {
        return is_like;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getLikesString() {
        // Above 10000 the count is truncated to thousands, so 23999 gives "23K". At or below 10000
        // it is printed in full, with no empty-string cutoff.
        if (likes>10000) {
            return String.format(Locale.US,"%dK",likes/1000);
        }
        return String.format(Locale.US,"%d",likes);
    }

    public String getM3u8() {
        return m3u8;
    }

    public String getNickname() {
        // An empty or null remark falls back to nickname, so setRemark_name("") restores the plain
        // name.
        if (remark_name != null && remark_name.length() > 0) return remark_name;
        return nickname;
    }

    public String getOccupation() {
        return occupation;
    }

    public int getOnline_status() {
        return online_status;
    }

    public int getPlatform() {
        return platform;
    }

    public String getRegion() {
        return region;
    }

    public long getRegister_time() {
        return register_time;
    }

    public int getRelation() {
        return relation;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public String getRoom_channel() {
        return room_channel;
    }

    public String getRoom_id() {
        return room_id;
    }

    public int getScore_fascinated() {
        return score_fascinated;
    }

    public int getScore_lovely() {
        return score_lovely;
    }

    public int getScore_satisfied() {
        return score_satisfied;
    }

    public float getScore_score() {
        // nextFloat lies in [0,1), so halving it and adding 4.5 gives a value in [4.5,5.0). The
        // value is stored, so later calls on the same object return it, while each new or freshly
        // parsed object draws its own.
        if (score_score == 0) {
            // random from 4.5 to 5.0
            Random r = new Random();
            score_score = r.nextFloat()/2 + (float)4.5;
        }
        return score_score;
    }

    public int getScore_surprised() {
        return score_surprised;
    }

    public int getScore_total() {
        // nextInt(901) gives 0..900, so adding 99 yields a stored total between 99 and 999. Later
        // calls keep that value.
        if (score_total == 0) {
            Random r = new Random();
            score_total = r.nextInt(901)+99;
        }
        return score_total;
    }

    public int getSex() {
        return sex;
    }

    public double getSpend() {
        return spend;
    }

    public int getSubscribe_price() {
        return subscribe_price;
    }

    public int getTotal_comment() {
        return total_comment;
    }

    public int getTotal_image() {
        return total_image;
    }

    public int getTotal_moment() {
        return total_moment;
    }

    public int getTotal_video() {
        return total_video;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getUser_type() {
        return user_type;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_price() {
        // Only null falls back to "50"; an empty string is returned as it is.
        if (video_price == null) return "50";
        return video_price;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_user() {
        return video_user;
    }

    public String getVideo_user_cover() {
        return video_user_cover;
    }

    public int getVip_end_time() {
        return vip_end_time;
    }

    public String getVip_icon() {
        return vip_icon;
    }

    public int getVip_int() {
        return vip_int;
    }

    public int getWeight() {
        return weight;
    }

    public void minusComment() {
        // Decrementing first and then clamping keeps the counter at zero: 0 becomes -1 and is
        // reset to 0. The other two minus methods follow the same pattern.
        total_comment--;
        if (total_comment<0) total_comment = 0;
    }

    public void minusFollow() {
        follower--;
        if (follower<0) follower = 0;
    }

    public void minusLike() {
        likes--;
        if (likes < 0) likes = 0;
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

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountry_icon(String country_icon) {
        this.country_icon = country_icon;
    }

    public void setDating_purpose(String dating_purpose) {
        this.dating_purpose = dating_purpose;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setExpectation(String expectation) {
        this.expectation = expectation;
    }

    public void setFollower(int follower) {
        // This is the only setter that clamps, turning a negative value into 0 to match
        // minusFollow.
        if (follower<0) follower = 0;
        this.follower = follower;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIntimate(double intimate) {
        this.intimate = intimate;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSpend(double spend) {
        this.spend = spend;
    }

    public void setSubscribe_price(int subscribe_price) {
        this.subscribe_price = subscribe_price;
    }

    public void setTotal_image(int total_image) {
        this.total_image = total_image;
    }

    public void setTotal_moment(int total_moment) {
        this.total_moment = total_moment;
    }

    public void setTotal_video(int total_video) {
        this.total_video = total_video;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_price(String video_price) {
        this.video_price = video_price;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setVideo_user(String video_user) {
        this.video_user = video_user;
    }

    public void setVideo_user_cover(String video_user_cover) {
        this.video_user_cover = video_user_cover;
    }

    public void setVip_end_time(int vip_end_time) {
        this.vip_end_time = vip_end_time;
    }

    public void setVip_icon(String vip_icon) {
        this.vip_icon = vip_icon;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
