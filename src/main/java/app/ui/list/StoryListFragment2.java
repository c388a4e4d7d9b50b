/*
 * Lists the story chapters of one author in pages, in either of two sort orders, and hands the
 * tapped chapter to another screen. restoreState reads the author. initView wires the swipe
 * layout, the scroll listener, the sort toggle and the adapter, and initData sets the default
 * order label and schedules a refresh. Refresh, load-more and scroll all reach loadStories, which
 * takes its sort parameter from the toggle's activated state. Tapping a chapter posts it on the
 * default EventBus wrapped in a StoryWrapper and finishes the host activity.
 */
package app.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.data.model.StoryChapter;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.ui.binding.StoryChapterBinding;
import app.recycler.LoadMoreScrollListener;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Chapter list for one author; onLoadMore() loads the next page and onRefresh() reloads from page
 * one, both called by the swipe layout's load-more and refresh listeners.
 */
public class StoryListFragment2 extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    public StoryChapterBinding binding;
    public String author;
    public LinearLayoutManager layoutManager;
    public StoryAdapter storyAdapter;
    public LoadMoreScrollListener scrollListener;
    /**
     * Next page to request: 1 after a reset, then one higher for each response that parses to a
     * non-null list.
     */
    public int page = 1;
    public ArrayList<StoryChapter> stories = new ArrayList<>();

    @Override
    public void onLoadMore() {
        loadStories(false);
    }

    @Override
    public void onRefresh() {
        loadStories(true);
    }

    @Override
    public void restoreState(Bundle bundle) {
        // A missing STORY_AUTHOR argument leaves author null, and loadStories sends it as the
        // author parameter unchanged.
        author = bundle.getString("STORY_AUTHOR");
    }

    @Override
    public void initData() {
        // The toggle starts inactive, which loadStories sends as sort 2 under this label.
        binding.orderText.setText("positive sequence");

        scheduleRefresh();
    }

    @Override
    public void initView() {


        binding.orderText.setOnClickListener(this);

        binding.swipeLayout.setOnRefreshListener(this);
        binding.swipeLayout.setOnLoadMoreListener(this);

        layoutManager = new LinearLayoutManager(getContext());
        scrollListener = new LoadMoreScrollListener(layoutManager) {

            @Override
            public void onLoadMore(int currentPage) {
                // Loads only while the listener's page has not passed the next page to request:
                // with page at 2, a currentPage of 2 loads and 3 does not.
                if (currentPage < page + 1) {
                    loadStories(false);
                }
            }
        };
        binding.targetList.setLayoutManager(layoutManager);
        binding.targetList.addOnScrollListener(scrollListener);

        storyAdapter = new StoryAdapter(stories);
        storyAdapter.setOnItemClickListener(new StoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                StoryChapter storyBean1 = stories.get(pos);
                // The chapter leaves only through the EventBus, so a receiver must already be
                // registered when this post runs.
                EventBus.getDefault().post(new StoryWrapper(storyBean1));
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        binding.targetList.setAdapter(storyAdapter);
    }

    public final void scheduleRefresh() {
        // The refreshing state is set 300 ms later rather than at once. Toggling the order also
        // comes through here, so a new sort is loaded by the same refresh path.
        binding.swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.swipeLayout.setRefreshing(true);
            }
        }, 300);
    }

    @Override
    public StoryChapterBinding createBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        binding = StoryChapterBinding.inflate(inflater, parent, false);
        return binding;
    }

    @Override
    public void widgetClick(View template) {
        if (binding.orderText == template) {
            // Activated means sort 1 with the negative sequence label, and inactive means sort 2
            // with the positive label. The label and the request parameter both read this one
            // state, so they stay in step.
            binding.orderText.setActivated(!binding.orderText.isActivated());
            binding.orderText.setText(binding.orderText.isActivated() ? "negative sequence" : "positive sequence");


            scheduleRefresh();
        }

    }

    public final void loadStories(boolean reset) {
        if (reset) {
            page = 1;
            // The scroll listener's paging is reset together with page, so scroll-triggered loads
            // start over from page one.
            scrollListener.reset(0, true, 1);
        }
        RequestParams params = new RequestParams();
        params.addParam("page", page);
        params.addParam("limit", 50);
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("author", author);
        params.addParam("sort", binding.orderText.isActivated() ? 1 : 2);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_STORY_GETSTORY), params, new BaseResponseCallback() {

            @Override
            public void success(String response) {
                ArrayList<StoryChapter> storyList = ApiResponseParser.getStories(response);

                if (storyList != null) {
                    // Page one clears the old chapters first, so after a sort change the old and
                    // new orders are not mixed.
                    if (page == 1) {
                        stories.clear();
                        storyAdapter.notifyDataSetChanged();
                    }
                    int pos = stories.size();
                    stories.addAll(storyList);
                    // A header shifts positions by one: with 50 chapters shown and a header, 50
                    // new ones are announced at positions 51 to 100.
                    if (storyAdapter.getHeaderView() != null) {
                        pos = pos + 1;
                    }
                    storyAdapter.notifyItemRangeInserted(pos, storyList.size());
                    page++;
                    if (stories.size() > 0) {
                        binding.noDataLayout.setVisibility(View.GONE);
                    } else {
                        binding.noDataLayout.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }

            @Override
            public void onFinshed() {
                // Both spinners stop after every request, whichever path started it.
                binding.swipeLayout.setLoadingMore(false);
                binding.swipeLayout.setRefreshing(false);
            }
        });

    }
}
