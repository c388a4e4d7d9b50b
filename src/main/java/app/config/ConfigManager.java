/*
 * A lazily created singleton keeps one AppConfig in memory and loads it from the tool-config
 * endpoint when it is missing. fetchConfig answers from memory if a config is already held, and
 * otherwise calls requestConfig, which posts an empty parameter set. A response that parses is
 * stored in the shared appConfig field and also, as raw JSON, in the "sp__user" preferences under
 * "sp__user_config". When the request reports an error, or its body does not parse, that stored
 * JSON is parsed as a fallback before failure is reported.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvedex.video.main.app.VideoApplication;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.data.model.AppConfig;
import app.net.RequestUtils;

public class ConfigManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile ConfigManager instance;

    public AppConfig appConfig;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                // Checked again under the lock so that two threads passing the outer check do not
                // both create an instance.
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void fetchConfig(ResultCallback2<AppConfig> callback) {
        // A null callback makes no request at all, so nothing is loaded or cached.
        if (callback == null) {
            return;
        }
        // The held config never expires, so calling requestConfig directly is the only way to
        // refresh it.
        if (appConfig != null) {
            callback.onSuccess(appConfig);
        } else {
            requestConfig(callback);
        }
    }

    /**
     * Always goes to the network, even when a config is held, and overwrites appConfig on success
     * or fallback. It is public, so callback may be null here.
     */
    public final void requestConfig(ResultCallback2<AppConfig> callback) {
        RequestParams params = new RequestParams();
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_CONFIG), params, new BaseResponseCallback() {
            @Override
            public void onError(int status, String message) {
                super.onError(status, message);
                // Fall back to the last cached config
                SharedPreferences sp = VideoApplication.getInstance().getSharedPreferences("sp__user", Context.MODE_PRIVATE);
                String configString = sp.getString("sp__user_config", "");
                // The empty default means nothing was ever stored, so parsing is skipped and
                // failure is reported with the server's status.
                if (configString.length() > 0) {
                    AppConfig obj = ApiResponseParser.getAppConfig(configString);
                    if (obj != null) {
                        appConfig = obj;
                        if (callback != null) {
                            callback.onSuccess(appConfig);
                        }
                        // Returning here keeps onFailure from also being called after the fallback
                        // succeeded.
                        return;
                    }
                }
                if (callback != null) {
                    callback.onFailure(new ApiError(status, message));
                }
            }

            @Override
            public void success(String object) {
                AppConfig obj = ApiResponseParser.getAppConfig(object);
                if (obj != null) {
                    SharedPreferences sp = VideoApplication.getInstance().getSharedPreferences("sp__user", Context.MODE_PRIVATE);
                    // The raw response text is stored rather than the parsed object, so the
                    // fallback parses the same format; apply writes asynchronously.
                    sp.edit().putString("sp__user_config", object).apply();

                    appConfig = obj;
                    if (callback != null) {
                        callback.onSuccess(obj);
                    }
                } else {
                    // A body that fails to parse gets the same fallback as a network error, but
                    // its failure is reported as code 1 with a fixed message.
                    SharedPreferences sp = VideoApplication.getInstance().getSharedPreferences("sp__user", Context.MODE_PRIVATE);
                    String configString = sp.getString("sp__user_config", "");
                    if (configString.length() > 0) {
                        AppConfig obj2 = ApiResponseParser.getAppConfig(configString);
                        if (obj2 != null) {
                            appConfig = obj2;
                            if (callback != null) {
                                callback.onSuccess(obj2);
                            }
                            return;
                        }
                    }
                    if (callback != null) {
                        callback.onFailure(new ApiError(1, "config is null"));
                    }
                }
            }
        });
    }
}
