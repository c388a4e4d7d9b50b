/*
 * Shows the rooms of the user's channel as a two-column grid. initData shows a spinner and asks
 * RoomDataManager for channel details for the current device user id. bindRooms then sets the
 * empty-state, info and invite views and installs a RoomChannelAdapter. Tapping a room with charge
 * type 1 opens LiveRoomActivity at once. For any other charge type, the current user is loaded
 * first: a pay status of 2 opens the room, while any other status or a load failure opens the
 * recharge dialog. The invite icon opens InviteActivity.
 */
package app.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jalvedex.video.R;
import com.jalvedex.video.chat.LiveRoomActivity;
import com.jalvedex.video.main.ui.invite.activity.InviteActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;

import app.call.base.BaseFragment;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.data.model.ChannelInfo;
import app.data.model.ChannelInfo3;
import app.popup.CountdownRechargeDialog;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.ui.binding.MessageChannelChildBinding;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

/**
 * 作用 : 房间列表->房间
 */
public class RoomListFragment extends BaseFragment {

    /**
     * Assigned in createBinding and used by every other method, so no view access can come before
     * inflation.
     */
    private MessageChannelChildBinding binding;
    /**
     * Replaced with a new instance each time bindRooms runs.
     */
    private RoomChannelAdapter adapter;

    @Override
    public void restoreState(Bundle bundle) {
    }

    @Override
    public void initData() {
        binding.progressBar.setVisibility(View.VISIBLE);
        // Both callbacks hide the spinner; success hands the result, possibly null, to bindRooms,
        // and failure shows only the empty layout.
        RoomDataManager.getInstance().fetchChannelDetail(new ChannelInfo3(), DeviceRegistrar.getInstance().getUserId(),999, new ResultCallback<ChannelInfo>() {
            @Override
            public void onSuccess(ChannelInfo channelInfo) {
                binding.progressBar.setVisibility(View.GONE);
                bindRooms(channelInfo);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                binding.progressBar.setVisibility(View.GONE);
                binding.recyclerView.setVisibility(View.GONE);
                binding.noDataLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initView() {
        // The fragment itself is the listener; widgetClick below picks out this view by identity.
        binding.inviteMemberImage.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void widgetClick(View v) {

        if (v == binding.inviteMemberImage) {
            openActivity(context, InviteActivity.class);
        }
    }

    @Override
    public MessageChannelChildBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean attachRoot) {
        binding = MessageChannelChildBinding.inflate(inflater, container, false);
        return binding;
    }

    private void bindRooms(final ChannelInfo info) {

        // A null result is shown the same way as a failed request.
        if(info==null)
        {
            binding.recyclerView.setVisibility(View.GONE);
            binding.noDataLayout.setVisibility(View.VISIBLE);
            return;
        }


        // The grid stays visible even with no topics; only the empty layout's visibility depends
        // on the topic count.
        binding.recyclerView.setVisibility(View.VISIBLE);
        //如果有频道数据就显示，没有频道数据就显示空图像
        if (info.getTopics().size() == 0) {
            binding.noDataLayout.setVisibility(View.VISIBLE);
        } else {
            binding.noDataLayout.setVisibility(View.GONE);
        }
        //频道有数据就显示信息和邀请成员按钮
        if (info.getChannelId() > 0) {
            binding.infoLayout.setVisibility(View.VISIBLE);
            binding.inviteMemberImage.setVisibility(View.VISIBLE);
        } else {
            binding.infoLayout.setVisibility(View.GONE);
            binding.inviteMemberImage.setVisibility(View.GONE);
        }

        // The layout manager and adapter are rebuilt on every call, replacing anything set
        // earlier.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new RoomChannelAdapter(info, getContext());
        adapter.setOnRoomClickListener(new RoomChannelAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(int groupPos, int childPos) {
                // A child position of -1 carries no room and is ignored before any list lookup.
                if (childPos == -1) {
                    return;
                }

                // room info.
                final ChannelInfo.RoomInfo room = info.getTopics().get(groupPos).getRooms().get(childPos);
                // Charge type 1 enters without a payment check; the extras match the paid branch
                // below one for one.
                if (room.getRoomChargeType() == 1) {
                    Intent intent = new Intent(getContext(), LiveRoomActivity.class);
                    intent.putExtra("chatMode", false);
                    intent.putExtra("targetName", room.getRoomChannel());
                    intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                    intent.putExtra("channelID", info.getChannelId());
                    intent.putExtra("channelName", info.getName());
                    intent.putExtra("roomID", room.getRoomId());
                    intent.putExtra("roomName", room.getRoomName());
                    intent.putExtra("channelImage", room.getIcon());
                    startActivity(intent);
                } else {
                    // For any other charge type, the decision waits on an asynchronous load of the
                    // current user.
                    UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                        @Override
                        public void onSuccess(User user) {
                            // Only a pay status of 2 may enter; every other value falls through to
                            // the recharge dialog.
                            if (user.getIs_pay_user() == 2) {
                                Intent intent = new Intent(getContext(), LiveRoomActivity.class);
                                intent.putExtra("chatMode", false);
                                intent.putExtra("targetName", room.getRoomChannel());
                                intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                                intent.putExtra("channelID", info.getChannelId());
                                intent.putExtra("channelName", info.getName());
                                intent.putExtra("roomID", room.getRoomId());
                                intent.putExtra("roomName", room.getRoomName());
                                intent.putExtra("channelImage", room.getIcon());
                                startActivity(intent);
                            } else {
                                PopupActivity.startWithAnim(context, null,
                                        CountdownRechargeDialog.class, null, R.anim.alpha_in, R.anim.alpha_out);
                            }
                        }

                        @Override
                        public void onFailure(ApiError apiError) {
                            // A failed user load is handled like a non-paying user.
                            PopupActivity.startWithAnim(context, null, CountdownRechargeDialog.class,
                                    null, R.anim.alpha_in, R.anim.alpha_out);
                        }
                    });
                }

            }
        });
        // The click listener is set before the adapter is attached, so taps are handled from the
        // first draw.
        binding.recyclerView.setAdapter(adapter);
    }
}
