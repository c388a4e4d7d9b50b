package com.jalvedex.video.chat;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;
import com.lib.hiyourtm.Vos.LiveVos;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;

import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import lib.video.app.data.remote.model.AnchorCategory;
import app.data.model.ChatMessage;
import app.data.model.Conversation;
import lib.video.app.data.remote.model.JoinApply;
import lib.video.app.data.remote.model.OnlineUser;
import app.data.model.RecordInfo;
import lib.video.app.data.remote.model.RoomAnchor;
import lib.video.app.data.remote.model.RoomItem;
import lib.video.app.databinding.ActivityLiveRoomBinding;
import lib.video.app.event.im.MessageHelper;
import app.chat.list.SelectableItem;
import app.ui.adapter.CountdownEvent;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.call.base.BaseCallActivity;
import app.session2.UserCache;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.picture.ImageEngine;
import app.image.ImageSizeHelper;
import app.badge.BadgeCount;
import app.ui.list.ConversationAdapter;
import lib.video.app.feature.live.room.component.OpenPageEvent;
import lib.video.app.feature.live.room.component.OpenPanelEvent;
import app.travel.game.TravelFragment;
import app.travel.game.TravelFragment2;
import app.popup.GiftFragment;
import app.util2.ConversationCache;
import app.util2.DateUtil;
import app.util2.KeyboardUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;
import xyz.doikki.videoplayer.player.VideoView;

public class LiveRoomActivity extends BaseCallActivity<ActivityLiveRoomBinding> implements GiphyDialogFragment.GifSelectionListener {

    public static int enterCount;
    public static AnchorCategory hotCategory = new AnchorCategory(0, "Hot", "1", "", 0, R.drawable.icon_anchor_category_fire);
    public static ArrayList<String> cachedUserIds = new ArrayList<>();
    public LottieAnimationView lottieView;
    public ProgressBar progressBar;
    public boolean mLiveRoomToInvite;
    public MessageHelper messageHelper;
    public String noticeText;
    public ChatMessage lastMessage;
    public int elapsedTime;
    public int callSeconds;
    public boolean connected;
    public int waitSeconds;
    public String channelKey;
    public VideoView countdownTimer;
    public int retryCount;
    public RoomAnchor roomAnchor;
    public boolean closed;
    public ConversationAdapter conversationAdapter;
    public RtmClient rtmClient;
    public RtmChannel mLiveRoomRtcChannel;
    public int boxSeconds;
    public int extraCount;
    public int extraSeconds;
    public int anchorTicks;
    public String roomTag;
    public int activeSeconds;
    public final String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    public String liveID = "";
    public final List<ChatMessage> coHostMsgList = new ArrayList<>();
    public String mLiveRoomUserListNextTimestamp = null;
    public Boolean followFlag;
    public boolean counting;
    /**
     * -1: muted without an end; -2 or 0: not muted; otherwise the end of the mute in seconds
     */
    public int muteUntil;
    public String sessionId;
    public ArrayList<OnlineUser> mLiveRoomOnlineUsers;
    public ArrayList<RoomItem> roomItems;
    public int loadPosition;
    public int countdownSeconds;
    public int connectingSeconds;
    public boolean eventsPaused;
    public List<JoinApply> mApplyToJoinList;
    public final VideoView.OnStateChangeListener countdownListener;
    public VideoView.OnStateChangeListener pendingListener;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.img_add:
                // Reads visibility before refreshInputState and switchInputMode run, so the panel
                // toggles from the state it had when tapped: GONE becomes VISIBLE and anything
                // else becomes GONE.
                boolean isShow = binding.morePanel.getVisibility() == View.GONE ? false : true;
                mLiveRoomToInvite = false;
                refreshInputState();
                switchInputMode(0);
                if (isShow) {
                    binding.morePanel.setVisibility(View.GONE);
                } else {
                    binding.morePanel.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_emoji:
                // Shows send while the input has text and the extra button when it is empty. Send
                // is made INVISIBLE rather than GONE, so it keeps its layout space.
                if (binding.messageInput.getText().toString().length() > 0) {
                    //切换发送按钮
                    binding.sendButton.setVisibility(View.VISIBLE);
                    binding.extraButton.setVisibility(View.GONE);
                } else {
                    binding.extraButton.setVisibility(View.VISIBLE);
                    binding.sendButton.setVisibility(View.INVISIBLE);
                }
                // With the emoji panel already open, a tap moves focus back to the input and opens
                // the keyboard after 100 ms. Otherwise it sets the invite flag and swaps the topic
                // panel for the emoji panel.
                if (binding.emojiPanel.getVisibility() == View.VISIBLE) {

                    binding.messageInput.setFocusable(true);
                    binding.messageInput.setFocusableInTouchMode(true);
                    binding.messageInput.requestFocus();
                    binding.messageInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtil.showSoftInput(binding.messageInput, 1);
                        }
                    }, 100);
                } else {
                    mLiveRoomToInvite = true;
                    binding.topicPanel.setVisibility(View.GONE);
                    binding.emojiPanel.setVisibility(View.VISIBLE);
                    refreshInputState();
                }
                // The list is scrolled only when there are messages, because index size - 1 would
                // be -1 on an empty list. The early return ends onClick at once.
                if (coHostMsgList.size() <= 0) {
                    return;
                }
                binding.messageList.smoothScrollToPosition(coHostMsgList.size() - 1);
                break;
            case R.id.img_gif:
                GiphyDialogFragment.Companion.newInstance().show(getSupportFragmentManager(), "giphy_dialog");
                break;
            case R.id.img_gift:
            case R.id.img_gift_switch:


                fetchMemberIds(new ResultCallback<ArrayList<String>>() {
                    @Override
                    public void onSuccess(ArrayList<String> list) {
                        // In live mode 2, the room owner's id goes first in the recipient list
                        // given to the gift screen. A failed member fetch opens nothing.
                        if (getLiveRoom(LiveRoomActivity.this) != null && getLiveMode(LiveRoomActivity.this) == 2) {
                            list.add(0, getLiveRoom(LiveRoomActivity.this).getUser_id());
                        }

                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("start_act_data_one", list);
                        PopupActivity.startForResultWithAnim(LiveRoomActivity.this, null, GiftFragment.class, bundle, 2048, 0, 0);

                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {

                    }
                });
                break;
            case R.id.img_picture:
                // The picker opens only when every permission in the array is granted; otherwise
                // they are requested with request code 100. Picked images come back on request
                // code 188.
                if (EasyPermissions.hasPermissions(this, permissions)) {
                    // Stores the current user id in "sp__user" before the picker opens, so it is
                    // there when the result returns.
                    VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit()
                            .putString("_pk_add_friend_user_id", DeviceRegistrar.getInstance().getUserId())
                            .apply();
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(ImageEngine.getInstance())
                            .isCompress(true)
                            .compressQuality(30)
                            .minimumCompressSize(100)//小于多少kb不压缩
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .forResult(188);
                    // Set after forResult, this changes the shared selection config only once the
                    // picker has been launched with it.
                    PictureSelectionConfig.getInstance().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    EasyPermissions.requestPermissions(this, "We need your permission of storage visit to compressing and sending the picture", 100, permissions);
                }
                break;
            case R.id.img_silence:
                // The button's activated state is the mute flag itself: toggling it and passing it
                // on keeps all remote audio muted or unmuted to match.
                binding.silenceButton.setActivated(!binding.silenceButton.isActivated());
                getRtcEngine().muteAllRemoteAudioStreams(binding.silenceButton.isActivated());
                break;
            case R.id.img_topic:
                if (binding.messageInput.getText().toString().length() > 0) {
                    binding.sendButton.setVisibility(View.VISIBLE);
                    binding.extraButton.setVisibility(View.GONE);
                } else {
                    binding.extraButton.setVisibility(View.VISIBLE);
                    binding.sendButton.setVisibility(View.INVISIBLE);
                }
                if (binding.topicPanel.getVisibility() == View.VISIBLE) {
                    binding.messageInput.setFocusable(true);
                    binding.messageInput.setFocusableInTouchMode(true);
                    binding.messageInput.requestFocus();
                    binding.messageInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtil.showSoftInput(binding.messageInput, 1);
                        }
                    }, 100);


                } else {
                    mLiveRoomToInvite = true;

                    binding.emojiPanel.setVisibility(View.GONE);
                    binding.topicPanel.setVisibility(View.VISIBLE);
                    refreshInputState();
                }
                if (coHostMsgList.size() <= 0) {
                    return;
                }
                binding.messageList.smoothScrollToPosition(coHostMsgList.size() - 1);
                break;
            default:
                break;
        }

    }

    public void onClickFinish(View view) {
        finish();
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        super.onConnectionStateChanged(state, reason);
        // Reason 3 ends the call: the call and wait counters, the timers and the session id are
        // all cleared before the views are reset. The UI work is posted to the UI thread because
        // this callback can arrive on another thread.
        if (reason == 3) {
            connected = false;
            callSeconds = 0;
            waitSeconds = 0;
            resetTimers();
            sessionId = "";
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    binding.silenceButton.setVisibility(View.GONE);
                    binding.callInfoBar.setVisibility(View.GONE);
                    binding.callControls.setVisibility(View.GONE);
                    binding.callTimeText.setText("00:00");

                    binding.remoteVideoContainer.removeAllViews();
                    LiveRoomActivity activity = LiveRoomActivity.this;
                    // After the remote video is removed, playback seeks back to the loading
                    // position so the room goes on showing a stream.
                    seekTo(activity, getLoadingCount(activity));
                }
            });

        }
    }

    /**
     * Runs on the main thread once per CountdownEvent. Each call moves the per-second counters
     * forward by one, so their values are in ticks, not wall time. Nothing here runs while
     * eventsPaused is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountEvent(CountdownEvent count) {
        if (eventsPaused) {
            return;
        }
        if (roomAnchor != null) {
            anchorTicks++;
            // The user is loaded again on each tick while an anchor is set. The labels are updated
            // in the callback, so they can trail the counters by one load, and a failed load
            // leaves them as they were.
            UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                @Override
                public void onSuccess(User loginUser) {
                    // A user with fewer than 10 diamonds gets the free-time labels even while
                    // playing. The watch count is raised only when the room is ready and the
                    // stored count is not -1, so -1 never changes here.
                    if (loginUser.getDiamond() < 10) {
                        if (isReady(LiveRoomActivity.this)) {
                            int  _pk_limit = UserCache.getInstance().getWatchCount(getLiveRoom(LiveRoomActivity.this).getRoom_id());
                            if (_pk_limit != -1) {
                                UserCache.getInstance().saveUserLimit(getLiveRoom(LiveRoomActivity.this).getRoom_id(),
                                        _pk_limit + 1);
                            }
                        }
                        binding
                                .timeLabel
                                .setText(Html.fromHtml(String.format(Locale.US,
                                        "Free: <span style=\"color:#FFE42B\">%s</span>",
                                        getRemainingTimeText(LiveRoomActivity.this))));
                        binding
                                .freeBadge
                                .setVisibility(View.VISIBLE);
                        binding
                                .experienceText
                                .setText(
                                        Html.fromHtml(String.format(
                                                Locale.US,
                                                LiveRoomActivity.this.getResources().getString(R.string.__s_experience_time_is__span_style___color__ff1e27____s__span__for_free_),
                                                LiveRoomActivity.this.getTotalTime() / 60,
                                                getRemainingTimeText(LiveRoomActivity.this))));
                    } else if (isPlaying(LiveRoomActivity.this)) {
                        // A price of 0 uses the label built from the user alone; any other price
                        // is passed in to build the end-time label.
                        if (LiveRoomActivity.this.getPrice() == 0) {
                            binding
                                    .timeLabel
                                    .setText(Html.fromHtml(String.format(Locale.US,
                                            "End: <span style=\"color:#FFE42B\">%s</span>",
                                            buildTimeLabel(LiveRoomActivity.this, loginUser))));
                        } else {
                            binding
                                    .timeLabel
                                    .setText(Html.fromHtml(String.format(Locale.US,
                                            "End: <span style=\"color:#FFE42B\">%s</span>",
                                            buildUserLabel(LiveRoomActivity.this, loginUser, LiveRoomActivity.this.getPrice()))));
                        }
                    } else {
                        if (isReady(LiveRoomActivity.this)) {
                            int  _pk_limit = UserCache.getInstance().getWatchCount(getLiveRoom(LiveRoomActivity.this).getRoom_id());
                            if (_pk_limit != -1) {
                                UserCache.getInstance().saveUserLimit(getLiveRoom(LiveRoomActivity.this).getRoom_id(),
                                        _pk_limit + 1);
                            }
                        }
                        binding
                                .timeLabel
                                .setText(Html.fromHtml(String.format(Locale.US,
                                        "Free: <span style=\"color:#FFE42B\">%s</span>",
                                        getRemainingTimeText(LiveRoomActivity.this))));
                        binding
                                .freeBadge
                                .setVisibility(View.VISIBLE);
                        binding
                                .experienceText
                                .setText(
                                        Html.fromHtml(String.format(
                                                Locale.US,
                                                LiveRoomActivity.this.getResources().getString(R.string.__s_experience_time_is__span_style___color__ff1e27____s__span__for_free_),
                                                LiveRoomActivity.this.getTotalTime() / 60,
                                                getRemainingTimeText(LiveRoomActivity.this))));
                    }
                }

                @Override
                public void onFailure(ApiError apiError) {
                }
            });
        }

        // The box image shows only while a current user exists with fewer than 50 diamonds and
        // getIs_sh() equal to 2; otherwise it is hidden on every tick.
        if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser()
                .getDiamond() < 50 && UserManager.getInstance().getCurrentUser().getIs_sh() == 2) {

            binding.boxImage.setVisibility(View.VISIBLE);
            // boxSeconds stops at 60, so the saturation factor grows from 1/60 up to 1.0 and the
            // resource is decoded again only during that first minute. With boxSeconds 30 the
            // factor is 0.5.
            if (boxSeconds < 60) {
                boxSeconds = boxSeconds + 1;
                // Divides by 60.0 rather than 60 to keep the fraction; integer division would give
                // 0 for every tick before the sixtieth.
                float green = (float) (boxSeconds / 60.0);
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_bottom_box2);
                Bitmap image = adjustSaturation(bm, green);
                binding.boxImage.setImageBitmap(image);
            }
        } else {
            binding.boxImage.setVisibility(View.GONE);
        }


        // elapsedTime counts only after it has been set above 0; at 0 it stays stopped.
        if (elapsedTime > 0) {
            elapsedTime++;
            setTime(elapsedTime);
        }
        if (counting) {
            activeSeconds += 1;
        }
        // Connected time is shown as mm:ss, e.g. 125 seconds gives "02:05". Minutes are not capped
        // at 59, so 3600 seconds gives "60:00".
        if (connected) {
            callSeconds += 1;
            binding.callTimeText.setText(String.format(Locale.US, "%02d:%02d", callSeconds / 60, callSeconds % 60));
        } else {
            // While not connected the countdown drops by one per tick. It reaches exactly 0 only
            // once per cycle, so seekToPosition runs once, and the value then keeps falling below
            // 0 while connectingSeconds counts up.
            countdownSeconds = countdownSeconds - 1;
            if (countdownSeconds == 0) {
                seekToPosition(loadPosition);
            }
            // Zero or below means the countdown has run out and the room is still connecting;
            // every countdown label shows the connecting text until a connection or the one-minute
            // reset below.
            if (countdownSeconds <= 0) {
                connectingSeconds = connectingSeconds + 1;
                binding.countdownText.setText(R.string.connecting___);
                binding.secondCountdownText.setText(R.string.connecting___);
                binding.thirdCountdownText.setText(R.string.connecting___);
            } else {
                connectingSeconds = 0;
                binding.countdownText.setText(String.format(Locale.US, "%ds", countdownSeconds));
                binding.secondCountdownText.setText(String.format(Locale.US, "%ds", countdownSeconds));
                binding.thirdCountdownText.setText(String.format(Locale.US, "%ds", countdownSeconds));
            }
            // Still connecting after a minute: show the loading views again and move on by three
            if (connectingSeconds > 60) {
                connectingSeconds = 0;
                binding.loadingLayout.setVisibility(View.VISIBLE);
                binding.loadingAnimation.playAnimation();
                binding.secondLoadingLayout.setVisibility(View.VISIBLE);
                binding.secondLoadingAnimation.playAnimation();
                binding.thirdLoadingLayout.setVisibility(View.VISIBLE);
                binding.thirdLoadingAnimation.playAnimation();
                binding.previewImage.setImageDrawable(null);
                binding.secondPreviewImage.setImageDrawable(null);
                binding.remoteVideoContainer.removeAllViews();
                // Skips ahead three positions and restarts the countdown at 120, so the next
                // seekToPosition fires about two minutes later, when the countdown reaches 0
                // again.
                loadPosition += 3;
                countdownSeconds = 120;
            }
            waitSeconds += 1;
            binding.waitTimeText.setText(String.format(Locale.US, "%02d:%02d", waitSeconds / 60, waitSeconds % 60));
        }

        // Reads muteUntil by its sentinels: -1 always shows the notice with no countdown; -2 or 0
        // hides it; any other value hides it once the current second reaches it. Checking -1 first
        // keeps it from matching the "<= now" test, since -1 is always in the past.
        if (muteUntil != -1 && (muteUntil == -2 || muteUntil == 0 || muteUntil <= DateUtil.currentSeconds())) {
            binding.muteNotice.setVisibility(View.GONE);
        } else {
            if (muteUntil == -1) {
                binding.muteNotice.setVisibility(View.VISIBLE);
            } else {
                binding.muteNotice.setVisibility(View.VISIBLE);
                // Remaining mute is muteUntil minus now in seconds, e.g. muteUntil 1000 at now 970
                // shows 30. The "<=" test above keeps this value at 1 or more.
                binding.muteNoticeText.setText(Html.fromHtml(String.format(Locale.US, getResources().getString(R.string._your_rights_to_message_in_channel_need__span_style___color__df2548____ds__span__later__), muteUntil - DateUtil.currentSeconds())));
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册EventBus订阅
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Leaves the channel before unregistering, so events can still arrive until the
        // subscription is removed.
        super.onDestroy();
        leaveChannel();
        // 取消EventBus订阅
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onG2Event(OpenPageEvent event) {
        if (isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("start_act_data_one", true);
        PopupActivity.startWithAnim(this, null, TravelFragment2.class, bundle, 0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGEvent(OpenPanelEvent event) {
        if (isFinishing()) {
            return;
        }
        // Adds the panel fragment into ll_fragment with bottom slide animations and commits it; a
        // finishing activity skips this, as it does for the page event above.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(4097);
        transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
        TravelFragment travelFragment = new TravelFragment();
        transaction.add(R.id.ll_fragment, travelFragment);
        transaction.show(travelFragment);
        transaction.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalFollowEvent(BadgeCount event) {
        if (roomAnchor != null) {
            if (event.getName().equals(roomAnchor.getUser_id())) {
                // Only changes the follow state when it differs from the button for this anchor.
                // The count text changes only when the count is above zero, so a zero count keeps
                // the old text.
                if (event.isEnabled() != binding.followButton.isActivated()) {
                    binding.followButton.setActivated(event.isEnabled());
                    if (event.getCount() > 0) {
                        binding.followCountText.setText(event.formatCount());
                    }
                }
            }
        }
    }

    @Override
    public void onLiveEnd(LiveVos liveServer) {
        super.onLiveEnd(liveServer);
        // Any non-zero code shows the pay prompt, posted through the application rather than run
        // inside this callback.
        if (liveServer.getCode() != 0) {
            VideoApplication.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    LiveRoomActivity.this.showPayPrompt();
                }
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectableItem event) {

        if (eventsPaused) {
            return;
        }
        // Ignores events without a title, with no cached conversation, or for a group
        // conversation; only one-to-one chats update the avatar and unread badge.
        if (event.getTitle() == null) {
            return;
        }

        Conversation conversation = ConversationCache.findConversation(event.getTitle());
        if (conversation == null || conversation.isGroup) {
            return;
        }
        UserManager.getInstance().getProfile(conversation.getAccountOther(), new ResultCallback2<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo data) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.color.c_bg_8);
                Glide.with(VideoApplication.getAppContext())
                        .load(data.getUser_info().getAvatar() + ImageSizeHelper
                                .getSizeSuffix(100, 100))
                        .apply(options)
                        .into(binding.messageAvatar);

                // The unread badge always gets the count as text but is shown only when the count
                // is above zero; INVISIBLE keeps its space in the layout.
                binding.unreadCountText.setText("" + ConversationCache.getPrivateUnreadCount());
                if (ConversationCache.getPrivateUnreadCount() > 0) {
                    binding.unreadCountText.setVisibility(View.VISIBLE);
                } else {
                    binding.unreadCountText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
            }
        });

    }
}
