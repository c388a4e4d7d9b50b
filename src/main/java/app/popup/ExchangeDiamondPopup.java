package app.popup;

import android.view.View;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.model.User;

import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.util2.ToastUtil;

import java.util.Locale;

/**
 * Popup that shows the cash earnings and the diamonds they convert into, and sends the whole
 * amount for exchange.
 */
public class ExchangeDiamondPopup extends BaseFragment {
    private TextView cashView;
    private TextView diamondView;
    private String cashAmount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_exchange_diamond;
    }

    @Override
    public void initView() {
        cashView = findView(R.id.tv_cash);
        diamondView = findView(R.id.tv_diamond);
        findView(R.id.fl_exchange).setOnClickListener(this);
        findView(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void initData() {
        UserManager.getInstance().fetchUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                // Kept as the server's string and sent back unchanged as the exchange amount. It
                // is parsed only for the diamond preview, e.g. "1.50" / 0.002 = 750.00.
                cashAmount = user.getGold_bean_usd();
                cashView.setText(String.format(Locale.US, "$ %s", cashAmount));
                // One diamond for every 0.002 of cash, the rate the earnings screen shows.
                diamondView.setText(String.format(Locale.US, "%.2f", Float.parseFloat(cashAmount) / 0.002));
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.fl_exchange:
                // Nothing is sent before the balance has loaded.
                if (cashAmount != null) {
                    // The request outlives the popup, which closes right after. Its callback
                    // therefore touches no views of this fragment.
                    requestExchange();
                }
                // falls through: the popup closes after the exchange request
            case R.id.img_close:
                // Null once the fragment is detached; there is then nothing to close.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    private void requestExchange() {
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        requestParams.addParam("amount", cashAmount);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_RECHARGE_EXCHANGEDIAMOND), requestParams, new BaseResponseCallback() {
            @Override
            public void success(String responseStr) {
                ToastUtil.showToast("Exchange Success", 4);
                // The new cash and diamond balances reach the open screens through UserInfoEvent.
                UserManager.getInstance().refreshUser();
            }
        });
    }
}
