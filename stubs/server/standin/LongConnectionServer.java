/* Stand-in for the app's long-connection server (the com.lib.hiyourtm MINA peer): speaks the app's own frames
   (FrameCodecFactory2) and ping/pong (HeartBeatMessageFactory), answers login, and relays the video and live acts
   between the uids logged in, keeping sessions, calls and lives in memory. */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lib.hiyourtm.client.FrameCodecFactory2;
import com.lib.hiyourtm.client.HeartBeatMessageFactory;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class LongConnectionServer {

    private static final String UID = "uid";

    private final Gson gson = new Gson();
    private final AtomicLong ids = new AtomicLong();
    private final Map<String, IoSession> sessions = new ConcurrentHashMap<>();
    private final Map<String, Call> calls = Collections.synchronizedMap(new LinkedHashMap<String, Call>());
    private final Map<String, Live> lives = Collections.synchronizedMap(new LinkedHashMap<String, Live>());

    private NioSocketAcceptor acceptor;
    private BackendStore store;

    /**
     * Binds to 127.0.0.1 on a free port; the client's connect puts the same codec and heartbeat
     * in its chain, so the server answers its "ping" with "pong".
     */
    public void start() throws IOException {
        acceptor = new NioSocketAcceptor();
        acceptor.setReuseAddress(true);
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new FrameCodecFactory2()));
        acceptor.getFilterChain().addLast("heartbeat", new KeepAliveFilter(new HeartBeatMessageFactory(), IdleStatus.READER_IDLE));
        acceptor.setHandler(new Handler());
        acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
    }

    public void stop() {
        if (acceptor != null) {
            acceptor.unbind();
            acceptor.dispose(true);
            acceptor = null;
        }
        sessions.clear();
    }

    /**
     * The backend's store, which the video acts ring, connect and end calls in (SC, AC, CC/BUSY).
     */
    public void setStore(BackendStore store) {
        this.store = store;
    }

    public int getPort() {
        return acceptor.getLocalAddress().getPort();
    }

    /**
     * The uids whose sessions are open and logged in.
     */
    public Set<String> getUids() {
        return new HashSet<>(sessions.keySet());
    }

    /**
     * The video calls started with SC, in order.
     */
    public List<Call> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls.values());
        }
    }

    public Call getCall(String callId) {
        return calls.get(callId);
    }

    /**
     * The lives started with method live SC, in order.
     */
    public List<Live> getLives() {
        synchronized (lives) {
            return new ArrayList<>(lives.values());
        }
    }

    /**
     * Sends a server push (request_id 0) to the uid's session, if it is logged in; also what a
     * test uses for the acts only the server starts (video VC, gift, barrage).
     */
    public boolean push(String uid, String method, Map<String, Object> data) {
        IoSession session = uid == null ? null : sessions.get(uid);
        if (session == null || !session.isConnected()) {
            return false;
        }
        session.write(frame(0, method, 0, "", data));
        return true;
    }

    private void login(IoSession session, int requestId, String uid) {
        if (uid == null || uid.isEmpty()) {
            reply(session, requestId, "login", 1, "no uid", null);
            return;
        }
        Object old = session.setAttribute(UID, uid);
        if (old != null) {
            sessions.remove(old, session);
        }
        sessions.put(uid, session);
        reply(session, requestId, "login", 0, "", null);
    }

    private void video(IoSession session, int requestId, String me, JsonObject param) {
        String act = text(param, "act");
        String from = text(param, "from_user");
        String to = text(param, "to_user");
        if ("SC".equals(act)) {
            long n = ids.incrementAndGet();
            Call call = new Call(String.valueOf(n), "video_" + n, from, to);
            try {
                if (store != null) {
                    store.ringVideoCall(call.callId, call.channel, from, to);
                }
            } catch (BackendServer.Refusal r) {
                reply(session, requestId, "video", r.code, r.getMessage(), null);
                return;
            }
            call.acts.add(act);
            calls.put(call.callId, call);
            Map<String, Object> data = callData(act, call.callId, call.channel, from, to);
            reply(session, requestId, "video", 0, "", data);
            push(to, "video", data);
            return;
        }
        if (!"SC_SYN".equals(act) && !"AC".equals(act) && !"AC_SYN".equals(act) && !"CC".equals(act)
                && !"BUSY".equals(act) && !"VC_SYN".equals(act)) {
            reply(session, requestId, "video", 1, "unknown act", null);
            return;
        }
        String callId = text(param, "call_id");
        Call call = callId == null ? null : calls.get(callId);
        if (call != null) {
            call.acts.add(act);
        }
        if (store != null && "AC".equals(act)) {
            store.acceptVideoCall(callId);
        } else if (store != null && ("CC".equals(act) || "BUSY".equals(act))) {
            store.endVideoCall(callId, act);
        }
        Map<String, Object> data = callData(act, callId, text(param, "channel"), from, to);
        reply(session, requestId, "video", 0, "", data);
        push(otherSide(me, from, to), "video", data);
    }

    private void live(IoSession session, int requestId, String me, JsonObject param) {
        String act = text(param, "act");
        String from = text(param, "from_user");
        String to = text(param, "to_user");
        if ("SC".equals(act)) {
            Live live = new Live(String.valueOf(ids.incrementAndGet()), from, to);
            lives.put(live.liveId, live);
            reply(session, requestId, "live", 0, "", liveData(act, live.liveId, from, to));
        } else if ("CC".equals(act)) {
            String liveId = text(param, "live_id");
            Live live = liveId == null ? null : lives.get(liveId);
            if (live != null) {
                live.ended = true;
            }
            Map<String, Object> data = liveData(act, liveId, from, to);
            reply(session, requestId, "live", 0, "", data);
            push(otherSide(me, from, to), "live", data);
        } else {
            reply(session, requestId, "live", 1, "unknown act", null);
        }
    }

    private static String otherSide(String me, String from, String to) {
        return me != null && me.equals(from) ? to : from;
    }

    /**
     * CallVos keys. The client reads a reply's data back from its Map.toString() ({call_id=1, ...}),
     * so empty values are left out and ids hold no spaces, commas or braces.
     */
    private static Map<String, Object> callData(String act, String callId, String channel, String from, String to) {
        Map<String, Object> data = new LinkedHashMap<>();
        putText(data, "act", act);
        putText(data, "call_id", callId);
        putText(data, "channel", channel);
        putText(data, "from_user", from);
        putText(data, "to_user", to);
        return data;
    }

    /**
     * LiveVos keys, read back the same way as callData.
     */
    private static Map<String, Object> liveData(String act, String liveId, String from, String to) {
        Map<String, Object> data = new LinkedHashMap<>();
        putText(data, "act", act);
        putText(data, "live_id", liveId);
        putText(data, "from_user", from);
        putText(data, "to_user", to);
        return data;
    }

    private static void putText(Map<String, Object> data, String key, String value) {
        if (value != null && !value.isEmpty()) {
            data.put(key, value);
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private void reply(IoSession session, int requestId, String method, int code, String msg, Map<String, Object> data) {
        session.write(frame(requestId, method, code, msg, data));
    }

    /**
     * The LongConnectResponse shape: request_id (0 for a push), method, code, msg, data, ts.
     */
    private String frame(int requestId, String method, int code, String msg, Map<String, Object> data) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("request_id", requestId);
        response.put("method", method);
        response.put("code", code);
        response.put("msg", msg);
        response.put("data", data);
        response.put("ts", String.valueOf(System.currentTimeMillis()));
        return gson.toJson(response);
    }

    private class Handler extends IoHandlerAdapter {

        /**
         * One LongConnectRequest JSON per frame: request_id (as text), method, uid, param, header.
         */
        @Override
        public void messageReceived(IoSession session, Object message) {
            JsonObject request = JsonParser.parseString(message.toString()).getAsJsonObject();
            int requestId = Integer.parseInt(text(request, "request_id"));
            String method = text(request, "method");
            JsonObject param = request.has("param") && request.get("param").isJsonObject()
                    ? request.getAsJsonObject("param") : new JsonObject();
            String me = (String) session.getAttribute(UID);
            if (me == null) {
                me = text(request, "uid");
            }
            if ("login".equals(method)) {
                login(session, requestId, text(request, "uid"));
            } else if ("video".equals(method)) {
                video(session, requestId, me, param);
            } else if ("live".equals(method)) {
                live(session, requestId, me, param);
            } else {
                reply(session, requestId, method, 1, "unknown method", null);
            }
        }

        @Override
        public void sessionClosed(IoSession session) {
            Object uid = session.getAttribute(UID);
            if (uid != null) {
                sessions.remove(uid, session);
            }
        }
    }

    /**
     * A video call as the server saw it: ids from SC, then every act sent for its call_id.
     */
    public static final class Call {
        private final String callId;
        private final String channel;
        private final String fromUser;
        private final String toUser;
        private final List<String> acts = new CopyOnWriteArrayList<>();

        Call(String callId, String channel, String fromUser, String toUser) {
            this.callId = callId;
            this.channel = channel;
            this.fromUser = fromUser;
            this.toUser = toUser;
        }

        public String getCallId() {
            return callId;
        }

        public String getChannel() {
            return channel;
        }

        public String getFromUser() {
            return fromUser;
        }

        public String getToUser() {
            return toUser;
        }

        public List<String> getActs() {
            return new ArrayList<>(acts);
        }
    }

    /**
     * A live started with SC; ended once its CC came.
     */
    public static final class Live {
        private final String liveId;
        private final String fromUser;
        private final String toUser;
        private volatile boolean ended;

        Live(String liveId, String fromUser, String toUser) {
            this.liveId = liveId;
            this.fromUser = fromUser;
            this.toUser = toUser;
        }

        public String getLiveId() {
            return liveId;
        }

        public String getFromUser() {
            return fromUser;
        }

        public String getToUser() {
            return toUser;
        }

        public boolean isEnded() {
            return ended;
        }
    }
}
