/*
 * Hosts one account fragment under a navigation bar and picks it from an integer restored from the
 * saved-state bundle. initView reads accountType to choose both the fragment and the title, so it
 * only sees the bundle value if restoreState has run first.
 */
package com.jalvedex.video.wallet;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;

import app.call.base.BaseCallActivity;
import app.call.base.BaseFragment;
import app.nearby.BankAccountFragment;
import app.nearby.PaypalAccountFragment;
import app.nearby.UpiAccountFragment;

public class AccountActivity extends BaseCallActivity {

    // 决定显示哪个账户页面
    public int accountType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Bundle.getInt returns 0 when the key is absent, and 0 falls through to the UPI branch.
        accountType = savedInstanceState.getInt("start_act_data_one");
    }

    @Override
    public void initView() {
        super.initView();
        navigationHeader = (NavigationBar) findViewById(R.id.navigation_header_container);
        navigationHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        BaseFragment lastFragment = null;
        if (accountType == 1) {
            navigationHeader.setTitle("My account");
            lastFragment = new BankAccountFragment();
        } else if (accountType == 2) {
            navigationHeader.setTitle("Bind Account");
            lastFragment = new PaypalAccountFragment();
        }else {
            navigationHeader.setTitle("My account");
            lastFragment = new UpiAccountFragment();
        }

        // replace swaps out any fragment already held in fl_content, so the container ends up
        // holding only the one chosen here.
        trans.replace(R.id.fl_content, lastFragment);
        trans.show(lastFragment);
        trans.commit();
    }

    public NavigationBar navigationHeader;

    @Override
    public void initData() {
    }

    @Override
    public void widgetClick(View v) {

    }
}
