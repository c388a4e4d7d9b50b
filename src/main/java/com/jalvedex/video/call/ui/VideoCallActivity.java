package com.jalvedex.video.call.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.lib.hiyourtm.Vos.LocalInvocationImpl;

import app.preload.PreloadManagerLogged;
import app.session2.UserCache;

import player.strategy.PlayerController;
import player.strategy.view.BaseVideoActivity;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Video call screen for an outgoing invitation that the peer answered with a video: the preloaded
 * pay video plays full screen under PlayerController, whose views call back into this activity.
 * Opened by BaseCallActivity.openInvitationActivity with the call id, channel and peer extras.
 */
public class VideoCallActivity extends BaseVideoActivity<VideoView> {
    /**
     * Call id, channel and peer come from the launch extras in restoreState and feed
     * getCallInvitation.
     */
    public String callId;
    public String channel;
    public String peerId;
    public PlayerController controller;

    /**
     * The player is the whole content. It is created once, because the base asks for the content
     * view twice.
     */
    @Override
    public View getContentView() {
        if (presenter == null) {
            presenter = new VideoView(this);
        }
        return presenter;
    }

    @Override
    public void restoreState(Bundle extras) {
        super.restoreState(extras);
        // The keys must match the ones the launching screen puts; a missing key leaves the field
        // null.
        callId = extras.getString("key-calling-id");
        channel = extras.getString("key-calling-channel");
        peerId = extras.getString("key-calling-peer");
    }

    @Override
    public void initView() {
        super.initView();
        // This uses the presenter that getContentView made, so it must run after super.initView.
        controller = new PlayerController(this);
        controller.setUpControls("");
        presenter.setVideoController(controller);
        // No looping, so playback reaches an end, and that end is when cancelCall runs.
        presenter.setLooping(false);
    }

    /**
     * The pay video was preloaded by the calling screen, so it plays from the cache when it is
     * there.
     */
    @Override
    public void initData() {
        presenter.setUrl(PreloadManagerLogged.getInstance(this).getPlayUrl(UserCache.getInstance().getPayVideoUrl()));
        presenter.start();
    }

    /**
     * The invitation as the server knows it, rebuilt from the launch extras.
     */
    public final LocalInvocationImpl getCallInvitation() {
        // A new object on each call, built from the current fields, which may be null.
        LocalInvocationImpl invitation = new LocalInvocationImpl();
        invitation.setCallId(callId);
        invitation.setChannelId(channel);
        invitation.setCalleeId(peerId);
        return invitation;
    }

    /**
     * Called once the video is prepared: the video answer is acknowledged to the server.
     */
    public void answerVideoCall() {
        // callManager comes from the base and may be null; then the server is not told about the
        // answer.
        if (callManager != null) {
            callManager.videoLocalInvitation(getCallInvitation(), null);
        }
    }

    /**
     * Called when the video has played to its end: the pending invitation is cancelled and the
     * screen closes.
     */
    public void cancelCall() {
        // The screen closes whatever the cancel does.
        cancelInvitation();
        finish();
    }

    /**
     * Ends the call on the server for this call id, then closes the screen.
     */
    public void endCallAndNotify() {
        if (callManager != null) {
            callManager.cancelLocalInvitation(getCallInvitation(), null);
        }
        // finish runs even when callManager is null, so the screen always closes.
        finish();
    }

    /**
     * Asks before leaving; a confirmed answer comes back in onActivityResult as 4098.
     */
    public void showLeaveConfirm() {
        Bundle args = new Bundle();
        args.putString("start_act_data_one", "Do you want to close the video call?");
        // 2049 must match the request code checked in onActivityResult; change both together.
        PopupActivity.startForResultWithArgs(this, PopupActivity.PopType.LeaveConfirm, args, 2049);
    }

    public void openMainActivity() {
        openActivity(MainActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the confirm result 4098 ends the call; any other result, back included, keeps the
        // video playing.
        if (requestCode == 2049 && resultCode == 4098) {
            endCallAndNotify();
        }
    }
}
