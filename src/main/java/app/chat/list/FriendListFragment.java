/*
 * Lists the user's friends, loaded page by page from the get-friends endpoint with a tab read from
 * the fragment arguments and the id from DeviceRegistrar. fetchFriends fills friendList, which the
 * adapter shares, and the contact layout re-sorts it. Refresh, resume and scrolling toward the end
 * drive the loads, with page tracking the next page to ask for. A header row links to the
 * new-friend and best-friends screens and shows a follow-count badge fetched on each resume. Row
 * taps open a chat once the current user loads, and avatar taps open that friend's profile.
 */
package app.chat.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.profile.ChatActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.blur.ItemTitleLayout;
import com.jalvedex.video.nyv.qmw.ga.contacts.CommonFriendsActivity;
import com.jalvedex.video.nyv.qmw.ga.contacts.NewFriendActivity;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.widget.ContactListLayout;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.Friend;
import app.session2.UserCache;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.call.base.BaseFragment;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.recycler.LoadMoreScrollListener;
import app.net.RequestUtils;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.Locale;

public class FriendListFragment extends BaseFragment implements OnRefreshListener {
    public ContactListLayout friendListView;
    public LinearLayout emptyView;
    public ItemTitleLayout newFriendCell;
    public TextView messageCountView;
    public FriendListAdapter friendAdapter;
    public ArrayList<String> sortedChars = new ArrayList<>();
    public String tab;
    /**
     * Next page to request: 1 after a refresh, and moved past a page only once that page returns
     * at least one friend.
     */
    public int page = 1;
    public ArrayList<Friend> friendList = new ArrayList<>();
    public LoadMoreScrollListener scrollListener;
    /**
     * Holds the count from the latest follow-count reply, 0 until one arrives; widgetClick stores
     * it in preferences.
     */
    public int followCount;


    /**
     * Needs initView to have run, because the scroll listener, list view, adapter and empty view
     * it touches are created there. With refresh true, the paging state returns to page 1 first.
     */
    public final void fetchFriends(boolean refresh) {
        if (refresh) {
            page = 1;
            scrollListener.reset(0, true, 1);
        }
        // The page is copied so the callback judges the reply by the page it asked for. A reply to
        // page 2 sets page to 3 and appends, even if page changed meanwhile.
        final int requestPage = page;
        RequestParams params = new RequestParams();
        params.addParam("page", requestPage);
        params.addParam("tab", tab);
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_GETFRIENDS), params, new BaseResponseCallback() {
            @Override
            public void success(String data) {
                ArrayList<Friend> list = ApiResponseParser.getFriendList(data);
                // A null or empty reply changes nothing, so page stays put and the next load asks
                // for the same page again.
                if (list != null && list.size() > 0) {
                    if (requestPage == 1) {
                        friendList.clear();
                    }
                    friendList.addAll(list);
                    for (Friend persons : friendList) {
                        sortedChars.add(persons.getSortedChar());
                    }
                    // The adapter was built on friendList itself, so sorting and the notify call
                    // below update what it shows.
                    friendListView.sortContacts(friendList);
                    friendListView.setContacts(friendList);
                    friendAdapter.notifyDataSetChanged();
                    page = requestPage + 1;
                }
            }

            @Override
            public void onError(int error_code, String error_message) {
                super.onError(error_code, error_message);
            }

            @Override
            public void onFinshed() {
                friendList.size();
                // Once the request completes, the empty view is set invisible whatever the list
                // size, and the refresh spinner stops.
                emptyView.setVisibility(View.INVISIBLE);

                friendListView.swipeToLoadLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Must run after friendAdapter exists. The header is inflated against the recycler for its
     * layout params without being attached, then handed to the adapter. Its two cells pass clicks
     * to this fragment, and widgetClick tells them apart by view id.
     */
    public final void addTopHeader(RecyclerView contRecyclerView) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.contact_top_items, contRecyclerView, false);

        newFriendCell = (ItemTitleLayout) itemView.findViewById(R.id.cell_new_friend);
        newFriendCell.setOnClickListener(this);

        itemView.findViewById(R.id.cell_follow).setOnClickListener(this);

        messageCountView = (TextView) itemView.findViewById(R.id.tv_message_count);

        friendAdapter.setHeaderView(itemView);
    }

    /**
     * The argument is stored under "start_act_data", and restoreState uses it as the request's
     * tab value.
     */
    public static FriendListFragment newInstance(String data) {
        Bundle args = new Bundle();
        args.putString("start_act_data", data);
        FriendListFragment fragment = new FriendListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {
        fetchFriends(true);
    }

    @Override
    public void restoreState(Bundle arguments) {
        if (arguments != null)
            tab = arguments.getString("start_act_data");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friend;
    }

    @Override
    public void initView() {
        friendListView = (ContactListLayout) findView(R.id.rc_view);
        emptyView = (LinearLayout) findView(R.id.ll_no_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Loads the next page only while the number given is below page + 1: with page 3, a call
        // with 3 fetches and a call with 4 does not.
        scrollListener = new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int i) {
                if (i < page + 1) {
                    fetchFriends(false);
                }
            }
        };

        // One layout manager is shared by the list layout, its recycler and the scroll listener,
        // so all of them see the same positions.
        friendListView.layoutManager = layoutManager;

        friendListView.getRecycler().setLayoutManager(layoutManager);

        friendListView.getRecycler().addOnScrollListener(scrollListener);
        friendListView.swipeToLoadLayout.setOnRefreshListener(this);
        friendAdapter = new FriendListAdapter(friendList);
        friendAdapter.setListener(new FriendListAdapter.FriendClickListener() {


            @Override
            public void onItemClick(final int position) {
                // A row tap opens the chat only after the current user loads, and on failure
                // nothing happens. The friend is read from friendList when that callback runs.
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User currentUser) {
                        Friend friend = friendList.get(position);

                        Intent intent = new Intent(getContext(), ChatActivity.class);
                        intent.putExtra("chatMode", true);
                        // The chat target is the friend's user id, and the caller's own id comes
                        // from DeviceRegistrar, not from the loaded user.
                        intent.putExtra("targetName", friend.getUser_id());
                        intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());

                        startActivity(intent);

                    }

                    @Override
                    public void onFailure(ApiError error) {
                    }
                });


            }

            @Override
            public void onAvatarClick(int position) {
                Friend friend = friendList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("_pk_user_id", friend.getUser_id());
                openActivity(getContext(), UserProfileActivity.class, bundle);
            }
        });

        friendListView.getRecycler().setAdapter(friendAdapter);
        addTopHeader(friendListView.getRecycler());

    }

    @Override
    public void initData() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume refreshes from page 1 and asks again for the follow count.
        fetchFriends(true);
        UserCache.getInstance().fetchFollowCount(new BaseResponseCallback() {
            @Override
            public void success(String data) {
                followCount = ApiResponseParser.getFollowCount(data);
                // A count of zero leaves the badge as it was; it is never hidden here. The null
                // check covers a reply that arrives before initView has run.
                if (followCount > 0 && messageCountView != null) {
                    messageCountView.setVisibility(View.VISIBLE);
                    messageCountView.setText(String.format(Locale.getDefault(), "+%d", followCount));
                }
            }
        });

    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.cell_new_friend:
                // Saves the follow count last fetched, 0 if none has arrived, under
                // _pk_follow_count before the new-friend screen opens.
                VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit().putInt("_pk_follow_count", followCount).apply();
                openActivity(getContext(), NewFriendActivity.class);
                break;
            case R.id.cell_follow:
                Bundle bundle = new Bundle();
                // The best-friends cell opens the shared friends screen with fixed values under
                // the two start_act_data keys.
                bundle.putString("start_act_data", "Best Friends");
                bundle.putString("start_act_data_one", "intimacy");
                openActivity(getContext(), CommonFriendsActivity.class, bundle);
                break;
        }
    }


}
