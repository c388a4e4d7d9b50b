/*
 * Shows a paged, pull-to-refresh list of meeting moments and opens the moment detail screen on
 * tap. Refresh, the swipe layout's load-more and the scroll listener all go through fetchMeetings.
 * That method loads the current user and hands off to MeetingUserCallback, which sends the page
 * request. MomentResponseCallback then appends the results, moves the page counter and stops the
 * spinners. The meetings list, page counter, adapter and scroll listener are shared with those
 * callbacks through the getters.
 */
package app.meeting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalvedex.video.main.ui.moment.detail.MomentDetailActivity;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import app.ui.binding.MeetingChildBinding;
import app.recycler.LoadMoreScrollListener;
import app.data.model.MeetingCategory;
import app.data.model.Moment;
import app.call.base.BaseFragment;
import app.session.UserManager;

import java.util.ArrayList;

public class MeetingListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    public MeetingChildBinding binding;
    /**
     * When true, initView removes all padding from the root frame.
     */
    public boolean compact;

    public LoadMoreScrollListener scrollListener;

    public ArrayList<Moment> meetings = new ArrayList<>();
    /**
     * Next page to ask for on a load-more. Starts at 1, goes back to 1 on a refresh or an empty
     * page, and otherwise grows by one per non-empty response.
     */
    public int page = 1;
    public MeetingContentAdapter adapter;

    /**
     * Category and flag go into the arguments bundle, which Android keeps when it re-creates the
     * fragment.
     */
    public static MeetingListFragment newInstance(MeetingCategory category, boolean compact) {
        Bundle arg = new Bundle();
        // These argument keys must match those read in restoreState.
        arg.putSerializable("start_act_data_one", category);
        arg.putBoolean("start_act_data_two", compact);
        MeetingListFragment fragment = new MeetingListFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Each fetch first loads the user because the request needs the user's sex and id; the refresh
     * flag rides along in the callback to choose page 1 and clear the list.
     */
    public final void fetchMeetings(boolean refresh) {

        UserManager.getInstance().loadCurrentUser(new MeetingUserCallback(this,refresh));
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void incrementPage() {
        page++;
    }

    public ArrayList<Moment> getMeetings() {
        return meetings;
    }

    public LoadMoreScrollListener getScrollListener() {
        return scrollListener;
    }

    public MeetingContentAdapter getAdapter() {
        return adapter;
    }


    @Override
    public MeetingChildBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        binding = MeetingChildBinding.inflate(inflater,container,false);
        return binding;
    }

    @Override
    public void onLoadMore() {
        fetchMeetings(false);
    }

    @Override
    public void onRefresh() {
        fetchMeetings(true);
    }

    @Override
    public void restoreState(Bundle arguments) {
        if (arguments != null)
        {
            MeetingCategory category = (MeetingCategory) arguments.getSerializable("start_act_data_one");
            // getBoolean returns false when the key is missing, so compact defaults to off.
            compact = arguments.getBoolean("start_act_data_two");
        }
    }

    @Override
    public void initData() {
        // The refreshing state is set 300 ms later through the view's message queue, not during
        // initData itself.
        binding.swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.swipeToLoadLayout.setRefreshing(true);
            }
        }, 300);
    }

    @Override
    public void initView() {


        if (compact)
        {
            binding.rootFrame.setPadding(0,0,0,0);
        }

        binding.swipeToLoadLayout.setOnRefreshListener(this);
        binding.swipeToLoadLayout.setOnLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        // The listener reports the page it wants, and a fetch runs only when that is at most the
        // current page. E.g. with page at 3, a request for 3 fetches and one for 4 does not.
        // fetchMeetings(false) always asks for this fragment's page, not the listener's number.
        scrollListener = new LoadMoreScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                if (page < MeetingListFragment.this.page + 1) {
                    fetchMeetings(false);
                }
            }
        };
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.addOnScrollListener(scrollListener);

        adapter = new MeetingContentAdapter(context, meetings);

        adapter.setListener(new MeetingContentAdapter.OnContentClickListener() {
            @Override
            public void onContentClick(int position) {
                // position is the one captured at bind time and indexes the same meetings list the
                // adapter shows.
                Moment moment = meetings.get(position);

                // meeting 参数 bundle 传递
                Bundle bundle = new Bundle();

                // Same key as the list arguments; the detail screen reads the moment under it.
                bundle.putSerializable("start_act_data_one", moment);

                // 启动各自的详情
                openActivity(getContext(), MomentDetailActivity.class, bundle);
            }
        });
        binding.recyclerView.setAdapter(adapter);
    }



}
