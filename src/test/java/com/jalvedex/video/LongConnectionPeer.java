package com.jalvedex.video;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lib.hiyourtm.client.FrameCodecFactory2;
import com.lib.hiyourtm.client.HeartBeatMessageFactory;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A second user on the long connection, as another phone would be: the app's own client codec
 * (FrameCodecFactory2 frames, ping/pong heartbeat) and LongConnectRequest JSON, driven by the test.
 */
public final class LongConnectionPeer implements AutoCloseable {
    private final String uid;
    private final NioSocketConnector connector = new NioSocketConnector();
    /**
     * Filled on MINA's I/O thread and drained by the test thread; the blocking queue hands frames
     * across.
     */
    private final LinkedBlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();
    private final IoSession session;
    /**
     * The first request gets id 1; id 0 marks pushes in push().
     */
    private int requestId;

    /** Connects to the stand-in and logs in as uid. */
    public LongConnectionPeer(String uid) throws Exception {
        this.uid = uid;
        // The codec is added first so the keep-alive filter after it sees decoded ping/pong
        // messages, not raw frames.
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new FrameCodecFactory2()));
        connector.getFilterChain().addLast("heartbeat", new KeepAliveFilter(new HeartBeatMessageFactory()));
        connector.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession s, Object message) {
                // Every incoming frame must be a JSON object, or parsing throws on the I/O thread.
                frames.add(JsonParser.parseString(message.toString()).getAsJsonObject());
            }
        });
        ConnectFuture connect = connector.connect(new InetSocketAddress("127.0.0.1", AppRun.longConnection.getPort()));
        session = connect.awaitUninterruptibly().getSession();
        send("login", new LinkedHashMap<>());
        // Waits up to 5 s for the login reply but does not check it; a missing reply still
        // returns.
        next("login", 5000);
    }

    /** Rings the callee (act SC, this user as the caller); returns the reply: code, msg, data (the call). */
    public JsonObject ring(String callee) throws InterruptedException {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("act", "SC");
        param.put("from_user", uid);
        param.put("to_user", callee);
        int id = send("video", param);
        // One 5 s deadline covers all frames; video frames for other request ids are dropped while
        // waiting.
        long end = System.currentTimeMillis() + 5000;
        JsonObject frame;
        while ((frame = next("video", end - System.currentTimeMillis())) != null) {
            if (frame.get("request_id").getAsInt() == id) {
                return frame;
            }
        }
        return null;
    }

    /** Sends a video act for the call a push named: call_id, channel, from_user (caller), to_user (callee). */
    public void answer(String act, JsonObject call) {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("act", act);
        for (String key : new String[]{"call_id", "channel", "from_user", "to_user"}) {
            // All four keys must be present in call.
            param.put(key, call.get(key).getAsString());
        }
        send("video", param);
    }

    /** The data of the next push (request_id 0) of this method and act, or null when none comes in time. */
    public JsonObject push(String method, String act, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        JsonObject frame;
        while ((frame = next(method, end - System.currentTimeMillis())) != null) {
            if (frame.get("request_id").getAsInt() == 0 && frame.get("data").isJsonObject()
                    && act.equals(frame.getAsJsonObject("data").get("act").getAsString())) {
                return frame.getAsJsonObject("data");
            }
        }
        return null;
    }

    private JsonObject next(String method, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        JsonObject frame;
        // Math.max keeps the timeout from going negative once the deadline passes. Frames of other
        // methods are consumed and lost to later calls.
        while ((frame = frames.poll(Math.max(0, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
            if (method.equals(frame.get("method").getAsString())) {
                return frame;
            }
        }
        return null;
    }

    private int send(String method, Map<String, Object> param) {
        Map<String, Object> request = new LinkedHashMap<>();
        // The id is sent as a string, while replies are read with getAsInt.
        request.put("request_id", String.valueOf(++requestId));
        request.put("method", method);
        request.put("uid", uid);
        request.put("param", param);
        session.write(new Gson().toJson(request));
        return requestId;
    }

    @Override
    public void close() {
        // Closes the session and waits before disposing the connector it belongs to.
        session.closeNow().awaitUninterruptibly();
        connector.dispose();
    }
}
