/*
 * Shows the current user's own chat id and an entry point to search. initView binds the id label
 * and wires the back button and the search frame. initData asks UserManager for the current user
 * and writes the formatted id into that label, so the label must be bound before the load callback
 * fires.
 */
package com.jalvedex.video.nyv.qmw.ga.contacts;

import android.view.View;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.model.User;
import com.jalvedex.video.widget.NavigationBar;

import app.call.base.BaseCallActivity;
import app.session.UserManager;

import app.callback.ApiError;
import app.callback.ResultCallback2;

import java.util.Locale;

public class FriendListActivity extends BaseCallActivity {


    public TextView main_tv_id;

    public NavigationBar header;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_contacts;
    }

    @Override
    public void initView() {
        super.initView();
        main_tv_id = findViewById(R.id.tv_id);

        header = findViewById(R.id.navigation_header_container);
        header.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The activity itself is registered as the click listener, and the switch in widgetClick
        // handles this view id by opening SearchActivity.
        findViewById(R.id.fl_search).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.fl_search:
                openActivity(SearchActivity.class);
                break;
        }
    }


    @Override
    public void initData() {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User data) {
                // The id is inserted into the localized format string using the device's default
                // locale.
                main_tv_id.setText(String.format(Locale.getDefault(), getResources()
                        .getString(R.string._my_chat_id__s_), data.getUser_id()));
            }

            // A failed load leaves the label with its layout text, and nothing is shown to the
            // user.
            @Override
            public void onFailure(ApiError error) {

            }
        });

    }
}
