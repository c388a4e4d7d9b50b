/* Stand-in for the Agora RTC SDK 3.x (io.agora.rtc:full-sdk, not served here): the video encoder settings; holds what it is given. */
package io.agora.rtc.video;

public class VideoEncoderConfiguration {
    public static final int STANDARD_BITRATE = 0;
    public static final VideoDimensions VD_640x480 = new VideoDimensions(640, 480);

    public enum FRAME_RATE {
        FRAME_RATE_FPS_15
    }

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_FIXED_PORTRAIT
    }

    public static class VideoDimensions {
        /**
         * These are private here and the constructor package-private, whereas the SDK's width,
         * height and constructor are public.
         */
        private final int width;
        private final int height;

        VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final VideoDimensions dimensions;
    private final FRAME_RATE frameRate;
    private final int bitrate;
    private final ORIENTATION_MODE orientationMode;

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate, ORIENTATION_MODE orientationMode) {
        this.dimensions = dimensions;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }
}
