/*
 * Shows the diamond recharge screen: a two-column grid of recharge products, the user's diamond
 * balance, and past recharge records that scroll themselves every five seconds. initData starts
 * three independent loads (products, current user, recharge logs). Their callbacks fill the shared
 * lists and text views, so the views must already be bound when they return. Tapping a product or
 * the add button writes the selected product's details into the "sp__user" preferences and then
 * opens the Payway popup. An EventBus subscription, registered in onCreate and removed in
 * onDestroy, refreshes the balance whenever a UserInfoEvent arrives.
 */
package com.jalvedex.video.earnings;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.widget.NavigationBar;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.feedback.FeedbackCategoryActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.web.CallRecyclerView;
import com.jalvedex.video.wallet.RechargeLogActivity;
import com.jalvedex.video.wallet.SmoothScrollLinearLayoutManager;

import app.call.base.BaseCallActivity;
import app.api.parse.BaseResponseCallback;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.RequestParams;
import app.data.model.PaymentRecord;
import app.data.model.RechargeProduct;
import app.ui.adapter.VipRechargeAdapter;
import app.ui.adapter.RechargeDiamondAdapter2;
import app.ui.adapter.RechargeHistoryAdapter;
import app.config.ConfigManager;
import app.session.UserManager;
import app.attribution.EventReporter;
import app.net.RequestUtils;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.chat.list.UserInfoEvent;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddDiamondActivity extends BaseCallActivity {
    public NavigationBar titleBar;

    public ImageView orderImage;

    public ProgressBar progressBar;

    public TextView policyText;

    public TextView problemText;

    public TextView diamondAmountText;

    public LinearLayout rechargeHistoryLayout;

    public CallRecyclerView rechargeRecycler;
    public RechargeHistoryAdapter rechargeAdapter;

    public RecyclerView diamondRecycler;
    public RechargeDiamondAdapter2 diamondAdapter;

    public TextView addDiamondButton;

    /**
     * Tag passed with each analytics event from this screen and stored with the payment details.
     */
    public String startActData = "";

    @Override
    public void restoreState(Bundle extras) {
        super.restoreState(extras);
        if (extras != null) {
            try {
                // Bundle.getString returns null for a missing key, so extras without
                // "start_act_data" replace the empty default with null, and later logEvent and
                // preference writes then receive null.
                startActData = extras.getString("start_act_data");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isImmersiveDisabled() {
        return true;
    }

    @Override public int getLayoutId() {
        return R.layout.activity_add_diamond;
    }

    @Override public void initView() {
        super.initView();

        titleBar = findViewById(R.id.navigation_header_container);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddDiamondActivity.this.finish();
            }
        });
        orderImage = findViewById(R.id.img_order);
        orderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(RechargeLogActivity.class);
            }
        });

        progressBar = findViewById(R.id.progressbar);
        policyText = findViewById(R.id.tv_policy);
        // The legal sentence is only made clickable when the app config is already available;
        // otherwise policyText is left unchanged.
        if (ConfigManager.getInstance().getAppConfig() != null){
            // The span offsets depend on this exact literal: 9 to 24 starts at "User Agreement"
            // and 28 to 42 covers "Privacy Policy", so changing the wording means recomputing both
            // ranges.
            SpannableString spannableString = new SpannableString("Agree to User Agreement and Privacy Policy");
            ClickableSpan startActivity = new URLSpan(ConfigManager.getInstance().getAppConfig().getUser_agreement());
            spannableString.setSpan(startActivity, 9, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan startActivity2 = new URLSpan(ConfigManager.getInstance().getAppConfig().getPrivacy_policy());
            spannableString.setSpan(startActivity2, 28, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            policyText.setText(spannableString);
            // LinkMovementMethod routes taps to the URLSpans; without it the links are drawn but
            // do nothing when tapped.
            policyText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        problemText = findViewById(R.id.tv_problem);
        problemText.setOnClickListener(this);

        diamondAmountText = findViewById(R.id.tv_diamond_amount);
        rechargeHistoryLayout = findViewById(R.id.ll_recharge_history);

        rechargeRecycler = findViewById(R.id.rc_recharge);
        // startAutoScroll drives this list with smoothScrollToPosition, which RecyclerView hands
        // to this layout manager.
        rechargeRecycler.setLayoutManager(new SmoothScrollLinearLayoutManager(this));
        rechargeAdapter = new RechargeHistoryAdapter(rechargeLogs);
        rechargeRecycler.setAdapter(rechargeAdapter);

        diamondRecycler = findViewById(R.id.rc_diamond);
        diamondRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        diamondAdapter = new RechargeDiamondAdapter2(diamondList);
        // Only onItemClick does any work: tapping a product enters the same purchase path as the
        // add button, using whatever position the adapter then reports as selected.
        diamondAdapter.setOnItemClickListener(new VipRechargeAdapter.VipActionListener() {
            @Override
            public void onCountdownFinished() {

            }

            @Override
            public void onItemClick(int position) {
                widgetClick(addDiamondButton);
            }
        });
        diamondRecycler.setAdapter(diamondAdapter);

        addDiamondButton = findViewById(R.id.tv_addDiamond);
        rechargeHistoryLayout.setOnClickListener(this);
        addDiamondButton.setOnClickListener(this);

    }

    /**
     * Field initializers run at construction, so both lists exist before initView passes them to
     * the adapters; the callbacks add to them and call notifyDataSetChanged, and nothing here
     * clears them.
     */
    public ArrayList<PaymentRecord> rechargeLogs= new ArrayList<>();
    public ArrayList<RechargeProduct> diamondList= new ArrayList<>();

    @Override
    public void initData() {
        EventReporter.getInstance().logEvent("diamond_pop",startActData,null);
        loadRechargePlans(3);

        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                setDiamondAmount(user);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });

        loadRechargeLogs(true);
    }

    /**
     * The RTC callbacks overridden from BaseCallActivity are empty, so this screen ignores face
     * positions, messages and stats.
     */
    @Override
    public void onFacePositionChanged(int imageWidth, int imageHeight, IRtcEngineEventHandler.AgoraFacePositionInfo[] faces) {
    }

    @Override
    public void onRtcMessage(String message) {
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be paired with the unregister in onDestroy, or the bus keeps a reference to the
        // destroyed activity and keeps delivering events to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because the result updates diamondAmountText; the event's content is
     * not read, and the user is simply reloaded.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onUserInfoEvent(UserInfoEvent event) {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                setDiamondAmount(user);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * A null user leaves the previously shown balance in place.
     */
    public final void setDiamondAmount(User user){
        if (user == null) {
            return;
        }

        diamondAmountText.setText(String.valueOf(user.getDiamond()));
    }

    /**
     * The progress bar stays visible until onFinshed hides it.
     */
    public final void loadRechargePlans(int templateId) {
        progressBar.setVisibility(View.VISIBLE);

        RequestParams requestParams = new RequestParams();
        requestParams.addParam("template_id", templateId);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_FEE_FEETYPE2), requestParams, new BaseResponseCallback() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onFinshed() {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void success(String respone) {
                List<RechargeProduct> rechargeList = ApiResponseParser.getRechargeList(respone);
                // A null or empty product list returns early, leaving the grid and its selection
                // untouched.
                if (rechargeList == null || rechargeList.size() <= 0) {
                    return;
                }

                diamondList.addAll(rechargeList);

                // Preselects the first product whose recommend value is 2 and falls back to index
                // 0; for recommend values [1, 2, 2] the loop stops at i = 1.
                int position = 0;
                for (int i = 0; i < diamondList.size(); i++) {
                    if (diamondList.get(i).getRecommend() == 2) {
                        position = i;
                        break;
                    }
                }

                diamondAdapter.setSelectedPosition(position);
                diamondAdapter.notifyDataSetChanged();
            }
        });
    }

    public final void loadRechargeLogs(boolean refresh) {
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("types", "2");
        requestParams.addParam("limit", "50");

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_RECHARGE_RECHARGELOG), requestParams, new BaseResponseCallback() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onFinshed() {
            }

            @Override
            public void success(String respone) {
                ArrayList<PaymentRecord> rechargeLogList = ApiResponseParser.getRechargeLogList(respone);
                // A null list skips both the adapter refresh and the start of auto scrolling.
                if (rechargeLogList != null) {
                    rechargeLogs.addAll(rechargeLogList);
                    // Repeat the first record at the end so the auto scroll can wrap around
                    if (rechargeLogList.size()>0){
                        rechargeLogs.add(rechargeLogList.get(0));
                    }
                    rechargeAdapter.notifyDataSetChanged();
                    // Each successful load starts its own scroll loop.
                    startAutoScroll();
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        // cls stays null for the add button, whose branch returns on its own, so only the problem
        // text and history layout reach openActivity.
        Class<?> cls = null;
        switch (v.getId()) {
            case R.id.tv_problem:
                cls = FeedbackCategoryActivity.class;
                break;
            case R.id.ll_recharge_history:
                cls = RechargeRecordActivity.class;
                break;
            case R.id.tv_addDiamond:
                try {
                    // Skips the purchase flow once the activity is finishing, so no popup is
                    // started from a closing screen.
                    if (isFinishing()) {
                        return;
                    }
                    try {
                        EventReporter.getInstance().logEvent("diamond_continue",startActData,null);
                        int selectedPosition = diamondAdapter.getSelectedPosition();//选中item
                        // With an empty diamondList, or a selected index past its end, get throws
                        // IndexOutOfBoundsException; the inner catch swallows it, so nothing is
                        // saved and no popup opens.
                        RechargeProduct product = diamondList.get(selectedPosition);

                        // Each write opens its own editor on "sp__user". The product's texts,
                        // prices, ids and gp product fields, pay type 2 and startActData are all
                        // applied before the Payway popup is started.
                        VideoApplication.getAppContext().getSharedPreferences("sp__user", 0).edit().putString("_pk_pay_des", product.getSubtitle()).apply();//充值套餐描述
                        VideoApplication.getAppContext().getSharedPreferences("sp__user", 0).edit().putString("_pk_pay_des2", product.getGift_desc()).apply();//充值套餐描述
                        VideoApplication.getAppContext().getSharedPreferences("sp__user", 0).edit().putString("_pk_pay_price", product.getSymbol_money()).apply();//充值套餐价格
                        VideoApplication.getAppContext().getSharedPreferences("sp__user", 0).edit().putString("_pk_pay_price2", product.getTitle3()).apply();//充值套餐价格

                        VideoApplication.getAppContext().getSharedPreferences("sp__user", 0).edit().putInt("_pk_pay_type", 2).apply();
                        VideoApplication.getAppContext().getSharedPreferences("sp__user", 0).edit().putString("_pk_pay_type_id", product.getFee_type_id()).apply();//充值套餐id
                        VideoApplication.getAppContext().getSharedPreferences("sp__user", 0).edit().putString("_pk_pay_gp_id", product.getGp_product_id()).apply();

                        VideoApplication.getAppContext().getSharedPreferences("sp__user", 0).edit().putInt("_pk_pay_gp_type", product.getGp_product_type()).apply();
                        VideoApplication.getAppContext().getSharedPreferences("sp__user", 0).edit().putString("start_act_data_one", startActData).apply();
                        PopupActivity.start(this, PopupActivity.PopType.Payway);//充值
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
        if (cls != null) {
            openActivity(cls);
        }
    }


    /**
     * Index in rechargeLogs of the record last scrolled to; only startAutoScroll changes it.
     */
    public int currentPosition = 0;

    /**
     * Every 5000 ms this moves one record forward with a smooth scroll, and from the last index it
     * jumps back to 0 without animation. With three logs the list is [A, B, C, A]: the position
     * goes 1, 2, 3, and since 3 + 1 equals the size 4 it snaps to 0, where A matches the copy just
     * shown. The runnable reschedules itself, so one call keeps the loop going; with an empty list
     * neither branch runs and it simply reschedules.
     */
    public final void startAutoScroll() {
        rechargeRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentPosition + 1 < rechargeLogs.size()) {
                    currentPosition++;
                    rechargeRecycler.smoothScrollToPosition(currentPosition);
                } else if (currentPosition + 1 == rechargeLogs.size()) {
                    rechargeRecycler.scrollToPosition(0); // Reset to the beginning
                    currentPosition = 0;
                }

                // Repeat the scrolling task
                startAutoScroll();
            }
        }, 5000); // Start the auto-scrolling task after the initial delay
    }
}
