/*
 * Shows the user's friends as a sorted contact list, paging through the friends endpoint with the
 * tab value taken from its arguments. The first load and pull-to-refresh fetch page 1 and replace
 * the list, while scrolling near the end asks for later pages. A generation counter lets a reset
 * discard answers to requests started before it. Tapping a row opens a chat once the current user
 * has loaded; tapping an avatar opens that friend's profile.
 */
package app.chat.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.ContactListLayout;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.jalvedex.video.profile.ChatActivity;
import com.jalvedex.video.model.User;

import app.recycler.LoadMoreScrollListener;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.data.model.Friend;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session.UserManager;

import java.util.ArrayList;

public class FriendFragment extends BaseFragment implements OnRefreshListener {
    private String tab;
    /**
     * Receives the sort character of every friend in the list after each accepted page.
     */
    private ArrayList<String> sortedChars = new ArrayList<>();
    /**
     * Next page to request; starts at 1 and advances by one after each accepted response.
     */
    private int page = 1;
    /**
     * Bumped on every reset; a response is applied only if its request carried the current value.
     */
    private int fetchGeneration = 0;

    private LinearLayout emptyView;
    private FriendListAdapter adapter;
    private ContactListLayout recyclerView;
    private ArrayList<Friend> friends = new ArrayList<>();
    private LoadMoreScrollListener scrollListener;

    public static FriendFragment newInstance(String startData) {
        Bundle args = new Bundle();
        args.putString("start_act_data", startData);

        FriendFragment fragment = new FriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void restoreState(Bundle arguments) {
        if (arguments != null) {
            tab = arguments.getString("start_act_data");
        }
    }

    @Override
    public void initData() {
        fetchFriends(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friend;
    }

    @Override
    public void initView() {
        recyclerView = findView(R.id.rc_view);
        emptyView = findView(R.id.ll_no_data);

        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        scrollListener = new LoadMoreScrollListener(layout) {
            @Override
            public void onLoadMore(int endPosition) {
                // Fetches more only while endPosition is below page + 1: with page at 3, an
                // endPosition of 3 fetches and 4 does not.
                if (endPosition < page + 1) {
                    fetchFriends(false);
                }
            }
        };
        // The same manager is stored on the contact layout and set on its inner recycler, so both
        // work from one layout.
        recyclerView.layoutManager = layout;
        recyclerView.getRecycler().setLayoutManager(layout);
        recyclerView.getRecycler().addOnScrollListener(scrollListener);
        recyclerView.swipeToLoadLayout.setOnRefreshListener(this);

        adapter = new FriendListAdapter(friends);
        adapter.setListener(new FriendListAdapter.FriendClickListener() {
            @Override
            public void onItemClick(final int position) {
                // The chat screen opens only after the current user loads; on failure the tap does
                // nothing. The friend is read from the list when the callback runs, using the
                // position passed at tap time.
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User user) {
                        Friend item = friends.get(position);
                        Intent intent = new Intent(getContext(), ChatActivity.class);
                        intent.putExtra("chatMode", true);
                        // The friend's user id becomes the chat target; the caller's own id comes
                        // from the device registrar.
                        intent.putExtra("targetName", item.getUser_id());
                        intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                        startActivity(intent);
                    }
                    @Override
                    public void onFailure(ApiError error) {
                    }
                });


            }
            @Override
            public void onAvatarClick(final int position) {
                Friend item = friends.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("_pk_user_id", item.getUser_id());
                openActivity(getContext(), UserProfileActivity.class, bundle);
            }
        });
        recyclerView.getRecycler().setAdapter(adapter);
    }

    @Override
    public void widgetClick(View view) {
    }

    /**
     * A reset rewinds to page 1 and resets the scroll listener. Because scrollListener is used
     * here, initView must run before initData.
     */
    private void fetchFriends(boolean reset) {
        if (reset) {
            page = 1;
            fetchGeneration++;
            scrollListener.reset(0, true, 1);
        }
        // Captured before sending so the callback can tell whether a reset happened while the
        // request was in flight: a request sent with 1 is dropped once a refresh has raised the
        // counter to 2.
        final int requestGeneration = fetchGeneration;
        RequestParams params = new RequestParams();
        params.addParam("page", page);
        params.addParam("tab", tab);
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_GETFRIENDS), params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                ArrayList<Friend> list = ApiResponseParser.getFriendList(response);
                // A null parse result or a stale generation leaves both the list and the page
                // unchanged.
                if (list != null && requestGeneration == fetchGeneration) {
                    // Page 1 means a fresh load, so earlier rows are replaced rather than appended
                    // to.
                    if (page == 1) {
                        friends.clear();
                    }
                    friends.addAll(list);
                    for (Friend friend : friends) {
                        sortedChars.add(friend.getSortedChar());
                    }
                    // The whole list is re-sorted and handed to the contact layout before the
                    // adapter redraws.
                    recyclerView.sortContacts(friends);
                    recyclerView.setContacts(friends);
                    adapter.notifyDataSetChanged();
                    // Advanced only when a response is applied, so a dropped or failed request
                    // leaves the same page to be asked for again.
                    page++;
                }
            }
            @Override
            public void onFinshed() {
                // With friends present the empty view is made INVISIBLE, which keeps its space in
                // the layout; the refresh spinner is stopped either way.
                if (friends.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.INVISIBLE);
                }
                recyclerView.swipeToLoadLayout.setRefreshing(false);
            }
            @Override
            public void onError(int errorCode, String data) {
                super.onError(errorCode, data);

            }
        });
    }
    @Override
    public void onRefresh() {
        fetchFriends(true);
    }
}
