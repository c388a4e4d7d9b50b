/* Stand-in for the Agora RTM SDK 1.x (io.agora.rtm:rtm-sdk, not served here): the in-process registry behind RtmClient. It routes peer and channel messages between the clients logged in in this process, keeps offline peer messages until their user logs in, keeps channel members and the channel messages sent for history, and keeps the files uploaded for image messages. Peer messages reach a client's listener on the SDK's callback thread, as the SDK delivers them; every other callback runs on the main thread. */
package io.agora.rtm;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class LocalRtm {

    private static final Object LOCK = new Object();
    /** user id -> the client logged in as that user. */
    private static final Map<String, Client> online = new HashMap<>();
    /** user id -> peer messages kept for that user while offline, oldest first. */
    private static final Map<String, List<Kept>> offline = new HashMap<>();
    /** channel id -> user id -> that user's joined channel object, in join order. */
    private static final Map<String, Map<String, Channel>> channels = new HashMap<>();
    /** channel id -> the messages sent there with enableHistoricalMessaging, oldest first (Agora's cloud history). */
    private static final Map<String, List<RtmClient.HistoryMessage>> history = new HashMap<>();
    /** media id -> the bytes of a file uploaded by createImageMessageByUploading. */
    private static final Map<String, byte[]> media = new HashMap<>();

    /** The SDK's callback thread: peer messages reach the client listener here, off the main thread. */
    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "rtm-callbacks");
        thread.setDaemon(true);
        return thread;
    });

    private LocalRtm() {
    }

    static void reset() {
        synchronized (LOCK) {
            for (Client client : online.values()) {
                client.userId = null;
            }
            for (Map<String, Channel> members : channels.values()) {
                for (Channel channel : members.values()) {
                    channel.memberId = null;
                }
            }
            online.clear();
            offline.clear();
            channels.clear();
            history.clear();
            media.clear();
        }
    }

    static List<RtmClient.HistoryMessage> history(String channelId) {
        synchronized (LOCK) {
            List<RtmClient.HistoryMessage> kept = history.get(channelId);
            return kept == null ? new ArrayList<>() : new ArrayList<>(kept);
        }
    }

    /**
     * The SDK runs result callbacks, channel-listener events and connection-state changes on its
     * own callback thread; here every one of them goes through this method to the main looper, so
     * listeners run on the UI thread in posting order.
     */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static <T> void succeed(final ResultCallback<T> callback, final T result) {
        if (callback != null) {
            post(() -> callback.onSuccess(result));
        }
    }

    private static void fail(final ResultCallback<?> callback, int code, String description) {
        if (callback != null) {
            final ErrorInfo info = new ErrorInfo(code, description);
            post(() -> callback.onFailure(info));
        }
    }

    /** The copy a receiver gets: same content, the send time as server time. */
    private static RtmMessage copy(RtmMessage message, long ts, boolean offlineMessage) {
        if (message instanceof RtmImageMessage) {
            ImageMessage image = new ImageMessage(((RtmImageMessage) message).getMediaId());
            image.text = message.getText();
            image.ts = ts;
            image.offline = offlineMessage;
            return image;
        }
        Message copy = new Message();
        copy.text = message.getText();
        copy.raw = message.getRawMessage();
        copy.type = message.getMessageType();
        copy.ts = ts;
        copy.offline = offlineMessage;
        return copy;
    }

    private static long stamp(RtmMessage message) {
        long ts = System.currentTimeMillis();
        if (message instanceof Message) {
            ((Message) message).ts = ts;
        } else if (message instanceof ImageMessage) {
            ((ImageMessage) message).ts = ts;
        }
        return ts;
    }

    private static void deliver(final Client to, final String from, final RtmMessage message) {
        if (to.listener != null) {
            if (message instanceof RtmImageMessage) {
                CALLBACKS.execute(() -> to.listener.onImageMessageReceivedFromPeer((RtmImageMessage) message, from));
            } else {
                CALLBACKS.execute(() -> to.listener.onMessageReceived(message, from));
            }
        }
    }

    private static void changeState(final Client client, final int state, final int reason) {
        if (client.listener != null) {
            post(() -> client.listener.onConnectionStateChanged(state, reason));
        }
    }

    /** Removes the channel's member and tells the members left. Call with LOCK held. */
    private static void leaveLocked(Channel channel) {
        Map<String, Channel> members = channels.get(channel.id);
        if (members != null && members.get(channel.memberId) == channel) {
            members.remove(channel.memberId);
            if (members.isEmpty()) {
                channels.remove(channel.id);
            }
            final Member left = new Member(channel.memberId, channel.id);
            final int count = members.size();
            for (final Channel other : members.values()) {
                if (other.listener != null) {
                    post(() -> {
                        other.listener.onMemberLeft(left);
                        other.listener.onMemberCountUpdated(count);
                    });
                }
            }
        }
        channel.memberId = null;
    }

    private static final class Kept {
        final String from;
        final RtmMessage message;

        Kept(String from, RtmMessage message) {
            this.from = from;
            this.message = message;
        }
    }

    static final class Message extends RtmMessage {
        private String text = "";
        private byte[] raw = new byte[0];
        private int type = RtmMessageType.TEXT;
        private long ts;
        private boolean offline;

        @Override
        public String getText() {
            return text;
        }

        @Override
        public void setText(String text) {
            this.text = text;
            type = RtmMessageType.TEXT;
        }

        @Override
        public byte[] getRawMessage() {
            return raw;
        }

        @Override
        public void setRawMessage(byte[] rawMessage) {
            setRawMessage(rawMessage, "");
        }

        @Override
        public void setRawMessage(byte[] rawMessage, String description) {
            raw = rawMessage;
            text = description;
            type = 2; // raw
        }

        @Override
        public int getMessageType() {
            return type;
        }

        @Override
        public long getServerReceivedTs() {
            return ts;
        }

        @Override
        public boolean isOfflineMessage() {
            return offline;
        }
    }

    /** An image message: refers to uploaded bytes by media id. */
    static final class ImageMessage extends RtmImageMessage {
        private final String mediaId;
        private String text = "";
        private byte[] raw = new byte[0];
        private long ts;
        private boolean offline;

        ImageMessage(String mediaId) {
            this.mediaId = mediaId;
        }

        @Override
        public String getMediaId() {
            return mediaId;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public void setText(String text) {
            this.text = text;
        }

        @Override
        public byte[] getRawMessage() {
            return raw;
        }

        @Override
        public void setRawMessage(byte[] rawMessage) {
            setRawMessage(rawMessage, "");
        }

        @Override
        public void setRawMessage(byte[] rawMessage, String description) {
            raw = rawMessage;
            text = description;
        }

        @Override
        public int getMessageType() {
            return 4; // image
        }

        @Override
        public long getServerReceivedTs() {
            return ts;
        }

        @Override
        public boolean isOfflineMessage() {
            return offline;
        }
    }

    static final class Member extends RtmChannelMember {
        private final String userId;
        private final String channelId;

        Member(String userId, String channelId) {
            this.userId = userId;
            this.channelId = channelId;
        }

        @Override
        public String getUserId() {
            return userId;
        }

        @Override
        public String getChannelId() {
            return channelId;
        }
    }

    static final class Client extends RtmClient {
        final RtmClientListener listener;
        /** The user logged in on this client, or null. Guarded by LOCK. */
        String userId;
        private String token;
        private String logFile;
        private String parameters;

        Client(RtmClientListener listener) {
            this.listener = listener;
        }

        /** Logs this client out of the registry and out of its channels. Call with LOCK held. */
        private void dropLocked() {
            if (online.get(userId) == this) {
                online.remove(userId);
            }
            for (Map<String, Channel> members : new ArrayList<>(channels.values())) {
                for (Channel channel : new ArrayList<>(members.values())) {
                    if (channel.client == this) {
                        leaveLocked(channel);
                    }
                }
            }
            userId = null;
        }

        @Override
        public void login(String token, String userId, ResultCallback<Void> callback) {
            List<Kept> kept;
            synchronized (LOCK) {
                if (this.userId != null) {
                    fail(callback, 8, "already logged in");
                    return;
                }
                if (userId == null || userId.isEmpty()) {
                    fail(callback, 3, "invalid user id");
                    return;
                }
                Client previous = online.get(userId);
                if (previous != null) {
                    // The same user logging in elsewhere aborts the earlier login.
                    previous.dropLocked();
                    changeState(previous, RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED, 8 /* remote login */);
                }
                online.put(userId, this);
                this.userId = userId;
                // The token is stored without any check, whereas the SDK fails a login whose token
                // does not validate.
                this.token = token;
                kept = offline.remove(userId);
                changeState(this, RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTING, 1 /* login */);
                changeState(this, RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED, 2 /* login success */);
                succeed(callback, null);
                if (kept != null) {
                    for (Kept k : kept) {
                        deliver(this, k.from, k.message);
                    }
                }
            }
        }

        @Override
        public void logout(ResultCallback<Void> callback) {
            synchronized (LOCK) {
                if (userId == null) {
                    fail(callback, 102, "not logged in");
                    return;
                }
                dropLocked();
                changeState(this, RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED, 5 /* logout */);
                succeed(callback, null);
            }
        }

        @Override
        public void renewToken(String token, ResultCallback<Void> callback) {
            synchronized (LOCK) {
                if (userId == null) {
                    fail(callback, 102, "not logged in");
                    return;
                }
                // Only the stored value changes; no token is checked or expires here.
                this.token = token;
                succeed(callback, null);
            }
        }

        @Override
        public RtmMessage createMessage() {
            return new Message();
        }

        @Override
        public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
            if (channelId == null || channelId.isEmpty()) {
                return null;
            }
            return new Channel(this, channelId, listener);
        }

        @Override
        public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
            synchronized (LOCK) {
                if (userId == null) {
                    fail(callback, 102, "not logged in");
                    return;
                }
                long ts = stamp(message);
                Client to = online.get(peerId);
                if (to != null) {
                    deliver(to, userId, copy(message, ts, false));
                } else if (peerId != null && options != null && options.enableOfflineMessaging) {
                    List<Kept> kept = offline.get(peerId);
                    if (kept == null) {
                        kept = new ArrayList<>();
                        offline.put(peerId, kept);
                    }
                    kept.add(new Kept(userId, copy(message, ts, true)));
                } else {
                    fail(callback, 3, "peer unreachable");
                    return;
                }
                // A message kept for an offline peer also gets onSuccess here, whereas the SDK
                // reports that case through onFailure with code 4, meaning the server cached it.
                succeed(callback, null);
            }
        }

        @Override
        public void createImageMessageByUploading(String filePath, RtmRequestId requestId, ResultCallback<RtmImageMessage> callback) {
            byte[] bytes;
            try (InputStream in = new FileInputStream(filePath)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                bytes = out.toByteArray();
            } catch (IOException e) {
                fail(callback, 1, "file unreadable");
                return;
            }
            synchronized (LOCK) {
                if (userId == null) {
                    fail(callback, 102, "not logged in");
                    return;
                }
                // requestId is never filled in, whereas the SDK writes the upload's request id
                // into it so the caller can cancel the upload.
                String mediaId = UUID.randomUUID().toString();
                media.put(mediaId, bytes);
                succeed(callback, new ImageMessage(mediaId));
            }
        }

        @Override
        public void downloadMediaToFile(String mediaId, String filePath, RtmRequestId requestId, ResultCallback<Void> callback) {
            byte[] bytes;
            // As with uploading, requestId is left as the caller passed it.
            synchronized (LOCK) {
                if (userId == null) {
                    fail(callback, 102, "not logged in");
                    return;
                }
                bytes = media.get(mediaId);
            }
            if (bytes == null) {
                fail(callback, 1, "no such media");
                return;
            }
            try (OutputStream out = new FileOutputStream(filePath)) {
                out.write(bytes);
            } catch (IOException e) {
                fail(callback, 1, "file unwritable");
                return;
            }
            succeed(callback, null);
        }

        @Override
        public int setLogFile(String filePath) {
            // The path is only kept; no log file is written.
            logFile = filePath;
            return 0;
        }

        @Override
        public int setParameters(String parameters) {
            // The string is only kept; no parameter is parsed or applied.
            this.parameters = parameters;
            return 0;
        }
    }

    static final class Channel extends RtmChannel {
        final Client client;
        final String id;
        final RtmChannelListener listener;
        /** The user this channel object joined as, or null when not joined. Guarded by LOCK. */
        String memberId;
        private boolean released;

        Channel(Client client, String id, RtmChannelListener listener) {
            this.client = client;
            this.id = id;
            this.listener = listener;
        }

        @Override
        public void join(ResultCallback<Void> callback) {
            synchronized (LOCK) {
                if (released) {
                    fail(callback, 1, "channel released");
                    return;
                }
                if (client.userId == null) {
                    fail(callback, 102, "not logged in");
                    return;
                }
                if (memberId != null) {
                    succeed(callback, null);
                    return;
                }
                Map<String, Channel> members = channels.get(id);
                if (members == null) {
                    members = new LinkedHashMap<>();
                    channels.put(id, members);
                }
                Channel before = members.get(client.userId);
                if (before != null) {
                    before.memberId = null;
                }
                members.put(client.userId, this);
                memberId = client.userId;
                final Member joined = new Member(memberId, id);
                final int count = members.size();
                for (final Channel other : members.values()) {
                    if (other != this && other.listener != null) {
                        post(() -> {
                            other.listener.onMemberJoined(joined);
                            other.listener.onMemberCountUpdated(count);
                        });
                    }
                }
                succeed(callback, null);
            }
        }

        @Override
        public void leave(ResultCallback<Void> callback) {
            synchronized (LOCK) {
                if (memberId == null) {
                    fail(callback, 1, "not joined");
                    return;
                }
                leaveLocked(this);
                succeed(callback, null);
            }
        }

        @Override
        public void release() {
            synchronized (LOCK) {
                if (memberId != null) {
                    leaveLocked(this);
                }
                released = true;
            }
        }

        @Override
        public void getMembers(ResultCallback<List<RtmChannelMember>> callback) {
            synchronized (LOCK) {
                Map<String, Channel> members = channels.get(id);
                if (memberId == null || members == null) {
                    fail(callback, 1, "not joined");
                    return;
                }
                List<RtmChannelMember> list = new ArrayList<>();
                for (String user : members.keySet()) {
                    list.add(new Member(user, id));
                }
                succeed(callback, list);
            }
        }

        @Override
        public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
            sendMessage(message, null, callback);
        }

        @Override
        public void sendMessage(RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
            synchronized (LOCK) {
                if (client.userId == null) {
                    fail(callback, 102, "not logged in");
                    return;
                }
                Map<String, Channel> members = channels.get(id);
                if (memberId == null || members == null) {
                    fail(callback, 1, "not joined");
                    return;
                }
                long ts = stamp(message);
                final Member from = new Member(memberId, id);
                if (options != null && options.enableHistoricalMessaging) {
                    history.computeIfAbsent(id, k -> new ArrayList<>()).add(new RtmClient.HistoryMessage(memberId, copy(message, ts, false)));
                }
                for (final Channel other : members.values()) {
                    if (other != this && other.listener != null) {
                        final RtmMessage copy = copy(message, ts, false);
                        if (copy instanceof RtmImageMessage) {
                            post(() -> other.listener.onImageMessageReceived((RtmImageMessage) copy, from));
                        } else {
                            post(() -> other.listener.onMessageReceived(copy, from));
                        }
                    }
                }
                succeed(callback, null);
            }
        }
    }
}
