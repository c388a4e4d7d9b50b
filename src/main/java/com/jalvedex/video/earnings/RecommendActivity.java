/*
 * Hosts a nearby-people fragment, created with the title "People nearby", in the fl_root
 * container. The activity loads no data and handles no clicks itself.
 */
package com.jalvedex.video.earnings;

import android.os.Build;
import android.view.View;

import com.jalvedex.video.R;

import androidx.fragment.app.FragmentTransaction;

import app.call.base.BaseCallActivity;
import app.nearby.NearbyFragment;

public class RecommendActivity extends BaseCallActivity {

    @Override
    public void initData() {

    }

    @Override
    public void widgetClick(View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend;
    }

    @Override
    public void initView() {
        super.initView();
        // The fragment is added only on Lollipop or later, and on older versions fl_root stays
        // empty. replace removes any fragment already in the container before showing this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            NearbyFragment videoChatFragment = NearbyFragment.newInstance("People nearby");
            fragmentTransaction.replace(R.id.fl_root, videoChatFragment);
            fragmentTransaction.show(videoChatFragment);
            fragmentTransaction.commit();
        }
    }
}
