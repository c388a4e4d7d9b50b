/*
 * Lets the user pick a payout method for withdrawals. initView binds the back button and three
 * option tiles, then loads the current user and makes the UPI and IMPS tiles visible when the
 * country code is "IN" in any letter case, or the PayPal tile otherwise. Tapping a tile opens
 * AccountActivity with an integer extra saying which method was picked.
 */
package com.jalvedex.video.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.jalvedex.video.R;
import com.jalvedex.video.model.User;
import com.jalvedex.video.widget.NavigationBar;

import app.call.base.BaseCallActivity;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.session.UserManager;

public class AccountSelectActivity extends BaseCallActivity {

    public NavigationBar navigationHeader;
    public FrameLayout upiOption;
    public FrameLayout impsOption;
    public FrameLayout paypalOption;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_select;
    }

    @Override
    public void initView() {
        super.initView();

        // Navigation - Toolbar
        navigationHeader = findViewById(R.id.navigation_header_container);
        navigationHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Views
        upiOption = findViewById(R.id.fl_upi);
        impsOption = findViewById(R.id.fl_imps);
        paypalOption = findViewById(R.id.fl_paypal);

        // All three tiles send clicks to this activity, and widgetClick tells them apart by view
        // id.
        upiOption.setOnClickListener(this);
        impsOption.setOnClickListener(this);
        paypalOption.setOnClickListener(this);

        // Load User info
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {

            @Override
            public void onSuccess(User result) {
                // The code is upper-cased before comparing, so "in" and "In" also count as India;
                // every other code, for example "US", reveals only PayPal.
                if (result.getCountry_code().toUpperCase().equals("IN")){
                    upiOption.setVisibility(View.VISIBLE);
                    impsOption.setVisibility(View.VISIBLE);
                } else{
                    paypalOption.setVisibility(View.VISIBLE);
                }
            }

            // A failed load changes no tile, so each tile keeps the visibility the layout gives
            // it.
            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        // Each tile maps to a fixed value under the key "start_act_data_one": fl_upi sends 0,
        // fl_imps sends 1 and fl_paypal sends 2. AccountActivity must read the same key and use
        // the same numbering.
        switch (v.getId()){
            case R.id.fl_upi:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("start_act_data_one", 0);
                openActivityWithExtras(AccountActivity.class, bundle1);
                break;
            case R.id.fl_imps:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("start_act_data_one", 1);
                openActivityWithExtras(AccountActivity.class, bundle2);
                break;
            case R.id.fl_paypal:
                Bundle bundle3 = new Bundle();
                bundle3.putInt("start_act_data_one", 2);
                openActivityWithExtras(AccountActivity.class, bundle3);
                break;
        }
    }
}
