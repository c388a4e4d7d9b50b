/*
 * Shows a paged list of history items fetched by POST from the history endpoint, and appends later
 * pages as the user scrolls. initView builds the list, its adapter and a load-more scroll
 * listener, and initData starts with a refresh request. The page field is shared by the scroll
 * callback and the response handler: it names the next page to fetch and grows by one after each
 * response that parses to a non-null list.
 */
package app.travel.game;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;

import java.util.ArrayList;

import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseBindingActivity;
import app.net.RequestUtils;
import app.travel.game.json.TravelResponseParser;
import app.travel.game.model.HistoryItem;
import app.recycler.LoadMoreScrollListener;

public class CollectionActivity extends BaseBindingActivity {

    public NavigationBar navigationHeader;

    public RecyclerView recyclerView;

    /**
     * The same list instance is handed to the adapter, so it must be changed in place with clear
     * and addAll rather than replaced, or the adapter would keep showing the old list.
     */
    public ArrayList<HistoryItem> collections = new ArrayList<>();

    public CollectionAdapter adapter;

    public LoadMoreScrollListener scrollListener;

    public LinearLayout emptyView;

    /**
     * Next page to request, starting at 1; page 1 replaces the list, and later pages append to it.
     */
    public int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_travel_collection;
    }

    @Override
    public void initView() {
        // From API 21 the layout extends under the status bar, which is made transparent;
        // setStatusBarColor exists only from that level.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        emptyView = findViewById(R.id.ll_no_data);
        navigationHeader = findViewById(R.id.navigation_header_container);
        navigationHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.rc_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        scrollListener = new LoadMoreScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Requests only when the listener's page has not run ahead of the next page to
                // fetch: after the first load page is 2, so currentPage 2 passes (2 < 3) while
                // currentPage 3 is skipped until page 2 has arrived.
                if (currentPage < page + 1) {
                    requestCollections(false);
                }
            }
        };
        adapter = new CollectionAdapter(collections);
        adapter.setListener(new CollectionAdapter.CollectionListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void initData() {
        requestCollections(true);
    }

    public final void requestCollections(boolean refresh) {
        // Needs scrollListener, so initView must have run first; resetting it together with page
        // restarts both paging counters.
        if (refresh) {
            page = 1;
            scrollListener.reset(0, true, 1);
        }
        RequestParams params = new RequestParams();
        params.addParam("page", page);
        RequestUtils.post(getString(R.string.videoapp_base_url) + "/xy.puk/history", params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                ArrayList<HistoryItem> temp = TravelResponseParser.getCollectionVosList(response);
                // A null parse leaves the list and page untouched, so the next load asks for the
                // same page again; a non-null empty list still advances page.
                if (temp != null) {
                    if (page == 1) {
                        collections.clear();
                    }
                    collections.addAll(temp);
                    adapter.notifyDataSetChanged();
                    page++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onFinshed() {
                if (collections.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }
}
