package com.jalvedex.video.chat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import com.jalvedex.video.R;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.main.ui.invite.activity.InviteActivity;
import com.czt.mp3recorder.MP3Recorder;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;

import androidx.fragment.app.FragmentTransaction;

import app.ui.binding.MessageChannelBinding2;
import app.popup.HomeFragment;
import app.call.base.BaseCallActivity;
import app.ui.list.MessageChannelAdapter;
import app.ui.list.CountdownFragment;
import app.ui.list.MessageAdapter;
import app.ui.list.RewardFragment;
import app.session.DeviceRegistrar;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.AppConfig;
import app.data.model.ChannelInfo3;
import app.data.model.ChatMessage;
import app.data.model.ChatMessage2;
import app.data.model.Conversation;
import app.data.model.GiftInfo;
import app.data.model.TabItem;
import app.data.model.UserProfile;
import app.util2.ConversationCache;
import app.util2.DateUtil;
import app.util2.ToastUtil;
import app.attribution.EventReporter;
import app.session.UserManager;
import app.session2.UserCache;
import app.config.ConfigManager;
import app.travel.game.TravelResourceManager;
import app.net.RequestUtils;
import xyz.doikki.videoplayer.render.TextureRenderViewFactory;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import xyz.doikki.videoplayer.player.VideoView;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Live room screen: plays a room's stream, exchanges chat over an RTM channel and hosts the
 * channel widgets, Giphy picks and permission results.
 */
public class LiveRoomActivity extends BaseCallActivity<MessageChannelBinding2> implements GiphyDialogFragment.GifSelectionListener {
    public static ArrayList<String> categoryTitles = new ArrayList<>();
    public VideoView mediaPlayer;
    public ProgressBar progressBar;
    public boolean isLoading2;
    public boolean inputLocked;
    public int status;
    public String targetName;
    public String roomId;
    public ChatMessage lastChatMessage;
    public VideoView bottomSheet;
    public MessageChannelAdapter channelAdapter;
    public int channelMode;
    public UserProfile anchorInfo;
    public boolean chatMode;
    public RtmClient rtmClient;
    public RtmChannel rtmChannel;
    public MessageAdapter chatAdapter;
    public boolean inputAnimating;
    public String lastMessage;
    public TabItem messageSender;
    public final String[] BASIC_PERMISSIONS = {"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    public String currentUserId = "";
    public final List<ChatMessage> messages = new ArrayList<>();
    public MP3Recorder dialog = null;
    public long lastHeartbeat;
    public String channelId;
    public int currentPage;
    public int selectedIndex;
    public ArrayList<ChannelInfo3> giftList;
    public int idleCount;
    public boolean isAutoPlay;
    public boolean isPlaying;
    public ArrayList<GiftInfo> gifts;
    public final VideoView.OnStateChangeListener audioListener;
    public VideoView.OnStateChangeListener playbackListener;

    public final void initCategoryTitles() {
        for (int categoryTitleId : categoryTitleIds) {
            categoryTitles.add(getCategoryTitle(categoryTitleId));
        }
    }

    public final void initMediaPlayer() {
        mediaPlayer = new VideoView(this);
        mediaPlayer.setLooping(false);
        mediaPlayer.addOnStateChangeListener(audioListener);
    }

    public final void initBottomSheet() {
        bottomSheet = new VideoView(this);
        bottomSheet.setLooping(false);
        bottomSheet.setRenderViewFactory(TextureRenderViewFactory.create());
        bottomSheet.addOnStateChangeListener(playbackListener);
    }

    /**
     * True only when anchorInfo is set, the cached watch count for its room is not -1, and the
     * count does not exceed getTotalTime(). A count equal to the total still returns true, since
     * the difference is 0.
     */
    public final boolean hasRemainingTime() {
        if (anchorInfo != null) {
            int mSecond = UserCache.getInstance().getWatchCount(anchorInfo.getRoom_id());

            if (getTotalTime() - mSecond >= 0 && mSecond != -1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Fetches an RTC token and joins the channel as role 2 only while the core service reports a
     * connection. A failed request or no connection shows the network tip popup and closes the
     * screen, so there is no half-joined state.
     */
    public final void loginRtm(final String rtmUid) {
        fetchRtcToken(getChannelConfig().getUid(), rtmUid, new BaseResponseCallback() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Bundle bundle = new Bundle();
                bundle.putString("_pk_tip", "Bad network, try again later");
                PopupActivity.startWithArgs(LiveRoomActivity.this, PopupActivity.PopType.Tip, bundle);
                finish();
            }

            @Override
            public void success(String data) {

                if (VideoApplication.getInstance().getCoreService().getStateManager().isConnected()) {
                    startPlayback(LiveRoomActivity.this);
                    // The uid passed here is parsed with Integer.parseInt, so a non-numeric RTC
                    // config uid throws inside the callback.
                    joinChannel(LiveRoomActivity.this, data, rtmUid, "",
                            Integer.parseInt(getRtcConfig(LiveRoomActivity.this).getUid()));
                    getRtcEngine().setClientRole(2);
                    getEngine(LiveRoomActivity.this).setBeautyEffectOptions(true, new BeautyOptions());
                } else {

                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_tip", "Bad network, try again later");
                    PopupActivity.startWithArgs(LiveRoomActivity.this, PopupActivity.PopType.Tip, bundle);

                    finish();
                }
            }
        });
    }

    /**
     * Consumes one call when isLoading2 is set: the flag is cleared and the layout is left
     * untouched, so the next call performs the reset.
     */
    public final void resetInputLayout(int status) {
        if (isLoading2) {
            isLoading2 = false;
            return;
        }
        inputAnimating = false;
        // Setting the height back to WRAP_CONTENT undoes the fixed height that the "inputHeight"
        // animation writes.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) messageChannelBinding.btvLayoutParent.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        messageChannelBinding.btvLayoutParent.setLayoutParams(params);
        messageChannelBinding.input.clearFocus();
        // Dropping focusability, not just clearing focus, keeps the input from taking focus again
        // until it is re-enabled elsewhere.
        messageChannelBinding.input.setFocusable(false);
        messageChannelBinding.input.setFocusableInTouchMode(false);

        if (anchorInfo != null) {

            messageChannelBinding.btPayControl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates the "inputHeight" property to offset plus the container height over 55 ms.
     * ObjectAnimator resolves that name to a setInputHeight(int) setter on this activity by
     * reflection, so renaming that setter breaks the animation without a compile error.
     */
    @SuppressLint({"AnimatorKeep", "ObjectAnimatorBinding"})
    public final void animateInputContainer(int offset) {
        if (inputLocked) {
            return;
        }
        // The overlay views are hidden even when inputAnimating stops the animation below; only
        // inputLocked skips the whole method.
        messageChannelBinding.btPayControl.setVisibility(View.GONE);
        messageChannelBinding.givImg.setVisibility(View.GONE);
        messageChannelBinding.videoView.setVisibility(View.GONE);
        messageChannelBinding.otherSetting.setVisibility(View.GONE);
        if (inputAnimating) return;
        AnimatorSet set = new AnimatorSet();

        Log.v("inputc", "" + getInputContainerHeight());

        set.playTogether(ObjectAnimator.ofInt(this, "inputHeight", new int[]{offset + getInputContainerHeight()}));

        // The listener is attached after start() and all of its callbacks are empty, so it changes
        // nothing about the animation.
        set.setDuration(55L).start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * The server leave request is posted before the RTM channel is released. rtmChannel is nulled
     * so a second call skips the release.
     */
    public final void leaveChannel() {
        leaveRoom(DeviceRegistrar.getInstance().getUserId(), roomId);
        if (rtmChannel != null) {
            rtmChannel.leave(null);
            rtmChannel.release();
            rtmChannel = null;
        }
    }

    /**
     * Posts without a callback, so the result of the leave request is ignored. A null user or room
     * id sends nothing.
     */
    public void leaveRoom(String userId, String roomId) {
        if (userId != null && roomId != null) {
            RequestParams requestParams = new RequestParams();
            requestParams.addParam("user_id", userId);
            requestParams.addParam("room_id", roomId);
            RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_LEAVEROOM), requestParams, null);
        }
    }

    public final void handleAction(int p) {
        dispatchWidgetAction(p, 0);
    }

    /**
     * p selects the widget: 0 next anchor, 1 travel game, 2 invite, 3 reward or countdown, 4 like
     * view, 5 channel view. Other values, including the 6 sent by showUserProfile, do nothing
     * here.
     */
    public final void dispatchWidgetAction(int p, int a1) {
        switch (p) {
            case 0:
                jumpToLiveAnchor();
                break;
            case 1:
                // When the travel config is not loaded yet, it is fetched first and the same
                // switch and natural-user check runs in the callback. Both branches must stay in
                // step.
                if (TravelResourceManager.getInstance()
                        .travelConfig == null) {
                    TravelResourceManager.getInstance()
                            .fetchConfig(new BaseResponseCallback() {
                                @Override
                                public void success(String data) {
                                    if (TravelResourceManager.getInstance().travelConfig != null

                                            && TravelResourceManager.getInstance().travelConfig
                                            .getSwitchX() == 1
                                            && UserManager.getInstance().getCurrentUser().getIs_natural_user()
                                            == 2) {
                                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                        // 4097 is the transition constant passed on to the
                                        // fragment transaction together with the bottom-up enter
                                        // and top-down exit animations.
                                        ft.setTransition(4097);
                                        ft.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);

                                        HomeFragment gf = new HomeFragment();
                                        ft.replace(R.id.rootView, gf);
                                        ft.show(gf);
                                        ft.commitAllowingStateLoss();
                                    } else {
                                        ToastUtil.showToast("In Building, try later", 3);
                                    }
                                }
                            });
                } else {
                    if (TravelResourceManager.getInstance().travelConfig != null && TravelResourceManager.getInstance().travelConfig
                            .getSwitchX() == 1
                            && UserManager.getInstance().getCurrentUser().getIs_natural_user()
                            == 2) {

                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.setTransition(4097);
                        ft.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
                        HomeFragment gf = new HomeFragment();
                        ft.replace(R.id.rootView, gf);
                        ft.show(gf);
                        ft.commitAllowingStateLoss();
                    } else {
                        ToastUtil.showToast("In Building, try later", 3);
                    }
                }
                break;
            case 2: //invite friend
                openActivity(InviteActivity.class);
                break;
            case 3:
                Bundle bundle = null;
                // a1 is compared against 64800 (18 hours when read as seconds, 64800 / 3600). At
                // or above it the reward fragment opens; below it the countdown opens with a1
                // passed on. handleAction always passes 0, so it opens the countdown.
                if (a1 >= 64800) {

                    bundle = new Bundle();
                    bundle.putInt("start_act_data_two", 1);
                    PopupActivity.startFragment(this, null, RewardFragment.class, bundle, 0, 0);
                } else {
                    bundle = new Bundle();
                    bundle.putInt("start_act_data_one", a1);
                    bundle.putInt("start_act_data_two", 1);
                    PopupActivity.startFragment(this, null, CountdownFragment.class, bundle, 0, 0);
                }
                break;
            case 4:
                widgetClick(messageChannelBinding.likeView);
                break;
            case 5:
                widgetClick(messageChannelBinding.channelV);
                break;
        }

    }

    public final boolean hasPayPopup() {
        return ConfigManager.getInstance().getConfig() != null
                && ConfigManager.getInstance().getConfig().getPop_pay_type() == 1;
    }

    /**
     * Giphy selection: wraps the media id in a sending-state message and shows it at once, then
     * hands it to sendRtmMessage. The list and the adapter must be updated together for
     * notifyItemInserted to point at the right position.
     */
    @Override
    public void onGifSelected(Media media, String str, GPHContentType contentType) {
        ChatMessage2 mMessage = new ChatMessage2();
        mMessage.setMessageType(ChatMessage2.MessageType.giphy);
        mMessage.setSecondType(ChatMessage2.MessageSecondType.sending);
        mMessage.setMessageSource(ChatMessage2.MessageSource.message);
        mMessage.sourceUserId = currentUserId;
        mMessage.setMessageDes(media.getId());
        RtmMessage message = rtmClient.createMessage();
        message.setText(mMessage.toString());
        ChatMessage chatMessage = new ChatMessage(currentUserId, message, true);
        messages.add(chatMessage);
        chatAdapter.notifyItemInserted(messages.size() - 1);
        messageChannelBinding.chatRecyclerView.scrollToPosition(messages.size() - 1);
        sendRtmMessage(message);
    }

    /**
     * Asks for up to 50 live anchors on page 1. The id of the current tab decides the filter: a
     * positive id with a usable lastMessage sends lastMessage as the key, -1 filters by the user's
     * country, -2 sends order_by 2. With no tab selected, tab "1" is used.
     */
    public final void jumpToLiveAnchor() {
        RequestParams requestParams = new RequestParams();
        if (messageSender != null) {
            requestParams.addParam("tab", messageSender.getTab());
            if (lastMessage != null && lastMessage.length() > 0 && !lastMessage.equals("0")
                    && messageSender.getId() > 0) {
                requestParams.addParam(lastMessage, Integer.valueOf(messageSender.getId()));
            } else if (messageSender.getId() == -1) {
                requestParams.addParam("country_code", UserManager.getInstance().getCurrentUser().getCountry_code());
            } else if (messageSender.getId() == -2) {
                requestParams.addParam("order_by", 2);
            }
        } else {
            requestParams.addParam("tab", "1");
        }
        requestParams.addParam("page", 1);
        requestParams.addParam("limit", 50);
        requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());

        RequestUtils.post(ApiUrls.getRequestUrl(
                ApiUrls.POST_ROOM_GETLIVEANCHOR), requestParams, new BaseResponseCallback() {

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onFinshed() {
            }

            @Override
            public void success(String data) {
                ArrayList<UserProfile> fm = ApiResponseParser.getLiveAnchor(data);
                if (fm != null && !fm.isEmpty()) {

                    // The category index wraps to 0 whenever it runs past the list, so it stays a
                    // valid position after the list shrinks.
                    if (getCategoryIndex() >= fm.size()) {
                        setCategoryIndex(0);
                    }
                    UserProfile anchor = fm.get(getCategoryIndex());

                    // skip the anchor of the current room
                    if (anchor.getUser_id().equals(getLiveRoom(LiveRoomActivity.this).getUser_id())) {
                        nextSequence();
                        if (getCategoryIndex() >= fm.size()) {
                            setCategoryIndex(0);
                        }
                        anchor = fm.get(getCategoryIndex());
                    }

                    Intent intent = new Intent(LiveRoomActivity.this, LiveRoomActivity.class);
                    intent.putExtra("chatMode", false);
                    intent.putExtra("targetName", anchor.getRoom_channel());
                    intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                    intent.putExtra("channelID", anchor.getRoom_channel());
                    intent.putExtra("channelName", anchor.getRoom_channel());
                    intent.putExtra("roomID", anchor.getRoom_id());
                    intent.putExtra("roomName", anchor.getRoom_channel());
                    intent.putExtra("channelImage", anchor.getAvatar());
                    intent.putExtra("anchor", anchor);
                    // Advancing after the pick means the next jump starts from the following
                    // anchor. If that step runs off the end, the new room gets the default "Hot"
                    // tab and an empty room name.
                    nextSequence();

                    TabItem tabItem;
                    if (getCategoryIndex() < fm.size()) {
                        intent.putExtra("start_act_data_one", getRoomName(LiveRoomActivity.this));
                        tabItem = getChatController2(LiveRoomActivity.this);
                    } else {
                        tabItem = new TabItem(0, "Hot", "1", "", 0, R.drawable.icon_anchor_category_fire);
                        intent.putExtra("start_act_data_one", "");
                    }
                    intent.putExtra("start_act_data_two", tabItem);

                    startActivity(intent);
                    if (getMediaPlayer(LiveRoomActivity.this) != null) {
                        getMediaPlayer(LiveRoomActivity.this).pause();
                    }
                    // The new room is started before this one pauses playback and finishes.
                    redrawView(LiveRoomActivity.this);
                    finish();
                }
            }
        });
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);

        // When some of the denied permissions are marked as permanently denied, a dialog is built
        // and shown.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Shows currentPage times 7 in parentheses, e.g. a currentPage of 3 gives "(21)".
     */
    public final void updateCountdownText() {

        messageChannelBinding.countdownTv.setText(String.format(Locale.US, "(%d)",
                currentPage * 7));
    }

    /**
     * Every touch refreshes lastHeartbeat. ACTION_DOWN outside the focused view also hides the
     * settings panel before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        lastHeartbeat = DateUtil.currentMillis();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (isTouchOutside(getCurrentFocus(), event)) {
                messageChannelBinding.otherSetting.setVisibility(View.GONE);
            }

            return super.dispatchTouchEvent(event);
        }

        if (getWindow().superDispatchTouchEvent(event)) {
            // handled by the window
            return true;
        }

        // if no one handles this touch event, try to handle it here
        return onTouchEvent(event);
    }

    /**
     * Rebuilds the channel grid only when the mode changes. Users with is_sh 2 get mode 2 with six
     * items, everyone else gets mode 1 with two items. An unchanged mode returns early, so the
     * list is not rebuilt and the adapter is not notified.
     */
    public final void showUserProfile(User user) {
        if (user == null) return;
        if (user.getIs_pay_user() == 1 && anchorInfo != null) {

            messageChannelBinding.btnBan.setVisibility(View.VISIBLE);
        } else {

            messageChannelBinding.btnBan.setVisibility(View.GONE);
        }
        if (user.getIs_sh() == 2) {
            if (channelMode != 2) {
                channelMode = 2;
                // Negative channel ids mark the non-anchor actions; type 1 is set only on the
                // free-diamond item.
                giftList.clear();
                ChannelInfo3 fm3 = new ChannelInfo3();
                fm3.setIconRes(R.drawable.ic_channel_item_next);
                fm3.setChannelId(0);

                ChannelInfo3 fm4 = new ChannelInfo3();
                fm4.setIconRes(R.drawable.ic_channel_item_game);
                fm4.setChannelId(-1);

                ChannelInfo3 fm5 = new ChannelInfo3();
                fm5.setIconRes(R.drawable.ic_channel_item_money);
                fm5.setChannelId(-2);

                ChannelInfo3 fm9 = new ChannelInfo3();
                fm9.setIconRes(R.drawable.ic_channel_free_diamond);
                fm9.setType(1);
                fm9.setChannelId(-3);

                ChannelInfo3 fm6 = new ChannelInfo3();
                fm6.setIconRes(R.drawable.ic_channel_item_private_chat);
                fm6.setChannelId(-5);

                ChannelInfo3 fm7 = new ChannelInfo3();
                fm7.setIconRes(R.drawable.ic_channel_item_group_chat);
                fm7.setChannelId(-6);

                giftList.add(fm3);
                giftList.add(fm4);
                giftList.add(fm5);
                giftList.add(fm9);
                giftList.add(fm6);
                giftList.add(fm7);
                channelAdapter.setSelectedPosition(6);
            } else {
                return;
            }
        } else {
            if (channelMode != 1) {
                channelMode = 1;
                giftList.clear();
                ChannelInfo3 fm7 = new ChannelInfo3();
                fm7.setIconRes(R.drawable.ic_channel_item_group_member);
                fm7.setChannelId(-4);

                ChannelInfo3 fm8 = new ChannelInfo3();
                fm8.setIconRes(R.drawable.ic_channel_item_group_chat);
                fm8.setChannelId(-6);

                giftList.add(fm7);
                giftList.add(fm8);
                channelAdapter.setSelectedPosition(1);
            } else
                return;
        }
        handleAction(6);
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * Note that the roomId argument is sent as "user_id". The parsed online value reaches the
     * caller as a string through callback.success; on error the caller's callback is not invoked.
     */
    public final void fetchAnchorOnline(String roomId, BaseResponseCallback callback) {

        RequestParams request = new RequestParams();
        request.addParam("user_id", roomId);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ANCHOR_ANCHORONLINE), request, new BaseResponseCallback() {

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onFinshed() {
            }

            @Override
            public void success(String data) {
                int fm = ApiResponseParser.getAnchorOnline(data);
                callback.success(String.valueOf(fm));
            }
        });

    }

    /**
     * Cleanup runs after super.finish(): it clears the conversation's unread count, logs the leave
     * event, and releases both players if they exist.
     */
    @Override
    public void finish() {
        super.finish();

        Conversation sc = ConversationCache.findConversation(channelId);
        if (sc != null) {
            sc.unreadCount = 0;
        }

        if (anchorInfo != null) {
            EventReporter.getInstance().logEvent("live_leave_room", anchorInfo.getUser_id(), null);
        }
        if (mediaPlayer != null) {

            mediaPlayer.release();
        }
        if (bottomSheet != null) {

            bottomSheet.release();
        }

    }

    public final void fetchLastOnline() {

        if (anchorInfo == null) return;
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        requestParams.addParam("to_user", anchorInfo.getUser_id());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_LIVE_PROFILE),
                requestParams, new BaseResponseCallback() {

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                    }

                    @Override
                    public void onFinshed() {
                    }

                    @Override
                    public void success(String data) {
                        UserProfile anchorInfo3 = ApiResponseParser.getLiveAnchorProfile(data);
                        if (anchorInfo3 != null) {
                            if (anchorInfo3.getLast_online() > 0) {

                                getLiveRoom(LiveRoomActivity.this).setLast_online(anchorInfo3.getLast_online());
                                ((MessageChannelBinding2) getBinding(LiveRoomActivity.this)).tvLastOnline
                                        .setText(String.format(Locale.US, "Last online time: %s",
                                                DateUtil.formatTime(anchorInfo3.getLast_online() * 1000L, "yyyy-MM-dd HH:mm:ss")));
                            }
                        }
                    }
                });
    }

    public int getInputHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageChannelBinding.btvLayoutParent.getLayoutParams();
        return layoutParams.height;
    }

    /**
     * Diamond price for the anchor's level, looked up by the level as a string key. Returns 0 when
     * there is no anchor, no config, or no entry for that level.
     */
    public int getPrice() {

        if (anchorInfo != null && ConfigManager.getInstance().getConfig() != null
                && ConfigManager.getInstance().getConfig().getLiveConfigBean() != null) {
            AppConfig.LiveConfigBean.LevelTime levelTime = (AppConfig.LiveConfigBean.LevelTime) ConfigManager.getInstance()
                    .getConfig().getLiveConfigBean().getLevel_times().get("" + anchorInfo.getAnchor_level());

            if (levelTime != null) {

                return levelTime.getDiamond();
            }
        }
        return 0;
    }

    /**
     * Allowed time for the anchor's level: the configured value times 60, e.g. 3 becomes 180.
     * Without an anchor, config or matching level it falls back to 5 * 60 = 300.
     */
    public int getTotalTime() {

        if (anchorInfo != null && ConfigManager.getInstance().getConfig() != null
                && ConfigManager.getInstance().getConfig().getLiveConfigBean() != null) {
            AppConfig.LiveConfigBean.LevelTime levelTime = (AppConfig.LiveConfigBean.LevelTime) ConfigManager.getInstance()
                    .getConfig().getLiveConfigBean().getLevel_times().get("" + anchorInfo.getAnchor_level());

            if (levelTime != null) {

                return levelTime.getTime() * 60;
            }
        }
        return 5 * 60;
    }

    @Override
    public MessageChannelBinding2 getViewBinding() {
        return MessageChannelBinding2.inflate(getLayoutInflater());
    }
}
