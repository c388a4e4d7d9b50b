/*
 * Data holder for a user profile, with its fields read and written through getters and setters.
 * Most accessors pass values through unchanged. A few derive their result instead: email, phone
 * number and introduction return an empty string for null, the user id falls back to "0", blocked
 * status comes from the status code, and the VIP flag comes from the tycoon level. Several fields
 * have getters but no setters.
 */
package com.jalvedex.video.model;

import app.data.model.PaidMedia;

import java.util.ArrayList;

public class User {
    /**
     * These three strings start as empty strings rather than null, so their getters never return
     * null unless a setter stores null.
     */
    private String country_code = "";
    private String hometown = "";
    private int referrer_uid, is_sh, is_new;
    private String ref_url = "";
    private String agora_rtm_token;
    private String avatar;
    private String introduction;
    private String region;
    private String height;
    private String weight;
    private String expectation;
    private String age;
    private String about_me;
    private String password;

    public String getAbout_me() {
        return about_me;
    }

    public String getAge() {
        return age;
    }

    public String getAgora_rtm_token() {
        return agora_rtm_token;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBalance_inr() {
        return balance_inr;
    }

    public int getBirthday() {
        return birthday;
    }

    public int getChat_card() {
        return chat_card;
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

    public String getDating_purpose() {
        return dating_purpose;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getDisturb() {
        return disturb;
    }

    public String getEmail() {
        // The null check happens on read, so setEmail(null) is allowed and callers still get an
        // empty string.
        if(email==null) return "";
        return email;
    }

    public String getExpectation() {
        return expectation;
    }

    public String getGold_bean() {
        return gold_bean;
    }

    public String getGold_bean_tips() {
        return gold_bean_tips;
    }

    public String getGold_bean_usd() {
        return gold_bean_usd;
    }

    public String getHeight() {
        return height;
    }

    public String getHometown() {
        return hometown;
    }

    public String getIntroduction() {
        if(introduction==null) return "";
        return introduction;
    }

    public boolean getIsBlocked(){
        // Only status codes 2 and 3 count as blocked. Any other value, including the default 0,
        // returns false.
        return user_status==2 || user_status==3;
    }

    public int getIs_natural_user() {
        return is_natural_user;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getIs_pay_user() {
        return is_pay_user;
    }

    public int getIs_sh() {
        return is_sh;
    }

    public int getIs_upload_avatar() {
        return is_upload_avatar;
    }

    public int getIs_vip() {
        // This value comes from tycoon_level_int, not from the stored is_vip field. A level of 3
        // gives 1 and a level of 0 gives 0. setIs_vip has no effect on this result.
        return tycoon_level_int>0 ? 1 : 0;
    }

    public int getIs_vip2() {
        // This returns the raw is_vip field as set through setIs_vip, independently of getIs_vip.
        return is_vip;
    }

    public int getIs_zhubo() {
        return is_zhubo;
    }

    public String getLooking_for() {
        return looking_for;
    }

    public int getMatch_card() {
        return match_card;
    }

    public String getMy_interests() {
        return my_interests;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone_number() {
        // A null phone number reads as an empty string.
        if(phone_number==null) return "";
        return phone_number;
    }

    public ArrayList<PaidMedia> getPhotos() {
        // The list starts empty, but setPhotos stores whatever it is given, so this can return
        // null after setPhotos(null).
        return photos;
    }

    public String getRef_url() {
        return ref_url;
    }

    public int getReferrer_uid() {
        return referrer_uid;
    }

    public String getRegion() {
        return region;
    }

    public long getRegister_time() {
        // The getter returns 1000 times the stored value, while setRegister_time stores its
        // argument unscaled. For example, after setRegister_time(5) this returns 5000, so passing
        // a returned value back in scales it twice.
        return register_time * 1000L;
    }

    public int getSex() {
        return sex;
    }

    public int getShare_ratio() {
        return share_ratio;
    }

    public String getTycoon_level() {
        // This string is independent of tycoon_level_int. Neither has a setter here, so the two
        // are only filled from outside.
        return tycoon_level;
    }

    public int getTycoon_level_int() {
        return tycoon_level_int;
    }

    public String getUser_id() {
        // A null id reads as the string "0" rather than null or empty.
        if(user_id==null) return "0";
        return user_id;
    }

    public int getUser_status() {
        return user_status;
    }

    public int getVideo_card() {
        return video_card;
    }

    public int getVideo_price() {
        return video_price;
    }

    public int getVideocard() {
        // videocard and video_card are separate fields. Only video_card has a setter, so this one
        // is only filled from outside the class.
        return videocard;
    }

    public int getVip_end_time() {
        return vip_end_time;
    }

    public String getVip_icon() {
        return vip_icon;
    }

    public int getVip_start_time() {
        return vip_start_time;
    }

    public String getWeight() {
        return weight;
    }

    public int getY_coin() {
        return y_coin;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAgora_rtm_token(String agora_rtm_token) {
        this.agora_rtm_token = agora_rtm_token;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public void setChat_card(int chat_card) {
        this.chat_card = chat_card;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDating_purpose(String dating_purpose) {
        this.dating_purpose = dating_purpose;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setDisturb(int disturb) {
        this.disturb = disturb;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpectation(String expectation) {
        this.expectation = expectation;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIs_natural_user(int is_natural_user) {
        this.is_natural_user = is_natural_user;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIs_pay_user(int is_pay_user) {
        this.is_pay_user = is_pay_user;
    }

    public void setIs_sh(int is_sh) {
        this.is_sh = is_sh;
    }

    public void setIs_vip(int is_vip) {
        // Changing is_vip affects only getIs_vip2. getIs_vip reads the tycoon level instead.
        this.is_vip = is_vip;
    }

    public void setIs_zhubo(int is_zhubo) {
        this.is_zhubo = is_zhubo;
    }

    public void setMatch_card(int match_card) {
        this.match_card = match_card;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setPhotos(ArrayList<PaidMedia> photos) {
        this.photos = photos;
    }

    public void setRef_url(String ref_url) {
        this.ref_url = ref_url;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegister_time(long register_time) {
        // The value is stored as given. The 1000 multiplier is applied only on read.
        this.register_time = register_time;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShare_ratio(int share_ratio) {
        this.share_ratio = share_ratio;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVideo_card(int video_card) {
        this.video_card = video_card;
    }

    public void setVideo_price(int video_price) {
        this.video_price = video_price;
    }

    public void setVip_end_time(int vip_end_time) {
        this.vip_end_time = vip_end_time;
    }

    public void setVip_start_time(int vip_start_time) {
        this.vip_start_time = vip_start_time;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setY_coin(int y_coin) {
        this.y_coin = y_coin;
    }

    /**
     * These fields carry Java defaults (null or 0) until set, except photos, which starts as an
     * empty list.
     */
    private String country;
    private String phone_number;
    private String email;
    private String my_interests;
    private String looking_for;
    private String balance_inr;
    private String gold_bean;
    private String gold_bean_usd;
    private String gold_bean_tips;
    private String country_icon;
    private String vip_icon;
    private String nickname;
    private String user_id;
    private String dating_purpose;
    /**
     * This is a fresh list per instance, so separate users never share the same photo list by
     * default.
     */
    private ArrayList<PaidMedia> photos = new ArrayList<>();
    private int share_ratio;
    private int chat_card;
    private String tycoon_level;
    private int tycoon_level_int;
    private long register_time;
    private int vip_start_time;
    private int vip_end_time;
    private int sex;
    private int birthday;
    private int diamond;
    private int videocard;
    private int video_card;
    private int match_card;
    private int y_coin;
    private int disturb;
    private int is_upload_avatar;
    private int user_status;
    private int is_zhubo;
    private int is_pay_user;
    private int is_vip;
    private int is_natural_user;
    private int video_price;

}
