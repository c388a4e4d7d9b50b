/*
 * Hosts a NewFriendsFragment in the content frame and routes two header actions. The search frame
 * opens SearchActivity, and the add-contacts label opens FriendListActivity, which shows the
 * user's own id and links on to search. Unlike the sibling screens, it extends
 * BaseBindingActivity.
 */
package com.jalvedex.video.nyv.qmw.ga.contacts;

import android.view.View;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;

import androidx.fragment.app.FragmentTransaction;

import app.call.base.BaseBindingActivity;
import app.friends.ui.NewFriendsFragment;

public class NewFriendActivity extends BaseBindingActivity {

    public NavigationBar header;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_friend;
    }

    @Override
    public void initView() {
        super.initView();
        header = findViewById(R.id.navigation_header_container);
        header.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both views use the activity as their listener, so their clicks land in the switch in
        // widgetClick below; a new clickable view needs a case there too.
        findViewById(R.id.tv_add_contacts).setOnClickListener(this);
        findViewById(R.id.fl_search).setOnClickListener(this);


        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        NewFriendsFragment fragment = new NewFriendsFragment();
        // replace clears any fragment already in the content frame before adding this one.
        fragmentTransaction.replace(R.id.fl_content, fragment);
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.fl_search:

                openActivity(SearchActivity.class);
                break;
            case R.id.tv_add_contacts:
                openActivity(FriendListActivity.class);
                break;
        }
    }


    @Override
    public void initData() {

    }
}
