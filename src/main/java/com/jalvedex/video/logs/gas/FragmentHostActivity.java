/*
 * Hosts a single MatchFragment: initView uses an open transition to replace whatever is in the
 * fl_content container with a new instance and commits it, and the activity adds no click handling
 * of its own.
 */
package com.jalvedex.video.logs.gas;

import android.view.View;

import com.jalvedex.video.R;

import androidx.fragment.app.FragmentTransaction;

import app.call.base.BaseCallActivity;

import app.match.MatchFragment;

public class FragmentHostActivity extends BaseCallActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_line;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        super.initView();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        MatchFragment fragment = new MatchFragment();
        transaction.replace(R.id.fl_content, fragment);
        transaction.show(fragment);
        transaction.commit();

    }

    @Override
    public void widgetClick(View view) {

    }

}
