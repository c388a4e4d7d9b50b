/* Stands in for the app's backend: an HTTP server (JDK com.sun.net.httpserver) on loopback at the port of the api_base_url setting, answering the app's API in the envelope its parser reads, AES-encrypted as the app expects. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Paths are those of app.api.parse.ApiUrls; the random "-[a-z]*" suffix the app puts on each URL
 * is dropped. Form fields come AES-encrypted with the iv of the request's "iv" header (file
 * uploads come plain, without it). Each reply is {"code":0,"message":"","data":…} (another code on
 * refusal), encrypted with a fresh iv sent in the "iv" header. A path it does not serve gets HTTP
 * 404.
 */
public class BackendServer {
    public static final String STRINGS_XML = "src/main/res/values/strings.xml";
    private static final int HOT_PAGE_SIZE = 10;
    private static final int MOMENT_PAGE_SIZE = 10;
    private static final int RECENT_CALLS = 20;
    private static final int VIDEO_PAGE_SIZE = 10;
    /**
     * Where uploaded files are served, under the base path.
     */
    private static final String UPLOADS = "/upload/";

    /**
     * Thrown by an endpoint to answer with a non-zero code.
     */
    public static class Refusal extends RuntimeException {
        public final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * A request as the server read it: endpoint path and decrypted text fields.
     */
    public static class Request {
        public final String path;
        public final Map<String, String> fields;

        Request(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = fields;
        }
    }

    private interface Endpoint {
        void serve(FormData form, JsonObject reply);
    }

    private final String host;
    private final int port;
    private final String basePath;
    private final Aes aes;
    private final BackendStore store = new BackendStore();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ExecutorService executor;

    /**
     * Reads api_base_url and aes_default_key from the app's strings.xml (relative to the working
     * directory) and seeds the store.
     */
    public BackendServer() throws IOException {
        File xml = new File(STRINGS_XML);
        URI base = URI.create(readString(xml, "api_base_url"));
        host = base.getHost();
        port = base.getPort() < 0 ? 80 : base.getPort();
        basePath = base.getPath() == null ? "" : base.getPath().replaceAll("/+$", "");
        aes = new Aes(readString(xml, "aes_default_key"));
        store.seed();

        endpoints.put("/log/userdevice", this::registerDevice);
        endpoints.put("/tool/config", this::config);
        endpoints.put("/user/info", this::userInfo);
        endpoints.put("/room/getinviter", this::getInviter);
        endpoints.put("/user/setreferer", this::setReferer);
        endpoints.put("/gift/chatgift", this::chatGifts);
        endpoints.put("/statistic/heartbeat", this::heartbeat);
        endpoints.put("/user/getpayvideo", this::payVideo);
        endpoints.put("/tool/version", this::version);
        endpoints.put("/user/getcards", this::cards);
        endpoints.put("/home/hot", this::hotUsers);
        endpoints.put("/user/home", this::userHome);
        endpoints.put("/room/getchanneldetail", this::channelDetail);
        endpoints.put("/video/recentcall", this::recentCalls);
        endpoints.put("/moment", this::moments);
        endpoints.put("/moment/getunderreview", this::momentsUnderReview);
        endpoints.put("/user/follow", this::follow);
        endpoints.put("/user/unfollow", this::unfollow);
        endpoints.put("/user/search", this::searchUser);
        endpoints.put("/user/uservideo", this::userVideos);
        endpoints.put("/send/gift", this::sendGift);
        endpoints.put("/statistic/online", this::onlineCount);
        endpoints.put("/video/match", this::videoMatch);
        endpoints.put("/log/chat", this::logChat);
        endpoints.put("/log/firstmessage", this::firstMessage);
        endpoints.put("/tool/gettopic", this::topics);
        endpoints.put("/tool/uploadphotos", this::uploadPhotos);
        endpoints.put("/gift/list", this::giftList);
        endpoints.put("/tool/previewurl", this::previewUrl);
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.createContext(basePath + UPLOADS, this::download);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return port;
    }

    public BackendStore store() {
        return store;
    }

    /**
     * The long connection the app is sent as tcp[0] in its config.
     */
    public void setLongConnectionPort(int tcpPort) {
        JsonArray tcp = new JsonArray();
        tcp.add("127.0.0.1:" + tcpPort);
        store.setConfig("tcp", tcp);
    }

    /**
     * Requests answered so far, oldest first.
     */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(basePath)) {
                path = path.substring(basePath.length());
            }
            path = path.replaceFirst("-[a-z]*$", "");
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                System.err.println("standin backend: no endpoint " + path);
                send(exchange, 404, null, "no such endpoint: " + path);
                return;
            }
            FormData form = FormData.parse(exchange.getRequestHeaders().getFirst("Content-Type"),
                    exchange.getRequestBody().readAllBytes());
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.addProperty("message", "");
            reply.add("data", new JsonObject());
            try {
                String iv = exchange.getRequestHeaders().getFirst("iv");
                if (iv != null && !iv.isEmpty()) {
                    for (Map.Entry<String, String> field : form.fields.entrySet()) {
                        if (!field.getValue().isEmpty()) {
                            field.setValue(aes.decrypt(field.getValue(), iv));
                        }
                    }
                }
                requests.add(new Request(path, new LinkedHashMap<>(form.fields)));
                synchronized (store) {
                    endpoint.serve(form, reply);
                }
            } catch (Refusal r) {
                reply = new JsonObject();
                reply.addProperty("code", r.code);
                reply.addProperty("message", r.getMessage());
            } catch (IllegalArgumentException e) {
                reply = new JsonObject();
                reply.addProperty("code", 400);
                reply.addProperty("message", "bad request: " + e.getMessage());
            }
            String iv = Aes.newIv();
            send(exchange, 200, iv, aes.encrypt(reply.toString(), iv));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, null, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String iv, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        if (iv != null) {
            exchange.getResponseHeaders().set("iv", iv);
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readString(File xml, String name) throws IOException {
        try {
            NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml)
                    .getElementsByTagName("string");
            for (int i = 0; i < strings.getLength(); i++) {
                Element e = (Element) strings.item(i);
                if (name.equals(e.getAttribute("name"))) {
                    return e.getTextContent().trim();
                }
            }
        } catch (Exception e) {
            throw new IOException("cannot read " + xml, e);
        }
        throw new IOException("no string " + name + " in " + xml);
    }

    // ---- endpoints

    private BackendStore.Account account(FormData form, String field) {
        BackendStore.Account account = store.user(form.text(field));
        if (account == null) {
            throw new Refusal(404, "no such user");
        }
        return account;
    }

    /**
     * POST_LOG_USERDEVICE: param = DeviceInfo JSON; the device is known by the first of android_id,
     * google_ad_id, oaid, imei, mac it sends ("" when it sends none).
     */
    private void registerDevice(FormData form, JsonObject reply) {
        String param = form.text("param");
        if (param.isEmpty()) {
            throw new Refusal(400, "param is empty");
        }
        JsonObject device;
        try {
            device = JsonParser.parseString(param).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(400, "param is not a JSON object");
        }
        String key = "";
        for (String id : new String[]{"android_id", "google_ad_id", "oaid", "imei", "mac"}) {
            JsonElement value = device.get(id);
            if (value != null && value.isJsonPrimitive() && !value.getAsString().isEmpty()) {
                key = value.getAsString();
                break;
            }
        }
        reply.add("data", userJson(store.registerDevice(key)));
    }

    private void config(FormData form, JsonObject reply) {
        reply.add("data", store.config());
    }

    private void userInfo(FormData form, JsonObject reply) {
        reply.add("data", userJson(account(form, "user_id")));
    }

    /**
     * POST_ROOM_GETINVITER: invite_code (or a user id) → InviteInfo.
     */
    private void getInviter(FormData form, JsonObject reply) {
        String code = form.text("invite_code").trim();
        if (code.isEmpty()) {
            throw new Refusal(400, "invite code is empty");
        }
        BackendStore.Account inviter = store.findInviter(code);
        if (inviter == null) {
            throw new Refusal(404, "no user with this invite code");
        }
        JsonObject data = new JsonObject();
        data.addProperty("avatar", inviter.avatar);
        data.addProperty("invite_code", inviter.invite_code);
        data.addProperty("inviter", inviter.user_id);
        reply.add("data", data);
    }

    private void setReferer(FormData form, JsonObject reply) {
        store.bindReferrer(form.text("user_id"), form.text("inviter"));
    }

    private void chatGifts(FormData form, JsonObject reply) {
        JsonArray list = new JsonArray();
        for (BackendStore.Gift gift : store.gifts()) {
            if (gift.chat) {
                JsonObject o = new JsonObject();
                o.addProperty("image", gift.url);
                o.addProperty("zip", gift.url_file);
                list.add(o);
            }
        }
        reply.add("data", list);
    }

    /**
     * POST_STATISTIC_HEARTBEAT → PayNoticeResponse with the notices waiting for the user.
     */
    private void heartbeat(FormData form, JsonObject reply) {
        List<JsonObject> notices = store.heartbeat(account(form, "user_id").user_id);
        JsonArray list = new JsonArray();
        for (JsonObject notice : notices) {
            list.add(notice);
        }
        JsonObject data = new JsonObject();
        data.add("pay_notice", list);
        data.addProperty("update_type", notices.isEmpty() ? 0 : 1);
        reply.add("data", data);
    }

    private void payVideo(FormData form, JsonObject reply) {
        account(form, "user_id");
        JsonObject data = new JsonObject();
        data.addProperty("url", store.payVideo());
        reply.add("data", data);
    }

    /**
     * POST_TOOL_VERSION: version = the app's version code → AppUpdate.
     */
    private void version(FormData form, JsonObject reply) {
        boolean newer = store.latestVersionCode() > form.number("version", 0);
        JsonObject data = new JsonObject();
        data.addProperty("need_to_upgrade", newer ? 1 : 0);
        data.addProperty("force_upgrade", newer && store.forceUpgrade() ? 1 : 0);
        data.addProperty("version_name", newer ? store.latestVersionName() : "");
        data.addProperty("download_url", newer ? store.latestVersionUrl() : "");
        reply.add("data", data);
    }

    /**
     * POST_USER_GETCARDS: the counts stand at the top level, beside code.
     */
    private void cards(FormData form, JsonObject reply) {
        BackendStore.Account a = account(form, "user_id");
        reply.remove("data");
        reply.addProperty("match_card", a.match_card);
        reply.addProperty("video_card", a.video_card);
        reply.addProperty("chat_card", a.chat_card);
    }

    /**
     * GET_HOME_HOT: anchors other than the viewer, of the other sex when the viewer's sex is
     * known, of the country asked for, with a video if has_video=1; online ones first, newest
     * first within each.
     */
    private void hotUsers(FormData form, JsonObject reply) {
        String viewer = form.text("user_id");
        int sex = form.number("sex", 0);
        String country = form.text("country");
        boolean hasVideo = form.number("has_video", 0) == 1;
        List<BackendStore.Account> found = new ArrayList<>();
        for (BackendStore.Account a : store.users()) {
            if (a.is_zhubo != 1 || a.user_id.equals(viewer) || a.user_status == 2 || a.user_status == 3) {
                continue;
            }
            if ((sex == 1 || sex == 2) && a.sex == sex) {
                continue;
            }
            if (!country.isEmpty() && !country.equalsIgnoreCase(a.country_code)) {
                continue;
            }
            if (hasVideo && a.video.isEmpty()) {
                continue;
            }
            found.add(a);
        }
        found.sort((x, y) -> store.isOnline(x) != store.isOnline(y) ? Boolean.compare(store.isOnline(y), store.isOnline(x))
                : Long.compare(Long.parseLong(y.user_id), Long.parseLong(x.user_id)));
        JsonArray list = new JsonArray();
        for (BackendStore.Account a : page(found, form.number("page", 1), form.number("limit", HOT_PAGE_SIZE))) {
            list.add(profileJson(a, viewer));
        }
        reply.add("data", list);
    }

    /**
     * POST_USER_HOME: to_user as seen by from_user → RecordInfo.
     */
    private void userHome(FormData form, JsonObject reply) {
        BackendStore.Account a = account(form, "to_user");
        JsonArray gifts = new JsonArray();
        for (Map.Entry<Integer, Integer> received : store.receivedGifts(a.user_id).entrySet()) {
            for (BackendStore.Gift gift : store.gifts()) {
                if (gift.gift_id == received.getKey()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("gift_id", gift.gift_id);
                    o.addProperty("name", gift.name);
                    o.addProperty("price", gift.price);
                    o.addProperty("url", gift.url);
                    o.addProperty("url_file", gift.url_file);
                    o.addProperty("total", received.getValue());
                    gifts.add(o);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("user_info", profileJson(a, form.text("from_user")));
        data.add("gifts", gifts);
        reply.add("data", data);
    }

    /**
     * POST_ROOM_GETCHANNELDETAIL: channel_id → ChannelInfo with its rooms by group.
     */
    private void channelDetail(FormData form, JsonObject reply) {
        BackendStore.Channel channel = store.channel(form.number("channel_id", 0));
        if (channel == null) {
            throw new Refusal(404, "no such channel");
        }
        int online = 0;
        for (BackendStore.Account a : store.users()) {
            if (store.isOnline(a)) {
                online++;
            }
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, List<BackendStore.Room>> group : channel.groups.entrySet()) {
            JsonArray rooms = new JsonArray();
            for (BackendStore.Room room : group.getValue()) {
                JsonObject o = new JsonObject();
                o.addProperty("channel_id", String.valueOf(channel.channel_id));
                o.addProperty("icon", "");
                o.addProperty("room_channel", room.room_channel);
                o.addProperty("room_id", room.room_id);
                o.addProperty("room_name", room.room_name);
                o.addProperty("room_charge_type", room.room_charge_type);
                o.addProperty("hot_tip", room.hot_tip);
                o.addProperty("online", room.members.size());
                rooms.add(o);
            }
            JsonObject g = new JsonObject();
            g.addProperty("title", group.getKey());
            g.add("list", rooms);
            groups.add(g);
        }
        JsonObject data = new JsonObject();
        data.addProperty("channel_id", channel.channel_id);
        data.addProperty("name", channel.name);
        data.addProperty("icon", "");
        data.addProperty("hot_tip", channel.hot_tip);
        data.addProperty("total_online", String.valueOf(online));
        data.addProperty("total_user", String.valueOf(store.users().size()));
        data.addProperty("invite_title", channel.invite_title);
        data.add("rooms", groups);
        reply.add("data", data);
    }

    /**
     * POST_VIDEO_RECENTCALL: the latest calls made on the platform → [MatchNotice].
     */
    private void recentCalls(FormData form, JsonObject reply) {
        JsonArray list = new JsonArray();
        for (BackendStore.CallLog call : store.calls()) {
            BackendStore.Account from = store.user(call.from_user);
            BackendStore.Account to = store.user(call.to_user);
            if (from == null || to == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("avatar_from", from.avatar);
            o.addProperty("avatar_to", to.avatar);
            o.addProperty("nickname_from", from.nickname);
            o.addProperty("nickname_to", to.nickname);
            o.addProperty("title", from.nickname + " called " + to.nickname);
            o.addProperty("title2", "");
            list.add(o);
            if (list.size() == RECENT_CALLS) {
                break;
            }
        }
        reply.add("data", list);
    }

    /**
     * GET_MOMENT: approved moments, newest first, by authors of the other sex when the viewer's
     * sex is known → [Moment2].
     */
    private void moments(FormData form, JsonObject reply) {
        String viewer = form.text("user_id");
        int sex = form.number("sex", 0);
        List<BackendStore.Moment> found = new ArrayList<>();
        for (BackendStore.Moment m : store.moments()) {
            BackendStore.Account author = store.user(m.user_id);
            if (m.is_audit == 1 && author != null && !((sex == 1 || sex == 2) && author.sex == sex)) {
                found.add(m);
            }
        }
        JsonArray list = new JsonArray();
        for (BackendStore.Moment m : page(found, form.number("page", 1), MOMENT_PAGE_SIZE)) {
            BackendStore.Account author = store.user(m.user_id);
            JsonArray images = new JsonArray();
            for (String url : m.images) {
                images.add(mediaJson(url));
            }
            JsonObject o = new JsonObject();
            o.addProperty("moment_id", m.moment_id);
            o.addProperty("user_id", author.user_id);
            o.addProperty("nickname", author.nickname);
            o.addProperty("avatar", author.avatar);
            o.addProperty("avatar_origin", author.avatar);
            o.addProperty("age", author.age);
            o.addProperty("sex", author.sex);
            o.addProperty("country", countryName(author.country_code));
            o.addProperty("country_icon", "");
            o.addProperty("vip_icon", "");
            o.addProperty("introduction", m.text);
            o.add("images", images);
            o.addProperty("likes", m.likers.size());
            o.addProperty("islike", m.likers.contains(viewer) ? 2 : 1);
            o.addProperty("comment", 0);
            o.add("comments", new JsonArray());
            o.addProperty("is_audit", m.is_audit);
            o.addProperty("online_status", store.isOnline(author) ? 1 : 0);
            o.addProperty("distance", 0);
            list.add(o);
        }
        reply.add("data", list);
    }

    private void momentsUnderReview(FormData form, JsonObject reply) {
        String userId = account(form, "user_id").user_id;
        int total = 0;
        for (BackendStore.Moment m : store.moments()) {
            if (m.user_id.equals(userId) && m.is_audit == 0) {
                total++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        reply.add("data", data);
    }

    /**
     * POST_USER_FOLLOW: from_user follows to_user.
     */
    private void follow(FormData form, JsonObject reply) {
        store.follow(account(form, "from_user").user_id, account(form, "to_user").user_id);
    }

    /**
     * POST_USER_UNFOLLOW: from_user stops following to_user.
     */
    private void unfollow(FormData form, JsonObject reply) {
        store.unfollow(account(form, "from_user").user_id, account(form, "to_user").user_id);
    }

    /**
     * GET_USER_SEARCH: keyword = a user id → UserInfoWrapper; data is null when no user has it,
     * an empty keyword is refused.
     */
    private void searchUser(FormData form, JsonObject reply) {
        String keyword = form.text("keyword").trim();
        if (keyword.isEmpty()) {
            throw new Refusal(400, "keyword is empty");
        }
        BackendStore.Account a = store.user(keyword);
        if (a == null) {
            reply.add("data", JsonNull.INSTANCE);
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("user_id", a.user_id);
        info.addProperty("nickname", a.nickname);
        info.addProperty("avatar", a.avatar);
        info.addProperty("is_follow", store.isFollowing(form.text("user_id"), a.user_id) ? 2 : 1);
        info.addProperty("relation", 0);
        JsonObject data = new JsonObject();
        data.add("info", info);
        reply.add("data", data);
    }

    /**
     * GET_USER_USERVIDEO: a page of to_user's videos, each as the user's profile carrying that
     * video → [UserProfile2].
     */
    private void userVideos(FormData form, JsonObject reply) {
        BackendStore.Account a = account(form, "to_user");
        JsonArray list = new JsonArray();
        for (String url : page(new ArrayList<>(a.videos), form.number("page", 1), VIDEO_PAGE_SIZE)) {
            JsonObject o = profileJson(a, form.text("from_user"));
            o.addProperty("video", url);
            o.addProperty("video_url", url);
            o.addProperty("video_id", String.valueOf(a.videos.indexOf(url) + 1));
            list.add(o);
        }
        reply.add("data", list);
    }

    /**
     * POST_SEND_GIFT: number (1 if not sent) of gift_id from from_user to to_user; the price is
     * taken from the sender's diamonds, a short balance is refused with 169 → GiftSendStatus.
     */
    private void sendGift(FormData form, JsonObject reply) {
        BackendStore.Account from = account(form, "from_user");
        BackendStore.Account to = account(form, "to_user");
        int giftId = form.number("gift_id", 0);
        BackendStore.Gift gift = null;
        for (BackendStore.Gift g : store.gifts()) {
            if (g.gift_id == giftId) {
                gift = g;
            }
        }
        if (gift == null) {
            throw new Refusal(404, "no such gift");
        }
        int number = Math.max(form.number("number", 1), 1);
        if (from.diamond < gift.price * number) {
            throw new Refusal(169, "not enough diamonds");
        }
        from.diamond -= gift.price * number;
        store.receiveGift(to.user_id, gift.gift_id, number);
        JsonObject data = new JsonObject();
        data.addProperty("send_gift_id", store.newGiftSendId());
        data.addProperty("status", 1);
        reply.add("data", data);
    }

    /**
     * GET_STATISTIC_ONLINE: how many users are online now.
     */
    private void onlineCount(FormData form, JsonObject reply) {
        int online = 0;
        for (BackendStore.Account a : store.users()) {
            if (store.isOnline(a)) {
                online++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(online));
        reply.add("data", data);
    }

    /**
     * POST_VIDEO_MATCH: online anchors of the sex asked for (1 or 2; any other value: either),
     * other than the asker and not blocked, newest first → WaitingList; none waiting gives an
     * empty list.
     */
    private void videoMatch(FormData form, JsonObject reply) {
        String asker = account(form, "user_id").user_id;
        int sex = form.number("sex", 0);
        List<BackendStore.Account> waiting = new ArrayList<>();
        for (BackendStore.Account a : store.users()) {
            if (a.is_zhubo == 1 && store.isOnline(a) && !a.user_id.equals(asker) && a.user_status != 2
                    && a.user_status != 3 && (sex != 1 && sex != 2 || a.sex == sex)) {
                waiting.add(0, a);
            }
        }
        JsonArray list = new JsonArray();
        for (BackendStore.Account a : waiting) {
            list.add(a.user_id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("wait", 0);
        data.add("list", list);
        reply.add("data", data);
    }

    /**
     * POST_LOG_CHAT: from_user, to_user, types, content → reply_type, message_resource,
     * reply_reward2 as the store's chat rules give them (420 when the sender cannot pay).
     */
    private void logChat(FormData form, JsonObject reply) {
        BackendStore.ChatLog log = store.logChat(form.text("from_user"), form.text("to_user"),
                form.number("types", 1), form.text("content"));
        JsonObject data = new JsonObject();
        data.addProperty("reply_type", log.reply_type);
        data.addProperty("message_resource", log.message_resource);
        data.addProperty("reply_reward2", log.reply_reward2);
        reply.add("data", data);
    }

    private void firstMessage(FormData form, JsonObject reply) {
        store.logFirstMessage(account(form, "from_user").user_id, account(form, "to_user").user_id);
    }

    /**
     * GET_TOOL_GETTOPIC → TopicPayload: one group per topic title.
     */
    private void topics(FormData form, JsonObject reply) {
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, List<String>> topic : store.topics().entrySet()) {
            JsonArray lines = new JsonArray();
            topic.getValue().forEach(lines::add);
            JsonObject group = new JsonObject();
            group.addProperty("title", topic.getKey());
            group.add("list", lines);
            groups.add(group);
        }
        JsonObject data = new JsonObject();
        data.add("list", groups);
        reply.add("data", data);
    }

    /**
     * POST_TOOL_UPLOADPHOTOS: keeps the file part "file" → MediaFile whose base_url + origin is
     * where this server serves it (file_type 1 = image, 2 = other).
     */
    private void uploadPhotos(FormData form, JsonObject reply) {
        List<FormData.FilePart> parts = form.files.get("file");
        if (parts == null || parts.isEmpty()) {
            throw new Refusal(400, "no file");
        }
        FormData.FilePart part = parts.get(0);
        JsonObject data = new JsonObject();
        data.addProperty("base_url", "http://" + host + ":" + port + basePath + UPLOADS);
        data.addProperty("origin", store.storeUpload(part.filename, part.bytes));
        data.addProperty("file_type", String.valueOf(part.contentType).startsWith("image/") ? 1 : 2);
        reply.add("data", data);
    }

    private void download(HttpExchange exchange) throws IOException {
        try {
            byte[] bytes = store.upload(exchange.getRequestURI().getPath().substring((basePath + UPLOADS).length()));
            exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
            if (bytes != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * POST_GIFT_List → data.lists = [GiftInfo].
     */
    private void giftList(FormData form, JsonObject reply) {
        JsonArray list = new JsonArray();
        for (BackendStore.Gift gift : store.gifts()) {
            JsonObject o = new JsonObject();
            o.addProperty("gift_id", gift.gift_id);
            o.addProperty("name", gift.name);
            o.addProperty("price", gift.price);
            o.addProperty("url", gift.url);
            o.addProperty("url_file", gift.url_file);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("lists", list);
        reply.add("data", data);
    }

    /**
     * POST_TOOL_PREVIEWURL: url → ShareLinkItem titled with the link's host.
     */
    private void previewUrl(FormData form, JsonObject reply) {
        String url = form.text("url").trim();
        if (url.isEmpty()) {
            throw new Refusal(400, "url is empty");
        }
        String full = url.contains("://") ? url : "http://" + url;
        String title = URI.create(full.replace(" ", "%20")).getHost();
        JsonObject data = new JsonObject();
        data.addProperty("title", title == null ? url : title);
        data.addProperty("image", "");
        data.addProperty("url", full);
        reply.add("data", data);
    }

    // ---- reply shapes

    /**
     * The user's own record (model User).
     */
    private JsonObject userJson(BackendStore.Account a) {
        JsonArray photos = new JsonArray();
        for (String url : a.photos) {
            photos.add(mediaJson(url));
        }
        JsonObject o = new JsonObject();
        o.addProperty("user_id", a.user_id);
        o.addProperty("nickname", a.nickname);
        o.addProperty("avatar", a.avatar);
        o.addProperty("sex", a.sex);
        o.addProperty("age", String.valueOf(a.age));
        o.addProperty("birthday", a.birthday);
        o.addProperty("country", countryName(a.country_code));
        o.addProperty("country_code", a.country_code);
        o.addProperty("country_icon", "");
        o.addProperty("region", a.region);
        o.addProperty("introduction", a.introduction);
        o.addProperty("email", a.email);
        o.addProperty("phone_number", a.phone_number);
        o.add("photos", photos);
        o.addProperty("agora_rtm_token", a.agora_rtm_token);
        o.addProperty("diamond", a.diamond);
        o.addProperty("chat_card", a.chat_card);
        o.addProperty("video_card", a.video_card);
        o.addProperty("videocard", a.video_card);
        o.addProperty("match_card", a.match_card);
        o.addProperty("tycoon_level", String.valueOf(a.tycoon_level_int));
        o.addProperty("tycoon_level_int", a.tycoon_level_int);
        o.addProperty("is_vip", a.is_vip);
        o.addProperty("vip_icon", "");
        o.addProperty("is_pay_user", a.is_pay_user);
        o.addProperty("is_sh", a.is_sh);
        o.addProperty("is_zhubo", a.is_zhubo);
        o.addProperty("user_status", a.user_status);
        o.addProperty("referrer_uid", a.referrer_uid);
        o.addProperty("video_price", a.video_price);
        o.addProperty("register_time", a.register_time);
        return o;
    }

    /**
     * Another user as viewerId sees them (model UserProfile2).
     */
    private JsonObject profileJson(BackendStore.Account a, String viewerId) {
        boolean following = store.isFollowing(viewerId, a.user_id);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", a.user_id);
        o.addProperty("nickname", a.nickname);
        o.addProperty("avatar", a.avatar);
        o.addProperty("avatar_origin", a.avatar);
        o.addProperty("age", a.age);
        o.addProperty("sex", a.sex);
        o.addProperty("country", countryName(a.country_code));
        o.addProperty("country_icon", "");
        o.addProperty("region", a.region);
        o.addProperty("introduction", a.introduction);
        o.addProperty("online_status", store.isOnline(a) ? 1 : 0);
        o.addProperty("is_follow", following ? 2 : 1);
        o.addProperty("is_like", following ? 1 : 0);
        o.addProperty("follower", store.followerCount(a.user_id));
        o.addProperty("is_vip", a.is_vip);
        o.addProperty("vip_icon", "");
        o.addProperty("user_status", a.user_status);
        o.addProperty("user_type", a.is_zhubo);
        o.addProperty("register_time", a.register_time);
        o.addProperty("video", a.video);
        o.addProperty("video_url", a.video);
        o.addProperty("video_user", a.video);
        o.addProperty("video_cover", a.video_cover);
        o.addProperty("video_user_cover", a.video_cover);
        o.addProperty("video_price", String.valueOf(a.video_price));
        o.addProperty("total_image", a.photos.size());
        o.addProperty("room_id", "");
        o.addProperty("room_channel", "");
        return o;
    }

    private static JsonObject mediaJson(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("price", 0);
        o.addProperty("types", 1);
        o.addProperty("url", url);
        return o;
    }

    private static String countryName(String code) {
        return new Locale("", code).getDisplayCountry(Locale.ENGLISH);
    }

    private static <T> List<T> page(List<T> all, int page, int limit) {
        int from = Math.max(page - 1, 0) * Math.max(limit, 1);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(from + Math.max(limit, 1), all.size()));
    }
}
