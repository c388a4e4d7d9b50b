/* Stand-in for the Adjust SDK 4.x (com.adjust.sdk:adjust-android, not served here): attribution callback. */
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
