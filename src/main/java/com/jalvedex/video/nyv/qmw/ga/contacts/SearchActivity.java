/*
 * Looks up a user by id and lists the match. The keyboard opens on the input field, and its search
 * action sends the trimmed text to searchUser. The server reply is parsed into at most one
 * UserInfoWrapper, which fills the users list behind the adapter. Tapping a row, or its follow
 * button, opens that user's profile. The users list is the only data source for both the adapter
 * and the click handlers, so every change to it needs a matching notify call.
 */
package com.jalvedex.video.nyv.qmw.ga.contacts;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseCallActivity;
import app.data.model.UserInfoWrapper;
import app.friends.ui.NewFriendAdapter;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.util2.KeyboardUtil;
import app.util2.ToastUtil;
import app.friends.ui.SimpleTextWatcher;

import java.util.ArrayList;

public class SearchActivity extends BaseCallActivity {

    public TextView cancelBtn;
    public EditText searchEt;
    public RecyclerView parentRecyclerView;
    public NewFriendAdapter adapter;
    /**
     * Shared with the adapter built in initView; after a search it holds zero or one entry.
     */
    public ArrayList<UserInfoWrapper> users = new ArrayList<>();
    /**
     * Shown when a search returns no parsable user and hidden when one is found.
     */
    public LinearLayout emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        super.initView();
        emptyView = findViewById(R.id.ll_no_data);
        cancelBtn = findViewById(R.id.tv_cancel);
        searchEt = findViewById(R.id.et_view);
        parentRecyclerView = findViewById(R.id.rc_view);

        adapter = new NewFriendAdapter(users);
        adapter.setListener(new NewFriendAdapter.NewFriendListener() {
            @Override
            public void onItemClick(int position) {
                UserInfoWrapper searchUserInfoWrapper = users.get(position);
                // A row with no wrapper, no info, no user id, or the id "10000" opens nothing;
                // otherwise its id is passed to the profile screen under the "_pk_user_id" key.
                if (searchUserInfoWrapper == null || searchUserInfoWrapper.getInfo() == null ||
                        searchUserInfoWrapper.getInfo().getUser_id() == null || searchUserInfoWrapper.getInfo().getUser_id().equals("10000")) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("_pk_user_id", searchUserInfoWrapper.getInfo().getUser_id());
                openActivityWithExtras(UserProfileActivity.class, bundle);
            }

            @Override
            public void onFollowClick(int position) {
                // The follow button behaves the same as a tap: same checks, same profile screen.
                UserInfoWrapper userInfoWrapper = users.get(position);
                if (userInfoWrapper == null || userInfoWrapper.getInfo() == null ||
                        userInfoWrapper.getInfo().getUser_id() == null || userInfoWrapper.getInfo().getUser_id().equals("10000")) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("_pk_user_id", userInfoWrapper.getInfo().getUser_id());
                openActivityWithExtras(UserProfileActivity.class, bundle);
            }
        });
        parentRecyclerView.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
        parentRecyclerView.setAdapter(adapter);

        // Focusability is set first because requestFocus has no effect on a view that cannot take
        // focus in touch mode.
        searchEt.setFocusable(true);
        searchEt.setFocusableInTouchMode(true);
        //请求获取焦点
        searchEt.requestFocus();
        //主动弹出软键盘
        searchEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showSoftInput(searchEt, 1);
            }
        }, 100);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only IME_ACTION_SEARCH is handled, and it returns true to consume the event;
                // other actions return false so default handling runs. For input "  42 ", the trim
                // gives "42", which is searched; blank input only shows a toast.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String inputStr = searchEt.getText().toString().trim();
                        if (inputStr.length() > 0) {
                            searchUser(inputStr);
                        } else {
                            ToastUtil.showToast("Please Enter an ID", Toast.LENGTH_SHORT);
                        }
                        result = true;
                    default:
                        break;
                }
                return result;
            }
        });

        searchEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
                int length = s != null ? s.length() : 0;
            }
        });

        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {

        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    public void initData() {

    }


    /**
     * 根据关键字搜索用户
     */
    public final void searchUser(final String userID) {
        RequestParams params = new RequestParams();
        // The request carries both the caller's own id from DeviceRegistrar and the typed keyword,
        // posted to the user-search endpoint.
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("keyword", userID);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_USER_SEARCH), params, new BaseResponseCallback() {
            @Override
            public void onError(int errorCode, String message) {
                // Errors go only to the base callback, so the list and empty view keep their
                // previous state.
                super.onError(errorCode, message);
            }

            @Override
            public void success(String result) {
                // The list is cleared and the adapter notified before parsing, so a reply that
                // fails to parse leaves an empty list rather than the previous result.
                users.clear();
                adapter.notifyDataSetChanged();

                UserInfoWrapper searchUser = ApiResponseParser.getSearchUser(result);
                if (searchUser != null) {
                    // INVISIBLE rather than GONE keeps the empty view's space in the layout.
                    emptyView.setVisibility(View.INVISIBLE);
                    users.add(searchUser);
                    adapter.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
