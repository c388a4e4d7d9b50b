/*
 * Holds the real-time messaging client, the call account store and the invitation cache, and runs
 * the login steps. init must run first because the other methods use client. connectAgora
 * configures the client from the first "host:port" entry of the app config's tcp list. Login has
 * two stages: loginIfNeeded calls login2, which blocks overlapping attempts with loggingIn;
 * loginState then logs the device user id into the state manager, and on success loginRtm logs the
 * user's token into the Agora RTM client. After a successful login, loginIfNeeded tells the
 * client's event listener to reset. ensureConnected schedules another attempt 3 seconds after each
 * reported failure.
 */
package app.session2;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.jalvedex.video.model.User;

import app.call.CallAccountManager;
import app.call.InvitationHolder;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.config.ConfigManager;
import app.data.model.RtcRtmManager;
import app.session.DeviceRegistrar;
import app.session.StartupFlow;
import app.session.UserManager;
import app.util2.ToastUtil;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import java.util.List;

public class RtmManager {

    public volatile static RtmManager instance;
    public RtcRtmManager client;
    public CallAccountManager store;
    public InvitationHolder cache;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static RtmManager getInstance() {
        if (instance == null) {
            synchronized (RtmManager.class) {
                if (instance == null) {
                    instance = new RtmManager();
                }
            }
        }
        return instance;
    }

    public CallAccountManager getStore() {
        return store;
    }

    /**
     * Calling init again replaces all three objects, and the old client is not destroyed.
     */
    public void init(Application app) {
        client = new RtcRtmManager(app);
        store = new CallAccountManager(app.getApplicationContext());
        cache = new InvitationHolder();
    }

    public void destroy() {
        client.destroy();
    }

    public RtcRtmManager getClient() {
        return client;
    }

    public InvitationHolder getCache() {
        return cache;
    }

    public void connectAgora(ResultCallback2<Void> callback) {
        // Before startup finishes or while no app config is loaded, the callback gets error code 1
        // and the client is left unconfigured.
        if (!StartupFlow.getInstance().isFinished() || ConfigManager.getInstance().getAppConfig() == null) {
            
            if (callback != null) {
                callback.onFailure(new ApiError(1, "not install"));
            }
            return;
        }
        List<String> tcp = ConfigManager.getInstance().getAppConfig().getTcp();
        // For example, an entry "h:5000" splits into host "h" and port 5000; an entry without
        // exactly one colon skips configuration but still reports success below.
        String ip = tcp.get(0);
        String[] split = ip.split(":");
        if (split.length == 2) {
            String hostIp = split[0];
            String port = split[1];
            try {
                client.init(ConfigManager.getInstance().getAppConfig().getAgora_appid(), hostIp, Integer.parseInt(port));
            } catch (Exception e) {
                // A bad port or an init failure only shows a toast; the callback is still told the
                // call succeeded.
                ToastUtil.showToast(e.getMessage(), 2);
            }
        }

        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * Set in login2 and cleared on every path of loginState and loginRtm that ends, including the
     * path where the RTM client is missing.
     */
    public boolean loggingIn ;

    public void login2(ResultCallback2<Void> callback) {
        // A call made while a login is running returns without calling its callback at all.
        if (loggingIn) {
            return;
        }
        loggingIn = true;

        loginState(new ResultCallback2<Void>() {
            @Override
            public void onSuccess(Void result) {
                loginRtm(callback);
            }

            @Override
            public void onFailure(ApiError apiError) {
                loggingIn = false;
                if (callback != null) {
                    callback.onFailure(apiError);
                }
            }
        });
    }

    public final void loginRtm(ResultCallback2<Void> callback) {
        if (!StartupFlow.getInstance().isFinished()) {
            if (callback != null) {
                callback.onFailure(new ApiError(1, "not install"));
            }
            loggingIn = false;
            return;
        }

        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(final User user) {
                // When the RTM client does not exist the flag is cleared, but the callback is
                // never called.
                if (client.getRtmClient() == null) {
                    loggingIn = false;
                    return;
                }
                // The RTM login uses the token and id from the loaded user, while loginState uses
                // DeviceRegistrar's user id.
                client.getRtmClient().login(user.getAgora_rtm_token(), user.getUser_id(), new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                        loggingIn = false;
                    }

                    @Override
                    public void onFailure(ErrorInfo info) {
                        // 错误码 8 视为登录成功
                        if (info.getErrorCode() == 8) {
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(new ApiError(info.getErrorCode(), info.getErrorDescription()));
                            }
                        }
                        loggingIn = false;
                    }
                });
            }

            // If loading the user fails, loggingIn is reset and the failure is passed on.
            @Override
            public void onFailure(ApiError apiError) {
                loggingIn = false;
                if (callback != null) {
                    callback.onFailure(apiError);
                }
            }
        });
    }

    public final void loginState(ResultCallback2<Void> callback) {
        // Any exception here is reported to the callback as a failure.
        try {
            if (!StartupFlow.getInstance().isFinished()) {
                if (callback != null) {
                    callback.onFailure(new ApiError(1, "not install"));
                }
                return;
            }
            // Any exception thrown here, including from a missing client or state manager, is
            // reported through the catch below.
            client.getStateManager().login(DeviceRegistrar.getInstance().getUserId(), new com.lib.hiyourtm.call.ResultCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFailure(com.lib.hiyourtm.client.ErrorInfo info) {
                    // Every state-manager login failure shows a toast, whether or not a callback
                    // was given.
                    ToastUtil.showToast(info.getErrorDescription(), 4);
                    if (callback != null) {
                        ApiError apiError = new ApiError(info.getErrorCode(), info.getErrorDescription());
                        callback.onFailure(apiError);
                    }
                }
            });

        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(new ApiError(1, e.getMessage()));
            }
        }

    }

    public void ensureConnected() {
        // Nothing happens when already connected; this assumes client and its state manager exist.
        if (!getInstance().getClient().getStateManager().isConnected()) {
            loginIfNeeded(new ResultCallback2<Void>() {
                @Override
                public void onSuccess(Void result) {
                }

                @Override
                public void onFailure(ApiError apiError) {
                    // The retry is posted to the main looper instead of calling itself directly,
                    // so repeated failures do not grow the stack.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ensureConnected();
                        }
                    }, 3000);
                }
            });
        }
    }

    /**
     * 登录，成功后通知事件监听器。
     */
    public void loginIfNeeded(ResultCallback2<Void> onResult) {
        login2(new ResultCallback2<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (onResult != null) {
                    onResult.onSuccess(result);
                }
                // The reset notice is sent after onResult has been told of the success, and only
                // when the login succeeds.
                getClient().getEventListener().notifyReset();
            }

            @Override
            public void onFailure(ApiError apiError) {
                if (onResult != null) {
                    onResult.onFailure(apiError);
                }
            }
        });
    }


}
