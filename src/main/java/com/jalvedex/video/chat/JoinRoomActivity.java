/*
 * Lets the user type a room id, fetches that room's details from the server, and then opens
 * LiveRoomActivity or shows a recharge popup. The choice depends on the room's charge type and the
 * user's pay status. joinRoom posts the request, stores the returned room in HistoryDao and
 * reports through a callback, while widgetClick drives the flow from the join button. The close,
 * refuse and create buttons each just finish the screen.
 */
package com.jalvedex.video.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.model.User;

import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseCallActivity;
import chat.history.HistoryDao;
import app.data.model.ChannelInfo2;
import app.net.RequestUtils;
import app.popup.CountdownRechargeDialog;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.ui.binding.InviteRoomBinding;
import app.video.core.base.chat.model.event.ChannelEvent;

import org.greenrobot.eventbus.EventBus;

public class JoinRoomActivity extends BaseCallActivity<InviteRoomBinding> {

    public JoinRoomActivity() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        super.initView();
        // widgetClick compares the clicked view against these four bindings to decide what to do.
        binding.imgClose.setOnClickListener(this);
        binding.tvJoinRoom.setOnClickListener(this);
        binding.tvRefuseRoom.setOnClickListener(this);
        binding.tvCreateRoom.setOnClickListener(this);
    }

    @Override
    public InviteRoomBinding getViewBinding() {
        return InviteRoomBinding.inflate(getLayoutInflater());
    }

    /**
     * Posts user_id and room_id to the room-info endpoint. On a parsed ChannelInfo2 it calls
     * onSuccess first and then saves the room to HistoryDao. An unparseable response becomes an
     * ApiError with code 1. A null callback is allowed: the request and the history write still
     * happen.
     */
    public void joinRoom(String roomid, final ResultCallback2<ChannelInfo2> callback) {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("room_id", roomid);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_GETROOMINFO), params, new BaseResponseCallback() {
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                if (callback != null) {
                    callback.onFailure(new ApiError(errorCode, errorMsg));
                }
            }

            public void success(String response) {
                ChannelInfo2 info = ApiResponseParser.getGroupInfoItem(response);
                if (info != null) {
                    if (callback != null) {
                        callback.onSuccess(info);
                    }

                    // A result of zero or less from updateRoom means no existing row matched, so
                    // the room is inserted instead. This runs after the callback returns, so the
                    // caller may already have started navigation.
                    if (HistoryDao.getInstance().updateRoom(info) <= 0) {
                        HistoryDao.getInstance().insertRoom(info);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(new ApiError(1, "info is null"));
                    }
                }

            }
        });
    }


    @Override
    public void widgetClick(View v) {
        if (v == binding.imgClose) {
            finish();
        } else if (v == binding.tvJoinRoom) {
            // The raw text is used as the room id; only an empty field is rejected, and whitespace
            // is not trimmed.
            String roomId = binding.etLink.getText().toString();
            if (roomId.length() == 0) {
                binding.tvTip.setText(R.string.you_need_to_type_in_a_room_id);
            } else {
                joinRoom(roomId, new ResultCallback2<ChannelInfo2>() {
                    @Override
                    public void onSuccess(ChannelInfo2 info) {
                        // Charge type 1 opens the room immediately; any other value goes through
                        // the pay-status check below.
                        if (info.getRoom_charge_type() == 1) {  //免费直接进入
                            Intent intent = new Intent(JoinRoomActivity.this, LiveRoomActivity.class);
                            intent.putExtra("chatMode", false);
                            // targetName here is the room's channel, whereas ChatListActivity
                            // passes the conversation's account.
                            intent.putExtra("targetName", info.getRoom_channel());
                            intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                            intent.putExtra("channelID", info.getChannel_id());
                            intent.putExtra("channelName", info.getChannel_name());
                            intent.putExtra("roomID", info.getRoom_id());
                            intent.putExtra("roomName", info.getName());
                            intent.putExtra("channelImage", info.getIcon());
                            JoinRoomActivity.this.startActivity(intent);

                            // Announces the joined channel and room on the EventBus before this
                            // screen closes.
                            EventBus.getDefault().post(new ChannelEvent(info.getChannel_id(), info.getRoom_id()));

                            finish();
                        } else {   //需要付費
                            UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                                @Override
                                public void onSuccess(User user) {
                                    // Only pay status 2 is let into a charged room. Any other
                                    // value, or a failure to load the user, opens the recharge
                                    // countdown popup instead.
                                    if (user.getIs_pay_user() == 2) {
                                        Intent intent = new Intent(JoinRoomActivity.this, LiveRoomActivity.class);
                                        intent.putExtra("chatMode", false);
                                        intent.putExtra("targetName", info.getRoom_channel());
                                        intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                                        intent.putExtra("channelID", info.getChannel_id());
                                        intent.putExtra("channelName", info.getChannel_name());
                                        intent.putExtra("roomID", info.getRoom_id());
                                        intent.putExtra("roomName", info.getName());
                                        intent.putExtra("channelImage", info.getIcon());
                                        JoinRoomActivity.this.startActivity(intent);

                                        EventBus.getDefault().post(new ChannelEvent(info.getChannel_id(), info.getRoom_id()));

                                        finish();
                                    } else {
                                        PopupActivity.startWithAnim(JoinRoomActivity.this, null, CountdownRechargeDialog.class,
                                                null, R.anim.alpha_in, R.anim.alpha_out);
                                    }
                                }

                                @Override
                                public void onFailure(ApiError error) {
                                    PopupActivity.startWithAnim(JoinRoomActivity.this, null, CountdownRechargeDialog.class,
                                            null, R.anim.alpha_in, R.anim.alpha_out);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // Any joinRoom failure, whether a network error or an unparseable
                        // response, shows this same tip popup.
                        Bundle bundle = new Bundle();
                        bundle.putString("_pk_tip", "Join failed, please check the room id");
                        PopupActivity.startWithArgs(JoinRoomActivity.this, PopupActivity.PopType.Tip, bundle);
                    }
                });
            }
        } else if (v != binding.tvRefuseRoom && v != binding.tvCreateRoom) {
        } else {
            finish();
        }

    }
}
