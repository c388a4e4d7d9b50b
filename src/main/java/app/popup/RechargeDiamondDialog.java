/*
 * Shows a three-column grid of recharge products beside a list of recent recharge records that
 * scrolls itself, and passes the chosen product on to a payment popup. restoreState reads the
 * start arguments. initView fills in defaults and wires both lists, and initData requests both
 * lists and logs an analytics event. A CountdownEvent posted on the EventBus loads the config and
 * the current user to refresh the offer countdown. A continue click writes the selected product's
 * fields to the "sp__user" preferences and opens the Payway popup with the original arguments.
 * Then, depending on the start_act_data_four flag, it either finishes the activity or calls the
 * CloseCallback.
 */
package app.popup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;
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
import app.ui.adapter.RechargeDiamondDetailAdapter;
import app.ui.adapter.RechargeHistoryAdapter;
import app.ui.adapter.VipRechargeAdapter;
import app.util2.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeDiamondDialog extends BaseFragment {
    public TextView countdownView;
    public FrameLayout contentFrame;
    public TextView tipView;
    /**
     * Seconds from DateUtil.currentSeconds at the last handled click; the starting value of 0 lets
     * the first click through.
     */
    public long lastClickTime = 0;
    public ProgressBar progressBar;
    /**
     * Sent as the parameter of both analytics events and written to preferences on continue.
     */
    public String actData = "";
    public String actDataOne = "";
    public RecyclerView amountRecycler;
    public RechargeDiamondDetailAdapter amountAdapter;
    /**
     * Shared by reference with amountAdapter, so the adapter's selected position indexes into this
     * list.
     */
    public ArrayList<RechargeProduct> amountItems = new ArrayList<>();
    public Bundle startArgs;
    public CallRecyclerView recordRecycler;
    public RechargeHistoryAdapter recordAdapter;
    /**
     * Shared by reference with recordAdapter; after a load it ends with a second copy of its first
     * record.
     */
    public ArrayList<PaymentRecord> recordLogs = new ArrayList<>();
    /**
     * Index of the record the auto-scroll last moved to; it wraps back to 0 at the end of the
     * list.
     */
    public int scrollPosition = 0;
    /**
     * When true, the close and continue buttons report through closeCallback instead of ending the
     * activity.
     */
    public Boolean closeWithCallback = false;
    public CloseCallback closeCallback;

    public static RechargeDiamondDialog newInstance(Bundle args) {
        RechargeDiamondDialog dialog = new RechargeDiamondDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Requests up to 50 records of type 2 and appends the parsed records. It then adds a copy of
     * the first one, refreshes the list and starts the auto-scroll. When parsing gives null,
     * nothing changes and no scroll starts.
     */
    public final void loadRechargeLogs(boolean isNext) {
        RequestParams climap = new RequestParams();
        climap.addParam("types", "2");
        climap.addParam("limit", "50");
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_RECHARGE_RECHARGELOG), climap, new BaseResponseCallback() {
            @Override
            public void success(String result) {
                ArrayList<PaymentRecord> logs = ApiResponseParser.getRechargeLogList(result);
                if (logs != null) {
                    recordLogs.addAll(logs);
                    // Repeat the first entry so the auto-scroll can wrap around
                    if (logs.size() > 0)
                        recordLogs.add(logs.get(0));
                    recordAdapter.notifyDataSetChanged();
                    startAutoScroll();
                }
            }

            @Override
            public void onError(int erroCode, String errorMes) {
                super.onError(erroCode, errorMes);
            }

            @Override
            public void onFinshed() {

            }
        });
    }

    /**
     * Every 5000 ms moves one row forward with a smooth scroll, and from the last index jumps to 0
     * without animation. With 3 records the list is A,B,C,A, so it scrolls to 1, 2, 3 and then
     * jumps to 0. Because index 3 shows the same record as index 0, the jump does not change what
     * is on screen. Each run posts the next one.
     */
    public final void startAutoScroll() {
        recordRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scrollPosition + 1 < recordLogs.size()) {
                    scrollPosition++;
                    recordRecycler.smoothScrollToPosition(scrollPosition);
                } else {
                    // On an empty list scrollPosition + 1 is 1 and the size is 0, so neither
                    // branch runs and the loop only reposts itself.
                    if (scrollPosition + 1 == recordLogs.size()) {
                        recordRecycler.scrollToPosition(0);
                        scrollPosition = 0;
                    }
                }
                startAutoScroll();
            }
        }, 5000);
    }

    /**
     * Shows the progress bar and requests the products for the given template. The parsed products
     * are appended and the adapter is refreshed. onFinshed hides the bar again.
     */
    public final void loadFeeTypes(int type) {
        progressBar.setVisibility(View.VISIBLE);
        RequestParams climap = new RequestParams();
        climap.addParam("template_id", type);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_FEE_FEETYPE2), climap, new BaseResponseCallback() {
            @Override
            public void success(String result) {
                List<RechargeProduct> amount = ApiResponseParser.getRechargeList(result);
                if (amount != null && amount.size() > 0) {
                    amountItems.addAll(amount);
                    // Preselects the first product whose recommend is 2. For recommend values 1,
                    // 2, 2 it selects index 1, and index 0 when no product matches.
                    int pos = 0;
                    for (int i = 0; i < amountItems.size(); i++) {
                        if (amountItems.get(i).getRecommend() == 2) {
                            pos = i;
                            break;
                        }
                    }
                    amountAdapter.setSelectedPosition(pos);
                    amountAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int erroCode, String errorMes) {
                super.onError(erroCode, errorMes);
            }

            @Override
            public void onFinshed() {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_recharge_diamond3;
    }

    public void setCloseCallback(CloseCallback callback) {
        this.closeCallback = callback;
    }

    @Override
    public void initView() {

        // Runs after restoreState, so absent arguments fall back to the config value, or "10000"
        // when no config is loaded yet.
        if (actData == null || actData.length() <= 0) {
            // The value is filled in here because initView runs after restoreState, so an argument
            // that was supplied is not replaced.
            actData = ConfigManager.getInstance().getAppConfig() != null ? ConfigManager.getInstance().getAppConfig().getVip_default_user() : "10000";
        }
        if (actDataOne == null || actDataOne.length() <= 0) {
            actDataOne = "Only sufficient balance \n can do this method";
        }
        contentFrame = (FrameLayout) findView(R.id.fl_1);
        tipView = (TextView) findView(R.id.tv_tip2);
        countdownView = (TextView) findView(R.id.tv_downcount);

        progressBar = (ProgressBar) findView(R.id.progressbar);


        amountRecycler = (RecyclerView) findView(R.id.rc_view);
        // Three products per row.
        amountRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        amountAdapter = new RechargeDiamondDetailAdapter(amountItems);
        amountAdapter.setListener(new VipRechargeAdapter.VipActionListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping a product runs the same path as the continue button, including the
                // one-second click guard.
                widgetClick(findView(R.id.ll_bottom_container));
            }

            @Override
            public void onCountdownFinished() {

            }
        });
        amountRecycler.setAdapter(amountAdapter);

        recordRecycler = (CallRecyclerView) findView(R.id.rc_recharge);
        // Single-column list for the records; startAutoScroll moves through it.
        recordRecycler.setLayoutManager(new SmoothScrollLinearLayoutManager(getContext()));
        recordAdapter = new RechargeHistoryAdapter(recordLogs);
        recordRecycler.setAdapter(recordAdapter);


        // Both buttons register this fragment as the click listener; widgetClick tells them apart
        // by view id.
        findView(R.id.img_close).setOnClickListener(this);
        findView(R.id.ll_bottom_container).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Runs on the main thread. It loads the config and then the current user. The end time is
     * register_time plus activity_time, and subtracting currentMillis and dividing by 1000 treats
     * both as milliseconds. If either load fails, the views stay unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountEvent(CountdownEvent countdownEvent) {
        ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
            @Override
            public void onSuccess(final AppConfig config) {
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(final User user) {
                        long endTime = user.getRegister_time() + config.getActivity_time();
                        long diff = (endTime - DateUtil.currentMillis()) / 1000;
                        if (diff > 0) {
                            // Formats the seconds as hours, minutes and seconds: 3725 s gives
                            // 3725/3600 = 1 hour, (3725 - 3600)/60 = 2 minutes, 3725 % 60 = 5
                            // seconds, so "01:02:05".
                            countdownView.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", diff / 3600, (diff - (diff / 3600 * 3600)) / 60, diff % 60));
                            tipView.setText(R.string.this_offer_is_only_valid);
                            countdownView.setVisibility(View.VISIBLE);
                            contentFrame.setVisibility(View.VISIBLE);
                        } else {
                            // Once the offer has expired, the countdown and the content frame are
                            // hidden.
                            countdownView.setText("00:00:00");
                            tipView.setText(R.string.this_offer_is_only_valid);
                            countdownView.setVisibility(View.GONE);
                            contentFrame.setVisibility(View.GONE);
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

        // Registered in onCreate and unregistered in onDestroy, so countdown events reach the
        // fragment for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Missing keys give null strings and false; the null strings are replaced by defaults in
     * initView.
     */
    @Override
    public void restoreState(Bundle args) {

        // Kept whole so continue can forward the same arguments to the Payway popup.
        startArgs = args;
        if (args != null) {
            try {
                // A missing string key gives null, which initView later replaces; a missing
                // boolean gives false.
                actData = args.getString("start_act_data");
                actDataOne = args.getString("start_act_data_one");
                closeWithCallback = args.getBoolean("start_act_data_four");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void initData() {
        EventReporter.getInstance().logEvent("diamond_pop", actData, null);
        loadRechargeLogs(true);
        // Products come from fee template 3.
        loadFeeTypes(3);
    }

    @Override
    public void widgetClick(View v) {
        // Drops a click made less than a second after the last handled one. Whole seconds are
        // compared, so two clicks in the same second count as too close.
        long retime = (DateUtil.currentSeconds() - lastClickTime);
        if (retime < 1) return;
        switch (v.getId()) {
            case R.id.img_close:
                if (!closeWithCallback) {
                    if (getActivity() != null) {
                        // Without callback mode, closing goes through the activity's back handling
                        // and sets a cancelled result.
                        getActivity().onBackPressed();
                        getActivity().setResult(Activity.RESULT_CANCELED);
                    }
                } else if (closeCallback != null) {
                    closeCallback.onClose();
                }
                break;
            case R.id.ll_bottom_container:
                try {
                    EventReporter.getInstance().logEvent("diamond_continue", actData, null);
                    // With no products loaded, get throws and the catch ignores it, so continue
                    // does nothing.
                    RechargeProduct item = amountItems.get(amountAdapter.getSelectedPosition());
                    if (getActivity() != null) {

                        // Writes the chosen product's fields and pay type 2 into "sp__user" before
                        // the Payway popup starts; actData is stored under the key
                        // start_act_data_one.
                        VideoApplication.getAppContext().getSharedPreferences("sp__user", 0).edit().putString("_pk_pay_des", item.getSubtitle()).apply();
                        VideoApplication.getAppContext().getSharedPreferences("sp__user", 0).edit().putString("_pk_pay_des2", item.getGift_desc()).apply();
                        VideoApplication.getAppContext().getSharedPreferences("sp__user", 0).edit().putString("_pk_pay_price", item.getSymbol_money()).apply();
                        VideoApplication.getAppContext().getSharedPreferences("sp__user", 0).edit().putString("_pk_pay_price2", item.getTitle3()).apply();
                        VideoApplication.getAppContext().getSharedPreferences("sp__user", 0).edit().putInt("_pk_pay_type", 2).apply();
                        VideoApplication.getAppContext().getSharedPreferences("sp__user", 0).edit().putString("_pk_pay_type_id", item.getFee_type_id()).apply();
                        VideoApplication.getAppContext().getSharedPreferences("sp__user", 0).edit().putString("_pk_pay_gp_id", item.getGp_product_id()).apply();
                        VideoApplication.getAppContext().getSharedPreferences("sp__user", 0).edit().putInt("_pk_pay_gp_type", item.getGp_product_type()).apply();
                        VideoApplication.getAppContext().getSharedPreferences("sp__user", 0).edit().putString("start_act_data_one", actData).apply();
                        // Passes the original start arguments on unchanged.
                        PopupActivity.startWithArgs(getActivity(), PopupActivity.PopType.Payway, startArgs);
                        if (!closeWithCallback) {
                            getActivity().finish();
                        } else if (closeCallback != null) {
                            closeCallback.onClose();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // Set after every click that gets past the guard, including ids that match no case.
        lastClickTime = DateUtil.currentSeconds();
    }

    /**
     * Set through setCloseCallback and called only when closeWithCallback is true.
     */
    public interface CloseCallback {
        void onClose();
    }
}
