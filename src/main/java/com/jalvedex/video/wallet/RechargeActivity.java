/*
 * Lets the user pick or type a rupee top-up amount, shows the balance and a list of earlier
 * recharge records, and hands the chosen amount to a payment-method popup. The amount travels
 * through shared preferences: widgetClick stores it under a fixed key before opening the popup.
 * initData loads the records and, when the game config has a recharge section, sets the input hint
 * from its min and max. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy. Each user-info event in between reloads the current user to refresh the balance text.
 */
package com.jalvedex.video.wallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.earnings.RechargeRecordActivity;
import com.jalvedex.video.feedback.FeedbackCategoryActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.widget.NavigationBar;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;
import com.jalvedex.video.web.CallRecyclerView;

import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.call.base.BaseCallActivity;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.PaymentRecord;
import app.net.RequestUtils;
import app.nearby.GameConfigManager;
import app.nearby.RechargeAmountAdapter;
import app.nearby.RechargeSuccessAdapter;
import app.chat.list.UserInfoEvent;
import app.session.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseCallActivity {

    /**
     * 预设的充值金额
     */
    public ArrayList<String> amounts = new ArrayList<>(Arrays.asList(
            "₹ 35",
            "₹ 250",
            "₹ 1000",
            "₹ 5000",
            "₹ 10000",
            "₹ 30000"));

    @Override
    public void initData() {
        loadRechargeLogs(true);
        // Both the config and its recharge section are checked, so without them the input keeps
        // its layout hint. For example, a min of 35 and a max of 30000 give the hint "35~30000".
        if (GameConfigManager.getInstance().gameConfig != null && GameConfigManager.getInstance().gameConfig.getRecharge() != null) {
            inputView.setHint(String.format(Locale.getDefault(), "%s~%s",
                    GameConfigManager.getInstance().gameConfig.getRecharge().getMin(),
                    GameConfigManager.getInstance().gameConfig.getRecharge().getMax()));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    public NavigationBar navigationHeader;
    public TextView helpView;
    public TextView balanceView;
    public ImageView recordsButton;
    public EditText inputView;
    public TextView rechargeButton;
    public RecyclerView amountList;
    public RechargeAmountAdapter amountAdapter;
    public CallRecyclerView rechargeChannelList;
    public ArrayList<PaymentRecord> rechargeRecords = new ArrayList<>();
    public RechargeSuccessAdapter rechargeAdapter;

    @Override
    public void initView() {
        super.initView();
        navigationHeader = (NavigationBar) findViewById(R.id.navigation_header_container);
        navigationHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        helpView = (TextView) findViewById(R.id.tv_help);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        recordsButton = (ImageView) findViewById(R.id.img_records);
        inputView = (EditText) findViewById(R.id.et_amount);
        rechargeButton = (TextView) findViewById(R.id.tv_recharge);
        amountList = (RecyclerView) findViewById(R.id.rc_view);

        // With three columns, the six preset amounts fill two rows.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        amountList.setLayoutManager(layoutManager);
        amountAdapter = new RechargeAmountAdapter(amounts);
        amountAdapter.setOnAmountSelectedListener(new RechargeAmountAdapter.OnAmountSelectedListener() {
            @Override
            public void onAmountSelected(int amountIndex) {
                String amount = amounts.get(amountIndex);
                inputView.setText(amount.replace("₹ ", ""));
            }
        });
        amountList.setAdapter(amountAdapter);

        rechargeChannelList = (CallRecyclerView) findViewById(R.id.rc_recharge);
        rechargeAdapter = new RechargeSuccessAdapter(rechargeRecords);
        rechargeAdapter.setListener(new RechargeSuccessAdapter.RechargeClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        rechargeChannelList.setAdapter(rechargeAdapter);

        helpView.setOnClickListener(this);
        recordsButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits event delivery to the activity's
        // lifetime. onUserInfoEvent runs on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        // The balance is refreshed only when loading the user succeeds. On failure the old text
        // stays.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                showBalance(user);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * Returns the typed text when it parses as an int, and "35" otherwise. Empty input, "12.5" and
     * values beyond int range all yield "35". A signed value such as "+50" parses and is returned
     * exactly as typed.
     */
    public final String getAmountText() {
        String text = inputView.getText().toString();
        if (text.length() > 0) {
            try {
                Integer.parseInt(text);
                return text;
            } catch (Exception ignored) {
            }
        }
        return "35";
    }

    public final void showBalance(User user) {
        if (user == null) {
            return;
        }
        // Shows the rupee sign followed by the user's INR balance, so a balance of 120 reads "₹
        // 120". A null user leaves the current text unchanged.
        balanceView.setText(String.format(Locale.getDefault(), "₹ %s", user.getBalance_inr()));
    }

    /**
     * Posts fixed types and limit values to the recharge-log endpoint. Each successful call
     * appends the parsed records to the list behind the adapter without clearing the earlier ones.
     */
    public final void loadRechargeLogs(boolean reset) {

        RequestParams params = new RequestParams();
        params.addParam("types", "5");
        params.addParam("limit", "20");

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_RECHARGE_RECHARGELOG), params, new BaseResponseCallback() {
            @Override
            public void success(String data) {
                ArrayList<PaymentRecord> records = ApiResponseParser.getRechargeLogList(data);
                if (records != null) {
                    rechargeRecords.addAll(records);
                    rechargeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onFinshed() {
                // 加载完成
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            case R.id.tv_recharge: {
                // The amount from getAmountText is stored under "_pk_pay_price" in the "sp__user"
                // preferences before the popup opens. apply writes to disk asynchronously, but the
                // in-memory value is visible to later reads at once.
                SharedPreferences preferences = VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE);
                preferences.edit().putString("_pk_pay_price", getAmountText()).apply();
                PopupActivity.start(this, PopupActivity.PopType.Payway2);
            }
            break;

            case R.id.img_records:
                // The records icon and the help text each open a separate screen through
                // openActivity.
                openActivity(RechargeRecordActivity.class);
                break;

            case R.id.tv_help:
                openActivity(FeedbackCategoryActivity.class);
                break;

            default: {
            }
        }
    }
}
