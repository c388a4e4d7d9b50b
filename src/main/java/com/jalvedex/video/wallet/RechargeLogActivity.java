/*
 * Shows the user's recharge log as a paged list with pull-to-refresh and load-more, and opens the
 * detail screen for a tapped row. loadRecords keeps the page counter. A reset sets it back to 1, a
 * reply to page 1 replaces the list, and each non-null reply advances the page so the next load
 * asks for the following one. onFinshed then toggles the empty view and stops both swipe spinners,
 * whatever the outcome of the request.
 */
package com.jalvedex.video.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import app.recycler.LoadMoreScrollListener;
import app.call.base.BaseCallActivity;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.PaymentRecord;
import app.net.RequestUtils;
import app.nearby.MyOrderAdapter;
import app.session.DeviceRegistrar;

import java.util.ArrayList;

/**
 * 购买记录
 */
public class RechargeLogActivity extends BaseCallActivity implements OnRefreshListener, OnLoadMoreListener {

    public MyOrderAdapter adapter;
    public ArrayList<PaymentRecord> records = new ArrayList<>();
    /**
     * This is the next page to request, starting at 1. It advances only after a reply parses to a
     * non-null list.
     */
    public int page = 1;
    public LinearLayoutManager layoutManager;
    public LoadMoreScrollListener scrollListener;

    @Override
    public void initData() {
        loadRecords(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    public NavigationBar navigationHeader;
    public SwipeToLoadLayout refreshLayout;
    public RecyclerView listView;
    public LinearLayout emptyView;
    public ImageView refreshButton;

    /**
     * Load-more from the swipe layout continues from the current page. Refresh and the refresh
     * icon start over at page 1.
     */
    @Override
    public void onLoadMore() {
        loadRecords(false);
    }

    @Override
    public void onRefresh() {
        // 获取网络数据
        loadRecords(true);
    }

    @Override
    public void initView() {
        super.initView();
        emptyView = findViewById(R.id.ll_no_data);
        refreshButton = findViewById(R.id.img_refresh);
        refreshButton.setOnClickListener(this);

        navigationHeader = (NavigationBar) findViewById(R.id.navigation_header_container);
        navigationHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = findViewById(R.id.swipeToLoadLayout);
        listView = findViewById(R.id.swipe_target);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        layoutManager = new LinearLayoutManager(this);
        // Paging requests come from the swipe layout's onLoadMore. loadRecords resets this
        // listener whenever it resets the page.
        scrollListener = new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {

            }
        };
        listView.setLayoutManager(layoutManager);
        listView.addOnScrollListener(scrollListener);
        // 设置适配器
        adapter = new MyOrderAdapter(records);
        adapter.setListener(new MyOrderAdapter.MyOrderClickListener() {
            @Override
            public void onItemClick(int position) {
                // 订单详情
                PaymentRecord record = records.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("start_act_data_one", record);
                openActivityWithExtras(OrderDetailActivity.class, bundle);
            }
        });
        listView.setAdapter(adapter);
    }

    public final void loadRecords(boolean reset) {
        if (reset) {
            page = 1;
            // The reset happens before the request, so a refresh sends page 1 and its reply clears
            // the old rows.
            scrollListener.reset(0, true, 1);
        }

        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("page", page);
        params.addParam("limit", "20");// 每页数量

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_RECHARGE_RECHARGELOG), params, new BaseResponseCallback() {
            @Override
            public void success(String data) {
                // This local list shadows the field, so the field has to be reached through
                // RechargeLogActivity.this.
                ArrayList<PaymentRecord> records = ApiResponseParser.getRechargeLogList(data);
                if (records != null) {
                    // For example, after pages 1 and 2 hold 40 rows, a refresh requests page 1
                    // again. Its 20 rows replace the 40, are inserted at position 0, and page
                    // becomes 2.
                    if (page == 1) {
                        RechargeLogActivity.this.records.clear();
                        adapter.notifyDataSetChanged();
                    }
                    int start = RechargeLogActivity.this.records.size();
                    RechargeLogActivity.this.records.addAll(records);
                    // Only the appended range is announced, starting at the old size, so earlier
                    // rows are not rebound.
                    adapter.notifyItemRangeInserted(start, records.size());
                    page++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onFinshed() {
                // Here records means the field again, because no local shadows it in this
                // callback. If the list is still empty after an error or an empty reply, the empty
                // view shows.
                if (records.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                refreshLayout.setLoadingMore(false);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.img_refresh) {
            loadRecords(true);
        }
    }
}
