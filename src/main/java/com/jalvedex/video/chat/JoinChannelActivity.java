/*
 * Shows an invitation to a channel from the extras the activity was started with and, when the
 * join button is pressed, posts the invitation code and the device's user id to the join-channel
 * endpoint. restoreState reads the string fields that initData puts on screen, and widgetClick
 * either sends the join or closes the screen. A successful join publishes the parsed ChannelEvent
 * on the default EventBus and then finishes the activity.
 */
package com.jalvedex.video.chat;

import android.os.Bundle;
import android.view.View;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import org.greenrobot.eventbus.EventBus;

import app.net.RequestUtils;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import common.video.app.databinding.ActivityJoinChannelBinding;
import app.call.base.BaseCallActivity;
import app.image.ImageSizeHelper;
import app.session.DeviceRegistrar;
import app.video.core.base.chat.model.event.ChannelEvent;
import app.util2.ToastUtil;

public class JoinChannelActivity extends BaseCallActivity<ActivityJoinChannelBinding> {
    public String channelImage, invitorName, channelName, channelOnline, channelUser;
    /**
     * Sent as invite_code when joining.
     */
    public String invitationLink;

    @Override
    public void initData() {
        // Each field is shown only when its extra was present; an absent one leaves its view
        // untouched.
        if (channelImage != null) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.child_icon_teacher_default_head);
            // Loads the avatar with a 100 by 100 size suffix appended to the URL, showing the
            // default head image until it arrives.
            Glide.with(VideoApplication.getAppContext())
                    .load(channelImage + ImageSizeHelper.getSizeSuffix(100, 100))
                    .apply(requestOptions)
                    .into(binding.channelAvatar);
        }
        if (invitorName != null) {
            binding.invitorText.setText(invitorName);
        }
        if (channelName != null) {
            binding.channelNameText.setText(channelName);
        }
        if (channelOnline != null) {
            binding.channelOnlineText.setText(channelOnline);
        }
        if (channelUser != null) {
            binding.channelUserText.setText(channelUser);
        }
        // The activity itself is the click listener for both buttons; widgetClick tells them apart
        // by comparing views.
        binding.joinButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
    }

    @Override
    public void restoreState(Bundle extras) {
        super.restoreState(extras);
        channelImage = extras.getString("CHANNEL_IMAGE");
        invitorName = extras.getString("INVITOR_NAME");
        channelName = extras.getString("CHANNEL_NAME");
        channelOnline = extras.getString("CHANNEL_ONLINE");
        channelUser = extras.getString("CHANNEL_USER");
        invitationLink = extras.getString("INVITATION_LINK");
    }

    @Override
    public ActivityJoinChannelBinding getViewBinding() {
        return ActivityJoinChannelBinding.inflate(getLayoutInflater());
    }

    public final void joinChannel(String invite_code, String user_id) {
        // Both values are required; with either one null no request is sent and a toast reports
        // the problem.
        if (invite_code != null && user_id != null) {
            binding.progressBar.setVisibility(View.VISIBLE);

            RequestParams requestParams = new RequestParams();
            requestParams.addParam("user_id", user_id);
            requestParams.addParam("invite_code", invite_code);

            RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_JOINCHANNEL), requestParams, new BaseResponseCallback() {
                @Override
                public void onError(int code, String err) {
                    super.onError(code, err);
                    ToastUtil.showToast(err, 3);
                }

                @Override
                public void onFinshed() {
                    // Hides the spinner that was shown before the request.
                    binding.progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void success(String ret) {
                    ChannelEvent channelEvent = ApiResponseParser.getChannelEvent(ret);
                    // The event is published only when the response parses; the screen closes
                    // either way.
                    if (channelEvent != null) {
                        EventBus.getDefault().post(channelEvent);
                    }

                    VideoApplication.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            });
        } else {
            ToastUtil.showToast("data error", 3);
        }
    }

    @Override
    public void widgetClick(View v) {
        if (v == binding.joinButton) {
            // The stored invitation link serves as the invite code.
            joinChannel(invitationLink, DeviceRegistrar.getInstance().getUserId());
        } else if (v == binding.backButton) {
            finish();
        }
    }
}
