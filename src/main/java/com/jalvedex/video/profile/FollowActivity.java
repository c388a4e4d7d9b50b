/*
 * Shows a paged list of the users followed by the current device's user id, fetched from the
 * follow-list endpoint into a RecyclerView. initView wires the navigation bar, the list, the
 * adapter and a load-more scroll listener. initData then starts the first load with the page reset
 * to 1. Each response that parses to a list adds its users to followList and advances page, and
 * tapping a row opens that user's profile.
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
import app.call.base.BaseCallActivity;
import app.chat.list.FollowAdapter;
import app.data.model.UserProfile2;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;

import app.recycler.LoadMoreScrollListener;

import java.util.ArrayList;

public class FollowActivity extends BaseCallActivity{

    public NavigationBar navHeader;

    public LinearLayout emptyView;
    public RecyclerView recyclerView;
    public LoadMoreScrollListener scrollListener;
    public FollowAdapter followAdapter;
    /**
     * Next page to request. It starts at 1 and grows by one only after a response that parses to a
     * non-null list, so a failed or unparsable page is asked for again at the same number.
     */
    public int page = 1;

    /**
     * The list the adapter is built from; row taps index into it by adapter position.
     */
    public ArrayList<UserProfile2> followList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow;
    }

    @Override
    public void initData() {
        // Relies on initView having already created scrollListener, since the reset path calls it.
        loadFollowList(true);
    }

    @Override
    public void initView() {
        super.initView();
        navHeader = findViewById(R.id.navigation_header_container);
        recyclerView = findViewById(R.id.rc_view);
        navHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowActivity.this.finish();
            }
        });

        emptyView = findViewById(R.id.ll_no_data);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        scrollListener = new LoadMoreScrollListener(llm) {
            @Override
            public void onLoadMore(int loadPosition) {
                // Skips the request when the listener's position is past the next page: with page
                // 3, positions 4 and up return, while 3 or below load more.
                if(loadPosition >= page + 1){
                    return;
                }

                loadFollowList(false);
            }
        };

        recyclerView.setLayoutManager(llm);
        recyclerView.addOnScrollListener(scrollListener);

        followAdapter = new FollowAdapter(followList);
        followAdapter.setOnItemClickListener(new FollowAdapter.OnFollowClickListener() {
            @Override
            public void onItemClick(int position) {
                UserProfile2 profile = followList.get(position);
                if (profile != null) {
                	if (profile.getUser_id() != null) {
	                    // Rows with user id 10000 open nothing.
	                    if (profile.getUser_id().equals("10000")) {
	                        return;
	                    }
	                    android.os.Bundle args = new android.os.Bundle();
	                    args.putString("_pk_user_id", profile.getUser_id());
	                    openActivityWithExtras(UserProfileActivity.class, args);
                	}
                }

            }
        });
        recyclerView.setAdapter(followAdapter);
    }

    public final void loadFollowList(boolean reset){
        if(reset){
            page = 1;
            scrollListener.reset(0, true, page);
        }

        RequestParams params = new RequestParams();

        params.addParam("page", page);
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_USER_FOLLOWLIST), params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                ArrayList<UserProfile2> followLists = ApiResponseParser.getFollowUserList(response);
                if(followLists != null){
                    // Page 1 replaces the list, so after a reset the old rows stay until that
                    // response arrives; later pages append.
                    if(page == 1){
                        followList.clear();
                    }

                    followList.addAll(followLists);
                    followAdapter.notifyDataSetChanged();
                    page++;
                }
            }

            @Override
            public void onError(int status, String message) {
                super.onError(status, message);
            }

            @Override
            public void onFinshed() {
                // The empty view shows only while followList has no rows; INVISIBLE hides it but
                // keeps its layout space.
                FollowActivity.this.emptyView.setVisibility(followList.size() == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }
}
