/*
 * Lets the user pick a payment platform and start a recharge. initData fetches the platforms for
 * the current user and channel into a list the adapter draws, and selecting a row posts an order
 * request for the price saved in preferences. A returned pay URL opens PayActivity with the order
 * id; an empty URL or an empty platform list opens a Tip popup instead. While started, the
 * fragment is registered on EventBus and finishes its host on a SharePlaceholder event, and a
 * progress bar covers loading and ordering.
 */
package app.popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;
import com.jalvedex.video.web.PayActivity;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.chat.share.SharePlaceholder;
import app.data.model.PayPlatformInfo;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.session2.HeartbeatManager;
import app.ui.adapter.PaymentWayAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentFragment extends BaseFragment implements View.OnClickListener {


    public app.ui.adapter.PaymentWayAdapter adapter;
    /**
     * Amount read from the _pk_pay_price preference in initView, given to the adapter and sent as
     * recharge_amount; an empty string when unset.
     */
    public String price = "";
    public RecyclerView recyclerView;
    /**
     * List handed to the adapter and filled by loadPayWays; startPayment indexes it by the
     * adapter's selected position.
     */
    public ArrayList<PayPlatformInfo> payWays = new ArrayList<>();
    public ProgressBar progressBar;


    public PaymentFragment() {
        // Required empty public constructor
    }

    public static PaymentFragment newInstance(Bundle b) {
        PaymentFragment paymentFragment = new PaymentFragment();
        paymentFragment.setArguments(b);
        return paymentFragment;
    }

    /**
     * 子类初始化时需要的数据
     *
     * @param savedInstanceState
     */
    @Override
    public void restoreState(@Nullable Bundle savedInstanceState) {

    }

    /**
     * 子类初始化View需要的逻辑
     */
    @Override
    public void initData() {

        loadPayWays();

    }

    /**
     * @return 获取子类布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_payment_info3;
    }

    @Override
    public void initView() {
        //用户信息
        SharedPreferences sp = VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE);
        price = sp.getString("_pk_pay_price", "");

        progressBar = (ProgressBar) findView(R.id.progressbar);
        // Shows the spinner only if no platform has arrived after 200 ms, so a load that finishes
        // sooner never shows it.
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (payWays.size() <= 0) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }, 200);

        recyclerView = (RecyclerView) findView(R.id.rc_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new app.ui.adapter.PaymentWayAdapter(payWays, price);
        // Any row selection shows the spinner and starts payment; startPayment reads the choice
        // from adapter.getSelectedPosition().
        adapter.setListener(new PaymentWayAdapter.PaymentClickListener() {
            @Override
            public void onPaymentSelected(final int position) {
                progressBar.setVisibility(View.VISIBLE);
                startPayment();
            }
        });
        recyclerView.setAdapter(adapter);


        TextView giftView = (TextView) findView(R.id.tv_gift);


        findView(R.id.img_close).setOnClickListener(this);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeartbeatManager.getInstance().resume();
    }

    /**
     * Delivered on the main thread and only between onStart and onStop, while the fragment is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(SharePlaceholder placeholder) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop; EventBus throws when the same subscriber registers
        // twice, and the pairing keeps each registration single.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void widgetClick(View v) {
        final int vid = v.getId();
        if (vid == R.id.img_close) {
            if (getActivity() == null) return;
            getActivity().onBackPressed();

        }
    }

    public final void startPayment() {
        // With no platforms loaded yet, the user is told to wait and no request is sent.
        if (payWays == null || payWays.size() <= 0) {
            Bundle b = new Bundle();
            b.putString("_pk_tip", "No Pay way selected ,wait a minite");
            PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, b);
            return;
        }
        try {

            // An out-of-range selected position throws here and lands in the catch, which only
            // prints it; a null entry gets the select-a-way tip.
            PayPlatformInfo payPlatformInfo = payWays.get(adapter.getSelectedPosition());
            if (payPlatformInfo == null) {

                Bundle b = new Bundle();
                b.putString("_pk_tip", "Please select a pay waye");
                PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, b);
                return;
            }

            progressBar.setVisibility(View.VISIBLE);

            RequestParams params = new RequestParams();
            params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
            // fee_type_id and pay_type are fixed strings; only the platform id, channel, user and
            // price vary.
            params.addParam("fee_type_id", "60");
            params.addParam("pay_type", "1");
            params.addParam("channel_code", VideoApplication.getInstance().getAppChannel());
            params.addParam("pay_platform_id", payPlatformInfo.getPay_platform_id());
            params.addParam("recharge_amount", price);
            params.addParam("remark", "");

            RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_PAY_CREATE), params, new BaseResponseCallback() {
                @Override
                public void success(final String response) {
                    // The response is handled through progressBar.post, so parsing, starting
                    // PayActivity and hiding the spinner run on the main thread.
                    progressBar.post(new Runnable() {
                        @Override
                        public void run() {
                            String url = ApiResponseParser.getPayUrl(response);
                            String orderId = ApiResponseParser.getOrderId(response);
                            // A null or empty url means no payment page, and the user is told to
                            // try another way.
                            if (url != null && url.length() > 0) {
                                PayActivity.start(getContext(), url, orderId);

                            } else {

                                Bundle b = new Bundle();
                                b.putString("_pk_tip", "Payment failed, try other way");
                                PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, b);


                            }
                            // Hidden in both branches once the response is handled.
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });


                }

                @Override
                public void onFinshed() {

                }

                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Chains two requests: the current user first, then the platform list for that user id and the
     * app channel.
     */
    public final void loadPayWays() {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User result) {
                RequestParams params = new RequestParams();
                params.addParam("user_id", result.getUser_id());
                params.addParam("channel_code", VideoApplication.getInstance().getAppChannel());
                RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_GAME_PAYMENT), params, new BaseResponseCallback() {
                    @Override
                    public void success(String response) {
                        // A null parse result leaves the list, adapter and spinner as they were;
                        // otherwise the entries are appended, the adapter redrawn and the spinner
                        // hidden. adapter and progressBar come from initView, which must have run.
                        final ArrayList<PayPlatformInfo> pays = ApiResponseParser.getPayway(response);
                        if (pays != null) {
                            payWays.addAll(pays);
                            adapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFinshed() {

                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                    }
                });
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }


}
