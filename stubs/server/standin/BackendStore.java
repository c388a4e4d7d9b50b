/* Stands in for the app's backend: the data it keeps in memory (users by device, config, referrers, gifts, channels, moments, calls, pay notices, stories, games and their rounds, the Mine pages, the wallet: products, orders, pay platforms, bank accounts, earnings, withdrawals, exchanges; the events and attributions the app logs) and the rules that change it. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every method is synchronized on the store; the server holds the same lock while it answers a
 * request, so a test may read or change an Account's fields under synchronized (store).
 */
public class BackendStore {
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final long ONLINE_WINDOW_MILLIS = 30 * 1000L;

    public static class Account {
        public final String user_id;
        public String nickname;
        public String avatar = "";
        public int sex;
        public int age;
        public int birthday;
        public String country_code;
        public String region = "";
        public String introduction = "";
        public String email = "";
        public String phone_number = "";
        public String invite_code;
        public String agora_rtm_token;
        public int referrer_uid;
        /**
         * 2 or 3 = blocked.
         */
        public int user_status = 1;
        public int is_zhubo;
        /**
         * 1 = review mode, 2 = full app.
         */
        public int is_sh = 2;
        /**
         * 2 = paying user.
         */
        public int is_pay_user = 1;
        public int is_vip;
        /**
         * 2 = a natural (organic) install; only those are offered the travel game.
         */
        public int is_natural_user = 2;
        public int tycoon_level_int;
        public int diamond;
        public int chat_card;
        public int video_card;
        public int match_card;
        public int video_price;
        public String video = "";
        public String video_cover = "";
        /**
         * The user's own videos (GET_USER_USERVIDEO), oldest first.
         */
        public final List<String> videos = new ArrayList<>();
        public final List<String> photos = new ArrayList<>();
        /**
         * Set while the anchor is live: the room and its stream (POST_USER_HOME shows them).
         */
        public String room_id = "";
        public String room_channel = "";
        public String m3u8 = "";
        /**
         * Set for users that no app instance drives (seeded anchors); others are online while
         * their heartbeat is fresh.
         */
        public boolean online;
        public long last_seen;
        public final long register_time = System.currentTimeMillis() / 1000;
        // Profile set-up, the Mine pages, check-in and online-time rewards.
        public String my_interests = "";
        public String favourite_tags = "";
        public String looking_for = "";
        public String about_me = "";
        public String hometown = "";
        public String height = "";
        public String weight = "";
        public String expectation = "";
        public String dating_purpose = "";
        /**
         * 2 = do not disturb.
         */
        public int disturb = 1;
        public long referred_at;
        public int check_in_streak;
        public String last_check_in = "";
        public String online_day = "";
        public int online_seconds;
        public final Set<Integer> online_rewards_taken = new HashSet<>();
        /**
         * Earnings and game wallet in gold beans, one bean a rupee (balance_inr); withdrawn or
         * exchanged from here.
         */
        public double gold_bean;
        /**
         * Seconds; VIP runs from vip_start_time until then.
         */
        public long vip_start_time;
        public long vip_end_time;

        Account(String userId) {
            this.user_id = userId;
        }
    }

    public static class Gift {
        public final int gift_id;
        public final String name;
        public final int price;
        public final String url;
        public final String url_file;
        /**
         * Offered as a chat-up gift (GET_GIFT_CHATGIFT).
         */
        public final boolean chat;

        Gift(int giftId, String name, int price, String url, String urlFile, boolean chat) {
            this.gift_id = giftId;
            this.name = name;
            this.price = price;
            this.url = url;
            this.url_file = urlFile;
            this.chat = chat;
        }
    }

    public static class Room {
        public final String room_id;
        public String room_name;
        public final String room_channel;
        public int room_charge_type;
        public String hot_tip = "";
        public String tag_id = "0";
        public final Set<String> members = new HashSet<>();

        Room(String roomId, String roomName) {
            this.room_id = roomId;
            this.room_name = roomName;
            this.room_channel = "room_" + roomId;
        }
    }

    public static class Channel {
        public final int channel_id;
        public final String name;
        public String hot_tip = "";
        public String invite_title = "";
        public String icon = "";
        public String owner = "";
        public String invite_code;
        public final Set<String> members = new LinkedHashSet<>();
        public final Map<String, List<Room>> groups = new LinkedHashMap<>();

        Channel(int channelId, String name) {
            this.channel_id = channelId;
            this.name = name;
        }
    }

    public static class Moment {
        public final String moment_id;
        public final String user_id;
        public final String text;
        public final List<String> images = new ArrayList<>();
        /**
         * 1 = approved and shown in the feed, 0 = under review.
         */
        public int is_audit;
        public final Set<String> likers = new HashSet<>();
        public final long create_at = System.currentTimeMillis() / 1000;

        /**
         * A meeting post also has a title, a category and an area.
         */
        public String title = "";
        public String category_id = "";
        public String area = "";
        public final List<MomentComment> comments = new ArrayList<>();

        Moment(String momentId, String userId, String text) {
            this.moment_id = momentId;
            this.user_id = userId;
            this.text = text;
        }
    }

    public static class MomentComment {
        public final String review_id;
        public final String user_id;
        public final String content;
        /**
         * 0 for a comment on the moment, else the review_id of the comment it answers.
         */
        public final int review_father_id;
        public final long create_at = System.currentTimeMillis() / 1000;

        MomentComment(String reviewId, String userId, String content, int reviewFatherId) {
            this.review_id = reviewId;
            this.user_id = userId;
            this.content = content;
            this.review_father_id = reviewFatherId;
        }
    }

    public static class CallLog {
        public final String from_user;
        public final String to_user;
        public final long start_time = System.currentTimeMillis() / 1000;
        public int duration;

        CallLog(String fromUser, String toUser) {
            this.from_user = fromUser;
            this.to_user = toUser;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> devices = new HashMap<>();
    private final JsonObject config = new JsonObject();
    private final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    private final Map<String, Map<Integer, Integer>> receivedGifts = new HashMap<>();
    private final Set<String> follows = new HashSet<>();
    private final Map<Integer, Channel> channels = new LinkedHashMap<>();
    private final List<Moment> moments = new ArrayList<>();
    private final List<CallLog> calls = new ArrayList<>();
    private final Map<String, List<JsonObject>> payNotices = new HashMap<>();
    private int nextUserId = 10001;
    private int nextGiftId = 1;
    private int nextGiftSendId = 1;
    private int nextRoomId = 1;
    private int nextMomentId = 1;
    private String defaultCountryCode = "IN";
    private String payVideo = "";
    private int latestVersionCode;
    private String latestVersionName = "";
    private String latestVersionUrl = "";
    private boolean forceUpgrade;

    public BackendStore() {
        config.addProperty("agora_appid", "standin-app");
        config.add("tcp", new JsonArray());
        config.addProperty("is_referer", 0);
        config.addProperty("enable_checkin", 0);
        config.addProperty("pop_pay_type", 1);
        config.addProperty("message_box_need_vip", 2);
        config.addProperty("free_video", 5);
        config.addProperty("free_video2", 5);
        config.addProperty("free_video3", 0);
        config.addProperty("rate_inr_to_usd", 0.012);
        config.add("unlimited_watch_user", new JsonArray());
        config.add("block_word", new JsonArray());
        JsonArray prices = new JsonArray();
        prices.add(60);
        prices.add(120);
        prices.add(240);
        config.add("video_price", prices);
        JsonObject live = new JsonObject();
        live.addProperty("total", 10);
        live.addProperty("model", 1);
        live.add("level", new JsonObject());
        config.add("conf_live", live);
        config.addProperty("chat_up_fee", 10);
        config.addProperty("chat_up_got_inr", 1.0);
    }

    /**
     * A few anchors, gifts, a room channel and moments, so the lists the app opens on are not
     * empty.
     */
    public synchronized void seed() {
        String[][] names = {{"Asha", "ASHA01"}, {"Priya", "PRIYA2"}, {"Meera", "MEERA3"}};
        List<Account> anchors = new ArrayList<>();
        for (String[] a : names) {
            Account anchor = addUser(a[0], 2, true, a[1]);
            anchor.age = 23;
            anchor.online = true;
            anchor.video_price = 60;
            anchor.introduction = "Hi, I am " + a[0];
            anchors.add(anchor);
        }
        addGift("Rose", 10, true);
        addGift("Heart", 20, true);
        addGift("Kiss", 30, true);
        addGift("Ring", 500, false);
        gifts.put(25, new Gift(25, "Like", 10, "", "", false));
        Channel lobby = addChannel(999, "Rooms");
        addRoom(lobby, "Popular", "Music");
        addRoom(lobby, "Popular", "Chat");
        addMoment(anchors.get(0), "Good morning", true);
        addMoment(anchors.get(1), "New day, new song", true);
        seedWallet();
        addTopic("Greetings", "Hi, how is your day?", "Where are you from?");
        addTopic("Hobbies", "What music do you like?", "Do you like to travel?");
        LiveCategory dance = addLiveCategory("Style", "Dance");
        for (Account anchor : anchors.subList(0, 2)) {
            LiveRoom room = goLive(anchor);
            room.categories.add(dance.tab);
            addTipItem(room, "Dance", 50);
        }
    }

    // ---- users

    /**
     * The user of this device (its android_id as the app sends it, or the id the server keyed it
     * on); a device seen for the first time gets the next user id.
     */
    public synchronized Account registerDevice(String deviceKey) {
        String userId = devices.get(deviceKey);
        if (userId != null) {
            return accounts.get(userId);
        }
        Account account = newAccount();
        account.nickname = "user" + account.user_id;
        devices.put(deviceKey, account.user_id);
        return account;
    }

    public synchronized Account deviceUser(String deviceKey) {
        String userId = devices.get(deviceKey);
        return userId == null ? null : accounts.get(userId);
    }

    public synchronized Account addUser(String nickname, int sex, boolean anchor, String inviteCode) {
        Account account = newAccount();
        account.nickname = nickname;
        account.sex = sex;
        account.is_zhubo = anchor ? 1 : 0;
        if (inviteCode != null) {
            account.invite_code = inviteCode;
        }
        return account;
    }

    public synchronized Account user(String userId) {
        return accounts.get(userId);
    }

    public synchronized List<Account> users() {
        return new ArrayList<>(accounts.values());
    }

    public synchronized Account userByInviteCode(String inviteCode) {
        for (Account a : accounts.values()) {
            if (a.invite_code.equalsIgnoreCase(inviteCode)) {
                return a;
            }
        }
        return null;
    }

    public synchronized void setBlocked(String userId, boolean blocked) {
        accounts.get(userId).user_status = blocked ? 2 : 1;
    }

    public synchronized void setCountry(String userId, String countryCode) {
        accounts.get(userId).country_code = countryCode;
    }

    /**
     * Country of users registered from now on.
     */
    public synchronized void setDefaultCountry(String countryCode) {
        defaultCountryCode = countryCode;
    }

    public synchronized void setOnline(String userId, boolean online) {
        accounts.get(userId).online = online;
    }

    public synchronized boolean isOnline(Account account) {
        return account.online || System.currentTimeMillis() - account.last_seen < ONLINE_WINDOW_MILLIS;
    }

    /**
     * The user with this invite code, else the user with this id, else null.
     */
    public synchronized Account findInviter(String codeOrId) {
        String key = codeOrId == null ? "" : codeOrId.trim();
        Account inviter = userByInviteCode(key);
        return inviter != null ? inviter : accounts.get(key);
    }

    /**
     * Binds the inviter (user id or invite code) as the referrer of userId; an empty or unknown
     * inviter is refused.
     */
    public synchronized void bindReferrer(String userId, String inviter) {
        Account account = accounts.get(userId);
        if (account == null) {
            throw new BackendServer.Refusal(404, "no such user");
        }
        if (inviter == null || inviter.trim().isEmpty()) {
            throw new BackendServer.Refusal(400, "invite code is empty");
        }
        Account referrer = findInviter(inviter);
        if (referrer == null) {
            throw new BackendServer.Refusal(404, "no user with this invite code");
        }
        account.referrer_uid = Integer.parseInt(referrer.user_id);
        account.referred_at = System.currentTimeMillis() / 1000;
    }

    /**
     * The user id of the referrer bound for userId, or null.
     */
    public synchronized String referrerOf(String userId) {
        Account account = accounts.get(userId);
        return account == null || account.referrer_uid == 0 ? null : String.valueOf(account.referrer_uid);
    }

    private Account newAccount() {
        Account account = new Account(String.valueOf(nextUserId++));
        account.country_code = defaultCountryCode;
        account.invite_code = newInviteCode();
        account.agora_rtm_token = newToken();
        account.video_price = config.getAsJsonArray("video_price").get(0).getAsInt();
        accounts.put(account.user_id, account);
        return account;
    }

    private String newInviteCode() {
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            }
            if (userByInviteCode(sb.toString()) == null) {
                return sb.toString();
            }
        }
    }

    private String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }

    // ---- presence, pay notices

    /**
     * Marks the user online and hands out the pay notices waiting for them.
     */
    public synchronized List<JsonObject> heartbeat(String userId) {
        addOnlineTime(accounts.get(userId));
        accounts.get(userId).last_seen = System.currentTimeMillis();
        List<JsonObject> notices = payNotices.remove(userId);
        return notices == null ? new ArrayList<>() : notices;
    }

    /**
     * Queues a PayNotice (fee_type_id, amount, vip_start_time, …) for the user's next heartbeat.
     */
    public synchronized void addPayNotice(String userId, JsonObject notice) {
        payNotices.computeIfAbsent(userId, k -> new ArrayList<>()).add(notice);
    }

    // ---- config, versions, pay video

    /**
     * A copy of the config the app is sent.
     */
    public synchronized JsonObject config() {
        return config.deepCopy();
    }

    /**
     * value: a String, Number, Boolean or a JsonElement.
     */
    public synchronized void setConfig(String key, Object value) {
        JsonElement element;
        if (value instanceof JsonElement) {
            element = (JsonElement) value;
        } else if (value instanceof Number) {
            element = new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            element = new JsonPrimitive((Boolean) value);
        } else {
            element = new JsonPrimitive(String.valueOf(value));
        }
        config.add(key, element);
    }

    public synchronized void setReferer(boolean on) {
        config.addProperty("is_referer", on ? 1 : 0);
    }

    public synchronized void setLatestVersion(int code, String name, String url, boolean force) {
        latestVersionCode = code;
        latestVersionName = name;
        latestVersionUrl = url;
        forceUpgrade = force;
    }

    public synchronized int latestVersionCode() {
        return latestVersionCode;
    }

    public synchronized String latestVersionName() {
        return latestVersionName;
    }

    public synchronized String latestVersionUrl() {
        return latestVersionUrl;
    }

    public synchronized boolean forceUpgrade() {
        return forceUpgrade;
    }

    public synchronized void setPayVideo(String url) {
        payVideo = url;
    }

    public synchronized String payVideo() {
        return payVideo;
    }

    // ---- follows, gifts

    public synchronized void follow(String fromUser, String toUser) {
        follows.add(fromUser + ">" + toUser);
    }

    public synchronized void unfollow(String fromUser, String toUser) {
        follows.remove(fromUser + ">" + toUser);
    }

    public synchronized boolean isFollowing(String fromUser, String toUser) {
        return follows.contains(fromUser + ">" + toUser);
    }

    public synchronized int followerCount(String userId) {
        int n = 0;
        for (String f : follows) {
            if (f.endsWith(">" + userId)) {
                n++;
            }
        }
        return n;
    }

    public synchronized Gift addGift(String name, int price, boolean chat) {
        Gift gift = new Gift(nextGiftId++, name, price, "", "", chat);
        gifts.put(gift.gift_id, gift);
        return gift;
    }

    /**
     * A new id for a gift sent.
     */
    public synchronized String newGiftSendId() {
        return String.valueOf(nextGiftSendId++);
    }

    public synchronized List<Gift> gifts() {
        return new ArrayList<>(gifts.values());
    }

    public synchronized void receiveGift(String userId, int giftId, int count) {
        receivedGifts.computeIfAbsent(userId, k -> new LinkedHashMap<>()).merge(giftId, count, Integer::sum);
    }

    /**
     * gift id → how many the user received.
     */
    public synchronized Map<Integer, Integer> receivedGifts(String userId) {
        Map<Integer, Integer> received = receivedGifts.get(userId);
        return received == null ? new LinkedHashMap<>() : new LinkedHashMap<>(received);
    }

    // ---- channels and rooms

    public synchronized Channel addChannel(int channelId, String name) {
        Channel channel = new Channel(channelId, name);
        channels.put(channelId, channel);
        return channel;
    }

    public synchronized Channel channel(int channelId) {
        return channels.get(channelId);
    }

    public synchronized Room addRoom(Channel channel, String group, String roomName) {
        Room room = new Room(String.valueOf(nextRoomId++), roomName);
        channel.groups.computeIfAbsent(group, k -> new ArrayList<>()).add(room);
        return room;
    }

    // ---- moments

    public synchronized Moment addMoment(Account author, String text, boolean approved) {
        Moment moment = new Moment(String.valueOf(nextMomentId++), author.user_id, text);
        moment.is_audit = approved ? 1 : 0;
        moments.add(moment);
        return moment;
    }

    /**
     * Newest first.
     */
    public synchronized List<Moment> moments() {
        List<Moment> list = new ArrayList<>(moments);
        Collections.reverse(list);
        return list;
    }

    // ---- calls

    public synchronized CallLog recordCall(String fromUser, String toUser) {
        CallLog call = new CallLog(fromUser, toUser);
        calls.add(call);
        return call;
    }

    /**
     * Newest first.
     */
    public synchronized List<CallLog> calls() {
        List<CallLog> list = new ArrayList<>(calls);
        Collections.reverse(list);
        return list;
    }

    // ---- profile set-up and the Mine pages: tags, profile fields, uploads, SMS codes, check-in,
    // online-time rewards, feedback, referrals and their income

    public static class Feedback {
        public final String user_id;
        public final String content;
        public final long create_at = System.currentTimeMillis() / 1000;

        Feedback(String userId, String content) {
            this.user_id = userId;
            this.content = content;
        }
    }

    public static class InviteIncome {
        public final String referrer;
        public final String from_user;
        public final double amount;
        public final long create_at = System.currentTimeMillis() / 1000;

        InviteIncome(String referrer, String fromUser, double amount) {
            this.referrer = referrer;
            this.from_user = fromUser;
            this.amount = amount;
        }
    }

    /**
     * Tag titles; a tag's id is its position + 1.
     */
    public static final String[] TAGS = {"Music", "Travel", "Movies", "Sports", "Food", "Games", "Dance", "Pets"};
    /**
     * Day n of a check-in streak (n = 1..7, then again from 1) credits {diamond, video_card,
     * match_card, chat_card}.
     */
    public static final int[][] CHECK_IN_REWARDS = {{10, 0, 0, 0}, {0, 0, 0, 1}, {0, 0, 1, 0}, {20, 0, 0, 0},
            {0, 1, 0, 0}, {0, 0, 0, 2}, {50, 1, 0, 0}};
    /**
     * Online-time rewards of a day: {hours online, video cards}.
     */
    public static final int[][] ONLINE_REWARDS = {{1, 1}, {2, 1}, {4, 2}};
    private static final String[] PROFILE_TEXTS = {"nickname", "avatar", "introduction", "about_me", "looking_for",
            "hometown", "height", "weight", "expectation", "dating_purpose"};

    // ---- private chat: chat log and its charging, first messages, topics, uploaded files

    public static class ChatLog {
        public final String from_user;
        public final String to_user;
        /**
         * 1 = text, picture or voice, 2 = gift, 3 = chat-up gift.
         */
        public final int types;
        public final String content;
        /**
         * 1 = free, 2 = paid with a chat card or diamonds (the app shows it with a chat gift).
         */
        public int reply_type = 1;
        public String message_resource = "";
        /**
         * What the receiver earns for it, in INR.
         */
        public double reply_reward2;
        public final long time = System.currentTimeMillis() / 1000;

        ChatLog(String fromUser, String toUser, int types, String content) {
            this.from_user = fromUser;
            this.to_user = toUser;
            this.types = types;
            this.content = content;
        }
    }

    private final List<ChatLog> chatLogs = new ArrayList<>();
    private final Set<String> firstMessages = new LinkedHashSet<>();
    private final Map<String, List<String>> topics = new LinkedHashMap<>();

    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final List<InviteIncome> inviteIncomes = new ArrayList<>();
    private int nextUploadId = 1;

    /**
     * POST_USER_SAVE_PROFILE: sets each profile field the request names; a bad value refuses the
     * whole save and changes nothing.
     */
    public synchronized void saveProfile(String userId, Map<String, String> fields) {
        Account a = existing(userId);
        if (fields.containsKey("nickname") && fields.get("nickname").trim().isEmpty()) {
            throw new BackendServer.Refusal(400, "nickname is empty");
        }
        if (fields.containsKey("email") && !fields.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new BackendServer.Refusal(400, "invalid email");
        }
        if (fields.containsKey("sex") && !fields.get("sex").matches("[12]")) {
            throw new BackendServer.Refusal(400, "sex must be 1 or 2");
        }
        if (fields.containsKey("disturb") && !fields.get("disturb").matches("[12]")) {
            throw new BackendServer.Refusal(400, "disturb must be 1 or 2");
        }
        if (fields.containsKey("video_price") && !config.getAsJsonArray("video_price").contains(priceOf(fields.get("video_price")))) {
            throw new BackendServer.Refusal(400, "price is not one of " + config.get("video_price"));
        }
        long birthday = fields.containsKey("birthday") ? birthdaySeconds(fields.get("birthday")) : 0;
        String interests = fields.containsKey("my_interests") ? tagIds(fields.get("my_interests")) : null;
        for (String key : PROFILE_TEXTS) {
            if (fields.containsKey(key)) {
                setText(a, key, fields.get(key).trim());
            }
        }
        if (fields.containsKey("email")) {
            a.email = fields.get("email");
        }
        if (fields.containsKey("sex")) {
            a.sex = Integer.parseInt(fields.get("sex"));
        }
        if (fields.containsKey("disturb")) {
            a.disturb = Integer.parseInt(fields.get("disturb"));
        }
        if (fields.containsKey("video_price")) {
            a.video_price = Integer.parseInt(fields.get("video_price").trim());
        }
        if (fields.containsKey("birthday")) {
            a.birthday = (int) birthday;
            a.age = java.time.Period.between(java.time.Instant.ofEpochSecond(birthday)
                    .atZone(java.time.ZoneId.systemDefault()).toLocalDate(), java.time.LocalDate.now()).getYears();
        }
        if (interests != null) {
            a.my_interests = interests;
        }
    }

    private static void setText(Account a, String key, String value) {
        try {
            Account.class.getField(key).set(a, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonPrimitive priceOf(String value) {
        try {
            return new JsonPrimitive(Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            throw new BackendServer.Refusal(400, "price is not a number");
        }
    }

    /**
     * Seconds since the epoch, or a date as year.month.day (the date popup's form).
     */
    private static long birthdaySeconds(String value) {
        String v = value.trim();
        if (v.matches("\\d+")) {
            return Long.parseLong(v);
        }
        String[] ymd = v.split("\\.");
        try {
            return java.time.LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]))
                    .atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        } catch (RuntimeException e) {
            throw new BackendServer.Refusal(400, "birthday is not a date");
        }
    }

    /**
     * A comma list of tag ids ("", ",3,7" or "3,7") as "3,7"; an unknown id is refused.
     */
    private static String tagIds(String value) {
        List<String> ids = new ArrayList<>();
        for (String id : value.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            if (!id.trim().matches("\\d+") || Integer.parseInt(id.trim()) < 1 || Integer.parseInt(id.trim()) > TAGS.length) {
                throw new BackendServer.Refusal(400, "no tag " + id.trim());
            }
            ids.add(id.trim());
        }
        return String.join(",", ids);
    }

    /**
     * POST_USER_SAVETAGS: the user's favourite tags; none chosen is refused.
     */
    public synchronized void saveFavouriteTags(String userId, String tagIds) {
        Account a = existing(userId);
        String ids = tagIds(tagIds);
        if (ids.isEmpty()) {
            throw new BackendServer.Refusal(400, "no tag chosen");
        }
        a.favourite_tags = ids;
    }

    /**
     * Keeps an uploaded file; returns the name it is served under.
     */
    public synchronized String upload(String filename, byte[] bytes) {
        String ext = filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : ".jpg";
        String name = "u" + (nextUploadId++) + ext.toLowerCase();
        uploads.put(name, bytes);
        return name;
    }

    public synchronized byte[] uploaded(String name) {
        return uploads.get(name);
    }

    /**
     * POST_TOOL_SAVE_IMAGE: adds photos to the user's album; only VIP users may (168 otherwise).
     */
    public synchronized void saveImages(String userId, List<String> urls) {
        Account a = existing(userId);
        if (a.tycoon_level_int <= 0) {
            throw new BackendServer.Refusal(168, "Only VIP users can upload photos");
        }
        if (urls.isEmpty()) {
            throw new BackendServer.Refusal(400, "no image");
        }
        a.photos.addAll(0, urls);
    }

    /**
     * POST_TOOL_SENDSMS: a new 4-digit code for this user and number (10 digits under +91).
     */
    public synchronized String sendSms(String userId, String country, String phone) {
        existing(userId);
        if (!"91".equals(country) || !phone.matches("\\d{10}")) {
            throw new BackendServer.Refusal(400, "invalid phone number");
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(userId + "|" + phone, code);
        return code;
    }

    /**
     * The code last sent to this number for this user (what the phone received), or null.
     */
    public synchronized String smsCode(String userId, String phone) {
        return smsCodes.get(userId + "|" + phone);
    }

    /**
     * POST_TOOL_VERIFYSMS: the right code binds the number; a wrong or expired one is refused.
     */
    public synchronized void verifySms(String userId, String country, String phone, String code) {
        Account a = existing(userId);
        String sent = smsCodes.get(userId + "|" + phone);
        if (sent == null || !sent.equals(code) || !"91".equals(country)) {
            throw new BackendServer.Refusal(400, "wrong verify code");
        }
        smsCodes.remove(userId + "|" + phone);
        a.phone_number = phone;
    }

    /**
     * GET_USER_CHECKIN: credits the day's reward of the user's streak, once a day; a missed day
     * starts the streak again. Returns {diamond, video_card, match_card, chat_card}.
     */
    public synchronized int[] checkIn(String userId) {
        Account a = existing(userId);
        java.time.LocalDate today = java.time.LocalDate.now();
        if (today.toString().equals(a.last_check_in)) {
            throw new BackendServer.Refusal(400, "You have already checked in today");
        }
        a.check_in_streak = today.minusDays(1).toString().equals(a.last_check_in) ? a.check_in_streak % 7 + 1 : 1;
        a.last_check_in = today.toString();
        int[] reward = CHECK_IN_REWARDS[a.check_in_streak - 1];
        a.diamond += reward[0];
        a.video_card += reward[1];
        a.match_card += reward[2];
        a.chat_card += reward[3];
        return reward;
    }

    /**
     * A heartbeat within the online window adds the time since the last one to today's online
     * time.
     */
    private void addOnlineTime(Account a) {
        String today = java.time.LocalDate.now().toString();
        if (!today.equals(a.online_day)) {
            a.online_day = today;
            a.online_seconds = 0;
            a.online_rewards_taken.clear();
        }
        long since = System.currentTimeMillis() - a.last_seen;
        if (a.last_seen > 0 && since < ONLINE_WINDOW_MILLIS) {
            a.online_seconds += (int) (since / 1000);
        }
    }

    /**
     * Today's online time in seconds.
     */
    public synchronized int onlineSeconds(String userId) {
        Account a = existing(userId);
        return java.time.LocalDate.now().toString().equals(a.online_day) ? a.online_seconds : 0;
    }

    /**
     * Sets today's online time (a test standing in for hours online).
     */
    public synchronized void setOnlineSeconds(String userId, int seconds) {
        Account a = existing(userId);
        addOnlineTime(a);
        a.online_seconds = seconds;
    }

    /**
     * State of online reward index (1-based): 1 = not enough time yet, 2 = can be taken, 3 =
     * taken today.
     */
    public synchronized int onlineRewardState(String userId, int index) {
        Account a = existing(userId);
        if (java.time.LocalDate.now().toString().equals(a.online_day) && a.online_rewards_taken.contains(index)) {
            return 3;
        }
        return onlineSeconds(userId) >= ONLINE_REWARDS[index - 1][0] * 3600 ? 2 : 1;
    }

    /**
     * POST_USER_CHECKINONLINEVIDEO: credits the video cards of reward index once a day, when
     * the user has been online long enough.
     */
    public synchronized void takeOnlineReward(String userId, int index) {
        Account a = existing(userId);
        if (index < 1 || index > ONLINE_REWARDS.length) {
            throw new BackendServer.Refusal(400, "no reward " + index);
        }
        int state = onlineRewardState(userId, index);
        if (state != 2) {
            throw new BackendServer.Refusal(400, state == 3 ? "reward already taken today" : "not online long enough");
        }
        a.online_rewards_taken.add(index);
        a.video_card += ONLINE_REWARDS[index - 1][1];
    }

    /**
     * POST_LOG_FEEDBACK: empty content is refused.
     */
    public synchronized void addFeedback(String userId, String content) {
        existing(userId);
        if (content == null || content.trim().isEmpty()) {
            throw new BackendServer.Refusal(400, "feedback is empty");
        }
        feedbacks.add(new Feedback(userId, content));
    }

    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /**
     * Users who bound userId as their referrer, newest first.
     */
    public synchronized List<Account> referrals(String userId) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (String.valueOf(a.referrer_uid).equals(userId)) {
                list.add(a);
            }
        }
        list.sort((x, y) -> Long.compare(y.referred_at, x.referred_at));
        return list;
    }

    /**
     * The referrer's share (in INR) of what one of their referrals paid, credited to their earnings.
     */
    public synchronized void addInviteIncome(String referrer, String fromUser, double amount) {
        inviteIncomes.add(new InviteIncome(referrer, fromUser, amount));
        accounts.get(referrer).gold_bean += amount;
    }

    /**
     * Income from one referral, or from all of them when fromUser is null; since is epoch seconds.
     */
    public synchronized double inviteIncome(String referrer, String fromUser, long since) {
        double sum = 0;
        for (InviteIncome i : inviteIncomes) {
            if (i.referrer.equals(referrer) && (fromUser == null || i.from_user.equals(fromUser)) && i.create_at >= since) {
                sum += i.amount;
            }
        }
        return sum;
    }

    /**
     * Calls the user made or took, newest first.
     */
    public synchronized List<CallLog> callsOf(String userId) {
        List<CallLog> list = new ArrayList<>();
        for (CallLog call : calls()) {
            if (call.from_user.equals(userId) || call.to_user.equals(userId)) {
                list.add(call);
            }
        }
        return list;
    }

    private Account existing(String userId) {
        Account a = accounts.get(userId);
        if (a == null) {
            throw new BackendServer.Refusal(404, "no such user");
        }
        return a;
    }

    public static boolean isVip(Account a) {
        return a.is_vip == 1 || a.tycoon_level_int > 0;
    }

    /**
     * Logs a chat message and charges it. A text, picture or voice (types 1) from a user who is
     * not an anchor to an anchor is paid: free for VIPs, else one chat card, else chat_up_fee
     * diamonds; with none of them it is refused with 420 and nothing is kept. A paid text carries
     * the first chat gift's image and earns the receiver chat_up_got_inr. Gifts were paid when
     * sent.
     */
    public synchronized ChatLog logChat(String fromUser, String toUser, int types, String content) {
        Account from = accounts.get(fromUser);
        if (from == null) {
            throw new BackendServer.Refusal(404, "no such user");
        }
        JsonObject message;
        try {
            message = JsonParser.parseString(content).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new BackendServer.Refusal(400, "content is not a message");
        }
        Account to = accounts.get(toUser);
        ChatLog log = new ChatLog(fromUser, toUser, types, content);
        if (types == 1 && to != null && to.is_zhubo == 1 && from.is_zhubo != 1 && !isVip(from)) {
            int fee = config.get("chat_up_fee").getAsInt();
            if (from.chat_card > 0) {
                from.chat_card--;
            } else if (from.diamond >= fee) {
                from.diamond -= fee;
            } else {
                throw new BackendServer.Refusal(420, "Chatting needs VIP, a chat card or diamonds");
            }
            log.reply_type = 2;
            log.reply_reward2 = config.get("chat_up_got_inr").getAsDouble();
            JsonElement type = message.get("hyMessageType");
            if (type == null || type.getAsInt() == 0) {
                for (Gift gift : gifts.values()) {
                    if (gift.chat) {
                        log.message_resource = gift.url;
                        break;
                    }
                }
            }
        } else if (types == 2 || types == 3) {
            log.reply_type = types;
        }
        chatLogs.add(log);
        return log;
    }

    public synchronized List<ChatLog> chatLogs() {
        return new ArrayList<>(chatLogs);
    }

    /**
     * Records that fromUser wrote to toUser; true the first time.
     */
    public synchronized boolean logFirstMessage(String fromUser, String toUser) {
        return firstMessages.add(fromUser + ">" + toUser);
    }

    public synchronized boolean hasFirstMessage(String fromUser, String toUser) {
        return firstMessages.contains(fromUser + ">" + toUser);
    }

    public synchronized void addTopic(String title, String... lines) {
        topics.computeIfAbsent(title, k -> new ArrayList<>()).addAll(Arrays.asList(lines));
    }

    /**
     * Topic title → its lines, in the order added.
     */
    public synchronized Map<String, List<String>> topics() {
        return new LinkedHashMap<>(topics);
    }

    // ---- one-to-one video calls: ringing, the per-minute charge, ratings

    /**
     * A call the long connection rang (SC): the callee's per-minute price then, charged from the
     * caller's diamonds for each started minute from the accept (AC) on.
     */
    public static class VideoCall {
        public final String call_id;
        public final String channel;
        public final String from_user;
        public final String to_user;
        public final int price;
        /** 0 while it rings. */
        public long connected_at;
        public int minutes_paid;
        public boolean ended;
        /** The act that ended it (CC, BUSY), "heartbeat <status>", or "out of diamonds". */
        public String end_reason = "";
        /** The CallRecord JSON of each POST_VIDEO_HEARTBEAT, in order. */
        public final List<String> heartbeats = new ArrayList<>();
        public String comment;
        public String comment_tags;
        /** The record in the call list (POST_VIDEO_CALLRECORD), from the accept on. */
        CallLog log;

        VideoCall(String callId, String channel, String fromUser, String toUser, int price) {
            this.call_id = callId;
            this.channel = channel;
            this.from_user = fromUser;
            this.to_user = toUser;
            this.price = price;
        }
    }

    private final Map<String, VideoCall> videoCalls = new LinkedHashMap<>();
    private final Map<String, String> rtcTokens = new HashMap<>();
    private final String[] videoTags = {"Beautiful", "Funny", "Patient", "Boring", "Impolite"};
    private long billingMinuteMillis = 60 * 1000L;

    /** The length of a billed minute; a test may shorten it. */
    public synchronized void setBillingMinuteMillis(long millis) {
        billingMinuteMillis = millis;
    }

    /** Rings only when the caller's diamonds pay for a minute at the callee's price (169 else). */
    public synchronized VideoCall ringVideoCall(String callId, String channel, String fromUser, String toUser) {
        Account caller = accounts.get(fromUser);
        Account callee = accounts.get(toUser);
        if (caller == null || callee == null) {
            throw new BackendServer.Refusal(404, "no such user");
        }
        if (caller.diamond < callee.video_price) {
            throw new BackendServer.Refusal(169, "Not enough diamonds for a minute of this call");
        }
        VideoCall call = new VideoCall(callId, channel, fromUser, toUser, callee.video_price);
        videoCalls.put(callId, call);
        return call;
    }

    /** The callee accepted: the first minute is charged now. */
    public synchronized void acceptVideoCall(String callId) {
        VideoCall call = videoCalls.get(callId);
        if (call != null && !call.ended && call.connected_at == 0) {
            call.connected_at = System.currentTimeMillis();
            call.log = recordCall(call.from_user, call.to_user);
            settle(call);
        }
    }

    public synchronized void endVideoCall(String callId, String reason) {
        VideoCall call = videoCalls.get(callId);
        if (call != null && !call.ended) {
            settle(call);
            if (!call.ended) {
                end(call, reason);
            }
        }
    }

    /** Charges every connected call up to now; returns those that ended now for want of diamonds. */
    public synchronized List<VideoCall> settleVideoCalls() {
        List<VideoCall> ended = new ArrayList<>();
        for (VideoCall call : videoCalls.values()) {
            if (settle(call)) {
                ended.add(call);
            }
        }
        return ended;
    }

    private boolean settle(VideoCall call) {
        if (call.connected_at == 0 || call.ended) {
            return false;
        }
        long due = (System.currentTimeMillis() - call.connected_at) / billingMinuteMillis + 1;
        Account caller = accounts.get(call.from_user);
        while (call.minutes_paid < due) {
            if (caller.diamond < call.price) {
                end(call, "out of diamonds");
                return true;
            }
            caller.diamond -= call.price;
            call.minutes_paid++;
        }
        return false;
    }

    private void end(VideoCall call, String reason) {
        call.ended = true;
        call.end_reason = reason;
        if (call.log != null) {
            call.log.duration = (int) ((System.currentTimeMillis() - call.connected_at) / 1000);
        }
    }

    /** Seconds from the call's start that the minutes paid and the caller's diamonds cover; 0 when free. */
    public synchronized int maxCallSeconds(VideoCall call) {
        settle(call);
        return call.price <= 0 ? 0 : (call.minutes_paid + accounts.get(call.from_user).diamond / call.price) * 60;
    }

    public synchronized VideoCall videoCall(String callId) {
        return videoCalls.get(callId);
    }

    /** Whether the user is in a call that rings or runs. */
    public synchronized boolean inVideoCall(String userId) {
        for (VideoCall call : videoCalls.values()) {
            if (!call.ended && (call.from_user.equals(userId) || call.to_user.equals(userId))) {
                return true;
            }
        }
        return false;
    }

    /** A CallRecord from a side of the call; status 4 (the peer went offline) ends it. */
    public synchronized void videoHeartbeat(String callId, String record, int status) {
        VideoCall call = videoCalls.get(callId);
        if (call == null) {
            throw new BackendServer.Refusal(404, "no such call");
        }
        call.heartbeats.add(record);
        if (status == 4) {
            endVideoCall(callId, "heartbeat 4");
        }
    }

    /** The caller's rating of a call (video_id is the call id); the tags come as titles. */
    public synchronized void commentVideoCall(String callId, String content, String tags) {
        VideoCall call = videoCalls.get(callId);
        if (call == null) {
            throw new BackendServer.Refusal(404, "no such call");
        }
        call.comment = content;
        call.comment_tags = tags;
    }

    public synchronized String rtcToken(String userId, String channel) {
        return rtcTokens.computeIfAbsent(userId + "@" + channel, k -> newToken());
    }

    public synchronized String[] videoTags() {
        return videoTags.clone();
    }

    // ---- wallet: products, pay platforms, orders, Play purchases, pay issues, bank accounts, earnings, withdrawals, exchanges

    /**
     * Order and pay-notice kinds (PayNotice.fee_type_id): VIP, diamonds, coins (gold beans).
     */
    public static final int KIND_VIP = 1;
    public static final int KIND_DIAMOND = 2;
    public static final int KIND_COIN = 3;
    /**
     * fee_type_id of a coin recharge of the amount the user types (PaymentFragment sends "60").
     */
    public static final String COIN_FEE_TYPE = "60";
    /**
     * Dollars of earnings one diamond costs when earnings are exchanged (ExchangeDiamondPopup).
     */
    public static final double USD_PER_DIAMOND = 0.002;
    /**
     * Gold beans one diamond gives (ExchangeGCoinPopup shows diamonds × 10).
     */
    public static final int BEANS_PER_DIAMOND = 10;
    /**
     * Earnings in dollars that fill the withdraw progress (IncomeSummary.earning = 1).
     */
    public static final double WITHDRAW_GOAL_USD = 10;
    public static final int WITHDRAW_FEE_PERCENT = 2;

    public static class Product {
        public final String fee_type_id;
        public final int template_id;
        public final int kind;
        /**
         * Diamonds, or days of VIP.
         */
        public final int amount;
        public final int gift_amount;
        /**
         * Rupees.
         */
        public final int price;
        public final String gp_product_id;
        public int recommend = 1;

        Product(String feeTypeId, int templateId, int kind, int amount, int giftAmount, int price, String gpProductId) {
            this.fee_type_id = feeTypeId;
            this.template_id = templateId;
            this.kind = kind;
            this.amount = amount;
            this.gift_amount = giftAmount;
            this.price = price;
            this.gp_product_id = gpProductId;
        }
    }

    public static class PayPlatform {
        public final int pay_platform_id;
        public final String name;
        /**
         * "GooglePlay" is paid through Play Billing; any other is a web page at pay_url.
         */
        public final String pay_platform;
        /**
         * 1 = the app's PayActivity opens pay_url, else the browser.
         */
        public final int open_type;

        PayPlatform(int payPlatformId, String name, String payPlatform, int openType) {
            this.pay_platform_id = payPlatformId;
            this.name = name;
            this.pay_platform = payPlatform;
            this.open_type = openType;
        }
    }

    public static class Order {
        public final String order_no;
        public final String user_id;
        public final String fee_type_id;
        public final int kind;
        /**
         * Diamonds (with the gift), days of VIP or gold beans credited once paid.
         */
        public final int amount;
        public final int price;
        public final PayPlatform platform;
        public final String remark;
        public final String from_user;
        /**
         * 1 = waiting for payment, 2 = paid.
         */
        public int status = 1;
        public String trade_no = "";
        public final long create_time = System.currentTimeMillis() / 1000;

        Order(String orderNo, String userId, String feeTypeId, int kind, int amount, int price, PayPlatform platform, String remark, String fromUser) {
            this.order_no = orderNo;
            this.user_id = userId;
            this.fee_type_id = feeTypeId;
            this.kind = kind;
            this.amount = amount;
            this.price = price;
            this.platform = platform;
            this.remark = remark;
            this.from_user = fromUser;
        }
    }

    public static class PayIssue {
        public final String user_id;
        public final String type_id;
        public final String message;

        PayIssue(String userId, String typeId, String message) {
            this.user_id = userId;
            this.type_id = typeId;
            this.message = message;
        }
    }

    public static class BankAccount {
        /**
         * 1 UPI, 2 bank (IMPS), 3 PayPal.
         */
        public final int bank_type;
        public final String actual_name;
        public final String address;
        public final String bank_code;

        BankAccount(int bankType, String actualName, String address, String bankCode) {
            this.bank_type = bankType;
            this.actual_name = actualName;
            this.address = address;
            this.bank_code = bankCode;
        }
    }

    public static class Withdrawal {
        public final double amount;
        public final double fee;
        public final BankAccount account;
        /**
         * 1 processing, 2 completed, 3 denied.
         */
        public int status = 1;
        public final long create_at = System.currentTimeMillis();

        Withdrawal(double amount, double fee, BankAccount account) {
            this.amount = amount;
            this.fee = fee;
            this.account = account;
        }
    }

    /**
     * Earnings exchanged for diamonds: dollars given, diamonds got.
     */
    public static class Exchange {
        public final double usd;
        public final int diamonds;
        public final long create_at = System.currentTimeMillis();

        Exchange(double usd, int diamonds) {
            this.usd = usd;
            this.diamonds = diamonds;
        }
    }

    public static class Income {
        public final String id;
        public final double beans;
        public final String from_user;
        /**
         * 1 reviewing, 2 credited.
         */
        public int status = 2;
        public final long create_at = System.currentTimeMillis() / 1000;

        Income(String id, double beans, String fromUser) {
            this.id = id;
            this.beans = beans;
            this.from_user = fromUser;
        }
    }

    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<Integer, PayPlatform> payPlatforms = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Set<String> playTokens = new HashSet<>();
    private final List<PayIssue> payIssues = new ArrayList<>();
    private final Map<String, BankAccount> bankAccounts = new HashMap<>();
    private final Map<String, List<Withdrawal>> withdrawals = new HashMap<>();
    private final Map<String, List<Exchange>> exchanges = new HashMap<>();
    private final Map<String, List<Income>> incomes = new HashMap<>();
    private int nextOrder = 1;
    private int nextIncome = 1;

    /**
     * Diamond packages (template 3), VIP for new users while their offer runs (4) and after (5);
     * Google Play, an in-app web page and a browser page to pay with.
     */
    private void seedWallet() {
        addProduct(new Product("11", 3, KIND_DIAMOND, 100, 0, 99, "diamond_100"));
        addProduct(new Product("12", 3, KIND_DIAMOND, 500, 50, 449, "diamond_500")).recommend = 2;
        addProduct(new Product("13", 3, KIND_DIAMOND, 1200, 200, 999, "diamond_1200"));
        addProduct(new Product("21", 4, KIND_VIP, 30, 0, 149, "vip_month_offer"));
        addProduct(new Product("22", 5, KIND_VIP, 30, 0, 299, "vip_month")).recommend = 2;
        addProduct(new Product("23", 5, KIND_VIP, 90, 0, 699, "vip_quarter"));
        addPayPlatform(new PayPlatform(1, "Google Play", "GooglePlay", 0));
        addPayPlatform(new PayPlatform(2, "UPI", "WebPay", 1));
        addPayPlatform(new PayPlatform(3, "Paytm", "WebPay", 2));
    }

    public synchronized Product addProduct(Product product) {
        products.put(product.fee_type_id, product);
        return product;
    }

    public synchronized List<Product> products(int templateId) {
        List<Product> list = new ArrayList<>();
        for (Product p : products.values()) {
            if (p.template_id == templateId) {
                list.add(p);
            }
        }
        return list;
    }

    public synchronized PayPlatform addPayPlatform(PayPlatform platform) {
        payPlatforms.put(platform.pay_platform_id, platform);
        return platform;
    }

    public synchronized List<PayPlatform> payPlatforms() {
        return new ArrayList<>(payPlatforms.values());
    }

    /**
     * A new unpaid order of a product, or of coinAmount coins for COIN_FEE_TYPE; an unknown
     * product or platform, or no coin amount, is refused.
     */
    public synchronized Order createOrder(String userId, String feeTypeId, int payPlatformId, int coinAmount, String remark, String fromUser) {
        PayPlatform platform = payPlatforms.get(payPlatformId);
        if (platform == null) {
            throw new BackendServer.Refusal(404, "no such pay platform");
        }
        Order order;
        String orderNo = String.format("P%08d", nextOrder++);
        if (COIN_FEE_TYPE.equals(feeTypeId)) {
            if (coinAmount <= 0) {
                throw new BackendServer.Refusal(400, "recharge amount is empty");
            }
            order = new Order(orderNo, userId, feeTypeId, KIND_COIN, coinAmount, coinAmount, platform, remark, fromUser);
        } else {
            Product p = products.get(feeTypeId);
            if (p == null) {
                throw new BackendServer.Refusal(404, "no such product");
            }
            order = new Order(orderNo, userId, feeTypeId, p.kind, p.amount + p.gift_amount, p.price, platform, remark, fromUser);
        }
        orders.put(order.order_no, order);
        return order;
    }

    public synchronized Order order(String orderNo) {
        return orders.get(orderNo);
    }

    /**
     * The user's orders (all users' when userId is null) of the kinds given (any when none),
     * paid ones only if paidOnly; newest first.
     */
    public synchronized List<Order> orders(String userId, boolean paidOnly, int... kinds) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            boolean kindOk = kinds.length == 0;
            for (int k : kinds) {
                kindOk |= o.kind == k;
            }
            if (kindOk && (userId == null || o.user_id.equals(userId)) && (!paidOnly || o.status == 2)) {
                list.add(0, o);
            }
        }
        return list;
    }

    /**
     * What the pay platform reports once the user has paid (a test's own call): the order turns
     * paid, its diamonds, VIP days or coins are credited and a pay notice waits for the user's
     * next heartbeat. An order paid already stays as it is.
     */
    public synchronized Order markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order != null && order.status != 2) {
            order.status = 2;
            order.trade_no = "T" + order.order_no;
            credit(order);
        }
        return order;
    }

    /**
     * A Play Billing purchase the app reports (its JSON: productId, purchaseToken): credited once
     * per token, as the user's latest unpaid Google Play order of that product or a new order.
     */
    public synchronized Order creditPlayPurchase(String userId, JsonObject purchase) {
        String token = purchase.has("purchaseToken") ? purchase.get("purchaseToken").getAsString() : "";
        String sku = purchase.has("productId") ? purchase.get("productId").getAsString() : "";
        Product product = null;
        for (Product p : products.values()) {
            if (p.gp_product_id.equals(sku)) {
                product = p;
            }
        }
        if (product == null) {
            throw new BackendServer.Refusal(404, "no such product");
        }
        if (token.isEmpty() || !playTokens.add(token)) {
            throw new BackendServer.Refusal(400, "purchase token is empty or credited already");
        }
        Order order = null;
        for (Order o : orders(userId, false)) {
            if (order == null && o.status == 1 && o.fee_type_id.equals(product.fee_type_id) && "GooglePlay".equals(o.platform.pay_platform)) {
                order = o;
            }
        }
        if (order == null) {
            for (PayPlatform pp : payPlatforms.values()) {
                if ("GooglePlay".equals(pp.pay_platform)) {
                    order = createOrder(userId, product.fee_type_id, pp.pay_platform_id, 0, "gp", "");
                }
            }
        }
        order.status = 2;
        order.trade_no = token;
        credit(order);
        return order;
    }

    private void credit(Order order) {
        Account a = accounts.get(order.user_id);
        JsonObject notice = new JsonObject();
        if (order.kind == KIND_DIAMOND) {
            a.diamond += order.amount;
        } else if (order.kind == KIND_COIN) {
            a.gold_bean += order.amount;
        } else {
            long now = System.currentTimeMillis() / 1000;
            a.vip_start_time = a.vip_end_time > now ? a.vip_start_time : now;
            a.vip_end_time = Math.max(a.vip_end_time, now) + order.amount * 86400L;
            a.is_vip = 1;
            a.tycoon_level_int = Math.max(a.tycoon_level_int, 1);
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
            notice.addProperty("vip_start_time", day.format(new java.util.Date(a.vip_start_time * 1000)));
            notice.addProperty("vip_end_time", day.format(new java.util.Date(a.vip_end_time * 1000)));
        }
        notice.addProperty("fee_type_id", order.kind);
        notice.addProperty("amount", order.amount);
        notice.addProperty("recharge_log_id", order.order_no);
        notice.addProperty("user_id", Integer.parseInt(order.user_id));
        notice.addProperty("price", order.price);
        notice.addProperty("currency", "INR");
        notice.addProperty("pay_platform", order.platform.name);
        addPayNotice(order.user_id, notice);
    }

    public synchronized void addPayIssue(String userId, String typeId, String message) {
        payIssues.add(new PayIssue(userId, typeId, message));
    }

    public synchronized List<PayIssue> payIssues(String userId) {
        List<PayIssue> list = new ArrayList<>();
        for (PayIssue i : payIssues) {
            if (i.user_id.equals(userId)) {
                list.add(i);
            }
        }
        return list;
    }

    /**
     * Keeps the user's payout account; an empty name, account (UPI, bank) or bank code (bank) is
     * refused.
     */
    public synchronized BankAccount bindBank(String userId, int bankType, String actualName, String address, String bankCode) {
        if (bankType < 1 || bankType > 3) {
            throw new BackendServer.Refusal(400, "no such account type");
        }
        if (actualName.trim().isEmpty() || bankType != 3 && address.trim().isEmpty() || bankType == 2 && bankCode.trim().isEmpty()) {
            throw new BackendServer.Refusal(400, "account fields are empty");
        }
        BankAccount account = new BankAccount(bankType, actualName, address, bankCode);
        bankAccounts.put(userId, account);
        return account;
    }

    public synchronized BankAccount bankAccount(String userId) {
        return bankAccounts.get(userId);
    }

    /**
     * Earnings for the user (a call, gifts, game wins): gold beans credited and listed as income.
     */
    public synchronized Income addIncome(String userId, double beans, String fromUser) {
        Income income = new Income(String.valueOf(nextIncome++), beans, fromUser);
        incomes.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, income);
        accounts.get(userId).gold_bean += beans;
        return income;
    }

    /**
     * Newest first.
     */
    public synchronized List<Income> incomes(String userId) {
        return new ArrayList<>(incomes.getOrDefault(userId, new ArrayList<>()));
    }

    public synchronized double rateInrToUsd() {
        return config.get("rate_inr_to_usd").getAsDouble();
    }

    /**
     * The user's earnings in dollars, to the cent below.
     */
    public synchronized double earningsUsd(String userId) {
        return Math.floor(accounts.get(userId).gold_bean * rateInrToUsd() * 100 + 1e-6) / 100;
    }

    /**
     * Takes amount rupees (gold beans) from the user's earnings to the bound account, less the
     * fee; no account, an amount that is not above 0 or more than the balance is refused.
     */
    public synchronized Withdrawal withdraw(String userId, String amount) {
        BankAccount account = bankAccounts.get(userId);
        if (account == null) {
            throw new BackendServer.Refusal(400, "Bind an account first");
        }
        double value;
        try {
            value = Double.parseDouble(amount.trim());
        } catch (NumberFormatException e) {
            throw new BackendServer.Refusal(400, "The amount is not a number");
        }
        Account a = accounts.get(userId);
        if (value <= 0) {
            throw new BackendServer.Refusal(400, "The amount must be more than 0");
        }
        if (value > a.gold_bean + 1e-9) {
            throw new BackendServer.Refusal(400, "Insufficient balance");
        }
        a.gold_bean -= value;
        Withdrawal w = new Withdrawal(value, Math.round(value * WITHDRAW_FEE_PERCENT) / 100.0, account);
        withdrawals.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, w);
        return w;
    }

    /**
     * Newest first.
     */
    public synchronized List<Withdrawal> withdrawals(String userId) {
        return new ArrayList<>(withdrawals.getOrDefault(userId, new ArrayList<>()));
    }

    /**
     * Exchanges usd dollars of earnings for diamonds (one per USD_PER_DIAMOND); nothing, or more
     * than the earnings, is refused.
     */
    public synchronized Exchange exchangeForDiamonds(String userId, double usd) {
        if (usd <= 0 || usd > earningsUsd(userId) + 1e-9) {
            throw new BackendServer.Refusal(400, "Insufficient earnings");
        }
        Account a = accounts.get(userId);
        a.gold_bean = Math.max(0, a.gold_bean - usd / rateInrToUsd());
        Exchange e = new Exchange(usd, (int) Math.floor(usd / USD_PER_DIAMOND + 1e-6));
        a.diamond += e.diamonds;
        exchanges.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, e);
        return e;
    }

    /**
     * Newest first.
     */
    public synchronized List<Exchange> exchanges(String userId) {
        return new ArrayList<>(exchanges.getOrDefault(userId, new ArrayList<>()));
    }

    /**
     * Turns diamonds into gold beans (BEANS_PER_DIAMOND each); none, or more than the user has,
     * is refused with 169.
     */
    public synchronized void exchangeDiamondsForBeans(String userId, int diamonds) {
        Account a = accounts.get(userId);
        if (diamonds <= 0 || diamonds > a.diamond) {
            throw new BackendServer.Refusal(169, "not enough diamonds");
        }
        a.diamond -= diamonds;
        a.gold_bean += diamonds * BEANS_PER_DIAMOND;
    }

    // ---- relations, reports, comments, gifts sent (profiles, contacts, rankings)

    public static class GiftSend {
        public final String send_gift_id;
        public final String from_user;
        public final String to_user;
        public final int gift_id;
        public final int number;
        /**
         * What the sender paid; the receiver earns as many gold beans.
         */
        public final int diamonds;
        public final long at;

        GiftSend(String sendGiftId, String fromUser, String toUser, int giftId, int number, int diamonds, long at) {
            this.send_gift_id = sendGiftId;
            this.from_user = fromUser;
            this.to_user = toUser;
            this.gift_id = giftId;
            this.number = number;
            this.diamonds = diamonds;
            this.at = at;
        }
    }

    public static class Report {
        public final String from_user;
        public final String to_user;
        public final String reason;

        Report(String fromUser, String toUser, String reason) {
            this.from_user = fromUser;
            this.to_user = toUser;
            this.reason = reason;
        }
    }

    public static class Comment {
        public final String to_user;
        public final String content;
        public final List<String> tags = new ArrayList<>();

        Comment(String toUser, String content) {
            this.to_user = toUser;
            this.content = content;
        }
    }

    private final List<GiftSend> giftSends = new ArrayList<>();
    private final Map<String, Integer> relations = new HashMap<>();
    private final Map<String, String> remarks = new HashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    /**
     * 2 = fromUser blocked toUser, 0 = no relation.
     */
    public synchronized void setRelation(String fromUser, String toUser, int relation) {
        relations.put(fromUser + ">" + toUser, relation);
    }

    public synchronized int relation(String fromUser, String toUser) {
        return relations.getOrDefault(fromUser + ">" + toUser, 0);
    }

    /**
     * The name fromUser gave toUser; an empty name removes it.
     */
    public synchronized void setRemark(String fromUser, String toUser, String name) {
        if (name.isEmpty()) {
            remarks.remove(fromUser + ">" + toUser);
        } else {
            remarks.put(fromUser + ">" + toUser, name);
        }
    }

    public synchronized String remark(String fromUser, String toUser) {
        return remarks.getOrDefault(fromUser + ">" + toUser, "");
    }

    public synchronized void report(String fromUser, String toUser, String reason) {
        reports.add(new Report(fromUser, toUser, reason));
    }

    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized Comment addComment(String toUser, String content, List<String> tags) {
        Comment comment = new Comment(toUser, content);
        comment.tags.addAll(tags);
        comments.add(comment);
        return comment;
    }

    /**
     * The comments left on the user, newest first.
     */
    public synchronized List<Comment> comments(String toUser) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.to_user.equals(toUser)) {
                list.add(0, c);
            }
        }
        return list;
    }

    /**
     * number × gift_id from fromUser to toUser at the given time: the price is taken from the
     * sender's diamonds (a short balance is refused with 169) and the receiver gets the gifts.
     */
    public synchronized GiftSend sendGift(String fromUser, String toUser, int giftId, int number, long atMillis) {
        Gift gift = gifts.get(giftId);
        if (gift == null) {
            throw new BackendServer.Refusal(404, "no such gift");
        }
        Account from = accounts.get(fromUser);
        int price = gift.price * number;
        if (from.diamond < price) {
            throw new BackendServer.Refusal(169, "not enough diamonds");
        }
        from.diamond -= price;
        receiveGift(toUser, giftId, number);
        GiftSend sent = new GiftSend(newGiftSendId(), fromUser, toUser, giftId, number, price, atMillis);
        giftSends.add(sent);
        return sent;
    }

    public synchronized List<GiftSend> giftSends() {
        return new ArrayList<>(giftSends);
    }

    /**
     * Diamonds fromUser spent on toUser in gifts.
     */
    public synchronized int spentOn(String fromUser, String toUser) {
        int total = 0;
        for (GiftSend g : giftSends) {
            if (g.from_user.equals(fromUser) && g.to_user.equals(toUser)) {
                total += g.diamonds;
            }
        }
        return total;
    }

    /**
     * Intimacy of two users: the diamonds they spent on each other.
     */
    public synchronized int intimacy(String a, String b) {
        return spentOn(a, b) + spentOn(b, a);
    }

    /**
     * The users of a friend tab of userId, by user id: "" friends (following each other),
     * "follow" whom the user follows, "fans2" who follow the user unanswered, "intimacy" whom the
     * user shares intimacy with, the most intimate first; null for another tab.
     */
    public synchronized List<Account> friends(String userId, String tab) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            boolean following = isFollowing(userId, a.user_id);
            boolean follower = isFollowing(a.user_id, userId);
            boolean in;
            switch (tab) {
                case "":
                    in = following && follower;
                    break;
                case "follow":
                    in = following;
                    break;
                case "fans2":
                    in = follower && !following;
                    break;
                case "intimacy":
                    in = !a.user_id.equals(userId) && intimacy(userId, a.user_id) > 0;
                    break;
                default:
                    return null;
            }
            if (in) {
                list.add(a);
            }
        }
        if (tab.equals("intimacy")) {
            list.sort((x, y) -> Integer.compare(intimacy(userId, y.user_id), intimacy(userId, x.user_id)));
        }
        return list;
    }

    /**
     * Users by what they earned (received) or else spent in gifts since the given time, the most
     * first; users with none are left out. user id → diamonds.
     */
    public synchronized Map<String, Integer> ranking(boolean earned, long sinceMillis) {
        Map<String, Integer> totals = new HashMap<>();
        for (GiftSend g : giftSends) {
            if (g.at >= sinceMillis) {
                totals.merge(earned ? g.to_user : g.from_user, g.diamonds, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(totals.entrySet());
        entries.sort((x, y) -> Integer.compare(y.getValue(), x.getValue()));
        Map<String, Integer> ranked = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : entries) {
            ranked.put(e.getKey(), e.getValue());
        }
        return ranked;
    }

    // ---- analytics: the events the app logs and the install attributions it uploads

    private final Map<String, List<String>> events = new HashMap<>();
    private final List<String> attributions = new ArrayList<>();

    public synchronized void logEvent(String userId, String eventName) {
        events.computeIfAbsent(userId, k -> new ArrayList<>()).add(eventName);
    }

    /**
     * The names of the events the user's app logged, oldest first.
     */
    public synchronized List<String> events(String userId) {
        return new ArrayList<>(events.getOrDefault(userId, new ArrayList<>()));
    }

    public synchronized void addAttribution(String adActivateData) {
        attributions.add(adActivateData);
    }

    /**
     * The attribution data uploaded (ad_activate_data), oldest first.
     */
    public synchronized List<String> attributions() {
        return new ArrayList<>(attributions);
    }

    // ---- live rooms, tip menus, treasure boxes and the travel game (J16, J17, J21)

    /**
     * A live category (POST_LIVE_GETCATEGORY): group is the key the app shows it under and sends
     * its id by; tab is the value the app sends as "tab" for it.
     */
    public static class LiveCategory {
        public final int id;
        public final String group;
        public final String name;
        public final String tab;
        public String icon = "";
        /**
         * 2 = paid category.
         */
        public int need_pay;

        LiveCategory(int id, String group, String name) {
            this.id = id;
            this.group = group;
            this.name = name;
            this.tab = String.valueOf(id);
        }
    }

    public static class TipItem {
        public final String id;
        public final String name;
        public final int price;

        TipItem(String id, String name, int price) {
            this.id = id;
            this.name = name;
            this.price = price;
        }
    }

    /**
     * An anchor's live room: the RTM channel for the room chat, the RTC channel of the video.
     */
    public static class LiveRoom {
        public final String room_id;
        public final String anchor_id;
        public final String room_channel;
        public final String room_channel_rtc;
        public boolean live = true;
        public int anchor_level = 1;
        /**
         * Tabs of the categories the room is listed under.
         */
        public final Set<String> categories = new HashSet<>();
        public final Set<String> viewers = new LinkedHashSet<>();
        /**
         * User id → the second until which they may not write here (-1 = for ever).
         */
        public final Map<String, Long> mutedUntil = new HashMap<>();
        public final List<TipItem> tipMenu = new ArrayList<>();

        LiveRoom(String roomId, String anchorId) {
            this.room_id = roomId;
            this.anchor_id = anchorId;
            this.room_channel = "live_" + roomId;
            this.room_channel_rtc = "live_rtc_" + roomId;
        }
    }

    /**
     * A tip-menu item a viewer paid for.
     */
    public static class Tip {
        public final String from_user;
        public final String to_user;
        public final String tip_menu_id;
        public final int diamond;

        Tip(String fromUser, String toUser, String tipMenuId, int diamond) {
            this.from_user = fromUser;
            this.to_user = toUser;
            this.tip_menu_id = tipMenuId;
            this.diamond = diamond;
        }
    }

    private final List<LiveCategory> liveCategories = new ArrayList<>();
    private final Map<String, LiveRoom> liveRooms = new LinkedHashMap<>();
    private final Map<String, List<String>> roomRecords = new HashMap<>();
    private final Map<String, Map<String, Integer>> giftsSent = new HashMap<>();
    private final List<Tip> tips = new ArrayList<>();
    private final Map<String, Integer> treasureBoxes = new HashMap<>();
    private int nextLiveRoomId = 501;
    private int nextLiveCategoryId = 7;
    private int nextTipItemId = 1;

    public synchronized LiveCategory addLiveCategory(String group, String name) {
        LiveCategory category = new LiveCategory(nextLiveCategoryId++, group, name);
        liveCategories.add(category);
        return category;
    }

    public synchronized List<LiveCategory> liveCategories() {
        return new ArrayList<>(liveCategories);
    }

    /**
     * The anchor's room, opened live (the same room again when they had one).
     */
    public synchronized LiveRoom goLive(Account anchor) {
        LiveRoom room = liveRoomOf(anchor.user_id);
        if (room == null) {
            room = new LiveRoom(String.valueOf(nextLiveRoomId++), anchor.user_id);
            liveRooms.put(room.room_id, room);
        }
        room.live = true;
        return room;
    }

    public synchronized LiveRoom liveRoom(String roomId) {
        return liveRooms.get(roomId);
    }

    public synchronized LiveRoom liveRoomByChannel(String channel) {
        for (LiveRoom room : liveRooms.values()) {
            if (room.room_channel.equals(channel) || room.room_channel_rtc.equals(channel)) {
                return room;
            }
        }
        return null;
    }

    public synchronized LiveRoom liveRoomOf(String anchorId) {
        for (LiveRoom room : liveRooms.values()) {
            if (room.anchor_id.equals(anchorId)) {
                return room;
            }
        }
        return null;
    }

    public synchronized List<LiveRoom> liveRooms() {
        return new ArrayList<>(liveRooms.values());
    }

    public synchronized TipItem addTipItem(LiveRoom room, String name, int price) {
        TipItem item = new TipItem(String.valueOf(nextTipItemId++), name, price);
        room.tipMenu.add(item);
        return item;
    }

    /**
     * The user is in the room and it goes on top of their record; answers the second until which
     * they are muted there (-1 for ever, 0 when they are not).
     */
    public synchronized long enterLiveRoom(String userId, LiveRoom room) {
        room.viewers.add(userId);
        List<String> record = roomRecords.computeIfAbsent(userId, k -> new ArrayList<>());
        record.remove(room.room_id);
        record.add(0, room.room_id);
        return mutedUntil(room, userId);
    }

    public synchronized void leaveLiveRoom(String userId, LiveRoom room) {
        room.viewers.remove(userId);
    }

    /**
     * Room ids the user entered, the latest first.
     */
    public synchronized List<String> roomRecord(String userId) {
        List<String> record = roomRecords.get(userId);
        return record == null ? new ArrayList<>() : new ArrayList<>(record);
    }

    /**
     * durationSeconds -1 mutes for ever.
     */
    public synchronized void muteInRoom(LiveRoom room, String userId, long durationSeconds) {
        room.mutedUntil.put(userId, durationSeconds < 0 ? -1 : System.currentTimeMillis() / 1000 + durationSeconds);
    }

    public synchronized long mutedUntil(LiveRoom room, String userId) {
        Long until = room.mutedUntil.get(userId);
        return until == null || (until != -1 && until <= System.currentTimeMillis() / 1000) ? 0 : until;
    }

    /**
     * Diamonds from one user to another in gifts and tips.
     */
    public synchronized void recordSpentOn(String fromUser, String toUser, int diamonds) {
        giftsSent.computeIfAbsent(fromUser, k -> new LinkedHashMap<>()).merge(toUser, diamonds, Integer::sum);
    }

    /**
     * Anchor id → diamonds the user spent on them.
     */
    public synchronized Map<String, Integer> spentOn(String fromUser) {
        Map<String, Integer> sent = giftsSent.get(fromUser);
        return sent == null ? new LinkedHashMap<>() : new LinkedHashMap<>(sent);
    }

    public synchronized void addTip(String fromUser, String toUser, String tipMenuId, int diamond) {
        tips.add(new Tip(fromUser, toUser, tipMenuId, diamond));
        recordSpentOn(fromUser, toUser, diamond);
    }

    public synchronized List<Tip> tips() {
        return new ArrayList<>(tips);
    }

    /**
     * Diamonds waiting in the user's treasure box of this type (1 = the first box).
     */
    public synchronized void setTreasureBox(String userId, int type, int diamonds) {
        treasureBoxes.put(userId + "#" + type, diamonds);
    }

    /**
     * Opens the box: what it held goes to the user's diamonds, and the box is empty after.
     */
    public synchronized int openTreasureBox(Account account, int type) {
        Integer diamonds = treasureBoxes.remove(account.user_id + "#" + type);
        int won = diamonds == null ? 0 : diamonds;
        account.diamond += won;
        return won;
    }

    /**
     * A travel-game bet: amount diamonds on area 0, 1 or 2 (A, B, C).
     */
    public static class TravelBet {
        public final String user_id;
        public final int area;
        public final int amount;

        TravelBet(String userId, int area, int amount) {
            this.user_id = userId;
            this.area = area;
            this.amount = amount;
        }
    }

    /**
     * A round of the travel game: bets until open_time (server seconds), then the cards are shown
     * for wait_for_open seconds and the next round starts wait_for_start seconds after that. Once
     * opened, cards holds each area's three cards (suit * 16 + rank, rank 1 = ace … 13 = king),
     * buyer the winning area (1 to 3) and winnings what each winner was paid.
     */
    public static class TravelRound {
        public final String period_number;
        public final long open_time;
        public final int wait_for_open;
        public final int wait_for_start;
        public final List<TravelBet> bets = new ArrayList<>();
        public int[][] cards;
        public String[] types;
        public int buyer;
        public final Map<String, Integer> winnings = new LinkedHashMap<>();

        TravelRound(String periodNumber, long openTime, int waitForOpen, int waitForStart) {
            this.period_number = periodNumber;
            this.open_time = openTime;
            this.wait_for_open = waitForOpen;
            this.wait_for_start = waitForStart;
        }

        public long end() {
            return open_time + wait_for_open + wait_for_start;
        }
    }

    private static final String[] HAND_TYPES = {"High card", "Pair", "Color", "Sequence", "Pure sequence", "Trail"};
    private final List<TravelRound> travelRounds = new ArrayList<>();
    private final List<String> travelChips = new ArrayList<>(List.of("10", "20", "50", "100", "500"));
    private int travelBetSeconds = 20;
    private int travelOpenSeconds = 10;
    private int travelStartSeconds = 5;
    private int travelPayout = 2;
    private boolean travelOn = true;

    /**
     * How long the phases of rounds started from now on last, in seconds.
     */
    public synchronized void setTravelTimes(int betSeconds, int openSeconds, int startSeconds) {
        travelBetSeconds = betSeconds;
        travelOpenSeconds = openSeconds;
        travelStartSeconds = startSeconds;
    }

    public synchronized void setTravelOn(boolean on) {
        travelOn = on;
    }

    public synchronized boolean travelOn() {
        return travelOn;
    }

    /**
     * The chip values (the bet a money_index stands for).
     */
    public synchronized List<String> travelChips() {
        return new ArrayList<>(travelChips);
    }

    /**
     * The round going on at second now; a new one starts once the last has ended, and a round
     * past its open time is opened on the way.
     */
    public synchronized TravelRound travelRound(long now) {
        TravelRound last = travelRounds.isEmpty() ? null : travelRounds.get(travelRounds.size() - 1);
        if (last != null && now >= last.open_time) {
            openTravelRound(last);
        }
        if (last == null || now >= last.end()) {
            last = new TravelRound(String.valueOf(now * 10 + travelRounds.size() % 10),
                    now + travelBetSeconds, travelOpenSeconds, travelStartSeconds);
            travelRounds.add(last);
        }
        return last;
    }

    public synchronized TravelRound travelRound(String periodNumber) {
        for (TravelRound r : travelRounds) {
            if (r.period_number.equals(periodNumber)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Rounds already opened, the latest first.
     */
    public synchronized List<TravelRound> openedTravelRounds() {
        List<TravelRound> list = new ArrayList<>();
        for (TravelRound r : travelRounds) {
            if (r.cards != null) {
                list.add(0, r);
            }
        }
        return list;
    }

    /**
     * Takes the chip's diamonds from the user for a bet on area (0 to 2) while the round takes
     * bets; a short balance is refused with 420.
     */
    public synchronized void betOnTravel(Account account, TravelRound round, int moneyIndex, int area, long now) {
        if (now >= round.open_time) {
            throw new BackendServer.Refusal(400, "bets are closed for this round");
        }
        if (area < 0 || area > 2 || moneyIndex < 0 || moneyIndex >= travelChips.size()) {
            throw new BackendServer.Refusal(400, "no such area or chip");
        }
        int amount = Integer.parseInt(travelChips.get(moneyIndex));
        if (account.diamond < amount) {
            throw new BackendServer.Refusal(420, "not enough diamonds");
        }
        account.diamond -= amount;
        round.bets.add(new TravelBet(account.user_id, area, amount));
    }

    /**
     * Deals three cards to each area from a shuffled deck, picks the best hand and pays each bet
     * on it back travelPayout times into the bettor's diamonds. A round is opened once.
     */
    public synchronized void openTravelRound(TravelRound round) {
        if (round.cards != null) {
            return;
        }
        List<Integer> deck = new ArrayList<>();
        for (int suit = 0; suit < 4; suit++) {
            for (int rank = 1; rank <= 13; rank++) {
                deck.add(suit * 16 + rank);
            }
        }
        Collections.shuffle(deck, random);
        round.cards = new int[3][];
        round.types = new String[3];
        long best = -1;
        for (int area = 0; area < 3; area++) {
            round.cards[area] = new int[]{deck.get(area * 3), deck.get(area * 3 + 1), deck.get(area * 3 + 2)};
            long score = handScore(round.cards[area]);
            round.types[area] = HAND_TYPES[(int) (score >> 12)];
            if (score > best) {
                best = score;
                round.buyer = area + 1;
            }
        }
        for (TravelBet bet : round.bets) {
            if (bet.area == round.buyer - 1) {
                round.winnings.merge(bet.user_id, bet.amount * travelPayout, Integer::sum);
                accounts.get(bet.user_id).diamond += bet.amount * travelPayout;
            }
        }
    }

    /**
     * The hand's type (HAND_TYPES index) in the bits above 12, then its three values (ace high),
     * highest first.
     */
    private static long handScore(int[] cards) {
        int[] v = new int[3];
        boolean flush = true;
        for (int i = 0; i < 3; i++) {
            v[i] = (cards[i] & 15) == 1 ? 14 : cards[i] & 15;
            flush &= (cards[i] >> 4) == (cards[0] >> 4);
        }
        java.util.Arrays.sort(v);
        boolean sequence = v[2] - v[1] == 1 && v[1] - v[0] == 1 || v[0] == 2 && v[1] == 3 && v[2] == 14;
        int type = v[0] == v[2] ? 5 : sequence && flush ? 4 : sequence ? 3 : flush ? 2 : v[0] == v[1] || v[1] == v[2] ? 1 : 0;
        return ((long) type << 12) | (v[2] << 8) | (v[1] << 4) | v[0];
    }

    // ---- group chat rooms and channels: channels users make and join, their rooms, the room tags
    // and the rooms each user entered

    private final Map<String, String> roomTags = new LinkedHashMap<>(Map.of("1", "Chat", "2", "Music", "3", "Games"));
    private final Map<String, List<Room>> roomsEntered = new HashMap<>();
    private int nextChannelId = 1000;

    /**
     * Tag id → title, as rooms are tagged.
     */
    public synchronized Map<String, String> roomTags() {
        return new java.util.TreeMap<>(roomTags);
    }

    /**
     * A channel the owner makes, with its invite code and a first (free) room of the same name;
     * the owner is its first member.
     */
    public synchronized Room createChannel(Account owner, String name, String icon, String tagId) {
        Channel channel = addChannel(nextChannelId++, name);
        channel.icon = icon;
        channel.owner = owner.user_id;
        channel.members.add(owner.user_id);
        return addFreeRoom(channel, name, tagId);
    }

    public synchronized Room addFreeRoom(Channel channel, String name, String tagId) {
        Room room = addRoom(channel, "Rooms", name);
        room.room_charge_type = 1;
        room.tag_id = tagId.isEmpty() ? "0" : tagId;
        return room;
    }

    public synchronized List<Channel> channels() {
        return new ArrayList<>(channels.values());
    }

    public synchronized Channel channelOf(Room room) {
        for (Channel channel : channels.values()) {
            for (List<Room> group : channel.groups.values()) {
                if (group.contains(room)) {
                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * The room of this id, or of this RTM channel when roomChannel is not null.
     */
    public synchronized Room room(String roomId, String roomChannel) {
        for (Channel channel : channels.values()) {
            for (List<Room> group : channel.groups.values()) {
                for (Room room : group) {
                    if (roomChannel == null ? room.room_id.equals(roomId) : room.room_channel.equals(roomChannel)) {
                        return room;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The channel's invite code; a channel without one gets it now.
     */
    public synchronized String inviteCode(Channel channel) {
        while (channel.invite_code == null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            }
            if (channelByInviteCode(sb.toString()) == null) {
                channel.invite_code = sb.toString();
            }
        }
        return channel.invite_code;
    }

    public synchronized Channel channelByInviteCode(String code) {
        for (Channel channel : channels.values()) {
            if (code.equals(channel.invite_code)) {
                return channel;
            }
        }
        return null;
    }

    public synchronized void enterRoom(String userId, Room room) {
        room.members.add(userId);
        List<Room> entered = roomsEntered.computeIfAbsent(userId, k -> new ArrayList<>());
        entered.remove(room);
        entered.add(0, room);
    }

    public synchronized void leaveRoom(String userId, Room room) {
        room.members.remove(userId);
    }

    /**
     * The rooms the user entered, the latest first.
     */
    public synchronized List<Room> roomsEntered(String userId) {
        List<Room> entered = roomsEntered.get(userId);
        return entered == null ? new ArrayList<>() : new ArrayList<>(entered);
    }

    // ---- stories, games, moment posts, meeting categories

    public static class Story {
        public final int story_id;
        public final String author;
        public final String title;
        public final String introduction;
        public final String content;
        /**
         * Diamonds a reader spends to unlock the chapter.
         */
        public final int price;
        public final Set<Integer> tag_ids = new LinkedHashSet<>();
        public final long post_at;
        public int total_read;
        /**
         * Readers who unlocked it, in the order they did.
         */
        public final List<String> unlockers = new ArrayList<>();

        Story(int storyId, String author, String title, String introduction, String content, int price, long postAt) {
            this.story_id = storyId;
            this.author = author;
            this.title = title;
            this.introduction = introduction;
            this.content = content;
            this.price = price;
            this.post_at = postAt;
        }
    }

    public static class StoryTag {
        public final int id;
        public final String group;
        public final String name;

        StoryTag(int id, String group, String name) {
            this.id = id;
            this.group = group;
            this.name = name;
        }
    }

    public static class Game {
        public final String game_id;
        public final String name;
        /**
         * 2 = a cocos game the app opens by game_id2; others are web pages at url.
         */
        public final int game_type;
        public final String game_id2;
        /**
         * A path on the backend, or an absolute URL.
         */
        public final String url;

        Game(String gameId, String name, int gameType, String gameId2, String url) {
            this.game_id = gameId;
            this.name = name;
            this.game_type = gameType;
            this.game_id2 = gameId2;
            this.url = url;
        }
    }

    /**
     * One round a user played, as the game server reports it: the stake, what it paid out, and
     * the user's pick and the outcome.
     */
    public static class GameOrder {
        public final String period;
        public final String user_id;
        public final String game_id;
        public final int amount;
        public final int win;
        public final String pick;
        public final String outcome;
        public final long time = System.currentTimeMillis();

        GameOrder(String period, String userId, String gameId, int amount, int win, String pick, String outcome) {
            this.period = period;
            this.user_id = userId;
            this.game_id = gameId;
            this.amount = amount;
            this.win = win;
            this.pick = pick;
            this.outcome = outcome;
        }
    }

    private final List<StoryTag> storyTags = new ArrayList<>();
    private final List<Story> stories = new ArrayList<>();
    private final Map<String, List<Integer>> storyReads = new HashMap<>();
    private final List<Game> games = new ArrayList<>();
    private final List<GameOrder> gameOrders = new ArrayList<>();
    private final JsonObject gameLimits = new JsonObject();
    private final Map<String, String> meetingCategories = new LinkedHashMap<>();
    private final List<String> meetingRegions = new ArrayList<>();
    private int nextStoryId = 1;
    private int nextCommentId = 1;
    private int nextPeriod = 1;

    /**
     * Story tags, chapters, games, meeting categories and regions, so those pages open on lists.
     */
    public synchronized void seedContent() {
        StoryTag romance = addStoryTag("Genre", "Romance");
        addStoryTag("Genre", "Mystery");
        addStory("Kavya", "The Letter, chapter 1", "A letter arrives at the wrong door.",
                "<p>The letter was not meant for her, but she opened it anyway.</p>", 0, romance.id);
        addStory("Kavya", "The Letter, chapter 2", "She goes looking for its writer.",
                "<p>The address on the envelope led to a closed bookshop.</p>", 20, romance.id);
        addGame("Lucky Wheel", 1, "", "/static/game/lucky-wheel.html");
        addGame("Teen Patti", 2, "teenpatti", "");
        JsonObject recharge = new JsonObject();
        recharge.addProperty("min", "100");
        recharge.addProperty("max", "50000");
        JsonArray recommend = new JsonArray();
        recommend.add("100");
        recommend.add("500");
        recommend.add("1000");
        recharge.add("recommend", recommend);
        JsonObject withdraw = new JsonObject();
        withdraw.addProperty("min", "200");
        withdraw.addProperty("max", "20000");
        withdraw.addProperty("tips_fee1", "2%");
        withdraw.addProperty("tips_fee2", "");
        gameLimits.addProperty("experience", "");
        gameLimits.add("recharge", recharge);
        gameLimits.add("withdraw", withdraw);
        meetingCategories.put("1", "Dating");
        meetingCategories.put("2", "Travel");
        meetingRegions.add("Delhi");
        meetingRegions.add("Mumbai");
    }

    public synchronized StoryTag addStoryTag(String group, String name) {
        StoryTag tag = new StoryTag(storyTags.size() + 1, group, name);
        storyTags.add(tag);
        return tag;
    }

    public synchronized List<StoryTag> storyTags() {
        return new ArrayList<>(storyTags);
    }

    /**
     * Each chapter is posted a second after the one before, so "newest" is well defined.
     */
    public synchronized Story addStory(String author, String title, String introduction, String content, int price, int... tagIds) {
        Story story = new Story(nextStoryId++, author, title, introduction, content, price,
                System.currentTimeMillis() / 1000 + stories.size());
        for (int tag : tagIds) {
            story.tag_ids.add(tag);
        }
        stories.add(story);
        return story;
    }

    /**
     * Oldest first.
     */
    public synchronized List<Story> stories() {
        return new ArrayList<>(stories);
    }

    public synchronized Story story(int storyId) {
        for (Story s : stories) {
            if (s.story_id == storyId) {
                return s;
            }
        }
        return null;
    }

    /**
     * A reader opened the chapter: it counts as read and goes to the top of the reader's traces.
     */
    public synchronized void readStory(String userId, Story story) {
        story.total_read++;
        List<Integer> read = storyReads.computeIfAbsent(userId, k -> new ArrayList<>());
        read.remove(Integer.valueOf(story.story_id));
        read.add(0, story.story_id);
    }

    /**
     * The chapters the user opened, last opened first.
     */
    public synchronized List<Story> storyTraces(String userId) {
        List<Story> list = new ArrayList<>();
        for (int id : storyReads.getOrDefault(userId, new ArrayList<>())) {
            list.add(story(id));
        }
        return list;
    }

    /**
     * Spends the chapter's price from the user's diamonds; a short balance is refused with 420
     * and changes nothing. Unlocking twice spends once.
     */
    public synchronized void unlockStory(String userId, Story story) {
        Account account = accounts.get(userId);
        if (story.unlockers.contains(userId)) {
            return;
        }
        if (account.diamond < story.price) {
            throw new BackendServer.Refusal(420, "no enough diamond");
        }
        account.diamond -= story.price;
        story.unlockers.add(userId);
    }

    public synchronized Game addGame(String name, int gameType, String gameId2, String url) {
        Game game = new Game(String.valueOf(games.size() + 1), name, gameType, gameId2, url);
        games.add(game);
        return game;
    }

    public synchronized List<Game> games() {
        return new ArrayList<>(games);
    }

    /**
     * Records a round the game server reports for the user.
     */
    public synchronized GameOrder playGame(String userId, String gameId, int amount, int win, String pick, String outcome) {
        GameOrder order = new GameOrder(String.format("%08d", nextPeriod++), userId, gameId, amount, win, pick, outcome);
        gameOrders.add(order);
        return order;
    }

    /**
     * Newest first.
     */
    public synchronized List<GameOrder> gameOrders() {
        List<GameOrder> list = new ArrayList<>(gameOrders);
        Collections.reverse(list);
        return list;
    }

    /**
     * Recharge and withdraw limits of the game wallet (WalletLimitConfig).
     */
    public synchronized JsonObject gameLimits() {
        return gameLimits.deepCopy();
    }

    public synchronized Moment postMoment(String userId, String content, List<String> images, String title, String categoryId, String area) {
        Moment moment = addMoment(accounts.get(userId), content, false);
        moment.images.addAll(images);
        moment.title = title;
        moment.category_id = categoryId;
        moment.area = area;
        return moment;
    }

    /**
     * Review passed: the moment is shown in the feed.
     */
    public synchronized void approveMoment(String momentId) {
        moment(momentId).is_audit = 1;
    }

    public synchronized Moment moment(String momentId) {
        for (Moment m : moments) {
            if (m.moment_id.equals(momentId)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Likes the moment, or takes the like back if the user had liked it; true when it is now
     * liked.
     */
    public synchronized boolean toggleLike(String userId, Moment moment) {
        if (moment.likers.remove(userId)) {
            return false;
        }
        moment.likers.add(userId);
        return true;
    }

    /**
     * replyTo: the review_id answered, or "" for a comment on the moment itself; a reply to a
     * reply joins its parent's thread.
     */
    public synchronized MomentComment addComment(Moment moment, String userId, String content, String replyTo) {
        int father = 0;
        for (MomentComment c : moment.comments) {
            if (c.review_id.equals(replyTo)) {
                father = c.review_father_id > 0 ? c.review_father_id : Integer.parseInt(c.review_id);
            }
        }
        if (!replyTo.isEmpty() && father == 0) {
            throw new BackendServer.Refusal(404, "no such comment");
        }
        MomentComment comment = new MomentComment(String.valueOf(nextCommentId++), userId, content, father);
        moment.comments.add(comment);
        return comment;
    }

    /**
     * id → name.
     */
    public synchronized Map<String, String> meetingCategories() {
        return new LinkedHashMap<>(meetingCategories);
    }

    public synchronized List<String> meetingRegions() {
        return new ArrayList<>(meetingRegions);
    }
}
