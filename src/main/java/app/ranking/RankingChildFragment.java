/*
 * Shows one ranking list that is fetched from the server for a ranking type and period taken from
 * the fragment's arguments. restoreState reads the type and period, initView builds the
 * RecyclerView with a RankAdapter over the shared items list, and initData starts the first load.
 * loadData posts the type and period. On a successful parse, the friends returned replace the list
 * when page is 1 and are appended otherwise. In the finish callback, an empty-state layout is
 * shown whenever the list is empty.
 */
package app.ranking;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.chat.list.RankAdapter;
import app.data.model.Friend;
import app.call.base.BaseFragment;
import app.net.RequestUtils;

import java.util.ArrayList;

public class RankingChildFragment extends BaseFragment {

    private int type;
    /**
     * Set back to 1 on refresh and increased after each successful parse; while it is 1, a success
     * clears items before adding.
     */
    private int page = 1;
    private int period;
    private RecyclerView recyclerView;
    private RankAdapter adapter;
    private LinearLayout emptyLayout;

    /**
     * The same list instance goes to RankAdapter, so clearing or adding here and then notifying
     * updates the screen.
     */
    private ArrayList<Friend> items = new ArrayList();


    public RankingChildFragment() {

    }

    /**
     * data is the ranking type and data2 the period; both are read in restoreState.
     */
    public static RankingChildFragment newInstance(int data,int data2) {
        Bundle bundle = new Bundle();
        // These keys must match the ones restoreState reads; a missing key reads as 0.
        bundle.putInt("start_act_data_two",data2);
        bundle.putInt("start_act_data", data);
        RankingChildFragment f = new RankingChildFragment();
        f.setArguments(bundle);
        return f;

    }


    @Override
    public void restoreState(Bundle args) {
        type = args.getInt("start_act_data");
        period = args.getInt("start_act_data_two");
    }

    @Override
    public void initData() {
        loadData(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_child_ranking;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findView(R.id.rc_view);
        emptyLayout = (LinearLayout) findView(R.id.ll_no_data);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);

        // Passes type, so restoreState must already have set it; otherwise it is 0.
        adapter = new RankAdapter(items,type);

        adapter.setItemClickListener(new RankAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {


            }
        });
        recyclerView.setAdapter(adapter);

    }

    public final void loadData(final boolean isPullDownToRefresh) {

        // Resetting page makes the next successful result replace the list instead of adding to
        // it.
        if (isPullDownToRefresh)
            page = 1;

        RequestParams params = new RequestParams();
        params.addParam("type", type);
        params.addParam("period", period);


        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_USER_RANKING), params, new BaseResponseCallback() {


            @Override
            public void onError(int errorCode, String errorValue) {
                super.onError(errorCode, errorValue);
            }

            @Override
            public void onFinshed() {

                // Shows the empty-state layout when no items are held; otherwise it hides the
                // layout with INVISIBLE, which keeps its space in the layout.
                if (items.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void success(String result) {
                ArrayList<Friend> friendList = ApiResponseParser.getFriendList2(result);
                // A null parse result leaves both the list and page unchanged.
                if (friendList != null) {

                    if (page == 1) {
                        items.clear();
                    }
                    items.addAll(friendList);
                    adapter.notifyDataSetChanged();
                    page++;

                }
            }

        });
    }
}
