/*
 * Hosts a ContactFragment in the content frame and closes itself from the back icon. It keeps no
 * state and loads no data of its own, since initData and widgetClick are empty.
 */
package com.jalvedex.video.nyv.qmw.ga.contacts;

import android.view.View;

import com.jalvedex.video.R;

import androidx.fragment.app.FragmentTransaction;

import app.call.base.BaseCallActivity;
import app.friends.ui.ContactFragment;

public class ContactsActivity extends BaseCallActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_contacts;
    }

    @Override
    public void initView() {
        super.initView();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ContactFragment contactFragment = new ContactFragment();
        // replace drops any fragment already in the content frame, so repeated initView calls
        // leave one ContactFragment rather than a stack of them.
        fragmentTransaction.replace(R.id.fl_content, contactFragment);
        fragmentTransaction.show(contactFragment);
        fragmentTransaction.commit();

        findViewById(R.id.nav_backIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initData() {

    }
}
