/*
 * Shows a user's earnings, payout account and withdrawal history, and submits withdrawal requests.
 * Each section comes from its own POST to a backend endpoint, keyed by the registered user id, and
 * each callback writes the parsed result into fields and views. The payout account is fetched
 * again on every onResume and kept in account, which submitWithdrawal needs before it sends
 * anything. records is one list shared with the adapter and refilled in place. The balance changes
 * only when a UserInfoEvent arrives over EventBus, and the activity is registered for events from
 * onCreate to onDestroy.
 */
package com.jalvedex.video.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.model.User;
import com.jalvedex.video.widget.NavigationBar;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.BankAccount;
import app.data.model.IncomeSummary;
import app.data.model.WithdrawRecord;
import app.chat.list.UserInfoEvent;
import app.nearby.GameConfigManager;
import app.nearby.WithdrawalRecordAdapter;
import app.call.base.BaseCallActivity;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.friends.ui.SimpleTextWatcher;
import app.util2.ToastUtil;
import app.net.RequestUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawalActivity extends BaseCallActivity {
    public NavigationBar navigationHeader;
    public TextView earningsText;
    public ProgressBar earningProgress;
    public TextView fee1Text;
    public TextView fee2Text;
    public TextView balanceText;

    public LinearLayout addAccountLayout;
    public RelativeLayout upiLayout;
    public TextView upiNameText;
    public TextView upiAccountText;
    public RelativeLayout impsLayout;
    public TextView impsNameText;
    public TextView impsAccountText;
    public TextView impsCodeText;
    public TextView changeText;

    public EditText amountInput;
    public TextView withdrawButton;
    public TextView noRecordText;
    public ProgressBar historyProgress;
    public ProgressBar loadingProgress;
    public RecyclerView recordView;
    public WithdrawalRecordAdapter recordAdapter;
    /**
     * Stays null until a loadAccount response parses to an account. A later response that parses
     * to null keeps the previous value.
     */
    public BankAccount account;
    /**
     * This same instance is passed to the WithdrawalRecordAdapter constructor in initView.
     * loadWithdrawalRecords then refills it with clear and addAll before notifying that adapter.
     */
    public ArrayList<WithdrawRecord> records = new ArrayList<>();

    @Override
    public void initData() {
        // Both loaders and the fee code below write to views such as fee1Text, historyProgress and
        // noRecordText, so initView must already have bound them.
        loadWithdrawInfo();
        loadWithdrawalRecords();

        // Show fees
        if (GameConfigManager.getInstance().gameConfig != null){
            if (GameConfigManager.getInstance().gameConfig.getWithdraw() != null){

                if (GameConfigManager.getInstance().gameConfig.getWithdraw().getTips_fee1() != null){
                    fee1Text.setText(GameConfigManager.getInstance().gameConfig.getWithdraw().getTips_fee1());
                }

                if (GameConfigManager.getInstance().gameConfig.getWithdraw().getTips_fee2() != null){
                    fee2Text.setText(GameConfigManager.getInstance().gameConfig.getWithdraw().getTips_fee2());
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal;
    }

    /**
     * Uses a rupee prefix, so a balance_inr of 250 shows "₹ 250". A null user leaves the previous
     * text in place.
     */
    public final void showBalance(User user) {
        if (user == null) return;
        balanceText.setText(String.format(Locale.getDefault(), "₹ %s", user.getBalance_inr()));
    }

    /**
     * Shows loadingProgress, and onFinshed hides it again.
     */
    public final void loadAccount() {
        loadingProgress.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(
                ApiUrls.getRequestUrl(ApiUrls.GET_USER_BANK),
                params, new BaseResponseCallback() {
                    @Override
                    public void onError(int code, String err) {
                        super.onError(code, err);
                    }

                    @Override
                    public void success(String response) {
                        // Only a non-null parse replaces account, so a bad response cannot clear
                        // an account already loaded.
                        BankAccount bankResult = ApiResponseParser.getAccountItem(response);
                        if (bankResult != null) {
                            account = bankResult;
                        }
                    }

                    // Picks the layout from whatever account holds at this point. With no account
                    // only the add-account row shows and the change link is hidden. A bank_type of
                    // 1 shows the UPI card with name and address. Any other type, for example 2,
                    // shows the IMPS card with name, address and bank code. The change link shows
                    // in both of those cases.
                    @Override
                    public void onFinshed() {
                        loadingProgress.setVisibility(View.GONE);
                        if (account == null) {
                            upiLayout.setVisibility(View.GONE);
                            impsLayout.setVisibility(View.GONE);
                            addAccountLayout.setVisibility(View.VISIBLE);
                            changeText.setVisibility(View.GONE);
                        } else {
                            if (account.getBank_type() == 1){
                                upiLayout.setVisibility(View.VISIBLE);
                                impsLayout.setVisibility(View.GONE);
                                addAccountLayout.setVisibility(View.GONE);
                                changeText.setVisibility(View.VISIBLE);
                                upiNameText.setText(account.getActual_name());
                                upiAccountText.setText(account.getAddress());
                            } else{
                                upiLayout.setVisibility(View.GONE);
                                impsLayout.setVisibility(View.VISIBLE);
                                addAccountLayout.setVisibility(View.GONE);
                                changeText.setVisibility(View.VISIBLE);
                                impsNameText.setText(account.getActual_name());
                                impsAccountText.setText(account.getAddress());
                                impsCodeText.setText(account.getBank_code());
                            }
                        }
                    }
                }
        );
    }

    // Send Withdraw Request to backend
    public final void submitWithdrawal() {

        if (account == null) return;
        loadingProgress.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        // The amount is sent as the raw text of the input, without parsing or range checks here.
        params.addParam("amount", amountInput.getText().toString());
        // Needs account to be non-null; if the withdraw button is tapped before loadAccount sets
        // it, nothing is sent.
        params.addParam("bank_type", account.getBank_type());
        RequestUtils.post(
                ApiUrls.getRequestUrl(ApiUrls.POST_RECHARGE_WITHDRAWBALANCE),
                params, new BaseResponseCallback() {
                    @Override
                    public void onError(int code, String err) {
                        super.onError(code, err);
                        ToastUtil.showToast(err, 2);
                    }

                    @Override
                    public void success(String response) {
                        // After a successful request the history is reloaded so the new entry
                        // appears. Earnings and balance are not reloaded by this path.
                        ToastUtil.showToast("Request commit success, in processing", 5);
                        loadWithdrawalRecords(); // Refresh Records
                    }

                    @Override
                    public void onFinshed() {
                        loadingProgress.setVisibility(View.GONE);
                    }
                }
        );
    }

    // Load Withdrawl Records to show
    public final void loadWithdrawalRecords() {
        // The empty message is hidden during loading and only reappears from onFinshed, once the
        // new list size is known.
        noRecordText.setVisibility(View.GONE);
        historyProgress.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());

        RequestUtils.post(
                ApiUrls.getRequestUrl(ApiUrls.POST_RECHARGE_WITHDRAWBALANCEHISTORY),
                params, new BaseResponseCallback() {

                    @Override
                    public void onError(int code, String err) {
                        super.onError(code, err);
                    }

                    @Override
                    public void success(String response) {
                        ArrayList<WithdrawRecord> recordList = ApiResponseParser.getWithdrawalRecordList(response);
                        // A null parse leaves the previous records on screen.
                        if (recordList != null) {
                            records.clear();
                            records.addAll(recordList);
                            recordAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinshed() {
                        historyProgress.setVisibility(View.GONE);
                        // An empty list, for example after the first load returns nothing, shows
                        // the no-record text instead of a blank list.
                        noRecordText.setVisibility(records.size() > 0 ? View.GONE : View.VISIBLE);
                    }
                }
        );
    }

    // Load income summary from backend and show earnings and their progress
    public final void loadWithdrawInfo() {

        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ANCHOR_WITHDRAWINFO), params, new BaseResponseCallback() {

            @Override
            public void success(String response) {

                IncomeSummary summary = ApiResponseParser.getWithdrawInfo(response);

                if (summary != null) {
                    earningsText.setText(String.format(Locale.getDefault(), "$%s", summary.getGold_bean_usd()));
                    // The "$" text comes from gold_bean_usd, while the bar comes from earning
                    // scaled by 100 and truncated to int. An earning of 0.456 gives progress 45,
                    // and 1.0 gives 100.
                    earningProgress.setProgress((int) (summary.getEarning() * 100));
                    withdrawButton.setEnabled(summary.getEarning() >= 1f); // Enable Withdrawl Button if earning is at least 1, else Disable
                }
            }

            @Override
            public void onFinshed() {
            }

            @Override
            public void onError(int code, String err) {
                super.onError(code, err);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        // Navigation Bar (Header)
        navigationHeader = findViewById(R.id.navigation_header_container);
        navigationHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // View objects
        earningsText = findViewById(R.id.tv_your_earnings);      // Earnings
        earningProgress = findViewById(R.id.pb_earning_progress); // progressbar
        fee1Text = findViewById(R.id.tv_fee1);                    // Fee 1
        fee2Text = findViewById(R.id.tv_fee2);                    // Fee 2
        balanceText = findViewById(R.id.tv_balance);              // Balance

        // Add account
        addAccountLayout = findViewById(R.id.ll_add_account);

        // UPI
        upiLayout = findViewById(R.id.rl_upi);
        upiNameText = findViewById(R.id.tv_name_upi);
        upiAccountText = findViewById(R.id.tv_account_upi);

        // IMPS
        impsLayout = findViewById(R.id.rl_imps);
        impsNameText = findViewById(R.id.tv_name_imps);
        impsAccountText = findViewById(R.id.tv_account_imps);
        impsCodeText = findViewById(R.id.tv_code_imps);
        changeText = findViewById(R.id.tv_change);      // Change account button

        amountInput = findViewById(R.id.et_amount);                 // Amount
        // Runs on every edit and sets the withdraw button from the amount field alone. Whichever
        // runs last, this listener or the earnings check in loadWithdrawInfo, decides the button
        // state.
        amountInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                withdrawButton.setEnabled(amountInput.getText().toString().length() > 0);
            }
        });

        withdrawButton = findViewById(R.id.tv_withdrawal);          // Withdraw Button
        noRecordText = findViewById(R.id.tv_no_record);             // No Record Text
        historyProgress = findViewById(R.id.progressbar);           // History Progress bar
        loadingProgress = findViewById(R.id.progressbar2);          // Loading Progress Bar

        recordView = findViewById(R.id.rc_view);
        recordView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over the records field, so later in-place changes plus
        // notifyDataSetChanged are what refresh the list.
        recordAdapter = new WithdrawalRecordAdapter(records);
        recordAdapter.setOnRecordClickListener(new WithdrawalRecordAdapter.OnRecordClickListener() {
            @Override
            public void onRecordClick(int position) {

            }
        });
        recordView.setAdapter(recordAdapter);

        // Events Handler
        addAccountLayout.setOnClickListener(this);
        changeText.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits event delivery to this activity's
        // lifetime, so the bus does not keep a destroyed activity as a subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The account is reloaded on every resume. Returning from AccountSelectActivity after
        // adding or changing an account therefore redraws the account card.
        loadAccount();
    }

    // Refresh the balance when the user info changes
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {

        // The event's content is not read. The current user is loaded again and its balance shown,
        // and a failed load leaves the balance text unchanged.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User result) {
                showBalance(result);
            }

            @Override
            public void onFailure(ApiError error) {}
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // The add-account row and the change link both open the same method picker, because
            // the case labels fall through.
            case R.id.ll_add_account:
            case R.id.tv_change:
                openActivity(AccountSelectActivity.class);
                break;
            case R.id.tv_withdrawal:
                // submitWithdrawal returns without a request while account is still null.
                submitWithdrawal();
                break;
        }
    }
}
