/*
 * Shows a NearbyFragment titled "Online" filling this activity's root view. It hands the fragment
 * a user list and an int type read from the saved bundle. initView uses whatever restoreState
 * stored. With no bundle they stay an empty list and 0.
 */
package com.jalvedex.video.ui.main.online;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.ui.binding.HomeBinding;
import app.call.base.BaseCallActivity;
import app.data.model.UserProfile2;
import app.nearby.list.NearbyFragment;

import java.util.ArrayList;

public class OnlineFeedActivity extends BaseCallActivity<HomeBinding> {
    public ArrayList<UserProfile2> dataItems = new ArrayList<>();
    public int dataType = 0;

    @Override
    public void initData() {

    }

    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            // Bundle.getSerializable returns null when the key is absent, which replaces the empty
            // list. getInt returns 0 when its key is absent.
            dataItems = (ArrayList<UserProfile2>) bundle.getSerializable("start_act_data_one");
            dataType = bundle.getInt("start_act_data_two");
        }
    }

    @Override
    public void initView() {
        super.initView();

        // The final true argument and the list are passed through unchanged from the stored
        // fields.
        NearbyFragment nearbyFragment = NearbyFragment.newInstance("Online", dataItems, dataType, true);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // the fragment is placed into the root view of this activity
        beginTransaction.replace(binding.getRoot().getId(), nearbyFragment);
        beginTransaction.commit();

    }

    @Override
    public void widgetClick(View view) {

    }

    @Override
    public HomeBinding getViewBinding() {
        return HomeBinding.inflate(getLayoutInflater());
    }
}
