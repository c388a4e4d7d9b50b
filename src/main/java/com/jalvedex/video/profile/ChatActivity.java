/*
 * Runs a one-to-one or channel chat screen on an RTM client. It builds the message list, input
 * bar, and the emoji, topic, gift and action panels, and it sends and receives chat messages.
 * Text, voice, picture and gift messages are serialized from a ChatMessage2, after an upload or
 * gift request where one is needed, and logged with sendChatLog. They are then wrapped in an
 * RtmMessage, appended to messageItems, cached in ConversationCache and sent with sendPeerMessage
 * or sendChannelMessage, chosen by isChatMode. Incoming messages arrive through RtmClientHandler
 * and RtmChannelHandler, are filtered by type and sender, and are appended on the main thread. The
 * input container height comes from the keyboard height measured in a global layout listener and
 * from the panel toggles in onClick, with suppressNextResize and inputExpanded coordinating the
 * two.
 */
package com.jalvedex.video.profile;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.czt.mp3recorder.MP3Recorder;
import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.chat.LiveRoomActivity;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.web.GameWebActivity;
import com.jalvedex.video.web.WebViewActivity;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.popup.CountdownRechargeDialog;
import app.popup.GiftAdapter;
import app.popup.NavFragment;
import app.call.base.BaseCallActivity;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.AppConfig;
import app.data.model.ChannelInfo;
import app.data.model.ChatGift;
import app.data.model.ChatMessage;
import app.data.model.ChatMessage2;
import app.data.model.Conversation;
import app.data.model.GameRecommend;
import app.data.model.GameWinInfo;
import app.data.model.GiftInfo;
import app.data.model.GiftSendStatus;
import app.data.model.MediaFile;
import app.data.model.MenuEntry;
import app.data.model.OpHistory;
import app.data.model.PaidMedia;
import app.data.model.RecordInfo;
import app.data.model.RtcRtmManager;
import app.data.model.TopicPayload;
import app.util2.ConversationCache;
import app.util2.DateUtil;
import app.util2.KeyboardUtil;
import app.util2.RtmImageUtil;
import app.preload.PagerPreloader;
import app.ui.adapter.CountdownEvent;
import app.chat.list.ActionListAdapter;
import app.chat.list.EmojiAdapter;
import app.chat.list.LabelSource;
import app.chat.list.MessageAdapter;
import app.chat.list.MessageTopicFragment;
import app.chat.list.SelectableItem;
import app.chat.list.StringPair;
import app.chat.list.TextSelectedEvent;
import app.chat.list.UnusedPlaceholder;
import app.chat.list.UserInfoEvent;
import chat.history.HistoryDao;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.config.ConfigManager;
import app.session2.UserCache;
import app.attribution.EventReporter;
import app.friends.ui.SimpleTextWatcher;
import app.call.launcher.CallLauncher;
import app.widget.comment.CommentInputView;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.picture.ImageEngine;
import app.image.ImageSizeHelper;
import xyz.doikki.videoplayer.render.TextureRenderViewFactory;
import com.theartofdev.edmodo.cropper.CropImage;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmStatusCode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.cocos2dx.javascript.AppActivity;
import org.greenrobot.eventbus.ThreadMode;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * State is kept in public fields that the nested listener classes and the adapter callbacks read
 * and update. RTM callbacks post their UI work through runOnUiThread.
 */
public class ChatActivity extends BaseCallActivity
{

    /******Fields******/
    public int chatUpCount;
    /**
     * Taken from the application's core service in initViews. It supplies the RTM client, the send
     * options and listener registration, and onDestroy unregisters clientListener from it.
     */
    public RtcRtmManager rtmManager;
    public RtmClientListener clientListener;
    public RtmClient rtmClient;
    /**
     * Set only in channel mode, by joinChannel5, and cleared by leaveChannel5. sendChannelMessage
     * needs it to be non-null.
     */
    public RtmChannel rtmChannel;
    /**
     * In channel mode this holds the targetName extra; in peer mode it stays empty.
     */
    public String channelName = "";
    /**
     * Starts at 1 and is replaced by the member list size after a successful join. After that it
     * moves by one on each join or leave callback.
     */
    public int memberCount = 1;
    /**
     * Both permissions must be granted before the gallery opens; otherwise EasyPermissions asks
     * for them with request code 100.
     */
    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public CircleImageView selfAvatar;
    public CircleImageView otherAvatar;

    /**
     * Entries of the add panel grid. Each entry carries its own click listener, and the panel
     * adapter's item click calls it with a null view.
     */
    public ArrayList<MenuEntry> panelItems = new ArrayList<>();

    /**
     * topicFragments and topicTitles are parallel lists: index i of topicTitles is the tab title
     * for the fragment at index i, so both must be filled together.
     */
    public List<MessageTopicFragment> topicFragments = new ArrayList<>();
    public List<String> topicTitles = new ArrayList<>();
    public FragmentPagerAdapter topicPagerAdapter;

    /**
     * Backing list of messageAdapter. Each append is followed by notifyItemInserted at size minus
     * one and a scroll to the last row, and onMessageEvent may clear the list and refill it from
     * ConversationCache.
     */
    public List<ChatMessage> messageItems = new ArrayList<>();
    /**
     * True for a peer conversation and false for a channel. It comes from the chatMode extra
     * (default true) and picks sendPeerMessage or sendChannelMessage for every outgoing message.
     */
    public boolean isChatMode = true;
    /**
     * Comes from the userId extra and falls back to the device registrar's user id when that extra
     * is missing or empty.
     */
    public String selfUserId = "";
    /**
     * Null until the profile request in initViews succeeds. While it is null, the call buttons
     * show a network tip instead of starting a call.
     */
    public RecordInfo peerUserInfo;
    /**
     * Set from the targetName extra only in peer mode.
     */
    public String peerUserId = "";
    public RecyclerView messageList;
    public MessageAdapter messageAdapter;

    public ActionListAdapter panelAdapter;
    public RecyclerView panelRecycler;
    public LinearLayoutManager linearLayoutManager;
    /**
     * The two managers are swapped on giftRecycler. The horizontal one goes with view type 1 at
     * 50dp height, the four-column grid with view type 2 at 200dp.
     */
    public GridLayoutManager gridLayoutManager;
    public TextView sendButton;
    public EditText messageInput;
    /**
     * Raw text of the messagecontent extra. initViews logs it, and initData sends it once when it
     * is non-empty.
     */
    public String initialMessage;
    /**
     * Replaced by a new MP3Recorder on every press of the voice button, writing to voiceFileName
     * under getFilesDir().
     */
    public MP3Recorder recorder = null;
    /**
     * The current time in milliseconds plus .mp3, set on the press. The same name is used on
     * release to delete or upload the file.
     */
    public String voiceFileName = null;
    public boolean isRecording;

    public LottieAnimationView hallPhoneAnim;
    /**
     * Lottie view of the voice bubble that is playing now. onSoundPlay pauses the previous view
     * before replacing it.
     */
    public LottieAnimationView heartAnim;
    public LottieAnimationView connectingAnimation;
    public FrameLayout connectLayout;

    public TextView navTitleView;
    public TextView navInfoView;
    public Button voiceButton;
    public ImageView volumeIcon;
    /**
     * Updated on every move from the finger position. It is true while the finger is at or above
     * the top edge of the voice button, which makes the release delete the recording instead of
     * uploading it.
     */
    public Boolean cancelRecording = false;
    public LinearLayout recordLayout;
    public LinearLayout recordCancelLayout;

    public ImageView addIcon, callIcon, personIcon, phoneIcon, inputToggleIcon, giftSwitchIcon;

    public LinearLayout actionsLayout;
    public FrameLayout blurLayout;
    public FrameLayout incomeLayout;
    public LinearLayout topicLayout;
    public LinearLayout inputContainer;
    public LinearLayout inputContainerContent;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public RecyclerView giftRecycler;
    public GiftAdapter giftAdapter;
    public ArrayList<GiftInfo> giftItems = new ArrayList<>();
    public ImageView bigImageView;
    public RecyclerView emojiRecycler;
    public EmojiAdapter emojiAdapter;
    public VideoView audioPlayer, videoPlayer;
    public TextView messageTipView;
    /**
     * Counts CountdownEvent posts. Once it is above five, users whose getSex() is 2 have the
     * message tip hidden.
     */
    public int messageCount = 0;
    /**
     * Resource URL of the last voice message tapped; playVoiceOrVideo plays it through
     * audioPlayer.
     */
    public String videoUrl;

    public FrameLayout upgradeLayout;
    public TextView upgradeAccountText;
    public RelativeLayout remoteVideoContainer;
    public FrameLayout remotePreviewLayout;
    public TextView heartbeatText;
    public ImageView bgPlaceholder;

    // voice message player: stop the playing animation when playback completes
    public VideoView.OnStateChangeListener audioStateListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            // Besides pausing the animation, this clears the adapter's highlighted row by setting
            // selectedIndex to -1.
            if (playState == 5) {
                messageAdapter.selectedIndex = -1;
                heartAnim.pauseAnimation();
            }
        }
    };

    public VideoView.OnStateChangeListener videoStateListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            // State codes drive the preview overlay: 1 mutes the player, 3 hides the connect
            // layout and logs a size, 5 shows the blur layout, and 6 hides the remote container
            // and shows the connect animation again.
            if (playState == 1) {
                videoPlayer.setMute(true);
            } else if (playState == 3) {
                connectLayout.setVisibility(View.INVISIBLE);
                connectingAnimation.playAnimation();
                int[] videoSize = audioPlayer.getVideoSize();
                L.d("\u89c6\u9891\u5bbd\uff1a" + videoSize[0]);
                L.d("\u89c6\u9891\u9ad8\uff1a" + videoSize[1]);
            } else if (playState == 5) {
                blurLayout.setVisibility(View.VISIBLE);
            } else if (playState == 6) {
                remoteVideoContainer.setVisibility(View.GONE);
                connectLayout.setVisibility(View.VISIBLE);
                connectingAnimation.playAnimation();
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {
        }
    };

    public enum GreetingType {
        normal, gift, sayhi
    }

    /**
     * Static, so every instance shares it. EmojiAdapter is built on this same list and reads the
     * entries by position when an emoji is tapped.
     */
    public static ArrayList<String> emojiNames = new ArrayList<String>();
    /**
     * One code point per emoji cell; their order is the order shown in the six-column emoji grid.
     */
    public static int[] emojiCodePoints = {
            0x1F601,
            0x1F602,
            0x1F603,
            0x1F604,
            0x1F605,
            0x1F606,
            0x1F609,
            0x1F60A,
            0x1F60B,
            0x1F60C,
            0x1F60D,
            0x1F60E,
            0x1F60F,
            0x1F612,
            0x1F613,
            0x1F614,
            0x1F616,
            0x1F618,
            0x1F61A,
            0x1F61C,
            0x1F61D,
            0x1F61E,
            0x1F620,
            0x1F621,
            0x1F622,
            0x1F623,
            0x1F624,
            0x1F625,
            0x1F628,
            0x1F629,
            0x1F62A,
            0x1F62B,
            0x1F62D,
            0x1F630,
            0x1F631,
            0x1F632,
            0x1F633,
            0x1F634,
            0x1F635,
            0x1F637,
            0x1F638,
            0x1F639,
            0x1F63A,
            0x1F63B,
            0x1F63C,
            0x1F63D,
            0x1F63E,
            0x1F63F
    };

    /**
     * Character.toChars returns a surrogate pair for code points above 0xFFFF. So 0x1F601 becomes
     * a two-char string that displays as one emoji.
     */
    public static String codePointToString(int unicode) {
        char[] ch = Character.toChars(unicode);
        return new String(ch);
    }

    public void onClickFinish(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public boolean isImmersiveDisabled() {
        return true;
    }

    /**
     * Ignores the focused view v and tests the touch against inputContainer's window bounds. The
     * edges are exclusive: with left 0 and width 1080, a touch at x 1080 counts as outside. A null
     * container makes every touch count as outside.
     */
    @Override
    public boolean isOutsideEditText(View v, MotionEvent event) {
        if (inputContainer != null) {
            // getLocationInWindow gives window coordinates, the same space as the event
            // coordinates dispatchTouchEvent passes in.
            int[] dialogLocation = {0, 0};
            inputContainer.getLocationInWindow(dialogLocation);
            int left = dialogLocation[0], top = dialogLocation[1];
            int bottom = top + inputContainer.getHeight();
            int right = left + inputContainer.getWidth();

            if(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // touch inside the input container
                return false;
            }else{
                // touch outside the input container
                return true;
            }
        }
        return true;
    }

    /**
     * Sends the initial message carried by the intent, then loads topics and gifts. It uses
     * messageAdapter, messageList and rtmClient from initViews. When an initial message exists but
     * rtmClient is null, it returns before loadTopics and loadGifts run.
     */
    @Override
    public void initData() {
        if (initialMessage != null && initialMessage.length() > 0) {
            if (rtmClient == null) {
                return;
            }

            // The raw messagecontent text is sent as is and not passed to sendChatLog here;
            // initViews has already logged it.
            RtmMessage message = rtmClient.createMessage();
            message.setText(initialMessage);
            ChatMessage item = new ChatMessage(selfUserId, message, true);
            messageItems.add(item);
            messageAdapter.notifyItemInserted(messageItems.size() - 1);
            messageList.scrollToPosition(messageItems.size() - 1);
            // Caches the message as a reply from selfUserId in the peer's conversation, then posts
            // SelectableItem for the peer, which onMessageEvent and other subscribers receive.
            ConversationCache.addReplyMessage(peerUserId, selfUserId, message, false);
            EventBus.getDefault().post(new SelectableItem(peerUserId));
            if (isChatMode) {
                sendPeerMessage(message);
            } else {
                sendChannelMessage(message);
            }
        }
        // This scroll runs whether or not a message was sent, so the list opens at the newest
        // cached message.
        messageList.scrollToPosition(messageItems.size() - 1);
        loadTopics();
        loadGifts();
    }

    /**
     * Lets the base class set up first, then sets touchDisabled and builds this screen's views.
     */
    @Override
    public void initView() {
        super.initView();
        touchDisabled = true;
        initViews();
    }

    /**
     * Creates the channel named channelName with an RtmChannelHandler and joins it. A null channel
     * finishes the screen at once. A failed join finishes it through runOnUiThread, because the
     * callback may arrive off the main thread. A successful join requests the member list to seed
     * memberCount.
     */
    public final void joinChannel5() {
        RtmChannel channel = rtmClient.createChannel(channelName, new RtmChannelHandler());
        rtmChannel = channel;
        if (channel == null) {
            finish();
            return;
        }

        channel.join(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                getChannelMemberList();
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                runOnUiThread(() -> finish());
            }
        });
    }

    /**
     * Leaves without a callback, releases the channel and clears the field, so a second call, or a
     * call in peer mode, does nothing.
     */
    public final void leaveChannel5() {
        if (rtmChannel != null) {
            rtmChannel.leave(null);
            rtmChannel.release();
            rtmChannel = null;
        }
    }

    /**
     * On success, replaces memberCount with the returned list size on the main thread; later joins
     * and leaves adjust it by one. On failure, the starting value of 1 stays.
     */
    private void getChannelMemberList() {
        rtmChannel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
            @Override
            public void onSuccess(final List<RtmChannelMember> members) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        memberCount = members.size();
                        updateChannelTitle();
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

            }
        });
    }

    /**
     * Formats the channel_title resource with the channel name and the member count.
     */
    public final void updateChannelTitle() {
        String titleFormat = getString(R.string.channel_title);
        String.format(titleFormat, channelName, memberCount);
    }

    @Override
    public void onFacePositionChanged(int uid, int elapsed, IRtcEngineEventHandler.AgoraFacePositionInfo[] infos) {

    }

    /**
     * Loads the current user and shows upgradeLayout unless getIs_vip() is 1 or the user holds at
     * least one chat card. A banner that is already visible is left as it is.
     */
    public final void checkUpgradeVisibilityOnce() {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User entity) {
                if (entity.getIs_vip() == 1 || UserCache.getInstance().cards.getChat_card() > 0) {
                } else {
                    // show layout
                    if (upgradeLayout.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    upgradeLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * Uses GONE, not INVISIBLE. The user and card event handlers re-check the banner only while it
     * is INVISIBLE.
     */
    public final void hideUpgradeLayout() {
        upgradeLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the whole screen in one pass: panels and their click wiring, the gift and emoji
     * lists, the players, the voice button, keyboard tracking, topic tabs, the RTM listener,
     * intent parsing, the peer profile and history or the channel join, the message adapter, the
     * input field, and a final chat-up fee check. Later steps read fields set by earlier ones; for
     * example, rtmClient is set before joinChannel5 runs and peerUserId before the adapter is
     * built.
     */
    public final void initViews() {
        PagerPreloader.getInstance(this);
        connectLayout = (FrameLayout) findViewById(R.id.fl_connect);
        connectingAnimation = (LottieAnimationView) findViewById(R.id.connecting);

        blurLayout = (FrameLayout) findViewById(R.id.fl_blur);
        remoteVideoContainer = (RelativeLayout) findViewById(R.id.remote_video_view_container);
        remotePreviewLayout = (FrameLayout) findViewById(R.id.remote_preview_layout);
        remotePreviewLayout.setOnClickListener(this);

        upgradeLayout = (FrameLayout) findViewById(R.id.fl_upgrade);
        upgradeAccountText = (TextView) findViewById(R.id.tv_upgrade_account);
        findViewById(R.id.btn_upgrade_account).setOnClickListener(this);


        giftSwitchIcon = (ImageView) findViewById(R.id.img_gift_switch);
        giftSwitchIcon.setOnClickListener(this);

        actionsLayout = (LinearLayout) findViewById(R.id.ll_actions);

        addIcon = (ImageView) findViewById(R.id.img_add);
        callIcon = (ImageView) findViewById(R.id.img_call);
        addIcon.setOnClickListener(this);
        callIcon.setOnClickListener(this);

        panelRecycler = (RecyclerView) findViewById(R.id.rc_panel);
        // Four-column grid for the add panel entries.
        panelRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        // Photo entry. It first closes the panel by replaying the add button click, since that
        // click hides a visible panel. It then opens the gallery for one compressed image with
        // request code 188, which onActivityResult handles, or asks for storage permissions.
        panelItems.add(new MenuEntry(R.drawable.message_icon_picture, "Photo", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.this.onClick(addIcon);
                if (EasyPermissions.hasPermissions(ChatActivity.this, storagePermissions)) {
                    VideoApplication.getAppContext().getSharedPreferences("sp__user", MODE_PRIVATE).edit().putString("_pk_add_friend_user_id", DeviceRegistrar.getInstance().getUserId()).apply();
                    PictureSelector.create(ChatActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(ImageEngine.getInstance())
                            .isCompress(true)
                            .compressQuality(30)
                            .minimumCompressSize(100)
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .forResult(188);//结果回调onActivityResult code
                    // Forces portrait on the picker's shared config instance after the chain above
                    // has filled it.
                    PictureSelectionConfig.getInstance().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    EasyPermissions.requestPermissions(ChatActivity.this, "We need your permission of storage visit to compressing and sending the picture", 100, storagePermissions);
                }
            }
        }));
        panelItems.add(new MenuEntry(R.drawable.message_icon_topic, "Topic", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.this.onClick(addIcon);
                PopupActivity.startForResult(ChatActivity.this, PopupActivity.PopType.Topic, 5002);
            }
        }));
        panelAdapter = new ActionListAdapter(panelItems);
        // The adapter reports only positions. The entry's own listener runs with a null view, and
        // neither entry's listener reads that view.
        panelAdapter.setOnItemClickListener(new ActionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                panelItems.get(pos).getClickListener().onClick(null);
            }
        });
        panelRecycler.setAdapter(panelAdapter);

        giftRecycler = (RecyclerView) findViewById(R.id.rc_gift);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        gridLayoutManager = new GridLayoutManager(this, 4);
        // The gift row starts compact: horizontal layout at 50dp height. dispatchTouchEvent and
        // several panel toggles restore this same state.
        giftRecycler.setLayoutManager(linearLayoutManager);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) giftRecycler.getLayoutParams();
        params.height = ImageSizeHelper.dpToPx(50.0F);
        giftRecycler.setLayoutParams(params);
        giftAdapter = new GiftAdapter(giftItems);
        // Tapping a gift in the row loads the current user and compares diamonds with the price,
        // then asks the server to send the gift; on status 1 it logs and sends a gift chat
        // message. Example: with 40 diamonds and a price of 50, the recharge popup opens and no
        // request is made.
        giftAdapter.setListener(new GiftAdapter.OnGiftSelectListener() {
            @Override
            public void onGiftSelected(int pos) {
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User entity) {
                        if (giftItems != null) {
                            // pos indexes giftItems directly, so the adapter and the list must
                            // stay in step; loadGifts only appends to the list.
                            GiftInfo info = giftItems.get(pos);
                            if (entity.getDiamond() < info.getPrice()) {
                                PopupActivity.startWithArgs(ChatActivity.this, PopupActivity.PopType.RechargeDimond, new Bundle());
                                return;
                            }
                            // Request fields are the sender, the receiver, the gift id and source
                            // 1.
                            RequestParams params = new RequestParams();
                            params.addParam("from_user", selfUserId);
                            params.addParam("to_user", peerUserId);
                            params.addParam("gift_id", info.getGift_id());
                            params.addParam("source", "1");
                            RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_SEND_GIFT), params, new BaseResponseCallback() {
                                @Override
                                public void success(String reply) {
                                    GiftSendStatus status = ApiResponseParser.getSendGiftRecordVos(reply);
                                    // Only status 1 counts as sent. Any other status, or a reply
                                    // that does not parse, shows the network tip.
                                    if (status != null && status.getStatus() == 1) {
                                        ChatMessage2 message2 = new ChatMessage2();
                                        message2.setMessageType(ChatMessage2.MessageType.gift);
                                        message2.setSecondType(ChatMessage2.MessageSecondType.sending);
                                        message2.setMessageSource(ChatMessage2.MessageSource.message);
                                        message2.sourceUserId = selfUserId;
                                        message2.targetUserId = peerUserId;
                                        message2.messageResouce = info.getUrl();
                                        message2.extra = info.getName();
                                        message2.messageId = status.getSend_gift_id();
                                        // A one-element array lets the inner callback replace the
                                        // serialized text, because captured locals must be
                                        // effectively final.
                                        String[] messages = new String[]{message2.toString()};
                                        // This class logs gift messages as type 2, plain, voice
                                        // and picture messages as 1, and chat-up gifts from the
                                        // intent as 3.
                                        UserCache.getInstance().sendChatLog(peerUserId, 2, messages[0], new BaseResponseCallback() {
                                            @Override
                                            public void success(String reply) {
                                                // The log reply can mark a gift relation (reply type
                                                // above 1), replace the resource and carry a reward.
                                                // The reward is multiplied by the config's
                                                // getRate_inr_to_usd value, or by 1 when no config
                                                // is loaded: a reward of 20 at a rate of 0.5 stores
                                                // earned 10.0.
                                                int relationType = ApiResponseParser.getReplyType(reply);
                                                message2.isGift = relationType > 1;

                                                String afterResour = ApiResponseParser.getReplyResource(reply);
                                                if (afterResour != null && afterResour.length() > 0) {
                                                    message2.messageResouce = afterResour;
                                                }
                                                double earned = ApiResponseParser.getReplyReward(reply);
                                                if (earned > 0) {
                                                    earned = earned * (
                                                            ConfigManager.getInstance().getAppConfig() != null ?
                                                                    ConfigManager.getInstance().getAppConfig().getRate_inr_to_usd() : 1);
                                                    message2.earned = earned;
                                                }

                                            }

                                            @Override
                                            public void onFinshed() {
                                                super.onFinshed();
                                                if (rtmClient == null) {
                                                    return;
                                                }
                                                messages[0] = message2.toString();
                                                RtmMessage message = rtmClient.createMessage();
                                                message.setText(messages[0]);
                                                ChatMessage item = new ChatMessage(selfUserId, message, true);
                                                messageItems.add(item);
                                                messageAdapter.notifyItemInserted(messageItems.size() - 1);
                                                messageList.scrollToPosition(messageItems.size() - 1);
                                                ConversationCache.addReplyMessage(peerUserId, selfUserId, message, false);
                                                EventBus.getDefault().post(new SelectableItem(peerUserId));
                                                if (isChatMode) {
                                                    sendPeerMessage(message);
                                                } else {
                                                    sendChannelMessage(message);
                                                }
                                            }
                                        });
                                        // Refreshes the cached user after the gift request
                                        // succeeds.
                                        UserManager.getInstance().refreshUser();
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("_pk_tip", "Bad network, try again later");
                                        PopupActivity.startWithArgs(ChatActivity.this, PopupActivity.PopType.Tip,
                                                bundle);
                                    }
                                }

                                // A server error shows its message text in the tip popup.
                                @Override
                                public void onError(int code, String message) {
                                    super.onError(code, message);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("_pk_tip", message);
                                    PopupActivity.startWithArgs(ChatActivity.this, PopupActivity.PopType.Tip,
                                            bundle);
                                }

                                @Override
                                public void onFinshed() {

                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });

            }
        });
        giftRecycler.setAdapter(giftAdapter);

        initAudioPlayer();

        initVideoPlayer();

        inputContainer = (LinearLayout) findViewById(R.id.input_container);
        inputContainerContent = (LinearLayout) findViewById(R.id.input_container_content);
        bgPlaceholder = (ImageView) findViewById(R.id.img_bg_placeholder);
        inputToggleIcon = (ImageView) findViewById(R.id.img_input);
        inputToggleIcon.setOnClickListener(this);

        recordLayout = (LinearLayout) findViewById(R.id.ll_record);
        recordCancelLayout = (LinearLayout) findViewById(R.id.ll_record_cancel);
        volumeIcon = (ImageView) findViewById(R.id.img_volume);
        voiceButton = (Button) findViewById(R.id.tv_sound);
        // Press-and-hold recording. Down starts a new file and resets the counter; move updates
        // the volume icon and the cancel state; up or cancel stops the recorder, then deletes or
        // uploads the file. Returning false leaves the button's own touch handling in place.
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    voiceFileName = DateUtil.currentMillis() + ".mp3";
                    recorder = new MP3Recorder(new File(
                            getFilesDir(), voiceFileName));
                    try {
                        // recordingActive is set before start() so onCountEvent counts from the
                        // press. If start throws, the exception is printed and the flag stays true
                        // until release.
                        recordingActive = true;
                        chatUpCount = 0;
                        recorder.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    v.setPressed(true);
                }
                // A cancelled gesture discards the file even if the finger stayed over the button.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    recorder.stop();
                    recordingActive = false;
                    if (cancelRecording || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        ChatActivity.this.deleteFile(new File(
                                getFilesDir(), voiceFileName));
                    } else {
                        // chatUpCount, the number of CountdownEvent posts seen while recording,
                        // goes with the file and becomes the message description.
                        uploadVoiceFile(new File(
                                getFilesDir(), voiceFileName), chatUpCount);
                    }
                    recordCancelLayout.setVisibility(View.INVISIBLE);
                    recordLayout.setVisibility(View.INVISIBLE);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.setPressed(true);
                    // Maps recorder volume to six icons: below 300 icon 0, below 700 icon 1, below
                    // 1000 icon 2, below 2000 icon 3, below 3000 icon 4, below 4000 icon 5. A
                    // level of 850 picks icon 2; 4000 or more leaves the current icon.
                    int level = recorder.getVolume();
                    if (level < 300) {
                        Drawable drawable = VideoApplication.getAppContext().getResources().
                                getDrawable(R.drawable.icon_volume_0);
                        volumeIcon.setImageDrawable(drawable);
                    } else if (level < 700) {
                        Drawable drawable = VideoApplication.getAppContext().getResources().
                                getDrawable(R.drawable.icon_volume_1);
                        volumeIcon.setImageDrawable(drawable);
                    } else if (level < 1000) {
                        Drawable drawable = VideoApplication.getAppContext().getResources().
                                getDrawable(R.drawable.icon_volume_2);
                        volumeIcon.setImageDrawable(drawable);
                    } else if (level < 2000) {
                        Drawable drawable = VideoApplication.getAppContext().getResources().
                                getDrawable(R.drawable.icon_volume_3);
                        volumeIcon.setImageDrawable(drawable);
                    } else if (level < 3000) {
                        Drawable drawable = VideoApplication.getAppContext().getResources().
                                getDrawable(R.drawable.icon_volume_4);
                        volumeIcon.setImageDrawable(drawable);
                    } else if (level < 4000) {
                        Drawable drawable = VideoApplication.getAppContext().getResources().
                                getDrawable(R.drawable.icon_volume_5);
                        volumeIcon.setImageDrawable(drawable);
                    }
                    // getY is relative to the button, so 0 or less means the finger is at or above
                    // its top edge. That arms cancellation and swaps the record hint for the
                    // cancel hint.
                    if (event.getY() > 0) {
                        cancelRecording = false;
                        recordLayout.setVisibility(View.VISIBLE);
                        recordCancelLayout.setVisibility(View.INVISIBLE);
                    } else {
                        cancelRecording = true;
                        recordLayout.setVisibility(View.INVISIBLE);
                        recordCancelLayout.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
        otherAvatar = (CircleImageView) findViewById(R.id.img_other);
        selfAvatar = (CircleImageView) findViewById(R.id.img_self);
        heartbeatText = (TextView) findViewById(R.id.tv_heartbeat);
        incomeLayout = (FrameLayout) findViewById(R.id.fl_income);
        TextView incomeText = (TextView) findViewById(R.id.tv_total);
        incomeLayout.setOnClickListener(this);

        findViewById(R.id.ll_heartbeat).setOnClickListener(this);
        findViewById(R.id.nav_backIcon).setOnClickListener(this);

        rootView = findViewById(R.id.rootView);
        // Runs after each layout pass and infers the keyboard height from the visible frame. A
        // rise stores the new height under sp__user_keyboard_height and grows the input container.
        // A fall collapses the container unless suppressNextResize absorbs the call. The new value
        // is kept in keyboardHeight for the next comparison.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rootRect = new Rect();
                        rootView.getWindowVisibleDisplayFrame(rootRect);

                        int visibleBottom = rootRect.bottom;
                        // Keyboard height = vertical distance between the bottom of the window, and the bottom of the visible frame
                        int navBarHeight = CommentInputView.getNavBarHeight(VideoApplication.getInstance());
                        // Example: root height 2400, visible bottom 1500 and nav bar 120 give 780.
                        // With the keyboard closed, a visible bottom of 2280 gives 0.
                        int keyboardHeight = rootView.getRootView().getHeight() - visibleBottom - navBarHeight;
                        // 判断软键盘是否显示
                        if (keyboardHeight > ChatActivity.this.keyboardHeight) {
                            VideoApplication.getAppContext().getSharedPreferences("sp__user", MODE_PRIVATE).edit().putInt("sp__user_keyboard_height", keyboardHeight).apply();
                            animateInputHeight(keyboardHeight);
                        } else if (keyboardHeight < ChatActivity.this.keyboardHeight) {
                            collapseInputHeight(ChatActivity.this.keyboardHeight);
                        }
                        ChatActivity.this.keyboardHeight = keyboardHeight;
                    }
                }
        );
        rootView.setOnClickListener(this);
        // The tip text is filled only on the first visit. The flag is written as true right after
        // this check, so later screens hide the tip.
        boolean has_show_messager_tip = VideoApplication.getAppContext().getSharedPreferences("sp__user", MODE_PRIVATE).getBoolean("_pk_has_show_message_tip", false);
        messageTipView = (TextView) findViewById(R.id.tv_message_tip);
        if (!has_show_messager_tip) {
            ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
                @Override
                public void onSuccess(AppConfig entity) {
                    UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                        @Override
                        public void onSuccess(User user) {
                            // getSex() 1 selects the girl text from topic_tip; any other value
                            // selects the boy text.
                            if (user.getSex() == 1) {
                                messageTipView.setText(entity.getTopic_tip().getGirl());
                            } else {
                                messageTipView.setText(entity.getTopic_tip().getBoy());
                            }
                        }

                        @Override
                        public void onFailure(ApiError error) {

                        }
                    });
                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
        } else {
            messageTipView.setVisibility(View.GONE);
        }
        VideoApplication.getAppContext().getSharedPreferences("sp__user", MODE_PRIVATE).edit().putBoolean("_pk_has_show_message_tip", true).apply();

        // emojiNames must be filled before EmojiAdapter is created with it.
        initEmojiList();
        emojiRecycler = (RecyclerView) findViewById(R.id.rc_emoji);
        emojiRecycler.setLayoutManager(new GridLayoutManager(this, 6));
        emojiAdapter = new EmojiAdapter(emojiNames);
        // Appends the emoji at the end of the input, not at the cursor, then moves the cursor to
        // the end.
        emojiAdapter.setListener(new EmojiAdapter.OnEmojiClickListener() {
            @Override
            public void onItemClick(int pos) {
                String emoji = emojiNames.get(pos);
                messageInput.setText(messageInput.getText().toString() + emoji);
                messageInput.setSelection(messageInput.getText().toString().length());
            }
        });
        emojiRecycler.setAdapter(emojiAdapter);

        topicLayout = (LinearLayout) findViewById(R.id.ll_topic);
        viewPager = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.view_tabs);

        // Pages come from topicFragments, which starts empty and is filled by loadTopics, so
        // getCount is 0 until that request returns.
        topicPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return topicFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return topicFragments.get(position);
            }
        };
        // Keeps up to two pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(topicPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Styles the tabs that exist at this point. loadTopics repeats the same styling after
        // adding pages, since TabLayout rebuilds its tabs from the adapter when the data set
        // changes.
        for (int i = 0; i < topicPagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.topic_tab);
            }
            if (tab != null && tab.getCustomView() != null) {
                TextView titleView = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                // The first tab starts highlighted at text_size_16; onTabSelected and
                // onTabUnselected move the highlight.
                if (i == 0) {
                    titleView.setSelected(true);
                    titleView.setTextColor(Color.parseColor("#8F4CFF"));
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            (int) getResources().getDimensionPixelSize(R.dimen.text_size_16));
                }
                titleView.setText(topicTitles.get(i));
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            // Marks the title selected, applies the highlight color and switches the pager. Both
            // states use the same text size, so only the color and the selected flag differ.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    View selectedView = tab.getCustomView();
                    selectedView.findViewById(R.id.tv_title).setSelected(true);
                    TextView titleView = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                    titleView.setTextColor(Color.parseColor("#8F4CFF"));
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimensionPixelSize(R.dimen.text_size_16));
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    tab.getCustomView().findViewById(R.id.tv_title).setSelected(false);
                    TextView titleView = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                    titleView.setTextColor(Color.parseColor("#3C3C3C"));
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimensionPixelSize(R.dimen.text_size_16));

                }
            }
        });
        // Registers clientListener on the shared manager, and onDestroy removes it, so peer
        // messages reach this screen only while it is alive.
        rtmManager = VideoApplication.getInstance().getCoreService();
        rtmClient = rtmManager.getRtmClient();

        clientListener = new RtmClientHandler();
        rtmManager.registerListener(clientListener);

        Intent intent = getIntent();
        // The extras read here are chatMode (default true), userId, targetName and messagecontent.
        isChatMode = intent.getBooleanExtra("chatMode", true);
        selfUserId = intent.getStringExtra("userId");
        String userId = intent.getStringExtra("targetName");
        initialMessage = intent.getStringExtra("messagecontent");
        // A missing or empty targetName falls back to the value stored under
        // _pk_add_friend_user_id. This class writes that key before opening the picture picker or
        // preview.
        if (userId != null && userId.length() > 0) {

        } else {
            userId = VideoApplication.getAppContext().getSharedPreferences("sp__user", MODE_PRIVATE).getString("_pk_add_friend_user_id", userId);
        }
        if (selfUserId == null || selfUserId.length() <= 0) {
            selfUserId = DeviceRegistrar.getInstance().getUserId();
        }
        // Logs the initial message once, with a type from its parsed form: a gift whose extra is
        // chatup logs as 3, any other gift as 2, anything else as 1. Text that getMessage cannot
        // turn into a ChatMessage2 is not logged.
        ChatMessage2 chatMessage2 = ApiResponseParser.getMessage(initialMessage);
        if (chatMessage2 != null) {
            if (chatMessage2.getMessageType() == ChatMessage2.MessageType.gift) {
                if (chatMessage2.getExtra().equals("chatup")) {
                    UserCache.getInstance().sendChatLog(userId, 3, initialMessage, null);
                } else {
                    UserCache.getInstance().sendChatLog(userId, 2, initialMessage, null);
                }
            } else {
                UserCache.getInstance().sendChatLog(userId, 1, initialMessage, null);
            }
        }

        phoneIcon = (ImageView) findViewById(R.id.nav_phone);
        phoneIcon.setOnClickListener(this);
        personIcon = (ImageView) findViewById(R.id.nav_person);
        personIcon.setOnClickListener(this);

        findViewById(R.id.img_gift).setOnClickListener(this);
        findViewById(R.id.img_videochat).setOnClickListener(this);
        findViewById(R.id.img_picture).setOnClickListener(this);
        findViewById(R.id.img_emoji).setOnClickListener(this);
        findViewById(R.id.img_topic).setOnClickListener(this);
        hallPhoneAnim = (LottieAnimationView) findViewById(R.id.hall_phone);
        hallPhoneAnim.setOnClickListener(this);

        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User entity) {
                Glide.with(VideoApplication.getAppContext()).load(entity.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).into(selfAvatar);
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
        navTitleView = (TextView) findViewById(R.id.nav_title);
        navInfoView = (TextView) findViewById(R.id.nav_info);
        // Peer mode loads the peer profile and the message history. Channel mode instead joins the
        // channel named by targetName.
        if (isChatMode) {
            peerUserId = userId;
            UserManager.getInstance().getProfile(peerUserId, new ResultCallback2<RecordInfo>() {
                @Override
                public void onSuccess(RecordInfo entity) {
                    // Keeps the profile for the call buttons, records a history entry of type
                    // message, and fills the title, intimacy, avatars and upgrade text.
                    peerUserInfo = entity;

                    OpHistory item = new OpHistory();
                    // peerUserId must be a decimal integer string here; Integer.parseInt throws
                    // NumberFormatException otherwise.
                    item.setPeerid(Integer.parseInt(peerUserId));
                    item.setName(peerUserInfo.getUser_info() != null ? peerUserInfo.getUser_info().getNickname() : null);
                    item.setHyoptype(OpHistory.HistoryType.message);
                    item.setAvartar(peerUserInfo.getUser_info() != null ? peerUserInfo.getUser_info().getAvatar() : null);
                    item.setRecordtime(DateUtil.nowDateTime());
                    HistoryDao.getInstance().insertHistory(item);
                    if (entity.getUser_info() != null && entity.getUser_info().getNickname() != null) {
                        // Shown with two decimals: 36.5 becomes 36.50°C.
                        heartbeatText.setText(String.format(Locale.getDefault(), "%.2f°C", entity.getUser_info().getIntimate()));
                    }
                    if (entity.getUser_info() != null && entity.getUser_info().getNickname() != null) {
                        navTitleView.setText(entity.getUser_info().getNickname());
                    }

                    if (entity.getUser_info() != null && entity.getUser_info().getAvatar() != null && entity.getUser_info().getAvatar().length() > 0) {
                        Glide.with(VideoApplication.getAppContext()).load(entity.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).into(otherAvatar);
                        // A 20x20 copy, loaded at high priority with a cross-fade, fills
                        // bgPlaceholder.
                        RequestOptions options = new RequestOptions().priority(Priority.HIGH);
                        RequestBuilder builder = Glide.with(ChatActivity.this)
                                .load(entity.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(20, 20)).apply(options);
                        builder.transition(DrawableTransitionOptions.withCrossFade());
                        builder.into(bgPlaceholder);
                        String pattern = getString(R.string.upgrade_account2);
                        upgradeAccountText.setText(String.format(Locale.getDefault(), pattern, entity.getUser_info().getNickname()));
                    }
                }

                @Override
                public void onFailure(ApiError error) {

                }
            });

            // Messages of the cached conversation come first, and its unread count is reset. Then
            // the messages of a new Conversation built with rtmManager are appended, after which
            // the manager drops its offline messages for this peer.
            Conversation conversation = ConversationCache.findConversation(peerUserId);
            if (conversation != null) {
                conversation.unreadCount = 0;
                messageItems.addAll(conversation.getMessageBeanList());
            }
            conversation = new Conversation(peerUserId, rtmManager);
            messageItems.addAll(conversation.getMessageBeanList());
            rtmManager.removeAllOfflineMessages(peerUserId);
            EventBus.getDefault().post(new SelectableItem(peerUserId));
        } else {
            channelName = userId;
            memberCount = 1;
            joinChannel5();
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // These callbacks handle taps inside message rows: links, the upgrade banner, chat-up
        // gifts, voice playback, profiles, calls, images, games, email, rooms and previews.
        messageAdapter = new MessageAdapter(this, peerUserId, messageItems, new MessageAdapter.MessageActionListener() {
            @Override
            public void openWebPage(String url) {
                WebViewActivity.start(ChatActivity.this, url, "");
            }

            @Override
            public void showUpgradeBanner() {
                // Waits 500 ms before checking the banner; postDelayed on phoneIcon runs the check
                // on the main thread.
                phoneIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkUpgradeVisibilityOnce();
                    }
                }, 500);
            }

            // Only type 1 messages that parse as a gift with extra chatup open the chat-up popup;
            // sent and received messages take the same path. The matching ChatGift is found by
            // comparing its image with the message resource. With no match, the popup opens with
            // whatever gift UserCache already held. Any exception, such as a null extra, is
            // dropped.
            @Override
            public void showChatUpPopup(ChatMessage chatMessage) {
                if (chatMessage.getMessage().getMessageType() == 1) {
                    RtmMessage message = chatMessage.getMessage();
                    if (chatMessage.isBeSelf()) {
                        ChatMessage2 message2 = ApiResponseParser.getMessage(message.getText());
                        if (message2 != null) {
                            switch (message2.getMessageType()) {
                                case gift:
                                    try {
                                        if (message2.getExtra().equals("chatup")) {
                                            for (ChatGift gift : UserCache.getInstance().getChatGiftList()) {
                                                if (gift.getImage().equals(message2.getMessageResouce())) {
                                                    UserCache.getInstance().setChatGift(gift);
                                                    break;
                                                }
                                            }
                                            PopupActivity.start(ChatActivity.this, PopupActivity.PopType.ChatUp);
                                        }
                                    } catch (Exception e) {

                                    }
                                    break;
                            }
                        }
                    } else {
                        ChatMessage2 message2 = ApiResponseParser.getMessage(message.getText());
                        if (message2 != null) {
                            switch (message2.getMessageType()) {
                                case gift:
                                    try {
                                        if (message2.getExtra().equals("chatup")) {
                                            for (ChatGift gift : UserCache.getInstance().getChatGiftList()) {
                                                if (gift.getImage().equals(message2.getMessageResouce())) {
                                                    UserCache.getInstance().setChatGift(gift);
                                                    break;
                                                }
                                            }
                                            PopupActivity.start(ChatActivity.this, PopupActivity.PopType.ChatUp);
                                        }
                                    } catch (Exception e) {

                                    }
                                    break;
                            }
                        }
                    }
                }
            }

            // Plays the resource of a type 1 message through audioPlayer and moves the playing
            // animation to the tapped bubble, pausing the bubble that played before.
            @Override
            public void onSoundPlay(ChatMessage chatMessage, LottieAnimationView view) {
                RtmMessage message = chatMessage.getMessage();
                if (message.getMessageType() == 1) {
                    ChatMessage2 message2 = ApiResponseParser.getMessage(message.getText());
                    if (message2 != null) {
                        videoUrl = message2.getMessageResouce();
                        playVoiceOrVideo();
                        if (heartAnim != null) {
                            heartAnim.pauseAnimation();
                        }
                        heartAnim = view;
                        heartAnim.playAnimation();
                    }
                }
            }

            @Override
            public void openProfile(String account) {
                // The account "10000" never opens a profile; the same check applies to nav_person
                // and openSenderProfile.
                if (account != null && !account.equals("10000")) {
                    Bundle params = new Bundle();
                    params.putString("_pk_user_id", account);
                    openActivityWithExtras(UserProfileActivity.class, params);
                }
            }

            @Override
            public void onRedBagTap(ChatMessage chatMessage) {

            }

            // Both the invite and the redial rows reuse the phone button path in widgetClick.
            @Override
            public void callPeerFromInvite(ChatMessage chatMessage) {
                widgetClick(phoneIcon);
            }

            @Override
            public void redialPeer(ChatMessage chatMessage) {
                widgetClick(phoneIcon);
            }

            // Closes the emoji and topic panels and the keyboard before showing the image full
            // screen. Clearing suppressNextResize first lets collapseInputHeight act on these
            // closes.
            @Override
            public void closeInputAndShowBigImage(ChatMessage chatMessage) {
                suppressNextResize = false;
                if (emojiRecycler != null) {
                    if (emojiRecycler.getVisibility() == View.VISIBLE) {
                        collapseInputHeight(0);
                    }
                    emojiRecycler.setVisibility(View.GONE);
                }
                if (topicLayout != null) {
                    if (topicLayout.getVisibility() == View.VISIBLE) {
                        collapseInputHeight(0);
                    }
                    topicLayout.setVisibility(View.GONE);
                }
                hideKeyboard();
                int type = chatMessage.getMessage().getMessageType();
                // image message
                if (type == 4) {
                    // A cached local file is shown directly. Otherwise the image is downloaded
                    // through RTM, its path is stored on the message for the next tap, and the
                    // view is updated on the main thread. If rtmClient is null, nothing is shown.
                    if (!TextUtils.isEmpty(chatMessage.getCacheFile())) {
                        Glide.with(VideoApplication.getAppContext()).load(chatMessage.getCacheFile()).into(bigImageView);
                        bigImageView.setVisibility(View.VISIBLE);
                    } else {
                        if (rtmClient == null) {
                            return;
                        }
                        RtmImageUtil.downloadImage(VideoApplication.getAppContext(), rtmClient, (RtmImageMessage) chatMessage.getMessage(), new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                chatMessage.setCacheFile(s);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide.with(ChatActivity.this).load(s).into(bigImageView);
                                        bigImageView.setVisibility(View.VISIBLE);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(ErrorInfo errorInfo) {

                            }
                        });
                    }
                }
            }

            @Override
            public void openSenderProfile(ChatMessage chatMessage) {
                String account = chatMessage.getAccount();
                if (account != null && !account.equals("10000")) {
                    Bundle params = new Bundle();
                    params.putString("_pk_user_id", account);
                    openActivityWithExtras(UserProfileActivity.class, params);
                }
            }

            // Parses game details from the message description and starts the game activity in a
            // new task with gameId and loginType 1. Text that does not parse does nothing.
            @Override
            public void openWonGame(ChatMessage chatMessage) {
                ChatMessage2 message2 = ApiResponseParser.getMessage(chatMessage.getMessage().getText());
                if (message2 != null) {
                    GameWinInfo info = ApiResponseParser.getGWVos(message2.getMessageDes());
                    if (info != null) {
                        Intent intent = new Intent(ChatActivity.this, AppActivity.class);
                        intent.putExtra("gameId",info.getGame_id2());
                        intent.putExtra("loginType",1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }

            // Opens a chooser for an email with the address in both To and Cc and the own user id
            // in the body. Any exception while starting it is dropped.
            @Override
            public void onEmailClick(String email) {
                try {
                    String[] addr = new String[]{email};
                    Intent data = new Intent(Intent.ACTION_SEND);
                    data.setType("message/rfc822");
                    data.putExtra(Intent.EXTRA_EMAIL, addr);
                    data.putExtra(Intent.EXTRA_CC, addr);
                    data.putExtra(Intent.EXTRA_SUBJECT, "Message Problem");
                    data.putExtra(Intent.EXTRA_TEXT, "User:" + DeviceRegistrar.getInstance().getUserId());
                    startActivity(Intent.createChooser(data, "Send email to the developer"));
                } catch (Exception e) {

                }
            }

            // Uses only the first room of the first topic, and returns early when either list is
            // empty. Charge type 1 opens the room at once. Other rooms need getIs_pay_user() to be
            // 2; otherwise, or when the user fails to load, the countdown recharge dialog opens.
            @Override
            public void enterChannelRoom(ChannelInfo channelInfo) {
                if(channelInfo != null){
                    if(channelInfo.getTopics().size() == 0 || channelInfo.getTopics().get(0).getRooms().size() == 0){
                        return;
                    }
                    ChannelInfo.RoomInfo roomInfo = channelInfo.getTopics().get(0).getRooms().get(0);
                    if(roomInfo.getRoomChargeType() == 1){
                        Intent intent = new Intent(ChatActivity.this, LiveRoomActivity.class);

                        // The chatMode, targetName, userId and messagecontent keys are the same
                        // extras initViews reads in this class; chatMode false selects channel
                        // mode there.
                        intent.putExtra("chatMode", false);
                        intent.putExtra("targetName", roomInfo.getRoomChannel());
                        intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());

                        intent.putExtra("channelID", channelInfo.getChannelId());
                        intent.putExtra("channelName", channelInfo.getName());
                        intent.putExtra("roomID",roomInfo.getRoomId());
                        intent.putExtra("roomName",roomInfo.getRoomName());

                        intent.putExtra("channelImage", roomInfo.getIcon());
                        intent.putExtra("messagecontent", "");

                        startActivity(intent);
                    }else {
                        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                            @Override
                            public void onSuccess(User user) {
                                if (user.getIs_pay_user() == 2) {
                                    Intent intent = new Intent(ChatActivity.this, LiveRoomActivity.class);

                                    intent.putExtra("chatMode", false);
                                    intent.putExtra("targetName", roomInfo.getRoomChannel());
                                    intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());

                                    intent.putExtra("channelID", channelInfo.getChannelId());
                                    intent.putExtra("channelName", channelInfo.getName());
                                    intent.putExtra("roomID",roomInfo.getRoomId());
                                    intent.putExtra("roomName",roomInfo.getRoomName());

                                    intent.putExtra("channelImage", roomInfo.getIcon());
                                    intent.putExtra("messagecontent", "");

                                    startActivity(intent);
                                } else {
                                    PopupActivity.startWithAnim(ChatActivity.this, null, CountdownRechargeDialog.class, null, R.anim.alpha_in, R.anim.alpha_out);
                                }
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                PopupActivity.startWithAnim(ChatActivity.this, null, CountdownRechargeDialog.class, null, R.anim.alpha_in, R.anim.alpha_out);
                            }
                        });
                    }
                }
            }

            // Copies the game id, background and URL parsed from the message description into the
            // extras of the web game screen; text that does not parse does nothing.
            @Override
            public void openRecommendedGame(ChatMessage item) {
                ChatMessage2 message2 = ApiResponseParser.getMessage(item.getMessage().getText());
                if (message2 != null) {
                    GameRecommend gr = ApiResponseParser.getDialogGame(message2.getMessageDes());
                    if (gr != null) {
                        Bundle params = new Bundle();
                        params.putString("start_act_data_one", gr.getGame_id());
                        params.putString("start_act_data_two", gr.getGame_bg());
                        params.putString("start_act_data", gr.getGame_url());
                        openActivityWithExtras(GameWebActivity.class, params);
                    }

                }
            }

            // Opens the picture preview for the message's image URL with downloads turned off,
            // after storing peerUserId under _pk_add_friend_user_id.
            @Override
            public void previewImage(ChatMessage chatMessage) {
                ChatMessage2 message2 = ApiResponseParser.getMessage(chatMessage.getMessage().getText());
                if (message2 != null) {
                    VideoApplication.getAppContext().getSharedPreferences("sp__user", MODE_PRIVATE).edit().putString("_pk_add_friend_user_id", peerUserId).apply();
                    List<LocalMedia> result = new ArrayList<>();
                    LocalMedia media = new LocalMedia();
                    media.setPath(message2.getMessageResouce());
                    result.add(media);
                    PictureSelector.create(ChatActivity.this).themeStyle(R.style.picture_default_style).isNotPreviewDownload(true).imageEngine(ImageEngine.getInstance()).openExternalPreview(0, result);
                    PictureSelectionConfig.getInstance().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
            }
        });

        messageList = (RecyclerView) findViewById(R.id.message_list);
        // A touch on the list closes the emoji grid, the topic panel and the keyboard, and
        // collapses the container when a panel was open. Returning false lets the list keep
        // scrolling.
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                suppressNextResize = false;
                if (emojiRecycler != null) {
                    if (emojiRecycler.getVisibility() == View.VISIBLE) {
                        collapseInputHeight(0);
                    }
                    emojiRecycler.setVisibility(View.GONE);
                }
                if (topicLayout != null) {
                    if (topicLayout.getVisibility() == View.VISIBLE) {
                        collapseInputHeight(0);
                    }
                    topicLayout.setVisibility(View.GONE);
                }
                hideKeyboard();
                return false;
            }
        });
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(messageAdapter);
        messageInput = (EditText) findViewById(R.id.message_edittiext);
        // Not focusable until tapped, so the first tap reaches the click handler; that handler
        // enables focus and opens the keyboard 150 ms later.
        messageInput.setFocusable(false);
        messageInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key down goes through the send button path. Returning false still
                // passes the key on to the field.
                if (KeyEvent.KEYCODE_ENTER == keyCode
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    widgetClick(sendButton);
                }
                return false;
            }
        });
        messageInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty input shows the send button and hides the action icons; empty input
                // swaps them back.
                if (s.toString().length() > 0) {
                    actionsLayout.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    actionsLayout.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.INVISIBLE);

                }
            }

        });
        messageInput.setOnClickListener(this);
        sendButton = (TextView) findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);
        bigImageView = (ImageView) findViewById(R.id.big_image);
        bigImageView.setOnClickListener(this);

        // Final check after the views are built. When the user's diamonds are below the chat-up
        // fee, getIs_vip() is 0, there are no chat cards and getIs_sh() is 2, the banner check and
        // the NavFragment popup run 500 ms later. Example: fee 30, 10 diamonds, vip 0, 0 cards,
        // is_sh 2 triggers both.
        ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
            @Override
            public void onSuccess(AppConfig entity) {
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User user) {
                        if (user.getDiamond() < entity.getChat_up_fee() && user.getIs_vip() == 0
                                && UserCache.getInstance().cards.getChat_card() == 0) {
                            if (user.getIs_sh() == 2) {
                                phoneIcon.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkUpgradeVisibilityOnce();
                                        PopupActivity.startWithAnim(ChatActivity.this, null, NavFragment.class, null, 0, 0);
                                    }
                                }, 500);
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    public final void initEmojiList() {

        // Each code point in the table becomes one emoji string. The list is static, so it is
        // cleared first and every new activity fills it with one copy.
        emojiNames.clear();
        for(int i = 0; i < emojiCodePoints.length; i++){
            int codePoint = emojiCodePoints[i];
            emojiNames.add(codePointToString(codePoint));
        }
    }

    /**
     * Non-looping, so each voice message plays once per tap.
     */
    public final void initAudioPlayer() {
        audioPlayer = new VideoView(this);
        audioPlayer.setLooping(false);
        audioPlayer.addOnStateChangeListener(audioStateListener);
    }

    /**
     * Renders through the texture render view factory and reports state changes to
     * videoStateListener.
     */
    public final void initVideoPlayer() {
        videoPlayer = new VideoView(this);
        videoPlayer.setLooping(false);
        videoPlayer.setRenderViewFactory(TextureRenderViewFactory.create());
        videoPlayer.addOnStateChangeListener(videoStateListener);
    }

    /**
     * Height of the input bar without a panel: 110dp in pixels, plus 30 raw pixels while the
     * message tip is visible. At density 3 that is 330 px, or 360 px with the tip.
     */
    private int getInputContainerHeight() {

        int minimumHeight = ImageSizeHelper.dpToPx(110.0F);
        if(messageTipView.getVisibility() == View.VISIBLE) minimumHeight += 30;

        return minimumHeight;
    }

    /**
     * Grows the input container to the keyboard height plus the bar height. It first resets the
     * gift row to compact and hides the emoji, topic and panel views. This reset also runs when
     * the container is already expanded; only the animation is skipped then. While isRecording is
     * true, the method does nothing.
     */
    @SuppressLint("AnimatorKeep")
    public final void animateInputHeight(int value) {
        if(isRecording) return;
        giftAdapter.setViewType(1);
        giftRecycler.setLayoutManager(linearLayoutManager);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) giftRecycler.getLayoutParams();
        params.height = ImageSizeHelper.dpToPx(50.0F);
        giftRecycler.setLayoutParams(params);
        emojiRecycler.setVisibility(View.GONE);
        topicLayout.setVisibility(View.GONE);
        panelRecycler.setVisibility(View.GONE);

        if(inputExpanded)
            return;

        AnimatorSet set = new AnimatorSet();

        Log.v("inputc",""+inputContainerContent.getHeight());
        // ObjectAnimator animates the property named inputHeight through getInputHeight and
        // setInputHeight; with one target value, the start value comes from the getter. Example: a
        // 780 px keyboard plus a 330 px bar animates the height to 1110 over 55 ms.
        set.playTogether(
                ObjectAnimator.ofInt(this, "inputHeight", value+getInputContainerHeight())
        );
        set.setDuration(55).start();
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
     * Sets the container back to WRAP_CONTENT and clears inputExpanded. A pending
     * suppressNextResize absorbs exactly one call. The emoji and topic buttons set it before
     * hiding the keyboard, so the collapse the shrinking keyboard triggers in the layout listener
     * leaves the panel height in place. If the keyboard was not open, the flag waits for the next
     * call. The argument is not read.
     */
    public final void collapseInputHeight(int value) {
        if(suppressNextResize){
            suppressNextResize = false;
            return;
        }
        inputExpanded = false;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputContainer.getLayoutParams();
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        inputContainer.setLayoutParams(params);
    }

    /**
     * Sends to peerUserId with the manager's send options. On success and on failure alike, it
     * posts the from/to pair to the first-message log endpoint with no callback. Returns at once
     * when rtmClient is null.
     */
    public final void sendPeerMessage(final RtmMessage message) {
        if (rtmClient == null) {
            return;
        }
        rtmClient.sendMessageToPeer(peerUserId, message, rtmManager.getSendMessageOptions(),
                new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(final Void responseInfo) {
                        RequestParams params = new RequestParams();
                        params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
                        params.addParam("to_user", peerUserId);
                        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_LOG_FIRSTMESSAGE), params, null);
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        int errorCode = errorInfo.getErrorCode();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RequestParams params = new RequestParams();
                                params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
                                params.addParam("to_user", peerUserId);
                                RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_LOG_FIRSTMESSAGE), params, null);
                            }
                        });
                    }
                });
    }

    /**
     * Sends on the joined channel. rtmChannel must be non-null, which only a successful
     * createChannel in joinChannel5 provides. Neither result is shown to the user.
     */
    public final void sendChannelMessage(final RtmMessage message) {
        rtmChannel.sendMessage(message, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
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
     * Appends the fetched gifts to giftItems and refreshes the adapter; a null or empty result
     * leaves the list as it was. Each successful call appends again.
     */
    public void loadGifts() {
        UserCache.getInstance().fetchGifts(new ResultCallback2<ArrayList<GiftInfo>>() {
            @Override
            public void onSuccess(ArrayList<GiftInfo> entity) {
                if (entity != null && entity.size() > 0) {
                    giftItems.addAll(entity);
                    giftAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * Fetches topics with no parameters and adds one title and one MessageTopicFragment per entry,
     * in the same order. It then refreshes the pager and restyles the tabs. A null or empty
     * payload leaves the pager empty, and no error handler is set.
     */
    public final void loadTopics() {
        RequestParams params = new RequestParams();
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_TOOL_GETTOPIC), params, new BaseResponseCallback() {
            @Override
            public void success(String reply) {
                TopicPayload payload = ApiResponseParser.getTopics(reply);
                if (payload != null && payload.getList() != null && payload.getList().size() > 0) {
                    for (int i = 0; i < payload.getList().size(); i++) {
                        TopicPayload.TopicArgs args = payload.getList().get(i);
                        topicTitles.add(args.getTitle());
                        MessageTopicFragment f = MessageTopicFragment.newInstance(args);
                        topicFragments.add(f);
                    }
                    topicPagerAdapter.notifyDataSetChanged();
                    for (int i = 0; i < topicPagerAdapter.getCount(); i++) {
                        TabLayout.Tab tab = tabLayout.getTabAt(i);
                        if (tab != null) {
                            tab.setCustomView(R.layout.topic_tab);
                        }
                        if (tab != null && tab.getCustomView() != null) {
                            TextView titleView = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                            if (i == 0) {
                                titleView.setSelected(true);
                                titleView.setTextColor(Color.parseColor("#8F4CFF"));
                                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                        (int) getResources().getDimensionPixelSize(R.dimen.text_size_16));
                            }
                            titleView.setText(topicTitles.get(i));
                        }
                    }
                }
            }
        });
    }

    /**
     * Rejects a bare 8- or 10-digit number, masks block words, and logs the message. The RTM
     * message is sent only from a successful log reply. Error code 420 from the log request opens
     * the VIP recharge popup.
     */
    public final void sendText(String text) {
        if (rtmClient == null) {
            return;
        }

        // Matches only a whole string of exactly 8 or 10 digits: 12345678 is blocked with a tip,
        // while 123456789 or 1234 5678 passes.
        final Pattern pattern = Pattern.compile("^(\\d{8}|\\d{10})$");
        final Matcher matcher = pattern.matcher(text);
        if (matcher.matches()) {
            Bundle bundle = new Bundle();
            bundle.putString("_pk_tip", "Please don't add the third party contact information such as WhatsApp in the chat process, so as to avoid being cheated, so as to avoid money loss. Chat on the platform is safe.");
            PopupActivity.startWithArgs(this, PopupActivity.PopType.Tip,
                    bundle);
            return;
        }
        try {
            if (ConfigManager.getInstance().getAppConfig() != null) {
                if (ConfigManager.getInstance().getAppConfig().getBlock_word() != null && ConfigManager.getInstance().getAppConfig().getBlock_word().size() > 0) {
                    // Each block word is used as a regular expression, and every match becomes
                    // ***: with block word bad, the text bad words becomes *** words. An invalid
                    // pattern throws, which ends the loop, and the text keeps the replacements
                    // made so far.
                    for (String word : ConfigManager.getInstance().getAppConfig().getBlock_word()) {
                        String regex = word;
                        text = text.replaceAll(regex, "***");
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ChatMessage2 message2 = new ChatMessage2();
        message2.setMessageDes(text);
        message2.setMessageType(ChatMessage2.MessageType.normal);
        message2.setSecondType(ChatMessage2.MessageSecondType.none);
        message2.setMessageSource(ChatMessage2.MessageSource.message);
        final String[] messages = new String[]{message2.toString()};

        // Unlike the gift, voice and picture paths, this one builds the RTM message in success, so
        // a failed log sends nothing.
        UserCache.getInstance().sendChatLog(peerUserId, 1, messages[0], new BaseResponseCallback() {
            @Override
            public void success(String reply) {
                // The same reply handling as the gift path: a reply type above 1 marks a gift
                // relation, a non-empty resource replaces the current one, and a positive reward
                // is scaled by the configured rate.
                int relationType = ApiResponseParser.getReplyType(reply);
                message2.isGift = relationType > 1;
                String afterResour = ApiResponseParser.getReplyResource(reply);
                if (afterResour != null && afterResour.length() > 0) {
                    message2.messageResouce = afterResour;
                }
                double earned = ApiResponseParser.getReplyReward(reply);
                if (earned > 0) {
                    earned = earned * (
                            ConfigManager.getInstance().getAppConfig() != null ?
                                    ConfigManager.getInstance().getAppConfig().getRate_inr_to_usd() : 1);
                    message2.earned = earned;
                }
                messages[0] = message2.toString();

                RtmMessage message = rtmClient.createMessage();
                message.setText(messages[0]);
                ChatMessage item = new ChatMessage(selfUserId, message, true);
                messageItems.add(item);
                messageAdapter.notifyItemInserted(messageItems.size() - 1);
                messageList.scrollToPosition(messageItems.size() - 1);
                ConversationCache.addReplyMessage(peerUserId, selfUserId, message, false);
                EventBus.getDefault().post(new SelectableItem(peerUserId));
                if (isChatMode) {
                    sendPeerMessage(message);
                } else {
                    sendChannelMessage(message);
                }
            }

            @Override
            public void onFinshed() {
                super.onFinshed();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (code == 420) {
                    PopupActivity.start(ChatActivity.this, PopupActivity.PopType.RechargeVIP);
                }
            }
        });

    }

    /**
     * True after setInputHeight receives a positive height. animateInputHeight skips its animation
     * while it is true, and collapseInputHeight clears it.
     */
    public boolean inputExpanded;
    /**
     * Last keyboard height seen by the global layout listener; each new measurement is compared
     * with it.
     */
    public int keyboardHeight;
    public View rootView;
    /**
     * Set when the emoji or topic panel opens while the keyboard hides. The next
     * collapseInputHeight call clears it instead of collapsing.
     */
    public boolean suppressNextResize;

    /**
     * Getter half of the inputHeight property that animateInputHeight animates. It returns the raw
     * layout height, which is WRAP_CONTENT (-2) when no fixed height is set.
     */
    public int getInputHeight() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputContainer.getLayoutParams();
        return params.height;
    }

    /**
     * Setter the animator calls on each frame. A positive height marks the container expanded, and
     * the list stays scrolled to its last message.
     */
    public void setInputHeight(int value) {
        if(value > 0){
            inputExpanded = true;
        }else {
            inputExpanded = false;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputContainer.getLayoutParams();
        params.height = value;
        inputContainer.setLayoutParams(params);
        inputContainer.requestLayout();
        if (messageList != null && messageItems.size() > 0) {
            messageList.scrollToPosition(messageItems.size() - 1);
        }
    }

    /**
     * Handles the panel and input toggles; any other id falls to the default case. Only the emoji
     * and topic cases break out of the switch, so only they reach the final smooth scroll to the
     * newest message.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.img_emoji:
                if (!inputExpanded) { // gift layout not expand
                    giftAdapter.setViewType(1);
                    giftRecycler.setLayoutManager(linearLayoutManager);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) giftRecycler.getLayoutParams();
                    params.height = ImageSizeHelper.dpToPx(50.0F);
                    giftRecycler.setLayoutParams(params);
                    inputContainerContent.invalidate();
                    inputContainerContent.requestLayout();
                    // Sizes the container so the emoji grid takes the keyboard's place: the stored
                    // keyboard height, or 252dp when none is stored, plus the current content
                    // height. Example: stored 780 and content 300 give 1080 px.
                    int keyboardHeight = VideoApplication.getAppContext().getSharedPreferences("sp__user", MODE_PRIVATE).getInt("sp__user_keyboard_height", 0);

                    RelativeLayout.LayoutParams inputParams = (RelativeLayout.LayoutParams) inputContainer.getLayoutParams();
                    Log.v("inputc",""+inputContainerContent.getHeight());
                    if (keyboardHeight > 0) {
                        inputParams.height = keyboardHeight + inputContainerContent.getHeight();
                    } else {
                        inputParams.height = ImageSizeHelper.dpToPx(252.0F) + inputContainerContent.getHeight();
                    }
                    inputContainer.setLayoutParams(inputParams);
                }
                // If voice mode was on, returns to text mode and restores the send or action icons
                // from the input text.
                if (inputToggleIcon.isActivated()) {
                    inputToggleIcon.setActivated(false);
                    voiceButton.setVisibility(View.GONE);
                    if (messageInput.getText().toString().length() > 0) {
                        sendButton.setVisibility(View.VISIBLE);
                        actionsLayout.setVisibility(View.GONE);
                    } else {
                        actionsLayout.setVisibility(View.VISIBLE);
                        sendButton.setVisibility(View.INVISIBLE);
                    }
                }
                // Tapping while the grid is visible brings the keyboard back 100 ms later.
                // Otherwise the grid opens, the topic panel closes and the keyboard hides, with
                // suppressNextResize protecting the new height.
                if (emojiRecycler.getVisibility() == View.VISIBLE) {
                    messageInput.setFocusable(true);
                    messageInput.setFocusableInTouchMode(true);
                    messageInput.requestFocus();
                    messageInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtil.showKeyboard(messageInput, 1);
                        }
                    }, 100);
                } else {
                    suppressNextResize = true;
                    topicLayout.setVisibility(View.GONE);
                    emojiRecycler.setVisibility(View.VISIBLE);
                    hideKeyboard();
                }

                break;
            case R.id.img_topic:
                if (!inputExpanded) { // gift layout not expand
                    giftAdapter.setViewType(1);
                    giftRecycler.setLayoutManager(linearLayoutManager);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) giftRecycler.getLayoutParams();
                    params.height = ImageSizeHelper.dpToPx(50.0F);
                    giftRecycler.setLayoutParams(params);

                    // The WRAP_CONTENT height is replaced below before layout, so the topic panel
                    // ends with the same stored-keyboard height rule as the emoji grid.
                    RelativeLayout.LayoutParams inputParams = (RelativeLayout.LayoutParams) inputContainer.getLayoutParams();
                    inputParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    inputContainer.setLayoutParams(inputParams);
                    int keyboardHeight = VideoApplication.getAppContext().getSharedPreferences("sp__user", MODE_PRIVATE).getInt("sp__user_keyboard_height", 0);
                    if (keyboardHeight > 0) {
                        inputParams.height = keyboardHeight + inputContainerContent.getHeight();
                    } else {
                        inputParams.height = ImageSizeHelper.dpToPx(252.0F) + inputContainerContent.getHeight();
                    }
                    inputContainer.setLayoutParams(inputParams);
                }
                if (inputToggleIcon.isActivated()) {
                    inputToggleIcon.setActivated(false);
                    voiceButton.setVisibility(View.GONE);
                    if (messageInput.getText().toString().length() > 0) {
                        sendButton.setVisibility(View.VISIBLE);
                        actionsLayout.setVisibility(View.GONE);
                    } else {
                        actionsLayout.setVisibility(View.VISIBLE);
                        sendButton.setVisibility(View.INVISIBLE);
                    }
                }
                // Same toggle as the emoji button: a second tap reopens the keyboard, the first
                // shows the topic panel and closes the emoji grid.
                if (topicLayout.getVisibility() == View.VISIBLE) {
                    messageInput.setFocusable(true);
                    messageInput.setFocusableInTouchMode(true);
                    messageInput.requestFocus();
                    messageInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtil.showKeyboard(messageInput, 1);
                        }
                    }, 100);
                } else {
                    suppressNextResize = true;
                    emojiRecycler.setVisibility(View.GONE);
                    topicLayout.setVisibility(View.VISIBLE);
                    hideKeyboard();
                }
                break;
            case R.id.img_picture:
                // Same gallery flow as the panel's Photo entry, without closing the panel first.
                if (EasyPermissions.hasPermissions(this, storagePermissions)) {
                    VideoApplication.getAppContext().getSharedPreferences("sp__user", MODE_PRIVATE).edit().
                            putString("_pk_add_friend_user_id", DeviceRegistrar.getInstance().getUserId()).apply();
                    PictureSelector.create(ChatActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(ImageEngine.getInstance())
                            .isCompress(true)
                            .compressQuality(30)
                            .minimumCompressSize(100)
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .forResult(188);//结果回调onActivityResult code
                    PictureSelectionConfig.getInstance().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    EasyPermissions.requestPermissions(this, "We need your permission of storage visit to compressing and sending the picture", 100, storagePermissions);
                }

                return;
            case R.id.img_input:
                // Activated means voice mode: the text field, send button and action icons hide,
                // the voice button shows, and any open topic, emoji or add panel closes with a
                // collapse. Deactivating restores the field and opens the keyboard after 100 ms.
                inputToggleIcon.setActivated(!inputToggleIcon.isActivated());
                if (inputToggleIcon.isActivated()) {
                    suppressNextResize = false;
                    sendButton.setVisibility(View.GONE);
                    actionsLayout.setVisibility(View.GONE);
                    voiceButton.setVisibility(View.VISIBLE);
                    messageInput.setVisibility(View.GONE);
                    if (topicLayout.getVisibility() == View.VISIBLE) {
                        collapseInputHeight(0);
                    }
                    topicLayout.setVisibility(View.GONE);
                    if (emojiRecycler.getVisibility() == View.VISIBLE) {
                        collapseInputHeight(0);
                    }
                    emojiRecycler.setVisibility(View.GONE);

                    if (panelRecycler.getVisibility() == View.VISIBLE) {
                        collapseInputHeight(0);
                    }
                    panelRecycler.setVisibility(View.GONE);
                    hideKeyboard();
                } else {
                    voiceButton.setVisibility(View.GONE);
                    messageInput.setVisibility(View.VISIBLE);
                    if (messageInput.getText().toString().length() > 0) {
                        sendButton.setVisibility(View.VISIBLE);
                        actionsLayout.setVisibility(View.GONE);
                    } else {
                        actionsLayout.setVisibility(View.VISIBLE);
                        sendButton.setVisibility(View.INVISIBLE);
                    }

                    messageInput.setFocusable(true);
                    messageInput.setFocusableInTouchMode(true);
                    messageInput.requestFocus();
                    messageInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtil.showKeyboard(messageInput, 1);
                        }
                    }, 100);
                }
                return;
            case R.id.img_add:
                // isDismiss is true when the panel is VISIBLE or INVISIBLE, so the tap hides it;
                // only a GONE panel opens. Either way the keyboard hides and the container
                // collapses first. Opening also resets the gift row and deactivates its switch.
                boolean isDismiss = panelRecycler.getVisibility() != View.GONE;
                suppressNextResize = false;
                hideKeyboard();
                collapseInputHeight(0);
                if (!isDismiss) {
                    panelRecycler.setVisibility(View.VISIBLE);
                    giftAdapter.setViewType(1);
                    giftRecycler.setLayoutManager(linearLayoutManager);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) giftRecycler.getLayoutParams();
                    params.height = ImageSizeHelper.dpToPx(50.0F);
                    giftRecycler.setLayoutParams(params);
                    giftSwitchIcon.setActivated(false);
                } else {
                    panelRecycler.setVisibility(View.GONE);
                }

                return;
            case R.id.img_gift:
                // Logs the gift event and opens the gift popup with request code 2048.
                // onActivityResult sends the chosen gift when the result code is 4097.
                EventReporter.getInstance().logEvent("send_gift", peerUserId, null);
                Bundle params = new Bundle();
                params.putString("start_act_data", peerUserId);
                PopupActivity.startForResultWithArgs(this, PopupActivity.PopType.Gift, params, 2048);

                return;
            default:
                return;
        }
        if (messageList != null && messageItems.size() > 0) {
            messageList.smoothScrollToPosition(messageItems.size() - 1);
        }
    }

    /**
     * Handles back, send, the heartbeat popup, calls, the gift-row switch, the peer profile,
     * closing the big image, the upgrade button and input focus.
     */
    @Override
    public void widgetClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.nav_backIcon:
                finish();
                break;
            case R.id.send_btn:
                // Empty text is ignored. Otherwise sendText runs and the field is cleared at once,
                // before the server replies.
                String text = messageInput.getText().toString();
                if (!text.equals("")) {
                    sendText(text);
                    messageInput.setText("");
                }
                break;
            case R.id.ll_heartbeat: {
                Bundle params = new Bundle();
                params.putString("start_act_data", peerUserId);
                PopupActivity.startWithArgs(this, PopupActivity.PopType.Heartbeat, params);
                break;
            }
            // Five views start a call. Without a loaded profile, a network tip shows and the
            // profile is fetched again, and that fetch updates only the title and the online line.
            // With a profile, CallLauncher starts the call to peerUserId.
            case R.id.hall_phone:
            case R.id.nav_phone:
            case R.id.img_call:
            case R.id.img_videochat:
            case R.id.remote_preview_layout:
                EventReporter.getInstance().logEvent("call_start", peerUserId, null);
                if (peerUserInfo == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_tip", "Bad network, try again later");
                    PopupActivity.startWithArgs(this, PopupActivity.PopType.Tip,
                            bundle);
                    UserManager.getInstance().getProfile(peerUserId, new ResultCallback2<RecordInfo>() {
                        @Override
                        public void onSuccess(RecordInfo entity) {
                            if (entity.getUser_info() != null && entity.getUser_info().getAvatar() != null) {
                                navTitleView.setText(entity.getUser_info().getNickname());
                            }
                            if (entity.getUser_info() != null && entity.getUser_info().getOnline_status() == 0) {
                                navInfoView.setText("Offline" + entity.getUser_info().getDistance());
                            } else if (entity.getUser_info() != null) {
                                navInfoView.setText("Online" + entity.getUser_info().getDistance());
                            }
                        }

                        @Override
                        public void onFailure(ApiError error) {

                        }
                    });
                } else {
                    CallLauncher launcher = new CallLauncher();
                    launcher.setHost(this);
                    launcher.startActivityWithData(peerUserId, false);
                }
                break;
            case R.id.img_gift_switch:
                // Activated shows the gift grid: view type 2, four columns, 200dp height, with the
                // add panel, emoji grid and topic panel closed and the container collapsed.
                // Deactivated returns to the 50dp horizontal row.
                giftSwitchIcon.setActivated(!giftSwitchIcon.isActivated());
                if (giftSwitchIcon.isActivated()) {
                    panelRecycler.setVisibility(View.GONE);
                    giftAdapter.setViewType(2);
                    giftRecycler.setLayoutManager(gridLayoutManager);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) giftRecycler.getLayoutParams();
                    params.height = ImageSizeHelper.dpToPx(200.0F);
                    giftRecycler.setLayoutParams(params);
                    suppressNextResize = false;
                    hideKeyboard();
                    collapseInputHeight(0);
                    emojiRecycler.setVisibility(View.GONE);
                    topicLayout.setVisibility(View.GONE);
                } else {
                    giftAdapter.setViewType(1);
                    giftRecycler.setLayoutManager(linearLayoutManager);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) giftRecycler.getLayoutParams();
                    params.height = ImageSizeHelper.dpToPx(50.0F);
                    giftRecycler.setLayoutParams(params);
                    suppressNextResize = false;
                    hideKeyboard();
                    collapseInputHeight(0);
                }
                break;
            case R.id.nav_person:
                if (peerUserId != null && !peerUserId.equals("10000")) {
                    Bundle userData = new Bundle();
                    userData.putString("_pk_user_id", peerUserId);
                    openActivityWithExtras(UserProfileActivity.class, userData);
                }
                break;
            case R.id.big_image:
                bigImageView.setVisibility(View.GONE);
                break;
            // Hides the banner only when getIs_vip() is 1 and the user also holds at least one
            // chat card. In every other case the VIP recharge popup opens.
            case R.id.btn_upgrade_account:
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User entity) {
                        if (entity.getIs_vip() == 1 && UserCache.getInstance().cards.getChat_card() > 0) {
                            hideUpgradeLayout();
                        } else {
                            PopupActivity.start(ChatActivity.this, PopupActivity.PopType.RechargeVIP);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
                break;
            case R.id.message_edittiext:
                messageInput.setFocusable(true);
                messageInput.setFocusableInTouchMode(true);
                messageInput.requestFocus();
                messageInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtil.showKeyboard(messageInput, 1);
                    }
                }, 150);

                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * EventBus registration lasts from onStart to onStop, so the subscriber methods here run only
     * while the screen is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Releases the voice player once the screen finishes; the channel is left later, in onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    @Override
    public void onRtmTokenReceived(String detail) {

    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
    }

    /**
     * Leaves the channel in channel mode and removes the client listener from the shared manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!isChatMode) {
            leaveChannel5();
        }
        rtmManager.unregisterListener(clientListener);

    }

    /**
     * When the event reports selected, the list is cleared and refilled from the cached
     * conversation, whose unread count is reset. The adapter is notified only if that conversation
     * exists. This class posts such events itself after each send.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectableItem event) {
        if (event.isSelected()) {
            messageItems.clear();
            Conversation conversation = ConversationCache.findConversation(peerUserId);
            if (conversation != null) {
                conversation.unreadCount = 0;
                messageItems.addAll(conversation.getMessageBeanList());
                messageAdapter.notifyDataSetChanged();
                messageList.scrollToPosition(messageItems.size() - 1);
            }
        }
    }

    /**
     * A note name for the current peer replaces the title; events for other users are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteNameEvent(StringPair event) {
        if (event.getFirst() != null) {
            if (event.getFirst().equals(peerUserId)) {
                navTitleView.setText(event.getSecond());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddFriendEvent(LabelSource event) {
        if (event.getLabel() != null) {
            if (event.getLabel().equals(peerUserId)) {
            }
        }
    }

    /**
     * Non-null event text replaces the whole input text and puts the cursor at its end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicEvent(TextSelectedEvent event) {
        if (event.getText() != null) {
            messageInput.setText(event.getText());
            messageInput.setSelection(messageInput.getText().toString().length());
        }
    }

    /**
     * Re-evaluates the banner when user data changes. Enough diamonds for the chat-up fee (which
     * needs a loaded config), getIs_vip() of 1, or at least one chat card hides a visible banner.
     * Otherwise the banner is re-checked only while it is INVISIBLE; a GONE banner stays hidden.
     * Example: fee 30 and 45 diamonds hide it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User entity) {
                if ((ConfigManager.getInstance().getAppConfig() != null && entity.getDiamond() >= ConfigManager.getInstance().getAppConfig().getChat_up_fee())
                        || entity.getIs_vip() == 1 || UserCache.getInstance().cards.getChat_card() >= 1) {
                    if (upgradeLayout != null && upgradeLayout.getVisibility() == View.VISIBLE) {
                        hideUpgradeLayout();
                    }
                } else {
                    if (upgradeLayout != null && upgradeLayout.getVisibility() == View.INVISIBLE) {
                        checkUpgradeVisibilityOnce();
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * Same rule as onUserInfoEvent, run for this event type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardsEvent(UnusedPlaceholder event) {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User entity) {
                if ((ConfigManager.getInstance().getAppConfig() != null && entity.getDiamond() >= ConfigManager.getInstance().getAppConfig().getChat_up_fee())
                        || UserCache.getInstance().cards.getChat_card() >= 1 || entity.getIs_vip() == 1) {
                    if (upgradeLayout != null && upgradeLayout.getVisibility() == View.VISIBLE) {
                        hideUpgradeLayout();
                    }
                } else {
                    if (upgradeLayout != null && upgradeLayout.getVisibility() == View.INVISIBLE) {
                        checkUpgradeVisibilityOnce();
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * Each event adds one to chatUpCount while recording and one to messageCount. When
     * messageCount is above five and getSex() is 2, the message tip hides.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountEvent(CountdownEvent event) {
        if (recordingActive) {
            chatUpCount++;
        }
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User entity) {
                if (messageCount > 5 && entity.getSex() == 2) {
                    messageTipView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
        messageCount = messageCount + 1;
    }

    /**
     * Overloads the Context deleteFile(String) for a File. It returns false for null, missing or
     * non-file paths; otherwise it returns the result of File.delete.
     */
    public boolean deleteFile(File path) {
        if (path != null && path.isFile() && path.exists()) {
            return path.delete();
        }
        return false;
    }


    /**
     * Channel listener created by joinChannel5; each callback that touches the list or the count
     * posts its work to the main thread.
     */
    public class RtmChannelHandler implements RtmChannelListener {
        @Override
        public void onMemberCountUpdated(int i) {

        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {
        }

        /**
         * Type 1 messages join the list only when their parsed source is message; other sources
         * and text that does not parse are dropped. Channel messages are not cached in
         * ConversationCache.
         */
        @Override
        public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
            runOnUiThread(() -> {
                String account = fromMember.getUserId();
                if (message.getMessageType() == 1) {
                    ChatMessage2 message2 = ApiResponseParser.getMessage(message.getText());
                    if (message2 != null && message2.getMessageSource() == ChatMessage2.MessageSource.message) {
                        ChatMessage item = new ChatMessage(account, message, false);
                        messageItems.add(item);
                        messageAdapter.notifyItemInserted(messageItems.size() - 1);
                        messageList.scrollToPosition(messageItems.size() - 1);
                    }
                }
            });
        }

        /**
         * Image messages from any member are appended without filtering.
         */
        @Override
        public void onImageMessageReceived(RtmImageMessage message, RtmChannelMember fromMember) {
            runOnUiThread(() -> {
                String account = fromMember.getUserId();
                ChatMessage item = new ChatMessage(account, message, false);
                messageItems.add(item);
                messageAdapter.notifyItemInserted(messageItems.size() - 1);
                messageList.scrollToPosition(messageItems.size() - 1);
            });
        }

        @Override
        public void onFileMessageReceived(RtmFileMessage fileMessage, RtmChannelMember fromMember) {

        }

        /**
         * A join adds one to memberCount and refreshes the title; onMemberLeft below subtracts
         * one.
         */
        @Override
        public void onMemberJoined(RtmChannelMember member) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    memberCount++;
                    updateChannelTitle();
                }
            });
        }

        @Override
        public void onMemberLeft(RtmChannelMember member) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    memberCount--;
                    updateChannelTitle();
                }
            });
        }
    }


    /**
     * Client-level listener registered on rtmManager in initViews; it reacts to connection loss
     * and to peer messages and images.
     */
    public class RtmClientHandler implements RtmClientListener {

        /**
         * An aborted connection finishes the screen with result code 1; other states are ignored.
         */
        @Override
        public void onConnectionStateChanged(final int state, int reason) {
            runOnUiThread(() -> {
                if (state == RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED) {
                    setResult(1);
                    finish();
                }
            });
        }

        @Override
        public void onPeersOnlineStatusChanged(Map<String, Integer> map) {
        }

        @Override
        public void onTokenExpired() {
        }

        /**
         * A peer message is shown only when every test passes: type 1, it parses, its source is
         * message or server, its type is one of the listed ones (normal also needs a non-empty
         * description), and the sender equals peerUserId. A message that fails any test, including
         * one from another peer, is dropped here.
         */
        @Override
        public void onMessageReceived(final RtmMessage message, final String peerId) {
            runOnUiThread(() -> {
                if (message.getMessageType() == 1) {
                    ChatMessage2 message2 = ApiResponseParser.getMessage(message.getText());
                    if (message2 != null &&
                            (message2.getMessageSource() == ChatMessage2.MessageSource.message
                                    || message2.getMessageSource() == ChatMessage2.MessageSource.server)
                            && (message2.getMessageType() == ChatMessage2.MessageType.normal && message2.getMessageDes().length() > 0
                            || message2.getMessageType() == ChatMessage2.MessageType.gift
                            || message2.getMessageType() == ChatMessage2.MessageType.picture
                            || message2.getMessageType() == ChatMessage2.MessageType.video
                            || message2.getMessageType() == ChatMessage2.MessageType.whatsapp
                            || message2.getMessageType() == ChatMessage2.MessageType.invitecall
                            || message2.getMessageType() == ChatMessage2.MessageType.mp3
                            || message2.getMessageType() == ChatMessage2.MessageType.gw
                            || message2.getMessageType() == ChatMessage2.MessageType.hb)
                            && peerId.equals(peerUserId)
                    ) {
                        ChatMessage item = new ChatMessage(peerId, message, false);
                        messageItems.add(item);
                        messageAdapter.notifyItemInserted(messageItems.size() - 1);
                        messageList.scrollToPosition(messageItems.size() - 1);
                    }
                }
            });

        }

        /**
         * Images from the current peer are shown; images from anyone else go into that sender's
         * cached conversation.
         */
        @Override
        public void onImageMessageReceivedFromPeer(RtmImageMessage message, final String peerId) {
            runOnUiThread(() -> {
                if (peerId.equals(peerUserId)) {
                    ChatMessage item = new ChatMessage(peerId, message, false);
                    messageItems.add(item);
                    messageAdapter.notifyItemInserted(messageItems.size() - 1);
                    messageList.scrollToPosition(messageItems.size() - 1);
                } else {
                    ConversationCache.addReceivedMessage(peerId, message, false);
                }
            });
        }

        @Override
        public void onFileMessageReceivedFromPeer(RtmFileMessage fileMessage, String peerId) {
        }

        @Override
        public void onMediaUploadingProgress(RtmMediaOperationProgress mediaOperationProgress,
                                             long requestId) {
        }

        @Override
        public void onMediaDownloadingProgress(RtmMediaOperationProgress mediaOperationProgress,
                                               long requestId) {
        }
    }


    /**
     * release() comes first so a clip that is already playing stops before the new URL starts. An
     * empty or null videoUrl does nothing.
     */
    public final void playVoiceOrVideo() {
        if (videoUrl != null && videoUrl.length() > 0) {
            audioPlayer.release();
            audioPlayer.setUrl(videoUrl);
            audioPlayer.start();
        }
    }

    /**
     * Uploads the recorded file, then builds an mp3 chat message whose description is timer and
     * whose resource is base_url followed by origin. It logs the message as type 1 and sends it
     * from onFinshed. A reply missing either part shows a send-fail tip. Example: base_url B/ and
     * origin v.mp3 give the resource B/v.mp3.
     */
    public final void uploadVoiceFile(File voiceFile, int timer) {
        RequestParams params = new RequestParams();
        params.addParam("file", voiceFile);
        params.doNotAES();

        //send the request
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_UPLOADPHOTOS), params, new BaseResponseCallback() {
            @Override
            public void success(String reply) {
                MediaFile user = ApiResponseParser.getUploadImageResultVos(reply);
                if (user != null && user.getBase_url() != null && user.getBase_url().length() > 0
                        && user.getOrigin() != null && user.getOrigin().length() > 0) {
                    final ChatMessage2 message2 = new ChatMessage2();
                    message2.setMessageType(ChatMessage2.MessageType.mp3);
                    message2.setSecondType(ChatMessage2.MessageSecondType.sending);
                    message2.setMessageSource(ChatMessage2.MessageSource.message);
                    message2.setMessageDes("" + timer);
                    message2.sourceUserId = selfUserId;
                    message2.targetUserId = peerUserId;
                    message2.messageResouce = user.getBase_url() + user.getOrigin();
                    final String[] messages = new String[]{message2.toString()};
                    UserCache.getInstance().sendChatLog(peerUserId, 1, messages[0], new BaseResponseCallback() {
                        @Override
                        public void success(String reply) {
                            int relationType = ApiResponseParser.getReplyType(reply);
                            message2.isGift = relationType > 1;
                            String afterResour = ApiResponseParser.getReplyResource(reply);
                            if (afterResour != null && afterResour.length() > 0) {
                                message2.messageResouce = afterResour;
                            }
                            double earned = ApiResponseParser.getReplyReward(reply);
                            if (earned > 0) {
                                earned = earned * (
                                        ConfigManager.getInstance().getAppConfig() != null ?
                                                ConfigManager.getInstance().getAppConfig().getRate_inr_to_usd() : 1);
                                message2.earned = earned;
                            }
                        }

                        @Override
                        public void onFinshed() {
                            super.onFinshed();
                            if (rtmClient == null) {
                                return;
                            }
                            messages[0] = message2.toString();
                            RtmMessage message = rtmClient.createMessage();
                            message.setText(messages[0]);
                            ChatMessage item = new ChatMessage(selfUserId, message, true);
                            messageItems.add(item);
                            messageAdapter.notifyItemInserted(messageItems.size() - 1);
                            messageList.scrollToPosition(messageItems.size() - 1);
                            ConversationCache.addReplyMessage(peerUserId, selfUserId, message, false);
                            EventBus.getDefault().post(new SelectableItem(peerUserId));
                            if (isChatMode) {
                                sendPeerMessage(message);
                            } else {
                                sendChannelMessage(message);
                            }
                        }
                    });

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_tip", "send voice fail, please try again");
                    PopupActivity.startWithArgs(ChatActivity.this, PopupActivity.PopType.Tip,
                            bundle);
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                Bundle bundle = new Bundle();
                bundle.putString("_pk_tip", "send voice fail ," + message);
                PopupActivity.startWithArgs(ChatActivity.this, PopupActivity.PopType.Tip,
                        bundle);
            }
        });
    }

    /**
     * After a denial marked permanent, EasyPermissions can no longer ask, so the app settings
     * dialog opens.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }


    /**
     * Same upload, log and send sequence as uploadVoiceFile, but with a picture message and no
     * description.
     */
    public final void uploadPicture(String filePath) {
        File file = new File(filePath);
        RequestParams params = new RequestParams();
        params.addParam("file", file);
        params.doNotAES();

        //send the request
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_UPLOADPHOTOS), params, new BaseResponseCallback() {
            @Override
            public void success(String reply) {
                MediaFile user = ApiResponseParser.getUploadImageResultVos(reply);
                if (user != null && user.getBase_url() != null && user.getBase_url().length() > 0
                        && user.getOrigin() != null && user.getOrigin().length() > 0) {
                    final ChatMessage2 message2 = new ChatMessage2();
                    message2.setMessageType(ChatMessage2.MessageType.picture);
                    message2.setSecondType(ChatMessage2.MessageSecondType.sending);
                    message2.setMessageSource(ChatMessage2.MessageSource.message);
                    message2.sourceUserId = selfUserId;
                    message2.targetUserId = peerUserId;
                    message2.messageResouce = user.getBase_url() + user.getOrigin();
                    final String[] messages = new String[]{message2.toString()};
                    UserCache.getInstance().sendChatLog(peerUserId, 1, messages[0], new BaseResponseCallback() {
                        @Override
                        public void success(String reply) {
                            int relationType = ApiResponseParser.getReplyType(reply);
                            message2.isGift = relationType > 1;
                            String afterResour = ApiResponseParser.getReplyResource(reply);
                            if (afterResour != null && afterResour.length() > 0) {
                                message2.messageResouce = afterResour;
                            }
                            double earned = ApiResponseParser.getReplyReward(reply);
                            if (earned > 0) {
                                earned = earned * (
                                        ConfigManager.getInstance().getAppConfig() != null ?
                                                ConfigManager.getInstance().getAppConfig().getRate_inr_to_usd() : 1);
                                message2.earned = earned;
                            }
                        }

                        @Override
                        public void onFinshed() {
                            super.onFinshed();
                            if (rtmClient == null) {
                                return;
                            }
                            messages[0] = message2.toString();
                            RtmMessage message = rtmClient.createMessage();
                            message.setText(messages[0]);
                            ChatMessage item = new ChatMessage(selfUserId, message, true);
                            messageItems.add(item);
                            messageAdapter.notifyItemInserted(messageItems.size() - 1);
                            messageList.scrollToPosition(messageItems.size() - 1);
                            ConversationCache.addReplyMessage(peerUserId, selfUserId, message, false);
                            EventBus.getDefault().post(new SelectableItem(peerUserId));
                            if (isChatMode) {
                                sendPeerMessage(message);
                            } else {
                                sendChannelMessage(message);
                            }
                        }
                    });

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_tip", "upload pic fail, please try again");
                    PopupActivity.startWithArgs(ChatActivity.this, PopupActivity.PopType.Tip,
                            bundle);
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                Bundle bundle = new Bundle();
                bundle.putString("_pk_tip", "upload pic fail ," + message);
                PopupActivity.startWithArgs(ChatActivity.this, PopupActivity.PopType.Tip,
                        bundle);
            }
        });
    }

    /**
     * Returns the first non-null path in this order: compressed, cropped, Android Q copy, real,
     * original, plain; when all are null it returns an empty string. With both a compressed and a
     * cropped path set, the compressed one wins.
     */
    public final String getMediaPath(LocalMedia media) {
        if (media.getCompressPath() != null) {

            return media.getCompressPath();
        } else if (media.getCutPath() != null) {

            return media.getCutPath();
        } else {

            if (media.getAndroidQToPath() != null) {

                return media.getAndroidQToPath();
            } else if (media.getRealPath() != null) {

                return media.getRealPath();
            } else if (media.getOriginalPath() != null) {

                return media.getOriginalPath();
            } else if (media.getPath() != null) {

                return media.getPath();
            } else {
                return "";
            }


        }

    }

    /**
     * On each touch-down outside the input container, the add panel closes and the gift grid
     * returns to the compact row, then the event goes through super. Other actions skip
     * super.dispatchTouchEvent: they go to the window, then to onTouchEvent if the window did not
     * consume them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOutsideEditText(getCurrentFocus(), ev)) {
                giftSwitchIcon.setActivated(false);
                panelRecycler.setVisibility(View.GONE);
                giftAdapter.setViewType(1);
                giftRecycler.setLayoutManager(linearLayoutManager);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) giftRecycler.getLayoutParams();
                params.height = ImageSizeHelper.dpToPx(50.0F);
                giftRecycler.setLayoutParams(params);
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Handles three requests: 203 sends a cropped image through RTM, 2048 with result 4097 sends a
     * gift chosen in the gift popup, and 188 with RESULT_OK uploads each picked picture.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 203) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // Sent through RtmImageUtil and appended with its local path cached, so it shows
                // without a download. This path does not call sendChatLog or ConversationCache.
                final String path = result.getUri().getPath();
                if (rtmClient == null) {
                    return;
                }
                RtmImageUtil.sendImageMessage(VideoApplication.getAppContext(),
                        rtmClient, path, new ResultCallback<RtmImageMessage>() {
                            @Override
                            public void onSuccess(final RtmImageMessage message) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final ChatMessage item = new ChatMessage(selfUserId, message, true);
                                        item.setCacheFile(path);
                                        messageItems.add(item);
                                        messageAdapter.notifyItemInserted(messageItems.size() - 1);
                                        messageList.scrollToPosition(messageItems.size() - 1);
                                        if (isChatMode) {
                                            sendPeerMessage(message);
                                        } else {
                                            sendChannelMessage(message);
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onFailure(ErrorInfo errorInfo) {

                            }
                        });
            } else if (resultCode == 204) {
                // Result 204 carries the crop error, which is only printed.
                Throwable error = result.getError();
                error.printStackTrace();
            }
        } else if (requestCode == 2048) {
            // Same gift request and message flow as the gift row, but without the diamond check
            // before the request.
            if (resultCode == 4097) {
                GiftInfo info = (GiftInfo) data.getSerializableExtra("gift");
                if (info != null) {
                    RequestParams params = new RequestParams();
                    params.addParam("from_user", selfUserId);
                    params.addParam("to_user", peerUserId);
                    params.addParam("gift_id", info.getGift_id());
                    params.addParam("source", "1");

                    RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_SEND_GIFT), params, new BaseResponseCallback() {
                        @Override
                        public void success(String reply) {
                            GiftSendStatus status = ApiResponseParser.getSendGiftRecordVos(reply);
                            if (status != null && status.getStatus() == 1) {
                                final ChatMessage2 message2 = new ChatMessage2();
                                message2.setMessageType(ChatMessage2.MessageType.gift);
                                message2.setSecondType(ChatMessage2.MessageSecondType.sending);
                                message2.setMessageSource(ChatMessage2.MessageSource.message);
                                message2.sourceUserId = selfUserId;
                                message2.targetUserId = peerUserId;
                                message2.messageResouce = info.getUrl();
                                message2.extra = info.getName();
                                message2.messageId = status.getSend_gift_id();
                                final String[] messages = new String[]{message2.toString()};
                                UserCache.getInstance().sendChatLog(peerUserId, 2, messages[0], new BaseResponseCallback() {
                                    @Override
                                    public void success(String reply) {
                                        int relationType = ApiResponseParser.getReplyType(reply);
                                        message2.isGift = relationType > 1;
                                        String afterResour = ApiResponseParser.getReplyResource(reply);
                                        if (afterResour != null && afterResour.length() > 0) {
                                            message2.messageResouce = afterResour;
                                        }

                                        double earned = ApiResponseParser.getReplyReward(reply);
                                        if (earned > 0) {
                                            earned = earned * (
                                                    ConfigManager.getInstance().getAppConfig() != null ?
                                                            ConfigManager.getInstance().getAppConfig().getRate_inr_to_usd() : 1);
                                            message2.earned = earned;
                                        }
                                    }

                                    @Override
                                    public void onFinshed() {
                                        super.onFinshed();
                                        if (rtmClient == null) {
                                            return;
                                        }
                                        messages[0] = message2.toString();
                                        RtmMessage message = rtmClient.createMessage();
                                        message.setText(messages[0]);
                                        ChatMessage item = new ChatMessage(selfUserId, message, true);
                                        messageItems.add(item);
                                        messageAdapter.notifyItemInserted(messageItems.size() - 1);
                                        messageList.scrollToPosition(messageItems.size() - 1);
                                        ConversationCache.addReplyMessage(peerUserId, selfUserId, message, false);
                                        EventBus.getDefault().post(new SelectableItem(peerUserId));
                                        if (isChatMode) {
                                            sendPeerMessage(message);
                                        } else {
                                            sendChannelMessage(message);
                                        }
                                    }
                                });
                                UserManager.getInstance().refreshUser();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("_pk_tip", "Bad network, try again later");
                                PopupActivity.startWithArgs(ChatActivity.this, PopupActivity.PopType.Tip,
                                        bundle);
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            super.onError(code, message);
                            Bundle bundle = new Bundle();
                            bundle.putString("_pk_tip", message);
                            PopupActivity.startWithArgs(ChatActivity.this, PopupActivity.PopType.Tip,
                                    bundle);
                        }

                        @Override
                        public void onFinshed() {

                        }
                    });
                }
            }
        } else if (requestCode == 188 && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            // Each selected item is uploaded separately, using the path getMediaPath picks; the
            // picker is opened with one item at most.
            for (LocalMedia media : selectList) {
                PaidMedia image = new PaidMedia();
                image.setUrl(media.getPath());
                uploadPicture(getMediaPath(media));
            }
        }
    }

    /**
     * True from the press of the voice button to its release; onCountEvent counts only while it is
     * true.
     */
    public boolean recordingActive = false;


}
