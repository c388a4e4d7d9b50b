/*
 * Keeps the signed-in user and cached profiles of other users. The current user is answered from
 * memory, then from the raw server reply saved in SharedPreferences, then from the server. A
 * server success saves the reply, replaces the user and posts a UserInfoEvent, and a server error
 * falls back to the saved reply when a callback is waiting. Other users' profiles go through a
 * 30-entry LRU map, the HistoryDao store and the server, and stored records older than a day are
 * refreshed in the background.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.cache.LruCache;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.chat.list.UserInfoEvent;
import app.data.model.RecordInfo;
import app.net.RequestUtils;
import app.util2.DateUtil;
import chat.history.HistoryDao;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Map;

public class UserManager {

    public static volatile UserManager instance;
    /**
     * Keyed by the user id passed to getProfile; holds at most 30 entries.
     */
    public Map<String, RecordInfo> userCache = new LruCache<>(30);
    /**
     * Null until loadCurrentUser or a server reply fills it; setCurrentUser can replace or clear
     * it.
     */
    public User currentUser;

    static public UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Memory-only lookup keyed the same way as getProfile; returns null on a miss.
     */
    public final RecordInfo profile(String channel) {
        return userCache.get(channel);
    }

    public void getProfile(final String userId, ResultCallback2<RecordInfo> callback) {
        // A null id or callback returns without answering.
        if (userId == null || callback == null) {
            return;
        }
        RecordInfo cached = profile(userId);
        if (cached != null) {
            callback.onSuccess(cached);
        } else {
            loadProfile(userId, callback);
        }
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User _user) {
        currentUser = _user;
    }

    public void loadCurrentUser(ResultCallback2<User> callback) {
        if (callback == null) {
            return;
        }
        if (currentUser != null) {
            // Exceptions thrown by the callback are swallowed, so they cannot escape into the
            // caller of loadCurrentUser.
            try {
                callback.onSuccess(currentUser);
            } catch (Exception e) {
                // 忽略异常
            }
            return;
        }
        {
            SharedPreferences preferences = VideoApplication.getInstance().getSharedPreferences("sp__user", Context.MODE_PRIVATE);
            // Holds the full raw server reply saved by requestUserInfo, so it is parsed with the
            // same getUser call as a live reply; the default empty string means nothing has been
            // saved yet.
            String cacheStr = preferences.getString("sp__user_info", "");
            if (cacheStr.length() > 0) {
                User _user = ApiResponseParser.getUser(cacheStr);
                // A saved reply that does not parse into a user falls through to the network
                // request.
                if (_user != null) {
                    currentUser = _user;
                    try {
                        if (callback != null) {
                            callback.onSuccess(currentUser);
                        }
                    } catch (Exception e) {
                        // 忽略异常
                    }
                    return;
                }
            }
        }
        requestUserInfo(callback);
    }

    /**
     * Forces a network fetch with no callback; on error nothing is read back from storage and
     * currentUser stays as it was.
     */
    public void refreshUser() {
        requestUserInfo(null);
    }

    /**
     * Unlike loadCurrentUser, always goes to the server, even when a user is already held.
     */
    public void fetchUser(ResultCallback2<User> callback) {
        requestUserInfo(callback);
    }

    public final void requestUserInfo(ResultCallback2<User> callback) {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_USER_INFO), params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                User user = ApiResponseParser.getUser(response);
                if (user != null) {
                    SharedPreferences preferences = VideoApplication.getInstance().getSharedPreferences("sp__user", Context.MODE_PRIVATE);
                    // The raw response is saved rather than the parsed User; apply updates the
                    // preferences in memory at once and writes to disk in the background.
                    preferences.edit().putString("sp__user_info", response).apply();
                    currentUser = user;
                    if (callback != null) {
                        try {
                            callback.onSuccess(currentUser);
                        } catch (Exception e) {
                            // 忽略异常
                        }
                    }
                    // Posted after currentUser is set and the callback has run, so listeners that
                    // read the current user see the new one.
                    EventBus.getDefault().post(new UserInfoEvent());
                } else {
                    if (callback != null) {
                        try {
                            // A reply that parses to no user is reported as error code 1 and keeps
                            // the previous currentUser and saved copy.
                            callback.onFailure(new ApiError(1, "user is null"));
                        } catch (Exception e) {
                            // 忽略异常
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // The stored fallback is only tried when someone is waiting; with a saved user,
                // the error is hidden and the callback gets success instead.
                if (callback != null) {
                    SharedPreferences preferences = VideoApplication.getInstance().getSharedPreferences("sp__user", Context.MODE_PRIVATE);
                    String cacheStr = preferences.getString("sp__user_info", "");
                    if (cacheStr.length() > 0) {
                        User _user = ApiResponseParser.getUser(cacheStr);
                        if (_user != null) {
                            currentUser = _user;
                            try {
                                if (callback != null) {
                                    callback.onSuccess(currentUser);
                                }
                            } catch (Exception e) {
                                // 忽略异常
                            }
                            return;
                        }
                    }
                    try {
                        callback.onFailure(new ApiError(errorCode, errorMsg));
                    } catch (Exception e) {
                        // 忽略异常
                    }
                }
            }
        });
    }

    public final void loadProfile(String userId, ResultCallback2<RecordInfo> callback) {
        ArrayList<RecordInfo> profiles = HistoryDao.getInstance().getUsersById(userId);
        if (profiles != null && profiles.size() > 0) {
            RecordInfo info = profiles.get(0);
            if (info != null) {
                userCache.put(userId, info);
                if (callback != null) {
                    callback.onSuccess(info);
                }
                // For example, a record 100,000 seconds older than DateUtil.currentSeconds exceeds
                // 86,400 and is refreshed after the caller was already answered with the stored
                // copy; one 50,000 seconds old is not.
                if (DateUtil.currentSeconds() - info.getRecordTime() > 24 * 60 * 60) {
                    requestProfile(userId, new ResultCallback2<RecordInfo>() {
                        @Override
                        public void onSuccess(RecordInfo profile) {
                            // A result of zero or less is taken as no row updated, so the profile
                            // is inserted instead.
                            int numChange = HistoryDao.getInstance().updateUser(profile);
                            if (numChange <= 0) {
                                HistoryDao.getInstance().insertUser(profile);
                            }
                        }

                        @Override
                        public void onFailure(ApiError error) {
                        }
                    });
                }
            }
        } else {
            // Nothing is stored for this id, so the caller waits on the server reply.
            requestProfile(userId, callback);
        }
    }

    public void requestProfile(final String userId, final ResultCallback2<RecordInfo> callback) {
        RequestParams params = new RequestParams();
        // from_user is this device's own user id, or empty before registration; to_user is the
        // profile requested.
        params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
        params.addParam("to_user", userId);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_HOME), params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                RecordInfo info = ApiResponseParser.getPersonCenterItem(response);
                if (info != null) {
                    // Cached before the callback runs, then written to the store by update with
                    // insert as the fallback.
                    userCache.put(userId, info);
                    if (callback != null) {
                        callback.onSuccess(info);
                    }
                    int num = HistoryDao.getInstance().updateUser(info);
                    if (num <= 0) {
                        HistoryDao.getInstance().insertUser(info);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(new ApiError(1, "info is null"));
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                if (callback != null) {
                    // Network errors pass through unchanged; profiles have no stored fallback
                    // here.
                    callback.onFailure(new ApiError(errorCode, errorMsg));
                }
            }
        });
    }
}
