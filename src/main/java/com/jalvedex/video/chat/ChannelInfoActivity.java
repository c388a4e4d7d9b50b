/*
 * In restoreState the screen reads the channel id from the launch bundle, and in initView it binds
 * the header and the four views. In initData it posts the user and channel ids to the
 * channel-detail endpoint and fills the views from the parsed reply. initData uses channelId and
 * the bound views, so it relies on restoreState and initView having run first.
 */
package com.jalvedex.video.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseBindingActivity;
import app.data.model.ChannelInfo;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;

/**
 * Shows the icon, name, online count and member count of the channel passed as "channelId".
 */
public class ChannelInfoActivity extends BaseBindingActivity {
    public String channelId;
    public NavigationBar header;
    public ImageView iconImage;
    public TextView nameText;
    public TextView onlineText;
    public TextView userText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_channel_info;
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        // This is null when the launch bundle has no channelId extra.
        channelId = bundle.getString("channelId");
    }

    @Override
    public void initView() {
        super.initView();
        header = findViewById(R.id.navigation_header_container);
        // The back arrow of the navigation bar only closes the screen.
        header.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iconImage = findViewById(R.id.img_head);
        nameText = findViewById(R.id.tv_channel_name);
        onlineText = findViewById(R.id.tv_online);
        userText = findViewById(R.id.tv_user);
    }

    @Override
    public void initData() {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("channel_id", channelId);
        // The reply comes back in a callback after the request ends, which may be after the user
        // has left the screen.
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_GETCHANNELDETAIL), params, new BaseResponseCallback() {
            @Override
            public void success(String content) {
                ChannelInfo info = ApiResponseParser.getChannelDetail(content);
                // If the parse gives null or the activity is finishing, the views are left
                // untouched and Glide is not started for a closing activity.
                if (info == null || isFinishing()) {
                    return;
                }
                Glide.with(ChannelInfoActivity.this).load(info.getIcon()).into(iconImage);
                nameText.setText(info.getName());
                onlineText.setText(info.getTotalOnline());
                userText.setText(info.getTotalUser());
            }
        });
    }

    /**
     * No clicks other than the back arrow are handled here.
     */
    @Override
    public void widgetClick(View view) {
    }
}
