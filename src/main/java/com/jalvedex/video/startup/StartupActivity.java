/*
 * Launch screen that runs the startup flow and routes the user from its result. A state of 0 leads
 * to checkUserState, and any other state opens InviteCodeActivity. checkUserState loads the
 * current user and sends a blocked user to the Blocked popup, a user with a saved password to
 * PasswordActivity and anyone else to MainActivity, finishing this screen on the last two routes.
 * A flow failure with error code 1 shows the Blocked popup; any other failure shows a network tip.
 */
package com.jalvedex.video.startup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.jalvedex.video.R;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.chat.InviteCodeActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.earnings.PasswordActivity;

import app.call.base.BaseBindingActivity;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.session.StartupFlow;
import app.session.UserManager;

public class StartupActivity extends BaseBindingActivity {

    @Override
    public int getLayoutId() {

        return R.layout.activity_startup;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        StartupFlow.getInstance().start(new ResultCallback2<Integer>() {
            @Override
            public void onSuccess(Integer state) {
                if (state == 0){
                    checkUserState();
                }else{
                    // This route leaves StartupActivity open under InviteCodeActivity, since
                    // finish is not called here.
                    openActivity(InviteCodeActivity.class);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                // Error code 1 marks a blocked account; every other code is reported as a network
                // problem.
                if (error.getCode() == 1){
                    PopupActivity.start(StartupActivity.this, PopupActivity.PopType.Blocked);
                }else{
                    Bundle args = new Bundle();
                    args.putString("_pk_tip", "Bad network, please check your phone state");
                    PopupActivity.startWithArgs(StartupActivity.this, PopupActivity.PopType.Tip, args);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    public void checkUserState(){
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                // A blocked user gets the popup and returns before finish, so this screen stays
                // open.
                if(user.getIsBlocked()) {
                    PopupActivity.start(StartupActivity.this, PopupActivity.PopType.Blocked);
                    return;
                }

                // A non-empty value under "sp__user_pass_word" in the private "sp__user"
                // preferences sends the user to PasswordActivity; a missing key reads as "" and
                // leads to MainActivity.
                SharedPreferences preferences = VideoApplication.getAppContext().getSharedPreferences("sp__user", MODE_PRIVATE);

                if(preferences.getString("sp__user_pass_word", "").length() > 0) {
                    openActivity(PasswordActivity.class);
                } else {
                    startActivity(new Intent(StartupActivity.this, MainActivity.class));
                }
                // Finishes only after a user loads and is not blocked, so back does not return to
                // this screen.
                finish();
            }

            @Override
            public void onFailure(ApiError error) {
                Bundle args = new Bundle();
                args.putString("_pk_tip", "Bad network, please check your phone state");
                PopupActivity.startWithArgs(StartupActivity.this, PopupActivity.PopType.Tip, args);
            }
        });
    }
}
