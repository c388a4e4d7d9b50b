/*
 * Shows the user's avatar and balances and offers an invite entry that opens a GetMoreCard popup.
 * Balances are refreshed when a UserInfoEvent arrives on the EventBus: the handler reloads the
 * current user and renders it. The screen registers for events in onCreate and unregisters in
 * onDestroy, so it only receives events between those two calls.
 */
package com.jalvedex.video.reward;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.model.User;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.call.base.BaseCallActivity;
import app.chat.list.UserInfoEvent;
import app.image.ImageSizeHelper;
import app.session.UserManager;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EarnTicketActivity extends BaseCallActivity {
    public ImageView closeImage;
    public TextView cashText;
    public TextView gbText;
    public CircleImageView avatarImage;

    public LinearLayout inviteLayout;
    public LinearLayout playLayout;
    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_earn_ticket;
    }

    @Override
    public void initView() {
        super.initView();
        closeImage = findViewById(R.id.img_close);
        cashText = findViewById(R.id.tv_cash);
        gbText = findViewById(R.id.tv_gb);
        avatarImage = findViewById(R.id.img_avatar);
        inviteLayout = findViewById(R.id.ll_invite);
        playLayout = findViewById(R.id.ll_play);

        inviteLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. The event's contents are ignored and the current user is
     * reloaded instead. Nothing updates if that load fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User tag) {
                showUserInfo(tag);
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * A null user is ignored. The avatar URL gets a 100 by 100 size suffix, and a background
     * colour shows as the placeholder while it loads. Cash displays as "$ " plus the USD string,
     * for example "$ 12.5".
     */
    public final void showUserInfo(User user){
        if(user == null) return;
        RequestOptions options = new RequestOptions().placeholder(R.color.c_bg_8);
        Glide.with(this)
                .load(user.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)) // 添加图片尺寸参数
                .apply(options)
                .into(avatarImage);
        cashText.setText(String.format(Locale.getDefault(), "$ %s", user.getGold_bean_usd()));
        gbText.setText(String.format(Locale.getDefault(), "%s", user.getBalance_inr()));
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_invite:
                Bundle bundle = new Bundle();
                // Passes an empty string under the key start_act_data_one.
                bundle.putString("start_act_data_one", "");
                PopupActivity.startWithArgs(this, PopupActivity.PopType.GetMoreCard, bundle);
                break;
            // The play entry and the close button both just finish the screen.
            case R.id.ll_play:
            case R.id.img_close:
                finish();
                break;
        }
    }
}
