/*
 * Reports app events to the backend and starts attribution tracking. init creates an
 * AdjustTracker, whose constructor does all the Adjust setup. logEvent first loads the current
 * user, then posts one named event to the log-collect endpoint with channel, version, package,
 * user id, VIP flag, diamond count and a timestamp in seconds. If loading the user fails, the
 * event is dropped without any report.
 */
package app.attribution;

import android.app.Application;

import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;

import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.image.ImageSizeHelper;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.util2.DateUtil;

public class EventReporter {

    public volatile static EventReporter instance;

    /**
     * The method is synchronized, so two threads calling it at the same time still get one shared
     * instance.
     */
    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }

        return instance;
    }


    public void init(Application application) {
        // The tracker object is not kept; its constructor registers everything with Adjust and the
        // application.
        new AdjustTracker(application);
    }


    /**
     * 日志收集
     * @param event_name 事件名
     * @param to_user 不为空时拼接到事件名后
     * @param payPlatformIdentifier 不为空时上报
     */
    public void logEvent(String event_name, String to_user, String payPlatformIdentifier) {
        // The user is loaded first because is_vip and diamond come from it; the request is built
        // only inside onSuccess.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {

            @Override
            public void onSuccess(User user) {

                RequestParams params = new RequestParams();
                params.addParam("channel", VideoApplication.getInstance().getAppChannel());
                params.addParam("version", ImageSizeHelper.getVersion());
                params.addParam("package", VideoApplication.getAppContext().getPackageName());
                params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
                params.addParam("is_vip", user.getIs_vip());
                params.addParam("diamond", user.getDiamond());

                // Only null omits the field; an empty string is still sent.
                if (payPlatformIdentifier != null) {
                    params.addParam("pay_platform_id",payPlatformIdentifier);
                }

                String eventName;
                // For example, event_name "gift" and to_user "42" give event_name "gift_42", and
                // "42" is also sent on its own as to_user.
                if (to_user != null) {
                    params.addParam("to_user", to_user);
                    eventName = event_name+ "_"+to_user;
                } else {
                    eventName = event_name;
                }
                params.addParam("event_name", eventName);

                params.addParam("timestamp", DateUtil.currentSeconds());


                // Success and finish do nothing and errors only reach the base handler, so a
                // failed event is not retried or stored.
                RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_LOG_COLLECT), params, new BaseResponseCallback() {
                    @Override
                    public void success(String data)
                    {
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                    }

                    @Override
                    public void onFinshed()
                    {
                    }

                });
            }

            @Override
            public void onFailure(ApiError apiError) {

            }

        });

    }


}
