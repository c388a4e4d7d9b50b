/*
 * Receives RTC engine, RTM client and call-lifecycle callbacks and fans them out to registered
 * CallEventListener objects. Most events go to every listener in registration order, while
 * invitation accepted, video and received events go only to the most recently added listener. An
 * incoming invitation with no listener is parked in pendingRemoteInvitation, and one arriving
 * within 3 seconds of the last accepted one is dropped. Token expiry is handled here by fetching
 * the user and renewing the RTM token, with one retry. Barrage and gift events skip the listeners
 * and act on the application's top activity.
 */
package app.call;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;
import com.lib.hiyourtm.Vos.BarrageVos;
import com.lib.hiyourtm.Vos.GiftVos;
import com.lib.hiyourtm.Vos.LiveVos;
import com.lib.hiyourtm.call.CallLifeTimeEventListener;
import com.lib.hiyourtm.call.LocalInvitation;
import com.lib.hiyourtm.call.RemoteInvitation;

import app.call.base.BaseEngineActivity;
import app.popup.ShowGiftDialog;
import app.session.UserManager;

import app.callback.ApiError;
import app.callback.ResultCallback2;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallEventDispatcher extends IRtcEngineEventHandler implements RtmClientListener, CallLifeTimeEventListener {

    /**
     * Time of the last passing check; starting at 0 makes the first isIntervalElapsed call pass.
     */
    public long lastCheckTime=0;
    /**
     * Returns true and restarts the window when more than interval ms have passed since the last
     * true result; false results leave the timestamp alone. With interval 3000, calls at t, t+1000
     * and t+3500 give true, false, true.
     */
    public boolean isIntervalElapsed(int interval){
        if((System.currentTimeMillis()-lastCheckTime)>interval){
            lastCheckTime=System.currentTimeMillis();
            return true;
        }
        return false;
    }
    /**
     * Holds an incoming invitation that arrived while no listener was registered; cleared when a
     * later invitation is handed to a listener.
     */
    public RemoteInvitation pendingRemoteInvitation;
    /**
     * Copy-on-write, so adding or removing a listener from inside a callback loop is safe.
     */
    public List<CallEventListener> listeners=new CopyOnWriteArrayList<>();

    public void notifyReset(){
        for(CallEventListener listener:listeners){
            listener.onReset();
        }
    }

    /**
     * Ignores duplicates, so re-adding a registered listener keeps its original position and does
     * not make it the target of the last-listener events.
     */
    public void addListener(CallEventListener listener){
        if(!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(CallEventListener listener){
        listeners.remove(listener);
    }

    @Override
    public void onPeersOnlineStatusChanged(Map<String, Integer> onlinePeers) {
        for(CallEventListener listener:listeners){
            listener.onPeersOnlineStatusChanged(onlinePeers);
        }
    }

    @Override
    public void onLiveEnd(LiveVos liveVos) {
        for(CallEventListener listener:listeners){
            listener.onLiveEnd(liveVos);
        }
    }

    @Override
    public void onTokenPrivilegeWillExpire(String s) {
        for(CallEventListener listener:listeners){
            listener.onTokenWillExpire(s);
        }
    }

    /**
     * Marks that one renewal retry is in progress; reset on success, on the second failure and
     * when fetching the user fails.
     */
    private boolean renewRetried;

    @Override
    public void onTokenExpired() {
        // Without an RTM client there is nothing to renew, so no user fetch is made.
        if(VideoApplication.getInstance().getRtmClient()==null) return;
        UserManager.getInstance().fetchUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                // Renews with the RTM token taken from the freshly fetched user.
                VideoApplication.getInstance().getRtmClient().renewToken(user.getAgora_rtm_token(), new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        renewRetried=false;
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        // Retries once with a fresh user fetch after a renew failure.
                        if(renewRetried){
                            renewRetried=false;
                            return;
                        }
                        renewRetried=true;
                        // The recursive call fetches the user again and retries; since
                        // renewRetried is now true, a second failure ends the cycle instead of
                        // looping.
                        onTokenExpired();
                    }
                });
            }

            @Override
            public void onFailure(ApiError apiError) {
                renewRetried=false;
            }
        });
    }

    /**
     * Peer, image, file and media progress callbacks below are received but not forwarded to
     * listeners.
     */
    @Override
    public void onMessageReceived(RtmMessage rtmMessage, String s) {
        
    }

    @Override
    public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String s) {

    }

    @Override
    public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String s) {

    }

    @Override
    public void onMediaUploadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

    }

    @Override
    public void onMediaDownloadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

    }

    @Override
    public void onFacePositionChanged(int imageWidth, int imageHeight,AgoraFacePositionInfo[] faces) {
        for(CallEventListener listener:listeners){
            listener.onFacePositionChanged(imageWidth, imageHeight, faces);
        }
    }

    @Override
    public void onJoinChannelSuccess(String s, int i, int i1) {
        for(CallEventListener listener:listeners){
            listener.onJoinChannelSuccess(s, i, i1);
        }
    }

    @Override
    public void onUserOffline(int i, int i1) {
        for(CallEventListener listener:listeners){
            listener.onUserOffline(i, i1);
        }
    }

    @Override
    public void onUserJoined(int i, int i1) {
        for(CallEventListener listener:listeners){
            listener.onUserJoined(i, i1);
        }
    }

    /**
     * Only the most recently added listener receives the acceptance; the others are not told.
     */
    @Override
    public void onLocalInvitationAccepted(LocalInvitation localInvitation, String s) {
        int size=listeners.size();
        if(size>0){
            listeners.get(size-1).onLocalInvitationAccepted(localInvitation, s);
        }
    }

    @Override
    public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation) {
        int size=listeners.size();
        if(size>0){
            listeners.get(size-1).onRemoteInvitationAccepted(remoteInvitation);
        }
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        for(CallEventListener listener:listeners){
            listener.onConnectionStateChanged(state, reason);
        }
    }

    @Override
    public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation) {
        for(CallEventListener listener:listeners){
            listener.onLocalInvitationReceivedByPeer(localInvitation);
        }
    }

    /**
     * Passes the invitation only; the string argument is not forwarded.
     */
    @Override
    public void onLocalInvitationVideo(LocalInvitation localInvitation, String s) {
        int size=listeners.size();
        if(size>0){
            listeners.get(size-1).onLocalInvitationVideo(localInvitation);
        }
    }

    @Override
    public void onLocalInvitationRefused(LocalInvitation localInvitation, String s) {
        for(CallEventListener listener:listeners){
            listener.onLocalInvitationRefused(localInvitation, s);
        }
    }

    @Override
    public void onRemoteInvitationReceived(RemoteInvitation remoteInvitation) {
        // Within 3 seconds of the last accepted invitation the new one is dropped, and
        // pendingRemoteInvitation keeps its previous value.
        if(!isIntervalElapsed(3000)) return;
        int size=listeners.size();
        if(size>0){
            pendingRemoteInvitation=null;
            listeners.get(size-1).onRemoteInvitationReceived(remoteInvitation);
        }else{
            // Parked for a listener to pick up later; nothing in this class delivers it
            // afterwards.
            pendingRemoteInvitation=remoteInvitation;
        }
    }


    @Override
    public void onBarrageSend(BarrageVos barrage) {
        Log.v("onBarrageSend","onBarrageSend");
        // Shows the barrage text only when the top activity is a BaseEngineActivity; otherwise the
        // event is dropped.
        Activity topActivity=VideoApplication.getInstance().getTopActivity();
        if (topActivity instanceof BaseEngineActivity){

            ((BaseEngineActivity) topActivity).showBarrage(barrage.getMsg());
        }

    }


    @Override
    public void onGiftSend(GiftVos gift) {
        Log.v("onGiftSend","onGiftSend");
        // Top activity may be null or not a BaseEngineActivity; the gift dialog is still launched with
        // it below.
        Activity topActivity=VideoApplication.getInstance().getTopActivity();
        if(topActivity instanceof BaseEngineActivity){
            ((BaseEngineActivity)topActivity).showGift(gift.getFromUser(),gift.getToUser(),gift.getImgUrl(),gift.getNumber());
        }

        // Passes the gift's file URL under the TARGETURL key to ShowGiftDialog, opened through
        // PopupActivity with the alpha_in and alpha_out animations.
        Bundle bundle=new Bundle();
        bundle.putString("TARGETURL",gift.getFileUrl());
        PopupActivity.startWithAnim(topActivity,null, ShowGiftDialog.class,bundle, R.anim.alpha_in,R.anim.alpha_out);
    }


    @Override
    public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) {
        for(CallEventListener listener:listeners){
            listener.onRemoteInvitationCanceled(remoteInvitation);
        }
    }

    @Override
    public void onRtcStats(RtcStats rtcStats) {
        for(CallEventListener listener:listeners){
            listener.onRtcStats(rtcStats);
        }
    }

}
