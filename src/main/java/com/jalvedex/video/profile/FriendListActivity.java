/*
 * Shows a paged list of friends for a user id taken from the saved state, fetched from the
 * get-friends endpoint with the tab set to intimacy. loadFriends is the single fetch path.
 * initData calls it with refresh to start from page 1, and the scroll listener calls it without
 * refresh to append the next page. The page field is the next page to request; the listener check
 * and the response handler share it, and the handler only advances it after a parsed result.
 * Tapping a row opens that friend's profile.
 */
package com.jalvedex.video.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.jalvedex.video.widget.NavigationBar;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.Friend;
import app.call.base.BaseCallActivity;
import app.garviza.adapters.GuardianAdapter;
import app.recycler.LoadMoreScrollListener;
import app.net.RequestUtils;

import java.util.ArrayList;

/**
 * 朋友列表页面
 */
public class FriendListActivity extends BaseCallActivity {

    /**
     * Read only from the saved-state bundle under _pk_user_id, the same key passed on to the
     * profile screen, and sent to the server as is.
     */
    public String userId;

    public NavigationBar navigationHeader;

    public RecyclerView friendsList;

    public GuardianAdapter friendAdapter;

    public LoadMoreScrollListener endlessScrollListener;

    /**
     * Next page to request; starts at 1 and grows by one for each non-null response.
     */
    public int page = 1;

    public ArrayList<Friend> friends = new ArrayList<>();

    public LinearLayout emptyView;

    @Override
    public void initData() {
        loadFriends(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guardian;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            super.restoreState(savedInstanceState);
            userId = savedInstanceState.getString("_pk_user_id");
        }
    }

    @Override
    public void initView() {
        super.initView();
        navigationHeader = (NavigationBar) findViewById(R.id.navigation_header_container);
        friendsList = (RecyclerView) findViewById(R.id.rc_view);

        navigationHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emptyView = (LinearLayout) findViewById(R.id.ll_no_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        endlessScrollListener = new LoadMoreScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Only fetches when the listener's page number is at most page. For example, after
                // page 1 has loaded, page is 2, so a report of 2 loads page 2, while a report of 3
                // is skipped until that response arrives.
                if (currentPage < page + 1) {
                    loadFriends(false);
                }
            }
        };
        friendsList.setLayoutManager(linearLayoutManager);
        friendsList.addOnScrollListener(endlessScrollListener);

        friendAdapter = new GuardianAdapter(friends, 0);
        friendAdapter.setItemClickListener(new GuardianAdapter.GuardianClickListener() {
            @Override
            public void onItemClick(int pos) {
                Friend friend = friends.get(pos);
                // Rows whose user id is "10000" don't open a profile.
                if (friend != null && !friend.getUser_id().equals("10000")) {
                    Bundle data = new Bundle();
                    data.putString("_pk_user_id", friend.getUser_id());
                    openActivityWithExtras(UserProfileActivity.class, data);
                }
            }

        });
        friendsList.setAdapter(friendAdapter);
    }

    public final void loadFriends(boolean refresh) {
        if (refresh) {
            // Resetting both the page and the scroll listener keeps their page counts aligned for
            // the next scroll.
            page = 1;
            endlessScrollListener.reset(0, true, 1);
        }
        RequestParams params = new RequestParams();
        params.addParam("page", page);
        params.addParam("tab", "intimacy");
        params.addParam("user_id", userId);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_GETFRIENDS), params, new BaseResponseCallback() {
            @Override
            public void success(String data) {
                ArrayList<Friend> friendList = ApiResponseParser.getFriendList(data);
                // A null parse leaves both the list and page untouched, so the next load asks for
                // the same page again.
                if (friendList != null) {
                    // Clearing only for page 1 makes a refresh replace the list, while later pages
                    // append to it.
                    if (page == 1) {
                        friends.clear();
                    }
                    friends.addAll(friendList);
                    friendAdapter.notifyDataSetChanged();
                    page++;
                }
            }

            @Override
            public void onError(int errorcode, String msg) {
                super.onError(errorcode, msg);
            }

            @Override
            public void onFinshed() {
                // The empty view is shown while the list holds no friends and is hidden otherwise;
                // INVISIBLE keeps its layout space.
                if (friends.size() == 0) {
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
