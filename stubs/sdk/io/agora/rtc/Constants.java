/* Stand-in for the Agora RTC SDK 3.x (io.agora.rtc:full-sdk, not served here): the constants the app passes. */
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
}
