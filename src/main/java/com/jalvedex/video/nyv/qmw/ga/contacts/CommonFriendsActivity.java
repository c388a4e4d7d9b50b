/*
 * Shows the friend list for one user. restoreState reads the user id and title from the launching
 * intent's extras. initView then puts the title on the navigation bar and places a FriendFragment
 * built from that id into the content frame. restoreState must run before initView, or the
 * fragment gets a null id and the bar a null title.
 */
package com.jalvedex.video.nyv.qmw.ga.contacts;

import android.os.Bundle;
import android.view.View;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;

import androidx.fragment.app.FragmentTransaction;

import app.call.base.BaseCallActivity;
import app.chat.list.FriendFragment;

public class CommonFriendsActivity extends BaseCallActivity {

    /**
     * Read from the "start_act_data_one" extra, and from "start_act_data" for the title below;
     * both stay null when the intent carries no extras.
     */
    public String userId;
    public String title;

    public NavigationBar header;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userId = (String) extras.get("start_act_data_one");
            title = (String) extras.get("start_act_data");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_friends;
    }

    @Override
    public void initView() {
        super.initView();
        header = findViewById(R.id.navigation_header_container);
        header.setTitle(title);
        header.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        FriendFragment friendFragment = FriendFragment.newInstance(userId);
        // replace removes whatever fragment already sits in the content frame, so only this
        // FriendFragment remains there.
        fragmentTransaction.replace(R.id.fl_content, friendFragment);
        fragmentTransaction.show(friendFragment);
        fragmentTransaction.commit();
    }



    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initData() {

    }
}
