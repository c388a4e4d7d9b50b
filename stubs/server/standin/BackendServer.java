/* Stands in for the app's backend: an HTTP server (JDK com.sun.net.httpserver) on loopback at the port of the api_base_url setting, answering the app's API in the envelope its parser reads, AES-encrypted as the app expects; it also sends the operators' pushes over RTM as the system account. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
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
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import javax.xml.parsers.DocumentBuilderFactory;

import io.agora.rtc.KickingRule;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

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
    private static final int FRIEND_PAGE_SIZE = 20;
    private static final int RANKING_SIZE = 50;
    private static final String TRAVEL_RESOURCE = "/xy.puk/resource.zip";
    private static final int VIDEO_PAGE_SIZE = 10;
    private static final int CALL_RECORD_PAGE_SIZE = 20;
    private static final String STATIC_HTML = "/static/html/";
    private static final String STATIC_UPLOAD = "/static/upload/";
    private static final int INCOME_PAGE_SIZE = 20;
    /**
     * The web pay page an order's pay_url opens (GET, ?order_no=).
     */
    private static final String PAY_PAGE = "/pay/page";
    /**
     * Where uploaded files are served, under the base path.
     */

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
        store.seedContent();
        endpoints.put("/story/getcategory", this::storyCategories);
        endpoints.put("/story/getstory", this::stories);
        endpoints.put("/story/myunlock", this::storiesUnlocked);
        endpoints.put("/story/mytraces", this::storyTraces);
        endpoints.put("/story/detail", this::storyDetail);
        endpoints.put("/story/islock", this::storyLock);
        endpoints.put("/story/unlock", this::unlockStory);
        endpoints.put("/game/list", this::games);
        endpoints.put("/game/order", this::gameOrders);
        endpoints.put("/game/info", this::gameInfo);
        endpoints.put("/game/config", this::gameConfig);
        endpoints.put("/moment/like", this::likeMoment);
        endpoints.put("/moment/getcomment", this::momentComments);
        endpoints.put("/moment/comment", this::commentMoment);
        endpoints.put("/moment/post", this::postMoment);
        endpoints.put("/moment/getcategory", this::meetingCategories);
        endpoints.put("/moment/getregion", this::meetingRegions);
        endpoints.put("/user/follow", this::follow);
        endpoints.put("/user/unfollow", this::unfollow);
        endpoints.put("/user/search", this::searchUser);
        endpoints.put("/user/uservideo", this::userVideos);
        endpoints.put("/user/getvideo", this::videos);
        endpoints.put("/send/gift", this::sendGift);
        endpoints.put("/statistic/online", this::onlineCount);
        endpoints.put("/video/match", this::videoMatch);
        endpoints.put("/user/gettags", this::tags);
        endpoints.put("/user/save_profile", this::saveProfile);
        endpoints.put("/user/savetags", this::saveTags);
        endpoints.put("/tool/uploadphotos", this::uploadPhoto);
        endpoints.put("/tool/save_image", this::saveImages);
        endpoints.put("/tool/sendsms", this::sendSms);
        endpoints.put("/tool/verifysms", this::verifySms);
        endpoints.put("/tool/task", this::tasks);
        endpoints.put("/user/checkin", this::checkIn);
        endpoints.put("/user/totalonlinetime", this::totalOnlineTime);
        endpoints.put("/user/onlinevideocard", this::onlineRewards);
        endpoints.put("/user/checkinonlinevideo", this::takeOnlineReward);
        endpoints.put("/user/inviteinfo", this::inviteInfo);
        endpoints.put("/recharge/inviteincomedetail", this::inviteIncome);
        endpoints.put("/log/feedback", this::feedback);
        endpoints.put("/video/callrecord", this::callRecords);
        store.setConfig("user_agreement", readString(xml, "api_base_url") + STATIC_HTML + "user_agreement.html");
        store.setConfig("privacy_policy", readString(xml, "api_base_url") + STATIC_HTML + "privacy_policy.html");
        // The app appends "shiyou=<device>&<model>&id=<user id>&name=<nickname>" to this address.
        store.setConfig("customer_service", readString(xml, "api_base_url") + STATIC_HTML + "customer_service.html?");
        endpoints.put("/log/chat", this::logChat);
        endpoints.put("/log/firstmessage", this::firstMessage);
        endpoints.put("/tool/gettopic", this::topics);
        endpoints.put("/gift/list", this::giftList);
        endpoints.put("/tool/previewurl", this::previewUrl);
        endpoints.put("/user/promote", this::promotedAnchors);
        endpoints.put("/user/getonlineanchor", this::onlineAnchors);
        endpoints.put("/user/assets", this::assets);
        endpoints.put("/tool/rtc_token", this::rtcToken);
        endpoints.put("/video/callinfo", this::callInfo);
        endpoints.put("/video/heartbeat", this::videoHeartbeat);
        endpoints.put("/video/tag", this::videoTags);
        endpoints.put("/video/comment", this::videoComment);
        endpoints.put("/fee/feetype2", this::products);
        endpoints.put("/recharge/rechargelog", this::rechargeLog);
        endpoints.put("/tool/getpaytype", this::payPlatforms);
        endpoints.put("/game/payment", this::webPayPlatforms);
        endpoints.put("/pay/create", this::createOrder);
        endpoints.put("/recharge/detail", this::orderStatus);
        endpoints.put("/recharge/gp", this::playPurchase);
        endpoints.put("/tool/pay_issue", this::payIssue);
        endpoints.put("/user/bank", this::bankAccount);
        endpoints.put("/user/bindbank", this::bindBank);
        endpoints.put("/anchor/withdrawinfo", this::withdrawInfo);
        endpoints.put("/recharge/withdrawbalance", this::withdraw);
        endpoints.put("/recharge/withdrawbalancehistory", this::withdrawals);
        endpoints.put("/recharge/exchangehistory", this::exchangeHistory);
        endpoints.put("/recharge/exchangediamond", this::exchangeForDiamonds);
        endpoints.put("/recharge/exchangegcoin", this::exchangeForBeans);
        endpoints.put("/user/getincome", this::incomes);
        endpoints.put("/user/getfriends", this::friends);
        endpoints.put("/user/followlist", this::followList);
        endpoints.put("/user/getfollowcount", this::followCount);
        endpoints.put("/user/friendtab", this::friendTabs);
        endpoints.put("/user/relation", this::relation);
        endpoints.put("/tool/report", this::report);
        endpoints.put("/user/view_photos", this::viewPhotos);
        endpoints.put("/video/getcomment", this::comments);
        endpoints.put("/user/getintimacy", this::intimacy);
        endpoints.put("/user/ranking", this::ranking);
        endpoints.put("/log/collect", this::logEvent);
        endpoints.put("/log/adjustdata", this::attribution);
        endpoints.put("/live/getcategory", this::liveCategories);
        endpoints.put("/room/getliveanchor", this::liveAnchors);
        endpoints.put("/room/getroominfo", this::liveRoomInfo);
        endpoints.put("/room/enterroom", this::enterLiveRoom);
        endpoints.put("/room/leaveroom", this::leaveLiveRoom);
        endpoints.put("/room/muteuser", this::muteUser);
        endpoints.put("/room/config", this::roomConfig);
        endpoints.put("/live/profile", this::liveProfile);
        endpoints.put("/anchor/anchoronline", this::anchorsOnline);
        endpoints.put("/live/gettipmenu", this::tipMenu);
        endpoints.put("/live/sendtipmenu", this::sendTip);
        endpoints.put("/promo/treasurebox", this::treasureBox);
        endpoints.put("/xy.puk/config", this::travelConfig);
        endpoints.put("/xy.puk/getResource", this::travelResource);
        endpoints.put("/xy.puk/start", this::travelStart);
        endpoints.put("/xy.puk/open", this::travelOpen);
        endpoints.put("/xy.puk/mai", this::travelBet);
        endpoints.put("/xy.puk/getGood", this::travelPots);
        endpoints.put("/xy.puk/history", this::travelHistory);
        endpoints.put("/xy.puk/buyer", this::travelLeaders);
        endpoints.put("/xy.puk/getBuyer", this::travelBettors);
        endpoints.put("/room/recent", this::recentRooms);
        endpoints.put("/room/myroom", this::myRooms);
        endpoints.put("/room/getmessage", this::roomMessages);
        endpoints.put("/room/createchannel", this::createChannel);
        endpoints.put("/room/updateroom", this::updateRoom);
        endpoints.put("/room/joinchannel", this::joinChannel);
        endpoints.put("/room/getinvitelink", this::inviteLink);
        endpoints.put("/room/search", this::searchRooms);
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
        server.createContext(TRAVEL_RESOURCE, this::travelResourceZip);
        server.start();
        startBilling();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            billing.shutdownNow();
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
            if (path.startsWith("/static/")) {
                serveStatic(exchange, path);
                return;
            }
            if (path.equals(PAY_PAGE)) {
                servePayPage(exchange);
                return;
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
            String text = reply.toString();
            if (!path.equals("/tool/uploadphotos")) {
                text = text.replace("\"" + STATIC_UPLOAD, "\"" + baseUrl() + STATIC_UPLOAD);
            }
            String iv = Aes.newIv();
            send(exchange, 200, iv, aes.encrypt(text, iv));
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
        data.add("user_info", friendJson(a, form.text("from_user")));
        data.add("gifts", gifts);
        reply.add("data", data);
    }

    /**
     * POST_ROOM_GETCHANNELDETAIL: channel_id, or the invite_code (or a link ending in it) →
     * ChannelInfo with its rooms by group.
     */
    private void channelDetail(FormData form, JsonObject reply) {
        BackendStore.Channel channel = form.text("invite_code").isEmpty() ? store.channel(form.number("channel_id", 0))
                : store.channelByInviteCode(inviteCodeOf(form));
        if (channel == null) {
            throw new Refusal(404, "no such channel");
        }
        reply.add("data", channelJson(channel));
    }

    private JsonObject channelJson(BackendStore.Channel channel) {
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
                o.addProperty("icon", channel.icon);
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
        data.addProperty("icon", channel.icon);
        data.addProperty("hot_tip", channel.hot_tip);
        data.addProperty("total_online", String.valueOf(online));
        data.addProperty("total_user", String.valueOf(store.users().size()));
        data.addProperty("invite_title", channel.invite_title);
        data.add("rooms", groups);
        return data;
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
            o.addProperty("comment", m.comments.size());
            o.add("comments", new JsonArray());
            o.addProperty("content", m.text);
            o.addProperty("title", m.title);
            o.addProperty("area", m.area);
            o.addProperty("category_name", store.meetingCategories().getOrDefault(m.category_id, ""));
            o.addProperty("create_at", m.create_at);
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
     * GET_USER_GETVIDEO → [Video]: every video the store's users have, numbered in turn (the
     * queue UserCache plays from).
     */
    private void videos(FormData form, JsonObject reply) {
        JsonArray list = new JsonArray();
        for (BackendStore.Account a : store.users()) {
            for (String url : a.videos) {
                JsonObject o = new JsonObject();
                o.addProperty("id", list.size() + 1);
                o.addProperty("url", url);
                list.add(o);
            }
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
        BackendStore.GiftSend sent = store.sendGift(from.user_id, to.user_id, gift.gift_id, number, System.currentTimeMillis());
        store.recordSpentOn(from.user_id, to.user_id, gift.price * number);
        JsonObject data = new JsonObject();
        data.addProperty("send_gift_id", sent.send_gift_id);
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

    // ---- profile set-up, the Mine tab and its pages

    public String baseUrl() {
        return "http://" + host + ":" + port + basePath;
    }

    private double rateInrToUsd() {
        return store.config().get("rate_inr_to_usd").getAsDouble();
    }

    /**
     * GET /static/html/<name>.html (rule and agreement pages) and /static/upload/<name> (uploaded
     * files).
     */
    private void serveStatic(HttpExchange exchange, String path) throws IOException {
        byte[] body = null;
        String type = "text/html; charset=utf-8";
        if (path.startsWith(STATIC_UPLOAD)) {
            body = store.uploaded(path.substring(STATIC_UPLOAD.length()));
            type = URLConnection.guessContentTypeFromName(path);
        } else if (path.startsWith(STATIC_HTML) && path.endsWith(".html")) {
            String html = page(path.substring(STATIC_HTML.length(), path.length() - 5));
            body = html == null ? null : html.getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            send(exchange, 404, null, "no such page: " + path);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The rule pages read the store's prices and rewards; null for a page that is not there.
     */
    private String page(String name) {
        StringBuilder p = new StringBuilder();
        switch (name) {
            case "rule_of_adjustment":
                p.append("<h3>Call price rules</h3><p>Anchors choose the price a caller pays per minute of video call:</p><ul>");
                for (JsonElement price : store.config().getAsJsonArray("video_price")) {
                    p.append("<li>").append(price.getAsInt()).append(" diamonds / minute</li>");
                }
                return p.append("</ul>").toString();
            case "rule_of_video_card":
            case "rule_of_match_card":
            case "rule_of_chat_card":
                int column = name.contains("video") ? 1 : name.contains("match") ? 2 : 3;
                String card = name.substring("rule_of_".length()).replace('_', ' ');
                p.append("<h3>").append(card).append("</h3><p>Cards are credited by the daily check-in:</p><ul>");
                for (int day = 0; day < BackendStore.CHECK_IN_REWARDS.length; day++) {
                    if (BackendStore.CHECK_IN_REWARDS[day][column] > 0) {
                        p.append("<li>day ").append(day + 1).append(": ").append(BackendStore.CHECK_IN_REWARDS[day][column]).append(" ").append(card).append("</li>");
                    }
                }
                if (column == 1) {
                    for (int[] reward : BackendStore.ONLINE_REWARDS) {
                        p.append("<li>").append(reward[0]).append(" h online in a day: ").append(reward[1]).append(" video card</li>");
                    }
                }
                return p.append("</ul>").toString();
            case "download":
                return store.latestVersionCode() == 0 ? "<h3>Download</h3><p>No newer version.</p>"
                        : "<h3>Download</h3><p><a href=\"" + store.latestVersionUrl() + "\">Version " + store.latestVersionName() + "</a></p>";
            case "user_agreement":
                return "<h3>User Agreement</h3><p>By using the app you agree to treat other users with respect.</p>";
            case "privacy_policy":
                return "<h3>Privacy Policy</h3><p>Your profile, photos and calls are kept to run the service.</p>";
            case "customer_service":
                return "<h3>Customer Service</h3><p>Tell us what went wrong through Setting &gt; Feedback.</p>";
            default:
                return null;
        }
    }

    /**
     * POST_USER_GETTAGS → [TagItem].
     */
    private void tags(FormData form, JsonObject reply) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < BackendStore.TAGS.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(i + 1));
            o.addProperty("title", BackendStore.TAGS[i]);
            list.add(o);
        }
        reply.add("data", list);
    }

    private void saveProfile(FormData form, JsonObject reply) {
        Map<String, String> fields = new LinkedHashMap<>(form.fields);
        store.saveProfile(account(form, "user_id").user_id, fields);
    }

    private void saveTags(FormData form, JsonObject reply) {
        store.saveFavouriteTags(account(form, "user_id").user_id, form.text("tag_id"));
    }

    /**
     * POST_TOOL_UPLOADPHOTOS: file → MediaFile {base_url, origin, file_type}: origin is the path
     * the file is kept under (base_url + origin its URL); a path the app saves with it is kept as
     * sent and answered as a URL.
     */
    private void uploadPhoto(FormData form, JsonObject reply) {
        List<FormData.FilePart> files = form.files.get("file");
        if (files == null || files.isEmpty() || files.get(0).bytes.length == 0) {
            throw new Refusal(400, "no file");
        }
        String name = store.upload(files.get(0).filename, files.get(0).bytes);
        JsonObject data = new JsonObject();
        data.addProperty("base_url", baseUrl());
        data.addProperty("origin", STATIC_UPLOAD + name);
        data.addProperty("file_type", 1);
        reply.add("data", data);
    }

    /**
     * POST_TOOL_SAVE_IMAGE: images = JSON array of uploaded URLs.
     */
    private void saveImages(FormData form, JsonObject reply) {
        List<String> urls = new ArrayList<>();
        try {
            for (JsonElement url : JsonParser.parseString(form.text("images")).getAsJsonArray()) {
                urls.add(url.getAsString());
            }
        } catch (RuntimeException e) {
            throw new Refusal(400, "images is not a JSON array");
        }
        store.saveImages(account(form, "user_id").user_id, urls);
    }

    private void sendSms(FormData form, JsonObject reply) {
        store.sendSms(account(form, "user_id").user_id, form.text("phone_country"), form.text("phone_number"));
    }

    private void verifySms(FormData form, JsonObject reply) {
        store.verifySms(account(form, "user_id").user_id, form.text("phone_country"), form.text("phone_number"), form.text("code"));
    }

    /**
     * POST_TOOL_TASK: types 1 = daily tasks, 2 = first-time tasks → [Task], progress from the
     * store.
     */
    private void tasks(FormData form, JsonObject reply) {
        BackendStore.Account a = account(form, "user_id");
        JsonArray list = new JsonArray();
        if (form.number("types", 1) == 1) {
            boolean checkedIn = java.time.LocalDate.now().toString().equals(a.last_check_in);
            int[] next = BackendStore.CHECK_IN_REWARDS[checkedIn ? a.check_in_streak - 1 : a.check_in_streak % 7];
            list.add(task("Daily check-in", "Check in once a day, 7 days in a row", checkedIn ? "Done today" : "",
                    checkedIn ? 1 : 0, rewardHtml(next), "user_check_in"));
            int hours = BackendStore.ONLINE_REWARDS[0][0];
            list.add(task("Stay online", "Be online " + hours + " h today", "",
                    Math.min(1f, store.onlineSeconds(a.user_id) / (hours * 3600f)), rewardHtml(new int[]{0, BackendStore.ONLINE_REWARDS[0][1], 0, 0}), "home_hot"));
        } else {
            list.add(task("Upload your avatar", "A real photo gets more calls", "", a.avatar.isEmpty() ? 0 : 1,
                    rewardHtml(new int[]{0, 0, 1, 0}), "user_upload_avatar"));
            list.add(task("Invite a friend", "Share your invite link", "", store.referrals(a.user_id).isEmpty() ? 0 : 1,
                    rewardHtml(new int[]{0, 1, 0, 0}), "user_ref"));
            boolean posted = false;
            for (BackendStore.Moment m : store.moments()) {
                posted |= m.user_id.equals(a.user_id);
            }
            list.add(task("Post a moment", "Say hi to everyone", "", posted ? 1 : 0, rewardHtml(new int[]{0, 0, 0, 1}), "moment_post"));
        }
        reply.add("data", list);
    }

    private static JsonObject task(String title1, String title2, String title3, float progress, String aware, String action) {
        JsonObject o = new JsonObject();
        o.addProperty("title1", title1);
        o.addProperty("title2", title2);
        o.addProperty("title3", title3);
        o.addProperty("progress", progress);
        o.addProperty("aware", aware);
        o.addProperty("action", action);
        return o;
    }

    /**
     * {diamond, video_card, match_card, chat_card} as the HTML the app draws with icons.
     */
    private static String rewardHtml(int[] reward) {
        String[] icons = {"diamond", "video_card", "match_card", "chat_card"};
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < icons.length; i++) {
            if (reward[i] > 0) {
                html.append("+").append(reward[i]).append("<img src=\"").append(icons[i]).append("\"/> ");
            }
        }
        return html.toString().trim();
    }

    /**
     * GET_USER_CHECKIN → CardInventory of what the day credited.
     */
    private void checkIn(FormData form, JsonObject reply) {
        int[] reward = store.checkIn(account(form, "user_id").user_id);
        JsonObject data = new JsonObject();
        data.addProperty("diamond", reward[0]);
        data.addProperty("video_card", reward[1]);
        data.addProperty("match_card", reward[2]);
        data.addProperty("chat_card", reward[3]);
        reply.add("data", data);
    }

    private void totalOnlineTime(FormData form, JsonObject reply) {
        JsonObject data = new JsonObject();
        data.addProperty("total_online_time", store.onlineSeconds(account(form, "user_id").user_id));
        reply.add("data", data);
    }

    /**
     * POST_USER_ONLINEVIDEOCARD → data.list = [CallQuota {hour, number, able}].
     */
    private void onlineRewards(FormData form, JsonObject reply) {
        String userId = account(form, "user_id").user_id;
        JsonArray list = new JsonArray();
        for (int i = 0; i < BackendStore.ONLINE_REWARDS.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("hour", BackendStore.ONLINE_REWARDS[i][0]);
            o.addProperty("number", BackendStore.ONLINE_REWARDS[i][1]);
            o.addProperty("able", store.onlineRewardState(userId, i + 1));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        reply.add("data", data);
    }

    private void takeOnlineReward(FormData form, JsonObject reply) {
        store.takeOnlineReward(account(form, "user_id").user_id, form.number("index", 0));
    }

    /**
     * POST_USER_INVITEINFO → data.invite_title (HTML) with the user's code.
     */
    private void inviteInfo(FormData form, JsonObject reply) {
        BackendStore.Account a = account(form, "user_id");
        JsonObject data = new JsonObject();
        data.addProperty("invite_title", "Invite friends with your code <b>" + a.user_id + "</b>: "
                + store.referrals(a.user_id).size() + " joined so far");
        reply.add("data", data);
    }

    /**
     * POST_RECHARGE_INVITEINCOMEDETAIL → IncomeRecord: today's joins and income, one row per
     * referral.
     */
    private void inviteIncome(FormData form, JsonObject reply) {
        String userId = account(form, "user_id").user_id;
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        List<BackendStore.Account> referrals = store.referrals(userId);
        int joinedToday = 0;
        JsonArray list = new JsonArray();
        for (BackendStore.Account r : referrals) {
            joinedToday += r.referred_at >= today ? 1 : 0;
            double income = store.inviteIncome(userId, r.user_id, 0);
            JsonObject o = new JsonObject();
            o.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date(r.referred_at * 1000)));
            o.addProperty("from_user_id", r.user_id);
            o.addProperty("income", String.format(Locale.US, "%.2f", income));
            o.addProperty("income_usd", String.format(Locale.US, "%.2f", income * rateInrToUsd()));
            list.add(o);
        }
        JsonObject todayIncome = new JsonObject();
        todayIncome.addProperty("invite", String.valueOf(joinedToday));
        todayIncome.addProperty("income", String.format(Locale.US, "%.2f", store.inviteIncome(userId, null, today)));
        JsonObject data = new JsonObject();
        data.add("today", todayIncome);
        data.add("list", list);
        reply.add("data", data);
    }

    private void feedback(FormData form, JsonObject reply) {
        store.addFeedback(account(form, "user_id").user_id, form.text("content"));
    }

    /**
     * POST_VIDEO_CALLRECORD: the user's calls, newest first, a page at a time → [CallRecord2]
     * naming the other side.
     */
    private void callRecords(FormData form, JsonObject reply) {
        String userId = account(form, "user_id").user_id;
        JsonArray list = new JsonArray();
        for (BackendStore.CallLog call : page(store.callsOf(userId), form.number("page", 1), CALL_RECORD_PAGE_SIZE)) {
            BackendStore.Account other = store.user(call.from_user.equals(userId) ? call.to_user : call.from_user);
            JsonObject o = new JsonObject();
            o.addProperty("user_id", other == null ? "" : other.user_id);
            o.addProperty("nickname", other == null ? "" : other.nickname);
            o.addProperty("start_time", call.start_time);
            o.addProperty("duration", call.duration);
            list.add(o);
        }
        reply.add("data", list);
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

    // ---- one-to-one video calls

    private ScheduledExecutorService billing;

    /**
     * The billing clock: every 200 ms the store charges the connected calls; a call whose caller
     * cannot pay the next minute ends, and both sides are banned from its RTC channel.
     */
    private void startBilling() {
        billing = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-billing");
            t.setDaemon(true);
            return t;
        });
        billing.scheduleWithFixedDelay(() -> {
            for (BackendStore.VideoCall call : store.settleVideoCalls()) {
                KickingRule.ban(call.channel, Integer.parseInt(call.from_user));
                KickingRule.ban(call.channel, Integer.parseInt(call.to_user));
            }
        }, 200, 200, TimeUnit.MILLISECONDS);
    }

    private List<BackendStore.Account> onlineAnchors(String except) {
        List<BackendStore.Account> found = new ArrayList<>();
        for (BackendStore.Account a : store.users()) {
            if (a.is_zhubo == 1 && !a.user_id.equals(except) && store.isOnline(a) && !store.inVideoCall(a.user_id)) {
                found.add(a);
            }
        }
        return found;
    }

    /**
     * POST_USER_PROMOTE → NearbyResult: the anchors online and free.
     */
    private void promotedAnchors(FormData form, JsonObject reply) {
        JsonArray users = new JsonArray();
        for (BackendStore.Account a : onlineAnchors(null)) {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", a.user_id);
            o.addProperty("nickname", a.nickname);
            o.addProperty("avatar", a.avatar);
            o.addProperty("icon", "");
            o.addProperty("online_status", 1);
            o.addProperty("room_id", "");
            o.addProperty("url", a.video);
            o.addProperty("distance", 0);
            users.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("user", users);
        data.add("game", new JsonArray());
        reply.add("data", data);
    }

    /**
     * POST_USER_GETONLINEANCHOR: peer → user_ids of the other anchors online and free.
     */
    private void onlineAnchors(FormData form, JsonObject reply) {
        JsonArray ids = new JsonArray();
        for (BackendStore.Account a : onlineAnchors(form.text("peer"))) {
            ids.add(a.user_id);
        }
        JsonObject data = new JsonObject();
        data.add("user_ids", ids);
        reply.add("data", data);
    }

    // ---- wallet: recharge (J24), withdraw and exchange (J25)

    private static String money(double value) {
        return java.math.BigDecimal.valueOf(value).setScale(2, java.math.RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }

    /**
     * GET /pay/page?order_no=: the pay platform's page for the order, with its amount and whether
     * it is paid yet.
     */
    private void servePayPage(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String orderNo = query == null ? "" : query.replaceFirst("^.*order_no=([^&]*).*$", "$1");
        String html;
        synchronized (store) {
            BackendStore.Order order = store.order(orderNo);
            if (order == null) {
                send(exchange, 404, null, "no such order: " + orderNo);
                return;
            }
            html = "<html><body><h3>" + order.platform.name + "</h3><p>Order " + order.order_no + ": pay ₹" + order.price
                    + "</p><p>" + (order.status == 2 ? "Paid" : "Waiting for payment") + "</p></body></html>";
        }
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * GET_FEE_FEETYPE2: template_id → [RechargeProduct] (3 diamonds, 4 and 5 VIP).
     */
    private void products(FormData form, JsonObject reply) {
        JsonArray list = new JsonArray();
        for (BackendStore.Product p : store.products(form.number("template_id", 0))) {
            boolean vip = p.kind == BackendStore.KIND_VIP;
            String what = vip ? p.amount + " days VIP" : String.valueOf(p.amount);
            JsonObject o = new JsonObject();
            o.addProperty("fee_type_id", p.fee_type_id);
            o.addProperty("types", p.kind);
            o.addProperty("amount", p.amount);
            o.addProperty("gift_amount", p.gift_amount);
            o.addProperty("gift_type", p.gift_amount > 0 ? 1 : 0);
            o.addProperty("gift_desc", p.gift_amount > 0 ? "+" + p.gift_amount + " free" : "");
            o.addProperty("money", String.valueOf(p.price));
            o.addProperty("symbol", "₹");
            o.addProperty("symbol_money", "₹" + p.price);
            o.addProperty("money_reference", String.valueOf(p.price));
            o.addProperty("fee_desc", what);
            o.addProperty("pay_desc", what);
            o.addProperty("subtitle", what);
            o.addProperty("title1", String.valueOf(p.amount));
            o.addProperty("title2", vip ? "days" : "Diamonds");
            o.addProperty("title3", "");
            o.addProperty("title4", "₹" + p.price);
            o.addProperty("gp_product_id", p.gp_product_id);
            o.addProperty("gp_product_type", vip ? 2 : 1);
            o.addProperty("recommend", p.recommend);
            list.add(o);
        }
        reply.add("data", list);
    }

    /**
     * POST_RECHARGE_RECHARGELOG: with user_id, a page of the user's orders of any state; without,
     * the latest paid orders of everyone, types 2 = diamonds and VIP, 5 = coins → [PaymentRecord].
     */
    private void rechargeLog(FormData form, JsonObject reply) {
        String userId = form.text("user_id");
        int limit = form.number("limit", 20);
        List<BackendStore.Order> found = userId.isEmpty()
                ? store.orders(null, true, form.number("types", 2) == 5 ? new int[]{BackendStore.KIND_COIN} : new int[]{BackendStore.KIND_DIAMOND, BackendStore.KIND_VIP})
                : store.orders(account(form, "user_id").user_id, false);
        JsonArray list = new JsonArray();
        for (BackendStore.Order order : page(found, form.number("page", 1), limit)) {
            BackendStore.Account a = store.user(order.user_id);
            JsonObject o = new JsonObject();
            o.addProperty("order_no", order.order_no);
            o.addProperty("trade_no", order.trade_no);
            o.addProperty("nickname", a.nickname);
            o.addProperty("avatar", a.avatar);
            o.addProperty("amount", String.valueOf(order.amount));
            o.addProperty("price", String.valueOf(order.price));
            o.addProperty("currency", "INR");
            o.addProperty("pay_platform", order.platform.name);
            o.addProperty("status", order.status);
            o.addProperty("create_time", order.create_time);
            list.add(o);
        }
        reply.add("data", list);
    }

    private static JsonArray platformsJson(List<BackendStore.PayPlatform> platforms, boolean webOnly) {
        JsonArray list = new JsonArray();
        for (BackendStore.PayPlatform p : platforms) {
            if (!webOnly || !"GooglePlay".equals(p.pay_platform)) {
                JsonObject o = new JsonObject();
                o.addProperty("pay_platform_id", p.pay_platform_id);
                o.addProperty("name", p.name);
                o.addProperty("pay_platform", p.pay_platform);
                o.addProperty("icon", "");
                o.addProperty("types", p.open_type);
                list.add(o);
            }
        }
        return list;
    }

    /**
     * POST_TOOL_GETPAYTYPE → [PayPlatformInfo], Google Play among them.
     */
    private void payPlatforms(FormData form, JsonObject reply) {
        reply.add("data", platformsJson(store.payPlatforms(), false));
    }

    /**
     * GET_GAME_PAYMENT (the coin recharge popup pays on the web only) → [PayPlatformInfo].
     */
    private void webPayPlatforms(FormData form, JsonObject reply) {
        account(form, "user_id");
        reply.add("data", platformsJson(store.payPlatforms(), true));
    }

    /**
     * POST_PAY_CREATE: an unpaid order of fee_type_id (coins: "60" with recharge_amount) on
     * pay_platform_id → {order_no, pay_url (this server's pay page; "" for Google Play), open_type}.
     */
    private void createOrder(FormData form, JsonObject reply) {
        BackendStore.Order order = store.createOrder(account(form, "user_id").user_id, form.text("fee_type_id"),
                form.number("pay_platform_id", 0), form.number("recharge_amount", 0), form.text("remark"), form.text("from_user"));
        boolean web = !"GooglePlay".equals(order.platform.pay_platform);
        JsonObject data = new JsonObject();
        data.addProperty("order_no", order.order_no);
        data.addProperty("pay_url", web ? baseUrl() + PAY_PAGE + "?order_no=" + order.order_no : "");
        data.addProperty("open_type", order.platform.open_type);
        reply.add("data", data);
    }

    /**
     * POST_RECHARGE_DETAIL: order_no of user_id → {status} (1 waiting, 2 paid).
     */
    private void orderStatus(FormData form, JsonObject reply) {
        BackendStore.Order order = store.order(form.text("order_no"));
        if (order == null || !order.user_id.equals(form.text("user_id"))) {
            throw new Refusal(404, "no such order");
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", order.status);
        reply.add("data", data);
    }

    /**
     * POST_RECHARGE_GP: purchase = the Play purchase JSON; credits its product once.
     */
    private void playPurchase(FormData form, JsonObject reply) {
        String userId = account(form, "user_id").user_id;
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(form.text("purchase")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(400, "purchase is not a JSON object");
        }
        store.creditPlayPurchase(userId, purchase);
    }

    /**
     * POST_TOOL_PAY_ISSUE: user_id, type_id, message are kept.
     */
    private void payIssue(FormData form, JsonObject reply) {
        store.addPayIssue(account(form, "user_id").user_id, form.text("type_id"), form.text("message"));
    }

    /**
     * GET_USER_BANK: the bound account stands under "default" in "data"; no key when none is
     * bound.
     */
    private void bankAccount(FormData form, JsonObject reply) {
        BackendStore.BankAccount b = store.bankAccount(account(form, "user_id").user_id);
        if (b != null) {
            JsonObject o = new JsonObject();
            o.addProperty("bank_type", b.bank_type);
            o.addProperty("actual_name", b.actual_name);
            o.addProperty("address", b.address);
            o.addProperty("bank_code", b.bank_code);
            JsonObject data = new JsonObject();
            data.add("default", o);
            reply.add("data", data);
        }
    }

    /**
     * GET_USER_BINDBANK: bank_type (1 UPI, 2 bank, 3 PayPal), actual_name, address, bank_code.
     */
    private void bindBank(FormData form, JsonObject reply) {
        store.bindBank(account(form, "user_id").user_id, form.number("bank_type", 0), form.text("actual_name"),
                form.text("address"), form.text("bank_code"));
    }

    /**
     * POST_ANCHOR_WITHDRAWINFO → IncomeSummary: the earnings in dollars and how far they fill the
     * withdraw goal.
     */
    private void withdrawInfo(FormData form, JsonObject reply) {
        double usd = store.earningsUsd(account(form, "user_id").user_id);
        JsonObject data = new JsonObject();
        data.addProperty("earning", usd / BackendStore.WITHDRAW_GOAL_USD);
        data.addProperty("gold_bean_usd", String.format(Locale.US, "%.2f", usd));
        data.addProperty("instruction", "Earnings of $" + money(BackendStore.WITHDRAW_GOAL_USD)
                + " or more can be withdrawn; $" + BackendStore.USD_PER_DIAMOND + " buys a diamond.");
        data.addProperty("next_bill_date", java.time.LocalDate.now().with(java.time.temporal.TemporalAdjusters.next(java.time.DayOfWeek.MONDAY)).toString());
        reply.add("data", data);
    }

    /**
     * POST_RECHARGE_WITHDRAWBALANCE: amount rupees from the earnings to the bound account.
     */
    private void withdraw(FormData form, JsonObject reply) {
        store.withdraw(account(form, "user_id").user_id, form.text("amount"));
    }

    /**
     * POST_RECHARGE_WITHDRAWBALANCEHISTORY → [WithdrawRecord], newest first.
     */
    private void withdrawals(FormData form, JsonObject reply) {
        JsonArray list = new JsonArray();
        for (BackendStore.Withdrawal w : store.withdrawals(account(form, "user_id").user_id)) {
            JsonObject o = new JsonObject();
            o.addProperty("create_at", w.create_at);
            o.addProperty("amount", money(w.amount));
            o.addProperty("amount_fee", money(w.fee));
            o.addProperty("amount_real", money(w.amount - w.fee));
            o.addProperty("status", w.status);
            o.addProperty("actual_name", w.account.actual_name);
            o.addProperty("address", w.account.address);
            list.add(o);
        }
        reply.add("data", list);
    }

    /**
     * POST_RECHARGE_EXCHANGEHISTORY → [AmountRecord] (amount1 dollars, amount2 diamonds).
     */
    private void exchangeHistory(FormData form, JsonObject reply) {
        JsonArray list = new JsonArray();
        for (BackendStore.Exchange e : store.exchanges(account(form, "user_id").user_id)) {
            JsonObject o = new JsonObject();
            o.addProperty("amount1", money(e.usd));
            o.addProperty("amount2", String.valueOf(e.diamonds));
            o.addProperty("create_at", e.create_at);
            list.add(o);
        }
        reply.add("data", list);
    }

    /**
     * /recharge/exchangediamond: amount = dollars of earnings → diamonds.
     */
    private void exchangeForDiamonds(FormData form, JsonObject reply) {
        double usd;
        try {
            usd = Double.parseDouble(form.text("amount").trim());
        } catch (NumberFormatException e) {
            throw new Refusal(400, "The amount is not a number");
        }
        store.exchangeForDiamonds(account(form, "user_id").user_id, usd);
    }

    /**
     * POST_RECHARGE_EXCHANGEGCOIN: amount = diamonds → gold beans.
     */
    private void exchangeForBeans(FormData form, JsonObject reply) {
        store.exchangeDiamondsForBeans(account(form, "user_id").user_id, form.number("amount", 0));
    }

    /**
     * POST_USER_GETINCOME: a page of the user's income → [Income].
     */
    private void incomes(FormData form, JsonObject reply) {
        JsonArray list = new JsonArray();
        for (BackendStore.Income i : page(store.incomes(account(form, "user_id").user_id), form.number("page", 1), INCOME_PAGE_SIZE)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i.id);
            o.addProperty("create_at", i.create_at);
            o.addProperty("status", i.status);
            o.addProperty("types_money", "+" + money(i.beans));
            list.add(o);
        }
        reply.add("data", list);
    }

    /**
     * POST_USER_ASSETS → WalletBalance.
     */
    private void assets(FormData form, JsonObject reply) {
        BackendStore.Account a = account(form, "user_id");
        JsonObject data = new JsonObject();
        data.addProperty("diamond", a.diamond);
        data.addProperty("gold_bean", money(a.gold_bean));
        data.add("user_info", userJson(a));
        reply.add("data", data);
    }

    /**
     * POST_TOOL_RTC_TOKEN: from_user, channel_name → RtcToken, one per user and channel.
     */
    private void rtcToken(FormData form, JsonObject reply) {
        String channel = form.text("channel_name");
        if (channel.isEmpty()) {
            throw new Refusal(400, "channel_name is empty");
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", store.rtcToken(account(form, "from_user").user_id, channel));
        reply.add("data", data);
    }

    private BackendStore.VideoCall videoCall(String callId) {
        BackendStore.VideoCall call = store.videoCall(callId);
        if (call == null) {
            throw new Refusal(404, "no such call");
        }
        return call;
    }

    /**
     * POST_VIDEO_CALLINFO: user_id, call_id → ChargeInfo: the caller's diamonds and the seconds
     * they pay for.
     */
    private void callInfo(FormData form, JsonObject reply) {
        BackendStore.VideoCall call = videoCall(form.text("call_id"));
        account(form, "user_id");
        JsonObject data = new JsonObject();
        data.addProperty("max_sec", store.maxCallSeconds(call));
        data.addProperty("diamond", store.user(call.from_user).diamond);
        reply.add("data", data);
    }

    /**
     * POST_VIDEO_HEARTBEAT: param = CallRecord JSON, kept with its call.
     */
    private void videoHeartbeat(FormData form, JsonObject reply) {
        JsonObject record;
        try {
            record = JsonParser.parseString(form.text("param")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(400, "param is not a CallRecord");
        }
        JsonElement status = record.get("status");
        store.videoHeartbeat(record.has("call_id") ? record.get("call_id").getAsString() : "", record.toString(),
                status == null ? 0 : status.getAsInt());
    }

    // ---- profiles, contacts, rankings

    /**
     * POST_USER_GETFRIENDS: a page of the user's friend tab (see BackendStore.friends) → [Friend].
     */
    private void friends(FormData form, JsonObject reply) {
        String userId = account(form, "user_id").user_id;
        List<BackendStore.Account> found = store.friends(userId, form.text("tab"));
        if (found == null) {
            throw new Refusal(400, "no such tab");
        }
        JsonArray list = new JsonArray();
        for (BackendStore.Account a : page(found, form.number("page", 1), FRIEND_PAGE_SIZE)) {
            list.add(friendJson(a, userId));
        }
        reply.add("data", list);
    }

    /**
     * GET_USER_FOLLOWLIST: a page of the users the user follows → [UserProfile2].
     */
    private void followList(FormData form, JsonObject reply) {
        String userId = account(form, "user_id").user_id;
        JsonArray list = new JsonArray();
        for (BackendStore.Account a : page(store.friends(userId, "follow"), form.number("page", 1), FRIEND_PAGE_SIZE)) {
            list.add(profileJson(a, userId));
        }
        reply.add("data", list);
    }

    /**
     * GET_USER_GETFOLLOWCOUNT: how many follow the user unanswered (the "fans2" tab).
     */
    private void followCount(FormData form, JsonObject reply) {
        JsonObject data = new JsonObject();
        data.addProperty("total", store.friends(account(form, "user_id").user_id, "fans2").size());
        reply.add("data", data);
    }

    /**
     * GET_USER_FRIENDTAB: the friend tabs POST_USER_GETFRIENDS serves → [TabTitle].
     */
    private void friendTabs(FormData form, JsonObject reply) {
        JsonArray list = new JsonArray();
        String[][] tabs = {{"", "Friends"}, {"follow", "Following"}, {"fans2", "Fans"}, {"intimacy", "Intimate"}};
        for (String[] tab : tabs) {
            JsonObject o = new JsonObject();
            o.addProperty("tab", tab[0]);
            o.addProperty("title", tab[1]);
            list.add(o);
        }
        reply.add("data", list);
    }

    /**
     * POST_USER_RELATION: relation -1 sets remark_name (refused when empty), 2 blocks, 0 unblocks.
     */
    private void relation(FormData form, JsonObject reply) {
        String from = account(form, "from_user").user_id;
        String to = account(form, "to_user").user_id;
        int relation = form.number("relation", Integer.MIN_VALUE);
        if (relation == -1) {
            String name = form.text("remark_name").trim();
            if (name.isEmpty()) {
                throw new Refusal(400, "remark name is empty");
            }
            store.setRemark(from, to, name);
        } else if (relation == 0 || relation == 2) {
            store.setRelation(from, to, relation);
        } else {
            throw new Refusal(400, "no such relation");
        }
    }

    private void report(FormData form, JsonObject reply) {
        store.report(account(form, "from_user").user_id, account(form, "to_user").user_id, form.text("reason"));
    }

    /**
     * …/user/view_photos: a page of to_user's photos → [PaidMedia].
     */
    private void viewPhotos(FormData form, JsonObject reply) {
        JsonArray list = new JsonArray();
        for (String url : page(account(form, "to_user").photos, form.number("page", 1), FRIEND_PAGE_SIZE)) {
            list.add(mediaJson(url));
        }
        reply.add("data", list);
    }

    /**
     * POST_VIDEO_GETCOMMENT: the comments left on user_id and their tags → CommentInfo.
     */
    private void comments(FormData form, JsonObject reply) {
        JsonArray list = new JsonArray();
        JsonArray tags = new JsonArray();
        for (BackendStore.Comment c : store.comments(account(form, "user_id").user_id)) {
            JsonObject o = new JsonObject();
            o.addProperty("avatar", "");
            o.addProperty("nickname", "");
            o.addProperty("content", c.content);
            list.add(o);
            for (String tag : c.tags) {
                if (!tags.contains(new JsonPrimitive(tag))) {
                    tags.add(tag);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("comment", list);
        data.add("tags", tags);
        reply.add("data", data);
    }

    /**
     * POST_VIDEO_TAG → [VideoTag].
     */
    private void videoTags(FormData form, JsonObject reply) {
        JsonArray list = new JsonArray();
        String[] titles = store.videoTags();
        for (int i = 0; i < titles.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("video_tag_id", i + 1);
            o.addProperty("title", titles[i]);
            list.add(o);
        }
        reply.add("data", list);
    }

    /**
     * POST_VIDEO_COMMENT: content, video_tag_id = tag titles joined by commas, on video_id: the
     * call after a call (its rating), else the user (a comment on the profile).
     */
    private void videoComment(FormData form, JsonObject reply) {
        if (store.videoCall(form.text("video_id")) != null) {
            store.commentVideoCall(form.text("video_id"), form.text("content"), form.text("video_tag_id"));
            return;
        }
        List<String> tags = new ArrayList<>();
        for (String tag : form.text("video_tag_id").split(",")) {
            if (!tag.trim().isEmpty()) {
                tags.add(tag.trim());
            }
        }
        store.addComment(account(form, "video_id").user_id, form.text("content"), tags);
    }

    /**
     * GET_USER_GETINTIMACY: the pair's intimacy and the privileges it unlocks (config
     * chat_pic_intimate, video_need_intimate) → IntimacyInfo.
     */
    private void intimacy(FormData form, JsonObject reply) {
        int intimacy = store.intimacy(account(form, "from_user").user_id, account(form, "to_user").user_id);
        JsonObject config = store.config();
        String[][] privileges = {{"chat_pic_intimate", "Send pictures in chat"}, {"video_need_intimate", "Video call"}};
        JsonArray unlocked = new JsonArray();
        String next = "All privileges unlocked";
        for (String[] p : privileges) {
            int need = config.has(p[0]) ? config.get(p[0]).getAsInt() : 0;
            if (intimacy >= need) {
                unlocked.add(p[1]);
            } else if (next.startsWith("All")) {
                next = (need - intimacy) + " more to unlock: " + p[1];
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("title1", "Intimacy " + intimacy);
        data.addProperty("title2", "Level " + unlocked.size());
        data.addProperty("title3", next);
        data.addProperty("title4", "Gifts raise intimacy");
        data.add("privilege", unlocked);
        reply.add("data", data);
    }

    /**
     * GET_USER_RANKING: type 3 = gold beans earned, 4 = diamonds spent, in gifts; period 2 = the
     * last 7 days, 3 = the last 30 → data.list = [Friend] with total, the most first.
     */
    private void ranking(FormData form, JsonObject reply) {
        int type = form.number("type", 0);
        int period = form.number("period", 0);
        if (type != 3 && type != 4 || period != 2 && period != 3) {
            throw new Refusal(400, "no such ranking");
        }
        long since = System.currentTimeMillis() - (period == 2 ? 7 : 30) * 24L * 3600 * 1000;
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : store.ranking(type == 3, since).entrySet()) {
            JsonObject o = friendJson(store.user(e.getKey()), "");
            o.addProperty("total", String.valueOf(e.getValue()));
            list.add(o);
            if (list.size() == RANKING_SIZE) {
                break;
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        reply.add("data", data);
    }

    // ---- live anchors and the live room (J16, J17)

    /**
     * POST_LIVE_GETCATEGORY → {group: [TabItem]} in the order the categories were added.
     */
    private void liveCategories(FormData form, JsonObject reply) {
        JsonObject data = new JsonObject();
        for (BackendStore.LiveCategory c : store.liveCategories()) {
            if (!data.has(c.group)) {
                data.add(c.group, new JsonArray());
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("name", c.name);
            o.addProperty("tab", c.tab);
            o.addProperty("icon", c.icon);
            o.addProperty("need_pay", c.need_pay);
            data.getAsJsonArray(c.group).add(o);
        }
        reply.add("data", data);
    }

    /**
     * POST_ROOM_GETLIVEANCHOR: tab 1 hot (live rooms, most viewers first), 2 recommend (live,
     * most followed first), 3 the anchors the user follows, 4 the rooms the user entered (latest
     * first), 5 the anchors the user spent most on, 6 live anchors of country_code or, with
     * order_by=2, the newest anchors; any other tab is a category's → [UserProfile].
     */
    private void liveAnchors(FormData form, JsonObject reply) {
        String viewer = account(form, "user_id").user_id;
        String tab = form.text("tab");
        List<BackendStore.LiveRoom> found = new ArrayList<>();
        List<BackendStore.LiveRoom> rooms = store.liveRooms();
        if (tab.equals("3")) {
            for (BackendStore.LiveRoom r : rooms) {
                if (store.isFollowing(viewer, r.anchor_id)) {
                    found.add(r);
                }
            }
            found.sort((x, y) -> Boolean.compare(y.live, x.live));
        } else if (tab.equals("4")) {
            for (String roomId : store.roomRecord(viewer)) {
                found.add(store.liveRoom(roomId));
            }
        } else if (tab.equals("5")) {
            Map<String, Integer> spent = store.spentOn(viewer);
            for (BackendStore.LiveRoom r : rooms) {
                if (spent.containsKey(r.anchor_id)) {
                    found.add(r);
                }
            }
            found.sort((x, y) -> spent.get(y.anchor_id) - spent.get(x.anchor_id));
        } else {
            String country = form.text("country_code");
            for (BackendStore.LiveRoom r : rooms) {
                BackendStore.Account anchor = store.user(r.anchor_id);
                boolean listed = tab.equals("1") || tab.equals("2")
                        || tab.equals("6") && (country.isEmpty() || country.equalsIgnoreCase(anchor.country_code))
                        || r.categories.contains(tab);
                if (r.live && listed && anchor.user_status != 2 && anchor.user_status != 3) {
                    found.add(r);
                }
            }
            if (tab.equals("1")) {
                found.sort((x, y) -> y.viewers.size() - x.viewers.size());
            } else if (tab.equals("2")) {
                found.sort((x, y) -> store.followerCount(y.anchor_id) - store.followerCount(x.anchor_id));
            } else if (form.number("order_by", 0) == 2) {
                found.sort((x, y) -> Long.compare(Long.parseLong(y.anchor_id), Long.parseLong(x.anchor_id)));
            }
        }
        JsonArray list = new JsonArray();
        for (BackendStore.LiveRoom r : page(found, form.number("page", 1), form.number("limit", HOT_PAGE_SIZE))) {
            list.add(liveAnchorJson(r));
        }
        reply.add("data", list);
    }

    /**
     * POST_ROOM_GETROOMINFO: room_channel → ChannelInfo2 of the live room (of a chat room otherwise).
     */
    private void liveRoomInfo(FormData form, JsonObject reply) {
        BackendStore.LiveRoom r = store.liveRoomByChannel(form.text("room_channel"));
        if (r == null) {
            roomInfo(form, reply);
            return;
        }
        BackendStore.Account anchor = store.user(r.anchor_id);
        JsonObject data = new JsonObject();
        data.addProperty("channel_id", r.room_channel);
        data.addProperty("channel_name", anchor.nickname);
        data.addProperty("name", anchor.nickname);
        data.addProperty("icon", anchor.avatar);
        data.addProperty("hot_tip", "");
        data.addProperty("is_live", r.live ? 1 : 0);
        data.addProperty("is_preview", 0);
        data.addProperty("owner", Integer.parseInt(r.anchor_id));
        data.addProperty("room_channel", r.room_channel);
        data.addProperty("room_channel_rtc", r.room_channel_rtc);
        data.addProperty("room_charge_type", 0);
        data.addProperty("room_id", r.room_id);
        data.addProperty("total_user", r.viewers.size());
        reply.add("data", data);
    }

    private BackendStore.LiveRoom liveRoom(FormData form) {
        BackendStore.LiveRoom r = store.liveRoom(form.text("room_id"));
        if (r == null) {
            throw new Refusal(404, "no such room");
        }
        return r;
    }

    /**
     * POST_ROOM_ENTERROOM (a chat room's: enterRoom) → data.mute_until: the second the user's mute here ends, -1 for ever,
     * 0 when not muted.
     */
    private void enterLiveRoom(FormData form, JsonObject reply) {
        if (store.liveRoom(form.text("room_id")) == null) {
            enterRoom(form, reply);
            return;
        }
        BackendStore.Account a = account(form, "user_id");
        JsonObject data = new JsonObject();
        data.addProperty("mute_until", store.enterLiveRoom(a.user_id, liveRoom(form)));
        reply.add("data", data);
    }

    private void leaveLiveRoom(FormData form, JsonObject reply) {
        if (store.liveRoom(form.text("room_id")) == null) {
            leaveRoom(form, reply);
            return;
        }
        store.leaveLiveRoom(account(form, "user_id").user_id, liveRoom(form));
    }

    /**
     * POST_ROOM_MUTEUSER: a user in the room (or its anchor) mutes mute_user there for duration
     * seconds (-1 for ever); one cannot mute oneself or the anchor.
     */
    private void muteUser(FormData form, JsonObject reply) {
        String by = account(form, "user_id").user_id;
        String muted = account(form, "mute_user").user_id;
        BackendStore.LiveRoom r = liveRoom(form);
        if (!r.viewers.contains(by) && !r.anchor_id.equals(by)) {
            throw new Refusal(403, "not in this room");
        }
        if (muted.equals(by) || muted.equals(r.anchor_id)) {
            throw new Refusal(400, "this user cannot be muted");
        }
        String duration = form.text("duration").trim();
        if (duration.isEmpty()) {
            throw new Refusal(400, "duration is empty");
        }
        store.muteInRoom(r, muted, Long.parseLong(duration));
    }

    /**
     * POST_ROOM_CONFIG → RoomSettings: the room tags and the mute durations offered (seconds, -1 =
     * for ever).
     */
    private void roomConfig(FormData form, JsonObject reply) {
        JsonArray tags = new JsonArray();
        for (Map.Entry<String, String> tag : store.roomTags().entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("tag_id", tag.getKey());
            o.addProperty("title", tag.getValue());
            tags.add(o);
        }
        JsonArray rules = new JsonArray();
        String[][] durations = {{"10 minutes", "600"}, {"1 hour", "3600"}, {"1 day", "86400"}, {"Forever", "-1"}};
        for (String[] d : durations) {
            JsonObject o = new JsonObject();
            o.addProperty("title", d[0]);
            o.addProperty("duration", d[1]);
            rules.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("room_tags", tags);
        data.add("mute_rule", rules);
        data.addProperty("room_title1", "");
        data.addProperty("room_title2", "");
        reply.add("data", data);
    }

    /**
     * POST_LIVE_PROFILE: to_user's live profile → data.info.
     */
    private void liveProfile(FormData form, JsonObject reply) {
        BackendStore.Account anchor = account(form, "to_user");
        BackendStore.LiveRoom r = store.liveRoomOf(anchor.user_id);
        if (r == null) {
            throw new Refusal(404, "no live room");
        }
        JsonObject data = new JsonObject();
        data.add("info", liveAnchorJson(r));
        reply.add("data", data);
    }

    /**
     * POST_ANCHOR_ANCHORONLINE → data.total: anchors live now.
     */
    private void anchorsOnline(FormData form, JsonObject reply) {
        int live = 0;
        for (BackendStore.LiveRoom r : store.liveRooms()) {
            if (r.live) {
                live++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", live);
        reply.add("data", data);
    }

    /**
     * POST_LIVE_GETTIPMENU: to_user's tip menu → [ShowItem].
     */
    private void tipMenu(FormData form, JsonObject reply) {
        account(form, "user_id");
        BackendStore.LiveRoom r = store.liveRoomOf(account(form, "to_user").user_id);
        JsonArray list = new JsonArray();
        if (r != null) {
            for (BackendStore.TipItem item : r.tipMenu) {
                JsonObject o = new JsonObject();
                o.addProperty("id", item.id);
                o.addProperty("name", item.name);
                o.addProperty("price", item.price);
                list.add(o);
            }
        }
        reply.add("data", list);
    }

    /**
     * POST_LIVE_SENDTIPMENU: the item's price (from the anchor's menu, not the diamond field) is
     * taken from user_id's diamonds; a short balance is refused with 420.
     */
    private void sendTip(FormData form, JsonObject reply) {
        BackendStore.Account from = account(form, "user_id");
        BackendStore.Account to = account(form, "to_user");
        BackendStore.LiveRoom r = store.liveRoomOf(to.user_id);
        BackendStore.TipItem item = null;
        for (BackendStore.TipItem i : r == null ? new ArrayList<BackendStore.TipItem>() : r.tipMenu) {
            if (i.id.equals(form.text("tip_menu_id"))) {
                item = i;
            }
        }
        if (item == null) {
            throw new Refusal(404, "no such tip menu item");
        }
        if (from.diamond < item.price) {
            throw new Refusal(420, "not enough diamonds");
        }
        from.diamond -= item.price;
        store.addTip(from.user_id, to.user_id, item.id, item.price);
    }

    /**
     * POST_PROMO_TREASUREBOX: opens the user's box of this type → data.diamond it held (0 when
     * empty); those diamonds are the user's now.
     */
    private void treasureBox(FormData form, JsonObject reply) {
        JsonObject data = new JsonObject();
        data.addProperty("diamond", store.openTreasureBox(account(form, "user_id"), form.number("type", 0)));
        reply.add("data", data);
    }

    /**
     * A live room's anchor (model UserProfile); m3u8 is where the room's stream is played from.
     */
    private JsonObject liveAnchorJson(BackendStore.LiveRoom r) {
        BackendStore.Account a = store.user(r.anchor_id);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", a.user_id);
        o.addProperty("nickname", a.nickname);
        o.addProperty("avatar", a.avatar);
        o.addProperty("country_icon", "");
        o.addProperty("vip_icon", "");
        o.addProperty("anchor_level", r.anchor_level);
        o.addProperty("follow_count", store.followerCount(a.user_id));
        o.addProperty("last_online", a.last_seen / 1000);
        o.addProperty("m3u8", r.live ? "http://" + host + ":" + port + basePath + "/live/" + r.room_id + ".m3u8" : "");
        o.addProperty("room_channel", r.room_channel);
        o.addProperty("room_id", r.room_id);
        return o;
    }

    // ---- the travel game (J21); the app reaches it at the travel host settings

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    private BackendStore.TravelRound travelRound(FormData form) {
        BackendStore.TravelRound r = store.travelRound(form.text("period_number"));
        if (r == null) {
            throw new Refusal(404, "no such period");
        }
        return r;
    }

    /**
     * config → TravelConfig: the chips (moneys) and whether the game is on (switch 1, else 2).
     */
    private void travelConfig(FormData form, JsonObject reply) {
        account(form, "user_id");
        JsonArray moneys = new JsonArray();
        for (String chip : store.travelChips()) {
            moneys.add(chip);
        }
        JsonObject data = new JsonObject();
        data.add("default_goods", new JsonArray());
        data.add("moneys", moneys);
        data.addProperty("rule", "");
        data.addProperty("switch", store.travelOn() ? 1 : 2);
        reply.add("data", data);
    }

    /**
     * getResource → data.resource_url: the zip of the game's pictures.
     */
    private void travelResource(FormData form, JsonObject reply) {
        account(form, "user_id");
        JsonObject data = new JsonObject();
        data.addProperty("resource_url", "http://" + host + ":" + port + basePath + TRAVEL_RESOURCE);
        reply.add("data", data);
    }

    /**
     * The pictures the game draws, as resource/<name>.png in a zip: a plain solid square each
     * (cards white, their backs blue, the rest grey).
     */
    private void travelResourceZip(HttpExchange exchange) throws IOException {
        List<String> names = new ArrayList<>(List.of("c_back", "c_select", "c_1", "c_2", "c_3", "c_4", "c_5",
                "travel_close", "travel_bg_1", "travel_bg_2", "travel_add", "travel_wi", "travel_new", "btn_enable", "btn_disable"));
        for (int suit = 0; suit < 4; suit++) {
            for (int rank = 1; rank <= 13; rank++) {
                names.add(String.format(Locale.US, "c_%02x", suit * 16 + rank));
            }
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (String name : names) {
                java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
                int rgb = name.equals("c_back") ? 0x3050C0 : name.matches("c_[0-3][0-9a-d]") ? 0xFFFFFF : 0x808080;
                for (int x = 0; x < 16; x++) {
                    for (int y = 0; y < 16; y++) {
                        image.setRGB(x, y, rgb);
                    }
                }
                zip.putNextEntry(new java.util.zip.ZipEntry("resource/" + name + ".png"));
                javax.imageio.ImageIO.write(image, "png", zip);
                zip.closeEntry();
            }
        }
        byte[] body = bytes.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    /**
     * start → ComputerVo of the round going on now (ts is the server's second).
     */
    private void travelStart(FormData form, JsonObject reply) {
        long now = nowSeconds();
        BackendStore.TravelRound r = store.travelRound(now);
        JsonObject data = new JsonObject();
        data.addProperty("period_number", r.period_number);
        data.addProperty("open_time", r.open_time);
        data.addProperty("ts", now);
        data.addProperty("wait_for_open", r.wait_for_open);
        data.addProperty("wait_for_start", r.wait_for_start);
        reply.add("data", data);
    }

    /**
     * open: once the round's bets are closed, its cards (dealt then, once) → TravelSurprise with
     * the winning area and what user_id won.
     */
    private void travelOpen(FormData form, JsonObject reply) {
        String userId = account(form, "user_id").user_id;
        BackendStore.TravelRound r = travelRound(form);
        if (nowSeconds() < r.open_time) {
            throw new Refusal(400, "the cards are not open yet");
        }
        store.openTravelRound(r);
        JsonObject data = new JsonObject();
        for (int area = 0; area < 3; area++) {
            data.addProperty("number" + (area + 1), r.cards[area][0] + "," + r.cards[area][1] + "," + r.cards[area][2]);
            data.addProperty("number_type" + (area + 1), r.types[area]);
        }
        data.addProperty("buyer", r.buyer);
        data.addProperty("buy_amount", r.winnings.getOrDefault(userId, 0));
        data.addProperty("period_number", r.period_number);
        reply.add("data", data);
    }

    /**
     * mai: a bet of chip money_index on area number_index, paid from the user's diamonds (420 when
     * short).
     */
    private void travelBet(FormData form, JsonObject reply) {
        store.betOnTravel(account(form, "user_id"), travelRound(form), form.number("money_index", -1),
                form.number("number_index", -1), nowSeconds());
    }

    /**
     * getGood → TravelTicket: the diamonds the others (all but user_id) bet on each area so far;
     * the app adds the user's own bets to them.
     */
    private void travelPots(FormData form, JsonObject reply) {
        BackendStore.TravelRound r = travelRound(form);
        long[] pots = new long[3];
        for (BackendStore.TravelBet bet : r.bets) {
            pots[bet.area] += bet.user_id.equals(form.text("user_id")) ? 0 : bet.amount;
        }
        JsonObject data = new JsonObject();
        for (int area = 0; area < 3; area++) {
            data.addProperty("good" + (area + 1), pots[area]);
        }
        data.addProperty("period_number", r.period_number);
        reply.add("data", data);
    }

    /**
     * history → [HistoryItem]: the winning area of each opened round, the latest first.
     */
    private void travelHistory(FormData form, JsonObject reply) {
        JsonArray list = new JsonArray();
        for (BackendStore.TravelRound r : page(store.openedTravelRounds(), form.number("page", 1), form.number("limit", 15))) {
            JsonObject o = new JsonObject();
            o.addProperty("buyer", r.buyer);
            list.add(o);
        }
        reply.add("data", list);
    }

    /**
     * buyer → [TravelLeader]: the winners of the latest opened round, the biggest win first.
     */
    private void travelLeaders(FormData form, JsonObject reply) {
        JsonArray list = new JsonArray();
        List<BackendStore.TravelRound> opened = store.openedTravelRounds();
        if (!opened.isEmpty()) {
            BackendStore.TravelRound r = opened.get(0);
            List<Map.Entry<String, Integer>> winners = new ArrayList<>(r.winnings.entrySet());
            winners.sort((x, y) -> y.getValue() - x.getValue());
            for (Map.Entry<String, Integer> w : winners) {
                BackendStore.Account a = store.user(w.getKey());
                int stake = 0;
                for (BackendStore.TravelBet bet : r.bets) {
                    stake += bet.user_id.equals(a.user_id) && bet.area == r.buyer - 1 ? bet.amount : 0;
                }
                JsonObject o = new JsonObject();
                o.addProperty("nickname", a.nickname);
                o.addProperty("avatar", a.avatar);
                o.addProperty("amount", String.valueOf(stake));
                o.addProperty("buy_amount", w.getValue());
                list.add(o);
            }
        }
        reply.add("data", list);
    }

    /**
     * getBuyer → [PassengerEntry]: the bets placed in the period so far.
     */
    private void travelBettors(FormData form, JsonObject reply) {
        JsonArray list = new JsonArray();
        for (BackendStore.TravelBet bet : travelRound(form).bets) {
            BackendStore.Account a = store.user(bet.user_id);
            JsonObject o = new JsonObject();
            o.addProperty("nickname", a.nickname);
            o.addProperty("avatar", a.avatar);
            o.addProperty("amount", bet.amount);
            list.add(o);
        }
        reply.add("data", list);
    }

    // ---- stories, games, moment likes, comments and posts

    /**
     * POST_STORY_GETCATEGORY → {group: [TabItem]} of the story tags.
     */
    private void storyCategories(FormData form, JsonObject reply) {
        JsonObject data = new JsonObject();
        for (BackendStore.StoryTag tag : store.storyTags()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", tag.id);
            o.addProperty("name", tag.name);
            o.addProperty("tab", String.valueOf(tag.id));
            o.addProperty("icon", "");
            o.addProperty("need_pay", 1);
            if (!data.has(tag.group)) {
                data.add(tag.group, new JsonArray());
            }
            data.getAsJsonArray(tag.group).add(o);
        }
        reply.add("data", data);
    }

    /**
     * POST_STORY_GETSTORY: chapters of tag_id (when > 0) and of author (when sent); sort 2 =
     * newest first, 1 = oldest first, none = most read first → [StoryChapter].
     */
    private void stories(FormData form, JsonObject reply) {
        reply.add("data", storyList(store.stories(), form, true));
    }

    /**
     * POST_STORY_MYUNLOCK: the chapters the user unlocked.
     */
    private void storiesUnlocked(FormData form, JsonObject reply) {
        String viewer = account(form, "user_id").user_id;
        List<BackendStore.Story> found = new ArrayList<>();
        for (BackendStore.Story s : store.stories()) {
            if (s.unlockers.contains(viewer)) {
                found.add(s);
            }
        }
        reply.add("data", storyList(found, form, true));
    }

    /**
     * POST_STORY_MYTRACES: the chapters the user opened, last opened first.
     */
    private void storyTraces(FormData form, JsonObject reply) {
        reply.add("data", storyList(store.storyTraces(account(form, "user_id").user_id), form, false));
    }

    private JsonArray storyList(List<BackendStore.Story> all, FormData form, boolean sorted) {
        int tag = form.number("tag_id", 0);
        String author = form.text("author");
        List<BackendStore.Story> found = new ArrayList<>();
        for (BackendStore.Story s : all) {
            if ((tag <= 0 || s.tag_ids.contains(tag)) && (author.isEmpty() || author.equals(s.author))) {
                found.add(s);
            }
        }
        int sort = form.number("sort", 0);
        if (sorted && sort == 2) {
            found.sort((x, y) -> Long.compare(y.post_at, x.post_at));
        } else if (sorted && sort == 1) {
            found.sort((x, y) -> Long.compare(x.post_at, y.post_at));
        } else if (sorted) {
            found.sort((x, y) -> Integer.compare(y.total_read, x.total_read));
        }
        JsonArray list = new JsonArray();
        for (BackendStore.Story s : page(found, form.number("page", 1), form.number("limit", 50))) {
            list.add(chapterJson(s, ""));
        }
        return list;
    }

    /**
     * POST_STORY_DETAIL: user_id, story_id → {info: the chapter, next: the author's following
     * chapter, when there is one}. The text is whole when the chapter is free or the user unlocked
     * it, else its introduction; opening it counts as a read.
     */
    private void storyDetail(FormData form, JsonObject reply) {
        String viewer = account(form, "user_id").user_id;
        BackendStore.Story story = story(form);
        store.readStory(viewer, story);
        BackendStore.Story next = null;
        for (BackendStore.Story s : store.stories()) {
            if (s.author.equals(story.author) && s.post_at > story.post_at && (next == null || s.post_at < next.post_at)) {
                next = s;
            }
        }
        JsonObject data = new JsonObject();
        data.add("info", chapterJson(story, story.price == 0 || story.unlockers.contains(viewer) ? story.content : story.introduction));
        if (next != null) {
            data.add("next", chapterJson(next, ""));
        }
        reply.add("data", data);
    }

    /**
     * POST_STORY_ISLOCK → LockedMembers: is_lock 1 once the user unlocked the chapter, and who
     * unlocked it, latest first.
     */
    private void storyLock(FormData form, JsonObject reply) {
        String viewer = account(form, "user_id").user_id;
        BackendStore.Story story = story(form);
        JsonArray members = new JsonArray();
        for (int i = story.unlockers.size() - 1; i >= 0; i--) {
            BackendStore.Account a = store.user(story.unlockers.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("avatar", a.avatar);
            o.addProperty("nickname", a.nickname);
            members.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_lock", story.unlockers.contains(viewer) ? 1 : 0);
        data.add("list", members);
        data.addProperty("price", story.price);
        data.addProperty("total_unlock", story.unlockers.size());
        reply.add("data", data);
    }

    /**
     * POST_STORY_UNLOCK: spends the chapter's price from the user's diamonds (420 when short).
     */
    private void unlockStory(FormData form, JsonObject reply) {
        store.unlockStory(account(form, "user_id").user_id, story(form));
    }

    private BackendStore.Story story(FormData form) {
        BackendStore.Story story = store.story(form.number("story_id", 0));
        if (story == null) {
            throw new Refusal(404, "no such story");
        }
        return story;
    }

    private static JsonObject chapterJson(BackendStore.Story s, String content) {
        StringBuilder tags = new StringBuilder();
        for (int tag : s.tag_ids) {
            tags.append(tags.length() == 0 ? "" : ",").append(tag);
        }
        JsonObject o = new JsonObject();
        o.addProperty("story_id", s.story_id);
        o.addProperty("author", s.author);
        o.addProperty("title", s.title);
        o.addProperty("introduction", s.introduction);
        o.addProperty("content", content);
        o.addProperty("price", s.price);
        o.addProperty("tags", tags.toString());
        o.addProperty("post_at", s.post_at);
        o.addProperty("total_read", s.total_read);
        o.addProperty("total_unlock", s.unlockers.size());
        return o;
    }

    /**
     * GET_GAME_LIST → [GameInfo]; a game's page path is given under this server's base URL.
     */
    private void games(FormData form, JsonObject reply) {
        JsonArray list = new JsonArray();
        for (BackendStore.Game g : store.games()) {
            JsonObject o = new JsonObject();
            o.addProperty("game_id", g.game_id);
            o.addProperty("game_id2", g.game_id2);
            o.addProperty("game_type", g.game_type);
            o.addProperty("name", g.name);
            o.addProperty("icon", "");
            o.addProperty("background_img", "");
            o.addProperty("url", g.url.startsWith("/") ? baseUrl() + g.url : g.url);
            list.add(o);
        }
        reply.add("data", list);
    }

    /**
     * GET_GAME_ORDER: types 1 = the user's rounds of game_id → {lists: [GameResultRecord]};
     * types 2 = the latest winning rounds of everyone → {list: [GameWinner]}. Newest first, paged.
     */
    private void gameOrders(FormData form, JsonObject reply) {
        boolean mine = form.number("types", 0) == 1;
        String viewer = form.text("user_id");
        String gameId = form.text("game_id");
        List<BackendStore.GameOrder> found = new ArrayList<>();
        for (BackendStore.GameOrder o : store.gameOrders()) {
            if (mine ? o.user_id.equals(viewer) && (gameId.isEmpty() || o.game_id.equals(gameId)) : o.win > 0) {
                found.add(o);
            }
        }
        Map<String, String> names = new HashMap<>();
        for (BackendStore.Game g : store.games()) {
            names.put(g.game_id, g.name);
        }
        JsonArray list = new JsonArray();
        for (BackendStore.GameOrder order : page(found, form.number("page", 1), form.number("limit", 10))) {
            JsonObject o = new JsonObject();
            if (mine) {
                int fee = order.win * 2 / 100;
                o.addProperty("period", order.period);
                o.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date(order.time)));
                o.addProperty("result1", order.pick);
                o.addProperty("result2", order.outcome);
                o.addProperty("amount", String.valueOf(order.amount));
                o.addProperty("fee", String.valueOf(fee));
                o.addProperty("delivery", String.valueOf(order.win - fee));
            } else {
                BackendStore.Account a = store.user(order.user_id);
                o.addProperty("avatar", a.avatar);
                o.addProperty("nickname", a.nickname);
                o.addProperty("win_amount", String.valueOf(order.win));
                o.addProperty("game", names.getOrDefault(order.game_id, ""));
            }
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add(mine ? "lists" : "list", list);
        reply.add("data", data);
    }

    /**
     * GET_GAME_INFO: game_id → UserListResponse of who played it, latest first.
     */
    private void gameInfo(FormData form, JsonObject reply) {
        String gameId = form.text("game_id");
        List<String> players = new ArrayList<>();
        for (BackendStore.GameOrder o : store.gameOrders()) {
            if (o.game_id.equals(gameId) && !players.contains(o.user_id)) {
                players.add(o.user_id);
            }
        }
        JsonArray list = new JsonArray();
        for (String id : players) {
            JsonObject o = new JsonObject();
            o.addProperty("avatar", store.user(id).avatar);
            o.addProperty("user_id", id);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list_user", list);
        data.addProperty("total_user", players.size());
        reply.add("data", data);
    }

    /**
     * GET_GAME_CONFIG → WalletLimitConfig.
     */
    private void gameConfig(FormData form, JsonObject reply) {
        account(form, "user_id");
        reply.add("data", store.gameLimits());
    }

    /**
     * POST_MOMENT_LIKE: likes the moment or takes the like back → {like_act: 1 liked, 2 taken
     * back}.
     */
    private void likeMoment(FormData form, JsonObject reply) {
        boolean liked = store.toggleLike(account(form, "user_id").user_id, moment(form));
        JsonObject data = new JsonObject();
        data.addProperty("like_act", liked ? 1 : 2);
        reply.add("data", data);
    }

    /**
     * GET_MOMENT_COMMENT → PagedList: the moment's comments newest first, each with its replies
     * oldest first, ten threads a page; total = all comments.
     */
    private void momentComments(FormData form, JsonObject reply) {
        BackendStore.Moment moment = moment(form);
        List<BackendStore.MomentComment> threads = new ArrayList<>();
        for (BackendStore.MomentComment c : moment.comments) {
            if (c.review_father_id == 0) {
                threads.add(0, c);
            }
        }
        JsonArray list = new JsonArray();
        for (BackendStore.MomentComment c : page(threads, form.number("page", 1), MOMENT_PAGE_SIZE)) {
            JsonArray sub = new JsonArray();
            for (BackendStore.MomentComment r : moment.comments) {
                if (String.valueOf(r.review_father_id).equals(c.review_id)) {
                    sub.add(commentJson(r));
                }
            }
            JsonObject group = new JsonObject();
            group.add("detail", commentJson(c));
            group.add("sub", sub);
            list.add(group);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", moment.comments.size());
        data.add("list", list);
        reply.add("data", data);
    }

    /**
     * POST_MOMENT_COMMENT: user_id, moment_id, review_id (the comment answered), content. Only
     * paying users may comment (168 otherwise); empty content is refused.
     */
    private void commentMoment(FormData form, JsonObject reply) {
        BackendStore.Account a = account(form, "user_id");
        BackendStore.Moment moment = moment(form);
        if (a.is_pay_user != 2) {
            throw new Refusal(168, "Only Pay Users can publish comment");
        }
        if (form.text("content").trim().isEmpty()) {
            throw new Refusal(400, "content is empty");
        }
        store.addComment(moment, a.user_id, form.text("content"), form.text("review_id"));
    }

    /**
     * POST_MOMENT_POST: user_id, images (uploaded paths joined by ","), content, and for a meeting
     * title, category_id, area. The moment is kept under review; empty content is refused.
     */
    private void postMoment(FormData form, JsonObject reply) {
        BackendStore.Account a = account(form, "user_id");
        if (form.text("content").trim().isEmpty()) {
            throw new Refusal(400, "content is empty");
        }
        List<String> images = new ArrayList<>();
        for (String path : form.text("images").split(",")) {
            if (!path.trim().isEmpty()) {
                images.add(path.trim());
            }
        }
        store.postMoment(a.user_id, form.text("content"), images, form.text("title"), form.text("category_id"), form.text("area"));
    }

    /**
     * POST_MOMENT_GETCATEGORY → [MeetingCategory].
     */
    private void meetingCategories(FormData form, JsonObject reply) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> c : store.meetingCategories().entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.getKey());
            o.addProperty("name", c.getValue());
            list.add(o);
        }
        reply.add("data", list);
    }

    /**
     * POST_MOMENT_GETREGION → [String].
     */
    private void meetingRegions(FormData form, JsonObject reply) {
        JsonArray list = new JsonArray();
        for (String region : store.meetingRegions()) {
            list.add(region);
        }
        reply.add("data", list);
    }

    private BackendStore.Moment moment(FormData form) {
        BackendStore.Moment moment = store.moment(form.text("moment_id"));
        if (moment == null) {
            throw new Refusal(404, "no such moment");
        }
        return moment;
    }

    private JsonObject commentJson(BackendStore.MomentComment c) {
        BackendStore.Account a = store.user(c.user_id);
        JsonObject o = new JsonObject();
        o.addProperty("review_id", c.review_id);
        o.addProperty("review_father_id", c.review_father_id);
        o.addProperty("user_id", c.user_id);
        o.addProperty("nickname", a.nickname);
        o.addProperty("avatar", a.avatar);
        o.addProperty("content", c.content);
        o.addProperty("create_at", c.create_at);
        o.addProperty("likes", 0);
        o.addProperty("is_like", 0);
        return o;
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
        o.addProperty("is_natural_user", a.is_natural_user);
        o.addProperty("user_status", a.user_status);
        o.addProperty("referrer_uid", a.referrer_uid);
        o.addProperty("video_price", a.video_price);
        o.addProperty("register_time", a.register_time);
        o.addProperty("my_interests", a.my_interests);
        o.addProperty("looking_for", a.looking_for);
        o.addProperty("about_me", a.about_me);
        o.addProperty("hometown", a.hometown);
        o.addProperty("height", a.height);
        o.addProperty("weight", a.weight);
        o.addProperty("expectation", a.expectation);
        o.addProperty("dating_purpose", a.dating_purpose);
        o.addProperty("disturb", a.disturb);
        o.addProperty("is_upload_avatar", a.avatar.isEmpty() ? 1 : 2);
        o.addProperty("ref_url", baseUrl() + "/invite?code=" + a.invite_code);
        o.addProperty("gold_bean", money(a.gold_bean));
        o.addProperty("balance_inr", money(a.gold_bean));
        o.addProperty("gold_bean_usd", String.format(Locale.US, "%.2f", store.earningsUsd(a.user_id)));
        o.addProperty("vip_start_time", a.vip_start_time);
        o.addProperty("vip_end_time", a.vip_end_time);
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
        o.addProperty("room_id", a.room_id);
        o.addProperty("room_channel", a.room_channel);
        o.addProperty("m3u8", a.m3u8);
        o.addProperty("remark_name", store.remark(viewerId, a.user_id));
        o.addProperty("relation", store.relation(viewerId, a.user_id));
        return o;
    }

    /**
     * Another user as userId sees them, with their intimacy and what they spent on userId (model Friend).
     */
    private JsonObject friendJson(BackendStore.Account a, String userId) {
        JsonObject o = profileJson(a, userId);
        o.addProperty("country_code", a.country_code);
        o.addProperty("intimate", store.intimacy(userId, a.user_id));
        o.addProperty("spend", store.spentOn(a.user_id, userId));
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

    // ---- group chat rooms and channels

    /**
     * POST_ROOM_RECENT: the rooms the user entered, the latest first → ChannelInfo of one group.
     */
    private void recentRooms(FormData form, JsonObject reply) {
        BackendStore.Channel recent = new BackendStore.Channel(-1, "Recent");
        recent.groups.put("Recent", store.roomsEntered(account(form, "user_id").user_id));
        reply.add("data", channelJson(recent));
    }

    /**
     * POST_ROOM_MYROOM: the rooms of the channels the user made or joined, a group per channel →
     * ChannelInfo.
     */
    private void myRooms(FormData form, JsonObject reply) {
        String userId = account(form, "user_id").user_id;
        BackendStore.Channel mine = new BackendStore.Channel(0, "My rooms");
        for (BackendStore.Channel channel : store.channels()) {
            if (channel.members.contains(userId)) {
                List<BackendStore.Room> rooms = new ArrayList<>();
                channel.groups.values().forEach(rooms::addAll);
                mine.groups.put(channel.name, rooms);
            }
        }
        reply.add("data", channelJson(mine));
    }

    /**
     * POST_ROOM_GETMESSAGE: the cloud history of the RTM channel dst (messages sent there for
     * history), sent between start_time and end_time (ms, 0 = open), oldest first for order=1 →
     * data.list of MessagePacket, paged by page and limit.
     */
    private void roomMessages(FormData form, JsonObject reply) {
        account(form, "user_id");
        String dst = form.text("dst");
        long start = form.text("start_time").isEmpty() ? 0 : Long.parseLong(form.text("start_time"));
        long end = form.text("end_time").isEmpty() ? 0 : Long.parseLong(form.text("end_time"));
        BackendStore.Room room = store.room(null, dst);
        List<JsonObject> packets = new ArrayList<>();
        for (io.agora.rtm.RtmClient.HistoryMessage kept : io.agora.rtm.RtmClient.channelHistory(dst)) {
            long at = kept.message.getServerReceivedTs();
            if ((start > 0 && at < start) || (end > 0 && at > end)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("src", kept.from);
            o.addProperty("dst", dst);
            o.addProperty("message_type", String.valueOf(kept.message.getMessageType()));
            o.addProperty("payload", kept.message.getText());
            o.addProperty("room_id", room == null ? "" : room.room_id);
            o.addProperty("send_at", at);
            packets.add(o);
        }
        if (form.number("order", 1) != 1) {
            Collections.reverse(packets);
        }
        JsonArray list = new JsonArray();
        page(packets, form.number("page", 1), form.number("limit", 1000)).forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("list", list);
        reply.add("data", data);
    }

    private BackendStore.Room room(FormData form) {
        BackendStore.Room room = store.room(form.text("room_id"), form.text("room_channel").isEmpty() ? null : form.text("room_channel"));
        if (room == null) {
            throw new Refusal(404, "no such room");
        }
        return room;
    }

    /**
     * POST_ROOM_GETROOMINFO: room_channel (or room_id) → ChannelInfo2.
     */
    private void roomInfo(FormData form, JsonObject reply) {
        account(form, "user_id");
        BackendStore.Room room = room(form);
        BackendStore.Channel channel = store.channelOf(room);
        JsonObject data = new JsonObject();
        data.addProperty("channel_id", String.valueOf(channel.channel_id));
        data.addProperty("channel_name", channel.name);
        data.addProperty("hot_tip", room.hot_tip);
        data.addProperty("icon", channel.icon);
        data.addProperty("is_live", 0);
        data.addProperty("is_preview", 0);
        data.addProperty("name", room.room_name);
        data.addProperty("owner", channel.owner.isEmpty() ? 0 : Integer.parseInt(channel.owner));
        data.addProperty("recordTime", System.currentTimeMillis() / 1000);
        data.addProperty("room_channel", room.room_channel);
        data.addProperty("room_channel_rtc", "");
        data.addProperty("room_charge_type", room.room_charge_type);
        data.addProperty("room_id", room.room_id);
        data.addProperty("total_user", channel.members.size());
        reply.add("data", data);
    }

    /**
     * A channel event: the channel, and the room with its RTM channel as channel_name.
     */
    private static JsonObject channelEventJson(BackendStore.Channel channel, BackendStore.Room room) {
        JsonObject data = new JsonObject();
        data.addProperty("channel_id", String.valueOf(channel.channel_id));
        data.addProperty("channel_name", room.room_channel);
        data.addProperty("room_id", room.room_id);
        return data;
    }

    /**
     * POST_ROOM_CREATECHANNEL: channel_name names a new channel of the user's with its first room
     * (icon its cover), or with channel_id a new room in that channel (tagged tag_id) →
     * ChannelEvent.
     */
    private void createChannel(FormData form, JsonObject reply) {
        BackendStore.Account a = account(form, "user_id");
        String name = form.text("channel_name").trim();
        if (name.isEmpty()) {
            throw new Refusal(400, "the name is empty");
        }
        BackendStore.Room room;
        BackendStore.Channel channel;
        if (form.text("channel_id").isEmpty()) {
            room = store.createChannel(a, name, form.text("icon"), form.text("tag_id"));
            channel = store.channelOf(room);
        } else {
            channel = store.channel(form.number("channel_id", 0));
            if (channel == null) {
                throw new Refusal(404, "no such channel");
            }
            room = store.addFreeRoom(channel, name, form.text("tag_id"));
        }
        reply.add("data", channelEventJson(channel, room));
    }

    /**
     * POST_ROOM_UPDATEROOM: the channel's owner renames a room of it.
     */
    private void updateRoom(FormData form, JsonObject reply) {
        BackendStore.Account a = account(form, "user_id");
        BackendStore.Room room = room(form);
        String name = form.text("room_name").trim();
        if (name.isEmpty()) {
            throw new Refusal(400, "the name is empty");
        }
        if (!store.channelOf(room).owner.equals(a.user_id)) {
            throw new Refusal(403, "Only the channel's owner renames its rooms");
        }
        room.room_name = name;
    }

    private String inviteCodeOf(FormData form) {
        String code = form.text("invite_code").trim();
        return code.substring(code.lastIndexOf('/') + 1);
    }

    /**
     * POST_ROOM_JOINCHANNEL: invite_code (or a link ending in it) makes the user a member of its
     * channel → ChannelEvent of its first room.
     */
    private void joinChannel(FormData form, JsonObject reply) {
        BackendStore.Account a = account(form, "user_id");
        BackendStore.Channel channel = store.channelByInviteCode(inviteCodeOf(form));
        if (channel == null) {
            throw new Refusal(404, "The invitation code is wrong");
        }
        channel.members.add(a.user_id);
        reply.add("data", channelEventJson(channel, channel.groups.values().iterator().next().get(0)));
    }

    /**
     * POST_ROOM_GETINVITELINK: channel_id → data.invite_link, a link ending in its invite code.
     */
    private void inviteLink(FormData form, JsonObject reply) {
        account(form, "user_id");
        BackendStore.Channel channel = store.channel(form.number("channel_id", 0));
        if (channel == null) {
            throw new Refusal(404, "no such channel");
        }
        JsonObject data = new JsonObject();
        data.addProperty("invite_link", baseUrl() + "/room/invite/" + store.inviteCode(channel));
        reply.add("data", data);
    }

    /**
     * POST_ROOM_SEARCH: the rooms of channel_id (all channels when empty) whose name holds
     * room_name, of tag_id ("0" or empty: any) → [ChannelRoomInfo].
     */
    private void searchRooms(FormData form, JsonObject reply) {
        account(form, "user_id");
        String name = form.text("room_name").trim().toLowerCase(Locale.ROOT);
        String tag = form.text("tag_id");
        JsonArray list = new JsonArray();
        for (BackendStore.Channel channel : store.channels()) {
            if (!form.text("channel_id").isEmpty() && channel.channel_id != form.number("channel_id", 0)) {
                continue;
            }
            for (List<BackendStore.Room> group : channel.groups.values()) {
                for (BackendStore.Room room : group) {
                    if (!room.room_name.toLowerCase(Locale.ROOT).contains(name) || !(tag.isEmpty() || tag.equals("0") || tag.equals(room.tag_id))) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("channel_hot_tip", channel.hot_tip);
                    o.addProperty("channel_icon", channel.icon);
                    o.addProperty("channel_id", String.valueOf(channel.channel_id));
                    o.addProperty("channel_name", channel.name);
                    o.addProperty("channel_total_user", channel.members.size());
                    o.addProperty("channel_types", 0);
                    o.addProperty("hot_tip", room.hot_tip);
                    o.addProperty("icon", channel.icon);
                    o.addProperty("is_preview", 0);
                    o.addProperty("room_channel", room.room_channel);
                    o.addProperty("room_channel_rtc", "");
                    o.addProperty("room_charge_type", room.room_charge_type);
                    o.addProperty("room_id", room.room_id);
                    o.addProperty("room_name", room.room_name);
                    list.add(o);
                }
            }
        }
        reply.add("data", list);
    }

    /**
     * POST_ROOM_ENTERROOM → data.mute_until (0: nobody is muted in a chat room).
     */
    private void enterRoom(FormData form, JsonObject reply) {
        store.enterRoom(account(form, "user_id").user_id, room(form));
        JsonObject data = new JsonObject();
        data.addProperty("mute_until", 0);
        reply.add("data", data);
    }

    private void leaveRoom(FormData form, JsonObject reply) {
        store.leaveRoom(account(form, "user_id").user_id, room(form));
    }

    private static <T> List<T> page(List<T> all, int page, int limit) {
        int from = Math.max(page - 1, 0) * Math.max(limit, 1);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(from + Math.max(limit, 1), all.size()));
    }
    // ---- analytics, and the operators' pushes over RTM

    /**
     * POST_LOG_COLLECT: the event (event_name, to_user already appended) is kept for the user.
     */
    private void logEvent(FormData form, JsonObject reply) {
        store.logEvent(account(form, "user_id").user_id, form.text("event_name"));
    }

    /**
     * POST_LOG_ADJUSTDATA: the install attribution (ad_activate_data) is kept.
     */
    private void attribution(FormData form, JsonObject reply) {
        store.addAttribution(form.text("ad_activate_data"));
    }

    /**
     * The system account the operators' pushes come from; the app opens no profile for it.
     */
    public static final String SYSTEM_UID = "10000";
    private RtmClient system;

    /**
     * Pushes the anchor's call card (VideoMatchUser) to the user, as the operators do.
     */
    public void pushCall(String toUser, String anchorId) throws Exception {
        BackendStore.Account a = store.user(anchorId);
        JsonObject card = new JsonObject();
        card.addProperty("user_id", a.user_id);
        card.addProperty("nickname", a.nickname);
        card.addProperty("age", String.valueOf(a.age));
        card.addProperty("avatar", a.avatar);
        card.addProperty("video_url", a.video);
        card.addProperty("video_cover", a.video_cover);
        push(toUser, 2, card.toString());
    }

    /**
     * Pushes a game card (GameRecommend) to the user: the game at gameUrl, recommended by the anchor.
     */
    public void pushGame(String toUser, String anchorId, String gameId, String gameUrl) throws Exception {
        BackendStore.Account a = store.user(anchorId);
        JsonObject card = new JsonObject();
        card.addProperty("game_id", gameId);
        card.addProperty("game_url", gameUrl);
        card.addProperty("game_cover", a.video_cover);
        card.addProperty("game_bg", "");
        card.addProperty("nickname", a.nickname);
        card.addProperty("age", String.valueOf(a.age));
        card.addProperty("avatar", a.avatar);
        push(toUser, 6, card.toString());
    }

    /**
     * Pushes an operators' tip (a normal message from the server) to the user.
     */
    public void pushTip(String toUser, String tip) throws Exception {
        push(toUser, 0, tip);
    }

    /**
     * A server-sourced chat message (message type index, source 3 = server) sent over RTM as
     * SYSTEM_UID, kept while the user is offline.
     */
    private synchronized void push(String toUser, int type, String des) throws Exception {
        if (system == null) {
            system = RtmClient.createInstance(null, "server", null);
            system.login(null, SYSTEM_UID, null);
        }
        JsonObject message = new JsonObject();
        message.addProperty("hyMessageType", type);
        message.addProperty("hyMessageSource", 3);
        message.addProperty("messageDes", des);
        RtmMessage rtm = system.createMessage();
        rtm.setText(message.toString());
        SendMessageOptions options = new SendMessageOptions();
        options.enableOfflineMessaging = true;
        system.sendMessageToPeer(toUser, rtm, options, null);
    }
}
