package com.jalvedex.video.chat;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.czt.mp3recorder.MP3Recorder;
import com.jalvedex.video.R;
import com.jalvedex.video.nav.GiftLauncher;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.jalvedex.video.web.WebViewActivity;
import com.jalvedex.video.wallet.SmoothScrollLinearLayoutManager;
import com.jalvedex.video.profile.MessageSettingActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.attribution.EventReporter;
import app.call.base.BaseCallActivity;
import app.call.launcher.CallLauncher;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.chat.list.ActionListAdapter;
import app.chat.list.EmojiAdapter;
import app.data.model.AppConfig;
import app.data.model.ChannelInfo;
import app.data.model.ChannelInfo3;
import app.data.model.ChatMessage;
import app.data.model.ChatMessage2;
import app.data.model.Conversation;
import app.data.model.Friend;
import app.data.model.GameWinInfo;
import app.data.model.GiftInfo;
import app.data.model.GiftSendStatus;
import app.data.model.MenuEntry;
import app.data.model.RecordInfo;
import app.data.model.RtcRtmManager;
import app.data.model.TabItem;
import app.data.model.UserProfile;
import app.friends.ui.SimpleTextWatcher;
import app.image.ImageSizeHelper;
import app.net.RequestUtils;
import app.picture.ImageEngine;
import app.popup.CountdownRechargeDialog;
import app.popup.GiftAdapter;
import app.popup.ShowGiftDialog;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.ui.binding.MessageChannelBinding2;
import app.ui.list.MessageChannelAdapter;
import app.ui.list.FansAdapter;
import app.ui.list.MessageAdapter;
import app.ui.list.UserProfileFragment;
import app.util2.ConversationCache;
import app.util2.DateUtil;
import app.util2.RtmImageUtil;
import app.util2.ToastUtil;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;
import xyz.doikki.videoplayer.player.VideoView;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.cocos2dx.javascript.AppActivity;

/**
 * Live chat room screen. It joins an RTM channel, shows cached and live messages, sends gifts,
 * voice and images, and switches between rooms by restarting itself.
 */
public class LiveRoomActivity extends BaseCallActivity<MessageChannelBinding2> implements GiphyDialogFragment.GifSelectionListener {
    /**
     * These static fields are shared by every instance of this screen for the life of the process.
     * unreadCount and defaultCategory are reset together in initView2 whenever the category
     * changes.
     */
    public static int unreadCount;
    public static TabItem defaultCategory =
            new TabItem(0, "Hot", "1", "", 0, R.drawable.icon_anchor_category_fire);
    /**
     * Names are added here once a greeting has been sent for them and are never removed in this
     * file. Each target therefore gets at most one greeting per process.
     */
    public static List<String> joinedUsers = new ArrayList<>();
    public static ArrayList<String> categoryTitles = new ArrayList<>();
    public VideoView mediaPlayer;
    public String chatKey;
    public ProgressBar progressBar;
    public boolean following;
    public EmojiAdapter chatBinder;
    public String channelId2;
    public String anchorName;
    public String roomId;
    public String coverUrl;
    public ChatMessage pendingMessage;
    public long lastRequestTime;
    public int likeCount;
    public int countEventCount;
    public boolean connected;
    public int bootCounter;
    public String channelName;
    public VideoView voicePlayer;
    public int pendingOffset;
    public MessageChannelAdapter channelAdapter;
    public int connectedSeconds;
    public UserProfile anchorInfo;
    public SmoothScrollLinearLayoutManager giftPanel;
    public LinearLayoutManager layoutManager;
    public boolean isAutoPlay;
    public RtcRtmManager commentAdapter;
    public FansAdapter fansAdapter;
    public RtmClient rtmClient;
    public RtmChannel rtmChannel;
    public GiftAdapter chatHelper;
    public int offSet;
    public MessageAdapter chatAdapter;
    public int bufferedCount2;
    public int anchorOffset;
    public int lastX;
    public String lastMessage;
    public TabItem messageSender;
    public final ArrayList<MenuEntry> giftItems = new ArrayList<>();
    public final String[] requiredPermissions = {
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public String currentUserId = "";
    public final List<ChatMessage> messages = new ArrayList<>();
    public MP3Recorder glideRequests = null;
    public String avatarUrl = null;
    public Boolean followState;
    public boolean destroyed;
    public int lastY;
    public long startTime;
    public String channelId;
    public int currentPage;
    public int currentTab;
    public String videoUrl;
    public ArrayList<AppConfig> configList;
    public ArrayList<ChannelInfo3> giftList;
    public int layoutHeight;
    public int seconds;
    public int seekPosition;
    public boolean isLoading3;
    public boolean loadFinished;
    public List<Friend> giftList2;
    public ArrayList<GiftInfo> giftItems2;
    public final VideoView.OnStateChangeListener audioListener;
    public VideoView.OnStateChangeListener playerListener;

    /**
     * Sets up all click handlers, lists, players and the voice recorder. It then reads the launch
     * extras, restores the cached conversation and joins the RTM channel. Several sections fill in
     * later through asynchronous user callbacks.
     */
    public final void initView2() {
        currentUserId = DeviceRegistrar.getInstance().getUserId();
        commentAdapter = VideoApplication.getInstance().getCoreService();
        // The RTM client comes from the application's shared core service. Sends and downloads
        // below depend on it.
        rtmClient = commentAdapter.getRtmClient();

        binding.llInfo.setOnClickListener(this);
        binding.imgBox.setOnClickListener(this);
        binding.imgSilence.setOnClickListener(this);
        binding.imgOption.setOnClickListener(this);
        binding.rivAnchor1.setOnClickListener(this);
        binding.rivAnchor2.setOnClickListener(this);
        binding.imgStartCall.setOnClickListener(this);
        binding.rlUnlock.setOnClickListener(this);
        binding.tvMoreMessage.setOnClickListener(this);
        binding.navMember.setOnClickListener(this);
        binding.imgAdd.setOnClickListener(this);
        binding.imgGif.setOnClickListener(this);
        binding.imgGift.setOnClickListener(this);

        binding.rcPanel.setLayoutManager(new GridLayoutManager(this, 4));

        // The Photo entry is always first in giftItems. Complaint and Call are appended only
        // later, inside the asynchronous current-user callback, and only when is_sh equals 2.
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
                                                        // The photo picker is blocked only when both hold:
                                                        // diamonds are below 1 and is_pay_user equals 1.
                                                        // Those users get the VIP recharge popup, whose
                                                        // result arrives with request code 2048.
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
                                                            // The same handler as tapping imgAdd runs before the
                                                            // picker opens.
                                                            LiveRoomActivity.this.onClick(binding.imgAdd);

                                                            if (EasyPermissions.hasPermissions(
                                                                    LiveRoomActivity.this,
                                                                    requiredPermissions)) {
                                                                // The current user id is written to the "sp__user"
                                                                // preferences before the gallery starts. apply()
                                                                // writes asynchronously.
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
                                                                // onActivityResult with request code 188.
                                                                PictureSelector.create(LiveRoomActivity.this)
                                                                        .openGallery(PictureMimeType.ofImage())
                                                                        .imageEngine(ImageEngine.getInstance())
                                                                        .isCompress(true)
                                                                        .compressQuality(30)
                                                                        .minimumCompressSize(100)
                                                                        .maxSelectNum(1)
                                                                        .minSelectNum(1)
                                                                        .imageSpanCount(4)
                                                                        .forResult(188);
                                                                // The orientation is set on the library's shared
                                                                // config after forResult has been called. It is the
                                                                // last value written to that shared config.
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

        ActionListAdapter adapter = new ActionListAdapter(giftItems);
        adapter.setOnItemClickListener(
                new ActionListAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position) {
                        // Menu listeners are always called with a null view, so no entry's handler
                        // may read its View argument.
                        giftItems.get(position).getClickListener().onClick(null);
                    }
                });
        binding.rcPanel.setAdapter(adapter);

        // Both players are set up before any voice message can be tapped.
        initPlayer();
        // The secondary player is initialised right after the main one.
        initSecondaryPlayer();

        // Hold to record a voice message; sliding up past the button cancels it.
        binding.imgInput.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (!EasyPermissions.hasPermissions(LiveRoomActivity.this, requiredPermissions)) {
                                EasyPermissions.requestPermissions(
                                        LiveRoomActivity.this,
                                        "We need your permission of storage visit to compressing and sending the picture",
                                        100,
                                        requiredPermissions);

                                // Returning false from ACTION_DOWN means this view receives no
                                // further MOVE or UP events for the gesture. No recording is
                                // started in that case.
                                return false;
                            }

                            binding.tvHold.setVisibility(View.VISIBLE);

                            // The voice file is named after the current time in milliseconds, for
                            // example "1700000000000.mp3". It lives in the app's private files
                            // directory, so each hold normally gets a new file.
                            setVoiceFileName(DateUtil.currentMillis() + ".mp3");
                            glideRequests =
                                    new MP3Recorder(
                                            new File(
                                                    LiveRoomActivity.this.getFilesDir(),
                                                    getVoiceFileName()));

                            // Start failures are only logged. The touch still shows as pressed,
                            // and UP will still try to stop and then send or delete the file.
                            try {
                                setLoading2(true);
                                setSeekPosition2(1);
                                glideRequests.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            v.setPressed(true);
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // UP can arrive when no recorder object was ever created. This happens
                            // when the gesture started before any successful DOWN, so the event is
                            // ignored.
                            if (glideRequests == null) {
                                return false;
                            }

                            glideRequests.stop();
                            setLoading2(false);

                            // getLiveStatus() decides whether the recording is discarded or sent.
                            // The file is deleted only in the discard branch, and a sent file
                            // stays on disk.
                            if (getLiveStatus()) {
                                deleteFile(
                                        new File(
                                                LiveRoomActivity.this.getFilesDir(),
                                                getVoiceFileName()));

                                binding.tvHold.setVisibility(View.GONE);
                            } else {
                                // The value from getSeekPosition() is passed along with the file.
                                // It was set to 1 when the hold began.
                                sendVoiceFile(
                                        new File(
                                                LiveRoomActivity.this.getFilesDir(),
                                                getVoiceFileName()),
                                        getSeekPosition());
                            }

                            binding.llRecharge.setVisibility(View.INVISIBLE);
                            binding.llQuote.setVisibility(View.INVISIBLE);
                        }
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            // MOVE is ignored until a recorder object exists.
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

                            // y is relative to the touched view's top edge. A positive y means the
                            // finger is still at or below the button's top, so it sets FALSE and
                            // shows llQuote. Sliding above the button gives a negative y, which
                            // sets TRUE and shows llRecharge instead.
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
                        // Consuming every event here is what keeps MOVE and UP arriving after DOWN
                        // while the finger is held on the button.
                        return true;
                    }
                });

        binding.imgSwitch.setOnClickListener(this);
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
                                // The gap between the root view's height and the bottom of the
                                // visible window frame is taken as the space the soft keyboard
                                // covers. It is 0 when nothing overlaps the window.
                                int keypadHeight = binding.getRoot().getHeight() - screenHeight;

                                // Only growth is recorded as the keyboard height, so the largest
                                // keyboard seen is kept. When the gap shrinks, for example because
                                // the keyboard closed, the stored height is applied as the bottom
                                // offset instead. Example: root height 2000 and visible bottom
                                // 1200 give a gap of 800. A later gap of 0 leaves 800 stored and
                                // calls applyBottomOffset(800).
                                if (keypadHeight > getKeyboardHeight()) {
                                    setKeyboardHeight(keypadHeight);
                                } else if (keypadHeight < getKeyboardHeight()) {
                                    applyBottomOffset(getKeyboardHeight());
                                }
                                // The latest gap is stored on every layout pass, including passes
                                // where the stored keyboard height does not change.
                                setLastLayoutDiff(keypadHeight);
                            }
                        });
        binding.getRoot().setOnClickListener(this);

        initCategoryTitles();
        binding.rcEmoji.setLayoutManager(new GridLayoutManager(this, 6));
        chatBinder = new EmojiAdapter(categoryTitles);
        chatBinder.setListener(
                new EmojiAdapter.OnEmojiClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String s = categoryTitles.get(position);
                        // The chosen emoji is appended to the current text and the cursor is moved
                        // to the end.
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

        Intent intent = getIntent();
        String targetName = intent.getStringExtra("targetName");
        String channelImage = intent.getStringExtra("channelImage");
        anchorInfo = (UserProfile) intent.getSerializableExtra("anchor");
        // The extra keys and the field names do not line up. Key "channelName" fills channelId2,
        // "channelID" fills anchorName and "roomName" fills coverUrl. Go by the keys when building
        // the intent, as the room-switch code below does.
        channelId2 = intent.getStringExtra("channelName");
        anchorName = intent.getStringExtra("channelID");
        coverUrl = intent.getStringExtra("roomName");
        roomId = intent.getStringExtra("roomID");
        channelName = intent.getStringExtra("messagecontent");
        lastMessage = intent.getStringExtra("start_act_data_one");

        messageSender = (TabItem) intent.getSerializableExtra("start_act_data_two");
        // The category is static and survives across room instances. The shared unread count is
        // reset only when the incoming category differs from the stored one. A null extra also
        // replaces a non-null category and resets the count.
        if (defaultCategory == null || !defaultCategory.equals(messageSender)) {
            defaultCategory = messageSender;
            unreadCount = 0;
        }

        if (anchorInfo != null) {
            EventReporter.getInstance().logEvent("live_enter_room", anchorInfo.getUser_id(), null);
            // The displayed online count is a random number in the range 3000 to 3999, because
            // nextInt(1000) returns 0 to 999. It is not read from any response.
            bufferedCount2 = new Random().nextInt(1000) + 3000;

            binding.tvMember.setText(String.format(Locale.US, "%d", anchorInfo.getFollow_count()));
            binding.tvOnline.setText(String.format(Locale.US, "%d", bufferedCount2));

            binding.llFragment.setOnClickListener(this);
            binding.hallPhoneView.setOnClickListener(this);
            binding.hallGameView.setOnClickListener(this);
            // Nicknames longer than 6 characters are cut to their first 6. For example,
            // "Alexandra" becomes "Alexan" in the private-show text.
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
                                    // is_sh equal to 2 switches the room to the alternate layout.
                                    // That layout shows the radio and fans views, moves llAnchor
                                    // below llContent and adds two more panel entries.
                                    if (response.getIs_sh() == 2) {
                                        binding.imgRadio.setVisibility(View.VISIBLE);
                                        binding.llOnline.setVisibility(View.GONE);
                                        binding.scrollFrameLayout.setVisibility(View.VISIBLE);

                                        RelativeLayout.LayoutParams layoutParams =
                                                (RelativeLayout.LayoutParams)
                                                        binding.llAnchor.getLayoutParams();
                                        // Passing 0 clears any existing BELOW rule before the new
                                        // anchor view is set.
                                        layoutParams.addRule(RelativeLayout.BELOW, 0);
                                        layoutParams.addRule(
                                                RelativeLayout.BELOW, binding.llContent.getId());
                                        binding.llAnchor.setLayoutParams(layoutParams);

                                        binding.llPeerMessage.setOnClickListener(LiveRoomActivity.this);
                                        binding.llPreview.setOnClickListener(LiveRoomActivity.this);
                                        binding.imgRadio.setOnClickListener(LiveRoomActivity.this);
                                        binding.llContent.setVisibility(View.VISIBLE);
                                        binding.imgFollow.setOnClickListener(LiveRoomActivity.this);

                                        fansAdapter = new FansAdapter(getUserList());
                                        binding.rcFans.setLayoutManager(
                                                new LinearLayoutManager(
                                                        LiveRoomActivity.this,
                                                        RecyclerView.HORIZONTAL,
                                                        false));
                                        binding.rcFans.setAdapter(fansAdapter);

                                        binding.tvName.setText(anchorInfo.getNickname());
                                        RequestOptions requestOptions =
                                                new RequestOptions().placeholder(R.color.c_bg_8);

                                        RequestBuilder<Drawable> drawableTypeRequest =
                                                Glide.with(VideoApplication.getAppContext())
                                                        .load(
                                                                anchorInfo.getAvatar()
                                                                        + ImageSizeHelper.getSizeSuffix(
                                                                                100, 100))
                                                        .apply(requestOptions);
                                        // A successful avatar load is also copied into imgAvatar.
                                        // Returning false lets Glide still place the image into
                                        // rivFan.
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
                                    // is_follow equal to 2 marks the follow button as activated.
                                    // Any other value leaves it not activated.
                                    binding.imgFollow.setActivated(
                                            response.getUser_info().getIs_follow() == 2);
                                    binding.tvFollow.setText(response.getUser_info().getFollowString());
                                }

                                @Override
                                public void onFailure(ApiError e) {}
                            });

            layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            binding.llEnd.setVisibility(View.VISIBLE);
            binding.rcGift.setLayoutManager(layoutManager);
            chatHelper = new GiftAdapter(giftItems2);

            chatHelper.setListener(
                    new GiftAdapter.OnGiftSelectListener() {
                        @Override
                        public void onGiftSelected(int position) {
                            UserManager.getInstance()
                                    .loadCurrentUser(
                                            new ResultCallback2<User>() {
                                                @Override
                                                public void onSuccess(User response) {
                                                    // The gift list can be null here, and then a tap
                                                    // does nothing. The check runs against the balance
                                                    // fetched at tap time, not at selection time.
                                                    if (giftItems2 != null) {
                                                        GiftInfo data = giftItems2.get(position);
                                                        // A gift costing more diamonds than the user holds
                                                        // opens the diamond recharge popup instead of
                                                        // sending.
                                                        if (response.getDiamond() < data.getPrice()) {
                                                            PopupActivity.startWithArgs(
                                                                    LiveRoomActivity.this,
                                                                    PopupActivity.PopType.RechargeDimond,
                                                                    new Bundle());
                                                        } else {
                                                            RequestParams params = new RequestParams();
                                                            params.addParam("from_user", currentUserId);
                                                            params.addParam("to_user", anchorInfo.getUser_id());
                                                            params.addParam("gift_id", data.getGift_id());
                                                            // One gift is sent per tap, with fixed send_type "2"
                                                            // and source "1".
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
                                                                            // Only a parsed response with status 1 counts as
                                                                            // sent. Anything else, including a parse result of
                                                                            // null, shows the network tip.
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
                                                                                // The server's send-gift id becomes the message id,
                                                                                // so the chat item and the server record share an
                                                                                // identifier.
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
                                                                                // The gift is added to the local list before it is
                                                                                // sent to the channel. The sender sees it even if
                                                                                // channel delivery fails.
                                                                                messages.add(item);
                                                                                chatAdapter.notifyItemRangeChanged(
                                                                                        messages.size(), 1);

                                                                                binding.messageList.scrollToPosition(
                                                                                        messages.size() - 1);

                                                                                dispatchRtmMessage(rtmMessage);
                                                                                // The user is refreshed after sending so the lowered
                                                                                // diamond balance is fetched again.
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
                                                                            // The base handler runs first, then the server's
                                                                            // error text is shown as a tip.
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

        // The welcome logic runs 500 ms after setup and is skipped if the screen is already
        // finishing by then.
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
                                                    // held in getUserIds(), and only for users whose VIP
                                                    // level is above 0. Unlike the greeting below, this
                                                    // notice is not dispatched to the channel.
                                                    if (response.getUser_info().getVip_int() > 0
                                                            && !getUserIds()
                                                                    .contains(response.getUser_info().getUser_id())) {
                                                        getUserIds().add(response.getUser_info().getUser_id());

                                                        ChatMessage2 body = new ChatMessage2();
                                                        body.setMessageType(ChatMessage2.MessageType.join);
                                                        body.setSecondType(ChatMessage2.MessageSecondType.sending);
                                                        body.setMessageSource(ChatMessage2.MessageSource.message);

                                                        body.sourceUserId = response.getUser_info().getUser_id();

                                                        RtmMessage rtmMessage = rtmClient.createMessage();
                                                        rtmMessage.setText(body.toString());

                                                        ChatMessage item = new ChatMessage(targetName, rtmMessage, false);
                                                        messages.add(item);
                                                        chatAdapter.notifyItemRangeChanged(messages.size(), 1);
                                                        onMessageAdded();
                                                    }

                                                    // The self-introduction greeting is sent once per
                                                    // target name per process, tracked by the static
                                                    // joinedUsers list. It is both shown locally and
                                                    // dispatched to the channel.
                                                    if (!joinedUsers.contains(targetName)) {
                                                        joinedUsers.add(targetName);
                                                        ChatMessage2 body = new ChatMessage2();
                                                        body.setMessageType(ChatMessage2.MessageType.normal);
                                                        body.setSecondType(ChatMessage2.MessageSecondType.sending);
                                                        body.setMessageSource(ChatMessage2.MessageSource.message);

                                                        body.sourceUserId = response.getUser_info().getUser_id();

                                                        String text = "Hey";
                                                        text +=
                                                                String.format(
                                                                        Locale.US,
                                                                        getResources().getString(R.string.___i_m_a__s_),
                                                                        response.getUser_info().getSex() == 1
                                                                                ? "female"
                                                                                : "male");
                                                        // Country takes precedence over region. With both
                                                        // present the text ends with the country, then ". "
                                                        // and the region. With only a region, the region
                                                        // goes through the same "from" format used for a
                                                        // country. With neither, nothing is added.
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
                                                        chatAdapter.notifyItemRangeChanged(messages.size(), 1);
                                                        onMessageAdded();

                                                        dispatchRtmMessage(rtmMessage);
                                                    }

                                                    // Room info is handled only for VIP users. It runs
                                                    // on every delayed load, even when the join notice
                                                    // was already shown.
                                                    if (response.getUser_info().getVip_int() > 0) {
                                                        handleRoomInfo(response);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(ApiError e) {}
                                            });
                        }
                    }
                },
                500);

        // coverUrl comes from the "roomName" extra, so the title shows the room name.
        binding.navTitle.setText(coverUrl);
        Glide.with(this)
                .load(channelImage + ImageSizeHelper.getSizeSuffix(100, 100))
                .into(binding.imgCountry);

        binding.navMenu.setOnClickListener(this);
        binding.imgVideochat.setOnClickListener(this);
        binding.imgPicture.setOnClickListener(this);
        binding.imgEmoji.setOnClickListener(this);
        binding.imgTopic.setOnClickListener(this);

        this.channelId = targetName;
        currentPage = 1;

        // The cached conversation must be merged before the adapter is built. The adapter receives
        // lastRequestTime, which is 0 when no conversation is cached. Opening the room also clears
        // that conversation's unread count.
        Conversation conversation = ConversationCache.findConversation(targetName);
        if (conversation != null) {
            conversation.unreadCount = 0;

            messages.addAll(conversation.getMessageBeanList());
            lastRequestTime = conversation.lastTime;
        }
        // The badge appears only for a positive private unread count. Otherwise it stays invisible
        // and keeps its layout space.
        int privateCount = ConversationCache.getPrivateUnreadCount();
        if (privateCount > 0) {
            binding.tvNo.setVisibility(View.VISIBLE);
            binding.tvNo.setText(String.valueOf(privateCount));
        } else {
            binding.tvNo.setVisibility(View.INVISIBLE);
        }
        // The channel is joined after the cached messages are loaded and before the message
        // adapter exists.
        joinRtmChannel();

        giftPanel = new SmoothScrollLinearLayoutManager(this);
        // The chat list uses a negative speed scale on the smooth-scroll manager.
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
                                // A null id and the id "10000" never open a profile.
                                if (user == null || user.equals("10000")) {
                                    return;
                                }

                                Bundle args = new Bundle();
                                args.putString("_pk_user_id", user);
                                openActivityWithExtras(UserProfileActivity.class, args);
                            }

                            @Override
                            public void onChannelClick(ChannelInfo channel) {
                                // A channel is usable only if it has a first topic with at least
                                // one room. Only that first room of the first topic is ever
                                // opened.
                                if (channel == null
                                        || channel.getTopics().size() == 0
                                        || channel.getTopics().get(0).getRooms().size() == 0) {
                                    return;
                                }

                                ChannelInfo.RoomInfo room = channel.getTopics().get(0).getRooms().get(0);
                                // Rooms with charge type 1 open for everyone. Other rooms require
                                // is_pay_user equal to 2, and otherwise show the countdown
                                // recharge dialog. The same dialog is shown when the user lookup
                                // fails.
                                if (room.getRoomChargeType() == 1) {
                                    // A new instance of this screen is started for the target room
                                    // and the current one finishes. Playback is paused and stopped
                                    // first so audio does not carry over.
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

                                    if (getMediaPlayer() != null) {
                                        getMediaPlayer().pause();
                                    }
                                    stopPlayback();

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

                                                                if (getMediaPlayer() != null) {
                                                                    getMediaPlayer().pause();
                                                                }
                                                                // In the paid-room path reloadView() runs instead of
                                                                // stopPlayback() before finishing.
                                                                reloadView();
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
                            public void onMessageClick(ChatMessage message) {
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
                            public void onItemClick(ChatMessage message) {
                                setLoading(false);
                                if (binding.rcEmoji.getVisibility() == View.VISIBLE) {
                                    applyBottomOffset(0);
                                }
                                binding.rcEmoji.setVisibility(View.GONE);
                                if (binding.llRecharge0.getVisibility() == View.VISIBLE) {
                                    applyBottomOffset(0);
                                }
                                binding.llRecharge0.setVisibility(View.GONE);
                                hideSoftInput();

                                // Message type 4 is treated as an image. It is downloaded only
                                // when no cached file is set yet, and the downloaded path is
                                // stored on the message for later taps.
                                if (message.getMessage().getMessageType() == 4) {
                                    if (TextUtils.isEmpty(message.getCacheFile())) {
                                        // Without an RTM client the download is skipped. The
                                        // panels and keyboard are still closed.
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

                                    // Only a non-empty description is copied. Parse failures and a
                                    // missing clipboard service copy nothing and show no toast.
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
                                    bundle.putString("TARGETURL", body.getMessageResouce2());

                                    GiftLauncher.startWithAnim(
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
                                // Reply taps set the quoted message for the next send.
                                setQuotedMessage(user, message);
                            }

                            @Override
                            public void onTipClick(String uid, String user) {
                                // Mentions are appended as "@name " after existing text, separated
                                // by a space. On empty text the mention alone is inserted. Either
                                // way the cursor ends after the trailing space.
                                if (binding.messageEditText.getText().length() > 0) {
                                    binding.messageEditText.setText(
                                            String.format(
                                                    Locale.US,
                                                    "%s @%s ",
                                                    binding.messageEditText.getText(),
                                                    user));
                                } else {
                                    binding.messageEditText.setText(String.format(Locale.US, "@%s ", user));
                                }
                                binding.messageEditText.setSelection(binding.messageEditText.getText().length());
                            }

                            @Override
                            public void onShowClick(ChatMessage message) {
                                // A show tap behaves the same as tapping the radio button.
                                widgetClick(binding.imgRadio);
                            }

                            @Override
                            public void onGiftWallClick(ChatMessage message) {
                                ChatMessage2 body = ApiResponseParser.getMessage(message.getMessage().getText());
                                if (body != null) {
                                    GameWinInfo vos = ApiResponseParser.getGWVos(body.getMessageDes());
                                    if (vos != null) {
                                        Intent intent = new Intent(LiveRoomActivity.this, AppActivity.class);
                                        intent.putExtra("gameId", vos.getGame_id2());
                                        intent.putExtra("loginType", 1);
                                        // The game screen is launched with FLAG_ACTIVITY_NEW_TASK,
                                        // so it starts in a new task rather than on top of this
                                        // room.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void onVoicePlay(
                                    ChatMessage message, LottieAnimationView progressView, ProgressBar bar) {
                                RtmMessage rtmMessage = message.getMessage();
                                // Only message type 1 is playable. Its body carries the audio URL
                                // in messageResouce.
                                if (rtmMessage.getMessageType() == 1) {
                                    ChatMessage2 body = ApiResponseParser.getMessage(rtmMessage.getText());
                                    if (body != null) {
                                        setCurrentUrl(body.getMessageResouce());
                                        restartPlayback();
                                        // Before tracking the newly tapped item, the previous
                                        // item's animation is stopped and its progress bar hidden.
                                        // This keeps one active indicator at a time.
                                        if (getLoadingAnimation() != null) {
                                            getLoadingAnimation().pauseAnimation();
                                        }
                                        if (progressBar != null) {
                                            progressBar.setVisibility(View.GONE);
                                        }
                                        setLoadingAnimation(progressView);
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
                        // and the seconds counter is reset to 0.
                        boolean canScrollDown = recyclerView.canScrollVertically(1);
                        if (canScrollDown) {
                            setStartTime(DateUtil.currentMillis());
                        } else {
                            binding.tvMoreMessage.setVisibility(View.INVISIBLE);
                            setSeconds(0);
                        }
                    }
                });

        binding.messageList.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Any touch on the chat list closes the emoji and recharge panels and the
                        // keyboard.
                        setLoading(false);
                        binding.rcEmoji.setVisibility(View.GONE);
                        // The bottom offset is reset only if the panel was visible when checked.
                        if (binding.rcEmoji.getVisibility() == View.VISIBLE) {
                            applyBottomOffset(0);
                        }
                        binding.rcEmoji.setVisibility(View.GONE);
                        binding.llRecharge0.setVisibility(View.GONE);
                        if (binding.llRecharge0.getVisibility() == View.VISIBLE) {
                            applyBottomOffset(0);
                        }
                        binding.llRecharge0.setVisibility(View.GONE);
                        hideSoftInput();

                        // Returning false lets the list still scroll and handle taps.
                        return false;
                    }
                });

        // The list gets its layout manager and adapter only after all listeners are attached.
        binding.messageList.setLayoutManager(giftPanel);
        binding.messageList.setAdapter(chatAdapter);

        // The input field starts unfocusable and only gains behaviour through its click handler. A
        // tap is needed before typing.
        binding.messageEditText.setFocusable(false);
        binding.messageEditText.setOnKeyListener(
                new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Sending fires on the ENTER key's ACTION_DOWN only, so one key press
                        // sends once.
                        if ((KeyEvent.KEYCODE_ENTER == keyCode)
                                && (KeyEvent.ACTION_DOWN == event.getAction())) {
                            widgetClick(binding.sendBtn);
                        }
                        // ENTER is not consumed, so the field still receives it after the send.
                        return false;
                    }
                });

        // The hint is filled from roomId, which comes from the "roomID" extra.
        binding.messageEditText.setHint(
                String.format(Locale.US, getResources().getString(R.string._send___s_), roomId));
        binding.messageEditText.addTextChangedListener(
                new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // The send button replaces the extra input controls whenever the field
                        // holds any text, and they switch back when it becomes empty.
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
}
