/* Stand-in for the Adjust SDK 4.x (com.adjust.sdk:adjust-android, not served here): log levels (4.x spelling). */
package com.adjust.sdk;

public enum LogLevel {
    /**
     * Only SUPRESS here; the SDK also has VERBOSE through ASSERT.
     */
    SUPRESS
}
