/* Stand-in for the Adjust SDK 4.x (com.adjust.sdk:adjust-android, not served here): keeps the config it was started with and, once the first session starts (the first onResume), hands the install's attribution to the config's listener, as the SDK does when its server answers: an install no ad click led to is organic, with an adid of its own. It tracks nothing else. */
package com.adjust.sdk;

import java.util.UUID;

public final class Adjust {

    private static AdjustConfig config;
    private static boolean attributed;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        attributed = false;
    }

    /**
     * The listener runs inside onResume here; the SDK calls it once its server answers.
     */
    public static void onResume() {
        if (config != null && !attributed) {
            attributed = true;
            AdjustAttribution attribution = new AdjustAttribution();
            attribution.trackerName = "Organic";
            attribution.network = "Organic";
            attribution.adid = UUID.randomUUID().toString().replace("-", "");
            if (config.onAttributionChangedListener != null) {
                config.onAttributionChangedListener.onAttributionChanged(attribution);
            }
        }
    }

    public static void onPause() {
    }
}
