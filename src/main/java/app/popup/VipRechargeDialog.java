/*
 * Runs the VIP subscription popup: a three-column grid of recharge products, an auto-scrolling
 * list of recent payment records, and a countdown for a time-limited offer. initData shows the tip
 * overlay, logs a "vip_pop" event, loads the payment records, and then chooses product template 4
 * or 5 from the user's registration time and the configured activity time. Each CountdownEvent
 * received over EventBus reloads the config and the user and redraws the remaining time as
 * hh:mm:ss. Choosing a product or tapping confirm saves the product's details in the "sp__user"
 * preferences and opens the payment-method popup with the same arguments. After that, finishOnPay
 * decides whether the activity finishes or the close listener is told.
 */
package app.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.model.User;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.web.CallRecyclerView;
import com.jalvedex.video.wallet.SmoothScrollLinearLayoutManager;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.attribution.EventReporter;
import app.call.base.BaseFragment;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.config.ConfigManager;
import app.data.model.AppConfig;
import app.data.model.PaymentRecord;
import app.data.model.RechargeProduct;
import app.net.RequestUtils;
import app.session.UserManager;
import app.ui.adapter.CountdownEvent;
import app.ui.adapter.RechargeHistoryAdapter;
import app.ui.adapter.VipRechargeAdapter;
import app.util2.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipRechargeDialog extends BaseFragment {

    /**
     * Shows the fee description of the selected product: first the recommended one, then whichever
     * the user taps.
     */
    private TextView dialogTitle;
    private ProgressBar progressBar;
    private RecyclerView gridView;
    private VipRechargeAdapter feeAdapter;

    /**
     * Both lists are created in the constructor, handed to their adapters in initView, and only
     * ever appended to by the loaders.
     */
    private ArrayList<RechargeProduct> rechargeList;
    private ArrayList<PaymentRecord> logList;

    private RechargeHistoryAdapter logAdapter;
    /**
     * Position the record list is currently scrolled to; restartAutoScroll moves it forward and
     * resets it to 0.
     */
    private int scrollIndex = 0;

    private TextView tipView;
    private TextView subTipView;
    private FrameLayout overlayLayout;

    private TextView countdownView;
    private TextView confirmView;

    private CallRecyclerView rechargeRecyclerView;
    private LinearLayout bottomContainer;
    private String tipText;

    /**
     * When false, closing and paying finish the hosting activity; when true, both call
     * closeListener instead, so the host decides how to dismiss.
     */
    private Boolean finishOnPay;
    public interface CloseListener {
        void onClosed();
    }

    /**
     * Only consulted when finishOnPay is true; if none is set in that mode, closing does nothing.
     */
    private CloseListener closeListener;
    /**
     * Sent as the event value with "vip_pop" and "vip_continue", and saved under
     * "start_act_data_one" before paying.
     */
    private String startData = "";
    private Bundle args;

    /**
     * Time in whole seconds of the last click that was handled, used to drop repeat taps within
     * the same second.
     */
    private long lastClickTime;

    public static VipRechargeDialog newInstance(Bundle args) {
        VipRechargeDialog dialog = new VipRechargeDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public VipRechargeDialog() {
        // Default tip for when restoreState does not replace it.
        tipText = "Only VIP can use it!";
        finishOnPay = false;

        rechargeList = new ArrayList<RechargeProduct>();
        logList = new ArrayList<PaymentRecord>();
    }

    private void checkVipStatus() {
        // Hidden again in the onFinshed of loadFeeTypes; if the config or the user fails to load,
        // no request is sent and the bar stays visible.
        progressBar.setVisibility(View.VISIBLE);
        ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
            @Override
            public void onSuccess(final AppConfig config) {
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User user) {
                        // Template 4 while the activity period after registration is still running, 5 afterwards.
                        long createTime = user.getRegister_time() + config.getActivity_time();
                        // For example, register_time 1,000,000 plus activity_time 600,000 gives
                        // 1,600,000; at a current time of 1,200,000 the remaining 400,000 is
                        // positive, so template 4 is requested.
                        long remainTime = createTime - DateUtil.currentMillis();
                        if (remainTime > 0) {
                            loadFeeTypes(4);
                        } else {
                            loadFeeTypes(5);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                    }
                });
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    private void loadFeeTypes(int template) {
        final RequestParams params = new RequestParams();
        params.addParam("template_id", template);
        params.addParam("new_vip", 1);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_FEE_FEETYPE2), params, new BaseResponseCallback() {
            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
            }

            @Override
            public void onFinshed() {
                // Runs after both success and error, hiding the spinner shown in checkVipStatus.
                getProgressBar().setVisibility(View.INVISIBLE);
            }

            @Override
            public void success(String res) {
                List<RechargeProduct> list = ApiResponseParser.getRechargeList(res);
                // A null or empty list leaves the grid empty and the title unchanged.
                if (list == null || list.size() <= 0)
                    return;
                RechargeProduct item;

                // Appended, not replaced, so each call adds to what the grid already holds.
                getRechargeList().addAll(list);

                int position = 0;
                // Picks the first product whose recommend value is 2; for recommend values [1, 2,
                // 2] that is index 1. If none matches, position stays 0 and the title is not set.
                for (int i = 0; i < getRechargeList().size(); i++) {
                    item = getRechargeList().get(i);
                    if (item.getRecommend() == 2) {
                        position = i;
                        getDialogTitle().setText(item.getFee_desc());
                        break;
                    }
                }

                // onClick later reads this adapter position to pick the product to pay for.
                getFeeAdapter().setSelectedPosition(position);
                getFeeAdapter().notifyDataSetChanged();
            }
        });
    }

    private void loadRechargeLogs(final boolean more) {
        RequestParams requestParams = new RequestParams();
        // Asks for up to 50 records of type "2".
        requestParams.addParam("types", "2");
        requestParams.addParam("limit", "50");
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_RECHARGE_RECHARGELOG), requestParams, new BaseResponseCallback() {
            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
            }

            @Override
            public void onFinshed() {

            }

            @Override
            public void success(String res) {
                ArrayList<PaymentRecord> list = ApiResponseParser.getRechargeLogList(res);
                // A null list is ignored and starts no scrolling; an empty list still refreshes
                // the adapter and starts the scroll loop, which then finds nothing to move.
                if (list != null) {
                    getLogList().addAll(list);
                    // The first record is appended again so the auto-scroll can jump back to the top.
                    if (list.size() > 0) {
                        getLogList().add(list.get(0));
                    }
                    getLogAdapter().notifyDataSetChanged();
                    restartAutoScroll();
                }
            }
        });
    }

    @Override
    public void initView() {
        overlayLayout = findView(R.id.fl_1);
        tipView = findView(R.id.tv_tip);
        subTipView = findView(R.id.tv_tip2);
        countdownView = findView(R.id.tv_downcount);
        bottomContainer = findView(R.id.ll_bottom_container);

        dialogTitle = findView(R.id.tv_dialog3);
        progressBar = findView(R.id.progressbar);
        gridView = findView(R.id.rc_view);

        gridView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        feeAdapter = new VipRechargeAdapter(rechargeList);
        feeAdapter.setListener(new VipRechargeAdapter.VipActionListener() {
            @Override
            public void onItemClick(int index) {
                // Tapping a product shows its description and then goes through the confirm path
                // by passing the bottom container to onClick, so one tap leads straight to
                // payment, subject to the one-second click guard.
                RechargeProduct endItem = getRechargeList().get(index);
                getDialogTitle().setText(endItem.getFee_desc());
                VipRechargeDialog.this.onClick(getBottomContainer());
            }

            @Override
            public void onCountdownFinished() {
                // Runs when the adapter reports that its own countdown has ended; the hh:mm:ss
                // text itself comes from onCountEvent.
                getSubTipView().setText(R.string.this_offer_is_only_valid);
                getCountdownView().setVisibility(View.VISIBLE);
            }
        });

        gridView.setAdapter(feeAdapter);

        rechargeRecyclerView = findView(R.id.rc_recharge);
        rechargeRecyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(getContext()));
        logAdapter = new RechargeHistoryAdapter(logList);
        rechargeRecyclerView.setAdapter(logAdapter);

        findView(R.id.img_close).setOnClickListener(this);
        confirmView = findView(R.id.tv_confirm);
        confirmView.setOnClickListener(this);
        // The bottom container and the confirm view both lead to the same payment branch in
        // onClick.
        bottomContainer.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // With the defaults from the constructor and restoreState, tipText is never empty here
        // unless the argument is set but restoreState is never called.
        if (tipText != null && tipText.length() > 0) {
            tipView.setVisibility(View.VISIBLE);
            overlayLayout.setVisibility(View.VISIBLE);

            tipView.setText(tipText);
        } else {
            tipView.setVisibility(View.GONE);
            overlayLayout.setVisibility(View.GONE);
        }

        // Logged before any data loads, with startData as the event value.
        EventReporter.getInstance().logEvent("vip_pop", startData, null);

        // The record request and the VIP check run side by side; neither waits for the other.
        loadRechargeLogs(true);
        checkVipStatus();
    }

    @Override
    public void restoreState(Bundle args) {
        this.args = args;
        if (args != null) {
            try {
                this.startData = args.getString("start_act_data");
                args.getString("start_act_data_one");

                this.tipText = args.getString("start_act_data_two");
                // Bundle.getBoolean returns false when the key is missing, so finishOnPay defaults
                // to false.
                this.finishOnPay = args.getBoolean("start_act_data_four");

                // A missing or empty tip argument falls back to a fixed message, so once arguments
                // are present tipText is never null or empty.
                if (this.tipText == null || this.tipText.length() == 0)
                    this.tipText = "Subscribe to start advanced communication";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_recharge_vip6;
    }

    private TextView getDialogTitle() {
        return dialogTitle;
    }

    private ProgressBar getProgressBar() {
        return progressBar;
    }

    private VipRechargeAdapter getFeeAdapter() {
        return feeAdapter;
    }

    private ArrayList<RechargeProduct> getRechargeList() {
        return rechargeList;
    }

    private RechargeHistoryAdapter getLogAdapter() {
        return this.logAdapter;
    }

    private ArrayList<PaymentRecord> getLogList() {
        return logList;
    }

    private CallRecyclerView getRechargeRecyclerView() {
        return this.rechargeRecyclerView;
    }

    private LinearLayout getBottomContainer() {
        return this.bottomContainer;
    }

    private TextView getSubTipView() {
        return this.subTipView;
    }

    private TextView getCountdownView() {
        return this.countdownView;
    }

    /**
     * Reschedules itself every 5000 ms. With 3 records the list holds 4, because the first record
     * is repeated, and scrollIndex moves 1, 2, 3 by smooth scrolls. At 3, where 3 + 1 equals 4,
     * the list jumps to 0 without animation, from a row identical to the one it lands on.
     */
    public void restartAutoScroll() {
        getRechargeRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                int itemCount = getLogList().size();

                if (scrollIndex + 1 < itemCount) {
                    ++scrollIndex;
                    getRechargeRecyclerView().smoothScrollToPosition(scrollIndex);
                } else if (scrollIndex + 1 == itemCount) {
                    getRechargeRecyclerView().scrollToPosition(0);
                    scrollIndex = 0;
                }

                restartAutoScroll();
            }
        }, 5000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountEvent(CountdownEvent event) {
        // Each tick fetches the config and the user again rather than keeping them from
        // checkVipStatus.
        ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
            @Override
            public void onSuccess(final AppConfig config) {
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User user) {
                        long createTime = user.getRegister_time() + config.getActivity_time();
                        long remainTime = createTime - DateUtil.currentMillis();
                        // For example, 3,725,000 ms is 3725 s, shown as 01:02:05: 3725 / 3600 = 1,
                        // (3725 - 3600) / 60 = 2, and 3725 % 60 = 5. Hours do not wrap, so 100
                        // hours or more shows three digits.
                        long second = remainTime / 1000;
                        if (second > 0) {
                            getCountdownView().setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", second / 3600, (second - second / 3600 * 3600) / 60, second % 60));
                        } else {
                            // Zero or negative time shows zeros, and so does anything under one
                            // second, since 999 ms divides down to 0 s.
                            getCountdownView().setText("00:00:00");
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                    }
                });
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered for the whole fragment lifetime, so ticks keep updating the countdown
        // while the fragment is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        long currentSeconds = DateUtil.currentSeconds();
        // Clicks in the same second as the last handled one are dropped; with lastClickTime 100, a
        // click at 100 returns and a click at 101 passes.
        if (currentSeconds - lastClickTime < 1) {
            return;
        }

        switch (view.getId()) {
            case R.id.img_close:
                // finishOnPay decides whether closing goes back in the activity or is handed to
                // the listener.
                if (!this.finishOnPay) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                        getActivity().setResult(0);
                    }
                } else if (this.closeListener != null) {
                    closeListener.onClosed();
                }
                break;
            case R.id.ll_bottom_container:
            case R.id.tv_confirm:
                try {
                    // Logged before the selection is read; if the product list is empty, get
                    // throws, the catch below takes it, and no payment popup opens.
                    EventReporter.getInstance().logEvent("vip_continue", startData, null);

                    RechargeProduct item = rechargeList.get(feeAdapter.getSelectedPosition());
                    if (getActivity() != null) {
                        // Each field of the chosen product is written to "sp__user" with its own
                        // edit and apply, and "_pk_pay_type" is always 0 here.
                        VideoApplication.getAppContext()
                                .getSharedPreferences("sp__user", 0)
                                .edit().putString("_pk_pay_des", item.getSubtitle())
                                .apply();

                        VideoApplication.getAppContext()
                                .getSharedPreferences("sp__user", 0)
                                .edit().putString("_pk_pay_des2", item.getGift_desc())
                                .apply();

                        VideoApplication.getAppContext()
                                .getSharedPreferences("sp__user", 0)
                                .edit().putString("_pk_pay_price", item.getSymbol_money())
                                .apply();

                        VideoApplication.getAppContext()
                                .getSharedPreferences("sp__user", 0)
                                .edit().putString("_pk_pay_price2", item.getTitle3())
                                .apply();

                        VideoApplication.getAppContext()
                                .getSharedPreferences("sp__user", 0)
                                .edit().putInt("_pk_pay_type", 0)
                                .apply();

                        VideoApplication.getAppContext()
                                .getSharedPreferences("sp__user", 0)
                                .edit().putString("_pk_pay_type_id", item.getFee_type_id())
                                .apply();

                        VideoApplication.getAppContext()
                                .getSharedPreferences("sp__user", 0)
                                .edit().putString("_pk_pay_gp_id", item.getGp_product_id())
                                .apply();

                        VideoApplication.getAppContext()
                                .getSharedPreferences("sp__user", 0)
                                .edit().putInt("_pk_pay_gp_type", item.getGp_product_type())
                                .apply();

                        // startData is stored under the same key name that the arguments use,
                        // "start_act_data_one".
                        VideoApplication.getAppContext()
                                .getSharedPreferences("sp__user", 0)
                                .edit().putString("start_act_data_one", startData)
                                .apply();

                        // The payment-method popup receives the arguments this dialog was created
                        // with.
                        PopupActivity.startWithArgs(getActivity(), PopupActivity.PopType.Payway, args);
                        if (!finishOnPay) {
                            getActivity().finish();
                        } else if (closeListener != null) {
                            closeListener.onClosed();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // Set after every click that passes the guard, including views with no matching case.
        lastClickTime = DateUtil.currentSeconds();
    }
}
