/* Stand-in for the Adjust SDK 4.x (com.adjust.sdk:adjust-android, not served here): a plain stand-in that keeps the config it was started with; it tracks nothing and reports no attribution. */
package com.adjust.sdk;

public final class Adjust {

    private static AdjustConfig config;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
