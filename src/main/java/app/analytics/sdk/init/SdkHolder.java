package app.analytics.sdk.init;

import android.content.Context;

/**
 * Holds the analytics SDK set-up the application gives at start: its context and app key.
 */
public class SdkHolder {

    public static final SdkHolder instance = new SdkHolder();

    private Context context;
    private String appKey;

    public void init(Context context, String appKey) {
        // Keeps the application context, not the caller's, so the holder never holds on to an
        // activity.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }
}
