/*
 * Runs one live room screen: the anchor's m3u8 stream plays in bottomSheet, group chat goes over
 * an RTM channel named by channelId, and avatar previews from videoList rotate while no remote RTC
 * user is connected. initView builds the channel list and calls initView2, which reads the intent
 * extras and joins the RTM channel. initData loads the user, gifts and previews and logs into RTC
 * when the room is live. Outgoing messages go into messages and chatAdapter before sendRtmMessage
 * sends them. onCountEvent, run each tick, drives free-time accounting, the preview countdown and
 * the mute banner.
 */
package com.jalvedex.video.chat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.czt.mp3recorder.MP3Recorder;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.google.gson.Gson;
import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.main.ui.invite.activity.InviteActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.profile.MessageSettingActivity;
import com.jalvedex.video.ui.main.online.OnlineFeedActivity;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.jalvedex.video.wallet.SmoothScrollLinearLayoutManager;
import com.jalvedex.video.web.WebViewActivity;
import com.lib.hiyourtm.Vos.LiveVos;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureConfig;
import com.rishabhharit.roundedimageview.RoundedImageView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.attribution.EventReporter;
import app.badge.BadgeCount;
import app.call.base.BaseCallActivity;
import app.call.launcher.CallLauncher;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.chat.list.ActionListAdapter;
import app.chat.list.EmojiAdapter;
import app.chat.list.SelectableItem;
import app.chat.list.TextSelectedEvent;
import app.chat.list.UserInfoEvent;
import app.config.ConfigManager;
import app.data.model.AppConfig;
import app.data.model.CallQuota;
import app.data.model.ChannelInfo2;
import app.data.model.ChannelInfo3;
import app.data.model.ChannelInfo;
import app.data.model.ChatMessage2;
import app.data.model.ChatMessage;
import app.data.model.Conversation;
import app.data.model.Friend;
import app.data.model.GameWinInfo;
import app.data.model.GiftInfo;
import app.data.model.GiftSendStatus;
import app.data.model.MediaFile;
import app.data.model.MenuEntry;
import app.data.model.MuteInfo;
import app.data.model.PaidMedia;
import app.data.model.RecordInfo;
import app.data.model.RtcRtmManager;
import app.data.model.RtcToken;
import app.data.model.TabItem;
import app.data.model.UserProfile2;
import app.data.model.UserProfile;
import app.friends.ui.SimpleTextWatcher;
import app.image.ImageSizeHelper;
import app.net.RequestUtils;
import app.picture.ImageEngine;
import app.popup.CheckInFragment;
import app.popup.CountdownRechargeDialog;
import app.popup.EmailDialog;
import app.popup.GiftAdapter;
import app.popup.GiftFragment;
import app.popup.HomeFragment;
import app.popup.ShowGiftDialog;
import app.preload.PagerPreloader;
import app.session.DeviceRegistrar;
import app.session.RoomInfoCache;
import app.session.UserManager;
import app.session2.UserCache;
import app.travel.game.TravelFragment2;
import app.travel.game.TravelFragment;
import app.travel.game.TravelResourceManager;
import app.ui.adapter.CountdownEvent;
import app.ui.binding.MessageChannelBinding2;
import app.ui.list.ChannelSummary;
import app.ui.list.CountdownFragment;
import app.ui.list.ModelTipEvent;
import app.ui.list.FansAdapter;
import app.ui.list.IndexHolder;
import app.ui.list.TipItemSentEvent;
import app.ui.list.LiveListFragment;
import app.ui.list.MessageAdapter;
import app.ui.list.MessageChannelAdapter;
import app.ui.list.ModelShowFragment;
import app.ui.list.PeerMessageFragment;
import app.ui.list.TipMenuHiddenEvent;
import app.ui.list.RewardFragment;
import app.ui.list.RoomDataManager;
import app.ui.list.RoomDetailActivity;
import app.ui.list.TipMenuFragment;
import app.ui.list.UserProfileFragment;
import app.util.ScreenUtil;
import app.util2.ConversationCache;
import app.util2.DateUtil;
import app.util2.KeyboardUtil;
import app.util2.RtmImageUtil;
import app.util2.ToastUtil;
import app.util2.VideoUtils;
import app.widget.keyboard.KeyboardHelper;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.cocos2dx.javascript.AppActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.TextureRenderViewFactory;

/**
 * Binds to MessageChannelBinding2 through getViewBinding, so binding always holds that type. The
 * static accessors below return the plain ViewBinding type, which is why the nested callbacks cast
 * their results back before touching views. GIF picks from the Giphy dialog come back through
 * onGifSelected and onDismissed, and search terms through didSearchTerm, whose body is empty.
 */
public class LiveRoomActivity extends BaseCallActivity<MessageChannelBinding2>
        implements GiphyDialogFragment.GifSelectionListener, KeyboardHelper.KeyboardCallback {

    /**
     * Log tag for the state changes of the live stream player reported by listener.
     */
    private static final String TAG = "msm3u8\uff1a";

    /**
     * Static, so it outlives this activity. It is the index into the anchor list that
     * jumpToLiveAnchor reads through getCategoryIndex, and each room switch starts a new instance
     * that goes on using the same value. initView2 resets it to 0 when the category tab in the
     * intent differs from the stored one.
     */
    public static int unreadCount;
    /**
     * Static record of the category tab last seen. initView2 compares it with the tab passed in
     * the intent; when it is null or they differ, the new tab is stored and the anchor index
     * restarts at 0.
     */
    public static TabItem defaultCategory = new TabItem(0, "Hot", "1", "", 0, com.jalvedex.video.R.drawable.icon_anchor_category_fire);
    /**
     * Static list of channel names (targetName) for which this process has already sent the
     * greeting, so reopening the same room later sends no second greeting.
     */
    public static List<String> joinedUsers = new ArrayList<>();
    /**
     * Static list filled by initCategoryTitles with one string per code point in emojiCodePoints.
     * The emoji grid adapter shows it, and the emoji click handler reads the tapped string from it
     * by position.
     */
    public static ArrayList<String> categoryTitles = new ArrayList<>();
    /**
     * Each value lies above U+FFFF, so codePointToString turns it into a surrogate pair of two
     * chars. There are 48 entries, shown six per row in rcEmoji.
     */
    public static int[] emojiCodePoints = {
            0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A,
            0x1F60B, 0x1F60C, 0x1F60D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F613, 0x1F614,
            0x1F616, 0x1F618, 0x1F61A, 0x1F61C, 0x1F61D, 0x1F61E, 0x1F620, 0x1F621,
            0x1F622, 0x1F623, 0x1F624, 0x1F625, 0x1F628, 0x1F629, 0x1F62A, 0x1F62B,
            0x1F62D, 0x1F630, 0x1F631, 0x1F632, 0x1F633, 0x1F634, 0x1F635, 0x1F637,
            0x1F638, 0x1F639, 0x1F63A, 0x1F63B, 0x1F63C, 0x1F63D, 0x1F63E, 0x1F63F
    };

    public VideoView previewPlayer;
    public String chatText;
    /**
     * Point at the animation and progress views of the voice message row now playing. onVoicePlay
     * stops the previous pair and swaps in the tapped row's pair, and audioListener drives
     * whichever pair is current.
     */
    public LottieAnimationView loadingAnimation;
    public ProgressBar progressBar;
    /**
     * When true, animateInputContainer returns before touching any view, so the input area cannot
     * be raised.
     */
    public boolean inputLocked;
    public boolean following;
    /**
     * Ticks counted while a remote RTC user is connected, shown as mm:ss in tvOnlineNumber.
     * onUserJoined, onUserOffline and the reason 3 connection change each reset it to 0.
     */
    public int connectedSeconds;
    public ProgressDialog loadingDialog;
    /**
     * Holds the "messagecontent" extra. When it is non-empty, initData sends it as this user's
     * first chat line once the server reply says the user is not muted.
     */
    public String channelName;
    /**
     * Holds the "roomName" extra; it becomes the title in navTitle and the ROOMNAME extra of the
     * room detail screen.
     */
    public String coverUrl;
    /**
     * Current user id, empty until initView2 reads it from DeviceRegistrar. Outgoing messages
     * carry it as sourceUserId, and getStatusText returns it.
     */
    public String currentUserId = "";
    public String anchorId;
    /**
     * The anchor passed as the "anchor" extra. Null means a room without an anchor; most of the
     * stream, follow, gift and paywall code then returns early or takes another branch.
     */
    public UserProfile anchorInfo;
    public long enterTime;
    public int onlineCount;
    /**
     * Page number for the next loadUserVideos request; a refresh or an empty page sets it back to
     * 1, and each non-empty page adds one.
     */
    public int bufferedCount;
    /**
     * True from onUserJoined until onUserOffline or a reason 3 connection change. While it is true
     * the preview rotation stops, seekToPosition returns at once and onCountEvent runs the call
     * timer instead of the countdown.
     */
    public boolean connected;
    public int seatCount;
    public String lastMessageId;
    public VideoView videoPlayer;
    public int callDuration;
    /**
     * Shows giftList in rcChannelList; a click turns the entry's channel id into an action number
     * for dispatchWidgetAction.
     */
    public MessageChannelAdapter channelAdapter;
    public int selectedGiftIndex;
    public UserProfile liveRoom;
    public SmoothScrollLinearLayoutManager smoothLayoutManager;
    public LinearLayoutManager layoutManager;
    public boolean inputAnimating;
    public GiftInfo giftInfo;
    public FansAdapter fansAdapter;
    public RtmClient rtmClient;
    public RtmChannel rtmChannel;
    public RtcRtmManager rtcRtmManager;
    public int giftComboCount;
    /**
     * Adapter over messages. Every append to messages in this class is followed by a notify on
     * this adapter with the new last index, so the list and adapter stay in step.
     */
    public MessageAdapter chatAdapter;
    /**
     * Largest keyboard gap seen by the layout listener. It only grows, and resetInputLayout
     * receives it whenever a smaller gap is measured.
     */
    public int keyboardHeight;
    public boolean paused;
    /**
     * The last keyboard gap in pixels, written on every layout pass through setInputOffset.
     */
    public int inputOffset;
    public int screenHeight;
    public String pendingTitle;
    public TabItem currentCategory;
    public int micIndex;
    /**
     * Entries of the plus-button grid in rcPanel. Photo is added in initView2 at once; Complaint
     * and Call are appended later, and only for users with is_sh 2.
     */
    public final ArrayList<MenuEntry> giftItems = new ArrayList<>();
    /**
     * Microphone and storage permissions checked before recording a voice message and before
     * opening the picture picker; any missing one triggers a request with code 100.
     */
    public final String[] requiredPermissions = {"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Read through getUserIds: the user ids that have already had a VIP join notice in this room,
     * so each such user is announced once per activity.
     */
    public ArrayList<String> pendingPermissions = new ArrayList<>();
    /**
     * Holds the "start_act_data_one" extra. jumpToLiveAnchor uses it as the name of a request
     * parameter paired with the tab id, and passes it on to the next room.
     */
    public String lastMessage = "";
    public final List<UserProfile> matchedProfiles = new ArrayList<>();
    /**
     * Recorder for the current hold-to-record gesture, created on ACTION_DOWN. It stays null until
     * the first press, which is why the UP and MOVE branches check it before use.
     */
    public MP3Recorder glideRequests = null;
    /**
     * File name of the current recording, the current millis plus ".mp3", inside getFilesDir; the
     * UP branch builds the same path again to delete or upload it.
     */
    public String avatarUrl = null;
    /**
     * During a recording, TRUE means the finger was last at or above the top edge of the record
     * button, so releasing discards the clip. The MOVE branch sets it, and it starts as FALSE.
     */
    public Boolean followState;
    public boolean isLoading;
    /**
     * Number of new messages not yet seen, shown in tvMoreMessage. Reaching the bottom of the list
     * or tapping the hint sets it back to 0.
     */
    public int likeCount;
    /**
     * Time of the last touch event of any kind; releasePlayer counts a message as unseen instead
     * of scrolling when it arrives within 1000 ms of a touch.
     */
    public long lastHeartbeat;
    /**
     * Set to the targetName extra in initView2. It names the RTM channel, keys the conversation
     * cache and is what getRoomTitle returns.
     */
    public String channelId;
    /**
     * Starts at 1; updateCountdownText shows it times seven.
     */
    public int currentPage;
    public int userRole;
    public String accountName;
    /**
     * True while a loadUserVideos request is in flight, so seekToPosition does not start a second
     * load for the same page.
     */
    public Boolean endReached;
    /**
     * Entries of the side channel list, rebuilt by showUserProfile; each carries an icon and a
     * channel id of 0 or below.
     */
    public ArrayList<ChannelInfo3> giftList;
    /**
     * Preview profiles paged in by loadUserVideos. seekToPosition shows the entry at an offset and
     * the next two, and the feed screens get three of them starting at anchorOffset.
     */
    public ArrayList<UserProfile2> videoList;
    /**
     * Index into videoList of the preview being shown. It grows by 1 when the live stream
     * completes in a room without an anchor, and by 3 after a minute of connecting with no one
     * joining.
     */
    public int retryCount;
    /**
     * Ticks left before seekToPosition runs while nobody is connected. It starts at 120 and goes
     * back to 120 through clearState and after each rotation.
     */
    public int countdownTicks;
    public int idleCount;
    /**
     * True between onStop and the next onStart; onCountEvent and the topic and message event
     * handlers return early while it is set.
     */
    public boolean destroyed;
    public boolean isAutoPlay;
    /**
     * Backs chatAdapter and is shared with it. Code that appends must notify chatAdapter with
     * messages.size() - 1, or the adapter and list drift apart.
     */
    public List<ChatMessage> messages;
    /**
     * Friends of the anchor shown in rcFans; each loadFriends call adds at most four.
     */
    public ArrayList<Friend> giftList2;
    /**
     * State listener for mediaPlayer, the voice message player. It is final, so the constructor
     * must build it; initMediaPlayer attaches it later.
     */
    public final VideoView.OnStateChangeListener audioListener;
    /**
     * State listener for bottomSheet, the live stream player; initBottomSheet attaches it.
     */
    public VideoView.OnStateChangeListener listener;

    public ProgressBar loadingProgress;
    /**
     * Holds the "channelID" extra and is passed on as CHANNEL_ID to the room detail screen.
     */
    public String anchorName;
    public UserProfile2 roomInfo;
    public int bootCounter;
    /**
     * countEventCount counts ticks in a room with an anchor and is subtracted from the paid
     * seconds in buildUserLabel. boxProgressSeconds is the online reward progress that setTime
     * shows; onCountEvent only advances it while it is above 0.
     */
    public int countEventCount, boxProgressSeconds;
    public ChatMessage chatMessage;
    /**
     * Whole minutes the current diamonds buy at the anchor's price, set in initData by integer
     * division.
     */
    public int diamondBalance;
    public final List<UserProfile2> roomList = new ArrayList<>();
    public MP3Recorder controller = null;
    public String extraText = null;
    public Boolean firstLoad;
    public int tickCount;
    public String roomTitle;
    public int pendingCount;
    public int selectedIndex;
    public Boolean liked;
    /**
     * Gift catalogue shown in rcGift through chatHelper; loadGiftList adds to it.
     */
    public ArrayList<GiftInfo> giftItems2;
    public int selectedTab;
    public boolean isJoined;
    public boolean isPaused;
    public ArrayList<TabItem> tabItems;
    /**
     * The category tab from the "start_act_data_two" extra; jumpToLiveAnchor asks the server for
     * the anchors of this tab.
     */
    public TabItem messageSender;
    public String roomId;
    /**
     * Set when the emoji or topic panel opens. resetInputLayout then skips one call and clears it,
     * so the keyboard closing for the panel does not also collapse the input area that the panel
     * needs.
     */
    public boolean isLoading2;
    /**
     * Player for voice messages; playPreview releases it and loads chatKey each time.
     */
    public VideoView mediaPlayer;
    public ProgressBar progressBar2;
    public ChatMessage pendingMessage;
    /**
     * URL of the voice message to play, taken from the tapped message's resource.
     */
    public String chatKey;
    public EmojiAdapter chatBinder;
    /**
     * Holds the "channelName" extra and is passed on as CHANNEL_NAME to the room detail screen.
     */
    public String channelId2;
    /**
     * lastTime of the cached conversation, handed to MessageAdapter when it is built.
     */
    public long lastRequestTime;
    public VideoView voicePlayer;
    /**
     * Ticks spent waiting while nobody is connected, shown as mm:ss in tvWaitTime and reset on
     * every join or leave.
     */
    public int pendingOffset;
    /**
     * Layout manager of messageList, vertical with a speed scale of -0.5.
     */
    public SmoothScrollLinearLayoutManager giftPanel;
    /**
     * Core service taken from the application in initView2; rtmClient comes from it.
     */
    public RtcRtmManager commentAdapter;
    /**
     * Adapter of rcGift over giftItems2. It is only created when the room has an anchor, so
     * loadGiftList returns early without one.
     */
    public GiftAdapter chatHelper;
    public int offSet;
    public int bufferedCount2;
    /**
     * Offset last shown by seekToPosition; the feed screens build their three-profile list
     * starting here.
     */
    public int anchorOffset;
    public int lastX;
    public int lastY;
    /**
     * Time the message list last settled while not at its bottom. Incoming channel messages within
     * 1000 ms of it are counted on the badge instead of scrolled to.
     */
    public long startTime;
    public int currentTab;
    public String videoUrl;
    public ArrayList<AppConfig> configList;
    public int layoutHeight;
    public int seconds;
    /**
     * Length of the voice message in whole seconds, at least 1.
     */
    public int seekPosition;
    /**
     * True while the recorder is running.
     */
    public boolean isLoading3;
    public boolean loadFinished;
    public int status;
    public String targetName;
    public ChatMessage lastChatMessage;
    /**
     * Player for the anchor's live stream. startVideoPlayback attaches it to remotePreviewLayout,
     * and showPayPrompt and finish release it.
     */
    public VideoView bottomSheet;
    /**
     * 0 until showUserProfile runs, then 2 for users with is_sh 2 and 1 for all others. Mode 1
     * stops startVideoPlayback, and the more menu, fan avatar, peer chat target and gift
     * recipients depend on mode 2.
     */
    public int channelMode;
    public boolean chatMode;
    public final String[] BASIC_PERMISSIONS = {"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    public MP3Recorder dialog = null;
    public boolean isPlaying;
    public ArrayList<GiftInfo> gifts;
    public int callType;
    /**
     * Message the user is replying to. Text, voice and picture messages carry it as
     * quoteMessageBean, and sendRtmMessage clears it after each send.
     */
    public ChatMessage quotedMessage;
    public RtcRtmManager rtmManager;
    /**
     * When true, the next onStart leaves the live player paused. onStart sets it back to false at
     * its end, so it covers a single start.
     */
    public boolean skipResume;
    public int refreshCounter;
    public int roomType;
    public EmojiAdapter emojiAdapter;
    public ModelShowFragment modelShowFragment;
    /**
     * Ticks toward the box reward, capped at 60. It sets the saturation of the box icon and
     * chooses between the reward and countdown popups when the box is tapped.
     */
    public int boxSeconds;
    public int viewerCount;
    public int giftCount;
    public ChannelInfo channelInfo;
    public MP3Recorder helper = null;
    public Boolean isFollowed;
    public int anchorTotal;
    public boolean isReleased;
    public boolean initialized;
    /**
     * While true, activeSeconds grows by one per tick.
     */
    public boolean counting;
    public int activeSeconds;
    /**
     * Ticks since the countdown reached 0; once it passes 60 the previews move on by three.
     */
    public int connectingSeconds;
    /**
     * -1: muted without an end; -2 or 0: not muted; otherwise the end of the mute in seconds
     */
    public int muteUntil;

    /**
     * Sets the starting values and builds both player listeners here; audioListener is final and
     * must be assigned in the constructor, and initMediaPlayer and initBottomSheet attach the two
     * listeners later.
     */
    public LiveRoomActivity() {
        followState = Boolean.FALSE;
        isLoading = false;
        likeCount = 0;
        lastHeartbeat = 0L;
        channelId = "";
        currentPage = 1;
        userRole = -2;
        accountName = "";
        endReached = Boolean.FALSE;
        giftList = new ArrayList<>();
        videoList = new ArrayList<>();
        retryCount = 0;
        countdownTicks = 120;
        idleCount = 60;
        destroyed = false;
        isAutoPlay = true;
        messages = new ArrayList<>();
        giftList2 = new ArrayList<>();
        giftItems2 = new ArrayList<>();

        // Drives the animation and progress views of the voice message row. The state numbers
        // follow those logged by listener: 2 is prepared and 5 is playback completed.
        audioListener = new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int state) {
                if (state == 2) {
                    progressBar.setVisibility(View.GONE);
                    loadingAnimation.playAnimation();
                } else if (state == 5) {
                    // Clearing the adapter's selected position on completion marks no voice row as
                    // playing.
                    LiveRoomActivity.getChatController(LiveRoomActivity.this).selectedPosition = -1;
                    loadingAnimation.pauseAnimation();
                }
            }
        };
        // Maps live player states to the overlay views. Each case logs its state name, so -1 is
        // error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 6 buffering
        // and 7 buffered.
        listener = new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int state) {
                switch (state) {
                    // On error in a room with an anchor, the failure is reported, the paid session
                    // ends, the fail view and call button replace the game button, and playback is
                    // retried after 30 seconds.
                    case -1 -> {
                        if (getLiveRoom(LiveRoomActivity.this) != null) {
                            EventReporter.getInstance().logEvent("m3u8_error_", getLiveRoom(LiveRoomActivity.this).getM3u8(), null);
                            endLive();
                            ((MessageChannelBinding2) errorConnectBinding(LiveRoomActivity.this)).flConnect0.setVisibility(View.INVISIBLE);
                            ((MessageChannelBinding2) errorAnimationBinding(LiveRoomActivity.this)).connectingAnimation0.cancelAnimation();
                            ((MessageChannelBinding2) errorFailBinding(LiveRoomActivity.this)).flFail.setVisibility(View.VISIBLE);
                            ((MessageChannelBinding2) errorPhoneBinding(LiveRoomActivity.this)).hallPhoneView.setVisibility(View.VISIBLE);
                            ((MessageChannelBinding2) errorGameBinding(LiveRoomActivity.this)).hallGameView.setVisibility(View.GONE);
                            ((MessageChannelBinding2) errorRetryBinding(LiveRoomActivity.this)).flFail.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The retry does nothing if the screen is finishing or a
                                    // remote user has connected during those 30 seconds.
                                    if (LiveRoomActivity.this.isFinishing() || LiveRoomActivity.this.connected) return;
                                    LiveRoomActivity.callResumeCharging(LiveRoomActivity.this);
                                }
                            }, 30_000);
                        }
                        Log.v(TAG, "STATE_ERROR");
                    }
                    case 0 -> Log.v(TAG, "STATE_IDLE");
                    // Preparing hides the fail view and starts the connecting animation, which the
                    // playing and buffered states stop again.
                    case 1 -> {
                        ((MessageChannelBinding2) preparingFailBinding(LiveRoomActivity.this)).flFail.setVisibility(View.GONE);
                        ((MessageChannelBinding2) preparingConnectBinding(LiveRoomActivity.this)).flConnect0.setVisibility(View.VISIBLE);
                        ((MessageChannelBinding2) preparingAnimationBinding(LiveRoomActivity.this)).connectingAnimation0.playAnimation();
                        Log.v(TAG, "STATE_PREPARING");
                    }
                    // Prepared swaps the call button for the game button and reports a successful
                    // start to the server.
                    case 2 -> {
                        Log.v(TAG, "STATE_PREPARED");
                        ((MessageChannelBinding2) preparedFailBinding(LiveRoomActivity.this)).flFail.setVisibility(View.GONE);
                        ((MessageChannelBinding2) preparedGameBinding(LiveRoomActivity.this)).hallGameView.setVisibility(View.VISIBLE);
                        ((MessageChannelBinding2) preparedPhoneBinding(LiveRoomActivity.this)).hallPhoneView.setVisibility(View.GONE);
                        reportLiveStart();
                        EventReporter.getInstance().logEvent("m3u8_suc_", getLiveRoom(LiveRoomActivity.this).getM3u8(), null);
                    }
                    case 3 -> {
                        ((MessageChannelBinding2) playingConnectBinding(LiveRoomActivity.this)).flConnect0.setVisibility(View.INVISIBLE);
                        ((MessageChannelBinding2) playingAnimationBinding(LiveRoomActivity.this)).connectingAnimation0.cancelAnimation();
                        Log.v(TAG, "STATE_PLAYING");
                    }
                    case 4 -> Log.v(TAG, "STATE_PAUSED");
                    // Completion of a live stream with an anchor is handled like an error, without
                    // the error event. Without an anchor the finished stream is a preview: its
                    // player is released and the next preview index is chosen.
                    case 5 -> {
                        Log.v(TAG, "STATE_PLAYBACK_COMPLETED");
                        if (getLiveRoom(LiveRoomActivity.this) != null) {
                            endLive();
                            ((MessageChannelBinding2) completedConnectBinding(LiveRoomActivity.this)).flConnect0.setVisibility(View.INVISIBLE);
                            ((MessageChannelBinding2) completedAnimationBinding(LiveRoomActivity.this)).connectingAnimation0.cancelAnimation();
                            ((MessageChannelBinding2) completedFailBinding(LiveRoomActivity.this)).flFail.setVisibility(View.VISIBLE);
                            ((MessageChannelBinding2) completedPhoneBinding(LiveRoomActivity.this)).hallPhoneView.setVisibility(View.VISIBLE);
                            ((MessageChannelBinding2) completedGameBinding(LiveRoomActivity.this)).hallGameView.setVisibility(View.GONE);
                            ((MessageChannelBinding2) completedRetryBinding(LiveRoomActivity.this)).flFail.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (LiveRoomActivity.this.isFinishing() || LiveRoomActivity.this.connected) {
                                        return;
                                    }
                                    LiveRoomActivity.callResumeCharging(LiveRoomActivity.this);
                                }
                            }, 30000L);
                        } else {
                            ((MessageChannelBinding2) finishedConnectBinding(LiveRoomActivity.this)).flConnect0.setVisibility(View.INVISIBLE);
                            ((MessageChannelBinding2) finishedAnimationBinding(LiveRoomActivity.this)).connectingAnimation0.cancelAnimation();
                            VideoUtils.releasePlayer(getVideoPlayer(LiveRoomActivity.this));
                            // Moves the preview index on by one, so the next seekToPosition shows
                            // the following profile.
                            addRetryCount(LiveRoomActivity.this, 1);
                            // countdownTicks goes back to 120, the value it starts with in the
                            // constructor.
                            countdownTicks = 120;
                        }
                    }
                    // Buffering shows the connecting animation again until the buffered state
                    // hides it.
                    case 6 -> {
                        Log.v(TAG, "STATE_BUFFERING");
                        ((MessageChannelBinding2) bufferingConnectBinding(LiveRoomActivity.this)).flConnect0.setVisibility(View.VISIBLE);
                        ((MessageChannelBinding2) bufferingAnimationBinding(LiveRoomActivity.this)).connectingAnimation0.playAnimation();
                    }
                    case 7 -> {
                        Log.v(TAG, "STATE_BUFFERED");
                        ((MessageChannelBinding2) bufferedConnectBinding(LiveRoomActivity.this)).flConnect0.setVisibility(View.INVISIBLE);
                        ((MessageChannelBinding2) bufferedAnimationBinding(LiveRoomActivity.this)).connectingAnimation0.cancelAnimation();
                    }
                }
            }

            @Override
            public void onPlayerStateChanged(int state) {
            }
        };
    }

    /**
     * All binding accessors below return the same pft.binding. Their names only tell apart the
     * call sites that use them, so changing one changes the views for all of them.
     */
    public static ViewBinding playingConnectBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding errorConnectBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    /**
     * Bridge for the RTC callbacks: builds the SurfaceView for a remote uid, with local false.
     */
    public static SurfaceView doCreateVideoView(LiveRoomActivity pft, int uid, boolean local) {
        return pft.createVideoView(uid, local);
    }

    public static ViewBinding errorAnimationBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding errorFailBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    /**
     * Draws the source through a saturation color matrix into a new ARGB_8888 bitmap of the same
     * size and leaves the source as it was. A saturation of 0 gives gray and 1 the original
     * colors; onCountEvent passes boxSeconds / 60, so at 30 ticks the icon is half saturated. cm2
     * starts as the identity, so after postConcat it equals cm.
     */
    public static Bitmap adjustSaturation(Bitmap sourceBitmap, float saturation) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(saturation);

        ColorMatrix cm2 = new ColorMatrix();
        cm2.postConcat(cm);

        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(cm2));
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        return resultBitmap;
    }

    public static ViewBinding errorPhoneBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding errorGameBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static String doBuildUserLabel(LiveRoomActivity pft, User user, int index) {
        return pft.buildUserLabel(user, index);
    }

    public static ViewBinding errorRetryBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding preparingConnectBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding preparingAnimationBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding preparedPhoneBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    /**
     * Stores the keyboard gap and returns it, so the layout listener can set the field from its
     * anonymous class.
     */
    public static int setInputOffset(LiveRoomActivity pft, int value) {
        pft.inputOffset = value;
        return value;
    }

    public static ViewBinding completedConnectBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding completedAnimationBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding completedGameBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static void doShowUserProfile(LiveRoomActivity pft, User user) {
        pft.showUserProfile(user);
    }

    public static ViewBinding bufferingConnectBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bufferingAnimationBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bufferedConnectBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getFollowBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    /**
     * Returns chatAdapter; callbacks use it to notify inserts and to clear the voice row
     * selection.
     */
    public static MessageAdapter getChatController(LiveRoomActivity pft) {
        return pft.chatAdapter;
    }

    public static ViewBinding getInputBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding preparedFailBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getForbidBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding completedFailBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getForbidTextBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getMuteBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getMuteTextBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getStatusBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getAnchorBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getNewMsgBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getNewMsgBadgeBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getVipBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getCallBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getControlBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getGiftBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    /**
     * Turns one code point into a String; a code point above U+FFFF yields two chars.
     */
    public static String codePointToString(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    /**
     * Returns currentUserId, which outgoing messages use as their sender.
     */
    public static String getStatusText(LiveRoomActivity pft) {
        return pft.currentUserId;
    }

    public static ViewBinding bufferedAnimationBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding completedRetryBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getOnlineBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getPreviewBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getConnectBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getOntimeBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getSilenceBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding playingAnimationBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getMainBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getLiveBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getTimeBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getImageBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getPlayBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getPostBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getOverlayBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getNormalPanelBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getNormalTipBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getVipPanelBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getVipTipBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getFreePanelBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getFreeTipBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getFirstImageBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getSecondImageBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getThirdImageBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding finishedConnectBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getMessageBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getPictureBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding finishedAnimationBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getImageListBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getHiddenBanBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getBanBindingForever(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static VideoView getVideoPlayer(LiveRoomActivity pft) {
        return pft.videoPlayer;
    }

    public static UserProfile getLiveRoom(LiveRoomActivity pft) {
        return pft.anchorInfo;
    }

    public static List<ChatMessage> getMessages(LiveRoomActivity pft) {
        return pft.messages;
    }

    /**
     * Returns muteUntil, with the meanings given on that field.
     */
    public static int getRemainingSeconds(LiveRoomActivity pft) {
        return pft.muteUntil;
    }

    /**
     * Returns channelId, the RTM channel name and conversation key.
     */
    public static String getRoomTitle(LiveRoomActivity pft) {
        return pft.channelId;
    }

    public static RtmClient getRtmClient4(LiveRoomActivity pft) {
        return pft.rtmClient;
    }

    /**
     * Returns videoList, the preview profiles.
     */
    public static ArrayList getReportList(LiveRoomActivity pft) {
        return pft.videoList;
    }

    public static VideoView getMediaPlayer(LiveRoomActivity pft) {
        return pft.mediaPlayer;
    }

    public static String getRemainingTimeText(LiveRoomActivity pft) {
        return pft.getleftTime();
    }

    public static void dispatchRtmMessage(LiveRoomActivity pft, RtmMessage message) {
        pft.sendRtmMessage(message);
    }

    /**
     * Scrolls to the newest message, or counts it on the new-message badge.
     */
    public static void resetPlayer(LiveRoomActivity pft) {
        pft.releasePlayer();
    }

    /**
     * Shows the channel member count kept in onlineCount.
     */
    public static void resetRoom(LiveRoomActivity pft) {
        pft.binding.navNumber.setText(String.format(Locale.US, "%d", pft.onlineCount));
    }

    public static ViewBinding preparedGameBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getBanBindingForeverText(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding getBanBindingTimed(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding completedPhoneBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static int getRetryCount(LiveRoomActivity pft) {
        return pft.retryCount;
    }

    public static ViewBinding getBanBindingTimedText(LiveRoomActivity pft) {
        return pft.binding;
    }

    /**
     * Returns the static anchor index that jumpToLiveAnchor uses.
     */
    public static int getCategoryIndex() {
        return unreadCount;
    }

    /**
     * Adds delta and returns the new count, which the live listener uses to move to the next
     * preview.
     */
    public static int addRetryCount(LiveRoomActivity pft, int delta) {
        return pft.retryCount += delta;
    }

    public static ViewBinding getMoreMessageBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    /**
     * Writes the static anchor index and returns it.
     */
    public static int setCategoryIndex(int i) {
        unreadCount = i;
        return i;
    }

    public static void doJoinChannel(LiveRoomActivity pft, String token, String channel, String info, int uid) {
        pft.joinChannel2(token, channel, info, uid);
    }

    public static ViewBinding preparingFailBinding(LiveRoomActivity pft) {
        return pft.binding;
    }


    /**
     * Shows online reward progress. The goal is onlineReward's hours in seconds; at or past it the
     * claim icon shows, below it the time left is written as minutes:seconds without padding.
     * Example: a goal of 0.5 hours is 1800 seconds; at 1675 seconds, 125 are left, giving "2:5".
     */
    private void setTime(int seconds) {
        int remaining    = (int)(UserCache.getInstance().onlineReward.getHour() * 3600f);
        ImageView imgGet = binding.imgGet;

        if (seconds >= remaining) {
            imgGet.setVisibility(View.VISIBLE);
        } else {
            imgGet.setVisibility(View.GONE);
            int rem = remaining - seconds;
            binding.tvBoxTime.setText(String.format(Locale.US, "%d:%d", rem / 60, rem % 60));
        }
        binding.pbProgress.setMax(remaining);     // cap progress at reward threshold
        binding.pbProgress.setProgress(seconds);  // direct, no animation
    }


    /**
     * Works out the free watch time left in this anchor's room, sets the unlock label and returns
     * the time as mm:ss. The total comes from getTotalTime and the used part from the watch count
     * cached per room id. Example: a total of 300 with 125 watched leaves 175, returned as
     * "02:55". Without an anchor it returns an empty string.
     */
    private String getleftTime() {
        if (anchorInfo == null) {
            return "";
        }
        int watchTime   = UserCache.getInstance().getWatchCount(anchorInfo.getRoom_id());
        int remaining   = getTotalTime() - UserCache.getInstance().getWatchCount(anchorInfo.getRoom_id());

        // A negative balance or a watch count of -1 counts as no free time: the shown value is
        // forced to 0 and the label and pay prompt follow once the user loads. onCountEvent calls
        // this each tick, so while the case holds the load and prompt repeat every tick.
        if (remaining < 0 || watchTime == -1) {
            // The unlock label and showPayPrompt only run once the current user loads; on
            // failure nothing changes on screen.
            UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                @Override
                public void onSuccess(User currentUser) {
                    binding.tvUnlock.setText("No free time");
                    showPayPrompt();

                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
            remaining = 0;
        } else {
            // Exactly 0 left takes the same path but also logs live_no_free.
            if (remaining == 0) {

                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User currentUser) {

                        if (anchorInfo !=null)
                            EventReporter.getInstance().logEvent("live_no_free", anchorInfo.getUser_id(),
                                    null);
                        binding.tvUnlock.setText("No free time");
                        showPayPrompt();

                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });

            } else {
                binding.tvUnlock.setText("watch for free");
            }

        }

        return String.format(Locale.US, "%02d:%02d", remaining / 60, remaining % 60);
    }



    /**
     * Height the input area needs: 64 dp, plus the quote bar when it shows, plus 252 dp when the
     * emoji grid or the plus panel is open. Example: quote hidden and emoji open gives 316 dp in
     * pixels.
     */
    private int getInputContainerHeight() {
        int base = ImageSizeHelper.dpToPx(64);

        if (binding.llOntime.getVisibility() == View.VISIBLE) base += binding.llOntime.getHeight();

        return (binding.rcEmoji.getVisibility() == View.VISIBLE || binding.rcPanel.getVisibility() == View.VISIBLE)
                ? base + ImageSizeHelper.dpToPx(252)
                : base;
    }


    // Static bridges used by the nested callbacks.
    public static void callResumeCharging(LiveRoomActivity pft) {
        pft.startVideoPlayback();
    }


    public static ViewBinding getRoomBinding(LiveRoomActivity pft) {
        return pft.binding;
    }


    public static ViewBinding getListBindingExtent(LiveRoomActivity pft) {
        return pft.binding;
    }


    public static ArrayList getUserIds(LiveRoomActivity pft) {
        return pft.pendingPermissions;
    }


    public static ViewBinding getListBinding(LiveRoomActivity pft) {
        return pft.binding;
    }


    public static ViewBinding getListBindingOffset(LiveRoomActivity pft) {
        return pft.binding;
    }


    public static String callFormatVipTime(LiveRoomActivity pft, User user) {
        return pft.formatVipTime(user);
    }


    /**
     * Asks the server to drop this anchor; the reply is ignored and nothing changes on screen.
     */
    public final void removeAnchor() {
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


    /**
     * Sends a follow from the current user to the anchor with the current time in seconds. Success
     * refreshes the anchor's cached profile, marks the follow icon and posts a BadgeCount so other
     * screens update. Error code 420 opens the VIP recharge popup with request code 2048.
     */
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
                // Because && binds tighter than ||, this reads as a loaded user with a null email
                // or a loaded user with an empty email; either case opens the email dialog.
                if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getEmail() == null ||
                        UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getEmail().length() == 0) {
                    PopupActivity.startWithAnim(LiveRoomActivity.this, null, EmailDialog.class, null, 0, 0);
                }
                ((MessageChannelBinding2) getFollowBinding(LiveRoomActivity.this)).imgFollow.setActivated(true);
                ToastUtil.showToast("Follow Success!", 0);

                // With a count of -1, onGlobalFollowEvent here leaves tvFollow as it is, and since
                // the icon is already active nothing else changes either.
                EventBus.getDefault().post(new BadgeCount(getLiveRoom(LiveRoomActivity.this).getUser_id(), true,-1));
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (code == 420) {
                    Bundle args = new Bundle();
                    args.putString("start_act_data_two", "More Follow Chance Need Become VIP");
                    PopupActivity.startForResultWithArgs(LiveRoomActivity.this, PopupActivity.PopType.RechargeVIP, args, 2048);
                }
            }

            @Override
            public void onFinshed() {
                super.onFinshed();
                // Cleared whether the request succeeded or failed.
                following = false;
            }
        });
    }


    /**
     * Adds FLAG_SECURE next to keep-screen-on, so the window content is left out of screenshots
     * and is not shown on non-secure displays.
     */
    @Override
    public void keepScreenOn() {
        super.keepScreenOn();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }


    /**
     * Starts the room's requests side by side. Their callbacks run in whatever order the replies
     * arrive, so none of them can count on another having finished.
     */
    @Override
    public void initData() {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
               // The price is checked against zero before dividing. With 500 diamonds at a price
               // of 20, diamondBalance becomes 25.
               if (getPrice() != 0) diamondBalance = user.getDiamond() / getPrice();
                // showUserProfile sets channelMode, so the check below sees the mode of this user;
                // mode 2 then starts the live stream.
                doShowUserProfile(LiveRoomActivity.this, user);
                if (getLiveRoom(LiveRoomActivity.this) != null) {
                    if (channelMode == 2)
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
        // Enters the room on the server; enterRoom stores the returned mute end in muteUntil
        // before this callback runs.
        enterRoom(DeviceRegistrar.getInstance().getUserId(), roomId, new BaseResponseCallback() {
            @Override
            public void success(String json) {
                // -2 and 0 mean not muted, -1 means muted forever, otherwise the mute end time in seconds
                if ((getRemainingSeconds(LiveRoomActivity.this) == -2 || getRemainingSeconds(LiveRoomActivity.this) == 0
                        || (getRemainingSeconds(LiveRoomActivity.this) != -1 && getRemainingSeconds(LiveRoomActivity.this) <= DateUtil.currentSeconds()))) {
                    // The "messagecontent" extra, when given, becomes this user's first chat line:
                    // it is appended locally, the list scrolls or badges, and the same RtmMessage
                    // goes to the channel.
                    if (channelName != null && channelName.length() > 0) {

                        // Without an RTM client nothing is sent and the ban view keeps its current
                        // state.
                        if (getRtmClient4(LiveRoomActivity.this) == null)
                            return;
                        RtmMessage message = getRtmClient4(LiveRoomActivity.this).createMessage();
                        message.setText(channelName);
                        // The line is recorded under the current user id and appended before
                        // sending, so it shows even when the channel does not exist.
                        ChatMessage m = new ChatMessage(getStatusText(LiveRoomActivity.this), message, true);
                        getMessages(LiveRoomActivity.this).add(m);
                        getChatController(LiveRoomActivity.this).notifyItemInserted(getMessages(LiveRoomActivity.this).size() - 1);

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
                        // The seconds left are muteUntil minus now; a mute ending 90 seconds from
                        // now shows 90 in both the toast and the ban text.
                        ToastUtil.showToast(String.format(Locale.US, getResources().getString(R.string._you_have_been_mute_for__d_seconds_), getRemainingSeconds(LiveRoomActivity.this) - DateUtil.currentSeconds()), 6);
                        ((MessageChannelBinding2) getMuteBinding(LiveRoomActivity.this)).flBan.setVisibility(View.VISIBLE);
                        ((MessageChannelBinding2) getMuteTextBinding(LiveRoomActivity.this)).tvBan.setText(Html.fromHtml(String.format(Locale.US, getResources().getString(R.string._your_rights_to_message_in_channel_need__span_style___color__df2548____ds__span__later__), getRemainingSeconds(LiveRoomActivity.this) - DateUtil.currentSeconds())));
                    }
                }
            }
        });

        // Passes the current user's id as the user_id of the anchor-online request and writes the
        // returned count after ": ".
        fetchAnchorOnline(DeviceRegistrar.getInstance().getUserId(), new BaseResponseCallback() {
            @Override
            public void success(String json) {
                ((MessageChannelBinding2) getStatusBinding(LiveRoomActivity.this)).tvNum.setText(String.format(Locale.US, ": %s", json));
            }
        });

        // Looks up the room by channelId: is_preview other than 1 hides the online counter, and
        // is_live 1 logs into RTC with the room's RTC channel.
        RoomInfoCache.getInstance().fetchFromServer(channelId, new ResultCallback2<ChannelInfo2>() {
            @Override
            public void onSuccess(ChannelInfo2 info) {
                if (info.getIs_preview() != 1)
                    ((MessageChannelBinding2) getAnchorBinding(LiveRoomActivity.this)).llOnline.setVisibility(View.GONE);
                if (info.getIs_live() == 1) {
                    loginRtm(info.getRoom_channel_rtc());
                }
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });

        binding.flCheck.setOnClickListener(this);
        // Loads the online reward state that decides whether the check-in box shows.
        loadPermissionState();
        // Scrolls to the cached messages added in initView2, or counts one on the badge when the
        // list is far from its bottom.
        releasePlayer();

        // History is fetched from the newest cached message's timestamp up to now, or from 0 when
        // the cache is empty or that timestamp is not positive.
        ChatMessage message = null;
        if (messages != null && messages.size() > 0) {
            message = messages.get(messages.size() - 1);
        }

        RoomDataManager.getInstance().fetchMessages(currentUserId, channelId, 1, message != null && message.timets > 0 ? message.timets : 0, DateUtil.currentMillis(), new ResultCallback<List<ChatMessage>>() {
            @Override
            public void onSuccess(List<ChatMessage> list) {
                int count = 0;
                // Messages the list already contains, by ChatMessage.equals, are skipped; only new
                // ones are counted and inserted.
                for (ChatMessage m : list) {
                    if (getMessages(LiveRoomActivity.this).contains(m))
                        continue;
                    getMessages(LiveRoomActivity.this).add(m);
                    count++;
                }
                // New history raises the unread badge by the number added; for example, 3 new with
                // 2 already unseen shows 5.
                if (count > 0) {
                    likeCount += count;
                    getChatController(LiveRoomActivity.this).notifyItemRangeInserted(getMessages(LiveRoomActivity.this).size() - count, count);
                    ((MessageChannelBinding2) getNewMsgBinding(LiveRoomActivity.this)).tvMoreMessage.setText(String.format(Locale.US, getResources().getString(R.string.__d_new_message_), likeCount));
                    ((MessageChannelBinding2) getNewMsgBadgeBinding(LiveRoomActivity.this)).tvMoreMessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });
    }


    /**
     * Fetches the online reward config. With no reward the check-in box hides; with able 1 the
     * total online time is fetched and shown through setTime; otherwise the claim icon shows at
     * once.
     */
    public final void loadPermissionState() {
        UserCache.getInstance().fetchOnlineRewards(new ResultCallback2<ArrayList<CallQuota>>() {
            @Override
            public void onSuccess(ArrayList<CallQuota> list) {
                if (UserCache.getInstance().onlineReward != null) {
                    if (UserCache.getInstance().onlineReward.getAble() == 1) {
                        UserCache.getInstance().fetchTotalOnlineTime(new ResultCallback2<Integer>() {
                            @Override
                            public void onSuccess(Integer time) {
                                boxProgressSeconds = time;
                                // A total online time of 0 is stored as 1 in boxProgressSeconds, but
                                // setTime still gets the raw value.
                                if (boxProgressSeconds == 0)
                                    boxProgressSeconds = 1;

                                setTime(time);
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


    /**
     * Creates the RTM channel named channelId with ChannelListener and joins it. rtmClient and
     * channelId must be set first, which initView2 does before calling it. A null channel closes
     * the screen, and any exception is swallowed.
     */
    public final void joinRtmChannel() {
        try {
            // ChannelListener posts all its view work to the main thread with runOnUiThread.
            rtmChannel = rtmClient.createChannel(channelId, new ChannelListener());
            if (rtmChannel == null) {
                finish();
                return;
            }

            rtmChannel.join(new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // After joining, the member list is fetched only to update the online count.
                    fetchMemberIds(null);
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


    /**
     * The input container's position in the window decides whether the touch counts as outside.
     * The bounds are strict, so a touch exactly on an edge counts as outside.
     */
    @Override
    public boolean isTouchOutside(View view, MotionEvent event) {
        if (binding.inputContainer != null) {
            int[] l = {0, 0};
            binding.inputContainer.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + binding.inputContainer.getHeight(),
                    right = left + binding.inputContainer.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击范围是键盘输入框及菜单区
                return false;
            } else {
                // 点击外部范围是聊天区域，关闭键盘和菜单区
                return true;
            }
        }
        return true;
    }


    /**
     * Reads the channel members and, on the main thread, stores their count in onlineCount and
     * shows it. The callback, when given, gets the member user ids. With no channel or on failure
     * the callback is not called at all.
     */
    public final void fetchMemberIds(final ResultCallback<ArrayList<String>> callback) {
        if (rtmChannel == null) {
            return;
        }
        rtmChannel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
            @Override
            public void onSuccess(final List<RtmChannelMember> members) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onlineCount = members.size();
                        resetRoom(LiveRoomActivity.this);
                        if (callback != null) {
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


    /**
     * Posts the room entry for a user; with a null id or room id it returns without calling
     * callback. The reply's mute end is stored in muteUntil before callback.success runs, so
     * callers read the new value.
     */
    public void enterRoom(String id, String roomId, final BaseResponseCallback callback) {
        if (id == null || roomId == null)
            return;

        RequestParams mParam = new RequestParams();
        mParam.addParam("user_id", id);
        mParam.addParam("room_id", roomId);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_ENTERROOM), mParam, new BaseResponseCallback() {
            @Override
            public void success(String json) {
                muteUntil = ApiResponseParser.getMuteUntil(json);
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


    /**
     * Builds the VIP entry banner. Its icon is looked up by name from the VIP level, so level 3
     * resolves icon_member_in_3, and an unknown name resolves no image. The banner sits 150 dp
     * from the top.
     */
    public final View buildVipEnterView(RecordInfo info) {

        View itemView = LayoutInflater.from(LiveRoomActivity.this).inflate(R.layout.item_message_channel_enter, null);

        ImageView portrait = itemView.findViewById(R.id.img_bg);
        portrait.setImageResource(getResources().getIdentifier("icon_member_in_" + info.getUser_info().getVip_int(), "drawable", getPackageName()));

        TextView name = itemView.findViewById(R.id.tv_name);
        name.setText(info.getUser_info().getNickname());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ImageSizeHelper.dpToPx(150.0F);
        itemView.setLayoutParams(params);

        return itemView;
    }

    /**
     * Builds the entry banner for users without VIP, showing only the nickname, 80 dp from the
     * top.
     */
    public final View buildNormalEnterView(RecordInfo info) {

        View itemView = LayoutInflater.from(LiveRoomActivity.this).inflate(R.layout.item_message_channel_enter_normal, null);

        TextView name = itemView.findViewById(R.id.tv_name);
        name.setText(info.getUser_info().getNickname());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ImageSizeHelper.dpToPx(80.0F);
        itemView.setLayoutParams(params);

        return itemView;
    }


    /**
     * Deletes a regular file and reports success; null, a directory or a missing file gives false
     * without touching disk.
     */
    public boolean deleteFile(File file) {
        if (file != null && file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }


    /**
     * Picks the best path the picker filled in, in this order: compressed, cropped, Android Q
     * copy, real, original, raw path. With compression on in the picker a compressed path comes
     * first when present; with none set it returns an empty string.
     */
    public final String getMediaPath(LocalMedia media) {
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


    /**
     * Used for VIP viewers. With the pay popup config on, it shows the time until the VIP end as
     * HH:MM:SS, for example 3725 seconds as "01:02:05", or "00:00:00" once past; with the popup
     * off it labels the room free and returns "Forever".
     */
    public final String formatVipTime(User user) {
        if (hasPayPopup()) {
            int sec = user.getVip_end_time() - DateUtil.currentSeconds();
            if (sec > 0) {
                ((MessageChannelBinding2) binding).tvUnlock.setText("VIP watch");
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


    /**
     * Shows the paid watch time left. Paid seconds are diamondBalance minutes times 60, minus the
     * ticks counted so far; for example 25 minutes and 100 ticks leave 1400 seconds, shown as
     * "00:23:20". The time argument is the price per minute, drawn after an inline diamond icon.
     */
    public final String buildUserLabel(User user, int time) {
        int sec = (diamondBalance * 60) - countEventCount;
        if (sec > 0) {
            ((MessageChannelBinding2) binding).tvUnlock.setText(Html.fromHtml(String.format(Locale.US, "watch for <img src=\"diamond\">%s/min", time), new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String s) {
                    // The image getter resolves only the "diamond" source; any other name returns
                    // null and no image is drawn.
                    Drawable GetDraw = null;
                    if (s.equals("diamond")) {
                        try {
                            GetDraw = VideoApplication.getInstance().getResources().getDrawable(R.drawable.icon_diamond_20);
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


    /**
     * Hides the VIP, recharge and head overlays that showPayPrompt shows; called when the viewer
     * may go on watching.
     */
    public void hideControls() {
        binding.flVip.setVisibility(View.GONE);
        binding.flRecharge.setVisibility(View.GONE);
        binding.flHead.setVisibility(View.GONE);
    }


    /**
     * Second half of setup, run at the end of initView. The order matters: rtmClient is taken
     * first, channelId is set from the extras before joinRtmChannel, and chatAdapter is built over
     * messages after the cached conversation has been added to them.
     */
    public final void initView2() {
        currentUserId = DeviceRegistrar.getInstance().getUserId();
        commentAdapter = VideoApplication.getInstance().getCoreService();
        rtmClient = commentAdapter.getRtmClient();

        binding.llInfo.setOnClickListener(this);
        binding.imgBox.setOnClickListener(this);
        binding.imgSilence.setOnClickListener(this);
        binding.imgMore.setOnClickListener(this);
        binding.rivAnchor1.setOnClickListener(this);
        binding.rivAnchor2.setOnClickListener(this);
        binding.imgStartCall.setOnClickListener(this);
        binding.rlUnlock.setOnClickListener(this);
        binding.tvMoreMessage.setOnClickListener(this);
        binding.navMember.setOnClickListener(this);
        binding.imgAdd.setOnClickListener(this);
        binding.imgGif.setOnClickListener(this);
        binding.imgGift.setOnClickListener(this);

        // The plus panel shows its menu entries four per row.
        binding.rcPanel.setLayoutManager(new GridLayoutManager(this, 4));

        // The Photo entry checks the user first: with under one diamond and is_pay_user 1 it opens
        // the VIP popup, otherwise it closes the panel and opens the picker or asks for
        // permissions.
        giftItems.add(
                new MenuEntry(
                        R.drawable.message_icon_picture,
                        "Photo",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserManager.getInstance()
                                        .fetchUser(
                                                new ResultCallback2<User>() {
                                                    @Override
                                                    public void onSuccess(User response) {
                                                        if (response.getDiamond() < 1
                                                                && response.getIs_pay_user() == 1) {
                                                            Bundle args = new Bundle();
                                                            args.putString(
                                                                    "start_act_data_two",
                                                                    "Only VIP users can upload photoes");
                                                            PopupActivity.startForResultWithArgs(
                                                                    LiveRoomActivity.this,
                                                                    PopupActivity.PopType.RechargeVIP,
                                                                    args,
                                                                    2048);
                                                        } else {
                                                            // The entry sits in the open panel, so this toggle
                                                            // closes the panel before the picker opens.
                                                            LiveRoomActivity.this.onClick(binding.imgAdd);

                                                            if (EasyPermissions.hasPermissions(
                                                                    LiveRoomActivity.this,
                                                                    requiredPermissions)) {
                                                                // Stores the current user id under
                                                                // _pk_add_friend_user_id in the sp__user preferences
                                                                // before the picker starts.
                                                                VideoApplication.getAppContext()
                                                                        .getSharedPreferences(
                                                                                "sp__user",
                                                                                MODE_PRIVATE)
                                                                        .edit()
                                                                        .putString(
                                                                                "_pk_add_friend_user_id",
                                                                                DeviceRegistrar
                                                                                        .getInstance()
                                                                                        .getUserId())
                                                                        .apply();
                                                                // Exactly one image can be chosen. It is compressed
                                                                // at quality 30 unless it is under the library's
                                                                // minimum size of 100. The result comes back to
                                                                // onActivityResult with request code CHOOSE_REQUEST.
                                                                PictureSelector.create(LiveRoomActivity.this)
                                                                        .openGallery(PictureMimeType.ofImage())
                                                                        .imageEngine(ImageEngine.getInstance())
                                                                        .isCompress(true)
                                                                        .compressQuality(30)
                                                                        .minimumCompressSize(100)
                                                                        .maxSelectNum(1)
                                                                        .minSelectNum(1)
                                                                        .imageSpanCount(4)
                                                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                                                                PictureSelectionConfig.getInstance()
                                                                        .requestedOrientation =
                                                                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                                                            } else {
                                                                EasyPermissions.requestPermissions(
                                                                        LiveRoomActivity.this,
                                                                        "We need your permission of storage visit to compressing and sending the picture",
                                                                        100,
                                                                        requiredPermissions);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(ApiError e) {}
                                                });
                            }
                        }));

        // The adapter passes a position, and the entry's listener is called with a null view,
        // which none of the entries reads.
        ActionListAdapter adapter = new ActionListAdapter(giftItems);
        adapter.setOnItemClickListener(
                new ActionListAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position) {
                        giftItems.get(position).getClickListener().onClick(null);
                    }
                });
        binding.rcPanel.setAdapter(adapter);

        // Both players are built once here; startVideoPlayback and playPreview reuse them.
        initMediaPlayer();
        initBottomSheet();

        // Hold to record a voice message; sliding up past the button cancels it.
        binding.imgInput.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Permission is checked on the press. Returning false from ACTION_DOWN
                        // means this view gets no more events of the gesture, so no recording
                        // starts and no UP arrives.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (!EasyPermissions.hasPermissions(LiveRoomActivity.this, requiredPermissions)) {
                                EasyPermissions.requestPermissions(
                                        LiveRoomActivity.this,
                                        "We need your permission of storage visit to compressing and sending the picture",
                                        100,
                                        requiredPermissions);

                                return false;
                            }

                            binding.tvHold.setVisibility(View.VISIBLE);

                            // Each recording gets a fresh file name from the current millis in the
                            // app's files directory.
                            avatarUrl = DateUtil.currentMillis() + ".mp3";
                            glideRequests =
                                    new MP3Recorder(
                                            new File(
                                                    LiveRoomActivity.this.getFilesDir(),
                                                    avatarUrl));

                            // A failed start is only logged; the flags below are still set.
                            try {
                                isLoading3 = true;
                                // Starts at 1 so the shortest clip sent is reported as one second.
                                seekPosition = 1;
                                glideRequests.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            v.setPressed(true);
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            // An UP or CANCEL with no recorder, before any press created one, is
                            // ignored.
                            if (glideRequests == null) {
                                return false;
                            }

                            glideRequests.stop();
                            isLoading3 = false;

                            // followState decides whether the recording is discarded or sent.
                            // The file is deleted only in the discard branch, and a sent file
                            // stays on disk.
                            if (followState || event.getAction() == MotionEvent.ACTION_CANCEL) {
                                deleteFile(
                                        new File(
                                                LiveRoomActivity.this.getFilesDir(),
                                                avatarUrl));

                                binding.tvHold.setVisibility(View.GONE);
                            } else {
                                // The hold time in whole seconds, at least 1, is passed along with the file.
                                seekPosition = Math.max(seekPosition, (int) ((event.getEventTime() - event.getDownTime()) / 1000));
                                // Example: a hold of 3400 ms gives 3 seconds; a hold of 500 ms
                                // gives 0, so the 1 set on press is kept.
                                uploadVoiceMessage(
                                        new File(
                                                LiveRoomActivity.this.getFilesDir(),
                                                avatarUrl),
                                        seekPosition);
                            }

                            // Both hint rows hide after either outcome.
                            binding.llRecharge.setVisibility(View.INVISIBLE);
                            binding.llQuote.setVisibility(View.INVISIBLE);
                        }
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            if (glideRequests == null) {
                                return false;
                            }

                            v.setPressed(true);

                            int maxAmplitude = glideRequests.getVolume();
                            // The value from getVolume() is bucketed into six volume icons by fixed
                            // thresholds: below 300, 700, 1000, 2000, 3000 and 4000. A value of
                            // 4000 or more matches no branch, so the icon from the previous MOVE
                            // stays.
                            if (maxAmplitude < 300) {
                                Drawable drawable =
                                        VideoApplication.getAppContext()
                                                .getResources()
                                                .getDrawable(R.drawable.icon_volume_0);
                                binding.imgVolume.setImageDrawable(drawable);
                            } else if (maxAmplitude < 700) {
                                Drawable drawable =
                                        VideoApplication.getAppContext()
                                                .getResources()
                                                .getDrawable(R.drawable.icon_volume_1);
                                binding.imgVolume.setImageDrawable(drawable);
                            } else if (maxAmplitude < 1000) {
                                Drawable drawable =
                                        VideoApplication.getAppContext()
                                                .getResources()
                                                .getDrawable(R.drawable.icon_volume_2);
                                binding.imgVolume.setImageDrawable(drawable);
                            } else if (maxAmplitude < 2000) {
                                Drawable drawable =
                                        VideoApplication.getAppContext()
                                                .getResources()
                                                .getDrawable(R.drawable.icon_volume_3);
                                binding.imgVolume.setImageDrawable(drawable);
                            } else if (maxAmplitude < 3000) {
                                Drawable drawable =
                                        VideoApplication.getAppContext()
                                                .getResources()
                                                .getDrawable(R.drawable.icon_volume_4);
                                binding.imgVolume.setImageDrawable(drawable);
                            } else if (maxAmplitude < 4000) {
                                Drawable drawable =
                                        VideoApplication.getAppContext()
                                                .getResources()
                                                .getDrawable(R.drawable.icon_volume_5);
                                binding.imgVolume.setImageDrawable(drawable);
                            }

                            // getY is relative to the button, so a value above 0 means the finger
                            // is still below its top edge and release will send. At or above the
                            // top edge, release will discard and the cancel hint shows.
                            if (event.getY() > 0) {
                                followState = Boolean.FALSE;
                                binding.llQuote.setVisibility(View.VISIBLE);
                                binding.llRecharge.setVisibility(View.INVISIBLE);
                            } else {
                                followState = Boolean.TRUE;
                                binding.llQuote.setVisibility(View.INVISIBLE);
                                binding.llRecharge.setVisibility(View.VISIBLE);
                            }

                            binding.tvHold.setVisibility(View.VISIBLE);
                        }
                        // Consumes every event so the MOVE and UP of the gesture keep arriving
                        // here.
                        return true;
                    }
                });

        binding.imgGiftSwitch.setOnClickListener(this);
        // Tracks the soft keyboard height from the visible window frame.
        binding.getRoot()
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Rect rect = new Rect();
                                binding.getRoot().getWindowVisibleDisplayFrame(rect);

                                int screenHeight = rect.bottom;
                                int keypadHeight = binding.getRoot().getHeight() - screenHeight;

                                // Only growth is recorded as the keyboard height, so the largest
                                // keyboard seen is kept. When the gap shrinks, for example because
                                // the keyboard closed, the stored height is applied as the bottom
                                // offset instead. Example: root height 2000 and visible bottom
                                // 1200 give a gap of 800. A later gap of 0 leaves 800 stored and
                                // calls resetInputLayout(800).
                                if (keypadHeight > keyboardHeight) {
                                    keyboardHeight = keypadHeight;
                                } else if (keypadHeight < keyboardHeight) {
                                    resetInputLayout(keyboardHeight);
                                }
                                // Records the raw gap on every layout pass, whether it grew or
                                // shrank.
                                setInputOffset(LiveRoomActivity.this, keypadHeight);
                            }
                        });
        // Taps on the root view go through onClick.
        binding.getRoot().setOnClickListener(this);

        initCategoryTitles();
        // Emoji grid of six columns over categoryTitles.
        binding.rcEmoji.setLayoutManager(new GridLayoutManager(this, 6));
        chatBinder = new EmojiAdapter(categoryTitles);
        chatBinder.setListener(
                new EmojiAdapter.OnEmojiClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The emoji is added at the end of the text whatever the cursor position,
                        // and the cursor then moves to the end.
                        String s = categoryTitles.get(position);
                        binding.messageEditText.setText(
                                String.format(
                                        Locale.US,
                                        "%s%s",
                                        binding.messageEditText.getText().toString(),
                                        s));
                        binding.messageEditText.setSelection(
                                binding.messageEditText.getText().toString().length());
                    }
                });
        binding.rcEmoji.setAdapter(chatBinder);

        // Reads the room from the extras. The key and field names differ, for example "roomName"
        // fills coverUrl and "channelID" fills anchorName.
        Intent intent = getIntent();
        String targetName = intent.getStringExtra("targetName");
        String channelImage = intent.getStringExtra("channelImage");
        anchorInfo = (UserProfile) intent.getSerializableExtra("anchor");
        channelId2 = intent.getStringExtra("channelName");
        anchorName = intent.getStringExtra("channelID");
        coverUrl = intent.getStringExtra("roomName");
        roomId = intent.getStringExtra("roomID");
        channelName = intent.getStringExtra("messagecontent");
        lastMessage = intent.getStringExtra("start_act_data_one");

        messageSender = (TabItem) intent.getSerializableExtra("start_act_data_two");
        // A new category tab, or the first one in this process, restarts the static anchor index,
        // so next-anchor picks start from the top of the new list. The same tab keeps the index
        // and continues the rotation.
        if (defaultCategory == null || !defaultCategory.equals(messageSender)) {
            defaultCategory = messageSender;
            unreadCount = 0;
        }

        if (anchorInfo != null) {
            EventReporter.getInstance().logEvent("live_enter_room", anchorInfo.getUser_id(), null);
            // The shown online count is a random number from 3000 to 3999, which is also passed to
            // the online list popup.
            bufferedCount2 = new Random().nextInt(1000) + 3000;

            binding.tvMember.setText(String.format(Locale.US, "%d", anchorInfo.getFollow_count()));
            binding.tvOnline.setText(String.format(Locale.US, "%d", bufferedCount2));

            binding.llFragment.setOnClickListener(this);
            binding.hallPhoneView.setOnClickListener(this);
            binding.hallGameView.setOnClickListener(this);
            // Nicknames over six characters are cut to six, so "abcdefgh" becomes "abcdef".
            String name =
                    anchorInfo.getNickname().length() > 6
                            ? anchorInfo.getNickname().substring(0, 6)
                            : anchorInfo.getNickname();
            binding.tvFun.setText(String.format(Locale.US, "%s is having fun in Private show", name));
            UserManager.getInstance()
                    .loadCurrentUser(
                            new ResultCallback2<User>() {
                                @Override
                                public void onSuccess(User response) {
                                    // Users with is_sh 2 get the anchor header, fans row, follow
                                    // button and the Complaint and Call menu entries.
                                    if (response.getIs_sh() == 2) {
                                        binding.imgRadio.setVisibility(View.VISIBLE);
                                        binding.llOnline.setVisibility(View.GONE);
                                        binding.scrollFrameLayout.setVisibility(View.VISIBLE);

                                        RelativeLayout.LayoutParams layoutParams =
                                                (RelativeLayout.LayoutParams)
                                                        binding.llAnchor.getLayoutParams();
                                        // Clearing the BELOW rule with 0 first, then setting it to
                                        // llContent, moves llAnchor under the content header.
                                        layoutParams.addRule(RelativeLayout.BELOW, 0);
                                        layoutParams.addRule(
                                                RelativeLayout.BELOW, binding.llContent.getId());
                                        binding.llAnchor.setLayoutParams(layoutParams);

                                        binding.llPeerMessage.setOnClickListener(LiveRoomActivity.this);
                                        binding.llPreview.setOnClickListener(LiveRoomActivity.this);
                                        binding.imgRadio.setOnClickListener(LiveRoomActivity.this);
                                        binding.llContent.setVisibility(View.VISIBLE);
                                        binding.imgFollow.setOnClickListener(LiveRoomActivity.this);

                                        fansAdapter = new FansAdapter(giftList2);
                                        binding.rcFans.setLayoutManager(
                                                new LinearLayoutManager(
                                                        LiveRoomActivity.this,
                                                        RecyclerView.HORIZONTAL,
                                                        false));
                                        binding.rcFans.setAdapter(fansAdapter);

                                        binding.tvName.setText(anchorInfo.getNickname());
                                        RequestOptions requestOptions =
                                                new RequestOptions().placeholder(R.color.c_bg_8);

                                        // The anchor avatar is loaded once into rivFan; the
                                        // listener also copies the drawable to imgAvatar, and
                                        // returning false lets Glide still set rivFan.
                                        RequestBuilder<Drawable> drawableTypeRequest =
                                                Glide.with(VideoApplication.getAppContext())
                                                        .load(
                                                                anchorInfo.getAvatar()
                                                                        + ImageSizeHelper.getSizeSuffix(
                                                                                100, 100))
                                                        .apply(requestOptions);
                                        drawableTypeRequest.listener(
                                                new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(
                                                            GlideException e,
                                                            Object model,
                                                            Target<Drawable> target,
                                                            boolean isFirstResource) {
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(
                                                            Drawable resource,
                                                            Object model,
                                                            Target<Drawable> target,
                                                            DataSource dataSource,
                                                            boolean isFirstResource) {
                                                        binding.imgAvatar.setImageDrawable(resource);

                                                        return false;
                                                    }
                                                });
                                        drawableTypeRequest.into(binding.rivFan);

                                        binding.navigationHeaderContainer.setVisibility(View.GONE);

                                        binding.llFans.setOnClickListener(LiveRoomActivity.this);
                                        binding.rivFan.setOnClickListener(LiveRoomActivity.this);
                                        binding.imgGiftSwitch.setOnClickListener(LiveRoomActivity.this);

                                        binding.imgBack.setOnClickListener(LiveRoomActivity.this);

                                        // Added after the panel adapter was built, into the same
                                        // giftItems list it holds.
                                        giftItems.add(
                                                new MenuEntry(
                                                        R.drawable.message_icon_complaint,
                                                        "Complaint",
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString(
                                                                        "_pk_user_id",
                                                                        anchorInfo.getUser_id());
                                                                openActivityWithExtras(
                                                                        MessageSettingActivity.class,
                                                                        bundle);
                                                            }
                                                        }));

                                        giftItems.add(
                                                new MenuEntry(
                                                        R.drawable.ic_bottom_video_call,
                                                        "Call",
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                CallLauncher controller = new CallLauncher();
                                                                controller.setHost(LiveRoomActivity.this);
                                                                controller.startActivityWithData(
                                                                        anchorInfo.getUser_id(), false);
                                                            }
                                                        }));
                                    }
                                }

                                @Override
                                public void onFailure(ApiError e) {}
                            });
            UserManager.getInstance()
                    .getProfile(
                            anchorInfo.getUser_id(),
                            new ResultCallback2<RecordInfo>() {
                                @Override
                                public void onSuccess(RecordInfo response) {
                                    // is_follow 2 marks the anchor as already followed.
                                    binding.imgFollow.setActivated(
                                            response.getUser_info().getIs_follow() == 2);
                                    binding.tvFollow.setText(response.getUser_info().getFollowString());
                                }

                                @Override
                                public void onFailure(ApiError e) {}
                            });

            // Horizontal gift bar shown under the input.
            layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            binding.llEnd.setVisibility(View.VISIBLE);
            binding.rcGift.setLayoutManager(layoutManager);
            chatHelper = new GiftAdapter(giftItems2);

            chatHelper.setListener(
                    new GiftAdapter.OnGiftSelectListener() {
                        @Override
                        public void onGiftSelected(int position) {
                            // A tap loads the user fresh so the diamond check uses the current
                            // balance; too few diamonds for the gift price opens the diamond
                            // recharge popup.
                            UserManager.getInstance()
                                    .loadCurrentUser(
                                            new ResultCallback2<User>() {
                                                @Override
                                                public void onSuccess(User response) {
                                                    if (giftItems2 != null) {
                                                        GiftInfo data = giftItems2.get(position);
                                                        if (response.getDiamond() < data.getPrice()) {
                                                            PopupActivity.startWithArgs(
                                                                    LiveRoomActivity.this,
                                                                    PopupActivity.PopType.RechargeDimond,
                                                                    new Bundle());
                                                        } else {
                                                            // Sends one gift of this id to the anchor; send_type
                                                            // 2 and source 1 are the same fixed values the gift
                                                            // popup path uses.
                                                            RequestParams params = new RequestParams();
                                                            params.addParam("from_user", currentUserId);
                                                            params.addParam("to_user", anchorInfo.getUser_id());
                                                            params.addParam("gift_id", data.getGift_id());
                                                            params.addParam("send_type", "2");
                                                            params.addParam("number", "1");
                                                            params.addParam("source", "1");

                                                            RequestUtils.post(
                                                                    ApiUrls.getRequestUrl(ApiUrls.POST_SEND_GIFT),
                                                                    params,
                                                                    new BaseResponseCallback() {
                                                                        @Override
                                                                        public void onFinshed() {}

                                                                        @Override
                                                                        public void success(String result) {
                                                                            GiftSendStatus vos =
                                                                                    ApiResponseParser
                                                                                            .getSendGiftRecordVos(result);
                                                                            // Status 1 is success: a gift message with the
                                                                            // gift's image, animation file, name and the
                                                                            // server's send id goes to the list and the channel,
                                                                            // and the user is reloaded for the new balance. Any
                                                                            // other reply shows the bad network tip.
                                                                            if (vos != null && vos.getStatus() == 1) {
                                                                                ChatMessage2 body = new ChatMessage2();
                                                                                body.setMessageType(
                                                                                        ChatMessage2.MessageType.gift);
                                                                                body.setSecondType(
                                                                                        ChatMessage2.MessageSecondType.sending);
                                                                                body.setMessageSource(
                                                                                        ChatMessage2.MessageSource.message);

                                                                                body.sourceUserId = currentUserId;
                                                                                body.targetUserId = anchorInfo.getUser_id();
                                                                                body.messageResouce = data.getUrl();
                                                                                body.messageResouce2 = data.getUrl_file();
                                                                                body.extra = data.getName();
                                                                                body.messageId = vos.getSend_gift_id();
                                                                                body.setMessageDes("1");
                                                                                RtmMessage rtmMessage =
                                                                                        rtmClient.createMessage();
                                                                                rtmMessage.setText(body.toString());

                                                                                ChatMessage item =
                                                                                        new ChatMessage(
                                                                                                currentUserId,
                                                                                                rtmMessage,
                                                                                                true);
                                                                                messages.add(item);
                                                                                chatAdapter.notifyItemInserted(
                                                                                        messages.size() - 1);

                                                                                binding.messageList.scrollToPosition(
                                                                                        messages.size() - 1);

                                                                                sendRtmMessage(rtmMessage);
                                                                                UserManager.getInstance().refreshUser();
                                                                            } else {
                                                                                Bundle bundle = new Bundle();
                                                                                bundle.putString(
                                                                                        "_pk_tip",
                                                                                        "Bad network, try again later");

                                                                                PopupActivity.startWithArgs(
                                                                                        LiveRoomActivity.this,
                                                                                        PopupActivity.PopType.Tip,
                                                                                        bundle);
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onError(
                                                                                int errorCode, String errormessage) {
                                                                            super.onError(errorCode, errormessage);
                                                                            Bundle bundle = new Bundle();
                                                                            bundle.putString("_pk_tip", errormessage);
                                                                            PopupActivity.startWithArgs(
                                                                                    LiveRoomActivity.this,
                                                                                    PopupActivity.PopType.Tip,
                                                                                    bundle);
                                                                        }
                                                                    });
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(ApiError e) {}
                                            });
                        }
                    });
            binding.rcGift.setAdapter(chatHelper);
        }

        // Runs 500 ms after setup, unless the screen is finishing, and works on the current user's
        // profile.
        binding.rcEmoji.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            UserManager.getInstance()
                                    .getProfile(
                                            DeviceRegistrar.getInstance().getUserId(),
                                            new ResultCallback2<RecordInfo>() {
                                                @Override
                                                public void onSuccess(RecordInfo response) {
                                                    // A join notice is shown locally, once per user id
                                                    // held in getUserIds(this), and only for users whose VIP
                                                    // level is above 0. Unlike the greeting below, this
                                                    // notice is not dispatched to the channel.
                                                    if (response.getUser_info().getVip_int() > 0
                                                            && !getUserIds(LiveRoomActivity.this)
                                                                    .contains(response.getUser_info().getUser_id())) {
                                                        getUserIds(LiveRoomActivity.this).add(response.getUser_info().getUser_id());

                                                        ChatMessage2 body = new ChatMessage2();
                                                        body.setMessageType(ChatMessage2.MessageType.join);
                                                        body.setSecondType(ChatMessage2.MessageSecondType.sending);
                                                        body.setMessageSource(ChatMessage2.MessageSource.message);

                                                        body.sourceUserId = response.getUser_info().getUser_id();

                                                        RtmMessage rtmMessage = rtmClient.createMessage();
                                                        rtmMessage.setText(body.toString());

                                                        ChatMessage item = new ChatMessage(targetName, rtmMessage, false);
                                                        messages.add(item);
                                                        chatAdapter.notifyItemInserted(messages.size() - 1);
                                                        releasePlayer();
                                                    }

                                                    // The greeting goes out once per channel name per
                                                    // process, because joinedUsers is static.
                                                    if (!joinedUsers.contains(targetName)) {
                                                        joinedUsers.add(targetName);
                                                        ChatMessage2 body = new ChatMessage2();
                                                        body.setMessageType(ChatMessage2.MessageType.normal);
                                                        body.setSecondType(ChatMessage2.MessageSecondType.sending);
                                                        body.setMessageSource(ChatMessage2.MessageSource.message);

                                                        body.sourceUserId = response.getUser_info().getUser_id();

                                                        // Builds the greeting: "Hey", then the ___i_m_a__s_
                                                        // string with "female" for sex 1 and "male"
                                                        // otherwise, then the ___from__s_ string with the
                                                        // country, then ". " and the region. With no country
                                                        // the region fills the ___from__s_ string instead;
                                                        // with neither nothing is added.
                                                        String text = "Hey";
                                                        text +=
                                                                String.format(
                                                                        Locale.US,
                                                                        getResources().getString(R.string.___i_m_a__s_),
                                                                        response.getUser_info().getSex() == 1
                                                                                ? "female"
                                                                                : "male");
                                                        if (response.getUser_info().getCountry() != null
                                                                && response.getUser_info().getCountry().length() > 0) {
                                                            text +=
                                                                    String.format(
                                                                            Locale.US,
                                                                            getResources().getString(R.string.___from__s_),
                                                                            response.getUser_info().getCountry());
                                                            if (response.getUser_info().getRegion() != null
                                                                    && response.getUser_info().getRegion().length() > 0) {
                                                                text +=
                                                                        String.format(
                                                                                Locale.US,
                                                                                ". %s",
                                                                                response.getUser_info().getRegion());
                                                            }
                                                        } else {
                                                            if (response.getUser_info().getRegion() != null
                                                                    && response.getUser_info().getRegion().length() > 0) {
                                                                text +=
                                                                        String.format(
                                                                                Locale.US,
                                                                                getResources().getString(R.string.___from__s_),
                                                                                response.getUser_info().getRegion());
                                                            }
                                                        }

                                                        body.setMessageDes(text);

                                                        RtmMessage rtmMessage = rtmClient.createMessage();
                                                        rtmMessage.setText(body.toString());

                                                        ChatMessage item = new ChatMessage(targetName, rtmMessage, true);
                                                        messages.add(item);
                                                        chatAdapter.notifyItemInserted(messages.size() - 1);
                                                        releasePlayer();

                                                        sendRtmMessage(rtmMessage);
                                                    }

                                                    // VIP users also get the animated entry banner.
                                                    if (response.getUser_info().getVip_int() > 0) {
                                                        applyRoomInfo(response);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(ApiError e) {}
                                            });
                        }
                    }
                },
                500);

        // navTitle shows the roomName extra, and imgCountry loads the channelImage extra at 100 by
        // 100.
        binding.navTitle.setText(coverUrl);
        Glide.with(this)
                .load(channelImage + ImageSizeHelper.getSizeSuffix(100, 100))
                .into(binding.imgCountry);

        binding.navMenu.setOnClickListener(this);
        binding.imgVideochat.setOnClickListener(this);
        binding.imgPicture.setOnClickListener(this);
        binding.imgEmoji.setOnClickListener(this);
        binding.imgTopic.setOnClickListener(this);

        // channelId must be set here, before joinRtmChannel below, because the RTM channel is
        // created under this name.
        this.channelId = targetName;
        currentPage = 1;

        // A cached conversation for this channel supplies earlier messages and its last time, and
        // its unread count is cleared.
        Conversation conversation = ConversationCache.findConversation(targetName);
        if (conversation != null) {
            conversation.unreadCount = 0;

            messages.addAll(conversation.getMessageBeanList());
            lastRequestTime = conversation.lastTime;
        }
        // Badge for unread private messages across all conversations.
        int privateCount = ConversationCache.getPrivateUnreadCount();
        if (privateCount > 0) {
            binding.tvNo.setVisibility(View.VISIBLE);
            binding.tvNo.setText(String.valueOf(privateCount));
        } else {
            binding.tvNo.setVisibility(View.INVISIBLE);
        }
        joinRtmChannel();

        giftPanel = new SmoothScrollLinearLayoutManager(this);
        giftPanel.setSpeedScale(-0.5f);
        giftPanel.setOrientation(RecyclerView.VERTICAL);
        chatAdapter =
                new MessageAdapter(
                        this,
                        messages,
                        lastRequestTime,
                        new MessageAdapter.MessageActionListener() {
                            @Override
                            public void onLinkClick(String url) {
                                WebViewActivity.start(LiveRoomActivity.this, url, "");
                            }

                            @Override
                            public void onUserClick(String user) {
                                // Null and the id "10000" open no profile, as at the other profile
                                // entry points here.
                                if (user == null || user.equals("10000")) {
                                    return;
                                }

                                Bundle args = new Bundle();
                                args.putString("_pk_user_id", user);
                                openActivityWithExtras(UserProfileActivity.class, args);
                            }

                            @Override
                            public void onChannelClick(ChannelInfo channel) {
                                // Only the first room of the channel's first topic is used; a
                                // channel without topics or rooms does nothing.
                                if (channel == null
                                        || channel.getTopics().size() == 0
                                        || channel.getTopics().get(0).getRooms().size() == 0) {
                                    return;
                                }

                                ChannelInfo.RoomInfo room = channel.getTopics().get(0).getRooms().get(0);
                                // Charge type 1 switches rooms directly. Otherwise only users with
                                // is_pay_user 2 may switch; others, and a failed user load, see
                                // the countdown recharge dialog.
                                if (room.getRoomChargeType() == 1) {
                                    // A new instance of this screen is started for the target room.
                                    // Then this one pauses its media player, leaves the channel and
                                    // finishes.
                                    Intent intent = new Intent(LiveRoomActivity.this, LiveRoomActivity.class);
                                    intent.putExtra("chatMode", false);
                                    intent.putExtra("targetName", room.getRoomChannel());
                                    intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());

                                    intent.putExtra("channelID", channel.getChannelId());
                                    intent.putExtra("channelName", channel.getName());
                                    intent.putExtra("roomID", room.getRoomId());
                                    intent.putExtra("roomName", room.getRoomName());

                                    intent.putExtra("channelImage", room.getIcon());
                                    intent.putExtra("messagecontent", "");

                                    startActivity(intent);

                                    // Pauses the voice player, leaves the RTM channel and the
                                    // server room, then finishes.
                                    if (mediaPlayer != null) {
                                        mediaPlayer.pause();
                                    }
                                    leaveChannel();

                                    finish();
                                } else {
                                    UserManager.getInstance()
                                            .loadCurrentUser(
                                                    new ResultCallback2<User>() {
                                                        @Override
                                                        public void onSuccess(User response) {
                                                            if (response.getIs_pay_user() == 2) {
                                                                Intent intent =
                                                                        new Intent(
                                                                                LiveRoomActivity.this,
                                                                                LiveRoomActivity.class);
                                                                intent.putExtra("chatMode", false);
                                                                intent.putExtra("targetName", room.getRoomChannel());
                                                                intent.putExtra(
                                                                        "userId",
                                                                        DeviceRegistrar.getInstance().getUserId());

                                                                intent.putExtra("channelID", channel.getChannelId());
                                                                intent.putExtra("channelName", channel.getName());
                                                                intent.putExtra("roomID", room.getRoomId());
                                                                intent.putExtra("roomName", room.getRoomName());

                                                                intent.putExtra("channelImage", room.getIcon());
                                                                intent.putExtra("messagecontent", "");

                                                                startActivity(intent);

                                                                if (mediaPlayer != null) {
                                                                    mediaPlayer.pause();
                                                                }
                                                                leaveChannel();
                                                                finish();
                                                            } else {
                                                                PopupActivity.startWithAnim(
                                                                        LiveRoomActivity.this,
                                                                        null,
                                                                        CountdownRechargeDialog.class,
                                                                        null,
                                                                        R.anim.alpha_in,
                                                                        R.anim.alpha_out);
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(ApiError e) {
                                                            PopupActivity.startWithAnim(
                                                                    LiveRoomActivity.this,
                                                                    null,
                                                                    CountdownRechargeDialog.class,
                                                                    null,
                                                                    R.anim.alpha_in,
                                                                    R.anim.alpha_out);
                                                        }
                                                    });
                                }
                            }

                            @Override
                            public void previewImage(ChatMessage message) {
                                // The tapped message's resource URL is previewed alone, with
                                // download turned off.
                                ChatMessage2 body = ApiResponseParser.getMessage(message.getMessage().getText());
                                if (body != null) {
                                    List<LocalMedia> selectList = new ArrayList<>();
                                    LocalMedia media = new LocalMedia();
                                    media.setPath(body.getMessageResouce());
                                    selectList.add(media);
                                    PictureSelector.create(LiveRoomActivity.this)
                                            .themeStyle(R.style.picture_default_style)
                                            .isNotPreviewDownload(true)
                                            .imageEngine(ImageEngine.getInstance())
                                            .openExternalPreview(0, selectList);
                                    PictureSelectionConfig.getInstance().requestedOrientation =
                                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                                }
                            }

                            @Override
                            public void closeInputAndDownloadImage(ChatMessage message) {
                                // Clears the panel flag first so the resetInputLayout calls below
                                // run in full instead of being skipped.
                                isLoading2 = false;
                                if (binding.rcEmoji.getVisibility() == View.VISIBLE) {
                                    resetInputLayout(0);
                                }
                                binding.rcEmoji.setVisibility(View.GONE);
                                if (binding.llRecharge0.getVisibility() == View.VISIBLE) {
                                    resetInputLayout(0);
                                }
                                binding.llRecharge0.setVisibility(View.GONE);
                                hideKeyboard();

                                // RTM message type 4 is handled as an RtmImageMessage; when no
                                // local copy is cached yet it is downloaded and the path stored on
                                // the message for later taps.
                                if (message.getMessage().getMessageType() == 4) {
                                    if (TextUtils.isEmpty(message.getCacheFile())) {
                                        if (rtmClient == null) {
                                            return;
                                        }
                                        RtmImageUtil.downloadImage(
                                                VideoApplication.getAppContext(),
                                                rtmClient,
                                                (RtmImageMessage) message.getMessage(),
                                                new ResultCallback<String>() {
                                                    @Override
                                                    public void onSuccess(String outputFile) {
                                                        message.setCacheFile(outputFile);
                                                    }

                                                    @Override
                                                    public void onFailure(ErrorInfo errorInfo) {}
                                                });
                                    }
                                } else {
                                    message.getMessage().getMessageType();
                                }
                            }

                            @Override
                            public void onCopyClick(ChatMessage message) {
                                ChatMessage2 body = ApiResponseParser.getMessage(message.getMessage().getText());
                                try {
                                    ClipboardManager myClipboard =
                                            (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                                    // Only a non-empty messageDes is copied; a message that does
                                    // not parse copies nothing and shows no toast.
                                    if (body != null
                                            && body.getMessageDes() != null
                                            && body.getMessageDes().length() > 0) {
                                        ClipData myClip = ClipData.newPlainText("Label", body.getMessageDes());
                                        if (myClipboard != null) {
                                            myClipboard.setPrimaryClip(myClip);
                                            ToastUtil.showToast("copy success", 2);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }

                            @Override
                            public void onGiftClick(ChatMessage message) {
                                ChatMessage2 body = ApiResponseParser.getMessage(message.getMessage().getText());
                                if (body != null) {
                                    Bundle bundle = new Bundle();
                                    // The gift's animation file, stored as messageResouce2, is
                                    // what the popup plays.
                                    bundle.putString("TARGETURL", body.getMessageResouce2());

                                    PopupActivity.startWithAnim(
                                            LiveRoomActivity.this,
                                            null,
                                            ShowGiftDialog.class,
                                            bundle,
                                            R.anim.alpha_in,
                                            R.anim.alpha_out);
                                }
                            }

                            @Override
                            public void onProfileClick(ChatMessage message) {
                                ChatMessage2 body = ApiResponseParser.getMessage(message.getMessage().getText());
                                if (body != null) {
                                    String sourceUserId = body.sourceUserId;

                                    Bundle bundle = new Bundle();
                                    bundle.putString("USERID", sourceUserId);
                                    bundle.putString("ROOMID", roomId);

                                    PopupActivity.startWithAnim(
                                            LiveRoomActivity.this,
                                            null,
                                            UserProfileFragment.class,
                                            bundle,
                                            R.anim.anim_pop_bottom_to_top,
                                            R.anim.anim_pop_top_to_bottom);
                                }
                            }

                            @Override
                            public void onReplyClick(String user, ChatMessage message) {
                                setQuotedMessage(user, message);
                            }

                            @Override
                            public void mentionUser(String uid, String name) {
                                // Adds " @name " after existing text, or "@name " into an empty
                                // box, then moves the cursor to the end.
                                if (binding.messageEditText.getText().length() > 0) {
                                    binding.messageEditText.setText(
                                            String.format(
                                                    Locale.US,
                                                    "%s @%s ",
                                                    binding.messageEditText.getText(),
                                                    name));
                                } else {
                                    binding.messageEditText.setText(String.format(Locale.US, "@%s ", name));
                                }
                                binding.messageEditText.setSelection(binding.messageEditText.getText().length());
                            }

                            @Override
                            public void onShowClick(ChatMessage message) {
                                // Opens the tip menu the same way as the radio icon.
                                widgetClick(binding.imgRadio);
                            }

                            @Override
                            public void openWonGame(ChatMessage message) {
                                ChatMessage2 body = ApiResponseParser.getMessage(message.getMessage().getText());
                                if (body != null) {
                                    // The game info is JSON inside messageDes; when it parses, the
                                    // game screen opens in a new task with the game id and login
                                    // type 1.
                                    GameWinInfo vos = ApiResponseParser.getGWVos(body.getMessageDes());
                                    if (vos != null) {
                                        Intent intent = new Intent(LiveRoomActivity.this, AppActivity.class);
                                        intent.putExtra("gameId", vos.getGame_id2());
                                        intent.putExtra("loginType", 1);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void onVoicePlay(
                                    ChatMessage message, LottieAnimationView progressView, ProgressBar bar) {
                                RtmMessage rtmMessage = message.getMessage();
                                // Only RTM text messages carry the voice JSON. The previous row's
                                // animation and progress bar are stopped before this row's pair
                                // takes over.
                                if (rtmMessage.getMessageType() == 1) {
                                    ChatMessage2 body = ApiResponseParser.getMessage(rtmMessage.getText());
                                    if (body != null) {
                                        chatKey = body.getMessageResouce();
                                        playPreview();
                                        if (loadingAnimation != null) {
                                            loadingAnimation.pauseAnimation();
                                        }
                                        if (progressBar != null) {
                                            progressBar.setVisibility(View.GONE);
                                        }
                                        loadingAnimation = progressView;
                                        progressBar = bar;
                                        progressBar.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });

        binding.messageList.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        // canScrollVertically(1) is true while the list is not at the bottom. That
                        // case records the time. At the bottom, the "more messages" hint is hidden
                        // and the new-message counter is reset to 0.
                        boolean canScrollDown = recyclerView.canScrollVertically(1);
                        if (canScrollDown) {
                            startTime = DateUtil.currentMillis();
                        } else {
                            binding.tvMoreMessage.setVisibility(View.INVISIBLE);
                            likeCount = 0;
                        }
                    }
                });

        // Touching the chat list closes the emoji and plus panels and the keyboard; returning
        // false lets the list scroll as usual.
        binding.messageList.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        isLoading2 = false;
                        if (binding.rcEmoji.getVisibility() == View.VISIBLE) {
                            resetInputLayout(0);
                        }
                        binding.rcEmoji.setVisibility(View.GONE);
                        if (binding.llRecharge0.getVisibility() == View.VISIBLE) {
                            resetInputLayout(0);
                        }
                        binding.llRecharge0.setVisibility(View.GONE);
                        hideKeyboard();

                        return false;
                    }
                });

        binding.messageList.setLayoutManager(giftPanel);
        binding.messageList.setAdapter(chatAdapter);

        // The input is not focusable until tapped, so the keyboard does not open on entry; the
        // message_edit_text click turns focus back on.
        binding.messageEditText.setFocusable(false);
        binding.messageEditText.setOnKeyListener(
                new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Enter on key down sends through the same path as the send button;
                        // returning false lets the key event go on.
                        if ((KeyEvent.KEYCODE_ENTER == keyCode)
                                && (KeyEvent.ACTION_DOWN == event.getAction())) {
                            widgetClick(binding.sendBtn);
                        }
                        return false;
                    }
                });

        binding.messageEditText.setHint(
                String.format(Locale.US, getResources().getString(R.string._send___s_), roomId));
        // With text, the extra input buttons hide and the send button shows; empty text swaps them
        // back.
        binding.messageEditText.addTextChangedListener(
                new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.toString().length() > 0) {
                            binding.inputContainerContent.setVisibility(View.GONE);
                            binding.sendBtn.setVisibility(View.VISIBLE);
                        } else {
                            binding.inputContainerContent.setVisibility(View.VISIBLE);
                            binding.sendBtn.setVisibility(View.GONE);
                        }
                    }
                });
        binding.messageEditText.setOnClickListener(this);
        binding.sendBtn.setOnClickListener(this);
        binding.imgQuoteClose.setOnClickListener(this);
    }


    /**
     * Clears first, so calling it again does not double the list.
     */
    public final void initCategoryTitles() {
        categoryTitles.clear();
        for (int categoryTitleId : emojiCodePoints) {
            categoryTitles.add(codePointToString(categoryTitleId));
        }
    }


    /**
     * Voice player, not looping, so each message plays once and reports completion.
     */
    public final void initMediaPlayer() {
        mediaPlayer = new VideoView(this);
        mediaPlayer.setLooping(false);
        mediaPlayer.addOnStateChangeListener(audioListener);
    }


    /**
     * Live stream player, drawn on a TextureView and driven by listener.
     */
    public final void initBottomSheet() {
        bottomSheet = new VideoView(this);
        bottomSheet.setLooping(false);
        bottomSheet.setRenderViewFactory(TextureRenderViewFactory.create());
        bottomSheet.addOnStateChangeListener(listener);
    }


    /**
     * True when the room has an anchor, the cached watch count is not -1, and the total free time
     * minus it is 0 or more. Example: total 300 and watched 120 gives 180, so true; a watch count
     * of -1 gives false. At exactly 0 left it still returns true.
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
     * Fetches an RTC token for the session id and the given channel. On success with the core
     * service connected it starts the stream and joins RTC as the session id's number in audience
     * role 2 with default beauty options; otherwise it shows the network tip and closes. A session
     * id that is not a number makes Integer.parseInt throw.
     */
    public final void loginRtm(final String rtmUid) {
        fetchRtcToken(getCallConfig().getSessionId(), rtmUid, new BaseResponseCallback() {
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
                    startVideoPlayback();
                    doJoinChannel(LiveRoomActivity.this, data, rtmUid, "",
                            Integer.parseInt(getCallConfig().getSessionId()));
                    getRtcEngine().setClientRole(2);
                    getRtcEngine().setBeautyEffectOptions(true, new BeautyOptions());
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
     * Collapses the input area back to wrap content and drops focus so the keyboard does not
     * reopen by itself. When isLoading2 is set, one call is swallowed instead: opening the emoji
     * or topic panel hides the keyboard, and the shrinking gap would otherwise collapse the panel
     * just opened.
     */
    public final void resetInputLayout(int status) {
        if (isLoading2) {
            isLoading2 = false;
            return;
        }
        inputAnimating = false;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.inputContainer.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        binding.inputContainer.setLayoutParams(params);
        binding.messageEditText.clearFocus();
        binding.messageEditText.setFocusable(false);
        binding.messageEditText.setFocusableInTouchMode(false);

        if (anchorInfo != null) {

            binding.llEnd.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Grows the input container to the open panel's height plus offset over 55 ms. ObjectAnimator
     * reaches the "inputHeight" property through getInputHeight and setInputHeight. The panels and
     * call buttons hide even when the animation is skipped; once setInputHeight has set a positive
     * height, inputAnimating stays true until resetInputLayout, so later calls do not animate
     * again.
     */
    @SuppressLint({"AnimatorKeep", "ObjectAnimatorBinding"})
    public final void animateInputContainer(int offset) {
        if (inputLocked) {
            return;
        }
        binding.llEnd.setVisibility(View.GONE);
        binding.hallGameView.setVisibility(View.GONE);
        binding.hallPhoneView.setVisibility(View.GONE);
        binding.rcPanel.setVisibility(View.GONE);
        if (inputAnimating) return;
        AnimatorSet set = new AnimatorSet();

        Log.v("inputc", "" + getInputContainerHeight());

        // With one value the animator starts from getInputHeight, which is -2 while the height is
        // still wrap content.
        set.playTogether(ObjectAnimator.ofInt(this, "inputHeight", new int[]{offset + getInputContainerHeight()}));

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
     * Tells the server the user left, then leaves and releases the RTM channel. The field is
     * nulled, so a later call such as the one in onDestroy after a room switch only repeats the
     * server notice.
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
     * Fire and forget: no callback is given, and null ids send nothing.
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
     * Channel list clicks arrive here as the negated channel id. In mode 2 the entries 0, -1, -2,
     * -3, -5 and -6 give 0 next anchor, 1 travel game, 2 invite, 3 reward box, 5 private chat and
     * 6; in mode 1, -4 and -6 give 4 member list and 6. No case handles 6, so it does nothing.
     */
    public final void dispatchWidgetAction(int p, int a1) {
        switch (p) {
            case 0:
                jumpToLiveAnchor();
                break;
            case 1:
                // The travel config is fetched first if missing; either way the home page opens
                // only when its switch is 1 and the user's is_natural_user is 2, otherwise a toast
                // shows.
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
                                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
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
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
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
                // a1 is the seconds value from the channel adapter; 64800 or more opens the reward
                // popup, less opens the countdown with that value.
                if (a1 >= 64800) {

                    bundle = new Bundle();
                    bundle.putInt("start_act_data_two", 1);
                    PopupActivity.startWithAnim(this, null, RewardFragment.class, bundle, 0, 0);
                } else {
                    bundle = new Bundle();
                    bundle.putInt("start_act_data_one", a1);
                    bundle.putInt("start_act_data_two", 1);
                    PopupActivity.startWithAnim(this, null, CountdownFragment.class, bundle, 0, 0);
                }
                break;
            case 4:
                widgetClick(binding.navMember);
                break;
            case 5:
                widgetClick(binding.llPeerMessage);
                break;
        }

    }


    /**
     * True when the app config exists and its pop_pay_type is 1.
     */
    public final boolean hasPayPopup() {
        return ConfigManager.getInstance().getAppConfig() != null
                && ConfigManager.getInstance().getAppConfig().getPop_pay_type() == 1;
    }


    /**
     * Sends the chosen GIF as a giphy message whose description is the media id, after showing it
     * locally and scrolling to it.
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
        binding.messageList.scrollToPosition(messages.size() - 1);
        sendRtmMessage(message);
    }


    /**
     * Picks the next anchor in the current category and restarts this screen on it. The request
     * asks for the first 50 anchors of the tab; a non-empty lastMessage other than "0" with a
     * positive tab id is sent as a parameter of that name, id -1 adds the user's country code and
     * id -2 asks for order_by 2.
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

                    // Wraps the static index to 0 when the list is shorter than before.
                    if (getCategoryIndex() >= fm.size()) {
                        setCategoryIndex(0);
                    }
                    UserProfile anchor = fm.get(getCategoryIndex());

                    // skip the anchor of the current room
                    if (anchor.getUser_id().equals(getLiveRoom(LiveRoomActivity.this).getUser_id())) {
                        unreadCount++;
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
                    // The index moves past the chosen anchor. Example: 3 anchors, index 2, and
                    // anchor 2 is this room: the index becomes 3, wraps to 0, anchor 0 opens and
                    // the index ends at 1. Had anchor 2 been another room, it opens and the index
                    // ends at 3.
                    unreadCount++;

                    TabItem tabItem;
                    // An index past the end sends the Hot tab and an empty parameter name instead,
                    // so the next screen resets the index whenever that tab differs from the
                    // stored one.
                    if (getCategoryIndex() < fm.size()) {
                        intent.putExtra("start_act_data_one", lastMessage);
                        tabItem = messageSender;
                    } else {
                        tabItem = new TabItem(0, "Hot", "1", "", 0, R.drawable.icon_anchor_category_fire);
                        intent.putExtra("start_act_data_one", "");
                    }
                    intent.putExtra("start_act_data_two", tabItem);

                    // The new room starts before this one pauses its voice player, leaves the
                    // channel and finishes.
                    startActivity(intent);
                    if (getMediaPlayer(LiveRoomActivity.this) != null) {
                        getMediaPlayer(LiveRoomActivity.this).pause();
                    }
                    leaveChannel();
                    finish();
                }
            }
        });
    }


    /**
     * Permanently denied permissions can only be granted in system settings, so that dialog opens.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }


    /**
     * Shows currentPage times seven in brackets; page 1 gives "(7)".
     */
    public final void updateCountdownText() {

        binding.tvMessageCount.setText(String.format(Locale.US, "(%d)",
                currentPage * 7));
    }


    /**
     * Every touch updates lastHeartbeat, which releasePlayer uses to hold back auto-scroll while
     * the user is touching. A press outside the input area closes the plus panel before normal
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        lastHeartbeat = DateUtil.currentMillis();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (isTouchOutside(getCurrentFocus(), event)) {
                binding.rcPanel.setVisibility(View.GONE);
            }

            return super.dispatchTouchEvent(event);
        }

        // Moves and releases go straight to the window; when nothing there takes them,
        // onTouchEvent gets them.
        if (getWindow().superDispatchTouchEvent(event)) {
            // handled by the window
            return true;
        }

        // if no one handles this touch event, try to handle it here
        return onTouchEvent(event);
    }


    /**
     * Applies the loaded user to the screen. The VIP recharge icon shows for is_pay_user 1 in a
     * room with an anchor. The channel list is rebuilt only when the mode changes: is_sh 2 gives
     * mode 2 with six entries, others mode 1 with two; an unchanged mode returns before the list
     * is touched.
     */
    public final void showUserProfile(User user) {
        if (user == null) return;
        if (user.getIs_pay_user() == 1 && anchorInfo != null) {

            binding.imgRechargeVip.setVisibility(View.VISIBLE);
        } else {

            binding.imgRechargeVip.setVisibility(View.GONE);
        }
        if (user.getIs_sh() == 2) {
            if (channelMode != 2) {
                channelMode = 2;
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
        // Action 6 matches no case in dispatchWidgetAction.
        handleAction(6);
        channelAdapter.notifyDataSetChanged();
    }


    /**
     * Posts the given id as user_id and passes the parsed online number to callback as a string;
     * callback is called without a null check, so callers must pass one.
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
     * Runs super.finish first, then clears the channel's unread count, logs the leave and releases
     * both players.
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


    /**
     * Fetches the anchor's live profile; a positive last_online, in seconds, is stored on
     * anchorInfo and shown as yyyy-MM-dd HH:mm:ss after converting to milliseconds.
     */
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


    /**
     * Getter of the "inputHeight" property for ObjectAnimator; returns -2 while the height is wrap
     * content.
     */
    public int getInputHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.inputContainer.getLayoutParams();
        return layoutParams.height;
    }


    /**
     * Diamond price for this anchor's level, looked up in the live config by the level as a
     * string, for example level 3 under "3". Any missing piece gives 0, which initData treats as
     * no price.
     */
    public int getPrice() {

        if (anchorInfo != null && ConfigManager.getInstance().getAppConfig() != null
                && ConfigManager.getInstance().getAppConfig().getLiveConfigBean() != null) {
            AppConfig.LiveConfig.LevelTime levelTime = (AppConfig.LiveConfig.LevelTime) ConfigManager.getInstance()
                    .getAppConfig().getLiveConfigBean().getLevel_times().get("" + anchorInfo.getAnchor_level());

            if (levelTime != null) {

                return levelTime.getDiamond();
            }
        }
        return 0;
    }


    /**
     * Free watch seconds for this anchor's level: the config's minutes times 60, so 10 gives 600.
     * Without the config, the level entry or an anchor it is 300 seconds.
     */
    public int getTotalTime() {

        if (anchorInfo != null && ConfigManager.getInstance().getAppConfig() != null
                && ConfigManager.getInstance().getAppConfig().getLiveConfigBean() != null) {
            AppConfig.LiveConfig.LevelTime levelTime = (AppConfig.LiveConfig.LevelTime) ConfigManager.getInstance()
                    .getAppConfig().getLiveConfigBean().getLevel_times().get("" + anchorInfo.getAnchor_level());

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


    /**
     * Resets the call counters and clears accountName before the UI changes, so ll_anchor taps go
     * back to the feed and the countdown restarts. The view work is posted to the main thread with
     * runOnUiThread.
     */
    @Override
    public void onUserOffline(int uid, int reason) {
        // This callback occurs when a remote user leaves the channel or drops offline
        connected =false;
        connectedSeconds =0;
        pendingOffset = 0;
        clearState();
        accountName="";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MessageChannelBinding2) LiveRoomActivity.getControlBinding(LiveRoomActivity.this)).imgSilence.setVisibility(View.GONE);
                ((MessageChannelBinding2) LiveRoomActivity.getAnchorBinding(LiveRoomActivity.this)).tvAnchorOnline.setVisibility(View.GONE);
                ((MessageChannelBinding2) LiveRoomActivity.getGiftBinding(LiveRoomActivity.this)).llGift.setVisibility(View.GONE);
                ((MessageChannelBinding2) LiveRoomActivity.getOnlineBinding(LiveRoomActivity.this)).tvOnlineNumber.setText("00:00");
                ((MessageChannelBinding2) LiveRoomActivity.getPreviewBinding(LiveRoomActivity.this)).remotePreviewLayout1.removeAllViews();
                // Moves to the preview position kept in retryCount once the remote preview has been
                // emptied.
                seekToPosition(LiveRoomActivity.getRetryCount(LiveRoomActivity.this));

            }
        });
    }

    /**
     * Restarts the connect countdown, so the previews move on again while nobody is connected.
     */
    public void clearState() {
        countdownTicks = 120;
        connectingSeconds = 0;
    }


    /**
     * Loads the gift catalogue into giftItems2 and refreshes the gift bar; without chatHelper,
     * that is in a room without an anchor, nothing is loaded.
     */
    public void loadGiftList() {
        if (chatHelper == null)
            return;
        // Get a list of all current gifts
        UserCache.getInstance().fetchGifts(new ResultCallback2<ArrayList<GiftInfo>>() {

            @Override
            public void onSuccess(ArrayList<GiftInfo> data) {
                // Add to gift collection
                giftItems2.addAll(data);
                chatHelper.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ApiError error) {

            }

        });

    }



    /**
     * Marks a remote user as connected, zeroes the call counters and keeps the uid as accountName,
     * so tapping ll_anchor opens that user's profile. On the main thread the previews are cleared
     * and replaced by the remote user's video surface.
     */
    @Override
    public void onUserJoined(int uid, int elapsed) {
       connected =true;
       connectedSeconds =0;
       pendingOffset = 0;
        Log.v("onUserJoined:::",uid+"");
        accountName =uid+"";
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {

                ((MessageChannelBinding2) LiveRoomActivity.getConnectBinding(LiveRoomActivity.this)).flConnect.setVisibility(View.INVISIBLE);
                ((MessageChannelBinding2) LiveRoomActivity.getOntimeBinding(LiveRoomActivity.this)).tvOntime.setVisibility(View.GONE);
                ((MessageChannelBinding2) LiveRoomActivity.getSilenceBinding(LiveRoomActivity.this)).imgSilence.setVisibility(View.VISIBLE);
                ((MessageChannelBinding2) LiveRoomActivity.getMainBinding(LiveRoomActivity.this)).tvAnchorOnline.setVisibility(View.VISIBLE);
                ((MessageChannelBinding2) LiveRoomActivity.getLiveBinding(LiveRoomActivity.this)).llGift.setVisibility(View.VISIBLE);
                ((MessageChannelBinding2) LiveRoomActivity.getTimeBinding(LiveRoomActivity.this)).tvOnlineNumber.setText("00:00");
                ((MessageChannelBinding2) LiveRoomActivity.getImageBinding(LiveRoomActivity.this)).remotePreviewLayout1.removeAllViews();

                // Create a SurfaceView for the remote user and add it to the preview layout
                SurfaceView surface = LiveRoomActivity.doCreateVideoView(LiveRoomActivity.this, uid, false);
                ((MessageChannelBinding2) LiveRoomActivity.getRoomBinding(LiveRoomActivity.this)).remotePreviewLayout1.addView(surface);

            }
        });
    }


    /**
     * Loads the anchor's friends from the intimacy tab and keeps the first four for the fans row.
     */
    public final void loadFriends() {

        if (anchorInfo == null)
            return;

        RequestParams params = new RequestParams();
        params.addParam("page",1);
        params.addParam("tab","intimacy");
        params.addParam("user_id", anchorInfo.getUser_id());


        String url = ApiUrls.getRequestUrl(ApiUrls.POST_USER_GETFRIENDS);
        RequestUtils.post(url,params,new BaseResponseCallback() {


            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);

            }
            @Override
            public void onFinshed() {

            }

            @Override
            public void success(String resstr) {

                ArrayList<Friend> resultList = ApiResponseParser.getFriendList(resstr);
                if (resultList != null){
                    if (resultList.size() > 4){
                        resultList = new ArrayList<>(resultList.subList(0,4));
                    }

                    giftList2.addAll(resultList);
                    if (fansAdapter != null)
                        fansAdapter.notifyDataSetChanged();

                }



            }
        });
    }






    /**
     * Marks the screen as set up, sizes the status bar spacer to the real status bar height and
     * builds the channel list adapter that showUserProfile fills later.
     */
    @Override
    public void initView() {
        super.initView();
        initialized = true;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)binding.vStatus.getLayoutParams();
        layoutParams.height = ScreenUtil.getStatusBarHeight(this);
        binding.vStatus.setLayoutParams(layoutParams);

        PagerPreloader.getInstance(this);

        // Reverse layout, so the first entry sits at the bottom of the list.
        binding.rcChannelList.setLayoutManager( new LinearLayoutManager(this, RecyclerView.VERTICAL,true));
        channelAdapter = new MessageChannelAdapter(giftList,this);
        channelAdapter.setOnItemClickListener(new MessageChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int itemPosition, int selectedHolder) {
                ChannelInfo3 channelInfo2 = giftList.get(itemPosition);
                // Entries carry ids of 0 or below; negating gives the action number, so id -3
                // becomes action 3.
                dispatchWidgetAction(-channelInfo2.getChannelId(),selectedHolder);
            }
        });
        binding.rcChannelList.setAdapter(channelAdapter);

        binding.imgRecharge.setOnClickListener(this);
        binding.imgRechargeVip.setOnClickListener(this);

        initView2();

    }


    @Override
    public void didSearchTerm(String s) {

    }





    /**
     * Loads a page of preview profiles into videoList. A refresh starts at page 1, clears the list
     * and preloads up to three avatars: a page of 1 preloads none, 2 the first, 3 the first two
     * and 4 or more the first three.
     */
    public final void loadUserVideos(boolean refresh){

        // Set before the request is sent. onFinshed clears it again whether the request
        // succeeds or fails.
        endReached = true;
        if (refresh == true)
            bufferedCount = 1;
        RequestParams params = new RequestParams();
        params.addParam("page",bufferedCount);

        String url = ApiUrls.getRequestUrl(ApiUrls.GET_USER_USERVIDEO);
        RequestUtils.post(url,params,new BaseResponseCallback() {


            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);

            }
            @Override
            public void onFinshed() {
                endReached = Boolean.FALSE;
            }

            @Override
            public void success(String resstr) {
                if (resstr!= null)
                {
                    ArrayList<UserProfile2> reportList = ApiResponseParser.get(resstr);
                    if (reportList != null){
                        if(refresh)
                            LiveRoomActivity.getReportList(LiveRoomActivity.this).clear();
                        LiveRoomActivity.getReportList(LiveRoomActivity.this).addAll(reportList);
                        if (refresh){
                            // Preload the first avatars
                            if (reportList.size() > 1){
                                UserProfile2 userInfo = (UserProfile2) LiveRoomActivity.getReportList(LiveRoomActivity.this).get(0);
                                String path = userInfo.getAvatar_origin()+ImageSizeHelper.getSizeSuffix(200,200);
                                Glide.with(LiveRoomActivity.this)
                                        .load(path)
                                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                                        .preload();

                            }
                            if (reportList.size() > 2){
                                UserProfile2 userInfo = (UserProfile2) LiveRoomActivity.getReportList(LiveRoomActivity.this).get(1);
                                String path = userInfo.getAvatar_origin()+ImageSizeHelper.getSizeSuffix(200,200);
                                Glide.with(LiveRoomActivity.this)
                                        .load(path)
                                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                                        .preload();

                            }
                            if (reportList.size() > 3){
                                UserProfile2 userInfo = (UserProfile2) LiveRoomActivity.getReportList(LiveRoomActivity.this).get(2);
                                String path = userInfo.getAvatar_origin()+ImageSizeHelper.getSizeSuffix(200,200);
                                Glide.with(LiveRoomActivity.this)
                                        .load(path)
                                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                                        .preload();

                            }
                        }

                        // An empty page sets the page back to 1 and turns autoplay off. A non-empty
                        // page moves on to the next page instead.
                        if (reportList.size() ==0){
                            bufferedCount = 1;
                            isAutoPlay = false;
                        }else {
                            bufferedCount++;
                        }
                    }

                }

            }
        });
    }


    /**
     * Asks for an RTC token for the user and channel. handler hears only of success with a token;
     * on error or an unparsable reply it is not called.
     */
    public final void fetchRtcToken(String liveUid, String channelName, BaseResponseCallback handler) {

        // Get RTC Token
        RequestParams params = new RequestParams();
        params.addParam("from_user",liveUid);
        params.addParam("channel_name",channelName);

        String url = ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_RTC_TOKEN);
        RequestUtils.post(url,params,new BaseResponseCallback() {

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);

            }
            @Override
            public void onFinshed() {

            }

            @Override
            public void success(String resstr) {

                RtcToken rtcToken = ApiResponseParser.getRTCToken(resstr);
                if(rtcToken != null && handler != null)
                {
                    handler.success(rtcToken.getToken());
                }

            }
        });

    }








    /**
     * Called after a local append: scrolls to the newest message unless the user touched within
     * the last second, the hint already shows, or more than 150 dp of content lies below the view,
     * in which case the badge counts one more. Example: range 5000, extent 1500 and offset 3000
     * leave 500 px; at density 3, 150 dp is 450 px, so the badge grows.
     */
    public final void releasePlayer() {



        // Show the unread badge unless the list is already near the bottom
        if ((DateUtil.currentMillis() - lastHeartbeat) < 1000
                || (binding.tvMoreMessage.getVisibility() == View.VISIBLE)
                || (binding.messageList.computeVerticalScrollRange() - binding.messageList.computeVerticalScrollExtent()
                - binding.messageList.computeVerticalScrollOffset() > ImageSizeHelper.dpToPx(150.0F))) {


            // Add unread message badges
            likeCount++;
            binding.tvMoreMessage.setText(String.format(
                    Locale.US,
                    getResources().getString(R.string.__d_new_message_),
                    likeCount));
            binding.tvMoreMessage.setVisibility(View.VISIBLE);



        } else {

            binding.messageList.scrollToPosition(messages.size()-1);



        }
    }





    /**
     * Sends a message already shown locally. The conversation is marked as a group and its time
     * bumped, and the quote is cleared on the main thread. With no channel the message stays local
     * only; on success it is saved to the conversation cache as this user's reply, and a failure
     * is ignored.
     */
    public final void sendRtmMessage(RtmMessage message) {
        // Update conversation time
        Conversation conv = ConversationCache.findConversation(channelId);
        if (conv != null) {
            conv.isGroup = true;
            // Update the conversation time, so that the conversation list can sort
            conv.lastTime = DateUtil.currentMillis();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancel references
                setQuotedMessage(null,null);
            }
        });

        // Send message
        SendMessageOptions options = new SendMessageOptions();
        // Offline and history messaging are on, so members who were offline or join later can
        // still receive it.
        options.enableOfflineMessaging = true;
        options.enableHistoricalMessaging = true;

        if (rtmChannel == null) {
            return;
        }
        rtmChannel.sendMessage(message, options, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                // Sending message is successful
                ConversationCache.addReplyMessage(LiveRoomActivity.getRoomTitle(LiveRoomActivity.this), LiveRoomActivity.getStatusText(LiveRoomActivity.this),message,true);
            }
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                // Sending message failed
                int errorCode = errorInfo.getErrorCode();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });

    }



    /**
     * Builds and sends a text message after two checks: a bare number is refused with a warning
     * popup, and block words are masked.
     */
    public final void sendTextMessage(String text)
    {

        if(rtmClient == null)
            return;

        // Plain 8- or 10-digit numbers are treated as contact details and not sent
        Pattern pattern = Pattern.compile("^(\\d{8}|\\d{10})$");
        // Example: "12345678" and "0123456789" are refused, while "123456789" or "1234 5678" pass.
        Matcher matcher = pattern.matcher(text);
        boolean flag = matcher.matches();
        if (flag){
            Bundle bundle = new Bundle();
            String message = "Please don't add the third party contact information such as WhatsApp in the chat process, so as to avoid being cheated, so as to avoid money loss. Chat on the platform is safe.";
            bundle.putString("_pk_tip",message);
            PopupActivity.startWithArgs(LiveRoomActivity.this, PopupActivity.PopType.Tip, bundle);
            return;
        }

        try {


            if(ConfigManager.getInstance().getAppConfig() != null
                &&ConfigManager.getInstance().getAppConfig().getBlock_word() != null
                &&ConfigManager.getInstance().getAppConfig().getBlock_word().size() > 0){

                List<String> blockWords = ConfigManager.getInstance().getAppConfig().getBlock_word();
                for (String mstr:blockWords) {

                    // Each block word is used as a regular expression, so "bad" turns "badly" into
                    // "***ly". A word that is not a valid pattern throws; the catch keeps the text
                    // replaced so far and the later words are skipped.
                    text = text.replaceAll(mstr,"***");

                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }



        // Update UI
        ChatMessage2 messageModel = new ChatMessage2();
        messageModel.setMessageDes(text);

        messageModel.setMessageType(ChatMessage2.MessageType.normal);
        messageModel.setSecondType(ChatMessage2.MessageSecondType.none);
        messageModel.setMessageSource(ChatMessage2.MessageSource.message);
        messageModel.sourceUserId = currentUserId;
        // The reply target, if any, goes into the message; sendRtmMessage clears it afterwards.
        messageModel.quoteMessageBean = quotedMessage;
        messageModel.localTs = DateUtil.currentMillis();

        RtmMessage message = rtmClient.createMessage();
        message.setText(messageModel.toString());
        ChatMessage chatMessage = new ChatMessage(channelId,message, true);
        messages.add(chatMessage);
        chatAdapter.notifyItemInserted(messages.size() - 1);
        binding.messageList.scrollToPosition(messages.size()-1);
        // Send
        sendRtmMessage(message);


    }


    @Override
    public void onDismissed(GPHContentType data) {

    }


    /**
     * Handles the three results this screen starts: crop, gift choice and album pick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop result comes on CROP_IMAGE_ACTIVITY_REQUEST_CODE. 2048 is gift sending, where
        // 4097 means a gift was chosen. CHOOSE_REQUEST is the album picker.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                String fullPath = resultUri.getPath();
                if(rtmClient == null)
                    return;

                // Turns the cropped file into an RTM image message; on success it is shown with
                // the local file as its cache, so no download is needed, and then sent.
                RtmImageUtil.createImageMessage(VideoApplication.getAppContext(), rtmClient, fullPath, new ResultCallback<RtmImageMessage>() {
                    @Override
                    public void onSuccess(final RtmImageMessage imageMessage) {
                        // Sending successful

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ChatMessage chatMessage = new ChatMessage(LiveRoomActivity.getRoomTitle(LiveRoomActivity.this), imageMessage, true);
                                chatMessage.setCacheFile(fullPath);
                                LiveRoomActivity.getMessages(LiveRoomActivity.this).add(chatMessage);
                                LiveRoomActivity.getChatController(LiveRoomActivity.this).notifyItemInserted(LiveRoomActivity.getMessages(LiveRoomActivity.this).size() - 1);
                                LiveRoomActivity.resetPlayer(LiveRoomActivity.this);
                                LiveRoomActivity.dispatchRtmMessage(LiveRoomActivity.this, imageMessage);
                            }
                        });

                    }
                    @Override
                    public void onFailure(ErrorInfo rtmErrorInfo) {
                        // Sending failed
                    }
                });


            } else if (resultCode == 204) {
                // 204 is the cropper's error result; its error is only printed.
                Exception error = result.getError();
                error.printStackTrace();
            }
        } else if (requestCode == 2048) {
            if (resultCode == 4097) {
                // The gift popup returns the gift, the target user id and the amount; the amount
                // is 0 when missing.
                GiftInfo gift = (GiftInfo) data.getSerializableExtra("gift");
                String userId = data.getStringExtra("target");

                int num = data.getIntExtra("num", 0);
                if (gift != null) {
                    // Gift
                    RequestParams params = new RequestParams();
                    params.addParam("from_user", currentUserId);
                    params.addParam("to_user", userId);
                    params.addParam("gift_id", gift.getGift_id());
                    params.addParam("send_type", "2");
                    params.addParam("number", num);
                    params.addParam("source", "1");

                    String url = ApiUrls.getRequestUrl(ApiUrls.POST_SEND_GIFT);
                    RequestUtils.post(url, params, new BaseResponseCallback() {

                        @Override
                        public void onError(int errorCode, String msg) {
                            super.onError(errorCode, msg);
                            Bundle bundle = new Bundle();
                            bundle.putString("_pk_tip",msg);
                            PopupActivity.startWithArgs(LiveRoomActivity.this, PopupActivity.PopType.Tip, bundle);
                        }

                        @Override
                        public void onFinshed() {

                        }

                        @Override
                        public void success(String resstr) {

                            GiftSendStatus status = ApiResponseParser.getSendGiftRecordVos(resstr);

                            // On status 1 the gift message carries the amount as its description;
                            // any other reply shows the network tip.
                            if (status != null && status.getStatus() == 1) {


                                // Keep the ID of the sent gift in the message
                                ChatMessage2 messageModel = new ChatMessage2();

                                messageModel.setMessageType(ChatMessage2.MessageType.gift);
                                messageModel.setSecondType(ChatMessage2.MessageSecondType.sending);
                                messageModel.setMessageSource(ChatMessage2.MessageSource.message);
                                messageModel.sourceUserId = LiveRoomActivity.getStatusText(LiveRoomActivity.this);
                                messageModel.targetUserId = userId;
                                messageModel.messageResouce = gift.getUrl();
                                messageModel.messageResouce2 = gift.getUrl_file();
                                messageModel.extra = gift.getName();
                                messageModel.messageId = status.getSend_gift_id();
                                messageModel.setMessageDes(String.valueOf(num));
                                RtmMessage message = rtmClient.createMessage();
                                message.setText(messageModel.toString());
                                ChatMessage chatMessage = new ChatMessage(LiveRoomActivity.getStatusText(LiveRoomActivity.this), message, true);
                                LiveRoomActivity.getMessages(LiveRoomActivity.this).add(chatMessage);
                                LiveRoomActivity.getChatController(LiveRoomActivity.this).notifyItemInserted(LiveRoomActivity.getMessages(LiveRoomActivity.this).size() - 1);
                                ((MessageChannelBinding2) LiveRoomActivity.getPlayBinding(LiveRoomActivity.this)).messageList.scrollToPosition(LiveRoomActivity.getMessages(LiveRoomActivity.this).size()-1);


                                LiveRoomActivity.dispatchRtmMessage(LiveRoomActivity.this, message);

                                // Sending a gift needs the gold to be refreshed
                                UserManager.getInstance().refreshUser();

                            }else
                            {
                                Bundle bundle = new Bundle();
                                bundle.putString("_pk_tip","Bad network, try again later");
                                PopupActivity.startWithArgs(LiveRoomActivity.this, PopupActivity.PopType.Tip, bundle);
                            }

                        }
                    });


                }
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (resultCode == RESULT_OK) {
                // Album selection
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Each picked image is uploaded from the path getMediaPath chooses.
                for (LocalMedia item : selectList) {

                    PaidMedia paidImageInfo = new PaidMedia();
                    String originalPath = item.getPath();

                    paidImageInfo.setUrl(originalPath);
                    uploadPictureMessage(getMediaPath(item));
                }
            }
        }

    }


    /**
     * Sets or clears the reply target. Only a normal text message shows the quote bar with its
     * text; other types are kept as the target without showing the bar.
     */
    public void setQuotedMessage(String messageText, ChatMessage messageModel) {

        quotedMessage = messageModel;

        if(quotedMessage != null)
        {
            ChatMessage2 parsedMessage = ApiResponseParser.getMessage(messageModel.getMessage().getText());
            if (parsedMessage != null) {
                switch (parsedMessage.getMessageType()) {
                    case normal:
                        binding.tvPlayvideo.setText(parsedMessage.getMessageDes());
                        binding.llOntime.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }


        }else {
            binding.tvPlayvideo.setText("");
            boolean quoteShown = binding.llOntime.getVisibility() == View.VISIBLE;
            binding.llOntime.setVisibility(View.GONE);

            // When a shown quote is cleared, a fixed-height input container shrinks by the quote
            // bar's height, measured before the bar is hidden by layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.inputContainer.getLayoutParams();
            // Example: a container at 600 px with an 80 px quote bar becomes 520 px; a
            // wrap-content container, height -2, is left as it is.
            if (quoteShown && layoutParams.height > 0) {
                layoutParams.height = layoutParams.height - binding.llOntime.getHeight();
            }
            binding.inputContainer.setLayoutParams(layoutParams);

        }
    }


    /**
     * Opens the model show panel in ll_fragment with the anchor as its argument; add keeps any
     * fragment already there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTipMenuHidden(TipMenuHiddenEvent modelShowEvent) {
        if (isFinishing()) {
            return;
        }
        if (anchorInfo != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.setCustomAnimations(com.jalvedex.video.R.anim.anim_pop_bottom_to_top, com.jalvedex.video.R.anim.anim_pop_top_to_bottom);
            Bundle bundle = new Bundle();
            bundle.putSerializable("start_act_data_one", anchorInfo);
            ModelShowFragment fragment = new ModelShowFragment();
            fragment.setArguments(bundle);
            transaction.add(com.jalvedex.video.R.id.ll_fragment, fragment);
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        }

    }


    /**
     * @Description 模特打赏事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModelTip(ModelTipEvent modelShowEvent) {
        if (isFinishing()) {
            return;
        }
        // Opens the tip menu popup for the anchor; in a room without an anchor the event is
        // ignored.
        if (anchorInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("start_act_data_one", anchorInfo);
            PopupActivity.startWithAnim(this, null, TipMenuFragment.class, bundle, 0, 0);
        }
    }



    /**
     * @Description 礼包点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTipItemSent(TipItemSentEvent giftInfoEvent) {
        if (isFinishing()) {
            return;
        }
        // Sends the chosen tip item as a show message whose description is the item data as JSON,
        // then reloads the user for the new balance.
        ChatMessage2 message2 = new ChatMessage2();
        message2.setMessageType(ChatMessage2.MessageType.show);
        message2.setSecondType(ChatMessage2.MessageSecondType.sending);
        message2.setMessageSource(ChatMessage2.MessageSource.message);
        message2.sourceUserId = currentUserId;
        message2.setMessageDes(new Gson().toJson(giftInfoEvent.getData()));
        RtmMessage message = rtmClient.createMessage();
        message.setText(message2.toString());
        ChatMessage chatMessage = new ChatMessage(currentUserId, message, true);
        messages.add(chatMessage);
        chatAdapter.notifyItemInserted(messages.size() - 1);
        binding.messageList.scrollToPosition(messages.size() - 1);
        sendRtmMessage(message);
        UserManager.getInstance().refreshUser();
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewAnchorEvent(final ChannelSummary summary) {
        // Switches rooms after 100 ms: the event's room opens in a new screen with the event title
        // and user info as category extras, and this screen pauses its voice player, leaves the
        // channel and finishes.
        VideoApplication.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                UserProfile profile = summary.getRoomInfo();
                Intent intent = new Intent(LiveRoomActivity.this, LiveRoomActivity.class);
                intent.putExtra("chatMode", false);
                intent.putExtra("targetName", profile.getRoom_channel());
                intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                intent.putExtra("channelID", profile.getRoom_channel());
                intent.putExtra("channelName", profile.getRoom_channel());
                intent.putExtra("roomID", profile.getRoom_id());
                intent.putExtra("roomName", profile.getRoom_channel());
                intent.putExtra("channelImage", profile.getAvatar());
                intent.putExtra("anchor", profile);
                intent.putExtra("start_act_data_one", summary.getTitle());
                intent.putExtra("start_act_data_two", summary.getUserInfo());
                startActivity(intent);
                if (LiveRoomActivity.getMediaPlayer(LiveRoomActivity.this) != null) {
                    LiveRoomActivity.getMediaPlayer(LiveRoomActivity.this).pause();
                }
                LiveRoomActivity.this.leaveChannel();
                LiveRoomActivity.this.finish();
            }
        }, 100);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenBoxEvent(IndexHolder holder) {
        // Index 0 stops the online reward progress, because onCountEvent only advances
        // boxProgressSeconds while it is above 0.
        if (holder.getIndex() == 0) {
            boxProgressSeconds = 0;
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // The voice player is released on pause; the live player is only paused, in onStop.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Sets RTC audience role 2 on each start and lets the event handlers run again.
        getRtcEngine().setClientRole(2);
        destroyed = false;
        // 4: the live player was playing when the activity was stopped
        if (bottomSheet != null && !skipResume && bottomSheet.getCurrentPlayState() == 4) {
            if (anchorInfo != null) {
                bottomSheet.resume();
                // Decides whether the viewer may keep watching. Under 10 diamonds only free time
                // counts: with time left the overlays hide, otherwise the no-free text and pay
                // prompt show. With 10 or more, shouldShowRecharge starts a paid live session,
                // whose failure shows the pay prompt and, for codes other than 420, a toast;
                // otherwise free time decides with the VIP text.
                if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getDiamond() < 10) {
                    boolean b = hasRemainingTime();
                    if (b) {
                        hideControls();
                    } else {
                        if (anchorInfo != null) {
                            EventReporter.getInstance().logEvent("live_no_free", anchorInfo.getUser_id(), null);
                        }
                        binding.tvQuote.setText("Today's free viewing time has run out");
                        showPayPrompt();
                    }
                } else {
                    if (shouldShowRecharge()) {
                        String remoteUser = anchorInfo.getUser_id();
                        startLiveSession(remoteUser, new com.lib.hiyourtm.call.ResultCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                hideControls();

                            }

                            @Override
                            public void onFailure(com.lib.hiyourtm.client.ErrorInfo info) {
                                VideoApplication.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPayPrompt();
                                    }
                                });
                                if (info.getErrorCode() != 420) {
                                    ToastUtil.showToast(info.getErrorDescription(), 4);
                                }
                            }
                        });

                    } else {
                        boolean b = hasRemainingTime();
                        if (b) {
                            hideControls();
                        } else {
                            if (anchorInfo != null) {
                                EventReporter.getInstance().logEvent("live_no_free", anchorInfo.getUser_id(), null);
                            }
                            binding.tvQuote.setText("VIP has run out of privilege time");
                            showPayPrompt();
                        }
                    }
                }
            }
        }

        skipResume = false;

    }


    /**
     * Pauses the live stream and ends the paid session when the screen leaves view; tick handling
     * stops until onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        destroyed = true;
        if (bottomSheet != null) {
            bottomSheet.pause();
        }
        endLive();
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicEvent(final TextSelectedEvent textSelectedEvent) {
        if (destroyed) {
            return;
        }
        // A selected topic replaces the input text and moves the cursor to the end.
        if (textSelectedEvent.getText() != null) {
            binding.messageEditText.setText(textSelectedEvent.getText());
            binding.messageEditText.setSelection(binding.messageEditText.getText().toString().length());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent userInfoEvent) {
        // Reloads the current user and applies it, which can switch the channel mode.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(final User t) {
                LiveRoomActivity.doShowUserProfile(LiveRoomActivity.this, t);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }



    /**
     * Adds an entry banner to the root and plays enter_inout on it; VIP users get the VIP banner.
     * When the animation ends, the removal is posted to the root so it runs after the animation
     * callback returns.
     */
    public final void applyRoomInfo(RecordInfo recordInfo) {
        final View animatedView;
        if (recordInfo.getUser_info().getVip_int() > 0) {
            animatedView = buildVipEnterView(recordInfo);
        } else {
            animatedView = buildNormalEnterView(recordInfo);
        }

        binding.getRoot().addView(animatedView);
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, com.jalvedex.video.R.anim.enter_inout);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ((MessageChannelBinding2) LiveRoomActivity.getPostBinding(LiveRoomActivity.this)).getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        ((MessageChannelBinding2) LiveRoomActivity.getOverlayBinding(LiveRoomActivity.this)).getRoot().removeView(animatedView);
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animatedView.startAnimation(animationSet);

    }


    // 显示充值
    public void showPayPrompt() {
        // Loads the user to choose the upsell: with pop_pay_type 1, users whose is_vip2 is not 1
        // see the VIP panel and the rest the recharge panel; without it the recharge panel shows.
        // The header overlay shows and the live player is released at once, before the load
        // returns.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                if (ConfigManager.getInstance().getAppConfig() != null && ConfigManager.getInstance().getAppConfig().getPop_pay_type() == 1) {
                    if (user.getIs_vip2() != 1) {
                        ((MessageChannelBinding2) LiveRoomActivity.getNormalPanelBinding(LiveRoomActivity.this)).flRecharge.setVisibility(View.GONE);
                        ((MessageChannelBinding2) LiveRoomActivity.getNormalTipBinding(LiveRoomActivity.this)).flVip.setVisibility(View.VISIBLE);
                    } else {
                        ((MessageChannelBinding2) LiveRoomActivity.getVipPanelBinding(LiveRoomActivity.this)).flVip.setVisibility(View.GONE);
                        ((MessageChannelBinding2) LiveRoomActivity.getVipTipBinding(LiveRoomActivity.this)).flRecharge.setVisibility(View.VISIBLE);
                    }
                } else {
                    ((MessageChannelBinding2) LiveRoomActivity.getFreePanelBinding(LiveRoomActivity.this)).flVip.setVisibility(View.GONE);
                    ((MessageChannelBinding2) LiveRoomActivity.getFreeTipBinding(LiveRoomActivity.this)).flRecharge.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });

        binding.flHead.setVisibility(View.VISIBLE);
        if (bottomSheet != null) {
            bottomSheet.release();
        }
    }


    /**
     * Restarts the voice player on chatKey; an empty or null key leaves the player as it is.
     */
    public final void playPreview() {
        if (chatKey != null && chatKey.length() > 0) {
            mediaPlayer.release();
            mediaPlayer.setUrl(chatKey);
            mediaPlayer.start();
        }

    }


    /**
     * Runs the same watch decision as onStart and startVideoPlayback, without resuming or starting
     * the stream.
     */
    public void onRoomReady() {
        if (anchorInfo != null) {
            if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getDiamond() < 10) {
                boolean b = hasRemainingTime();
                if (b) {
                    hideControls();
                } else {
                    if (anchorInfo != null) {
                        EventReporter.getInstance().logEvent("live_no_free", anchorInfo.getUser_id(), null);
                    }
                    binding.tvQuote.setText("Today's free viewing time has run out");
                    showPayPrompt();
                }
            } else {

                if (shouldShowRecharge()) {
                    String remoteUser = anchorInfo.getUser_id();

                    startLiveSession(remoteUser, new com.lib.hiyourtm.call.ResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            hideControls();
                        }

                        @Override
                        public void onFailure(com.lib.hiyourtm.client.ErrorInfo info) {
                            VideoApplication.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    showPayPrompt();
                                }
                            });
                            if (info.getErrorCode() != 420) {
                                ToastUtil.showToast(info.getErrorDescription(), 4);
                            }
                        }
                    });
                } else {
                    boolean b = hasRemainingTime();
                    if (b) {
                        hideControls();
                    } else {
                        if (anchorInfo != null) {
                            EventReporter.getInstance().logEvent("live_no_free", anchorInfo.getUser_id(), null);
                        }
                        binding.tvQuote.setText("VIP has run out of privilege time");
                        showPayPrompt();
                    }

                }
            }
        }
    }



    /**
     * Starts the anchor's m3u8 stream and then runs the watch decision; nothing happens in mode 1
     * or without an anchor. The player is released and removed from any old parent, as a view can
     * have only one, then added at index 0 of remotePreviewLayout so it sits under the other
     * children.
     */
    public final void startVideoPlayback() {
        if (channelMode == 1 || anchorInfo == null) {
            return;
        }

        bottomSheet.release();
        VideoUtils.removeFromParent(bottomSheet);
        Log.v("msvideo", "go");
        String remoteUrl = anchorInfo.getM3u8();
        Log.v("msvideo", remoteUrl);
        bottomSheet.setUrl(remoteUrl);
        binding.remotePreviewLayout.addView(bottomSheet, 0);
        bottomSheet.start();

        if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getDiamond() < 10) {
            boolean b = hasRemainingTime();
            if (b) {
                hideControls();
            } else {
                if (anchorInfo != null) {
                    EventReporter.getInstance().logEvent("live_no_free", anchorInfo.getUser_id(), null);
                }
                binding.tvQuote.setText("Today's free viewing time has run out");
                showPayPrompt();
            }
        } else {
            if (shouldShowRecharge()) {
                String remoteUser = anchorInfo.getUser_id();
                startLiveSession(remoteUser, new com.lib.hiyourtm.call.ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        hideControls();
                    }

                    @Override
                    public void onFailure(com.lib.hiyourtm.client.ErrorInfo info) {
                        VideoApplication.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                showPayPrompt();
                            }
                        });
                        if (info.getErrorCode() != 420) {
                            ToastUtil.showToast(info.getErrorDescription(), 4);
                        }
                    }
                });

            } else {
                boolean b = hasRemainingTime();
                if (b) {
                    hideControls();
                } else {
                    if (anchorInfo != null) {
                        EventReporter.getInstance().logEvent("live_no_free", anchorInfo.getUser_id(), null);
                    }
                    binding.tvQuote.setText("VIP has run out of privilege time");
                    showPayPrompt();
                }
            }
        }

    }


    /**
     * Setter of the "inputHeight" property for ObjectAnimator. A positive height marks the
     * container as raised, and each step scrolls smoothly to the last message so it stays in view
     * above the input.
     */
    public void setInputHeight(int height) {
        if (height > 0) {
            inputAnimating = true;
        } else {
            inputAnimating = false;
        }
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.inputContainer.getLayoutParams();
        params.height = height;
        binding.inputContainer.setLayoutParams(params);
        binding.inputContainer.requestLayout();
        if (messages.size() > 0) {
            binding.messageList.smoothScrollToPosition(messages.size() - 1);
        }
    }


    /**
     * Shows the preview at offset and the next two in the side slots while nobody is connected. It
     * returns when connected or when offset is past the end: with 10 profiles offset 9 works and
     * 10 returns. Within the last eight another page loads if none is loading; with 20 profiles
     * offset 13 triggers it.
     */
    public final void seekToPosition(int offset) {
        Log.v("msvideo", "startPlayVideo");
        if (!(videoList != null && videoList.size() >= offset + 1) || connected) {
            Log.v("msvideo", "return");
            return;
        }
        anchorOffset = offset;
        final UserProfile2 userProfile = videoList.get(offset);
        if (offset > videoList.size() - 8 && !endReached) {
            loadUserVideos(false);
        }


        if (!connected) {
            Log.v("msvideo", "invideo");
            binding.flConnect.setVisibility(View.VISIBLE);
            // All three slots show the connecting animation until their image arrives.
            binding.connectingAnimation.playAnimation();

            binding.flConnect1.setVisibility(View.VISIBLE);
            binding.connectingAnimation1.playAnimation();

            binding.flConnect2.setVisibility(View.VISIBLE);
            binding.connectingAnimation2.playAnimation();

            binding.remotePreviewLayout1.removeAllViews();
            RoundedImageView imageview = new RoundedImageView(this);
            imageview.setCornerRadius(ImageSizeHelper.dpToPx(4.0F));
            imageview.setRoundedCorners(1001);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageview.setLayoutParams(layoutParams);
            imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            binding.remotePreviewLayout1.addView(imageview);

            // The main slot hides its connecting animation once the avatar is ready; a failed load
            // leaves the animation running.
            Glide.with(this).load(userProfile.getAvatar_origin() + ImageSizeHelper.getSizeSuffix(200, 200)).diskCacheStrategy(DiskCacheStrategy.DATA).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    ((MessageChannelBinding2) LiveRoomActivity.getFirstImageBinding(LiveRoomActivity.this)).flConnect.setVisibility(View.INVISIBLE);
                    return false;
                }
            }).into(imageview);

            // A side slot past the end of videoList throws IndexOutOfBoundsException, which is
            // caught, leaving that slot as it was.
            try {
                final UserProfile2 userProfile2 = videoList.get(offset + 1);
                Glide.with(this).load(userProfile2.getAvatar_origin() + ImageSizeHelper.getSizeSuffix(200, 200)).diskCacheStrategy(DiskCacheStrategy.DATA).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ((MessageChannelBinding2) LiveRoomActivity.getSecondImageBinding(LiveRoomActivity.this)).flConnect1.setVisibility(View.INVISIBLE);
                        return false;
                    }
                }).into(binding.rivAnchor1);
            } catch (Exception e) {
            }

            try {
                final UserProfile2 userProfile2 = videoList.get(offset + 2);
                Glide.with(this).load(userProfile2.getAvatar_origin() + ImageSizeHelper.getSizeSuffix(200, 200)).diskCacheStrategy(DiskCacheStrategy.DATA).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ((MessageChannelBinding2) LiveRoomActivity.getThirdImageBinding(LiveRoomActivity.this)).flConnect2.setVisibility(View.INVISIBLE);
                        return false;
                    }
                }).into(binding.rivAnchor2);
            } catch (Exception e) {

            }
        }

        // Preload the avatars of the next anchors
        if (offset + 1 < videoList.size()) {
            final UserProfile2 userProfile2 = videoList.get(offset + 1);
            Glide.with(this).load(userProfile2.getAvatar_origin() + ImageSizeHelper.getSizeSuffix(200, 200)).diskCacheStrategy(DiskCacheStrategy.DATA).preload();

        }


        if (offset + 2 < videoList.size()) {
            final UserProfile2 userProfile2 = videoList.get(offset + 2);
            Glide.with(this).load(userProfile2.getAvatar_origin() + ImageSizeHelper.getSizeSuffix(200, 200)).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
        }

        // Offset plus 3 is the one new preload; the two before it were just loaded above.
        if (offset + 3 < videoList.size()) {
            final UserProfile2 userProfile2 = videoList.get(offset + 3);
            Glide.with(this).load(userProfile2.getAvatar_origin() + ImageSizeHelper.getSizeSuffix(200, 200)).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
        }
    }


  /**
   * Tells the server the live stream started playing; called from the prepared state.
   */
  public final void reportLiveStart() {
      if (anchorInfo == null) {
          return;
      }
      RequestParams requestParams = new RequestParams();
      requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
      requestParams.addParam("to_user", anchorInfo.getUser_id());
      RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_PLAYLIVESUCCESS), requestParams, new BaseResponseCallback() {
          public void success(String body) {
          }

          public void onError(int code, String error) {
              super.onError(code, error);
          }

          public void onFinshed() {
          }
      });
  }


  /**
   *  语音发送*/
  public final void uploadVoiceMessage(File file, final int duration) {
      // Uploads the recording with doNotAES set on the params, as for pictures, then sends an mp3
      // message with the duration as its description. A reply missing base_url or origin shows the
      // voice fail tip instead.
      RequestParams params = new RequestParams();
      params.addParam("file", file);
      params.doNotAES();
      RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_UPLOADPHOTOS), params, new BaseResponseCallback() {
          public void success(String filePath) {
              ((MessageChannelBinding2) getMessageBinding(LiveRoomActivity.this)).tvHold.setVisibility(View.GONE);
              MediaFile uploadImageResultVos = ApiResponseParser.getUploadImageResultVos(filePath);
              if (uploadImageResultVos == null || uploadImageResultVos.getBase_url() == null || uploadImageResultVos.getBase_url().length() <= 0 || uploadImageResultVos.getOrigin() == null || uploadImageResultVos.getOrigin().length() <= 0) {
                  Bundle bundle = new Bundle();
                  bundle.putString("_pk_tip", "send voice fail, please try again");
                  PopupActivity.startWithArgs(LiveRoomActivity.this, PopupActivity.PopType.Tip, bundle);
                  return;
              }
              ChatMessage2 message2 = new ChatMessage2();
              message2.setMessageType(ChatMessage2.MessageType.mp3);
              message2.setSecondType(ChatMessage2.MessageSecondType.sending);
              message2.setMessageSource(ChatMessage2.MessageSource.message);
              message2.setMessageDes(""+duration);
              message2.sourceUserId = getStatusText(LiveRoomActivity.this);
              // The URL is base_url followed by origin, so "X/" and "a.mp3" give "X/a.mp3".
              message2.messageResouce = uploadImageResultVos.getBase_url() + uploadImageResultVos.getOrigin();
              message2.quoteMessageBean = quotedMessage;
              message2.localTs = DateUtil.currentMillis();
              RtmMessage message = getRtmClient4(LiveRoomActivity.this).createMessage();
              message.setText(message2.toString());
              ChatMessage textChatMessage = new ChatMessage(getRoomTitle(LiveRoomActivity.this), message, true);
              getMessages(LiveRoomActivity.this).add(textChatMessage);
              getChatController(LiveRoomActivity.this).notifyItemInserted(getMessages(LiveRoomActivity.this).size() - 1);
              ((MessageChannelBinding2) getListBinding(LiveRoomActivity.this)).messageList.scrollToPosition(getMessages(LiveRoomActivity.this).size() - 1);
              dispatchRtmMessage(LiveRoomActivity.this, message);
          }
          public void onError(int error, String error_msg) {
              super.onError(error, error_msg);
          }
      });
  }


  /**
   * Uploads the image, logs it to the chat log, then sends a picture message with the quoted
   * message and a local timestamp.
   */
  public final void uploadPictureMessage(String path) {
      File imgPath = new File(path);
      RequestParams params = new RequestParams();
      params.addParam("file", imgPath);
      params.doNotAES();
      RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_UPLOADPHOTOS), params, new BaseResponseCallback() {
          public void success(String filePath) {
              MediaFile uploadImageResultVos = ApiResponseParser.getUploadImageResultVos(filePath);
              if (uploadImageResultVos == null || uploadImageResultVos.getBase_url() == null || uploadImageResultVos.getBase_url().length() <= 0 || uploadImageResultVos.getOrigin() == null || uploadImageResultVos.getOrigin().length() <= 0) {
                  Bundle bundle = new Bundle();
                  bundle.putString("_pk_tip", "upload pic fail, please try again");
                  PopupActivity.startWithArgs(LiveRoomActivity.this, PopupActivity.PopType.Tip, bundle);
                  return;
              }
              ChatMessage2 message2 = new ChatMessage2();
              message2.setMessageType(ChatMessage2.MessageType.picture);
              message2.setSecondType(ChatMessage2.MessageSecondType.sending);
              message2.setMessageSource(ChatMessage2.MessageSource.message);
              message2.sourceUserId = getStatusText(LiveRoomActivity.this);
              message2.messageResouce = uploadImageResultVos.getBase_url() + uploadImageResultVos.getOrigin();
              message2.quoteMessageBean = quotedMessage;
              message2.localTs = DateUtil.currentMillis();
              final ChatMessage2 message3 = message2;
              UserCache.getInstance().sendChatLog(getRoomTitle(LiveRoomActivity.this), 1, message2.toString(), new BaseResponseCallback() {
                  public void success(String data) {
                      // The chat log reply may mark the picture as a gift when its type is above
                      // 1, replace the resource URL and add earnings: a reward of 2.0 at a rate of
                      // 0.012 gives 0.024, and 1.0 is the rate without config.
                      int type = ApiResponseParser.getReplyType(data);
                      ChatMessage2 chatMessage2 = message3;
                      boolean z = type > 1;
                      chatMessage2.isGift = z;
                      String resource = ApiResponseParser.getReplyResource(data);
                      if (resource != null && resource.length() > 0) {
                          message3.messageResouce = resource;
                      }
                      double Reward = ApiResponseParser.getReplyReward(data);
                      if (Reward > 0.0d) {
                          message3.earned = Reward * (ConfigManager.getInstance().getAppConfig() != null ? ConfigManager.getInstance().getAppConfig().getRate_inr_to_usd() : 1.0d);
                      }
                  }

                  // Runs after the chat log call whether it succeeded or failed, so the picture is
                  // sent either way, with or without the reply's changes.
                  public void onFinshed() {
                      super.onFinshed();
                      if (getRtmClient4(LiveRoomActivity.this) == null) {
                          return;
                      }
                      String chatMessage = message3.toString();
                      RtmMessage message = getRtmClient4(LiveRoomActivity.this).createMessage();
                      message.setText(chatMessage);
                      ChatMessage chatmessage = new ChatMessage(getRoomTitle(LiveRoomActivity.this), message, true);
                      getMessages(LiveRoomActivity.this).add(chatmessage);
                      getChatController(LiveRoomActivity.this).notifyItemInserted(getMessages(LiveRoomActivity.this).size() - 1);
                      ((MessageChannelBinding2) getPictureBinding(LiveRoomActivity.this)).messageList.scrollToPosition(getMessages(LiveRoomActivity.this).size() - 1);
                      dispatchRtmMessage(LiveRoomActivity.this, message);
                  }
              });
          }

          // A failed upload shows the server message in the fail tip.
          public void onError(int error, String error_msg) {
              super.onError(error, error_msg);
              Bundle bundle = new Bundle();
              bundle.putString("_pk_tip", "upload pic fail ," + error_msg);
              PopupActivity.startWithArgs(LiveRoomActivity.this, PopupActivity.PopType.Tip, bundle);
          }
      });
  }


  /**
   * Handles clicks routed through the base class; each case returns after acting.
   */
  @Override
  public void widgetClick(View view) {
      switch (view.getId()) {
          case R.id.fl_check:
              PopupActivity.startWithAnim(this, null, CheckInFragment.class, null, 0, 0);
              return;
          case R.id.img_box:
              // The box opens only for users under 50 diamonds; at 60 ticks the reward popup
              // shows, before that the countdown with the ticks so far.
              if (UserManager.getInstance().getCurrentUser().getDiamond() >= 50) {
                  return;
              }
              if (this.boxSeconds >= 60) {
                  PopupActivity.startWithAnim(this, null, RewardFragment.class, null, 0, 0);
                  return;
              }
              Bundle boxBundle = new Bundle();
              boxBundle.putInt("start_act_data_one", this.boxSeconds);
              PopupActivity.startWithAnim(this, null, CountdownFragment.class, boxBundle, 0, 0);
              return;
          case R.id.img_follow:
              // Taps only follow; an active icon does not unfollow.
              if (!binding.imgFollow.isActivated()) {
                    followAnchor();
              }
              return;
          case R.id.img_more:
              if (this.anchorInfo != null && this.channelMode == 2) {
                  Bundle bundle = new Bundle();
                  bundle.putString("_pk_user_id", this.anchorInfo.getUser_id());
                  openActivityWithExtras(MessageSettingActivity.class, bundle);
                  return;
              }
              return;
          case R.id.img_quote_close:
              setQuotedMessage(null, null);
              return;
          case R.id.img_radio:
              if (this.anchorInfo != null) {
                  Bundle bundle = new Bundle();
                  bundle.putSerializable("start_act_data_one", this.anchorInfo);
                  PopupActivity.startWithAnim(this, null, TipMenuFragment.class, bundle, 0, 0);
                  return;
              }
              return;
          case R.id.img_recharge:
              Bundle rechargeBundle = new Bundle();
              rechargeBundle.putString("start_act_data_two", "Recharge to watch");
              PopupActivity.startWithArgs(this, PopupActivity.PopType.RechargeDimond, rechargeBundle);
              return;
          case R.id.img_recharge_vip:
              Bundle args = new Bundle();
              args.putString("start_act_data_two", "Become VIP, video calls everyone");
              PopupActivity.startForResultWithArgs(this, PopupActivity.PopType.RechargeVIP, args, 2048);
              return;
          case R.id.ll_anchor:
              // With no remote user accountName is empty, and the tap opens the feed on three
              // profiles from anchorOffset; fewer than three left throws and the plain feed opens.
              // A connected remote user opens that user's profile, except id "10000".
              if (this.accountName == null || this.accountName.length() == 0) {
                  try {
                      Bundle bundle2 = new Bundle();
                      bundle2.putSerializable("start_act_data_one", new ArrayList(Arrays.asList(new UserProfile2[]{this.videoList.get(this.anchorOffset), this.videoList.get(this.anchorOffset + 1), this.videoList.get(this.anchorOffset + 2)})));
                      openActivityWithExtras(OnlineFeedActivity.class, bundle2);
                  } catch (Exception e) {
                      openActivity(OnlineFeedActivity.class);
                  }
              } else if (this.accountName != null && !this.accountName.equals("10000")) {
                  Bundle userBundle = new Bundle();
                  userBundle.putString("_pk_user_id", this.accountName);
                  openActivityWithExtras(UserProfileActivity.class, userBundle);
              }
              return;
          case R.id.ll_heartbeat:
              Bundle heartbeatBundle = new Bundle();
              heartbeatBundle.putString("start_act_data", this.channelId);
              PopupActivity.startWithArgs(this, PopupActivity.PopType.Heartbeat, heartbeatBundle);
              return;
          case R.id.ll_online:
              Bundle onlineBundle = new Bundle();
              onlineBundle.putInt("start_act_data_one", this.bufferedCount2);
              // The popup receives the same random online count shown in tvOnline.
              PopupActivity.startWithAnim(this, null, LiveListFragment.class, onlineBundle, R.anim.anim_pop_right_to_left, R.anim.anim_pop_left_to_right);
              return;
          case R.id.ll_peer_message:
              FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
              transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
              transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
              Bundle bundle3 = new Bundle();
              bundle3.putBoolean("chatMode", true);
              Conversation conversation = ConversationCache.findFirstPrivate();
              // Mode 2 chats with the anchor; otherwise with the first private conversation's
              // other user, or "0" when there is none.
              bundle3.putString("targetName", this.anchorInfo != null && this.channelMode == 2 ? this.anchorInfo.getUser_id() : conversation == null ? "0" : conversation.getAccountOther());
              bundle3.putString("userId", DeviceRegistrar.getInstance().getUserId());
              PeerMessageFragment peerMessageFragment = PeerMessageFragment.newInstance(bundle3);
              transaction.replace(R.id.rootView, peerMessageFragment);
              transaction.show(peerMessageFragment);
              transaction.commitAllowingStateLoss();
              return;
          case R.id.ll_recharge:
          case R.id.ll_recharge0:
              Bundle vipBundle = new Bundle();
              vipBundle.putString("start_act_data_two", "Unlimited Watch Right!!");
              PopupActivity.startForResultWithArgs(this, PopupActivity.PopType.RechargeVIP, vipBundle, 2048);
              return;
          case R.id.riv_fan:
              if (this.anchorInfo != null && this.channelMode == 2 && this.anchorInfo.getUser_id() != null && !this.anchorInfo.getUser_id().equals("10000")) {
                  Bundle userBundle = new Bundle();
                  userBundle.putString("_pk_user_id", this.anchorInfo.getUser_id());
                  openActivityWithExtras(UserProfileActivity.class, userBundle);
                  return;
              }
              return;
          case R.id.rl_unlock:
              Bundle unlockBundle = new Bundle();
              unlockBundle.putString("start_act_data_two", "Become VIP, video calls everyone");
              PopupActivity.startForResultWithArgs(this, PopupActivity.PopType.RechargeVIP, unlockBundle, 2048);
              return;
          case R.id.hall_phone:
          case R.id.img_start_call:
                  if (this.anchorInfo != null) {
                      CallLauncher callLauncher = new CallLauncher();
                      callLauncher.setHost(this);
                      callLauncher.startActivityWithData(this.anchorInfo.getUser_id(), Boolean.valueOf(false));
                      return;
                  }
                  return;
        /* 在线list */
          case R.id.nav_member:
              fetchMemberIds(new ResultCallback<ArrayList<String>>() {
                  public void onSuccess(ArrayList<String> memberIds) {
                      Bundle detail = new Bundle();
                      // The extras are filled from the room fields. The key names are kept
                      // exactly as the detail screen reads them, even where a name differs from
                      // its field.
                      detail.putString("CHANNEL_NAME", channelId2);
                      detail.putString("CHANNEL_ID", anchorName);
                      detail.putString("ROOMID", roomId);
                      detail.putString("ROOMCHANNEL", getRoomTitle(LiveRoomActivity.this));
                      detail.putString("ROOMNAME", coverUrl);
                      detail.putStringArrayList("start_act_data_one", memberIds);
                      PopupActivity.startWithAnim(LiveRoomActivity.this, null, RoomDetailActivity.class, detail, R.anim.anim_pop_right_to_left, R.anim.anim_pop_left_to_right);
                  }

                  public void onFailure(ErrorInfo errorInfo) {
                  }
              });
              return;
          case R.id.nav_backIcon:
          case R.id.nav_menu:
            // nav_backIcon and nav_menu both close the screen.
            finish();
            return;
          case R.id.nav_person:
              // Opens the profile for channelId, except "10000".
              if (this.channelId != null && !this.channelId.equals("10000")) {
                  Bundle userBundle = new Bundle();
                  userBundle.putString("_pk_user_id", this.channelId);
                  openActivityWithExtras(UserProfileActivity.class, userBundle);
                  return;
              }
              return;
          case R.id.riv_anchor_1:
              try {
                  Bundle onlineBundle2 = new Bundle();
                  onlineBundle2.putSerializable("start_act_data_one", new ArrayList(Arrays.asList(new UserProfile2[]{this.videoList.get(this.anchorOffset), this.videoList.get(this.anchorOffset + 1), this.videoList.get(this.anchorOffset + 2)})));
                  // start_act_data_two tells the feed which slot was tapped: 1 here and 2 for the
                  // second slot.
                  onlineBundle2.putInt("start_act_data_two", 1);
                  openActivityWithExtras(OnlineFeedActivity.class, onlineBundle2);
                  return;
              } catch (Exception e2) {
                  openActivity(OnlineFeedActivity.class);
                  return;
              }
          case R.id.riv_anchor_2:
              try {
                  Bundle onlineBundle3 = new Bundle();
                  onlineBundle3.putSerializable("start_act_data_one", new ArrayList(Arrays.asList(new UserProfile2[]{this.videoList.get(this.anchorOffset), this.videoList.get(this.anchorOffset + 1), this.videoList.get(this.anchorOffset + 2)})));
                  onlineBundle3.putInt("start_act_data_two", 2);
                  openActivityWithExtras(OnlineFeedActivity.class, onlineBundle3);
                  return;
              } catch (Exception e3) {
                  openActivity(OnlineFeedActivity.class);
                  return;
              }
          case R.id.hall_game:
              handleAction(1);
              return;
        /* 消息发送*/
          case R.id.send_btn:
              String content = binding.messageEditText.getText().toString();
              // Empty input sends nothing; after a send the box is cleared, which swaps the send
              // button back.
              if (!content.equals("")) {
                  sendTextMessage(content);
                  binding.messageEditText.setText("");
                  return;
              }
              return;
          case R.id.message_edit_text:
              // Focus is enabled on tap, undoing the unfocusable state set in initView2 and
              // resetInputLayout.
              binding.messageEditText.setFocusable(true);
              binding.messageEditText.setFocusableInTouchMode(true);
              binding.messageEditText.requestFocus();
              KeyboardUtil.showKeyboard(binding.messageEditText, 1);
              return;
          case R.id.tv_more_message:
              try {
                  // Jumps to the newest message and clears the unread badge.
                  if (this.messages.size() > 0) {
                      binding.messageList.scrollToPosition(this.messages.size() - 1);
                      this.likeCount = 0;
                      binding.tvMoreMessage.setVisibility(View.INVISIBLE);
                      return;
                  }
                  return;
              } catch (Exception e4) {
                  return;
              }
          default:
              return;
      }
  }


  /**
   * True when there is no app config, pop_pay_type is not 1, or the user's is_vip2 is not 0.
   */
  public final boolean shouldShowRecharge() {
      return ConfigManager.getInstance().getAppConfig() == null || ConfigManager.getInstance().getAppConfig().getPop_pay_type() != 1 || UserManager.getInstance().getCurrentUser().getIs_vip2() != 0;
  }


    // Reacts to RTM channel events: member joins and leaves and incoming messages.
    public class ChannelListener implements RtmChannelListener {
        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {
        }

        @Override
        public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {
        }

        @Override
        public void onImageMessageReceived(final RtmImageMessage message, final RtmChannelMember member) {
            // Incoming images are appended and scrolled to, without the unread check used for
            // text.
            LiveRoomActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    String channelId = member.getChannelId();
                    ChatMessage chatMessage = new ChatMessage(channelId, message, false);
                    getMessages(LiveRoomActivity.this).add(chatMessage);
                    getChatController(LiveRoomActivity.this).notifyItemInserted(getMessages(LiveRoomActivity.this).size() - 1);
                    ((MessageChannelBinding2)LiveRoomActivity.this.getImageListBinding(LiveRoomActivity.this)).messageList.scrollToPosition(getMessages(LiveRoomActivity.this).size() - 1);
                }
            });
        }

        @Override
        public void onMemberCountUpdated(int i) {
        }

        @Override
        public void onMemberJoined(final RtmChannelMember member) {
            LiveRoomActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // Counts the join, then loads the member's profile to show a VIP join notice
                    // once per user id and the entry banner.
                    onlineCount++;
                    resetRoom(LiveRoomActivity.this);

                    ((UserManager)null).getInstance().getProfile(member.getUserId(), new ResultCallback2<RecordInfo>() {
                        public void onSuccess(RecordInfo info) {
                            if (info.getUser_info().getVip_int() > 0) {
                                if(!getUserIds(LiveRoomActivity.this).contains(info.getUser_info().getUser_id())) {
                                    getUserIds(LiveRoomActivity.this).add(info.getUser_info().getUser_id());

                                    ChatMessage2 message = new ChatMessage2();
                                    message.setMessageType(ChatMessage2.MessageType.join);
                                    message.setSecondType(ChatMessage2.MessageSecondType.sending);
                                    message.setMessageSource(ChatMessage2.MessageSource.message);
                                    message.sourceUserId = info.getUser_info().getUser_id();

                                    RtmMessage myMessage = getRtmClient4(LiveRoomActivity.this).createMessage();
                                    myMessage.setText(message.toString());
                                    ChatMessage chatMessage = new ChatMessage(member.getChannelId(), myMessage, false);
                                    getMessages(LiveRoomActivity.this).add(chatMessage);
                                    getChatController(LiveRoomActivity.this).notifyItemInserted(getMessages(LiveRoomActivity.this).size() - 1);
                                    resetPlayer(LiveRoomActivity.this);
                                }
                            }
                            if (info.getUser_info().getVip_int() > 0) {
                                applyRoomInfo(info);
                            }
                        }

                        public void onFailure(ApiError error) {
                        }
                    });
                }
            });
        }

        @Override
        public void onMemberLeft(final RtmChannelMember member) {
            LiveRoomActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // Lowers the shown member count on the main thread.
                    onlineCount--;
                    resetRoom(LiveRoomActivity.this);
                }
            });
        }

        @Override
        public void onMessageReceived(final RtmMessage message, final RtmChannelMember member) {
            // The conversation time is bumped on the callback thread, before the UI work is
            // posted.
            Conversation conversation = ((ConversationCache)null).findConversation(getRoomTitle(LiveRoomActivity.this));
            if(conversation != null) {
                conversation.lastTime = ((DateUtil)null).currentMillis();
            }
            LiveRoomActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    String channelId = member.getChannelId();
                    // 1 is the RTM text message type
                    if(message.getMessageType() == 1) {
                        String announcement = message.getText();
                        ChatMessage2 chatMessage2 = ((ApiResponseParser)null).getMessage(announcement);
                        // Only JSON messages whose source is message are handled; texts that do
                        // not parse or come from another source are dropped.
                        if(chatMessage2 == null || chatMessage2.getMessageSource() != ChatMessage2.MessageSource.message) {
                            return;
                        }

                        // enterRtc tells this screen to reload the room and log into its RTC
                        // channel; it is not shown in the list.
                        if(chatMessage2.getMessageType() == ChatMessage2.MessageType.enterRtc) {
                            ((RoomInfoCache)null).getInstance().fetchFromServer(getRoomTitle(LiveRoomActivity.this), new ResultCallback2<ChannelInfo2>() {
                                @Override
                                public void onSuccess(ChannelInfo2 result) {
                                    loginRtm(result.getRoom_channel_rtc());
                                }

                                @Override
                                public void onFailure(ApiError error) {

                                }
                            });
                            return;
                        } else if(chatMessage2.getMessageType() == ChatMessage2.MessageType.bang) {
                            // A bang message carries a mute. If it targets this user, muteUntil
                            // and the ban banner update at once; for any target, a notice naming
                            // both users is shown once both profiles load.
                            Log.v("bang", announcement);
                            MuteInfo muteInfo = ((ApiResponseParser)null).getBan(chatMessage2.getMessageDes());
                            if(muteInfo != null) {
                                if(muteInfo.getTo_user().equals(DeviceRegistrar.getInstance().getUserId())) {
                                    muteUntil = muteInfo.getMute_until();
                                    if(getRemainingSeconds(LiveRoomActivity.this) == -2 || getRemainingSeconds(LiveRoomActivity.this) == 0
                                            || getRemainingSeconds(LiveRoomActivity.this) <= ((DateUtil)null).currentSeconds()) {
                                        ((MessageChannelBinding2)getHiddenBanBinding(LiveRoomActivity.this)).flBan.setVisibility(View.GONE);
                                    } else if(getRemainingSeconds(LiveRoomActivity.this) == -1) {
                                        ((MessageChannelBinding2)getBanBindingForever(LiveRoomActivity.this)).flBan.setVisibility(View.VISIBLE);

                                        ((MessageChannelBinding2)getBanBindingForeverText(LiveRoomActivity.this)).tvBan.setText(R.string.your_rights_to_message_in_channel_has_been_forbidden);
                                    } else {
                                        ((MessageChannelBinding2)getBanBindingTimed(LiveRoomActivity.this)).flBan.setVisibility(View.VISIBLE);
                                        ((MessageChannelBinding2)getBanBindingTimedText(LiveRoomActivity.this)).tvBan.setText(Html.fromHtml(String.format(Locale.US, getResources().getString(R.string._your_rights_to_message_in_channel_need__span_style___color__df2548____ds__span__later__),
                                                getRemainingSeconds(LiveRoomActivity.this) - ((DateUtil)null).currentSeconds())));
                                    }
                                }

                                ((UserManager)null).getInstance().getProfile(muteInfo.getFrom_user(), new ResultCallback2<RecordInfo>() {
                                    public void onSuccess(RecordInfo info) {
                                        if (info == null)
                                            return;

                                        ((UserManager)null).getInstance().getProfile(muteInfo.getTo_user(), new ResultCallback2<RecordInfo>() {
                                            public void onSuccess(RecordInfo info2) {
                                                if (info2 == null)
                                                    return;

                                                ChatMessage2 message = new ChatMessage2();
                                                message.setMessageType(ChatMessage2.MessageType.official);
                                                message.setSecondType(ChatMessage2.MessageSecondType.sending);
                                                message.setMessageSource(ChatMessage2.MessageSource.message);
                                                message.setMessageDes(String.format(Locale.US, getResources().getString(R.string.__s_ban__s_send_message_),
                                                        info.getUser_info().getNickname(), info2.getUser_info().getNickname()));

                                                RtmMessage myMessage = getRtmClient4(LiveRoomActivity.this).createMessage();
                                                myMessage.setText(message.toString());
                                                ChatMessage chatMessage = new ChatMessage(channelId, myMessage, false);
                                                getMessages(LiveRoomActivity.this).add(chatMessage);
                                                getChatController(LiveRoomActivity.this).notifyItemInserted(getMessages(LiveRoomActivity.this).size() - 1);
                                                resetPlayer(LiveRoomActivity.this);
                                            }

                                            public void onFailure(ApiError error) {
                                            }
                                        });
                                    }

                                    public void onFailure(ApiError error) {
                                    }
                                });
                            }

                            return;
                        }
                        // Any other message type is shown in the list.
                        ChatMessage chatMessage = new ChatMessage(channelId, message, false);
                        getMessages(LiveRoomActivity.this).add(chatMessage);
                        getChatController(LiveRoomActivity.this).notifyItemInserted(getMessages(LiveRoomActivity.this).size() - 1);
                        // Auto-scrolls only when the list settled at least 1000 ms ago, the
                        // new-message hint is hidden (0 is View.VISIBLE) and the list is within
                        // 150 dp of its bottom; otherwise the badge counts one more.
                        if(((DateUtil)null).currentMillis() - startTime >= 1000L
                                && ((MessageChannelBinding2)getMoreMessageBinding(LiveRoomActivity.this)).tvMoreMessage.getVisibility() != 0
                                && ((MessageChannelBinding2)getListBinding(LiveRoomActivity.this)).messageList.computeVerticalScrollRange() - ((MessageChannelBinding2)getListBindingExtent(LiveRoomActivity.this)).messageList.computeVerticalScrollExtent() - ((MessageChannelBinding2)getListBindingOffset(LiveRoomActivity.this)).messageList.computeVerticalScrollOffset() <= ((ImageSizeHelper)null).dpToPx(150.0F)) {
                            binding.messageList.scrollToPosition(getMessages(LiveRoomActivity.this).size() - 1);
                        } else {
                            likeCount++;
                            binding.tvMoreMessage.setText(String.format(Locale.US, getResources().getString(R.string.__d_new_message_), likeCount));
                            binding.tvMoreMessage.setVisibility(View.VISIBLE);
                        }
                        ((ConversationCache)null).addReceivedMessage(getRoomTitle(LiveRoomActivity.this), message, true);
                    }
                }
            });
        }
    }


    /**
     * Handles input-area clicks after the base class has seen them.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.img_add:
                // Reads visibility before refreshInputState runs and the other panels close, so the panel
                // toggles from the state it had when tapped: GONE becomes VISIBLE and anything
                // else becomes GONE.
                boolean isShow = binding.rcPanel.getVisibility() == View.GONE ? false : true;
                isLoading2 = false;
                refreshInputState();
                binding.rcEmoji.setVisibility(View.GONE);
                binding.llTopic.setVisibility(View.GONE);
                if (isShow) {
                    binding.rcPanel.setVisibility(View.GONE);
                } else {
                    binding.rcPanel.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_emoji:
                if (binding.messageEditText.getText().toString().length() > 0) {
                    //切换发送按钮
                    binding.sendBtn.setVisibility(View.VISIBLE);
                    binding.inputContainerContent.setVisibility(View.GONE);
                } else {
                    binding.inputContainerContent.setVisibility(View.VISIBLE);
                    binding.sendBtn.setVisibility(View.INVISIBLE);
                }
                // With the emoji panel already open, a tap moves focus back to the input and opens
                // the keyboard after 100 ms. Otherwise it sets the panel flag and swaps the topic
                // panel for the emoji panel.
                if (binding.rcEmoji.getVisibility() == View.VISIBLE) {

                    binding.messageEditText.setFocusable(true);
                    binding.messageEditText.setFocusableInTouchMode(true);
                    binding.messageEditText.requestFocus();
                    binding.messageEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtil.showSoftInput(binding.messageEditText, 1);
                        }
                    }, 100);
                } else {
                    isLoading2 = true;
                    binding.llTopic.setVisibility(View.GONE);
                    binding.rcEmoji.setVisibility(View.VISIBLE);
                    refreshInputState();
                }
                if (messages.size() <= 0) {
                    return;
                }
                binding.messageList.smoothScrollToPosition(messages.size() - 1);
                break;
            case R.id.img_gif:
                // The Giphy dialog returns picks to onGifSelected.
                GiphyDialogFragment.Companion.newInstance().show(getSupportFragmentManager(), "giphy_dialog");
                break;
            case R.id.img_gift:
            case R.id.img_gift_switch:


                // The gift popup gets the channel members as recipients, with the anchor first in
                // mode 2, and returns on request code 2048.
                fetchMemberIds(new ResultCallback<ArrayList<String>>() {
                    @Override
                    public void onSuccess(ArrayList<String> list) {
                        if (getLiveRoom(LiveRoomActivity.this) != null && channelMode == 2) {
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
                // code CHOOSE_REQUEST.
                if (EasyPermissions.hasPermissions(this, requiredPermissions)) {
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
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    PictureSelectionConfig.getInstance().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    EasyPermissions.requestPermissions(this, "We need your permission of storage visit to compressing and sending the picture", 100, requiredPermissions);
                }
                break;
            case R.id.img_silence:
                // Toggles the icon, then mutes or unmutes all remote audio to match it.
                binding.imgSilence.setActivated(!binding.imgSilence.isActivated());
                getRtcEngine().muteAllRemoteAudioStreams(binding.imgSilence.isActivated());
                break;
            case R.id.img_topic:
                if (binding.messageEditText.getText().toString().length() > 0) {
                    binding.sendBtn.setVisibility(View.VISIBLE);
                    binding.inputContainerContent.setVisibility(View.GONE);
                } else {
                    binding.inputContainerContent.setVisibility(View.VISIBLE);
                    binding.sendBtn.setVisibility(View.INVISIBLE);
                }
                // Mirrors the emoji case: an open topic panel hands focus back to the input,
                // otherwise the topic panel replaces the emoji grid.
                if (binding.llTopic.getVisibility() == View.VISIBLE) {
                    binding.messageEditText.setFocusable(true);
                    binding.messageEditText.setFocusableInTouchMode(true);
                    binding.messageEditText.requestFocus();
                    binding.messageEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtil.showSoftInput(binding.messageEditText, 1);
                        }
                    }, 100);


                } else {
                    isLoading2 = true;

                    binding.rcEmoji.setVisibility(View.GONE);
                    binding.llTopic.setVisibility(View.VISIBLE);
                    refreshInputState();
                }
                if (messages.size() <= 0) {
                    return;
                }
                binding.messageList.smoothScrollToPosition(messages.size() - 1);
                break;
            default:
                break;
        }

    }


    public void onClickFinish(View view) {
        finish();
    }

    /**
     * Closes the keyboard and lifts the input container to fit the panel that is open.
     */
    public void refreshInputState() {
        hideKeyboard();
        animateInputContainer(0);
    }


    /**
     * Reason 3 is handled like a remote user leaving: the counters reset and the previews take
     * over again.
     */
    @Override
    public void onConnectionStateChanged(int state, int reason) {
        super.onConnectionStateChanged(state, reason);
        if (reason == 3) {
            connected = false;
            connectedSeconds = 0;
            pendingOffset = 0;
            clearState();
            accountName = "";
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    binding.imgSilence.setVisibility(View.GONE);
                    binding.tvAnchorOnline.setVisibility(View.GONE);
                    binding.llGift.setVisibility(View.GONE);
                    binding.tvOnlineNumber.setText("00:00");

                    binding.remotePreviewLayout1.removeAllViews();
                    LiveRoomActivity activity = LiveRoomActivity.this;
                    // After the remote video is removed, playback seeks back to the preview
                    // position in retryCount so the room goes on showing a stream.
                    seekToPosition(getRetryCount(activity));
                }
            });

        }
    }


    /**
     * Runs on the main thread once per CountdownEvent. Each call moves the per-second counters
     * forward by one, so their values are in ticks, not wall time. Nothing here runs while the
     * activity is stopped (destroyed is set in onStop).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountEvent(CountdownEvent count) {
        if (destroyed) {
            return;
        }
        if (anchorInfo != null) {
            // One tick counted against the paid watch time in buildUserLabel.
            countEventCount++;
            UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                @Override
                public void onSuccess(User loginUser) {
                    // Under 10 diamonds, each tick while the stream plays adds one to the room's
                    // cached watch count unless it is -1, and the free-time labels refresh from
                    // getleftTime.
                    if (loginUser.getDiamond() < 10) {
                        if (bottomSheet != null && bottomSheet.isPlaying()) {
                            int  _pk_limit = UserCache.getInstance().getWatchCount(getLiveRoom(LiveRoomActivity.this).getRoom_id());
                            if (_pk_limit != -1) {
                                UserCache.getInstance().saveUserLimit(getLiveRoom(LiveRoomActivity.this).getRoom_id(),
                                        _pk_limit + 1);
                            }
                        }
                        binding
                                .tvFreeTime
                                .setText(Html.fromHtml(String.format(Locale.US,
                                        "Free: <span style=\"color:#FFE42B\">%s</span>",
                                        getRemainingTimeText(LiveRoomActivity.this))));
                        binding
                                .rlUnlock
                                .setVisibility(View.VISIBLE);
                        binding
                                .tvExperience
                                .setText(
                                        Html.fromHtml(String.format(
                                                Locale.US,
                                                LiveRoomActivity.this.getResources().getString(R.string.__s_experience_time_is__span_style___color__ff1e27____s__span__for_free_),
                                                LiveRoomActivity.this.getTotalTime() / 60,
                                                getRemainingTimeText(LiveRoomActivity.this))));
                    } else if (getLocalLive() != null) {
                        // With a local live session, price 0 shows the VIP end time and any other
                        // price the paid time left.
                        if (LiveRoomActivity.this.getPrice() == 0) {
                            binding
                                    .tvFreeTime
                                    .setText(Html.fromHtml(String.format(Locale.US,
                                            "End: <span style=\"color:#FFE42B\">%s</span>",
                                            callFormatVipTime(LiveRoomActivity.this, loginUser))));
                        } else {
                            binding
                                    .tvFreeTime
                                    .setText(Html.fromHtml(String.format(Locale.US,
                                            "End: <span style=\"color:#FFE42B\">%s</span>",
                                            doBuildUserLabel(LiveRoomActivity.this, loginUser, LiveRoomActivity.this.getPrice()))));
                        }
                    } else {
                        // Without a session it counts and shows free time as in the first branch.
                        if (bottomSheet != null && bottomSheet.isPlaying()) {
                            int  _pk_limit = UserCache.getInstance().getWatchCount(getLiveRoom(LiveRoomActivity.this).getRoom_id());
                            if (_pk_limit != -1) {
                                UserCache.getInstance().saveUserLimit(getLiveRoom(LiveRoomActivity.this).getRoom_id(),
                                        _pk_limit + 1);
                            }
                        }
                        binding
                                .tvFreeTime
                                .setText(Html.fromHtml(String.format(Locale.US,
                                        "Free: <span style=\"color:#FFE42B\">%s</span>",
                                        getRemainingTimeText(LiveRoomActivity.this))));
                        binding
                                .rlUnlock
                                .setVisibility(View.VISIBLE);
                        binding
                                .tvExperience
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

        // The box icon shows only for is_sh 2 users under 50 diamonds; it fills from gray to full
        // color over 60 ticks, for example 0.25 saturation at 15 ticks.
        if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser()
                .getDiamond() < 50 && UserManager.getInstance().getCurrentUser().getIs_sh() == 2) {

            binding.imgBox.setVisibility(View.VISIBLE);
            // boxSeconds stops at 60, after which the icon keeps its last image.
            if (boxSeconds < 60) {
                boxSeconds = boxSeconds + 1;
                float green = (float) (boxSeconds / 60.0);
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_bottom_box2);
                Bitmap image = adjustSaturation(bm, green);
                binding.imgBox.setImageBitmap(image);
            }
        } else {
            binding.imgBox.setVisibility(View.GONE);
        }


        // boxProgressSeconds counts only after it has been set above 0; at 0 it stays stopped.
        if (boxProgressSeconds > 0) {
            boxProgressSeconds++;
            setTime(boxProgressSeconds);
        }
        if (counting) {
            activeSeconds += 1;
        }
        // Connected: the call timer grows, and 75 ticks shows "01:15".
        if (connected) {
            connectedSeconds += 1;
            binding.tvOnlineNumber.setText(String.format(Locale.US, "%02d:%02d", connectedSeconds / 60, connectedSeconds % 60));
        } else {
            // Not connected: from 120 the countdown hits 0 on the 120th tick and shows the next
            // preview. 60 ticks later connectingSeconds passes 60, the index jumps by three and
            // the countdown restarts, so the next seek comes 120 ticks after that.
            countdownTicks = countdownTicks - 1;
            if (countdownTicks == 0) {
                seekToPosition(retryCount);
            }
            if (countdownTicks <= 0) {
                connectingSeconds = connectingSeconds + 1;
                binding.tvConnecting.setText(R.string.connecting___);
                binding.tvConnecting1.setText(R.string.connecting___);
                binding.tvConnecting2.setText(R.string.connecting___);
            } else {
                connectingSeconds = 0;
                binding.tvConnecting.setText(String.format(Locale.US, "%ds", countdownTicks));
                binding.tvConnecting1.setText(String.format(Locale.US, "%ds", countdownTicks));
                binding.tvConnecting2.setText(String.format(Locale.US, "%ds", countdownTicks));
            }
            // Still connecting after a minute: show the loading views again and move on by three
            if (connectingSeconds > 60) {
                connectingSeconds = 0;
                binding.flConnect.setVisibility(View.VISIBLE);
                binding.connectingAnimation.playAnimation();
                binding.flConnect1.setVisibility(View.VISIBLE);
                binding.connectingAnimation1.playAnimation();
                binding.flConnect2.setVisibility(View.VISIBLE);
                binding.connectingAnimation2.playAnimation();
                binding.rivAnchor1.setImageDrawable(null);
                binding.rivAnchor2.setImageDrawable(null);
                binding.remotePreviewLayout1.removeAllViews();
                retryCount += 3;
                countdownTicks = 120;
            }
            // Waiting time grows on every unconnected tick; only a join or leave resets it.
            pendingOffset += 1;
            binding.tvWaitTime.setText(String.format(Locale.US, "%02d:%02d", pendingOffset / 60, pendingOffset % 60));
        }

        // The mute banner is rechecked each tick: -1 keeps it, a past end, 0 or -2 hide it, and a
        // future end shows the seconds left, for example 30 for an end 30 seconds away.
        if (muteUntil != -1 && (muteUntil == -2 || muteUntil == 0 || muteUntil <= DateUtil.currentSeconds())) {
            binding.flBan.setVisibility(View.GONE);
        } else {
            if (muteUntil == -1) {
                binding.flBan.setVisibility(View.VISIBLE);
            } else {
                binding.flBan.setVisibility(View.VISIBLE);
                binding.tvBan.setText(Html.fromHtml(String.format(Locale.US, getResources().getString(R.string._your_rights_to_message_in_channel_need__span_style___color__df2548____ds__span__later__), muteUntil - DateUtil.currentSeconds())));
            }
        }

    }


    /**
     * Registers after super.onCreate, so tick and room events reach this instance until onDestroy
     * unregisters it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册EventBus订阅
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the room and RTM channel again; after an earlier leave only the server notice
        // repeats.
        leaveChannel();
        // 取消EventBus订阅
        EventBus.getDefault().unregister(this);
    }


    /**
     * Posted to open the travel game page.
     */
    public static class OpenPageEvent {
    }

    /**
     * Posted to open the travel game panel in the room.
     */
    public static class OpenPanelEvent {
    }

    /**
     * Opens the travel game page as a popup with start_act_data_one true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onG2Event(OpenPageEvent event) {
        if (isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("start_act_data_one", true);
        PopupActivity.startWithAnim(this, null, TravelFragment2.class, bundle, 0, 0);
    }


    /**
     * Adds the travel panel into ll_fragment; add keeps earlier fragments, so each event stacks
     * one more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGEvent(OpenPanelEvent event) {
        if (isFinishing()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
        TravelFragment travelFragment = new TravelFragment();
        transaction.add(R.id.ll_fragment, travelFragment);
        transaction.show(travelFragment);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Keeps the follow icon in step with follows made elsewhere; the text changes only when the
     * state differs and the event has a positive count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalFollowEvent(BadgeCount event) {
        if (anchorInfo != null) {
            if (event.getName().equals(anchorInfo.getUser_id())) {
                if (event.isEnabled() != binding.imgFollow.isActivated()) {
                    binding.imgFollow.setActivated(event.isEnabled());
                    if (event.getCount() > 0) {
                        binding.tvFollow.setText(event.formatCount());
                    }
                }
            }
        }
    }


    /**
     * A non-zero end code shows the pay prompt on the main thread.
     */
    @Override
    public void onLiveEnd(LiveVos liveServer) {
        super.onLiveEnd(liveServer);
        if (liveServer.getCode() != 0) {
            VideoApplication.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    LiveRoomActivity.this.showPayPrompt();
                }
            });
        }

    }


    /**
     * When a private conversation is selected, its partner's avatar and the private unread badge
     * refresh; group or unknown titles are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectableItem event) {

        if (destroyed) {
            return;
        }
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
                        .into(binding.imgAvatar);

                binding.tvNo.setText("" + ConversationCache.getPrivateUnreadCount());
                if (ConversationCache.getPrivateUnreadCount() > 0) {
                    binding.tvNo.setVisibility(View.VISIBLE);
                } else {
                    binding.tvNo.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
            }
        });

    }
}
