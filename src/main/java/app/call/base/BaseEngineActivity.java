/*
 * Gives engine screens one place to reach the app-wide RTC engine, call manager, call account
 * store and invitation cache. Ties each screen's life to the core service's event dispatch.
 * Registration happens in onCreate and removal in onDestroy, so a screen gets call events only
 * between those two calls. Subclasses pick the events they need by overriding the empty methods.
 */
package app.call.base;

import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.main.app.VideoApplication;
import com.lib.hiyourtm.Vos.LiveVos;
import com.lib.hiyourtm.call.LocalInvitation;
import com.lib.hiyourtm.call.RemoteInvitation;
import com.lib.hiyourtm.call.manager.CallManager;

import app.call.CallAccountManager;
import app.call.CallEventListener;
import app.call.InvitationHolder;
import app.session2.RtmManager;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.Map;

/**
 * Engine screen base. It hands out the RTC engine, the call manager, the call config and the
 * invitation state, and listens to the call events for as long as it lives. Every event is an
 * empty hook that subclasses override.
 */
public abstract class BaseEngineActivity<VB extends ViewBinding> extends BaseBindingActivity<VB>
        implements CallEventListener {

    /**
     * Each getter goes back to the application or to RtmManager on every call, so the screen keeps
     * no reference of its own.
     */
    public RtcEngine getRtcEngine() {
        return VideoApplication.getInstance().getRtcEngine();
    }

    public CallManager getCallManager() {
        return VideoApplication.getInstance().getCallManager();
    }

    /**
     * Returns the store held by RtmManager, typed as CallAccountManager; getInvitationState reads
     * the cache from the same RtmManager instance.
     */
    public CallAccountManager getCallConfig() {
        return RtmManager.getInstance().getStore();
    }

    public InvitationHolder getInvitationState() {
        return RtmManager.getInstance().getCache();
    }

    /**
     * Registered after the base onCreate, so the newest screen is the last listener and receives
     * the events the dispatcher gives only to the top screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoApplication.getInstance().getCoreService().registerEventListener(this);
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy, so no event is dispatched to this screen while the base
        // class tears it down.
        VideoApplication.getInstance().getCoreService().removeEventListener(this);
        super.onDestroy();
    }

    /**
     * These three are plain hooks outside the listener; the base does nothing with the message,
     * gift or tip.
     */
    public void showBarrage(String message) {
    }

    public void showGift(String fromUser, String toUser, String imgUrl, int number) {
    }

    public void showTip(String tips) {
    }

    /**
     * Each listener callback here has an empty body, so a subclass overrides only the events it
     * handles and the rest are dropped.
     */
    @Override
    public void onPeersOnlineStatusChanged(Map<String, Integer> onlinePeers) {
    }

    @Override
    public void onTokenWillExpire(String token) {
    }

    @Override
    public void onLocalInvitationReceivedByPeer(LocalInvitation invitation) {
    }

    @Override
    public void onFacePositionChanged(int imageWidth, int imageHeight, IRtcEngineEventHandler.AgoraFacePositionInfo[] faces) {
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
    }

    @Override
    public void onUserOffline(int uid, int reason) {
    }

    @Override
    public void onRemoteInvitationAccepted(RemoteInvitation invitation) {
    }

    @Override
    public void onLocalInvitationAccepted(LocalInvitation invitation, String channel) {
    }

    @Override
    public void onLocalInvitationRefused(LocalInvitation invitation, String reason) {
    }

    @Override
    public void onRemoteInvitationReceived(RemoteInvitation invitation) {
    }

    @Override
    public void onLocalInvitationVideo(LocalInvitation invitation) {
    }

    @Override
    public void onRemoteInvitationCanceled(RemoteInvitation invitation) {
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
    }

    @Override
    public void onLiveEnd(LiveVos liveVos) {
    }

    public void onLocalInvitationReceived(LocalInvitation invitation) {
    }

    public void onLocalInvitationCanceled(LocalInvitation invitation) {
    }

    public void onConnectionLost() {
    }

    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
    }

    public void onLocalVideoStateChanged(int state, int error) {
    }

    public void onRtcMessage(String message) {
    }

    public void onRtmTokenReceived(String token) {
    }
}
