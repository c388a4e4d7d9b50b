/*
 * Shows the current user's tycoon level as a badge image plus the current and next level numbers,
 * and offers a top-up button. initView binds the views, then initData loads the current user and
 * fills them in from the success callback, so the views must exist before that callback runs. If
 * the load fails, the layout's default values stay on screen.
 */
package com.jalvedex.video.earnings;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.widget.NavigationBar;

import app.call.base.BaseBindingActivity;
import app.session.UserManager;
import app.callback.ApiError;
import app.callback.ResultCallback2;

import java.util.Locale;

public class MyLevelActivity extends BaseBindingActivity {

    public ImageView levelImage;
    public TextView currentLevelView;
    public TextView nextLevelView;
    public FrameLayout topUpButton;
    public NavigationBar header;

    @Override
    public void initData() {
        // The callback writes into levelImage and the two level text views, which are looked up in
        // initView.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User result) {
                // Level badge: below 4, below 7, and 7 or higher
                if (result.getTycoon_level_int() < 4) {
                    // For example, level 3 gives icon_level_0, level 5 gives icon_level_1 and
                    // level 9 gives icon_level_2.
                    levelImage.setImageResource(R.drawable.icon_level_0);
                } else if (result.getTycoon_level_int() < 7) {
                    levelImage.setImageResource(R.drawable.icon_level_1);
                } else {
                    levelImage.setImageResource(R.drawable.icon_level_2);
                }
                // Locale.US keeps the digits ASCII whatever the device locale is. A level of 7
                // shows 7 here and 8 as the next level.
                currentLevelView.setText(String.format(Locale.US, "%d", result.getTycoon_level_int()));
                nextLevelView.setText(String.format(Locale.US, "%d", result.getTycoon_level_int() + 1));
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    @Override
    public void widgetClick(View view) {
        if (view.getId() == R.id.fl_topup) {
            Bundle bundle = new Bundle();
            // The recharge popup receives an empty string under the key start_act_data_one.
            bundle.putString("start_act_data_one", "");
            PopupActivity.startWithArgs(this, PopupActivity.PopType.RechargeDimond, bundle);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_level;
    }

    @Override
    public void initView() {
        super.initView();

        header = findViewById(R.id.navigation_header_container);
        header.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        levelImage = findViewById(R.id.img_level);
        topUpButton = findViewById(R.id.fl_topup);
        currentLevelView = findViewById(R.id.tv_cur_level);
        nextLevelView = findViewById(R.id.tv_next_level);
        ProgressBar progressBar = findViewById(R.id.pb_progress);
        TextView leftView = findViewById(R.id.tv_left);

        // The top-up button is the only view wired to widgetClick.
        topUpButton.setOnClickListener(this);
    }
}
