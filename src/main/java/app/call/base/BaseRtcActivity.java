/*
 * Adds channel joining and leaving, encoder setup and video view creation on top of the inherited
 * RTC engine and call config. joinChannel2 always leaves first, so a new join replaces any current
 * channel. The user and join callbacks are empty for subclasses to override.
 */
package app.call.base;

import android.view.SurfaceView;

import androidx.viewbinding.ViewBinding;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public abstract class BaseRtcActivity<VB extends ViewBinding> extends BaseEngineActivity<VB> {

    public void joinChannel2(String channelName, String optionalInfo, String optionalUid, int code) {
        leaveChannel2();
        getRtcEngine().joinChannel(channelName, optionalInfo, optionalUid, code);
    }

    public void leaveChannel2() {
        getRtcEngine().leaveChannel();
    }

    public void configureVideoEncoder() {
        // Dimensions, frame rate and orientation come from the call config, while the bitrate is
        // fixed at the engine's standard value.
        getRtcEngine().setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                getCallConfig().getVideoDimensions(), getCallConfig().getFrameRate(),
                VideoEncoderConfiguration.STANDARD_BITRATE,
                getCallConfig().getOrientationMode()
        ));
    }

    /**
     * Builds a renderer view and binds it to uid as the local or a remote stream, using hidden
     * mode, which fills the view and crops the overflow.
     */
    public SurfaceView createVideoView(int uid, boolean isLocalUser) {
        SurfaceView target = RtcEngine.CreateRendererView(getApplicationContext());
        if (isLocalUser) {
            getRtcEngine().setupLocalVideo(
                    new VideoCanvas(target,
                            VideoCanvas.RENDER_MODE_HIDDEN, uid));
        } else {
            getRtcEngine().setupRemoteVideo(
                    new VideoCanvas(target,
                            VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
        return target;
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {}

    @Override
    public void onUserOffline(int uid, int elapsed) {}

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}
}
