/*
 * Follows channel creation: shows the room's local photo and name and lets the user submit a room
 * name, or skip. restoreState copies the extras CreateChannelActivity placed in the Bundle into
 * fields, and initData draws whatever those fields hold. The enter button sends the user id,
 * roomId and typed text to updateRoom, which finishes the screen once the server accepts.
 */
package com.jalvedex.video.chat;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.jalvedex.video.main.app.VideoApplication;

import app.net.RequestUtils;
import app.call.base.BaseCallActivity;
import app.session.DeviceRegistrar;
import app.ui.binding.EnterRoomBinding;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.util2.ToastUtil;

public class RoomEditActivity extends BaseCallActivity<EnterRoomBinding> {
    public String channelName;
    /**
     * A local file path, decoded directly into a bitmap rather than loaded as a URL.
     */
    public String header;
    /**
     * Null when creation produced no ChannelEvent, in which case updateRoom refuses to send.
     */
    public String roomId;

    @Override
    public void initData() {
        // The null checks let the screen open with no image or no name.
        if (header != null) {
            binding.headerImage.setImageBitmap(BitmapFactory.decodeFile(header));
        }
        if (channelName != null) {
            binding.roomNameText.setText(channelName);
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        header = bundle.getString("header");
        channelName = bundle.getString("name");

        bundle.getString("channelId");
        // The new room's id, from the channel event of its creation.
        this.roomId = bundle.getString("roomId");
    }

    @Override
    public void initView() {
        super.initView();
        binding.enterRoomText.setOnClickListener(this);
        binding.skipText.setOnClickListener(this);
    }

    public final void updateRoom(String userId, String roomId, String roomName) {
        // All three values must be non-empty. Any missing one shows the same generic toast and
        // sends nothing.
        if (userId == null || userId.length() == 0) {
            ToastUtil.showToast("data error, please try later", 2);
            return;
        }

        if (roomId == null || roomId.length() == 0) {
            ToastUtil.showToast("data error, please try later", 2);
            return;
        }

        if (roomName == null || roomName.length() == 0) {
            ToastUtil.showToast("data error, please try later", 2);
            return;
        }

        binding.progressBar.setVisibility(View.VISIBLE);

        RequestParams params = new RequestParams();
        params.addParam("user_id", userId);
        params.addParam("room_id", roomId);
        params.addParam("room_name", roomName);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_UPDATEROOM),
                params, new BaseResponseCallback() {
                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        // On error the screen stays open and shows the server's message.
                        ToastUtil.showToast(message, 5);
                    }

                    @Override
                    public void onFinshed() {
                        binding.progressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void success(String response) {
                        // Closing goes through VideoApplication.post once the server accepts the
                        // update.
                        VideoApplication.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                               finish();
                            }
                        });
                    }
                });
    }


    @Override
    public EnterRoomBinding getViewBinding() {
        return EnterRoomBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void widgetClick(View v) {
        if (v == binding.enterRoomText) {
            // An empty topic field makes the button do nothing, with no message shown.
            if (binding.topicEdit.getText().toString().length() > 0) {
                updateRoom(DeviceRegistrar.getInstance().getUserId(), roomId, binding.topicEdit.getText().toString());
            }
        } else if (v == binding.skipText) {
            // Skip finishes without renaming, so the channel keeps the name given on the creation
            // screen.
            finish();
        }
    }
}
