/* Stand-in for the Agora RTC SDK 3.x (io.agora.rtc:full-sdk, not served here): beauty options, used with their defaults only. */
package io.agora.rtc.video;

public class BeautyOptions {
    /**
     * Fieldless here, unlike the SDK's class.
     */
    public BeautyOptions() {
    }
}
