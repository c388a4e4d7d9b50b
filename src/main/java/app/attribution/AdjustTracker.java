/*
 * Starts the Adjust SDK for the application and sends attribution results to the backend. The
 * constructor reads the app token from the "sp__user" preference "_pk_adjust_id", falls back to a
 * string resource when it is empty, and passes it to start2. start2 first resends any attribution
 * payload left in "_pk_ad_data" by an earlier failed upload, then attaches the attribution
 * listener, starts Adjust, and forwards activity resume and pause to it. Each attribution change
 * is uploaded on a new background thread by AttributionUploader.
 */
package app.attribution;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.jalvedex.video.R;

import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.net.RequestUtils;

public class AdjustTracker {

    public AdjustTracker(Application application) {
        String pk_ad_data = application.getSharedPreferences("sp__user", Context.MODE_PRIVATE).getString("_pk_adjust_id", "");
        // The preference defaults to "", so this branch covers both a missing key and a stored
        // empty value.
        if (pk_ad_data.length() <= 0) {
            pk_ad_data = application.getString(R.string.ad_token);
        }
        start2(pk_ad_data, application);
    }


    public final void start2(String pk_ad_data, final Application application) {
        AdjustConfig config = new AdjustConfig(application, pk_ad_data, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.SUPRESS);


        // This value is written by UploadCallback.onError or by AttributionUploader when an
        // earlier upload did not go through, so each start retries it once.
        String adData = application.getSharedPreferences("sp__user", Context.MODE_PRIVATE).getString("_pk_ad_data", "");
        if (adData.length() > 0) {
            RequestParams params = new RequestParams();
            params.addParam("ad_activate_data", adData);
            RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_LOG_ADJUSTDATA), params, new BaseResponseCallback() {

                @Override
                public void success(String data) {
                    // The pending payload is cleared only on success; after a failed retry it
                    // stays stored and is sent again on the next start.
                    application.getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit().putString("_pk_ad_data", "").apply();
                }
            });
        }
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                handleAttribution(attribution, application);
            }
        });


        // The log level and attribution listener are set on config before this call, which starts
        // the SDK with that config.
        Adjust.onCreate(config);


        // Without these callbacks Adjust would never receive the resume and pause calls below.
        application.registerActivityLifecycleCallbacks(new ActivityCallbacks());
    }

    /**
     * AttributionUploader makes a blocking advertising-ID lookup, which must not run on the main
     * thread, so each attribution gets its own thread.
     */
    public void handleAttribution(AdjustAttribution attribution, Application application) {
        // 在后台线程上传归因数据
        new Thread(new AttributionUploader(this, attribution, application)).start();
    }


    public static final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }


}
