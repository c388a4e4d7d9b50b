/* Stand-in for the Agora RTM SDK 1.x (io.agora.rtm:rtm-sdk, not served here): routes messages between the clients in this process. A client: login/logout, peer messages and channels; the channels' cloud history for the backend stand-in. */
package io.agora.rtm;

import android.content.Context;

public abstract class RtmClient {

    /**
     * Ignores context and appId, unlike Agora's SDK, which ties the client to that app id.
     */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        return new LocalRtm.Client(listener);
    }

    /** For tests only: logs every client out and forgets all channels and kept offline messages. */
    public static void resetForTests() {
        LocalRtm.reset();
    }

    /** A message of Agora's cloud history: who sent it to the channel, and the message as kept. */
    public static final class HistoryMessage {
        public final String from;
        public final RtmMessage message;

        HistoryMessage(String from, RtmMessage message) {
            this.from = from;
            this.message = message;
        }
    }

    /** Agora's cloud history of a channel, as its server API answers the app's backend: the messages sent there with enableHistoricalMessaging, oldest first. */
    public static java.util.List<HistoryMessage> channelHistory(String channelId) {
        return LocalRtm.history(channelId);
    }

    public abstract void login(String token, String userId, ResultCallback<Void> callback);

    public abstract void logout(ResultCallback<Void> callback);

    public abstract void renewToken(String token, ResultCallback<Void> callback);

    public abstract RtmMessage createMessage();

    public abstract RtmChannel createChannel(String channelId, RtmChannelListener listener);

    public abstract void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback);

    /** Uploads the file and gives an image message that refers to it. */
    public abstract void createImageMessageByUploading(String filePath, RtmRequestId requestId, ResultCallback<RtmImageMessage> callback);

    /** Writes the uploaded media to filePath. */
    public abstract void downloadMediaToFile(String mediaId, String filePath, RtmRequestId requestId, ResultCallback<Void> callback);

    public abstract int setLogFile(String filePath);

    public abstract int setParameters(String parameters);
}
