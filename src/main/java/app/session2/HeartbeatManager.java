/*
 * Runs a once-per-second tick on a Handler and, every fifth tick while not paused, posts a
 * heartbeat with user, location and language data. The heartbeat response may carry payment
 * notices, which are shown as recharge-success popups. start sends the first message, and each
 * handled message schedules the next one a second later, so the loop never stops once started.
 * pause and resume only switch the heartbeat requests off and on; the tick and its CountdownEvent
 * keep running. ForegroundTracker calls pause and resume as the app leaves and returns to the
 * foreground.
 */
package app.session2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.data.model.PayNoticeResponse;
import app.image.ImageSizeHelper;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.ui.adapter.CountdownEvent;
import app.util2.LocationHolder;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 心跳管理类
 */
public class HeartbeatManager {

    public volatile static HeartbeatManager instance;
    public final HeartbeatHandler handler;

    /**
     * Ticks handled since start; it keeps counting while paused and is never reset.
     */
    public int internalCounter = 0;
    public boolean paused = false;
    /**
     * Guards against starting a second message loop, which would double the tick rate.
     */
    public boolean started = false;

    public HeartbeatManager() {
        // A Handler built without a Looper binds to the calling thread's Looper, so the first
        // getInstance call must happen on a thread that has one.
        handler = new HeartbeatHandler(this);
    }

    public static synchronized HeartbeatManager getInstance() {

        if (instance == null) {
            instance = new HeartbeatManager();
        }

        return instance;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {

        paused = false;
    }

    public void start() {
        if (started) {
            return;
        }

        started = true;
        // start also clears paused, so a pause made before start has no effect.
        paused = false;
        handler.sendEmptyMessage(0);
    }

    public final void sendHeartbeat() {

        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(final User user) {
                RequestParams params = new RequestParams();
                params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
                params.addParam("sex", user.getSex());
                params.addParam("channel_code", VideoApplication.getInstance().getAppChannel());
                params.addParam("lang", ImageSizeHelper.getLanguage());
                params.addParam("latitude", LocationHolder.getLatitude());
                params.addParam("longitude", LocationHolder.getLongitude());
                params.addParam("language", ImageSizeHelper.getLanguage());
                // The version field is the fixed value 2, not the app version sent by
                // EventReporter.
                params.addParam("version", 2);

                RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_STATISTIC_HEARTBEAT), params, new BaseResponseCallback() {
                    @Override
                    public void success(String data) {
                        PayNoticeResponse heartbeat = ApiResponseParser.getHeartbeat(data);

                        // Notices are handled only when the response parses and update_type is 1.
                        if (heartbeat != null && heartbeat.getUpdate_type() == 1) {
                            if (heartbeat.getPay_notice().size() > 0) {
                                for (PayNoticeResponse.PayNotice payNotice : heartbeat.getPay_notice()) {
                                    Bundle bundle = new Bundle();
                                    // Fee type 1 becomes tip type 0 with a "start - end" VIP
                                    // period, fee type 2 becomes tip type 2 and fee type 3 becomes
                                    // tip type 1, both with the amount; any other fee type leaves
                                    // the bundle empty, and the popup is still opened.
                                    switch (payNotice.getFee_type_id()) {
                                        case 1:
                                            bundle.putInt("_pk_tip_type", 0);
                                            bundle.putString("_pk_tip", String.format(Locale.getDefault(), "%s - %s", payNotice.getVip_start_time(), payNotice.getVip_end_time()));
                                            break;
                                        case 2:
                                            bundle.putInt("_pk_tip_type", 2);
                                            bundle.putString("_pk_tip", String.format(Locale.getDefault(), "%d", payNotice.getAmount()));
                                            break;
                                        case 3:
                                            bundle.putInt("_pk_tip_type", 1);
                                            bundle.putString("_pk_tip", String.format(Locale.getDefault(), "%d", payNotice.getAmount()));
                                            break;
                                    }

                                    // One popup is started per notice, on whichever activity is on
                                    // top at that moment.
                                    PopupActivity.startWithArgs(VideoApplication.getInstance().getTopActivity(), PopupActivity.PopType.RechargeSuccess, bundle);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(ApiError apiError) {

            }
        });
    }

    public static class HeartbeatHandler extends Handler {


        public WeakReference<HeartbeatManager> ref;

        public HeartbeatHandler(HeartbeatManager manager) {
            ref = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            HeartbeatManager manager = ref.get();

            // The counter advances even while paused; for example, after pausing at tick 7 and
            // resuming by tick 12, the next heartbeat is sent at tick 15.
            manager.internalCounter++;

            // The next tick is scheduled before the paused check, so pausing never ends the loop.
            sendEmptyMessageDelayed(0, 1000);

            // Countdown listeners get an event every second whether or not the heartbeat is
            // paused.
            EventBus.getDefault().post(new CountdownEvent());

            if (manager.paused) {
                return;
            }

            if (manager.internalCounter % 5 == 0) {
                manager.sendHeartbeat();
            }
        }
    }
}
