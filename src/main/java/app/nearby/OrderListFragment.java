/*
 * Shows one game's order history as a paged, scrolling list. initView reads the game id, then
 * wires the RecyclerView, a LoadMoreScrollListener and an OrderAdapter that shares the orders
 * list. initData calls loadOrders(true) to fetch page 1. Each parsed reply appends its rows and
 * advances page. The finish callback sets the empty-state view and stops the swipe layout's
 * indicators. loadOrders needs the listener, adapter and views set up in initView.
 */
package app.nearby;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.data.model.GameResultRecord;
import app.net.RequestUtils;
import app.recycler.LoadMoreScrollListener;
import app.session.DeviceRegistrar;

import java.util.ArrayList;

public class OrderListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    public SwipeToLoadLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public LoadMoreScrollListener scrollListener;
    public OrderAdapter adapter;
    public LinearLayout noDataLayout;

    /**
     * Taken from the arguments in initView when present; otherwise the value set in newInstance
     * stays.
     */
    public String gameId;

    /**
     * Next page to request, starting at 1; it rises only after a reply that parses, so a failed
     * request leaves it unchanged.
     */
    public int page = 1;

    public ArrayList<GameResultRecord> orders = new ArrayList<>();

    /**
     * gameId is set as a field and also saved in arguments, so it is restored if the system
     * recreates the fragment.
     */
    public static OrderListFragment newInstance(String gameId) {
        OrderListFragment fragment = new OrderListFragment();
        fragment.gameId = gameId;
        Bundle args = new Bundle();
        args.putString("game_id", gameId);
        fragment.setArguments(args);
        return fragment;
    }

    // Swipe layout callbacks are left empty; paging is driven by the scroll listener.
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        loadOrders(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initView() {
        // Arguments survive the system recreating the fragment, while the field set in newInstance
        // does not.
        if (getArguments() != null && getArguments().containsKey("game_id")) {
            gameId = getArguments().getString("game_id");
        }
        noDataLayout = findView(R.id.ll_no_data);
        refreshLayout = findView(R.id.swipeToLoadLayout);
        recyclerView = findView(R.id.swipe_target);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        layoutManager = new LinearLayoutManager(getContext());
        scrollListener = new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int totalPages) {
                // Loads only when the count passed in is below page + 1; e.g. with page 2, a value
                // of 1 triggers a load and 2 does not.
                if (totalPages < page + 1) {
                    loadOrders(false);
                }
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);

        adapter = new OrderAdapter(orders);
        adapter.setListener(new OrderAdapter.OrderActionListener() {
            @Override
            public void onItemClick(int position) {
                GameResultRecord result = orders.get(position);
            }

            @Override
            public void onVerifyClick(int position) {

            }

            @Override
            public void onComplaintClick(int position) {

            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void widgetClick(View view) {

    }

    /**
     * true restarts from page 1; false fetches whatever page currently holds. Each request asks
     * for 10 rows of types 1 for this user and game.
     */
    public final void loadOrders(boolean isNew) {
        if (isNew) {
            page = 1;
            // The scroll listener is reset in the same step that page returns to 1.
            scrollListener.reset(0, true, 1);
        }

        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("game_id", gameId);
        params.addParam("types", "1");
        params.addParam("page", page);
        params.addParam("limit", "10");
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_GAME_ORDER), params, new BaseResponseCallback() {
            @Override
            public void success(String data) {
                ArrayList<GameResultRecord> result = ApiResponseParser.getOrderList(data);
                // A null parse leaves both orders and page as they were.
                if (result != null) {
                    // Clearing happens on the reply, not when the request starts, so old rows stay
                    // on screen while page 1 loads.
                    if (page == 1) {
                        orders.clear();
                        adapter.notifyDataSetChanged();
                    }
                    int startPosition = orders.size();
                    orders.addAll(result);
                    // Reports the new rows as inserted, starting at the old size; e.g. 10 rows
                    // plus 10 new gives range 10 to 19.
                    adapter.notifyItemRangeInserted(startPosition, result.size());

                    page++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onFinshed() {
                // The empty-state view follows the list size at the end of a request: shown at
                // zero rows, hidden otherwise.
                if (orders.size() <= 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }

                // Both indicators are cleared because this same ending path serves first loads and
                // later pages.
                refreshLayout.setLoadingMore(false);
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
