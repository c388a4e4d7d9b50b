/*
 * Checks a recharge order's status with the server and shows either a success or a failure result.
 * initView binds and hides the four result views, opens a progress dialog, and schedules the first
 * query two seconds later through a handler that holds the activity only weakly. queryPayResult
 * posts the order number and user id. A status of 2 shows success, and any other status or an
 * error schedules another query until three retries have been used, after which failure is shown.
 * retryCount is shared by the error and success paths, so both kinds of outcome count toward the
 * same limit.
 */
package com.jalvedex.video.web;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseCallActivity;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.chat.share.SharePlaceholder;
import app.net.RequestUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class PayResultActivity extends BaseCallActivity {


    /**
     * Read from the "orderId" key in restoreState and left null when no bundle is given.
     * queryPayResult sends it as "order_no", so it must be set before the first delayed query
     * fires.
     */
    public String orderId;
    /**
     * Number of retries already scheduled, from 0 up to 3. Errors and non-final statuses both
     * increment it.
     */
    public int retryCount = 0;
    public ImageView paySuccessIcon;
    public TextView paySuccessText;
    public ImageView payFailIcon;
    public TextView payFailText;
    public NavigationBar header;
    public ProgressDialog progressDialog;
    /**
     * Carries the delayed query messages. onDestroy clears them so no query is scheduled after the
     * screen is gone.
     */
    public Handler handler;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void restoreState(Bundle data) {
        super.restoreState(data);
        if (data != null) {
            orderId = data.getString("orderId");
        }
    }

    @Override
    public void initView() {
        super.initView();
        // bindViews hides all four result views before the dialog appears, so nothing is visible
        // until showResult picks one pair.
        bindViews();
        showProgress("Checking Pay Result");
        handler = new PayResultHandler(this);
        // The first query runs after 2000 ms. The handler ignores the message code, so 0 here and
        // 1 for retries both just call queryPayResult.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // A null token removes every pending message and callback, whatever its code.
            handler.removeCallbacksAndMessages(null);
        }
        dismissProgress();
        super.onDestroy();
    }

    public void showProgress(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        // Back can cancel the dialog, but a touch outside it cannot. Each call builds a new dialog
        // and overwrites the reference.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

    public final void hideResultViews() {
        this.paySuccessIcon.setVisibility(View.GONE);
        this.paySuccessText.setVisibility(View.GONE);
        this.payFailIcon.setVisibility(View.GONE);
        this.payFailText.setVisibility(View.GONE);
    }

    /**
     * Static, so it keeps no implicit reference to the activity. A pending message therefore does
     * not keep a finished activity reachable, and if the reference has been cleared the message
     * does nothing.
     */
    public static class PayResultHandler extends Handler {
        public WeakReference<PayResultActivity> activityRef;

        public PayResultHandler(PayResultActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayResultActivity targetActivity = (PayResultActivity) this.activityRef.get();
            if (targetActivity != null) {
                targetActivity.queryPayResult();
            }
        }
    }

    public final void queryPayResult() {
        RequestParams params = new RequestParams();
        params.addParam("order_no", orderId);
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_RECHARGE_DETAIL), params, new BaseResponseCallback() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Retry schedule, traced: count 0 waits 2000 ms, then becomes 1. Count 1 waits
                // 3000 ms and becomes 2. Count 2 waits 5000 ms and becomes 3. The next response
                // with count 3 shows failure. That makes at most four queries, with about 12 s of
                // scheduled waiting in total.
                if (PayResultActivity.this.retryCount >= 3) {
                    PayResultActivity.this.showResult(false);
                    PayResultActivity.this.dismissProgress();
                } else {
                    if (PayResultActivity.this.retryCount == 0) {
                        PayResultActivity.this.handler.sendEmptyMessageDelayed(1, 2000);
                    } else if (PayResultActivity.this.retryCount == 1) {
                        PayResultActivity.this.handler.sendEmptyMessageDelayed(1, 3000);
                    } else if (PayResultActivity.this.retryCount == 2) {
                        PayResultActivity.this.handler.sendEmptyMessageDelayed(1, 5000);
                    }
                    PayResultActivity.this.retryCount++;
                }
            }

            @Override
            public void success(String json) {
                // Only status 2 counts as paid. Every other value is treated as not yet settled
                // and follows the retry schedule.
                int status = ApiResponseParser.getPayResult(json);
                if (status == 2) {
                    PayResultActivity.this.showResult(true);
                } else if (PayResultActivity.this.retryCount >= 3) {
                    PayResultActivity.this.showResult(false);
                } else {
                    if (PayResultActivity.this.retryCount == 0) {
                        PayResultActivity.this.handler.sendEmptyMessageDelayed(1, 2000);
                    } else if (PayResultActivity.this.retryCount == 1) {
                        PayResultActivity.this.handler.sendEmptyMessageDelayed(1, 3000);
                    } else if (PayResultActivity.this.retryCount == 2) {
                        PayResultActivity.this.handler.sendEmptyMessageDelayed(1, 5000);
                    }
                    PayResultActivity.this.retryCount++;
                    // Returning here keeps the dialog open while a retry is pending. It is
                    // dismissed only after a final outcome is shown.
                    return;
                }
                PayResultActivity.this.dismissProgress();
            }
        });
    }

    /**
     * Makes only one pair visible and hides nothing itself. It relies on hideResultViews having
     * hidden all four beforehand.
     */
    public final void showResult(boolean result) {

        if (result) {
            this.paySuccessIcon.setVisibility(View.VISIBLE);
            this.paySuccessText.setVisibility(View.VISIBLE);
            // On success the user data is refreshed and a SharePlaceholder event is posted through
            // EventBus so other screens can react.
            UserManager.getInstance().refreshUser();
            // Runs only on the success path, after the success pair is made visible.
            EventBus.getDefault().post(new SharePlaceholder());
        } else {
            this.payFailIcon.setVisibility(View.VISIBLE);
            this.payFailText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void widgetClick(View v) {
    }

    public final void bindViews() {
        super.initView();
        this.header = (NavigationBar) findViewById(R.id.navigation_header_container);
        this.header.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without waiting for the check to finish. Pending queries are dropped in
                // onDestroy.
                PayResultActivity.this.finish();
            }
        });
        this.paySuccessIcon = (ImageView) findViewById(R.id.paycoin_suc);
        this.paySuccessText = (TextView) findViewById(R.id.payresult_suc);
        // The "paycoin"/"payresult" pair is the failure pair, and the "_suc" ids form the success
        // pair.
        this.payFailIcon = (ImageView) findViewById(R.id.paycoin);
        this.payFailText = (TextView) findViewById(R.id.payresult);
        hideResultViews();
    }
}
