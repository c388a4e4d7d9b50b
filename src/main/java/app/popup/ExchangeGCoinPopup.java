/*
 * Loads the user's diamond balance, caps it at 1000, and shows that amount alongside a figure ten
 * times larger. A tap on the exchange area posts the capped amount as an exchange request and
 * finishes the activity. While resumed, it also counts CountdownEvent ticks down from 8 on the
 * disabled cancel label and finishes the activity when the count reaches zero.
 */
package app.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvedex.video.R;

import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.data.model.WalletBalance;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session2.UserCache;
import app.ui.adapter.CountdownEvent;
import app.util2.ToastUtil;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeGCoinPopup extends BaseFragment {
    private TextView gbView;
    private TextView diamondView;
    /**
     * Set by the balance callback in initData; it stays 0 until that callback runs, and whatever
     * value it holds at the time of a tap is sent as the amount.
     */
    private int diamondCount;
    private int countdown = 8;
    private TextView cancelView;
    private FrameLayout exchangeLayout;

    @Override
    public void restoreState(Bundle args) {

    }

    @Override
    public void initData() {
        UserCache.getInstance().fetchUserAssets(DeviceRegistrar.getInstance().getUserId(), new ResultCallback2<WalletBalance>() {
            @Override
            public void onSuccess(WalletBalance response) {
                // At most 1000 diamonds can be exchanged at once
                diamondCount = response.getDiamond() > 1000 ? 1000 : response.getDiamond();
                // Example: a balance of 250 shows "2500.00" and "250"; a balance of 4000 is capped
                // to 1000 and shows "10000.00". Locale.US keeps the decimal separator a dot on
                // every device locale.
                gbView.setText(String.format(Locale.US, "%.2f", diamondCount * 1.0 * 10));
                diamondView.setText(String.format(Locale.US, "%d", diamondCount));
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_exchange_g_coin;
    }

    @Override
    public void initView() {
        gbView = ((TextView) findView(R.id.tv_gb));
        cancelView = ((TextView) findView(R.id.tv_cancel));
        diamondView = ((TextView) findView(R.id.tv_diamond));
        exchangeLayout = ((FrameLayout) findView(R.id.fl_exchange));
        // The cancel label has no click listener and serves only as the countdown display.
        cancelView.setEnabled(false);
        exchangeLayout.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountEvent(CountdownEvent event) {
        // Example: the first tick shows 7, and the eighth tick reaches 0 and finishes the
        // activity. The null check covers ticks that arrive before initView has run.
        countdown--;
        if (cancelView != null) {
            cancelView.setText(String.format(Locale.US, getResources().getString(R.string._cancel__ds__), countdown));
        }
        if (countdown == 0 && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.fl_exchange:
                requestExchange();
                // falls through: the popup closes after the exchange request
            case R.id.img_close:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * The callback shows a toast on success; errors go only to the base onError.
     */
    private void requestExchange() {
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        requestParams.addParam("amount", diamondCount);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_RECHARGE_EXCHANGEGCOIN), requestParams, new BaseResponseCallback() {
            @Override
            public void success(String responseStr) {
                ToastUtil.showToast("Exchange Success", 4);
            }

            @Override
            public void onFinshed() {

            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
            }
        });
    }
}
