/*
 * Shows the user's friends in a paged list, filters them by nickname as the search text changes,
 * and opens a chat carrying the shared text when a friend is tapped. loadFriends posts page
 * requests and appends the results to both friendList, the full set, and filteredList, the list
 * the adapter draws; the scroll listener asks for further pages. A search edit looks up every
 * loaded friend's profile and replaces filteredList once all answers for that edit are in, using
 * searchGeneration to drop answers from older edits. Paging stops while the search box holds text.
 */
package com.jalvedex.video.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalvedex.video.profile.ChatActivity;
import com.jalvedex.video.model.User;

import app.net.RequestUtils;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.Friend;
import app.data.model.RecordInfo;
import app.ui.binding.ActivityShareBinding;
import app.call.base.BaseCallActivity;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.ui.list.ShareAdapter;
import app.recycler.LoadMoreScrollListener;

import java.util.ArrayList;

public class FriendListActivity extends BaseCallActivity<ActivityShareBinding> {
    /**
     * Next page to request; starts at 1, is reset to 1 on refresh and is raised only after a page
     * returns at least one friend.
     */
    public int page = 1;
    public LoadMoreScrollListener scrollListener;
    public ArrayList<Friend> friendList = new ArrayList<>();
    /**
     * Backs the adapter, so it is changed in place and followed by notifyDataSetChanged rather
     * than replaced.
     */
    public ArrayList<Friend> filteredList = new ArrayList<>();
    public ShareAdapter adapter;
    /**
     * Read from the SHARE_CONTENT extra and passed to the chat screen as "messagecontent".
     */
    public String shareContent;
    /**
     * Raised on every search edit; lookup callbacks that captured an older value return at once.
     */
    private int searchGeneration;

    @Override
    public void initData() {
        loadFriends(true);
    }

    @Override
    public void restoreState(Bundle extras) {
        super.restoreState(extras);

        shareContent = extras.getString("SHARE_CONTENT");
    }

    @Override
    public void initView() {
        super.initView();

        binding.navigationHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        scrollListener = new LoadMoreScrollListener(linearLayout) {
            @Override
            public void onLoadMore(int position) {
                // Loads only when the reported position is below page + 1: with page at 2,
                // position 2 loads and position 3 does not.
                if (position < page + 1) {
                    loadFriends(false);
                }
            }
        };
        binding.recyclerView.setLayoutManager(linearLayout);
        binding.recyclerView.addOnScrollListener(scrollListener);
        adapter = new ShareAdapter(filteredList);
        adapter.setOnItemClickListener(new ShareAdapter.OnShareClickListener() {
            @Override
            public void onShareClick(int position) {
                // Taken at click time from the filtered list, so the position matches what the
                // adapter shows.
                Friend friend = filteredList.get(position);
                // The chat opens only once the current user loads; on failure nothing happens.
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User data) {
                        Intent intent = new Intent(FriendListActivity.this, ChatActivity.class);
                        intent.putExtra("chatMode", true);
                        // The friend's user id goes in as targetName and the device user's id as
                        // userId.
                        intent.putExtra("targetName", friend.getUser_id());
                        intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                        intent.putExtra("messagecontent", shareContent);

                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
            }
        });
        binding.recyclerView.setAdapter(adapter);

        // add search key change listener
        binding.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // counts finished profile lookups; the list is replaced once all have answered
                final int[] i = {0};
                final int generation = ++searchGeneration;
                // Matches collect in the order the lookups answer, not in the order of friendList.
                final ArrayList<Friend> list = new ArrayList<>();
                // With no friends loaded no lookups start, so the shown list is left unchanged.
                for (final Friend friend : friendList) {
                    UserManager.getInstance().getProfile(friend.getUser_id(), new ResultCallback2<RecordInfo>() {
                        @Override
                        public void onSuccess(RecordInfo data) {
                            // Answers for an edit that a newer edit has superseded are ignored, so
                            // they neither count nor add matches.
                            if (generation != searchGeneration) {
                                return;
                            }
                            i[0]++;
                            // nickname key match
                            if (data.getUser_info().getNickname().toLowerCase().contains(s.toString().toLowerCase())) {
                                list.add(friend);
                            }

                            // Replaces the shown list only when the count reaches the full friend
                            // list size; a failed lookup counts too, without a match.
                            if (i[0] == friendList.size()) {
                                filteredList.clear();
                                filteredList.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            if (generation != searchGeneration) {
                                return;
                            }
                            i[0]++;
                            if (i[0] == friendList.size()) {
                                filteredList.clear();
                                filteredList.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public ActivityShareBinding getViewBinding() {
        return ActivityShareBinding.inflate(getLayoutInflater());
    }

    public final void loadFriends(boolean refresh) {
        // Paging is skipped while search text is present, so neither list changes under an active
        // filter.
        if (binding.inputEdit.getEditableText().toString().length() > 0) {
            return;
        }

        if (refresh) {
            page = 1;
            // Rewinds the scroll listener's state along with page.
            scrollListener.reset(0, true, 1);
        }

        RequestParams requestParams = new RequestParams();
        requestParams.addParam("page", page);
        requestParams.addParam("tab", "");
        requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_GETFRIENDS), requestParams, new BaseResponseCallback() {
            @Override
            public void onError(int code, String err) {
                super.onError(code, err);
            }

            @Override
            public void onFinshed() {
                // Hides the empty view when the request finishes.
                binding.emptyLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void success(String ret) {
                ArrayList<Friend> friends = ApiResponseParser.getFriendList(ret);
                if (friends != null && friends.size() > 0) {
                    // Page 1 means a fresh load, so both lists are emptied before the new friends
                    // are added.
                    if (page == 1) {
                        friendList.clear();
                        filteredList.clear();
                    }
                    friendList.addAll(friends);
                    filteredList.addAll(friends);
                    adapter.notifyDataSetChanged();

                    // Advanced only for a non-empty page; an empty or unparsed page leaves page as
                    // is, so the next load asks for the same page again.
                    page++;
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }
}
