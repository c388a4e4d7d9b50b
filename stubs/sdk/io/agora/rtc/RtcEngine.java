/* Stand-in for the Agora RTC SDK 3.x (io.agora.rtc:full-sdk, not served here): no media; the engine keeps what it is given and calls the handler back on join and leave. */
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public abstract class RtcEngine {

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        // Context and appId are ignored here; the SDK initializes its engine with them.
        return new LocalRtcEngine(handler);
    }

    public static void destroy() {
        // No native engine to free here.
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public abstract int setChannelProfile(int profile);

    public abstract int enableDualStreamMode(boolean enabled);

    public abstract int enableVideo();

    public abstract int enableFaceDetection(boolean enable);

    public abstract int setLogFile(String filePath);

    public abstract int setParameters(String parameters);

    public abstract int renewToken(String token);

    public abstract int joinChannel(String token, String channelName, String optionalInfo, int optionalUid);

    public abstract int leaveChannel();

    public abstract int setVideoEncoderConfiguration(VideoEncoderConfiguration config);

    public abstract int setupLocalVideo(VideoCanvas local);

    public abstract int setupRemoteVideo(VideoCanvas remote);

    public abstract int setClientRole(int role);

    public abstract int muteAllRemoteAudioStreams(boolean muted);

    public abstract int switchCamera();

    public abstract int setBeautyEffectOptions(boolean enabled, BeautyOptions options);
}
