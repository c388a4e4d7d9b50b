/*
 * Declares the callbacks CallEventDispatcher forwards to call screens: invitation lifecycle, RTC
 * channel and user events, statistics, connection state, token expiry and live end.
 */
package app.call;

import com.lib.hiyourtm.Vos.LiveVos;
import com.lib.hiyourtm.call.LocalInvitation;
import com.lib.hiyourtm.call.RemoteInvitation;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.Map;

public interface CallEventListener {
    void onPeersOnlineStatusChanged(Map<String,Integer> onlinePeers);
    void onTokenWillExpire(String s);
    void onLocalInvitationReceivedByPeer(LocalInvitation invitation);
    void onFacePositionChanged(int imageWidth, int imageHeight,IRtcEngineEventHandler.AgoraFacePositionInfo[] faces);
    void onJoinChannelSuccess(String s,int uid,int elapsed);
    void onUserJoined(int uid,int elapsed);
    void onUserOffline(int uid,int reason);
    void onRemoteInvitationAccepted(RemoteInvitation invitation);
    void onLocalInvitationAccepted(LocalInvitation invitation,String channel);
    void onLocalInvitationRefused(LocalInvitation invitation,String reason);
    /**
     * Delivered only to the most recently added listener, and not at all when an invitation
     * arrives within the dispatcher's 3-second window.
     */
    void onRemoteInvitationReceived(RemoteInvitation invitation);
    void onLocalInvitationVideo(LocalInvitation invitation);
    void onRemoteInvitationCanceled(RemoteInvitation invitation);
    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);
    /**
     * Sent to every registered listener by the dispatcher's notifyReset.
     */
    void onReset();
    void onConnectionStateChanged(int state,int reason);
    void onLiveEnd(LiveVos liveVos);
}
