/*
 * Shows a withdrawable-earnings summary and the exchange history. initView binds the views and the
 * list adapter. initData writes today's date and sends two independent requests. The withdraw-info
 * request fills in the next bill date, the USD earnings, the progress bar, whether withdrawal is
 * enabled and the instructions text. The exchange-history request appends records to recordList,
 * which the adapter reads. The withdraw button opens the diamond-exchange popup, and the
 * instructions text opens a tip popup carrying the loaded instructions.
 */
package com.jalvedex.video.earnings;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.widget.NavigationBar;

import app.call.base.BaseBindingActivity;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.AmountRecord;
import app.data.model.IncomeSummary;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.ui.adapter.SettlementAdapter;
import app.util2.DateUtil;

import java.util.ArrayList;
import java.util.Locale;

public class SettlementDetailActivity extends BaseBindingActivity {

    public NavigationBar header;
    public TextView dateView;
    public TextView instructionsView;
    public TextView nextBillView;
    public TextView earningsView;
    public ProgressBar progressBar;
    public TextView withdrawButton;
    public SettlementAdapter adapter;
    public RecyclerView recyclerView;

    public ArrayList<AmountRecord> recordList = new ArrayList<>();
    /**
     * Holds the instructions from the withdraw-info response. It stays empty until that response
     * arrives, so a tap before then opens the tip with no text.
     */
    public String instructions = "";

    @Override
    public void initData() {
        // dateView is found in initView, so initView must run before this.
        dateView.setText(DateUtil.formatNow("yyyy-MM-dd"));
        // The two requests do not depend on each other. Each updates only its own views or list,
        // so they can complete in either order.
        loadWithdrawInfo();

        loadExchangeHistory();
    }

    @Override
    public void widgetClick(View view) {
        if (view.getId() == R.id.tv_withdraw) {
            PopupActivity.start(this, PopupActivity.PopType.ExchangeDiamond);
        } else if (view.getId() == R.id.tv_instructions) {
            Bundle bundle = new Bundle();
            // Passes the most recently loaded instructions to the tip popup under the key _pk_tip.
            bundle.putString("_pk_tip", this.instructions);
            PopupActivity.startWithArgs(this, PopupActivity.PopType.Tip, bundle);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settlement_detail;
    }

    @Override
    public void initView() {
        super.initView();

        header = findViewById(R.id.navigation_header_container);
        header.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dateView = findViewById(R.id.tv_date);
        instructionsView = findViewById(R.id.tv_instructions);
        nextBillView = findViewById(R.id.tv_next_bill_time);
        earningsView = findViewById(R.id.tv_your_earnings);
        progressBar = findViewById(R.id.pb_earning_progress);
        withdrawButton = findViewById(R.id.tv_withdraw);
        // The withdraw button and, further down, the instructions text both send their clicks to
        // widgetClick.
        withdrawButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.rc_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SettlementAdapter(recordList);
        recyclerView.setAdapter(adapter);

        instructionsView.setOnClickListener(this);
    }

    public final void loadExchangeHistory() {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_RECHARGE_EXCHANGEHISTORY), params, new BaseResponseCallback() {
            @Override
            public void onError(int status, String error) {
                super.onError(status, error);
            }

            @Override
            public void success(String content) {
                ArrayList<AmountRecord> amountRecords = ApiResponseParser.getExchangeHistory(content);
                if (amountRecords != null) {
                    // Records are appended without clearing the list. Only initData calls this, so
                    // the list holds the result of a single load.
                    recordList.addAll(amountRecords);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinshed() {

            }
        });
    }

    public final void loadWithdrawInfo() {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ANCHOR_WITHDRAWINFO), params, new BaseResponseCallback() {
            @Override
            public void onError(int status, String error) {
                super.onError(status, error);
            }

            @Override
            public void success(String content) {
                IncomeSummary summary = ApiResponseParser.getWithdrawInfo(content);
                if (summary != null) {
                    nextBillView.setText(summary.getNext_bill_date());
                    // %s keeps the value's own text, so a value of 12.50 shows as $12.50.
                    earningsView.setText(String.format(Locale.getDefault(), "$%s", summary.getGold_bean_usd()));
                    // earning is scaled by 100 and then cast, which truncates the decimals. For
                    // example, 0.45 gives 45 and 0.999 gives 99.
                    progressBar.setProgress((int) (summary.getEarning() * 100));

                    // Withdrawal is only possible once the earning progress is full
                    withdrawButton.setEnabled(summary.getEarning() >= 1.0f);

                    // Stored for the tip popup that widgetClick opens when the instructions text
                    // is tapped.
                    instructions = summary.getInstruction();
                }
            }

            @Override
            public void onFinshed() {

            }
        });
    }
}
