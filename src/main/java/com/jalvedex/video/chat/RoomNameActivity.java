/*
 * Lets the user rename a room: the current name and room id come in as extras, and confirming
 * posts the new name to the update-room endpoint. On success the activity returns result code
 * 10011 with the new name under RESULT_DATA and closes. widgetClick filters out unchanged and
 * empty names, and updateRoom then checks its three arguments before sending the request.
 */
package com.jalvedex.video.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.net.RequestUtils;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.ui.binding.InputRoomNameBinding;
import app.call.base.BaseCallActivity;
import app.session.DeviceRegistrar;
import app.util2.ToastUtil;

public class RoomNameActivity extends BaseCallActivity<InputRoomNameBinding> {
    public String roomId;
    /**
     * Name the room had on entry; typing the same name again closes the screen without a request.
     */
    public String roomName;

    @Override
    public void initData() {

    }

    @Override
    public void restoreState(Bundle extras) {
        super.restoreState(extras);
        roomId = extras.getString("ROOMID");
        roomName = extras.getString("ROOMNAME");
    }

    @Override
    public void initView() {
        super.initView();
        binding.navigationHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.confirmText.setOnClickListener(this);
    }

    /**
     * All three values must be non-null and non-empty; any failing check shows the same toast and
     * sends nothing.
     */
    public final void updateRoom(String user_id, String channel_id, String room_name) {
        if (user_id != null && user_id.length() > 0) {
            if (channel_id != null && channel_id.length() > 0) {
                if (room_name != null && room_name.length() > 0) {
                    binding.progressBar.setVisibility(View.VISIBLE);

                    RequestParams requestParams = new RequestParams();
                    requestParams.addParam("user_id", user_id);
                    // The channel id is sent under the room_id key.
                    requestParams.addParam("room_id", channel_id);
                    requestParams.addParam("room_name", room_name);

                    RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_UPDATEROOM), requestParams, new BaseResponseCallback() {
                        @Override
                        public void onError(int code, String err) {
                            super.onError(code, err);
                            ToastUtil.showToast(err, 5);
                        }

                        @Override
                        public void onFinshed() {
                            binding.progressBar.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void success(String ret) {
                            // Setting the result and closing the screen are done inside a runnable
                            // handed to the application's post, not directly in the callback.
                            VideoApplication.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    intent.putExtra("RESULT_DATA", room_name);
                                    setResult(10011, intent);
                                    finish();
                                }
                            });

                        }
                    });
                } else {
                    ToastUtil.showToast("data error, please try later", 2);
                }
            } else {
                ToastUtil.showToast("data error, please try later", 2);
            }
        } else {
            ToastUtil.showToast("data error, please try later", 2);
        }
    }

    @Override
    public InputRoomNameBinding getViewBinding() {
        return InputRoomNameBinding.inflate(getLayoutInflater());
    }

    @Override
    public void widgetClick(View v) {
        if (v == binding.confirmText) {
            String room_name = binding.roomNameEdit.getText().toString();

            // Compared before the empty check: if roomName is "Lobby" and the box holds "Lobby",
            // the screen just closes; an empty box shows the tip unless the stored name is also
            // empty.
            if (room_name.equals(roomName)) {
                finish();
            } else {
                if (room_name.length() == 0) {
                    binding.tipText.setText(R.string.you_need_to_set_a_room_name);
                } else {
                    // Sends with the device's user id and the room id taken from the extras.
                    updateRoom(DeviceRegistrar.getInstance().getUserId(), roomId, room_name);
                }
            }
        }
    }
}
