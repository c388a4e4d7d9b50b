/*
 * Pages through the stories of one TabItem category and shows them in a RecyclerView inside a
 * swipe layout. newInstance stores the tab in the arguments, and restoreState reads it back.
 * initView wires pull-to-refresh, load-more and a scroll listener to loadStories and attaches a
 * StoryAdapter over the shared stories list. initData shows the tab's icon and title and posts the
 * refresh indicator. Each successful response appends to stories and advances page, which the
 * scroll listener and the next request both read.
 */
package app.ui.list;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalvedex.video.chat.StoryDetailActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.data.model.StoryChapter;
import app.data.model.TabItem;
import app.image.ImageSizeHelper;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.ui.binding.StoryListBinding;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import app.recycler.LoadMoreScrollListener;

import java.util.ArrayList;

public class StoryListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    public StoryListBinding binding;
    public ArrayList<StoryChapter> stories = new ArrayList<>();
    public TabItem tag;
    /**
     * Next page to request. It starts at 1, refresh resets it, and it goes up by one after each
     * parsed response.
     */
    public int page = 1;
    private StoryAdapter adapter;
    public LinearLayoutManager layoutManager;
    public LoadMoreScrollListener scrollListener;

    public static StoryListFragment newInstance(TabItem data) {
        Bundle args = new Bundle();
        args.putSerializable("start_act_data_one", data);

        StoryListFragment fragment = new StoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        loadStories(false);
    }

    @Override
    public void onRefresh() {
        loadStories(true);
    }

    @Override
    public void restoreState(Bundle args) {
        super.restoreState(args);

        // Reads the tab stored by newInstance; with a null tab, initData skips the icon and title
        // and loadStories sends no request.
        tag = (TabItem) args.get("start_act_data_one");
    }

    @Override
    public void initData() {
        super.initData();

        if (tag != null) {
            // A positive local resource takes precedence over the remote icon; an empty icon URL
            // hides the view.
            if (tag.getLocalRes() > 0) {
                binding.icon.setImageResource(tag.getLocalRes());
                binding.icon.setVisibility(View.VISIBLE);
            } else {
                if (tag.getIcon().length() > 0) {
                    // Requests a 50x50 size variant of the icon and fades it in when loaded.
                    String url = tag.getIcon() + ImageSizeHelper.getSizeSuffix(50, 50);
                    RequestBuilder<Drawable> builder = Glide.with(VideoApplication.getAppContext()).load(url);
                    builder.transition(DrawableTransitionOptions.withCrossFade());
                    builder.into(binding.icon);
                    binding.icon.setVisibility(View.VISIBLE);
                } else {
                    binding.icon.setVisibility(View.GONE);
                }
            }

            if (tag.getName() != null) {
                binding.title.setText(tag.getName());
            }
        }

        showRefreshing();
    }

    @Override
    public void initView() {
        super.initView();

        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);

        layoutManager = new LinearLayoutManager(getContext());
        // Loads only when currentPage is at most page: with page 3, a currentPage of 3 triggers a
        // load and a currentPage of 4 does not.
        scrollListener = new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                if (currentPage < page + 1) {
                    loadStories(false);
                }
            }
        };

        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addOnScrollListener(scrollListener);

        adapter = new StoryAdapter(stories);
        adapter.setOnItemClickListener(new StoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // stories is the same list the adapter shows, so the clicked position indexes it
                // directly.
                StoryChapter chapter = stories.get(position);
                Intent intent = new Intent(getContext(), StoryDetailActivity.class);
                intent.putExtra("start_act_data", chapter);
                startActivity(intent);
            }
        });

        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * The 300 ms delay is posted on the refresh layout itself, so it runs on the UI thread after
     * the current layout pass.
     */
    public final void showRefreshing() {
        binding.refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.refreshLayout.setRefreshing(true);
            }
        }, 300);
    }

    @Override
    public StoryListBinding createBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, whatever attachToParent says; the caller decides where the
        // root view goes.
        binding = StoryListBinding.inflate(inflater, parent, false);

        return binding;
    }

    private void loadStories(final boolean isClean) {
        // A refresh resets page and the scroll listener before the request is built, so the
        // request asks for page 1.
        if (isClean) {
            page = 1;
            scrollListener.reset(0, true, 1);
        }

        RequestParams requestParams = new RequestParams();
        requestParams.addParam("page", page);
        // Every request asks for up to 50 stories per page.
        requestParams.addParam("limit", 50);
        requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        if (tag != null) {
            // Positive ids are tags; -1 unlocked, -2 newest, -3 traces
            if (tag.getId() > 0) {
                requestParams.addParam("tag_id", tag.getId());
            } else if (tag.getId() == -2) {
                requestParams.addParam("sort", 2);
            }
            // Example: id 5 sends tag_id=5 to POST_STORY_GETSTORY, id -2 sends sort=2 to the same
            // URL, id -1 goes to POST_STORY_MYUNLOCK, and id -3 goes to POST_STORY_MYTRACES, both
            // with no tag_id.
            String url = ApiUrls.getRequestUrl(tag.getId() == -1 ? ApiUrls.POST_STORY_MYUNLOCK
                    : tag.getId() == -3 ? ApiUrls.POST_STORY_MYTRACES
                    : ApiUrls.POST_STORY_GETSTORY);
            RequestUtils.post(url, requestParams, new BaseResponseCallback() {
                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                }

                @Override
                public void onFinshed() {
                    // Clears both indicators, since this callback does not know whether a refresh
                    // or a load-more started the request.
                    binding.refreshLayout.setLoadingMore(false);
                    binding.refreshLayout.setRefreshing(false);
                }

                @Override
                public void success(String responseString) {
                    ArrayList<StoryChapter> list = ApiResponseParser.getStories(responseString);
                    // A null parse result leaves page unchanged, so the next load asks for the
                    // same page again.
                    if (list != null) {
                        // Page 1 means a fresh load, so the earlier items are dropped before the
                        // new ones are added.
                        if (page == 1) {
                            stories.clear();
                            adapter.notifyDataSetChanged();
                        }

                        int positionStart = stories.size();
                        stories.addAll(list);
                        // A header view shifts adapter positions by one; for example, with 10
                        // existing stories and a header, insertion starts at position 11.
                        if (adapter.getHeaderView() != null) {
                            positionStart++;
                            adapter.notifyItemRangeInserted(positionStart, list.size());
                        } else {
                            adapter.notifyItemRangeInserted(positionStart, list.size());
                        }

                        page++;
                        // The empty view shows only when the list is still empty after a
                        // successful parse.
                        if (stories.size() > 0) {
                            binding.emptyView.setVisibility(View.GONE);
                        } else {
                            binding.emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }
}
