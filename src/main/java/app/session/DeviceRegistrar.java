/*
 * Registers this device with the server and keeps the user id the server assigns. fetchUserId
 * answers from that id when it is set. Otherwise it starts a background thread that runs
 * registerDevice. registerDevice gathers device, network and app identifiers into a DeviceInfo,
 * posts them as JSON and, on a valid reply, stores the id before passing it to the callback. Other
 * session classes read the id through getUserId when they build requests.
 */
package app.session;

import android.annotation.SuppressLint;
import android.os.Build;

import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.data.model.DeviceInfo;
import app.image.ImageSizeHelper;
import app.net.RequestUtils;

/**
 * 负责设备注册请求发送，用户的ID维系
 */
public class DeviceRegistrar {

    /**
     * Lazily created singleton; volatile so the double-checked creation in getInstance publishes a
     * fully built object to other threads.
     */
    public static volatile DeviceRegistrar instance;
    /**
     * Null until a registration reply carries a user id; nothing here clears it.
     */
    public String userId;

    static public DeviceRegistrar getInstance() {
        if (instance == null) {
            synchronized (DeviceRegistrar.class) {
                if (instance == null) {
                    instance = new DeviceRegistrar();
                }
            }
        }
        return instance;
    }

    public String getUserId() {
        // Returns the empty string before registration, so callers can add it as a request
        // parameter without a null check.
        if (userId == null) {
            return "";
        }
        return userId;
    }

    public void fetchUserId(ResultCallback2<String> callback) {
        if (callback == null) {
            return;
        }
        if (userId != null) {
            callback.onSuccess(userId);
        } else {
            // Registration runs off the caller's thread because the advertising-id lookup below
            // blocks and may not be called on the main thread.
            new Thread(new Runnable() {
                @SuppressLint("MissingPermission")
                @Override
                public void run() {
                    registerDevice(callback);
                }
            }).start();
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public final void registerDevice(ResultCallback2<String> callback) {
        if (callback == null) {
            return;
        }
        DeviceInfo info = new DeviceInfo();
        info.setDevice(Build.MODEL);
        info.setImei(ImageSizeHelper.getImei());
        info.setImsi(ImageSizeHelper.getImsi(VideoApplication.getAppContext()));
        info.setAndroid_id(ImageSizeHelper.getAndroidId());
        info.setMac(ImageSizeHelper.getMacAddress(VideoApplication.getAppContext()));

        // A failure here, for example when Play services cannot answer, leaves google_ad_id unset
        // while the rest of the request still goes out.
        try {
            info.setGoogle_ad_id(AdvertisingIdClient.getAdvertisingIdInfo(VideoApplication.getAppContext()).getId());
        } catch (Exception e) {
            // 忽略异常，使用默认值
        }
        info.setOaid("");
        info.setBrand(Build.BRAND);
        info.setOs("" + Build.VERSION.RELEASE);
        info.setName(Build.MODEL);
        info.setDisplay(ImageSizeHelper.getDisplay());
        info.setIp(ImageSizeHelper.getIpAddress());
        info.setViersion(ImageSizeHelper.getVersionName());
        info.setPgname(VideoApplication.getAppContext().getPackageName());
        info.setChannel(VideoApplication.getInstance().getAppChannel());
        info.setLanguage(ImageSizeHelper.getLanguage());

        // The whole DeviceInfo travels as one JSON string under the single form field "param".
        String param = new Gson().toJson(info);
        RequestParams params = new RequestParams();
        params.addParam("param", param);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_LOG_USERDEVICE), params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                User user = ApiResponseParser.getUser(response);
                // A reply without a user, or without its id, is reported as error code 1 and
                // leaves userId untouched.
                if (user == null || user.getUser_id() == null) {
                    if (callback != null) {
                        callback.onFailure(new ApiError(1, "user is null"));
                    }
                    return;
                }
                // Stored before the callback runs, so code reached from the callback already sees
                // the id through getUserId and fetchUserId.
                userId = user.getUser_id();
                if (callback != null) {
                    callback.onSuccess(user.getUser_id());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                if (callback != null) {
                    callback.onFailure(new ApiError(errorCode, errorMsg));
                }
            }
        });
    }
}
