/* Stand-in for the Agora RTC SDK 3.x (io.agora.rtc:full-sdk, not served here): the engine's event handler; every event is an empty overridable method. */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /**
     * No fields here; the SDK's RtcStats carries call statistics.
     */
    public static class RtcStats {
    }

    public static class AgoraFacePositionInfo {
    }

    public static class ClientRole {
        public static final int CLIENT_ROLE_BROADCASTER = 1;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onFacePositionChanged(int imageWidth, int imageHeight, AgoraFacePositionInfo[] faces) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onConnectionLost() {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onLocalVideoStateChanged(int localVideoState, int error) {
    }
}
