package com.jalvedex.video;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.data.model.ChatMessage2;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmRequestId;
import io.agora.rtm.SendMessageOptions;

/** The other user of a chat: a second RtmClient logged in in this process, sending as the app's messages look. */
final class RtmPeer implements RtmClientListener {
    /**
     * The peer is its own listener, so messages sent to userId land in received.
     */
    final RtmClient client;
    /** Texts of the peer messages this user got, in order. */
    final List<String> received = new CopyOnWriteArrayList<>();

    RtmPeer(String userId) throws Exception {
        client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "app", this);
        // Login takes a null callback and reports nothing, so only the short idle comes between it
        // and a first send.
        client.login(null, userId, null);
        AppRun.idle(50);
    }

    /** A normal chat message, as ChatActivity sends one. */
    static ChatMessage2 text(String text) {
        ChatMessage2 message = new ChatMessage2();
        message.setMessageType(ChatMessage2.MessageType.normal);
        message.setMessageSource(ChatMessage2.MessageSource.message);
        message.setMessageDes(text);
        return message;
    }

    /** Sends the message to the user, kept for them while they are offline. */
    void send(String toUser, ChatMessage2 message) {
        // The wire text is the message's toString(), so what the receiving app reads is
        // ChatMessage2's string form.
        RtmMessage rtm = client.createMessage();
        rtm.setText(message.toString());
        client.sendMessageToPeer(toUser, rtm, offline(), null);
    }

    /** Uploads the picture as an RTM image message carrying the payload's text, and sends it. */
    void sendImage(String toUser, File picture, ChatMessage2 payload) throws Exception {
        // Set only from the upload callback, and read here after the wait.
        AtomicReference<RtmImageMessage> image = new AtomicReference<>();
        client.createImageMessageByUploading(picture.getPath(), new RtmRequestId(), new ResultCallback<RtmImageMessage>() {
            @Override
            public void onSuccess(RtmImageMessage message) {
                image.set(message);
            }

            // A failed upload is not reported: image stays null, and if waitFor returns anyway,
            // setText below throws NullPointerException.
            @Override
            public void onFailure(ErrorInfo error) {
            }
        });
        AppRun.waitFor(() -> image.get() != null, 5000);
        // The payload text is set after the upload and before the send.
        image.get().setText(payload.toString());
        client.sendMessageToPeer(toUser, image.get(), offline(), null);
    }

    private static SendMessageOptions offline() {
        SendMessageOptions options = new SendMessageOptions();
        options.enableOfflineMessaging = true;
        return options;
    }

    /**
     * Only plain messages arrive here. Image messages go to onImageMessageReceivedFromPeer, which
     * keeps nothing, so received never holds their text.
     */
    @Override
    public void onMessageReceived(RtmMessage message, String peerId) {
        // received is copy-on-write, so a test can read it while callbacks add to it.
        received.add(message.getText());
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
    }

    @Override
    public void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId) {
    }

    @Override
    public void onFileMessageReceivedFromPeer(RtmFileMessage message, String peerId) {
    }

    @Override
    public void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId) {
    }

    @Override
    public void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId) {
    }

    @Override
    public void onTokenExpired() {
    }

    @Override
    public void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus) {
    }
}
