/* Stand-in for the Agora RTC SDK 3.x (io.agora.rtc:full-sdk, not served here): the engine behind RtcEngine.create; holds its settings and answers join/leave through the handler on the main thread. */
package io.agora.rtc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

class LocalRtcEngine extends RtcEngine {

    /** The engines in a channel now, for KickingRule. */
    static final List<LocalRtcEngine> JOINED = new CopyOnWriteArrayList<>();

    private final IRtcEngineEventHandler handler;
    private final Random random = new Random();

    private int channelProfile;
    private boolean dualStream;
    private boolean videoEnabled;
    private boolean faceDetection;
    private String logFile;
    private String parameters;
    private String token;
    private String channel;
    private int uid;
    private VideoEncoderConfiguration encoderConfiguration;
    private VideoCanvas localCanvas;
    private final List<VideoCanvas> remoteCanvases = new ArrayList<>();
    private int clientRole;
    private boolean remoteAudioMuted;
    private boolean beautyEnabled;
    private BeautyOptions beautyOptions;

    LocalRtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    @Override
    public int enableDualStreamMode(boolean enabled) {
        dualStream = enabled;
        return 0;
    }

    @Override
    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    @Override
    public int enableFaceDetection(boolean enable) {
        faceDetection = enable;
        return 0;
    }

    @Override
    public int setLogFile(String filePath) {
        logFile = filePath;
        return 0;
    }

    @Override
    public int setParameters(String parameters) {
        this.parameters = parameters;
        return 0;
    }

    @Override
    public int renewToken(String token) {
        this.token = token;
        return 0;
    }

    @Override
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        final long start = SystemClock.elapsedRealtime();
        this.token = token;
        channel = channelName;
        // uid 0 asks the engine for one; a generated uid is never 0.
        uid = optionalUid != 0 ? optionalUid : 1 + random.nextInt(Integer.MAX_VALUE - 1);
        final String joined = channel;
        final int joinedUid = uid;
        JOINED.add(this);
        if (KickingRule.isBanned(joined, joinedUid)) {
            ban(joined, joinedUid);
            return 0;
        }
        // The SDK calls its event handler on its own thread, not the UI thread; here
        // onJoinChannelSuccess is posted to the main looper, so the handler runs on the UI thread
        // and elapsed includes the wait for that looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (handler != null) {
                handler.onJoinChannelSuccess(joined, joinedUid, (int) (SystemClock.elapsedRealtime() - start));
            }
        });
        return 0;
    }

    @Override
    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        channel = null;
        uid = 0;
        remoteCanvases.clear();
        JOINED.remove(this);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (handler != null) {
                handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
            }
        });
        return 0;
    }

    /**
     * Drops the engine from its channel if it is there as uid: the connection fails for the reason
     * "banned by server" (state 5, reason 3), with no onLeaveChannel.
     */
    boolean ban(String channelName, int bannedUid) {
        if (channel == null || !channel.equals(channelName) || uid != bannedUid) {
            return false;
        }
        channel = null;
        uid = 0;
        remoteCanvases.clear();
        JOINED.remove(this);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (handler != null) {
                handler.onConnectionStateChanged(5, 3);
            }
        });
        return true;
    }

    @Override
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }

    @Override
    public int setupLocalVideo(VideoCanvas local) {
        localCanvas = local;
        return 0;
    }

    @Override
    public int setupRemoteVideo(VideoCanvas remote) {
        // Each canvas is only appended to the list, so a canvas with a null view does not unbind
        // its uid as it does in the SDK.
        remoteCanvases.add(remote);
        return 0;
    }

    @Override
    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean muted) {
        remoteAudioMuted = muted;
        return 0;
    }

    /**
     * Nothing is switched here; the call only returns 0, whereas the SDK swaps between the front
     * and rear cameras.
     */
    @Override
    public int switchCamera() {
        return 0;
    }

    @Override
    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        beautyEnabled = enabled;
        beautyOptions = options;
        return 0;
    }
}
