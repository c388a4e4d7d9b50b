/*
 * Serializable model of one user post: author details, text content, counters for likes, comments
 * and views, a media list and a distance. Most accessors return the stored field as is. getArea,
 * getCategory_name and getTitle fall back to another value when the field is null or empty.
 * getDistance turns the stored number into a formatted string through an app string resource.
 * Because the class is Serializable, PaidMedia and any objects placed in the comments list must be
 * serializable too for serialization to succeed.
 */
package app.data.model;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Moment implements Serializable {

	private String moment_id;
	private String user_id;
	private String nickname;
	private String country;
	private String title;
	private String area;
	private String country_code;
	private String country_icon;
	private String vip_icon;
	private String avatar;
	private String avatar_origin;
	private String content;
	private String introduction;
	private String category_name;
	private int likes;
	private int comment;
	private int views;
	private long create_at;
	private int sex;
	private int is_audit;
	private int age;
	private int islike;
	private int online_status;
	/**
	 * Starts as an empty list, so getImages returns non-null unless setImages is given null.
	 */
	private List<PaidMedia> images = new ArrayList<>();
	/**
	 * Has no default, so getComments returns null until setComments is called.
	 */
	private List<Object> comments;
	private int distance;

	public int getAge() {
		return age;
	}

	/**
	 * Falls back to country when area is null or empty; the result can still be null if country is
	 * null as well.
	 */
	public String getArea() {
		return area == null || area.length() == 0 ? country : area;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAvatar_origin() {
		return avatar_origin;
	}

	/**
	 * A null or empty category gives the fixed text "video chat".
	 */
	public String getCategory_name() {
		return category_name == null || category_name.length() == 0 ? "video chat" : category_name;
	}

	public int getComment() {
		return comment;
	}

	public List<Object> getComments() {
		return comments;
	}

	public String getContent() {
		return content;
	}

	public String getCountry() {
		return country;
	}

	public String getCountry_code() {
		return country_code;
	}

	public String getCountry_icon() {
		return country_icon;
	}

	public long getCreate_at() {
		return create_at;
	}

	/**
	 * Zero or negative values give an empty string, so callers can hide the label. Otherwise the
	 * value is divided by 1000 as a double before formatting in the default locale; for example,
	 * 2500 gives 2.5. This needs the VideoApplication instance to reach the resources.
	 */
	public String getDistance() {
		if (distance <= 0) {
			return "";
		} else {
			return String.format(Locale.getDefault(),VideoApplication.getInstance().getResources().getString(R.string.____1fkm_), distance * 1.0 / 1000);
		}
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

	/**
	 * Falls back to nickname when title is null or empty.
	 */
	public String getTitle() {
		return title == null || title.length() == 0 ? nickname : title;
	}

	public String getUser_id() {
		return user_id;
	}

	public int getViews() {
		return views;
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
