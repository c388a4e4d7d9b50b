/*
 * Takes an invitation link typed by the user, asks the server for that channel's details, and
 * opens JoinChannelActivity with them. requestChannelDetail sends the request and reports a parsed
 * ChannelInfo or an ApiError through ResultCallback2. widgetClick turns a success into a Bundle of
 * extras. The close, refuse and create buttons all just finish this screen.
 */
package com.jalvedex.video.chat;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.net.RequestUtils;
import app.call.base.BaseCallActivity;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.session.DeviceRegistrar;
import app.ui.binding.InviteLinkBinding;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.ChannelInfo;
import app.util2.ToastUtil;

public class JoinChannelActivity2 extends BaseCallActivity<InviteLinkBinding> {
    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        super.initView();
        binding.imgClose.setOnClickListener(this);
        binding.tvJoinRoom.setOnClickListener(this);
        binding.tvRefuseRoom.setOnClickListener(this);
        binding.tvCreateRoom.setOnClickListener(this);
    }

    @Override
    public InviteLinkBinding getViewBinding() {
        return InviteLinkBinding.inflate(getLayoutInflater());
    }


    public final void requestChannelDetail(String myUserId, String inviteCode, ResultCallback2<ChannelInfo> callback) {
        // A null user id or code shows a toast and returns without calling the callback, so the
        // caller gets neither success nor failure. The link is sent as invite_code unchanged.
        if (myUserId == null || inviteCode == null) {
            ToastUtil.showToast("data error", 3);
            return;
        }

        RequestParams params = new RequestParams();
        params.addParam("user_id", myUserId);
        params.addParam("invite_code", inviteCode);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_GETCHANNELDETAIL),
                params, new BaseResponseCallback() {
                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (callback != null) {
                            callback.onFailure(new ApiError(code, message));
                        }
                    }

                    @Override
                    public void success(String response) {
                        ChannelInfo channel = ApiResponseParser.getChannelDetail(response);
                        if (channel != null) {
                            if (callback != null) {
                                callback.onSuccess(channel);
                            }
                        } else {
                            if (callback != null) {
                                // A reply that cannot be parsed into a ChannelInfo is reported
                                // with code -1.
                                callback.onFailure(new ApiError(-1));
                            }
                        }
                    }

                    // Overridden with an empty body, so the base class version does not run for
                    // this request.
                    @Override
                    public void onFinshed() {
                    }
                });
    }

    @Override
    public void widgetClick(View v) {
        if (v == binding.imgClose) {
            finish();
        } else if (v == binding.tvRefuseRoom) {
            finish();
        } else if (v == binding.tvJoinRoom) {
            String inviteLink = binding.etLink.getText().toString();
            // Only an empty field is rejected locally. Any other text goes to the server as it is.
            if (inviteLink.length() == 0) {
                binding.tvTip.setText(R.string.you_need_to_type_in_an_invitation_link);
            } else {
                String myUserId = DeviceRegistrar.getInstance().getUserId();
                requestChannelDetail(myUserId, inviteLink, new ResultCallback2<ChannelInfo>() {
                    @Override
                    public void onSuccess(ChannelInfo channel) {
                        // The next screen opens through VideoApplication.post, and this screen
                        // stays in the stack.
                        VideoApplication.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = new Bundle();
                                // These upper-case keys are the contract with JoinChannelActivity.
                                // The online and user counts are passed as the strings ChannelInfo
                                // returns.
                                bundle.putString("CHANNEL_IMAGE", channel.getIcon());
                                bundle.putString("CHANNEL_NAME", channel.getName());
                                bundle.putString("INVITATION_LINK", inviteLink);
                                bundle.putString("CHANNEL_ONLINE", channel.getTotalOnline());
                                bundle.putString("CHANNEL_USER", channel.getTotalUser());
                                bundle.putString("INVITOR_NAME", channel.getInviteTitle());
                                openActivityWithExtras(JoinChannelActivity.class, bundle);
                            }
                        });
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // Failures are only logged, and the user sees no message.
                        Log.v("", error.getMessage());
                    }
                });
            }
        } else if (v == binding.tvCreateRoom) {
            // This screen is finished without opening anything. When it was opened from
            // CreateChannelActivity, that returns the user to the creation form.
            finish();
        }
    }
}
