/*
 * Callbacks for call signalling and live-room events: one group follows an invitation this side
 * sent, one follows an invitation received from a peer, and one delivers barrage, gift and
 * live-end events.
 */
package com.lib.hiyourtm.call;

import com.lib.hiyourtm.Vos.BarrageVos;
import com.lib.hiyourtm.Vos.GiftVos;
import com.lib.hiyourtm.Vos.LiveVos;

public interface CallLifeTimeEventListener {

    public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation);
    public void onLocalInvitationAccepted(LocalInvitation localInvitation,String content);
    public void onLocalInvitationRefused(LocalInvitation localInvitation,String response);
    /**
     * Along with the invitation, this passes a content string, as the accepted callback does.
     */
    public void onLocalInvitationVideo(LocalInvitation localInvitation,String content);

    public void onRemoteInvitationReceived(RemoteInvitation remoteInvitation);
    public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation);
    public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation);

    public void onBarrageSend(BarrageVos barrageVos);
    public void onGiftSend(GiftVos giftVos);
    public void onLiveEnd(LiveVos liveVos);

}
