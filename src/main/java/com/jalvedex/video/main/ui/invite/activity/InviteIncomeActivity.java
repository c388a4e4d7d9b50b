/*
 * Full-page list of the user's invite income records. initView binds the back button and the
 * recycler, whose adapter is built from incomeItems. initData then posts the user id to the invite
 * income detail endpoint and, when a result is parsed, refills that list and toggles the
 * empty-state layout. The request and refresh steps match the preview on InviteActivity, but
 * without the today figures.
 */
package com.jalvedex.video.main.ui.invite.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;

import app.call.base.BaseCallActivity;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.IncomeRecord;
import app.mine.ui.IncomeDetailAdapter;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.callback.ApiError;
import app.callback.ResultCallback2;

import java.util.ArrayList;

public class InviteIncomeActivity extends BaseCallActivity {


    public NavigationBar navHeader;
    public RecyclerView incomeList;
    public IncomeDetailAdapter incomeAdapter;
    public LinearLayout noDataLayout;
    /**
     * The adapter's source list. It is changed in place with clear and addAll, so the object given
     * to the adapter stays the one being updated.
     */
    public ArrayList<IncomeRecord.IncomeItem> incomeItems = new ArrayList<>();

    @Override
    public void initData() {
        requestInviteIncome(new ResultCallback2<IncomeRecord>() {
            @Override
            public void onSuccess(IncomeRecord data) {
                if (data != null) {
                    // Replacing rather than appending keeps rows from duplicating if the data
                    // loads again.
                    incomeItems.clear();
                    incomeItems.addAll(data.getList());
                    incomeAdapter.notifyDataSetChanged();

                    // With 0 records the no-data layout becomes VISIBLE; with any records it is
                    // GONE.
                    noDataLayout.setVisibility(incomeItems.size() > 0 ? View.GONE : View.VISIBLE);
                }

            }

            // A failure leaves the list and the empty state as they were.
            @Override
            public void onFailure(ApiError error) {

            }
        });
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_income_details;
    }

    @Override
    public void initView() {
        super.initView();

        navHeader = findViewById(R.id.navigation_header_container);
        navHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {finish();}
        });
        noDataLayout = findViewById(R.id.ll_no_data);
        incomeList = findViewById(R.id.rc_income);
        incomeList.setLayoutManager(new LinearLayoutManager(this));
        incomeAdapter = new IncomeDetailAdapter(incomeItems);
        incomeList.setAdapter(incomeAdapter);
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Errors are forwarded as an ApiError built from the code and message after the base handler
     * runs. A null parse result triggers no callback at all.
     */
    public final void requestInviteIncome(ResultCallback2<IncomeRecord> callback) {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_RECHARGE_INVITEINCOMEDETAIL), params, new BaseResponseCallback() {
            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                if (callback != null)
                    callback.onFailure(new ApiError(code, errorMsg));
            }

            @Override
            public void success(String data) {
                IncomeRecord record = ApiResponseParser.getInviteIncome(data);
                if (null != record) {
                    if (callback != null) {
                        callback.onSuccess(record);
                    }

                }
            }

            @Override
            public void onFinshed() {

            }
        });
    }

}
