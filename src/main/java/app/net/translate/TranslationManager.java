/*
 * Sends text plus the device language code to the translate endpoint and passes the reply's "data"
 * string, or an ApiError, to a ResultCallback2. One lazily built instance is reached through
 * getInstance, and translate keeps no state between calls, so calls may overlap.
 */
package app.net.translate;

import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.image.ImageSizeHelper;
import app.net.RequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Translates text through the server into the device language.
 */
public class TranslationManager {

    /**
     * Volatile so that, with the double-checked lock below, another thread never sees a partly
     * built instance.
     */
    public static volatile TranslationManager instance;

    public static TranslationManager getInstance() {
        if (instance == null) {
            synchronized (TranslationManager.class) {
                if (instance == null) {
                    instance = new TranslationManager();
                }
            }
        }
        return instance;
    }

    /**
     * The callback gets the translated text ("data" of the reply), or the server's error.
     */
    public void translate(String text, final ResultCallback2<String> callback) {
        RequestParams params = new RequestParams();
        params.addParam("text", text);
        params.addParam("lang", ImageSizeHelper.getLanguageCode());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_TRANSLATE), params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                String translation;
                try {
                    // A reply that is not a JSON object or has no "data" key throws here and is
                    // reported as a failure with code 0.
                    translation = new JSONObject(response).getString("data");
                } catch (JSONException e) {
                    callback.onFailure(new ApiError(0, "Translation failed"));
                    return;
                }
                callback.onSuccess(translation);
            }

            @Override
            public void onError(int code, String message) {
                // The base callback's own error handling runs first; then the caller gets the
                // server's code and message.
                super.onError(code, message);
                callback.onFailure(new ApiError(code, message));
            }
        });
    }
}
