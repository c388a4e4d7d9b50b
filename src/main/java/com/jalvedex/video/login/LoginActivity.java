/*
 * Login screen that supplies its layout resource to BaseBindingActivity and keeps the base view
 * setup, with no data loading or click handling of its own.
 */
package com.jalvedex.video.login;

import android.view.View;

import com.jalvedex.video.R;

import app.call.base.BaseBindingActivity;

public class LoginActivity extends BaseBindingActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
    }

    @Override
    public void widgetClick(View v) {

    }
}
