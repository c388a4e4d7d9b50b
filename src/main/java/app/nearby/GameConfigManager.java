/*
 * Keeps one shared holder for a WalletLimitConfig fetched from the server. Callers take the single
 * object from getInstance and call fetchGameConfig, which posts the current user id. On success it
 * parses the reply into gameConfig, then passes the raw reply string on to the caller's callback.
 */
package app.nearby;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.WalletLimitConfig;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;

public class GameConfigManager {
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    public static volatile GameConfigManager instance;

    /**
     * Stays null until a reply parses; a reply that parses to null keeps the earlier value.
     */
    public WalletLimitConfig gameConfig;

    public static GameConfigManager getInstance() {
        if (instance == null) {
            synchronized (GameConfigManager.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // building a manager.
                if (instance == null) {
                    instance = new GameConfigManager();
                }
            }
        }

        return instance;
    }

    public void fetchGameConfig(BaseResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_GAME_CONFIG), params, new BaseResponseCallback() {
            @Override
            public void success(String data) {
                WalletLimitConfig result = ApiResponseParser.getGameConfig(data);
                if (result != null) {
                    gameConfig = result;
                }

                if (callback != null) {
                    // The caller gets the raw response text, not the parsed config; it reads
                    // gameConfig for that.
                    callback.success(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);

                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onFinshed() {

            }
        });
    }
}
