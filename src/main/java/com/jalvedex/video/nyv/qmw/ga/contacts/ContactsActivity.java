package com.jalvedex.video.nyv.qmw.ga.contacts;

import android.view.View;

import com.jalvedex.video.R;

import d.n.a.o_2;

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
        // The contacts list lives in ContactFragment. This activity only hosts it and handles
        // back.
        o_2 fragmentTransaction = getSupportFragmentManager().a();
        fragmentTransaction.v(4097);
        ContactFragment contactFragment = new ContactFragment();
        fragmentTransaction.p(R.id.fl_content, contactFragment);
        fragmentTransaction.w(contactFragment);
        fragmentTransaction.g();

        // Back is wired directly to the icon rather than through widgetClick, which is why
        // widgetClick is empty.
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
