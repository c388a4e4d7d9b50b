package com.jalvedex.video.chat;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;
import com.luck.picture.lib.entity.LocalMedia;

import app.ui.binding.MessageChannelBinding2;
import app.popup.EmailDialog;
import app.ui.list.RoomDataManager;
import app.session.DeviceRegistrar;
import app.session.RoomInfoCache;
import app.session.UserManager;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.session2.UserCache;
import app.badge.BadgeCount;
import app.call.base.BaseCallActivity;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.ChatMessage;
import app.data.model.CallQuota;
import app.data.model.UserProfile;
import app.data.model.ChannelInfo2;
import app.data.model.Friend;
import app.data.model.RecordInfo;
import app.data.model.TabItem;
import org.greenrobot.eventbus.EventBus;
import xyz.doikki.videoplayer.player.VideoView;
import app.image.ImageSizeHelper;
import app.util2.DateUtil;
import app.util2.ToastUtil;
import app.net.RequestUtils;
import app.widget.keyboard.KeyboardHelper;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LiveRoomActivity extends BaseCallActivity<MessageChannelBinding2>
        implements KeyboardHelper.KeyboardCallback {

    public TabItem messageSender;
    public RtmChannel rtmChannel;
    public RtmClient rtmClient;
    public String roomId;

    public long lastHeartbeat;
    public int bootCounter;

    public boolean isAutoPlay;

    public String avatarUrl = null;
    public String currentUserId = "";
    public ArrayList<String> pendingPermissions = new ArrayList<>();

    public boolean isLoading;
    public boolean isLoading2;

    public Boolean followState;

    public VideoView mediaPlayer;
    public ProgressBar progressBar2;

    public int diamondBalance;
    public int countEventCount;

    /**
     * This category is shared by every instance because it is static.
     */
    public static TabItem defaultCategory = new TabItem(0, "Hot", "1", "", 0, R.drawable.icon_anchor_category_fire);
    public static int unreadCount;

    public final VideoView.OnStateChangeListener audioListener;

    public String channelId;

    public String accountName;
    public List<Friend> giftList2;
    public final List<ChatMessage> messages = new ArrayList<>();
    public int bufferedCount;
    public boolean following;
    public ChatMessage pendingMessage;
    public UserProfile anchorInfo;

    // Static bridges used by the nested callbacks.
    public static void callResumeCharging(LiveRoomActivity pft) {
        pft.resumeCharging();
    }

    public static ViewBinding getRoomBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getPanelBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ArrayList getPendingPermissions(LiveRoomActivity pft) {
        return pft.pendingPermissions;
    }

    public static ViewBinding getListBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getHeaderBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static String callFormatVipTime(LiveRoomActivity pft, User user) {
        return pft.formatVipTime(user);
    }

    public static void callUploadFile(LiveRoomActivity pft, File file, int i2) {
        pft.uploadFile(file, i2);
    }

    public final void removeAnchor() {
        // Without anchor info there is no user id to send, so nothing happens.
        if (anchorInfo == null)
            return;

        RequestParams params = new RequestParams();
        params.addParam("user_id", anchorInfo.getUser_id());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_DELLIVEANCHOR), params, new BaseResponseCallback() {
            @Override
            public void success(String json) {
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onFinshed() {
            }
        });
    }

    public final void followAnchor() {
        if (anchorInfo == null)
            return;

        RequestParams params = new RequestParams();
        params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
        params.addParam("to_user", anchorInfo.getUser_id());
        params.addParam("start_time", DateUtil.currentSeconds());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_FOLLOW), params, new BaseResponseCallback() {
            @Override
            public void success(String json) {

                UserManager.getInstance().requestProfile(getLiveRoom(LiveRoomActivity.this).getUser_id(),null);
                // The email dialog opens when the current user's email is null or empty. If there
                // is no current user, no dialog appears.
                if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getEmail() == null ||
                        UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getEmail().length() == 0) {
                    PopupActivity.startWithAnim(LiveRoomActivity.this, null, EmailDialog.class, null, 0, 0);
                }
                ((MessageChannelBinding2) getFollowBinding(LiveRoomActivity.this)).imgFollow.setActivated(true);
                ToastUtil.showToast("Follow Success!", 0);

                // A BadgeCount event is posted for the anchor, with true and -1, so other screens
                // can react to the follow.
                EventBus.getDefault().post(new BadgeCount(getLiveRoom(LiveRoomActivity.this).getUser_id(), true,-1));
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Code 420 means the follow limit was reached. It opens the VIP recharge popup
                // with request code 2048, and the result comes back through onActivityResult.
                if (code == 420) {
                    Bundle args = new Bundle();
                    args.putString("start_act_data_two", "More Follow Chance Need Become VIP");
                    PopupActivity.startForResultWithArgs(LiveRoomActivity.this, PopupActivity.PopType.RechargeVIP, args, 2048);
                }
            }

            @Override
            public void onFinshed() {
                super.onFinshed();
                // Buffering is cleared in onFinshed, so it stops after both success and error.
                setBuffering(LiveRoomActivity.this, false);
            }
        });
    }

    @Override
    public void keepScreenOn() {
        super.keepScreenOn();
        // FLAG_SECURE is set along with keep-screen-on, which blocks screenshots and mirroring to
        // non-secure displays while the room is shown.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void loadRoom() {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
               // The price is checked against zero before dividing. With 500 diamonds at a price
               // of 20, the seek position becomes 25.
               if (getPrice() != 0)setSeekPosition(LiveRoomActivity.this, user.getDiamond() / getPrice());
                showUser(LiveRoomActivity.this, user);
                if (getLiveRoom(LiveRoomActivity.this) != null) {
                    if (getVolumeLevel(LiveRoomActivity.this) == 2)
                        callResumeCharging(LiveRoomActivity.this);
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
        fetchLastOnline();
        loadGiftList();
        loadFriends();
        loadUserVideos(true);
        enterRoom(DeviceRegistrar.getInstance().getUserId(), roomId, new BaseResponseCallback() {
            @Override
            public void success(String json) {
                // -2 and 0 mean not muted, -1 means muted forever, otherwise the mute end time in seconds
                if ((getRemainingSeconds(LiveRoomActivity.this) == -2 || getRemainingSeconds(LiveRoomActivity.this) == 0
                        || (getRemainingSeconds(LiveRoomActivity.this) != -1 && getRemainingSeconds(LiveRoomActivity.this) <= DateUtil.currentSeconds()))) {
                    if (getUserId(LiveRoomActivity.this) != null && getUserId(LiveRoomActivity.this).length() > 0) {

                        // Returning here when the RTM client is null also skips hiding the ban
                        // banner below, so it keeps whatever visibility it had.
                        if (getRtmClient4(LiveRoomActivity.this) == null)
                            return;
                        RtmMessage message = getRtmClient4(LiveRoomActivity.this).createMessage();
                        message.setText(getUserId(LiveRoomActivity.this));
                        // The local join notice is added to the list first and then sent through
                        // the channel, so the sender sees it without waiting for the echo.
                        ChatMessage m = new ChatMessage(getStatusText(LiveRoomActivity.this), message, true);
                        getMessages(LiveRoomActivity.this).add(m);
                        getChatController(LiveRoomActivity.this).notifyItemRangeChanged(getMessages(LiveRoomActivity.this).size(), 1);

                        resetPlayer(LiveRoomActivity.this);
                        dispatchRtmMessage(LiveRoomActivity.this, message);
                    }
                    ((MessageChannelBinding2) getInputBinding(LiveRoomActivity.this)).flBan.setVisibility(View.GONE);
                } else {
                    if (getRemainingSeconds(LiveRoomActivity.this) == -1) {
                        ToastUtil.showToast("You have been mute in this chat group forever, please contact the service for more information", 6);
                        ((MessageChannelBinding2) getForbidBinding(LiveRoomActivity.this)).flBan.setVisibility(View.VISIBLE);
                        ((MessageChannelBinding2) getForbidTextBinding(LiveRoomActivity.this)).tvBan.setText(R.string.your_rights_to_message_in_channel_has_been_forbidden);
                    } else {
                        ToastUtil.showToast(String.format(Locale.US, getResources().getString(R.string._you_have_been_mute_for__d_seconds_), getRemainingSeconds(LiveRoomActivity.this) - DateUtil.currentSeconds()), 6);
                        ((MessageChannelBinding2) getMuteBinding(LiveRoomActivity.this)).flBan.setVisibility(View.VISIBLE);
                        ((MessageChannelBinding2) getMuteTextBinding(LiveRoomActivity.this)).tvBan.setText(Html.fromHtml(String.format(Locale.US, getResources().getString(R.string._your_rights_to_message_in_channel_need__span_style___color__df2548____ds__span__later__), getRemainingSeconds(LiveRoomActivity.this) - DateUtil.currentSeconds())));
                    }
                }
            }
        });

        fetchAnchorOnline(DeviceRegistrar.getInstance().getUserId(), new BaseResponseCallback() {
            @Override
            public void success(String json) {
                ((MessageChannelBinding2) getStatusBinding(LiveRoomActivity.this)).tvNum.setText(String.format(Locale.US, ": %s", json));
            }
        });

        RoomInfoCache.getInstance().fetchFromServer(channelId, new ResultCallback2<ChannelInfo2>() {
            @Override
            public void onSuccess(ChannelInfo2 info) {
                // The online row is shown only for preview channels, where is_preview equals 1.
                if (info.getIs_preview() != 1)
                    ((MessageChannelBinding2) getAnchorBinding(LiveRoomActivity.this)).llOnline.setVisibility(View.GONE);
                // The video title is set from the RTC channel name only while the room is live.
                if (info.getIs_live() == 1) {
                    setVideoTitle(LiveRoomActivity.this, info.getRoom_channel_rtc());
                }
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });

        ((MessageChannelBinding2) binding).flCheck.setOnClickListener(this);
        // The permission state and player release run right after the requests above are started,
        // without waiting for their replies.
        loadPermissionState();
        releasePlayer();

        ChatMessage message = null;
        // The newest cached message's timestamp is the lower bound for the fetch. With no
        // messages, or a timestamp of 0 or less, it starts from 0 and requests the whole history
        // up to now.
        if (messages != null && messages.size() > 0) {
            message = messages.get(messages.size() - 1);
        }

        RoomDataManager.getInstance().fetchMessages(currentUserId, channelId, 1, message != null && message.timets > 0 ? message.timets : 0, DateUtil.currentMillis(), new ResultCallback<List<ChatMessage>>() {
            @Override
            public void onSuccess(List<ChatMessage> list) {
                int count = 0;
                // Duplicates are found with List.contains, which relies on ChatMessage equality.
                // Only messages not already present are appended and counted.
                for (ChatMessage m : list) {
                    if (getMessages(LiveRoomActivity.this).contains(m))
                        continue;
                    getMessages(LiveRoomActivity.this).add(m);
                    count++;
                }
                // The new-message counter and badge change only when at least one unseen message
                // arrived, so an all-duplicate page leaves them untouched.
                if (count > 0) {
                    addSeconds(LiveRoomActivity.this, count);
                    getChatController(LiveRoomActivity.this).notifyItemRangeChanged(getMessages(LiveRoomActivity.this).size() - list.size(), list.size());
                    ((MessageChannelBinding2) getNewMsgBinding(LiveRoomActivity.this)).tvMoreMessage.setText(String.format(Locale.US, getResources().getString(R.string.__d_new_message_), getSeconds(LiveRoomActivity.this)));
                    ((MessageChannelBinding2) getNewMsgBadgeBinding(LiveRoomActivity.this)).tvMoreMessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });
    }

    public final void loadPermissionState() {
        UserCache.getInstance().fetchOnlineRewards(new ResultCallback2<ArrayList<CallQuota>>() {
            @Override
            public void onSuccess(ArrayList<CallQuota> list) {
                // When the server returns no online reward, the check-in entry is hidden entirely.
                // When a reward exists but is not available, the get icon is shown instead of
                // loading the time.
                if (UserCache.getInstance().onlineReward != null) {
                    if (UserCache.getInstance().onlineReward.getAble() == 1) {
                        UserCache.getInstance().fetchTotalOnlineTime(new ResultCallback2<Integer>() {
                            @Override
                            public void onSuccess(Integer time) {
                                setPageIndex(LiveRoomActivity.this, time);
                                // A total online time of 0 is stored as page index 1, but
                                // applySeekTime still gets the raw value.
                                if (getPageIndex(LiveRoomActivity.this) == 0)
                                    setPageIndex(LiveRoomActivity.this, 1);

                                applySeekTime(LiveRoomActivity.this, time);
                            }

                            @Override
                            public void onFailure(ApiError error) {

                            }
                        });

                    } else {
                        ((MessageChannelBinding2) getVipBinding(LiveRoomActivity.this)).imgGet.setVisibility(View.VISIBLE);
                    }
                    ((MessageChannelBinding2) getListBinding(LiveRoomActivity.this)).flCheck.setVisibility(View.VISIBLE);
                } else {
                    ((MessageChannelBinding2) getCallBinding(LiveRoomActivity.this)).flCheck.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    public final void joinRtmChannel() {
        try {
            // A null channel ends the activity, since the room cannot work without it. Exceptions
            // from creating or joining the channel are caught here and do not reach the caller.
            rtmChannel = rtmClient.createChannel(channelId, new ChannelListener());
            if (rtmChannel == null) {
                finish();
                return;
            }

            rtmChannel.join(new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // The room is queried only after the join succeeds, so the member data
                    // reflects this user being present.
                    queryRoom(LiveRoomActivity.this, null);
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isTouchOutside(View view, MotionEvent event) {
        if (binding.inputContainer != null) {
            int[] l = {0, 0};
            binding.inputContainer.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + binding.inputContainer.getHeight(),
                    right = left + binding.inputContainer.getWidth();
            // The comparisons are strict, so a touch exactly on the input container's edge counts
            // as outside and closes the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击范围是键盘输入框及菜单区
                return false;
            } else {
                // 点击外部范围是聊天区域，关闭键盘和菜单区
                return true;
            }
        }
        // With no input container, every touch counts as outside.
        return true;
    }

    public final void fetchMemberIds(final ResultCallback<ArrayList<String>> callback) {
        rtmChannel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
            @Override
            public void onSuccess(final List<RtmChannelMember> members) {
                // The RTM SDK reports members on its own thread, so the count and the views are
                // updated on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setUnreadCount(LiveRoomActivity.this, members.size());
                        resetRoom(LiveRoomActivity.this);
                        if (callback != null) {
                            // Only user ids are passed on to the callback. The member count is
                            // stored even when no callback was given.
                            ArrayList<String> list = new ArrayList<>();
                            for (RtmChannelMember member : members) {
                                list.add(member.getUserId());
                            }
                            callback.onSuccess(list);
                        }
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });
    }

    public void enterRoom(String id, String roomId, final BaseResponseCallback callback) {
        // If either id is null, no request is sent and the callback is never invoked, not even
        // onFinshed.
        if (id == null || roomId == null)
            return;

        RequestParams mParam = new RequestParams();
        mParam.addParam("user_id", id);
        mParam.addParam("room_id", roomId);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_ENTERROOM), mParam, new BaseResponseCallback() {
            @Override
            public void success(String json) {
                // The mute end time is stored before the caller's callback runs, because that
                // callback reads it back to decide whether the user may post.
                setRemainingSeconds(LiveRoomActivity.this, ApiResponseParser.getMuteUntil(json));
                if (callback != null)
                    callback.success(json);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (callback != null)
                    callback.onError(code, msg);
            }

            @Override
            public void onFinshed() {
                super.onFinshed();
                if (callback != null)
                    callback.onFinshed();
            }
        });
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    public final View buildVipEnterView(RecordInfo info) {

        View itemView = LayoutInflater.from(LiveRoomActivity.this).inflate(R.layout.item_message_channel_enter, null);

        ImageView portrait = itemView.findViewById(R.id.img_bg);
        // The badge drawable is looked up by name from the VIP level, for example level 3 gives
        // icon_member_in_3. If no such drawable exists, getIdentifier returns 0 and no image is
        // set.
        portrait.setImageResource(getResources().getIdentifier("icon_member_in_" + info.getUser_info().getVip_int(), "drawable", getPackageName()));

        TextView name = itemView.findViewById(R.id.tv_name);
        name.setText(info.getUser_info().getNickname());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A VIP entry banner sits 150dp from the top and a normal one at 80dp, so the two kinds do
        // not overlap.
        params.topMargin = ImageSizeHelper.dpToPx(150.0F);
        itemView.setLayoutParams(params);

        return itemView;
    }
    public final View buildNormalEnterView(RecordInfo info) {

        View itemView = LayoutInflater.from(LiveRoomActivity.this).inflate(R.layout.item_message_channel_enter_normal, null);

        TextView name = itemView.findViewById(R.id.tv_name);
        name.setText(info.getUser_info().getNickname());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ImageSizeHelper.dpToPx(80.0F);
        itemView.setLayoutParams(params);

        return itemView;
    }

    public boolean deleteFile(File file) {
        // Only an existing regular file is deleted. Null, missing files and directories return
        // false without touching the disk.
        if (file != null && file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    public final String getMediaPath(LocalMedia media) {
        // The first non-null path wins, in this order: compressed, cropped, Android Q copy, real,
        // original, raw. If all of them are null, an empty string is returned.
        if (media.getCompressPath() != null)
            return media.getCompressPath();
        else if (media.getCutPath() != null)
            return media.getCutPath();
        else if (media.getAndroidQToPath() != null)
            return media.getAndroidQToPath();
        else if (media.getRealPath() != null)
            return media.getRealPath();
        else if (media.getOriginalPath() != null)
            return media.getOriginalPath();
        else if (media.getPath() != null)
            return media.getPath();
        else
            return "";
    }

    public final String formatVipTime(User user) {
        // Without a pay popup the room is free, so the label reads "Forever" and no end time is
        // checked.
        if (hasPayPopup()) {
            int sec = user.getVip_end_time() - DateUtil.currentSeconds();
            if (sec > 0) {
                ((MessageChannelBinding2) binding).tvUnlock.setText("VIP watch");
                // The seconds are split into hours, minutes and seconds, so 3725 becomes
                // "01:02:05". Hours are not capped, so a long VIP period shows more than two hour
                // digits.
                return String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, (sec % 3600) / 60, sec % 60);
            } else {
                ((MessageChannelBinding2) binding).tvUnlock.setText("VIP time is over");
                return "00:00:00";
            }
        } else {
            ((MessageChannelBinding2) binding).tvUnlock.setText("Free");
            return "Forever";
        }
    }

    public final String buildUserLabel(User user, int time) {
        // The seconds left are the diamond balance times 60 minus countEventCount. For example, 3
        // diamonds and 45 gives 180 - 45 = 135, shown as 00:02:15. A result of zero or less shows
        // "Insufficient diamond" instead.
        int sec = (diamondBalance * 60) - countEventCount;
        if (sec > 0) {
            ((MessageChannelBinding2) binding).tvUnlock.setText(Html.fromHtml(String.format(Locale.US, "watch for <img src=\"diamond\">%s/min", time), new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String s) {
                    Drawable GetDraw = null;
                    // Only the "diamond" source in the HTML gets a drawable. Any other tag gets
                    // null, and Html then draws its placeholder.
                    if (s.equals("diamond")) {
                        try {
                            GetDraw = VideoApplication.getInstance().getResources().getDrawable(R.drawable.icon_diamond_20);
                            // Html.ImageGetter needs the bounds set, or the inline icon is drawn
                            // with zero size.
                            GetDraw.setBounds(0, 0, GetDraw.getIntrinsicWidth(), GetDraw.getIntrinsicHeight());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return GetDraw;
                }
            }, null));

            return String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, (sec % 3600) / 60, sec % 60);
        } else {
            ((MessageChannelBinding2) binding).tvUnlock.setText("Insufficient diamond");
            return "00:00:00";
        }

    }

    public void hideControls() {
        ((MessageChannelBinding2) binding).flVip.setVisibility(View.GONE);
        ((MessageChannelBinding2) binding).flRecharge.setVisibility(View.GONE);
        ((MessageChannelBinding2) binding).flHead.setVisibility(View.GONE);
    }
}
