/*
 * Lets the user pick interest tags from a two-column grid and saves them to the profile as a
 * comma-joined id string. restoreState reads a start mode from the intent extras. Mode 0 shows a
 * skip button and, after saving or skipping, continues to IdealPartnerActivity; any other mode
 * relabels the button as confirm and finishes after saving. initData fetches the tag list and the
 * current user at the same time, and both results add entries to the adapter's selected list.
 * Confirming with nothing selected only shows a toast.
 */
package com.jalvedex.video.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;
import com.jalvedex.video.model.User;

import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.call.base.BaseCallActivity;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.TagItem;
import app.util2.ToastUtil;
import app.chat.list.TagAdapter;
import app.net.RequestUtils;
import app.callback.ApiError;
import app.callback.ResultCallback2;

import java.util.ArrayList;
import java.util.Locale;

public class InterestsActivity extends BaseCallActivity {
    private NavigationBar navHeader;
    private RecyclerView topicList;
    private TagAdapter topicAdapter;
    private ArrayList<TagItem> topics = new ArrayList<>();
    private TextView confirmView;
    /**
     * Stays 0 unless the extras carry "start_act_data_one". It decides whether the skip button
     * shows and what happens after a successful save.
     */
    private int startMode = 0;
    private TextView skipView;

    @Override
    public void initData() {
        // startMode is set in restoreState from the extras. If it has not been set by this point,
        // the default 0 applies.
        if (startMode == 0) {
            skipView.setVisibility(View.VISIBLE);
        } else {
            confirmView.setText(R.string.confirm);
        }
        loadTopics();

        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User data) {
                // Each saved id becomes a TagItem with only its id set. For "2,5", two items with
                // ids "2" and "5" are added. They share the selected list with the first topic
                // that loadTopics selects, in whichever order the two responses arrive.
                if (data.getMy_interests() != null && data.getMy_interests().length() > 0) {
                    String s = data.getMy_interests();
                    String[] selected = s.split(",");
                    for (String sel : selected) {
                        TagItem item = new TagItem();
                        item.setId(sel);
                        topicAdapter.selectedTagList().add(item);
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // Only the adapter's selected list is read here. Any ids pre-filled from the saved
                // profile are therefore saved along with the user's own picks.
                if (topicAdapter.selectedTagList().size() > 0) {
                    // save interest here!
                    String interest = "";
                    for (TagItem item : topicAdapter.selectedTagList()) {
                        // Ids are joined with commas between them. For ids 3 and 7 the result is
                        // "3,7".
                        interest = interest.isEmpty() ? String.valueOf(item.getId())
                                : String.format(Locale.getDefault() , "%s,%s" , interest , item.getId());
                    }

                    // The joined string replaces my_interests on the server; the next step depends
                    // on startMode once the save succeeds.
                    saveInterests(interest);
                } else {
                    ToastUtil.showToast("You should choose at least one option" , 1);
                }
                break;
            // Skipping moves on without saving and does not finish this activity, so it stays in
            // the back stack under the next one.
            case R.id.tv_skip:
                Intent intent = new Intent(InterestsActivity.this, IdealPartnerActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // getInt gives 0 when the key is missing, which matches the field's default.
            startMode = args.getInt("start_act_data_one");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_interests;
    }

    @Override
    public void initView() {
        super.initView();

        navHeader = (NavigationBar) findViewById(R.id.navigation_header_container);
        navHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topicList = (RecyclerView) findViewById(R.id.rc_topic);
        // Two columns per row, filled from the topics list that loadTopics appends to.
        topicList.setLayoutManager(new GridLayoutManager(this, 2));
        topicAdapter = new TagAdapter(topics);
        topicAdapter.setOnTagClickListener(new TagAdapter.OnTagClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        topicList.setAdapter(topicAdapter);

        confirmView = (TextView) findViewById(R.id.tv_ok);
        confirmView.setOnClickListener(this);

        skipView = (TextView) findViewById(R.id.tv_skip);
        skipView.setOnClickListener(this);

    }

    private void loadTopics() {
        RequestParams requestParams = new RequestParams();
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_GETTAGS), requestParams, new BaseResponseCallback() {
            @Override
            public void onError(int errCode, String message) {
                super.onError(errCode, message);
            }

            @Override
            public void success(String json) {
                ArrayList<TagItem> tags = ApiResponseParser.getTagVosList(json);
                if (tags != null) {
                    topics.addAll(tags);
                    if (topics.size() > 0) {
                        // The first fetched tag is preselected on every successful load, so after
                        // a non-empty fetch the selection is never empty and confirm can proceed
                        // without a tap.
                        topicAdapter.selectedTagList().add(topics.get(0));
                    }
                    topicAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinshed() {

            }
        });
    }

    private void saveInterests(String interest) {
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("user_id" , DeviceRegistrar.getInstance().getUserId());
        requestParams.addParam("my_interests" , interest);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_SAVE_PROFILE), requestParams, new BaseResponseCallback() {
            @Override
            public void onError(int errCode, String message) {
                super.onError(errCode, message);
                // The server message is shown in a toast in addition to whatever the base onError
                // does.
                ToastUtil.showToast(message, 0);
            }

            @Override
            public void success(String json) {
                ToastUtil.showToast("save success" , 0);

                // Mode 0 opens IdealPartnerActivity without finishing this screen. Other modes
                // close this screen after the save.
                if (startMode == 0) {
                    Intent intent = new Intent(InterestsActivity.this, IdealPartnerActivity.class);
                    startActivity(intent);
                } else {
                    finish();
                }
            }

            @Override
            public void onFinshed() {

            }
        });
    }
}
