/*
 * Base for call screens. It wraps the inherited CallManager to send, accept, refuse and cancel
 * invitations and to start or end a live session, and it turns invitation callbacks into screen
 * launches. An incoming invitation opens CallingActivity with role 1. An accepted outgoing
 * invitation opens VideoChatActivity with role 0, and an accepted incoming one opens it with role
 * 1. Outgoing and incoming invitations are stored in the inherited invitation state, and the live
 * session in localLive. The RTM channel and RTC callbacks are empty by default.
 */
package app.call.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.call.ui.VideoCallActivity;
import com.jalvedex.video.module.main.call.line.calling.CallingActivity;
import com.jalvedex.video.module.main.call.line.calling.VideoChatActivity;
import com.lib.hiyourtm.Vos.LiveVos;
import com.lib.hiyourtm.call.LocalInvitation;
import com.lib.hiyourtm.call.RemoteInvitation;
import com.lib.hiyourtm.call.ResultCallback;
import com.lib.hiyourtm.call.manager.CallManager;
import com.lib.hiyourtm.client.ErrorInfo;

import app.session2.UserCache;
import app.util2.ToastUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;

import java.util.List;
import java.util.Map;

public abstract class BaseCallActivity<VB extends ViewBinding> extends BaseRtcActivity<VB>
        implements RtmChannelListener {

    /**
     * Fetched in onCreate before super.onCreate; most methods return or finish when it is null.
     */
    public CallManager callManager;
    public LocalInvitation localLive;

    /**
     * Returns quietly when the manager or the invitation is missing; success does nothing, and a
     * failure shows the error description as a toast.
     */
    public void acceptInvitation(RemoteInvitation remoteInvitation) {
        if (callManager == null){
            return;
        }
        if (remoteInvitation == null){
            return;
        }
        callManager.acceptRemoteInvitation(remoteInvitation,
                new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void dummy) {

                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        ToastUtil.showToast(errorInfo.getErrorDescription(), 4);
                    }
                });
    }

    /**
     * With no manager the screen just finishes; otherwise the invitation is answered as busy, and
     * a failure shows a toast.
     */
    public void rejectInvitation(RemoteInvitation remoteInvitation) {
        if (callManager == null){
            finish();
            return;
        }
        callManager.busyRemoteInvitation(remoteInvitation,
                new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void dummy) {

                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        ToastUtil.showToast(errorInfo.getErrorDescription(), 4);
                    }
                });
    }

    /**
     * Cancels the outgoing invitation that sendInvitation stored on success; if there is none, or
     * no manager, the screen finishes instead.
     */
    public void cancelInvitation() {
        if (callManager == null || getInvitationState().getLocalInvitation() == null){
            finish();
            return;
        }

        callManager.cancelLocalInvitation(getInvitationState().getLocalInvitation(),
                new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void dummy) {
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        ToastUtil.showToast(errorInfo.getErrorDescription(), 4);
                    }
                });
    }

    @Override
    public void onLocalInvitationReceived(LocalInvitation localInvitation) {
        // The callee id is passed as the peer extra of the invitation screen.
        openInvitationActivity(localInvitation.getCallId(), localInvitation.getChannelId(),
                localInvitation.getCalleeId());
    }

    /**
     * Ends the session saved by startLiveSession; it does nothing when no session or manager
     * exists.
     */
    public void endLive() {
        if (callManager == null || getLocalLive() == null){
            return;
        }
        callManager.endLive(getLocalLive(),
                new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void dummy) {

                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        ToastUtil.showToast(errorInfo.getErrorDescription(), 4);
                    }
                });
    }

    public void openCallActivity(String channel, String peer, int role, boolean isMatch) {
        // The paused flag follows isMatch before the call screen starts.
        UserCache.getInstance().setPlaybackPaused(isMatch);
        Intent intent = new Intent(BaseCallActivity.this, CallingActivity.class);
        // These extra keys are shared with openInvitationActivity and openLiveActivity, so every
        // call screen reads channel and peer under the same names.
        intent.putExtra("key-calling-channel", channel);
        intent.putExtra("key-calling-peer", peer);
        intent.putExtra("key-calling-role", role);
        intent.putExtra("key-calling-is-match", isMatch);
        startActivity(intent);
    }


    /**
     * Note the argument order: peer comes before channel, unlike openCallActivity. Does nothing
     * while a call screen is open.
     */
    public void openCallActivityIfIdle(String peer, String channel, int role, boolean isMatch) {
        if (ActivityStack.hasCallActivity()) {
            return;
        }
        openCallActivity(channel, peer, role, isMatch);
    }

    public LocalInvitation getLocalLive() {
        return localLive;
    }

    public void openInvitationActivity(String callId, String channel, String roomName) {
        Intent intent = new Intent(BaseCallActivity.this, VideoCallActivity.class);
        intent.putExtra("key-calling-id", callId);
        intent.putExtra("key-calling-channel", channel);
        intent.putExtra("key-calling-peer", roomName);
        startActivity(intent);
    }

    public void openLiveActivity(String callId, String channel, String roomName, int identityType) {
        Intent intent = new Intent(BaseCallActivity.this, VideoChatActivity.class);
        intent.putExtra("key-calling-id", callId);
        intent.putExtra("key-calling-channel", channel);
        intent.putExtra("key-calling-peer", roomName);
        intent.putExtra("key-calling-role", identityType);
        startActivity(intent);
    }

    /**
     * The listener only hears failures: on success the invitation is saved in invitation state for
     * cancelInvitation, and listener.onSuccess is not called. Exceptions thrown while creating or
     * sending are caught with no further action.
     */
    public void sendInvitation(String memberId, String content, ResultCallback<Void> listener) {
        try{
            LocalInvitation localInvitation = callManager.createLocalInvitation(memberId);
            localInvitation.setContent(content);
            callManager.sendLocalInvitation(localInvitation,
                    new ResultCallback<LocalInvitation>() {
                        @Override
                        public void onSuccess(LocalInvitation invitation) {
                            getInvitationState().setLocalInvitation(invitation);
                        }

                        @Override
                        public void onFailure(ErrorInfo errorInfo) {
                            if (listener != null){
                                listener.onFailure(errorInfo);
                            }
                        }
                    });
        }catch(Exception e){
        }
    }

    @Override
    public void onLocalInvitationCanceled(LocalInvitation localInvitation) {
    }

    @Override
    public void onLiveEnd(LiveVos liveVos) {
    }

    /**
     * The channel string is passed as the invitee id of the new invitation; on success the
     * returned invitation becomes localLive, which endLive uses. Only failures reach the listener.
     */
    public void startLiveSession(String channel, ResultCallback<Void> listener) {
        LocalInvitation localInvitation = callManager.createLocalInvitation(channel);
        callManager.startLive(localInvitation, new ResultCallback<LocalInvitation>() {
                    @Override
                    public void onSuccess(LocalInvitation invitation) {
                        BaseCallActivity.this.setLocalLive(invitation);
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        if (listener != null){
                            listener.onFailure(errorInfo);
                        }
                    }
                });
    }

    @Override
    public void onFacePositionChanged(int uid, int faceCount, IRtcEngineEventHandler.AgoraFacePositionInfo[] faceInfos) {
    }

    /**
     * These RTM channel and connection callbacks are empty so subclasses override only what they
     * need.
     */
    @Override public void onAttributesUpdated(List<RtmChannelAttribute> attributeList) {}
    @Override public void onConnectionStateChanged(int p,int r) {}
    @Override public void onFileMessageReceived(RtmFileMessage fileMessage, RtmChannelMember fromMember) {}
    @Override public void onImageMessageReceived(RtmImageMessage imageMessage, RtmChannelMember fromMember) {}
    @Override public void onMemberCountUpdated(int memberCount) {}
    @Override public void onMemberJoined(RtmChannelMember member) {}
    @Override public void onMemberLeft(RtmChannelMember member) {}
    @Override public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {}
    @Override public void onConnectionLost() {}
    @Override public void onTokenWillExpire(String arg0) {}
    @Override public void onPeersOnlineStatusChanged(Map<String, Integer> peersOnlineStatus) {}
    @Override public void onLeaveChannel(IRtcEngineEventHandler.RtcStats rtcStats){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate because the base onCreate runs initData and other hooks
        // that may use the manager.
        callManager = getCallManager();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLocalInvitationAccepted(LocalInvitation localInvitation, String subscription) {
        // Role 0 marks the side that sent the invitation; the callee id becomes the peer.
        openLiveActivity(localInvitation.getCallId(), localInvitation.getChannelId(),
                localInvitation.getCalleeId(), 0);
    }

    @Override
    public void onLocalInvitationRefused(LocalInvitation localInvitation, String subscription) {
    }

    @Override
    public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation) {
        // Playback is unpaused before the chat opens with role 1 and the caller as peer.
        UserCache.getInstance().setPlaybackPaused(false);
        openLiveActivity(remoteInvitation.getCallId(), remoteInvitation.getChannelId(),
                remoteInvitation.getCallerId(), 1);
    }

    @Override
    public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) {
    }

    @Override
    public void onRemoteInvitationReceived(RemoteInvitation remoteInvitation) {
        // The invitation is saved first, then the call screen opens with role 1 and isMatch false,
        // which also unpauses playback.
        getInvitationState().setRemoteInvitation(remoteInvitation);
        openCallActivity(remoteInvitation.getChannelId(), remoteInvitation.getCallerId(), 1, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setLocalLive(LocalInvitation localLive) {
        this.localLive = localLive;
    }
}
