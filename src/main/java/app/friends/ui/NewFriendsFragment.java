/*
 * Shows a paged list of users fetched with tab "fans2" from the get-friends endpoint, using
 * FriendAdapter over a shared ArrayList. Refresh resets to page 1 and bumps fetchGeneration, so a
 * response that arrives after a newer refresh is dropped. Swipe load-more and the scroll listener
 * both call loadFriends(false) for the current page. The page advances only after a response has
 * been applied. Both row taps open UserProfileActivity with the tapped user's id.
 */
package app.friends.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import app.data.model.Friend;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.recycler.LoadMoreScrollListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import java.util.ArrayList;

public class NewFriendsFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    public RecyclerView rvFriendList;
    public SwipeToLoadLayout mSwipeLayout;
    public FriendAdapter adapter;
    public LoadMoreScrollListener scrollListener;
    /**
     * The adapter holds this same instance, so it is only ever cleared and appended to, never
     * reassigned.
     */
    public ArrayList<Friend> friends = new ArrayList<>();
    public LinearLayout llNoData;

    /**
     * This is the next page to request. It starts at 1 and advances only after a successful,
     * current response.
     */
    public int page = 1;
    /**
     * Counts refreshes. Each request captures the value, and a mismatch on response marks that
     * response as stale.
     */
    private int fetchGeneration = 0;

    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public void initData() {
        // loadFriends(true) calls scrollListener.reset, so initView must already have created
        // scrollListener when this runs.
        loadFriends(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_friends;
    }

    @Override
    public void initView() {


        mSwipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        rvFriendList = (RecyclerView) findView(R.id.swipe_target);
        llNoData = (LinearLayout) findView(R.id.ll_no_data);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        scrollListener = new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int totalItemCount) {
                // A load starts only when totalItemCount is below page + 1. After one load page is
                // 2: a count of 1 triggers a load (1 < 3), while a count of 20 does not.
                if (totalItemCount < page + 1) {
                    loadFriends(false);
                }
            }
        };

        rvFriendList.setLayoutManager(layoutManager);
        rvFriendList.addOnScrollListener(scrollListener);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        adapter = new FriendAdapter(friends);
        adapter.setListener(new FriendAdapter.FriendListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the adapter's bind-time index into this same list.
                Friend friend = friends.get(position);
                Bundle params = new Bundle();
                params.putString("_pk_user_id", friend.getUser_id());
                openActivity(getContext(), UserProfileActivity.class, params);
            }

            // The follow button also opens the profile. No follow request is sent from here.
            @Override
            public void onFollowClick(int position) {
                Friend friend = friends.get(position);
                Bundle params = new Bundle();
                params.putString("_pk_user_id", friend.getUser_id());
                openActivity(getContext(), UserProfileActivity.class, params);
            }
        });
        
        rvFriendList.setAdapter(adapter);
    }

    @Override
    public void widgetClick(View view) {

    }


    private void loadFriends(boolean isRefrsh) {
        if (isRefrsh) {
            // Resetting page, bumping the generation and resetting the scroll listener happen
            // together before the request is built, so the request asks for page 1.
            page = 1;
            fetchGeneration++;
            scrollListener.reset(0, true, 1);
        }
        // Captured so the callback can tell whether a newer refresh has started since this request
        // was sent.
        final int requestGeneration = fetchGeneration;

        RequestParams params = new RequestParams();
        params.addParam("page", page);
        params.addParam("tab", "fans2");
        // The user id comes from the DeviceRegistrar singleton each time a request is made.
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_GETFRIENDS), params,
                new BaseResponseCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                    }

                    @Override
                    public void onFinshed() {
                        // The empty placeholder reflects the list size at this point. Both swipe
                        // indicators are stopped whatever the outcome.
                        if (friends.size() == 0) {
                            llNoData.setVisibility(View.VISIBLE);
                        } else {
                            llNoData.setVisibility(View.INVISIBLE);
                        }
                        mSwipeLayout.setRefreshing(false);
                        mSwipeLayout.setLoadingMore(false);
                    }

                    @Override
                    public void success(String body) {
                        ArrayList<Friend> friendData = ApiResponseParser.getFriendList(body);
                        // A null parse result or a stale generation applies nothing and leaves
                        // page unchanged. For example, if a refresh moves the generation from 1 to
                        // 2 while a page-3 load is in flight, the late response carries 1 and is
                        // dropped.
                        if (friendData != null && requestGeneration == fetchGeneration) {
                            // The page is read when the response arrives, so only a response for
                            // page 1 replaces the list. Later pages are appended.
                            if (page == 1) {
                                friends.clear();
                            }
                            friends.addAll(friendData);
                            adapter.notifyDataSetChanged();
                            // Advancing after the data is applied means the next load-more asks
                            // for the following page.
                            page++;
                        }
                    }
                });
    }

    /**
     * Load-more appends the next page; refresh reloads from page 1.
     */
    @Override
    public void onLoadMore() {
        loadFriends(false);
    }

    @Override
    public void onRefresh() {
        loadFriends(true);
    }
}
