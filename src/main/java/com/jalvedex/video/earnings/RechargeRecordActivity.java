/*
 * Lists the user's income records page by page in a RecyclerView, with an empty-state view.
 * loadIncome posts the user id, a coin type and the current page to the income endpoint, appends
 * the parsed records to incomeList and advances page. The adapter reads incomeList directly. A
 * refresh sets page back to 1, and the list is cleared when that first page's answer arrives. The
 * scroll listener built in initView requests further pages through loadIncome(false), and initData
 * starts with a refresh.
 */
package com.jalvedex.video.earnings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;

import app.recycler.LoadMoreScrollListener;
import app.call.base.BaseBindingActivity;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.Income;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.ui.adapter.RechargeRecordAdapter;

import java.util.ArrayList;

public class RechargeRecordActivity extends BaseBindingActivity {

    public NavigationBar header;
    public LinearLayout emptyView;
    public RechargeRecordAdapter adapter;
    public RecyclerView recyclerView;
    public LoadMoreScrollListener scrollListener;

    public ArrayList<Income> incomeList = new ArrayList<>();
    /**
     * The next page to request. It starts at 1 and goes up by one after each response that parses
     * to a non-null list.
     */
    public int page = 1;

    @Override
    public void initData() {
        loadIncome(true);
    }

    @Override
    public void widgetClick(View view) {

    }

    public final void loadIncome(boolean isRefresh) {
        // A refresh restarts paging from the first page
        if (isRefresh) {
            page = 1;
            // scrollListener must already have been created in initView before initData calls
            // this. It is reset with the restarted page number.
            scrollListener.reset(0, true, page);
        }

        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("coin_type", "2");
        params.addParam("page", page);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_GETINCOME), params, new BaseResponseCallback() {
            @Override
            public void onError(int status, String error) {
                super.onError(status, error);
            }

            @Override
            public void success(String content) {
                ArrayList<Income> incomes = ApiResponseParser.getIncomeList(content);
                if (incomes != null) {
                    // If page is still 1, this response is the first page. Old rows are dropped
                    // here rather than at refresh time, so the list keeps showing until new data
                    // arrives.
                    if (page == 1) {
                        incomeList.clear();
                    }
                    incomeList.addAll(incomes);
                    adapter.notifyDataSetChanged();

                    // page advances only when the parse gives a list. A response that parses to
                    // null leaves page unchanged, so the next load asks for the same page again.
                    page++;
                }
            }

            @Override
            public void onFinshed() {
                // The empty view shows while incomeList has no rows, for example when the first
                // page returns nothing. INVISIBLE keeps its layout space.
                emptyView.setVisibility(incomeList.size() == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_record;
    }

    @Override
    public void initView() {
        super.initView();

        header = findViewById(R.id.navigation_header_container);
        header.backIcon.setImageDrawable(getDrawable(R.drawable.icon_back_black));
        header.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emptyView = findViewById(R.id.ll_no_data);
        recyclerView = findViewById(R.id.rc_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        scrollListener = new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int total) {
                // A further page is requested only while total is below page + 1. For example,
                // after the first page loads, page is 2, so a load fires only while total is below
                // 3.
                if (total < page + 1) {
                    loadIncome(false);
                }
            }
        };

        // The adapter is given incomeList itself, so appending to the list and calling
        // notifyDataSetChanged is enough to refresh the rows.
        adapter = new RechargeRecordAdapter(incomeList);
        adapter.setListener(new RechargeRecordAdapter.RecordClickListener() {
            @Override
            public void onRecordClick(int position) {

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
    }
}
