/*
 * Shows one country's nearby users in a two-column grid with pull-to-refresh and paged loading.
 * Every load goes through loadData, which fetches the current user, posts a request for a page of
 * 50 filtered by that user and the fragment's country, then clears or appends to items, notifies
 * NearbyAdapter and advances page. page and items are the state shared by refresh, load-more, the
 * scroll listener and the lifecycle checks. initView has to run before any load, because loadData
 * and refreshWithDelay use swipeLayout and endlessScroll. Item taps open a profile or start a
 * call, and a sex-change event on EventBus reloads from page 1.
 */
package app.nearby.child;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.jalvedex.video.model.User;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.UserProfile2;
import app.client.core.event.user.SexChangeEvent;
import app.nearby.VipNotOpenedEvent;
import app.attribution.EventReporter;
import app.call.base.BaseCallActivity;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.session.UserManager;
import app.image.ImageSizeHelper;
import app.call.launcher.CallLauncher;
import app.nearby.fragment.NearbyPage;
import app.recycler.LoadMoreScrollListener;
import app.net.RequestUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearbyChildFragment extends NearbyPage
        implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Read from arguments in restoreState and sent as the country filter; if the argument is
     * absent it stays null and is still added to the request.
     */
    public String country;
    public RecyclerView recyclerView;
    public SwipeToLoadLayout swipeLayout;
    public NearbyAdapter adapter;
    public GridLayoutManager layoutManager;
    public LoadMoreScrollListener endlessScroll;
    public ArrayList<UserProfile2> items = new ArrayList<>();
    /**
     * Next page to request, 1-based. It advances only after a page parses, and a refresh sets it
     * back to 1.
     */
    public int page = 1;

    /**
     * The argument keys written here must match those read in restoreState, or country and
     * startFromAct stay at their defaults.
     */
    public static NearbyChildFragment newInstance(String country, boolean startFromAct) {
        Bundle args = new Bundle();
        args.putString("NearbyTypeCountryArgKey", country);
        args.putBoolean("start_act_data_one", startFromAct);
        NearbyChildFragment fragment = new NearbyChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public boolean startFromAct;

    @Override
    public void restoreState(Bundle arg) {
        if (arg != null) {
            country = arg.getString("NearbyTypeCountryArgKey");
            startFromAct = arg.getBoolean("start_act_data_one");
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nearby_child;
    }

    @Override
    public void initView() {
        if (startFromAct) {
            // When startFromAct is true the root gets 44 dp of top padding; otherwise the padding
            // from the layout is kept.
            findView(R.id.root).setPadding(0, ImageSizeHelper.dpToPx(44.0F),0,0);
        }
        swipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findView(R.id.swipe_target);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        layoutManager = new GridLayoutManager(getContext(), 2);
        // Loads the next page only when the count it is given is below page + 1; for example, with
        // page 3 a count of 2 loads and a count of 4 does not.
        endlessScroll = new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int totalCount) {
                if (totalCount < page + 1) {
                    loadData(false);
                }
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(endlessScroll);
        adapter = new NearbyAdapter(items);
        adapter.setListener(new NearbyAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes items directly; the user id goes to the profile screen under
                // the "_pk_user_id" key.
                UserProfile2 up = items.get(position);
                Bundle args = new Bundle();
                args.putString("_pk_user_id", up.getUser_id());
                openActivity(getContext(), UserProfileActivity.class, args);
            }

            @Override
            public void onCallClick(int position) {
                UserProfile2 up = items.get(position);
                // The call_start event is logged before the call starts, with the target user id.
                EventReporter.getInstance().logEvent("call_start", up.getUser_id(), null);
                CallLauncher ca = new CallLauncher();
                // The host activity must be a BaseCallActivity; any other activity makes this cast
                // throw ClassCastException.
                ca.setHost((BaseCallActivity) getActivity());
                ca.startActivityWithData(up.getUser_id(), false);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void widgetClick(View view) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        // Only an empty list triggers a refresh, so returning to the page keeps pages already
        // loaded.
        if (items.size() <= 0) {
            refreshWithDelay();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skips when hidden, when data is already there, or when initView has not run yet
        // (endlessScroll still null), because refreshWithDelay would then use a null swipeLayout.
        if (!isVisibleToUser || items.size() != 0 || endlessScroll == null) {
            return;
        }
        refreshWithDelay();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so sex-change events are missed while the
        // fragment is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same empty-list check as resume.
        if (items.size() <= 0) {
            refreshWithDelay();
        }
    }

    /**
     * Always reads the current user first, because the request is filtered by that user's sex, id
     * and is_zhubo values. If the user lookup fails, nothing is sent and the loading spinners are
     * stopped.
     */
    public final void loadData(final boolean refreshFirstPage) {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(final User user) {
                if (refreshFirstPage) {
                    // Restarting at page 1 also resets the scroll listener, so it counts again
                    // from the first page.
                    page = 1;
                    endlessScroll.reset(0, true, page);
                }
                RequestParams requestParams = new RequestParams();
                requestParams.addParam("page", page);
                // Each request asks for 50 users.
                requestParams.addParam("limit", 50);
                requestParams.addParam("sex", user.getSex());
                requestParams.addParam("user_id", user.getUser_id());
                requestParams.addParam("is_zhubo", user.getIs_zhubo());
                requestParams.addParam("country", country);
                RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_HOME_HOT),
                        requestParams, new BaseResponseCallback() {
                            @Override
                            public void onError(int code, String msg) {
                                super.onError(code, msg);
                            }

                            @Override
                            public void success(String data) {
                                // This local list hides the field of the same name, so the
                                // fragment's list is reached as NearbyChildFragment.this.items. A
                                // null parse result leaves items and page unchanged.
                                ArrayList<UserProfile2> items = ApiResponseParser.get(data);
                                if (items != null) {
                                    if (page == 1) {
                                        // On page 1 the old entries are dropped and the adapter
                                        // told at once, before the new range is inserted.
                                        NearbyChildFragment.this.items.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    int lastSize = NearbyChildFragment.this.items.size();
                                    NearbyChildFragment.this.items.addAll(items);
                                    if (adapter.getHeaderView() != null) {
                                        // skip the header row
                                        lastSize += 1;
                                        // With a header row, adapter index 0 is the header, so new
                                        // rows start one later: 50 existing items plus header
                                        // gives start 51 with count 50. Without a header they
                                        // start at 50.
                                        adapter.notifyItemRangeInserted(lastSize, items.size());
                                    } else {
                                        adapter.notifyItemRangeInserted(lastSize, items.size());
                                    }
                                    // Moves to the next page only after a successful parse; an
                                    // error or a null result repeats the same page next time.
                                    page++;
                                }
                            }

                            @Override
                            public void onFinshed() {
                                // Runs after the request ends, so both spinners stop whether it
                                // was a refresh or a load-more.
                                swipeLayout.setLoadingMore(false);
                                swipeLayout.setRefreshing(false);
                            }
                        });
            }

            @Override
            public void onFailure(ApiError error) {
                // Stops both spinners when the current user cannot be read, since no request is
                // sent.
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSexChangeEvent(SexChangeEvent event) {
        // Delivered on the main thread, so loadData(true) is called there and restarts at page 1
        // with the new filter.
        loadData(true);
    }

    public final void refreshWithDelay() {
        // Calls no loader itself; it only puts the layout into its refreshing state 300 ms later,
        // posted through the layout view so it runs on the main thread.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 300L);
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps page as it is, so the next page is appended.
        loadData(false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh resets to page 1, and the old list is cleared once the new page arrives.
        loadData(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2048 is handled by re-reading the user and posting VipNotOpenedEvent when
        // is_vip is not 1.
        if (requestCode == 2048) {
            UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                @Override
                public void onSuccess(User user) {
                    if (user.getIs_vip() != 1) {
                        EventBus.getDefault().post(new VipNotOpenedEvent());
                    }
                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
        }
    }

}
