/*
 * Holds the app-wide settings object, filled from JSON by Gson: each key matches a field name
 * except where @SerializedName renames it (video_call_tag, conf_live, level, "1", "2"). Most
 * getters return the stored value as is. A few shape it: activity time is scaled by 1000, and
 * three text getters replace null with a fallback. Nested classes group related settings: call
 * tags, watch-video tip texts, live settings with per-level entries, and topic tips. Lists and
 * nested objects are handed out as the same references the object holds, so a caller that changes
 * one changes it for every later reader of this instance.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfig {

    /**
     * Starts as an empty list so getTcp is non-null when the key is absent and Gson builds the
     * object through its no-argument constructor; a JSON null for the key still overwrites it with
     * null.
     */
    private List<String> tcp = new ArrayList<>();
    /**
     * These string keys default to empty text rather than null when missing. The same JSON-null
     * caveat as tcp applies.
     */
    private String af_key = "";
    private String fb_id = "";
    private String agora_appid = "";
    private String adjust_token = "";
    /**
     * Stored exactly as received; only getActivity_time scales it.
     */
    private long activity_time;
    private int exchange_vip;
    /**
     * Has no initializer, so it stays null when the key is missing; check for null before reading
     * fee details.
     */
    private MatchFeeInfo matchFeeVos;
    private int enable_checkin;
    private int is_referer;
    private int close_video_pop;
    private int payment_model;
    /**
     * Initialized empty, so a containment check on the result does not fail when the key is
     * absent.
     */
    private List<String> unlimited_watch_user = new ArrayList<>();// 不限制视频观看次数的用户id
    private int is_collect;// 是否开启收藏入口
    private String oss_img_resize;
    private String privacy_policy = "";// 隐私政策
    private String user_agreement = "";// 用户协议
    private String greet_content = "";// 打招呼语句
    private int vip_sub_free_times;
    private int chat_fee_vip;
    /**
     * The annotation binds the JSON key video_call_tag to this differently named field. Renaming
     * the field keeps the key, but dropping the annotation would make Gson look for
     * video_call_tag_bean instead.
     */
    @SerializedName("video_call_tag")
    private VideoCallTag video_call_tag_bean;
    private String customer_service = ""; // 客服
    private int call_transfer_wait;
    private int call_transfer_wait2;
    private double chat_pic_intimate; // 图片亲密度
    private double video_need_intimate; // 视频亲密度
    private double rate_inr_to_usd; // INR转USD汇率
    private int free_user_free_number;
    private int add_friend_limit;
    private int add_friend_fee;
    /**
     * No initializer, so this is null when the config omits it.
     */
    private WatchVideoTips watch_video_tips; // 观看视频tips
    private int message_box_need_vip;
    private String regRule;
    private int pop_pay_type;
    private int start_chat_fee;//开始会话的费用
    private int start_call_fee;//开始视频会话的费用
    private String reward_fee_type_id = "";
    private String reward_price = "";
    private String vip_default_user = "";
    private int wallet_page;
    private int video_need_vip; // 视频是否需要开通vip
    private double chat_up_got_inr;
    private int chat_up_gift_fee;
    private int chat_up_gift_got;
    private int chat_up_fee;
    private int chat_up_need_vip;
    /**
     * No initializer and no setter, so getBlock_word can return null if the key is missing.
     */
    private List<String> block_word;
    private int greet_limit;
    private String get_more_card_des = "";
    private int free_video;
    private int free_video2;
    private int free_video3;
    /**
     * Non-null by default and has no setter, so it holds whatever the parser wrote or an empty
     * TopicTip.
     */
    private TopicTip topic_tip = new TopicTip();
    /**
     * The JSON key conf_live fills this field. When the key is absent, the default LiveConfig
     * applies, with total 10 and an empty level map.
     */
    @SerializedName("conf_live")
    private LiveConfig liveConfigBean = new LiveConfig();
    /**
     * Declared as ArrayList rather than List, so setVideo_price and getVideo_price both use that
     * concrete type.
     */
    private ArrayList<Integer> video_price = new ArrayList<>();
    private String gold_bean_instruction = "";

    /**
     * Multiplies the stored value by 1000 on every read. For example, a stored 1,000 returns
     * 1,000,000. The 1000L keeps the arithmetic in long.
     */
    public long getActivity_time() {
        return activity_time * 1000L;
    }

    public int getAdd_friend_fee() {
        return add_friend_fee;
    }

    public int getAdd_friend_limit() {
        return add_friend_limit;
    }

    public String getAdjust_token() {
        return adjust_token;
    }

    public String getAf_key() {
        return af_key;
    }

    public String getAgora_appid() {
        return agora_appid;
    }

    /**
     * May be null, since the field has no default.
     */
    public List<String> getBlock_word() {
        return block_word;
    }

    public int getCall_transfer_wait() {
        return call_transfer_wait;
    }

    public int getCall_transfer_wait2() {
        return call_transfer_wait2;
    }

    public int getChat_fee_vip() {
        return chat_fee_vip;
    }

    public double getChat_pic_intimate() {
        return chat_pic_intimate;
    }

    public int getChat_up_fee() {
        return chat_up_fee;
    }

    public int getChat_up_gift_fee() {
        return chat_up_gift_fee;
    }

    public int getChat_up_gift_got() {
        return chat_up_gift_got;
    }

    public double getChat_up_got_inr() {
        return chat_up_got_inr;
    }

    public int getChat_up_need_vip() {
        return chat_up_need_vip;
    }

    public int getClose_video_pop() {
        return close_video_pop;
    }

    public String getCustomer_service() {
        return customer_service;
    }

    public int getEnable_checkin() {
        return enable_checkin;
    }

    public int getExchange_vip() {
        return exchange_vip;
    }

    public String getFb_id() {
        return fb_id;
    }

    public int getFree_user_free_number() {
        return free_user_free_number;
    }

    public int getFree_video() {
        return free_video;
    }

    public int getFree_video2() {
        return free_video2;
    }

    public int getFree_video3() {
        return free_video3;
    }

    public String getGet_more_card_des() {
        return get_more_card_des;
    }

    public String getGold_bean_instruction() {
        return gold_bean_instruction;
    }

    /**
     * Substitutes "Hi" only for null. An empty string is returned unchanged. The local copy reads
     * the field once for both the check and the return.
     */
    public String getGreet_content() {
        String greet_content = this.greet_content;
        return greet_content == null ? "Hi" : greet_content;
    }
    
    public int getGreet_limit() {
        return greet_limit;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public int getIs_referer() {
        return is_referer;
    }

    public LiveConfig getLiveConfigBean() {
        return liveConfigBean;
    }


    public MatchFeeInfo getMatchFeeVos() {
        return matchFeeVos;
    }

    public int getMessage_box_need_vip() {
        return message_box_need_vip;
    }

    public String getOss_img_resize() {
        return oss_img_resize;
    }

    public int getPayment_model() {
        return payment_model;
    }

    public int getPop_pay_type() {
        return pop_pay_type;
    }

    /**
     * Null becomes empty text, so callers can use the result without a null check.
     */
    public String getPrivacy_policy() {
        String privacy_policy = this.privacy_policy;
        return privacy_policy == null ? "" : privacy_policy;
    }

    public double getRate_inr_to_usd() {
        return rate_inr_to_usd;
    }

    public String getRegRule() {
        return regRule;
    }

    public String getReward_fee_type_id() {
        return reward_fee_type_id;
    }

    public String getReward_price() {
        return reward_price;
    }

    public int getStart_call_fee() {
        return start_call_fee;
    }

    public int getStart_chat_fee() {
        return start_chat_fee;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<String> getTcp() {
        return tcp;
    }

    public TopicTip getTopic_tip() {
        return topic_tip;
    }

    public List<String> getUnlimited_watch_user() {
        return unlimited_watch_user;
    }

    /**
     * Same null-to-empty rule as getPrivacy_policy.
     */
    public String getUser_agreement() {
        String user_agreement = this.user_agreement;
        return user_agreement == null ? "" : user_agreement;
    }

    public VideoCallTag getVideo_call_tag_bean() {
        return video_call_tag_bean;
    }

    public double getVideo_need_intimate() {
        return video_need_intimate;
    }

    public int getVideo_need_vip() {
        return video_need_vip;
    }

    public ArrayList<Integer> getVideo_price() {
        return video_price;
    }

    public String getVip_default_user() {
        return vip_default_user;
    }

    public int getVip_sub_free_times() {
        return vip_sub_free_times;
    }

    public int getWallet_page() {
        return wallet_page;
    }

    public WatchVideoTips getWatch_video_tips() {
        return watch_video_tips;
    }

    /**
     * Takes the raw value. Passing in what getActivity_time returned would make the next read 1000
     * times larger again.
     */
    public void setActivity_time(long activity_time) {
        this.activity_time = activity_time;
    }

    public void setAdd_friend_fee(int add_friend_fee) {
        this.add_friend_fee = add_friend_fee;
    }

    public void setAdd_friend_limit(int add_friend_limit) {
        this.add_friend_limit = add_friend_limit;
    }

    public void setAdjust_token(String adjust_token) {
        this.adjust_token = adjust_token;
    }

    public void setAf_key(String af_key) {
        this.af_key = af_key;
    }

    public void setAgora_appid(String agora_appid) {
        this.agora_appid = agora_appid;
    }

    public void setCall_transfer_wait(int call_transfer_wait) {
        this.call_transfer_wait = call_transfer_wait;
    }

    public void setCall_transfer_wait2(int call_transfer_wait2) {
        this.call_transfer_wait2 = call_transfer_wait2;
    }

    public void setChat_fee_vip(int chat_fee_vip) {
        this.chat_fee_vip = chat_fee_vip;
    }

    public void setChat_pic_intimate(double chat_pic_intimate) {
        this.chat_pic_intimate = chat_pic_intimate;
    }

    public void setChat_up_got_inr(double chat_up_got_inr) {
        this.chat_up_got_inr = chat_up_got_inr;
    }

    public void setClose_video_pop(int close_video_pop) {
        this.close_video_pop = close_video_pop;
    }

    public void setCustomer_service(String customer_service) {
        this.customer_service = customer_service;
    }

    public void setExchange_vip(int exchange_vip) {
        this.exchange_vip = exchange_vip;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public void setFree_user_free_number(int free_user_free_number) {
        this.free_user_free_number = free_user_free_number;
    }

    public void setFree_video(int free_video) {
        this.free_video = free_video;
    }

    public void setFree_video2(int free_video2) {
        this.free_video2 = free_video2;
    }

    public void setFree_video3(int free_video3) {
        this.free_video3 = free_video3;
    }

    /**
     * Setting null here makes getGreet_content return "Hi".
     */
    public void setGreet_content(String greet_content) {
        this.greet_content = greet_content;
    }

    public void setGreet_limit(int greet_limit) {
        this.greet_limit = greet_limit;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public void setMatchFeeVos(MatchFeeInfo matchFeeVos) {
        this.matchFeeVos = matchFeeVos;
    }

    public void setMessage_box_need_vip(int message_box_need_vip) {
        this.message_box_need_vip = message_box_need_vip;
    }

    public void setOss_img_resize(String oss_img_resize) {
        this.oss_img_resize = oss_img_resize;
    }

    public void setPayment_model(int payment_model) {
        this.payment_model = payment_model;
    }

    public void setPrivacy_policy(String privacy_policy) {
        this.privacy_policy = privacy_policy;
    }

    public void setRate_inr_to_usd(double rate_inr_to_usd) {
        this.rate_inr_to_usd = rate_inr_to_usd;
    }

    public void setRegRule(String regRule) {
        this.regRule = regRule;
    }

    public void setReward_fee_type_id(String reward_fee_type_id) {
        this.reward_fee_type_id = reward_fee_type_id;
    }

    public void setReward_price(String reward_price) {
        this.reward_price = reward_price;
    }

    public void setStart_call_fee(int start_call_fee) {
        this.start_call_fee = start_call_fee;
    }

    public void setStart_chat_fee(int start_chat_fee) {
        this.start_chat_fee = start_chat_fee;
    }

    public void setUnlimited_watch_user(List<String> unlimited_watch_user) {
        this.unlimited_watch_user = unlimited_watch_user;
    }

    public void setUser_agreement(String user_agreement) {
        this.user_agreement = user_agreement;
    }

    public void setVideo_need_intimate(double video_need_intimate) {
        this.video_need_intimate = video_need_intimate;
    }

    /**
     * Replaces the list reference outright; a null argument makes getVideo_price return null.
     */
    public void setVideo_price(ArrayList<Integer> video_price) {
        this.video_price = video_price;
    }

    public void setVip_default_user(String vip_default_user) {
        this.vip_default_user = vip_default_user;
    }

    public void setVip_sub_free_times(int vip_sub_free_times) {
        this.vip_sub_free_times = vip_sub_free_times;
    }

    public void setWatch_video_tips(WatchVideoTips watch_video_tips) {
        this.watch_video_tips = watch_video_tips;
    }

    /**
     * Two lists of VideoTag under the JSON keys bad and good. Neither has an initializer, so
     * either can be null.
     */
    public static class VideoCallTag {
        public List<VideoTag> bad;
        public List<VideoTag> good;

        public List<VideoTag> getBad() {
            return bad;
        }

        public List<VideoTag> getGood() {
            return good;
        }
    }

    /**
     * Three tip texts read from the JSON keys guide, info and run_out. Each is null when its key
     * is missing.
     */
    public static class WatchVideoTips {
        public String guide;
        public String info;
        public String run_out;

        public String getGuide() {
            return guide;
        }

        public String getInfo() {
            return info;
        }

        public String getRun_out() {
            return run_out;
        }

        public void setGuide(String guide) {
            this.guide = guide;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setRun_out(String run_out) {
            this.run_out = run_out;
        }
    }

    /**
     * total falls back to 10 when the key is absent. The level map is keyed by the JSON object's
     * string keys. model is 0 unless sent.
     */
    public static class LiveConfig {
        public int total = 10;
        /**
         * Binds the JSON key level to level_times.
         */
        @SerializedName("level")
        public Map<String, LevelTime> level_times = new HashMap<>();
        public int model;

        public Map<String, LevelTime> getLevel_times() {
            return level_times;
        }

        public int getModel() {
            return model;
        }

        public int getTotal() {
            return total;
        }

        /**
         * Per-level pair of ints, each 0 when its key is missing.
         */
        public static class LevelTime {
            public int diamond;
            public int time;

            public int getDiamond() {
                return diamond;
            }

            public int getTime() {
                return time;
            }
        }
    }

    /**
     * Gson fills girl from the JSON key "1" and boy from the key "2". Both default to empty text.
     */
    public static class TopicTip {
        /**
         * 1 : 女生
         * 2 : 男生
         */

        @SerializedName("1")
        public String girl = "";
        @SerializedName("2")
        public String boy = "";

        public String getBoy() {
            return boy;
        }

        public String getGirl() {
            return girl;
        }
    }
}
