/*
 * Shows another user's profile card and its actions. restoreState takes the user and room ids.
 * initData loads a RecordInfo and fills the views; when the user has a stream URL, it builds
 * roomInfo and swaps the WhatsApp button for a stream button. widgetClick routes message, stream,
 * call, comment, avatar, like and ban taps. follow and unfollow post to the server, adjust the
 * follower count locally and broadcast a BadgeCount. onGlobalFollowEvent receives those broadcasts
 * from any screen to keep the like state in step.
 */
package app.ui.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.chat.LiveRoomActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.profile.ChatActivity;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;

import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.attribution.EventReporter;
import app.badge.BadgeCount;
import app.call.base.BaseCallActivity;
import app.call.base.BaseFragment;
import app.call.launcher.CallLauncher;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.data.model.RecordInfo;
import app.data.model.UserProfile;
import app.image.ImageSizeHelper;
import app.net.RequestUtils;
import app.popup.EmailDialog;
import app.popup.MuteUserPopup;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.ui.binding.MessageInfoBinding;
import app.util2.DateUtil;
import app.util2.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class UserProfileFragment extends BaseFragment {

    private MessageInfoBinding binding;
    /**
     * initView calls equals on this id, so the bundle must supply USERID; widgetClick returns
     * early when it is null.
     */
    private String userId;
    /**
     * Only passed on to the mute popup.
     */
    private String roomId;

    /**
     * Non-null only when the loaded profile had a non-empty m3u8, so the stream tap does nothing
     * otherwise.
     */
    private UserProfile roomInfo;

    /**
     * Latest loaded profile; its follower count is changed locally on follow events, then replaced
     * by a fresh request after each follow or unfollow.
     */
    private RecordInfo userDetail;
    private boolean followInProgress;

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        userId = bundle.getString("USERID");
        roomId = bundle.getString("ROOMID");
    }

    @Override
    public void initData() {
        super.initData();
        UserManager.getInstance().getProfile(userId, new ResultCallback2<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo recordInfo) {
                userDetail = recordInfo;
                // A non-empty m3u8 marks a streaming user: room fields are copied into a new
                // UserProfile for the stream tap.
                if (recordInfo.getUser_info().getM3u8() != null && recordInfo.getUser_info().getM3u8().length() > 0) {

                    roomInfo = new UserProfile();
                    roomInfo.setCountry_icon(recordInfo.getUser_info().getCountry_icon());
                    roomInfo.setRoom_id(recordInfo.getUser_info().getRoom_id());
                    roomInfo.setRoom_channel(recordInfo.getUser_info().getRoom_channel());
                    roomInfo.setM3u8(recordInfo.getUser_info().getM3u8());
                    roomInfo.setUser_id(recordInfo.getUser_info().getUser_id());
                    roomInfo.setNickname(recordInfo.getUser_info().getNickname());
                    roomInfo.setAvatar(recordInfo.getUser_info().getAvatar());
                    roomInfo.setAnchor_level(recordInfo.getUser_info().getAnchor_level());

                    binding.flWhatsapp.setVisibility(View.GONE);
                    binding.llStream.setVisibility(View.VISIBLE);
                }
                //VIP.
                Context context = UserProfileFragment.this.getContext();
                // The fragment may be detached when the response arrives. The drawable name is
                // built from the VIP number, so vip 3 looks up icon_member_info_3; getIdentifier
                // returns 0 when no such drawable exists.
                if (context != null) {
                    int vipId = recordInfo.getUser_info().getVip_int();
                    int iconId = getResources().getIdentifier("icon_member_info_" + vipId, "drawable", context.getPackageName());
                    binding.imgVip.setImageResource(iconId);
                }

                //fellow.
                binding.flLike.setActivated(recordInfo.getUser_info().getIs_follow() == 2);
                //인기도
                binding.tvLike.setText(recordInfo.getUser_info().getFollowString());

                //vip icon.
                Glide.with(VideoApplication.getAppContext()).load(recordInfo.getUser_info().getVip_icon()).transition(DrawableTransitionOptions.withCrossFade()).into(binding.iconVip);

                //country icon.
                Glide.with(VideoApplication.getAppContext()).load(recordInfo.getUser_info().getCountry_icon()).transition(DrawableTransitionOptions.withCrossFade()).into(binding.iconCountry);

                //avatar.
                Glide.with(UserProfileFragment.this.context).load(recordInfo.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(400, 400)).into(binding.civHeader);
                //性别
                binding.imgSex.setActivated(recordInfo.getUser_info().getSex() == 1);
                //username.
                binding.tvName.setText(recordInfo.getUser_info().getNickname());
                //userid
                binding.tvId.setText(recordInfo.getUser_info().getUser_id());
                //introduction.
                binding.tvInfo.setText(recordInfo.getUser_info().getIntroduction());
                // The introduction fills two views.
                binding.tvIntroduction.setText(recordInfo.getUser_info().getIntroduction());
            }

            @Override
            public void onFailure(ApiError apiError) {

            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        binding.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        binding.civHeader.setOnClickListener(this);
        binding.flMessage.setOnClickListener(this);
        binding.flCall.setOnClickListener(this);
        binding.flWhatsapp.setOnClickListener(this);
        binding.llStream.setOnClickListener(this);
        binding.flLike.setOnClickListener(this);
        // The ban button is hidden on one's own profile.
        if (userId.equals(DeviceRegistrar.getInstance().getUserId())) {
            binding.imgBan.setVisibility(View.GONE);
        } else {
            binding.imgBan.setVisibility(View.VISIBLE);
        }
        binding.imgBan.setOnClickListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so follow broadcasts are received even while the
        // fragment is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalFollowEvent(BadgeCount event) {
        // The event's name carries a user id; only events for the shown user are handled.
        if (event.getName().equals(this.userId)) {
            boolean hasUserId = event.isEnabled();
            // This fragment's own follow or unfollow broadcast arrives after flLike is already
            // set, so this return keeps the count from changing twice.
            if (hasUserId == binding.flLike.isActivated()) {
                return;
            }
            binding.flLike.setActivated(hasUserId);
            // A positive count in the event is shown as is; otherwise the cached follower count is
            // moved by one, e.g. 10 becomes 11 on a follow.
            if (event.getCount() > 0) {
                binding.tvLike.setText(event.formatCount());
            } else {
                if (userDetail != null) {
                    if (event.isEnabled()) {
                        userDetail.getUser_info().setFollower(userDetail.getUser_info().getFollower() + 1);
                    } else {
                        userDetail.getUser_info().setFollower(userDetail.getUser_info().getFollower() - 1);
                    }
                    binding.tvLike.setText(userDetail.getUser_info().getFollowString());
                }
            }
        }
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);

        if (userId == null) return;

        if (view == binding.flMessage) {
            // The chat opens only after the current user loads; on failure the tap does nothing.
            UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                @Override
                public void onSuccess(User user) {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("chatMode", true);
                    intent.putExtra("targetName", userId);
                    intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                    startActivity(intent);
                }

                @Override
                public void onFailure(ApiError apiError) {

                }
            });

        } else if (view == binding.llStream) {
            if (roomInfo != null) {
                Intent intent = new Intent(context, LiveRoomActivity.class);
                intent.putExtra("chatMode", false);
                intent.putExtra("targetName", roomInfo.getRoom_channel());
                intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                // The room channel string fills the target, channel id, channel name and room name
                // extras alike.
                intent.putExtra("channelID", roomInfo.getRoom_channel());
                intent.putExtra("channelName", roomInfo.getRoom_channel());
                intent.putExtra("roomID", roomInfo.getRoom_id());
                intent.putExtra("roomName", roomInfo.getRoom_channel());
                intent.putExtra("channelImage", roomInfo.getAvatar());

                intent.putExtra("anchor", roomInfo);
                startActivity(intent);
            }
        } else if (view == binding.flCall) {
            CallLauncher callLauncher = new CallLauncher();
            // The host activity must be a BaseCallActivity, or this cast throws
            // ClassCastException.
            callLauncher.setHost(((BaseCallActivity) getActivity()));
            callLauncher.startActivityWithData(userId, false);

        } else if (view == binding.flWhatsapp) {
            //attribution
            EventReporter.getInstance().logEvent("info_comment", userId, null);

            Bundle bundle = new Bundle();
            bundle.putString("start_act_data", this.userId);
            // The comment popup receives the target user id under start_act_data.
            PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Comment, bundle);
        } else if (view == binding.civHeader) {
            Bundle bundle = new Bundle();
            bundle.putString("_pk_user_id", userId);
            openActivity(getContext(), UserProfileActivity.class, bundle);
        } else if (view == binding.flLike) {

            //attribution
            EventReporter.getInstance().logEvent("info_card_like", userId, null);

            // The like state, not a server query, decides which request is sent.
            if (binding.flLike.isActivated()) {
                //fellow 已经点过
                unfollow();
            } else {
                //fellow
                follow();
            }
        } else if (view == binding.imgBan) {
            Bundle bundle = new Bundle();
            bundle.putString("start_act_data_one", userId);
            bundle.putString("start_act_data_two", binding.tvName.getText().toString());
            bundle.putString("start_act_data", roomId);
            // The popup gets the target id, the displayed name and the room id.
            PopupActivity.startForResultWithAnim(getContext(), null, MuteUserPopup.class, bundle, 0x800, 0, 0);
        }
    }

    @Override
    public MessageInfoBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean attachRoot) {
        binding = MessageInfoBinding.inflate(inflater, container, false);
        return binding;
    }

    private void follow() {
        RequestParams postData = new RequestParams();
        postData.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
        postData.addParam("to_user", userId);
        // The follow request also carries the current time in seconds.
        postData.addParam("start_time", DateUtil.currentSeconds());

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_FOLLOW), postData, new BaseResponseCallback() {
            @Override
            public void onError(int code, String errMsg) {
                super.onError(code, errMsg);

                // Code 420 opens the VIP recharge popup with a message asking the user to become
                // VIP.
                if (code == 420) {
                    Bundle args = new Bundle();
                    args.putString("start_act_data_two", "More Follow Chance Need Become VIP");
                    PopupActivity.startForResultWithArgs(context,
                            PopupActivity.PopType.RechargeVIP, args, 0x800);
                }
            }

            @Override
            public void onFinshed() {
                super.onFinshed();
                // onFinshed clears the flag.
                followInProgress = false;
            }

            @Override
            public void success(String response) {
                // The like state is set first. Any exception from the count update, such as a null
                // userDetail or roomInfo, is swallowed, so the refresh, email check and toast
                // still run.
                binding.flLike.setActivated(true);
                try {
                    userDetail.getUser_info().setFollower(userDetail.getUser_info().getFollower() + 1);
                    binding.tvLike.setText(userDetail.getUser_info().getFollowString());
                    EventBus.getDefault().post(new BadgeCount(roomInfo.getUser_id(), true, userDetail.getUser_info().getFollower()));
                } catch (Exception ignored) {
                }

                //获取最新数据.
                UserManager.getInstance().requestProfile(userId, new ResultCallback2<RecordInfo>() {
                    @Override
                    public void onSuccess(RecordInfo recordInfo) {
                        userDetail = recordInfo;
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                    }
                });
                //获取最新数据.    end.
                if ((UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getEmail() == null)
                        || (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getEmail().length() == 0)) {
                    PopupActivity.startWithAnim(context, null, EmailDialog.class, null, 0, 0);
                }
                ToastUtil.showToast("Operation Successful!", Toast.LENGTH_SHORT);
            }
        });

    }

    private void unfollow() {
        RequestParams postData = new RequestParams();
        postData.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
        postData.addParam("to_user", userId);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_UNFOLLOW), postData, new BaseResponseCallback() {
            @Override
            public void onError(int code, String errMsg) {
                super.onError(code, errMsg);
            }

            @Override
            public void onFinshed() {
                super.onFinshed();
                followInProgress = false;
            }

            @Override
            public void success(String response) {
                // Mirrors follow: clears the like state, lowers the count by one, broadcasts with
                // false and refreshes the profile; errors get no special handling.
                binding.flLike.setActivated(false);
                try {
                    userDetail.getUser_info().setFollower(userDetail.getUser_info().getFollower() - 1);
                    binding.tvLike.setText(userDetail.getUser_info().getFollowString());
                    EventBus.getDefault().post(new BadgeCount(roomInfo.getUser_id(), false, userDetail.getUser_info().getFollower()));
                } catch (Exception ignored) {
                }

                //获取最新数据.
                UserManager.getInstance().requestProfile(userId, new ResultCallback2<RecordInfo>() {
                    @Override
                    public void onSuccess(RecordInfo recordInfo) {
                        userDetail = recordInfo;
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                    }
                });

                //获取最新数据.    end.

                ToastUtil.showToast("Operation Successful!", Toast.LENGTH_SHORT);
            }
        });
    }
}
