/*
 * Runs the screen for a one-to-one video call. It reads the role, call id, channel and peer id
 * from the Intent and, for paid calls, fetches an RTC token, joins the channel and shows the local
 * preview. The remote user's surface is added when they join; for role 3 a cached video URL is
 * played in the remote area instead. Message 100 on ChatHandler fires once a second to advance
 * elapsedSeconds and refresh the timer, the remaining-time bar, the match-next label and the
 * profit. RTM text carries JSON chat and gift notices, shown as log lines or as animated gift rows
 * that a 3-second Timer prunes. Popups return through onActivityResult under request codes 2048
 * and 2049, and a guarded finish leaves the channel and may open MainActivity and a rating popup.
 */
package com.jalvedex.video.module.main.call.line.calling;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvedex.video.R;
import com.jalvedex.video.model.User;
import com.jalvedex.video.logs.gas.LogView;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.widget.GiftCountView;
import com.lib.hiyourtm.Vos.LocalInvocationImpl;
import com.lib.hiyourtm.Vos.RemoteInvocationImpl;
import com.lib.hiyourtm.call.RemoteInvitation;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.AppConfig;
import app.data.model.CallRecord;
import app.data.model.ChargeInfo;
import app.data.model.GiftInfo;
import app.data.model.GiftSendStatus;
import app.data.model.ChatMessage2;
import app.data.model.RecordInfo;
import app.data.model.RtcRtmManager;
import app.data.model.RtcToken;
import app.data.model.WaitingList;
import app.call.base.ActivityStack;
import app.call.base.BaseCallActivity;
import app.session2.HeartbeatManager;
import app.session2.UserCache;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.config.ConfigManager;
import app.image.ImageSizeHelper;
import xyz.doikki.videoplayer.render.TextureRenderViewFactory;
import app.attribution.EventReporter;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.call.launcher.CallLauncher;
import app.chat.list.UserInfoEvent;
import app.util2.DateUtil;
import app.util2.VideoUtils;
import app.preload.PreloadManager;
import app.widget.comment.CommentInputView;
import app.net.RequestUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

/**
 * Typed messages arrive through the CommentInputView callbacks onSend and onKeyboardHidden, and
 * clicks through widgetClick. RTC, connection and invitation events reach the inherited hooks
 * overridden below, such as onUserJoined, onUserOffline and onRemoteInvitationReceived.
 */
public class VideoChatActivity extends BaseCallActivity implements CommentInputView.CommentViewListener {
    public static final String TAG = VideoChatActivity.class.getSimpleName();
    /**
     * Holds the local camera SurfaceView added by startLocalPreview. requestNextMatch hides it
     * when the user moves on to the next match.
     */
    public FrameLayout localPreviewLayout;
    /**
     * Receives the remote user's SurfaceView from onUserJoined only while it has no children.
     * startCallOrCheckBalance instead inserts videoPlayer at index 0.
     */
    public FrameLayout remotePreviewLayout;
    /**
     * Shows the peer's avatar as the call background, loaded only for calls that are not free.
     */
    public ImageView remoteBackView;

    public ImageView posterView;
    public TextView nameView;
    public TextView infoView;
    public TextView complaintButton;

    public ImageView scaleButton, closeButton;

    /**
     * Starts from diamonds in initData and is rewritten by updateUserInfo on every UserInfoEvent.
     */
    public TextView balanceView;
    public TextView rechargeView;
    public TextView timeView;
    public ViewGroup profitInfo;
    public TextView profitView;

    public ImageView commentButton;
    public ImageView magicButton;
    public ImageView giftButton;

    public LinearLayout giftContainer;
    /**
     * Shown by ChatHandler once maxSeconds is positive and fewer than 60 seconds remain; tapping
     * it opens the RechargeVIP popup.
     */
    public LinearLayout payLayout;
    public TextView payTimeView;

    public ConstraintLayout rootLayout;

    /**
     * Created with the activity, so the weak reference points at this instance. initData sends the
     * first message 100, and each handled message reschedules itself one second later. onDestroy
     * removes pending messages and nulls the field.
     */
    public Handler chatHandler = new ChatHandler(this);
    /**
     * Incremented on every tick. It goes back to 0 on popup result 4050, and in
     * onFacePositionChanged when a face is seen while it is still below 10.
     */
    public int tickCount = 0;
    /**
     * Number of face entries reported by the last onFacePositionChanged call.
     */
    public int remoteFaceCount = 0;
    /**
     * Balance of the current user, filled by the loadCurrentUser callback in initData and used to
     * compute displayMinutes.
     */
    public int diamonds = 0;
    /**
     * Computed in the profile callback as diamonds / price * 60 plus the remainder's fraction of
     * price times 60. For example, 250 diamonds at price 100 gives 2 * 60 = 120, plus 50 / 100.0 *
     * 60 = 30, so 150.
     */
    public int displayMinutes;
    /**
     * Set only for role 3, after the peer profile arrives. It lets ticks advance elapsedSeconds
     * and arms the 30-second VIP and balance gate in ChatHandler.
     */
    public boolean callStarting;
    /**
     * Set in initView and cleared by onUserOffline or by a connection change with reason 3. Ticks
     * count only while it or callStarting is true, and result 4098 cancels the invitation only
     * while it holds.
     */
    public boolean callActive;
    /**
     * One-shot latch shared by the player-completion case and the ChatHandler 30-second gate, so
     * at most one of them cancels preloads and opens a recharge popup.
     */
    public boolean callEnded = false;

    /**
     * Registered with rtcManager in initRtm and unregistered in onDestroy. Only onMessageReceived
     * does work; it moves to the UI thread because it writes to chatLog and may add gift rows.
     */
    public class RtmListener implements RtmClientListener {
        @Override
        public void onConnectionStateChanged(final int state, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onMessageReceived(final RtmMessage rtmMessage, final String peerId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SpannableString content;
                    content = buildMessageSpan(rtmMessage, peerId);
                    // buildMessageSpan returns null for messages whose source is not videochat and
                    // for gift notices, which appear as gift rows instead, so nothing reaches the
                    // chat log for those.
                    if (content == null || content.length() <= 0) {
                        return;
                    }

                    // senderIsVip is written by buildMessageSpan as a side effect, so this line
                    // must follow that call to get the flag for this message.
                    chatLog.log("", content, senderIsVip);
                }
            });
        }

        @Override
        public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String s) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String s) {

        }

        @Override
        public void onMediaUploadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

        }

        @Override
        public void onMediaDownloadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

        }

        @Override
        public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

        }

        @Override
        public void onTokenExpired() {

        }
    }

    public RtcRtmManager rtcManager;

    public RtmClient rtmClient;
    public RtmClientListener rtmListener;

    /**
     * Current Unix time in whole seconds, narrowed to int. It is used as the call's start time and
     * as on_time in each heartbeat.
     */
    public static int nowSeconds() {
        return (int) (Calendar.getInstance().getTimeInMillis() / 1000L);
    }

    @Override
    public void initData() {
        // Posts user_id and call_id to fill maxSeconds. The remaining-time bar stays hidden until
        // that value is positive.
        loadCallInfo();

        // Stores the balance used for displayMinutes when the peer profile callback runs.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                diamonds = user.getDiamond();   //当前余额
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });

        // get peer user's general profile
        UserManager.getInstance().getProfile(String.valueOf(peerId), new ResultCallback2<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo data) {
                // peerUser stays null until this callback runs. Gift rows from the peer, the
                // report button, the rating popup and the recharge arguments all check it before
                // use.
                peerUser = data;

                RequestOptions imageOptions = new RequestOptions()
                        .placeholder(R.drawable.child_icon_teacher_default_head)
                        .error(R.drawable.child_icon_teacher_default_head);

                //海报头像
                Glide.with(VideoChatActivity.this).load(peerUser.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).apply(imageOptions).into(posterView);
                //计算当前可播放时长
                displayMinutes = diamonds / Integer.parseInt(peerUser.getUser_info().getVideo_price()) * 60 + (int) ((diamonds % Integer.valueOf(peerUser.getUser_info().getVideo_price())) / Double.valueOf(peerUser.getUser_info().getVideo_price()) * 60);
                // Free calls keep the layout's default background; only paid calls draw the peer
                // avatar behind the video.
                if (!isFreeCall) {
                    //播放背景
                    Glide.with(VideoChatActivity.this).load(peerUser.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).into(remoteBackView);
                }
                // A non-empty remark name takes priority over the nickname.
                nameView.setText((peerUser.getUser_info().getRemark_name() != null && peerUser.getUser_info().getRemark_name().length() > 0) ? peerUser.getUser_info().getRemark_name() : peerUser.getUser_info().getNickname());
                // Rendered as "country/age", for example "US/24".
                infoView.setText(String.format("%s/%s", peerUser.getUser_info().getCountry(), peerUser.getUser_info().getAge()));
                // Only role 3 starts the cached video or the balance check, and only after the
                // profile is known, so startCallOrCheckBalance can record the peer as watched.
                if (role == 3) {
                    callStarting = true;
                    startCallOrCheckBalance();
                }
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
        // diamonds is assigned only inside the loadCurrentUser callback, so this shows whatever
        // value it holds when this line runs; updateUserInfo rewrites the view later.
        balanceView.setText(diamonds + "");
        // Recorded once; every heartbeat from sendHeartbeat reports it as start_time.
        callStartTime = nowSeconds();
        // Starts the one-second tick loop; from here ChatHandler reschedules itself.
        chatHandler.sendEmptyMessage(100);
    }

    /**
     * Builds one gift row. The view is tagged with gift_url so showGiftItem can find it through
     * findViewWithTag and raise its count instead of adding a duplicate row.
     */
    public final View createGiftView(String gift_url, boolean self) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_send_gift, null);
        view.setTag(gift_url);
        final ImageView imageView = view.findViewById(R.id.iv_gift);
        try {
            Glide.with(VideoChatActivity.this).load(gift_url).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The creation time in milliseconds as a Long. scheduleGiftCleanup casts it to long for
        // expiry, and showGiftItem compares it to find the older row, so it must stay a Long.
        imageView.setTag(System.currentTimeMillis());
        final ImageView head_poster_image = view.findViewById(R.id.poster_image);
        final TextView tvDes = view.findViewById(R.id.tv_des);
        // Rows sent by this user take the avatar and nickname from the current user. Rows from the
        // peer use peerUser and keep the layout defaults while the profile has not loaded.
        if (self) {
            UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                @Override
                public void onSuccess(User data) {
                    Glide.with(VideoChatActivity.this)
                            .load(data.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100))
                            .into(head_poster_image);
                    tvDes.setText(String.format(getResources().getString(R.string.__s_nsend_), data.getNickname()));
                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
        } else {
            if (peerUser != null && peerUser.getUser_info() != null) {
                Glide.with(this)
                        .load(peerUser.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100))
                        .into(head_poster_image);
                tvDes.setText(String.format(getResources().getString(R.string.__s_nsend_), peerUser.getUser_info().getNickname()));
            }
        }
        final GiftCountView giftCountView = view.findViewById(R.id.mtv_giftNum);
        // The Integer tag holds the count that showGiftItem increments on each repeat of the same
        // gift; it starts at 1, shown as "x1".
        giftCountView.setTag(1);
        giftCountView.setText("x" + 1);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.topMargin = 10;
        view.setLayoutParams(llp);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_chat_view;
    }

    @Override
    public void initView() {
        // Marked active before anything else, so ticks count elapsed time from the first message.
        callActive = true;
        Intent intent = getIntent();
        //角色
        role = intent.getIntExtra("key-calling-role", 1);
        callId = intent.getStringExtra("key-calling-id");
        // The "from" extra marks a free call. Free calls skip the token request and channel join,
        // the avatar background, the remaining-time and profit updates, and the rating popup.
        isFreeCall = intent.getBooleanExtra("from", false);
        // The local video container is shown for every role except 3.
        if (role != 3) {
            findViewById(R.id.local_video_view_container).setVisibility(View.VISIBLE);
        }
        //切换摄像头
        rolloverButton = findViewById(R.id.btn_rollover);
        rolloverButton.setOnClickListener(this);

        blurLayout = findViewById(R.id.fl_blur2);
        queueRankView = findViewById(R.id.tv_queue_rank);
        timeCountView = findViewById(R.id.tv_time_count);
        topupLayout = findViewById(R.id.ll_topup);
        matchNextView = findViewById(R.id.tv_match_next);
        countdownView = findViewById(R.id.tv_countdown);
        matchNextView.setOnClickListener(this);
        topupLayout.setOnClickListener(this);
        // The camera switch and the match-next label apply only to the local caller, role 0; for
        // other roles the match-next label is hidden.
        if (isLocalCaller()) {
            rolloverButton.setVisibility(View.VISIBLE);
        } else {
            matchNextView.setVisibility(View.GONE);
            rolloverButton.setVisibility(View.GONE);
        }
        // Requests immersive full screen with a transparent status bar. onWindowFocusChanged
        // applies the same flags again on each focus gain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The comment input is attached to the root layout and stays invisible until btn_comment
        // shows it; onKeyboardHidden hides it again.
        commentInput = new CommentInputView(this);
        rootLayout = findViewById(R.id.root);
        commentInput.attachTo(rootLayout, rootLayout);
        commentInput.setUpCommentViewListener(this);
        commentInput.setVisibility(View.INVISIBLE);
        chatLog = (LogView) findViewById(R.id.log_recycler_view);


        loadingProgress = (ProgressBar) findViewById(R.id.progressbar);
        connectingAnim = (LottieAnimationView) findViewById(R.id.connecting);

        // View lookup must come first: the token callback in initRtm, the gift Timer started by
        // scheduleGiftCleanup and the player listener all write to the views it binds.
        bindViews();

        initRtm();

        initAnimations();

        initPlayer();

        // Needs giftContainer from bindViews and giftOutAnim from initAnimations, because its
        // first run is scheduled with no delay.
        scheduleGiftCleanup();

        // Used by startCallOrCheckBalance to map the cached video URL to a play URL for this peer.
        urlBuilder = PreloadManager.getInstance(this);

    }

    @Override
    public void preCreate() {
        super.preCreate();
        // keep screen on and block screenshots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    public final void bindViews() {
        View view = findViewById(R.id.v_balance_info);
        // The balance panel is visible only to the local caller.
        view.setVisibility((isLocalCaller()) ? View.VISIBLE : View.GONE);

        localPreviewLayout = (FrameLayout) findViewById(R.id.local_preview_layout);
        remotePreviewLayout = (FrameLayout) findViewById(R.id.remote_preview_layout);

        remoteBackView = (ImageView) findViewById(R.id.img_remote_back);
        posterView = (ImageView) findViewById(R.id.poster_image);
        nameView = (TextView) findViewById(R.id.tv_name);
        infoView = (TextView) findViewById(R.id.tv_info);
        complaintButton = (TextView) findViewById(R.id.btn_complaint);

        scaleButton = (ImageView) findViewById(R.id.btn_scale);
        closeButton = (ImageView) findViewById(R.id.btn_close);

        balanceView = (TextView) findViewById(R.id.balance_count);
        rechargeView = (TextView) findViewById(R.id.tv_recharge);
        timeView = (TextView) findViewById(R.id.time_count);

        profitInfo = (ViewGroup) findViewById(R.id.v_profit_info);
        profitView = (TextView) findViewById(R.id.profit_count);

        commentButton = (ImageView) findViewById(R.id.btn_comment);
        magicButton = (ImageView) findViewById(R.id.btn_magic);
        giftButton = (ImageView) findViewById(R.id.btn_gift);
        giftContainer = (LinearLayout) findViewById(R.id.ll_gift_group);
        payLayout = findViewById(R.id.ll_pay);
        payTimeView = (TextView) findViewById(R.id.ll_pay_time);

        // The profit panel starts invisible; ChatHandler still rewrites profitView each tick for
        // paid calls.
        profitInfo.setVisibility(View.INVISIBLE);

        payLayout.setOnClickListener(this);
        complaintButton.setOnClickListener(this);
        scaleButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        rechargeView.setOnClickListener(this);

        magicButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
    }

    public final void initRtm() {
        // The RTM client comes from the application's shared core service, so this activity only
        // adds and removes its own listener on it.
        rtcManager = VideoApplication.getInstance().getCoreService();
        rtmClient = rtcManager.getRtmClient();

        rtmListener = new RtmListener();
        rtcManager.registerListener(rtmListener);

        Intent intent = getIntent();
        channelName = intent.getStringExtra("key-calling-channel");
        try {
            // If the extra is missing or not numeric, the exception is only printed and peerId
            // keeps its default of 0.
            peerId = Integer.parseInt(intent.getStringExtra("key-calling-peer"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        // Free calls stop after channelName and peerId are read, so RTM chat and gifts still
        // address the peer, but no token is fetched and no channel is joined.
        if (isFreeCall) {
            return;
        }
        if (getRtcEngine() == null) {
            return;
        }
        // The session id from the call config is sent as from_user. On a request error a tip popup
        // is shown and the activity finishes.
        requestRtcToken(getCallConfig().getSessionId(), channelName, new BaseResponseCallback() {
            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                Bundle bundle = new Bundle();
                bundle.putString("_pk_tip", "Bad network, try again later");
                PopupActivity.startWithArgs(VideoChatActivity.this, PopupActivity.PopType.Tip, bundle);
                finish();
            }

            @Override
            public void success(String data) {
                // The broadcaster role is set before the preview and the join so the local stream
                // is published.
                getRtcEngine().setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);

                // Now we can already launch preview
                configureVideoEncoder();
                startLocalPreview();

                // Joins with the session id parsed to int as uid, the same uid startLocalPreview
                // uses for its surface.
                joinChannel2(data, channelName, "", Integer.parseInt(getCallConfig().getSessionId()));
                // Beauty effects are enabled on join, so the button is marked activated to match;
                // btn_magic then toggles from that state.
                magicButton.setActivated(true);
                getRtcEngine().setBeautyEffectOptions(true, new BeautyOptions());
            }
        });
    }

    /**
     * The player does not loop, so the listener sees playback complete exactly once per URL.
     * Despite its name, giftListener reacts to play states.
     */
    public final void initPlayer() {
        videoPlayer = new VideoView(this);
        videoPlayer.setLooping(false);
        videoPlayer.setRenderViewFactory(TextureRenderViewFactory.create());
        videoPlayer.addOnStateChangeListener(giftListener);
    }

    /**
     * Each case's logged event names the player state: -1 error, 2 prepared, 3 playing, 5
     * complete. 1 mutes the player and 6 shows the connecting animation again.
     */
    public VideoView.OnStateChangeListener giftListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int state) {
            switch (state) {
                case -1:
                    EventReporter.getInstance().logEvent("call_play_video_error", "" + UserCache.getInstance().getVideoId(), null);
                    break;
                case 1:
                    videoPlayer.setMute(true);
                    break;
                case 2:
                    // Records the tick at which the video became ready. ChatHandler fires its gate
                    // exactly when elapsedSeconds equals startTick + 30; for example, prepared at
                    // tick 4 gives the gate at tick 34.
                    startTick = elapsedSeconds;
                    EventReporter.getInstance().logEvent("call_play_video_prepared", "" + UserCache.getInstance().getVideoId(), null);
                    break;
                case 3:
                    EventReporter.getInstance().logEvent("call_play_video_playing", "" + UserCache.getInstance().getVideoId(), null);

                    // The first playing state hides both the spinner and the connecting animation.
                    loadingProgress.setVisibility(View.INVISIBLE);
                    connectingAnim.setVisibility(View.INVISIBLE);
                    int[] videoSize = videoPlayer.getVideoSize();
                    L.d("视频宽：" + videoSize[0]);
                    L.d("视频高：" + videoSize[1]);
                    break;
                case 5:
                    // The shared latch stops completion from prompting again after the 30-second
                    // gate has fired, and the reverse. Paid calls then open RechargeVIP under
                    // 2048, and any result ends the call.
                    if (!callEnded) {
                        EventReporter.getInstance().logEvent("call_play_video_complete", "" + UserCache.getInstance().getVideoId(), null);
                        callEnded = true;
                        PreloadManager.getInstance(VideoChatActivity.this).cancelAll();
                        if (!isFreeCall) {
                            PopupActivity.startForResultWithArgs(VideoChatActivity.this, PopupActivity.PopType.RechargeVIP, null, 2048);
                        }
                    }
                    break;
                case 6:
                    connectingAnim.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayerStateChanged(int state) {
        }
    };

    /**
     * Only role 0 counts as the local caller; cancelInvitation2, the UI setup and the rating popup
     * all branch on it.
     */
    public final boolean isLocalCaller() {
        return (role == 0);
    }

    @Override
    public void widgetClick(View view) {
        Bundle args;
        switch (view.getId()) {
            case R.id.btn_complaint:
                if (peerUser != null) {
                    // The peer id and avatar URL are written to the "sp__user" preferences because
                    // the Report popup is started without a Bundle.
                    VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit().putString("_pk_user_id", String.valueOf(peerId)).apply();
                    VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit().putString("_pk_user_avatar", peerUser.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).apply();
                    PopupActivity.start(this, PopupActivity.PopType.Report);
                }

                break;
            case R.id.btn_rollover:
                // getRtcEngine is used without a null check; the button is visible only for the
                // local caller.
                getRtcEngine().switchCamera();
                break;
            case R.id.btn_close:
                //退出当前页面
                args = new Bundle();
                args.putString("start_act_data_one", "Do you want to close the video call?");
                // LeaveConfirm returns under 2049. onActivityResult finishes the call on result
                // 4098, or on 4100 during a free call.
                PopupActivity.startForResultWithArgs(this, PopupActivity.PopType.LeaveConfirm, args, 2049);
                break;
            case R.id.tv_recharge:
                args = new Bundle();
                args.putString("start_act_data", peerId + "");
                PopupActivity.startWithArgs(this, PopupActivity.PopType.RechargeDimond, args);
                break;
            case R.id.btn_magic:
                // The activated state is flipped first so the next call reads the new state; for
                // example, on becomes off and beauty effects are disabled.
                view.setActivated(!view.isActivated());         // change the background immediately
                getRtcEngine().setBeautyEffectOptions(view.isActivated(),
                        new BeautyOptions());

                break;
            case R.id.btn_gift:
                EventReporter.getInstance().logEvent("send_gift", peerId + "", null);
                args = new Bundle();
                args.putString("start_act_data", peerId + "");
                // The Gift popup returns under 2049; result 4097 with a "gift" extra triggers the
                // send-gift request.
                PopupActivity.startForResultWithArgs(this, PopupActivity.PopType.Gift, args, 2049);
                break;
            case R.id.btn_comment:
                commentInput.setVisibility(View.VISIBLE);
                commentInput.showInput("Enter private message", "");
                break;
            case R.id.tv_match_next: {
                requestNextMatch();
            }
            break;
            case R.id.ll_topup: {
                args = new Bundle();
                args.putString("start_act_data_one", "No more waiting ,Top-up to ACCELERATE");
                PopupActivity.startWithArgs(this, PopupActivity.PopType.RechargeDimond, args);
            }
            break;
            case R.id.ll_pay: {
                PopupActivity.start(this, PopupActivity.PopType.RechargeVIP);
            }
            break;
        }
    }

    public final void requestNextMatch() {
        // Showing blurLayout also ends the ChatHandler loop, because ticks reschedule only while
        // it is not visible.
        localPreviewLayout.setVisibility(View.GONE);
        blurLayout.setVisibility(View.VISIBLE);
        // The current channel is left and the invitation cancelled or refused before a new match
        // is requested.
        leaveChannel2();
        cancelInvitation2();
        requestMatch(new BaseResponseCallback() {
            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                // Error 420 opens RechargeVIP under 2048, whose result ends the call.
                if (code == 420) {

                    PopupActivity.startForResult(VideoChatActivity.this, PopupActivity.PopType.RechargeVIP, 2048);
                }

            }

            @Override
            public void success(String data) {
                WaitingList waitingList = ApiResponseParser.getMatchVos(data);
                // Only the first waiting entry is used. An empty or missing list leaves the blur
                // overlay on screen with no countdown.
                if (waitingList != null && waitingList.getList() != null && waitingList.getList().size() > 0) {
                    startCountdown(waitingList.getWait(), waitingList.getList().get(0));
                }
            }

        });
    }

    public final void updateUserInfo(User info) {
        // A null user is ignored, so localUser and the balance keep their previous values.
        if (info == null) {
            return;
        }
        // localUser supplies the nickname prefix and VIP flag for chat lines in onSend and
        // buildMessageSpan.
        localUser = info;
        balanceView.setText(String.format(Locale.US, "%d", info.getDiamond()));
    }

    /**
     * Cancelled in onDestroy; its task runs on the Timer thread and posts its work to the UI
     * thread.
     */
    private Timer giftTimer;

    /**
     * This is scheduled on a Timer thread every 3 s from creation and does its work on the UI
     * thread. Rows whose iv_gift timestamp is at least 3000 ms old are animated out.
     */
    public final void scheduleGiftCleanup() {
        Timer timer = new Timer();
        giftTimer = timer;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // childCount is captured once. removeGiftAt only starts an animation and
                        // the view is detached when it ends, so the indices stay valid for the
                        // whole loop.
                        final int childCount = giftContainer.getChildCount();
                        final long currentMs = System.currentTimeMillis();
                        for (int i = 0; i < childCount; i++) {
                            final View child = giftContainer.getChildAt(i);
                            final ImageView imageView = child.findViewById(R.id.iv_gift);
                            // The tag must be a Long set by createGiftView or showGiftItem; any
                            // other tag type would make this unboxing cast fail.
                            final long tag = (long) imageView.getTag();
                            // Example: a row stamped at 10000 ms checked at 12500 is 2500 ms old
                            // and kept; at the next run, at 15500, it is removed. With a 3 s
                            // period a row lasts between 3 and about 6 seconds.
                            if (currentMs - tag < 3000) {
                                continue;
                            }
                            removeGiftAt(i);
                        }
                    }
                });
            }
        };
        // First run at once, then every 3000 ms.
        timer.schedule(timerTask, 0, 3000);
    }

    /**
     * A single giftOutAnim is shared, so each call replaces its listener. The row's view is
     * removed when the animation ends.
     */
    public final void removeGiftAt(final int index) {
        // The child is resolved now, so the listener removes this exact view even if other rows
        // are removed first.
        final View child = giftContainer.getChildAt(index);
        giftOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                giftContainer.removeView(child);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // View animation must start on the UI thread.
                child.startAnimation(giftOutAnim);
            }
        });
    }

    public final void showGiftItem(String gift_url, boolean self) {
        // Rows are keyed by gift URL, so a repeat of a gift still on screen raises its count
        // instead of adding a row.
        View giftView = giftContainer.findViewWithTag(gift_url);
        if (giftView == null) {
            // at most three gifts are shown, the older of the first two leaves
            if (giftContainer.getChildCount() >= 3) {
                // The row with the larger timestamp is newer. For example, tags 5000 and 7000 fail
                // the test, so row 0, stamped 5000, is removed.
                if ((Long) ((ImageView) giftContainer.getChildAt(0).findViewById(R.id.iv_gift)).getTag()
                        > (Long) ((ImageView) giftContainer.getChildAt(1).findViewById(R.id.iv_gift)).getTag()) {
                    removeGiftAt(1);
                } else {
                    removeGiftAt(0);
                }
            }
            // The new row is added before the older row's exit animation finishes, so the
            // container can briefly hold four rows.
            View newGiftView = createGiftView(gift_url, self);
            giftContainer.addView(newGiftView);
            // giftInAnim is one shared instance. Its listener is replaced with each new row, so
            // the count pulse at the end of the animation targets the newest row.
            newGiftView.startAnimation(giftInAnim);
            final GiftCountView giftCountView = newGiftView.findViewById(R.id.mtv_giftNum);
            giftInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    giftAnimator.pulse(giftCountView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            ((ImageView) giftView.findViewById(R.id.iv_gift)).setTag(System.currentTimeMillis());
            TextView giftCountView = (GiftCountView) giftView.findViewById(R.id.mtv_giftNum);
            // The timestamp refreshed just above keeps the row alive another 3 seconds. The count
            // tag goes up by one, for example x2 to x3, and the badge pulses.
            int count = (Integer) giftCountView.getTag() + 1;
            giftCountView.setText("x" + count);
            giftCountView.setTag(count);
            giftAnimator.pulse(giftCountView);
        }
    }

    public final void loadCallInfo() {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("call_id", callId);
        // maxSeconds changes only when the response parses; otherwise it stays 0, which keeps the
        // remaining-time bar hidden.
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_VIDEO_CALLINFO), params, new BaseResponseCallback() {
            @Override
            public void success(String data) {
                ChargeInfo info = ApiResponseParser.getCallInfo(data);
                if (info != null) {
                    maxSeconds = info.getMax_sec();
                }
            }


        });
    }

    /**
     * Sent as start_time in each heartbeat.
     */
    public int callStartTime;
    /**
     * Passed between buildMessageSpan and RtmListener for the message being logged.
     */
    public boolean senderIsVip;
    /**
     * Counts one-second ticks while callActive or callStarting holds. It drives the timer text,
     * the match-next label, profit, remaining time and the rating popup's threshold.
     */
    public int elapsedSeconds;
    /**
     * The elapsedSeconds value when the player became ready, the base of the 30-second gate.
     */
    public int startTick;
    public boolean isFreeCall;

    /**
     * Nothing is sent when the current user's is_zhubo is 2. Otherwise a CallRecord is posted
     * under "param" using CallRecord.toString, with no response callback. onUserOffline sends
     * end_time 0, status 4 and detail 0.
     */
    public final void sendHeartbeat(final int end_time, final int status, final int status_detail) {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                if (user.getIs_zhubo() == 2) {
                    return;
                }
                CallRecord call = new CallRecord();
                call.setCall_id(callId);
                call.setFrom_user(DeviceRegistrar.getInstance().getUserId());
                call.setTo_user(String.valueOf(peerId));
                call.setStart_time(callStartTime);
                call.setOn_time(nowSeconds());
                call.setEnd_time(end_time);
                call.setStatus(status);
                call.setStatus_detail(status_detail);
                RequestParams params = new RequestParams();
                params.addParam("param", call.toString());
                RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_VIDEO_HEARTBEAT), params, null);
            }


            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * The current user's id and the cached sex filter are posted, and the caller's callback
     * receives the response directly. If the user cannot be loaded, the callback is never called.
     */
    public final void requestMatch(final BaseResponseCallback callback) {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User data) {
                RequestParams params = new RequestParams();
                params.addParam("user_id", data.getUser_id());
                params.addParam("sex", UserCache.getInstance().getSexFilter());
                RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_VIDEO_MATCH), params, callback);
            }


            @Override
            public void onFailure(ApiError error) {
            }
        });
    }


    public final void startLocalPreview() {
        SurfaceView surface = createVideoView(Integer.parseInt(getCallConfig().getSessionId()), true);
        // Putting the local surface on top of the window keeps it drawn over the remote
        // SurfaceView that shares the screen.
        surface.setZOrderOnTop(true);
        localPreviewLayout.addView(surface);
    }


    /**
     * The callback's success fires only when a token parses. Request errors are passed to the
     * caller's onError.
     */
    public final void requestRtcToken(final String uid, final String channelName, final BaseResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.addParam("from_user", uid);
        params.addParam("channel_name", channelName);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_RTC_TOKEN), params, new BaseResponseCallback() {
            @Override
            public void success(String data) {
                RtcToken rtcToken = ApiResponseParser.getRTCToken(data);
                if (rtcToken != null && callback != null) {
                    callback.success(rtcToken.getToken());
                }
            }


            @Override
            public void onError(int code, String errorMsg) {
                if (callback != null) {
                    callback.onError(code, errorMsg);
                } else {
                    super.onError(code, errorMsg);
                }
            }

            @Override
            public void onFinshed() {
            }
        });
    }

    public final void sendRtmMessage(final RtmMessage rtmMessage) {
        if (rtmClient == null) {
            return;
        }
        // Messages always go to the current peerId as a string, using the send options kept by
        // rtcManager.
        SendMessageOptions options = rtcManager.getSendMessageOptions();
        rtmClient.sendMessageToPeer(
                String.valueOf(peerId),
                rtmMessage,
                options,
                new ResultCallback<Void>() {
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
                }
        );
    }

    public LinearLayout topupLayout;

    /**
     * Its visibility stops the tick loop and holds the match-waiting UI: the queue rank, elapsed
     * wait, top-up bar and countdown text.
     */
    public ConstraintLayout blurLayout;
    public TextView queueRankView;
    public TextView timeCountView;
    public TextView matchNextView;
    public TextView countdownView;
    public ImageView rolloverButton;
    /**
     * Hidden once the player reports playing.
     */
    public ProgressBar loadingProgress;

    @Override
    public void onEmptySend() {

    }

    @Override
    public void onKeyboardShown(int height, int diff) {
    }

    @Override
    public void onKeyboardHidden() {
        // Hiding the keyboard also hides the input bar, which btn_comment shows again.
        commentInput.setVisibility(View.INVISIBLE);
    }

    public final SpannableString buildMessageSpan(RtmMessage rtmMessage, String peerId) {
        final String[] content = {""};
        // True when the sender id differs from this.peerId; then the local user's nickname and VIP
        // flag form the prefix. A sender equal to peerId gets its prefix from the profile
        // callback.
        final boolean isPeerMessage = !peerId.equals(String.valueOf(this.peerId));
        // content and isVip are one-element arrays so the anonymous profile callback can write to
        // them.
        final boolean[] isVip = new boolean[1];
        if (isPeerMessage) {
            if (localUser != null) {
                content[0] += localUser.getNickname();
                isVip[0] = localUser.getIs_vip() == 1;
            }
        } else {
            UserManager.getInstance().getProfile(String.valueOf(this.peerId), new ResultCallback2<RecordInfo>() {
                @Override
                public void onSuccess(RecordInfo data) {
                    if (data.getUser_info() != null && data.getUser_info().getNickname() != null) {
                        content[0] += data.getUser_info().getNickname();
                        isVip[0] = data.getUser_info().getIs_vip() == 1;
                    }
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });
        }
        content[0] += ": ";
        // The prefix length, including ": ". For "Anna: " it is 6, so only characters 0 to 5 get
        // the color span.
        int colorIndex = content[0].length();

        // 1 is a text message
        if (rtmMessage.getMessageType() == 1) {
            ChatMessage2 parsedMessage = ApiResponseParser.getMessage(rtmMessage.getText());
            if (parsedMessage != null) {
                // Messages from any other source yield null, so the RTM listener logs nothing for
                // them.
                if (parsedMessage.getMessageSource() != ChatMessage2.MessageSource.videochat) {
                    return null;
                }
                switch (parsedMessage.getMessageType()) {
                    case normal: {
                        content[0] += parsedMessage.getMessageDes();
                    }
                    break;
                    case gift: {     //礼物消息显示礼物gif
                        showGiftItem(parsedMessage.getMessageResouce(), false);
                        // A gift from the call peer (the sender equals peerId) triggers a user
                        // refresh, so the balance and profile reload.
                        if (!isPeerMessage) {
                            UserManager.getInstance().refreshUser();
                        }
                        return null;
                    }
                    default:
                        break;
                }
            }
        }
        // Set as a side effect for RtmListener, which reads it right after this method returns.
        senderIsVip = isVip[0];
        SpannableString span = new SpannableString(content[0]);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#8FE0FA")),
                0,
                colorIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return span;
    }



    @Override
    public void onSend(String command) {
        // Without an RTM client nothing is logged or sent.
        if (rtmClient == null) {
            return;
        }
        String content = "";
        if (command.equals("")) {
            return;
        }
        // Without localUser there is no prefix, colorIndex is 0 and the color span covers nothing.
        if (localUser != null) {
            content += localUser.getNickname();
            content += ": ";
        }
        int colorIndex = content.length();
        content += command;
        ChatMessage2 messageObject = new ChatMessage2();
        messageObject.setMessageDes(command);
        messageObject.setMessageType(ChatMessage2.MessageType.normal);
        messageObject.setSecondType(ChatMessage2.MessageSecondType.none);
        // The videochat source is what buildMessageSpan requires on the receiving side before it
        // shows the text.
        messageObject.setMessageSource(ChatMessage2.MessageSource.videochat);
        String jsonString = messageObject.toString();
        RtmMessage rtmMessage = rtmClient.createMessage();
        rtmMessage.setText(jsonString);
        SpannableString span = new SpannableString(content);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#8FE0FA")),
                0,
                colorIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The line is logged locally before sending, so it appears whatever the send result.
        chatLog.log(content, span, localUser != null && localUser.getIs_vip() == 1);
        sendRtmMessage(rtmMessage);
    }

    /**
     * Makes finish run its teardown once, however many paths call it.
     */
    public boolean finished = false;
    /**
     * Total call seconds from loadCallInfo; 0 keeps the remaining-time bar hidden.
     */
    public int maxSeconds = 0;

    @Override
    public void finish() {
        // Countdown timers are cancelled before the guard, so every call to finish stops them,
        // repeats included.
        for (CountDownTimer timer : countdownTimers) {
            timer.cancel();
        }

        if (finished) {
            return;
        }
        finished = true;

        // Resumes the heartbeat that onStart paused for the length of the call.
        HeartbeatManager.getInstance().resume();
        leaveChannel2();
        if (!ActivityStack.hasMainActivity()) {   //当栈中没有mainactivity时才创建mainactivity
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        // ask the caller to rate calls longer than 12 seconds
        if (!isFreeCall && elapsedSeconds > 12 && isLocalCaller() && peerUser != null) {

            Bundle args = new Bundle();
            args.putString("start_act_data_one", peerUser.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100));
            args.putString("start_act_data_two", peerUser.getUser_info().getNickname());

            args.putString("start_act_data", callId);
            // Formats elapsed time as hh:mm:ss; for example, 3725 seconds gives 01:02:05.
            args.putString("start_act_data_four", String.format(Locale.getDefault(), "%02d:%02d:%02d", elapsedSeconds / 3600, (elapsedSeconds % 3600) / 60, (elapsedSeconds % 60)));
            args.putString("_pk_data", peerUser.getUser_info().getVip_icon());

            PopupActivity.startWithArgs(this, PopupActivity.PopType.Comment2, args);
        }

        // Only the first call reaches super.finish, after the rating popup is started.
        super.finish();

    }

    @Override
    public void onActivityResult(int requestCodeA, int resultCode, Intent data) {
        // For 2049, 4097 sends a gift, 4050 resets tickCount, 4100 ends only a free call, 4098
        // ends the call and any other code is ignored. 2048 ends the call on every result code,
        // and other request codes are ignored.
        super.onActivityResult(requestCodeA, resultCode, data);
        // 2049: gift and leave dialogs; 2048: recharge dialogs, which always end the call
        if (requestCodeA == 2049) {
            if (resultCode == 4097) {
                final GiftInfo giftInfo = (GiftInfo) data.getSerializableExtra("gift");
                if (giftInfo != null) {
                    RequestParams params = new RequestParams();
                    params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
                    // peerId is the int parsed in initRtm; the server records a gift from the
                    // current device user to that peer.
                    params.addParam("to_user", peerId);
                    params.addParam("gift_id", giftInfo.getGift_id());
                    params.addParam("source", "2");//视频聊天赠送
                    RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_SEND_GIFT), params, new BaseResponseCallback() {
                        @Override
                        public void success(String data) {
                            // Without an RTM client the server-side gift stands, but no row is
                            // shown and no notice is sent.
                            if (rtmClient == null) {
                                return;
                            }
                            GiftSendStatus giftSendStatus = ApiResponseParser.getSendGiftRecordVos(data);
                            // Status 1 means the gift was accepted. The row is shown locally as
                            // self, the notice gives the peer the URL for its own row, and the
                            // user refresh reloads the balance.
                            if (giftSendStatus != null && giftSendStatus.getStatus() == 1) {
                                ChatMessage2 messageObject = new ChatMessage2();
                                messageObject.setMessageType(ChatMessage2.MessageType.gift);
                                messageObject.setSecondType(ChatMessage2.MessageSecondType.sending);
                                messageObject.setMessageSource(ChatMessage2.MessageSource.videochat);
                                messageObject.sourceUserId = DeviceRegistrar.getInstance().getUserId();
                                messageObject.targetUserId = String.valueOf(peerId);
                                messageObject.messageResouce = giftInfo.getUrl();
                                messageObject.extra = giftInfo.getName();
                                messageObject.messageId = giftSendStatus.getSend_gift_id();
                                String jsonString = messageObject.toString();
                                RtmMessage rtmMessage = rtmClient.createMessage();
                                rtmMessage.setText(jsonString);
                                showGiftItem(giftInfo.getUrl(), true);
                                sendRtmMessage(rtmMessage);
                                UserManager.getInstance().refreshUser();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("_pk_tip", "Bad network, try again later");
                                PopupActivity.startWithArgs(VideoChatActivity.this, PopupActivity.PopType.Tip, bundle);
                            }
                        }

                        @Override
                        public void onError(int code, String errorMsg) {
                            super.onError(code, errorMsg);
                            Bundle bundle = new Bundle();
                            bundle.putString("_pk_tip", errorMsg);
                            PopupActivity.startWithArgs(VideoChatActivity.this, PopupActivity.PopType.Tip, bundle);
                        }

                        @Override
                        public void onFinshed() {
                        }
                    });
                }
                return;
            }
            if (resultCode == 4050) {
                // Result 4050 only resets the tick counter and keeps the call open.
                tickCount = 0;
                return;
            }
            if (resultCode == 4100) {
                // Result 4100 ends the call only when it is free; paid calls continue.
                if (!isFreeCall) {
                    return;
                }
            } else {
                if (resultCode != 4098) {
                    return;
                }
                // The invitation is cancelled or refused only while the call is still active;
                // finish follows either way.
                if (callActive) {
                    cancelInvitation2();
                }
            }
        } else if (requestCodeA != 2048) {
            return;
        }
        finish();
    }

    @Override
    public void onFacePositionChanged(int width, int height, IRtcEngineEventHandler.AgoraFacePositionInfo[] agoraFacePositionInfoArr) {
        remoteFaceCount = agoraFacePositionInfoArr.length;
        // A face seen while tickCount is below 10 resets it; for example, 7 becomes 0 and 12 stays
        // 12.
        if (remoteFaceCount > 0 && tickCount < 10) {
            tickCount = 0;
        }
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats rtcStats) {
    }

    @Override
    public void onLocalVideoStateChanged(int state, int error) {
    }

    @Override
    public void onUserJoined(final int uid, int elapsed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first remote surface is added. If videoPlayer already fills index 0,
                // the child count is not 0 and no surface is added.
                if (remotePreviewLayout.getChildCount() == 0) {
                    SurfaceView surface = createVideoView(uid, false);
                    remotePreviewLayout.addView(surface);
                }
            }
        });
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        // The order matters: the call is marked inactive so ticks stop counting, the invitation is
        // closed, a status 4 heartbeat is sent and the screen closes.
        callActive = false;
        cancelInvitation2();
        sendHeartbeat(0, 4, 0);
        finish();
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        super.onConnectionStateChanged(state, reason);
        // Only reason 3 ends the call here; other changes are handled by the base class alone.
        if (reason == 3) {
            callActive = false;
            finish();
        }
    }

    public final void initAnimations() {
        // One pulse animator and one in and one out animation are shared by all gift rows.
        giftAnimator = new GiftAnimator();
        giftInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.gift_in);
        giftOutAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.gift_out);
    }

    /**
     * Keeps at most one count pulse running. Starting a new pulse removes the listeners of the
     * previous one and cancels and ends it first.
     */
    public class GiftAnimator {

        public Animator currentAnimator;

        public void pulse(View view) {
            if (currentAnimator != null) {
                currentAnimator.removeAllListeners();
                currentAnimator.cancel();
                currentAnimator.end();
            }

            // Scales from 1.3 back to 1 on both axes over 200 ms.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.3f, 1);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.3f, 1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.setDuration(200);
            currentAnimator = animatorSet;
            animatorSet.start();
        }
    }

    // ticks once per second until the match overlay is shown
    public static final class ChatHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep the activity alive on their own.
         */
        public WeakReference<VideoChatActivity> activityRef;

        public ChatHandler(VideoChatActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final VideoChatActivity activity = activityRef.get();
            if (msg.what == 100) {
                // warnSeconds is fixed at 100, so the warning text shows the same number on every
                // tick.
                activity.countdownView.setText(String.format(Locale.getDefault(), activity.getResources().getString(R.string._the_video_call_will_end_in__ds__then_the_system_will_match_the_next_one_automatically_), activity.warnSeconds));
                activity.tickCount += 1;
                // tickCount rises on every message; elapsedSeconds rises only while the call is
                // active or the video call is starting.
                if (activity.callActive || activity.callStarting) {
                    activity.elapsedSeconds += 1;
                }
                // Refreshes the user every fifth elapsed second; if elapsedSeconds stops on a
                // multiple of 5, it refreshes on every tick.
                if (activity.elapsedSeconds % 5 == 0) {
                    UserManager.getInstance().refreshUser();
                }
                // The equality fires on one tick only. It needs the role 3 start, a paid call and
                // the latch still open, and it closes the latch at once.
                if ((activity.startTick + 30) == activity.elapsedSeconds && activity.callStarting && !activity.isFreeCall && !activity.callEnded) {
                    activity.callEnded = true;
                    // Posted through timeView, so the check runs after the current message has
                    // finished.
                    activity.timeView.post(new Runnable() {
                        @Override
                        public void run() {
                            PreloadManager.getInstance(activity).cancelAll();
                            if (!activity.isFreeCall) {


                                UserManager.getInstance().fetchUser(new ResultCallback2<User>() {
                                    @Override
                                    public void onSuccess(final User user) {
                                        // A non-VIP user gets RechargeVIP under 2048, and any
                                        // result ends the call.
                                        if (user.getIs_vip() != 1) {
                                            Bundle args = new Bundle();
                                            args.putString("start_act_data_two", "Only VIP users can make More Video Call");
                                            PopupActivity.startForResultWithArgs(activity, PopupActivity.PopType.RechargeVIP, args, 2048);
                                        } else {
                                            ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
                                                @Override
                                                public void onSuccess(AppConfig config) {
                                                    // A VIP user is stopped when the balance is below
                                                    // the start fee or below 10; for example, 8 diamonds
                                                    // with a fee of 5 fails on 10. The peer id is passed
                                                    // when known, otherwise a message.
                                                    if (user.getDiamond() < config.getStart_call_fee() || user.getDiamond() < 10) {
                                                        Bundle args = new Bundle();
                                                        if (activity.peerUser != null && activity.peerUser.getUser_info() != null && activity.peerUser.getUser_info().getUser_id() != null && activity.peerUser.getUser_info().getUser_id().length() > 0) {
                                                            args.putString("start_act_data", activity.peerUser.getUser_info().getUser_id());
                                                        } else {
                                                            args.putString("start_act_data_one", "Only sufficient balance \n can make video call");
                                                        }
                                                        PopupActivity.startForResultWithArgs(activity, PopupActivity.PopType.RechargeDimond, args, 2048);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(ApiError error) {
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onFailure(ApiError error) {

                                    }
                                });

                            }
                        }
                    });
                }


                if (!activity.isFreeCall) {
                    // Clamped at 0. For example, maxSeconds 300 with 250 elapsed leaves 50, which
                    // shows the bar; 320 elapsed gives 0.
                    int remainedSeconds = activity.maxSeconds - activity.elapsedSeconds;
                    if (remainedSeconds < 0) {
                        remainedSeconds = 0;
                    }
                    if (activity.maxSeconds > 0 && remainedSeconds < 60) {
                        activity.payLayout.setVisibility(View.VISIBLE);
                        SpannableString spannableString = new SpannableString(
                                String.format(Locale.US, activity.getResources().getString(R.string._video_time_remaining__02ds_), remainedSeconds));
                        // The red span runs from the end of the resource prefix to the length of
                        // the English text. With 7 seconds left, "Video time remaining 07" is 23
                        // characters long, so the span ends at 23.
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED),
                                activity.getResources().getString(R.string._video_time_remaining_).length(),
                                String.format(Locale.US, "Video time remaining %02d", remainedSeconds).length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        activity.payTimeView.setText(spannableString);
                    }
                    // Minutes and seconds of the call; 125 seconds gives 02:05.
                    activity.timeView.setText(String.format(Locale.getDefault(), "%02d:%02d", activity.elapsedSeconds / 60, activity.elapsedSeconds % 60));
                    // Counts down from 12; for example, 5 elapsed shows 7. From 12 seconds on, the
                    // label is hidden.
                    int nextMatchSeconds = 12 - activity.elapsedSeconds;
                    if (nextMatchSeconds > 0) {
                        activity.matchNextView.setText(String.format(Locale.getDefault(), activity.getResources().getString(R.string._match_next_in__02ds_), nextMatchSeconds));
                        activity.isLocalCaller();
                    } else {
                        activity.matchNextView.setVisibility(View.GONE);
                    }

                    UserManager.getInstance().fetchUser(new ResultCallback2<User>() {
                        @Override
                        public void onSuccess(User user) {
                            int mselit = user.getVideo_price();                   //当前用户设置的语音价格 为分钟
                            int currentUserSelfChatShare = user.getShare_ratio();  //当前用户设置的付费视频通话分成
                            // Profit is seconds × video_price × share_ratio / 6000, truncated. For
                            // example, 120 s at price 60 and ratio 50 gives 120 × 60 × 50 / 6000 =
                            // 60.
                            double torep = activity.elapsedSeconds * mselit * currentUserSelfChatShare / 6000.0;         // 固定为秒 * 分成 / 6000.0
                            activity.profitView.setText(String.format(Locale.getDefault(), "%d", (int) torep));

                        }


                        @Override
                        public void onFailure(ApiError error) {
                        }
                    });
                }

                // Rescheduling stops once the match overlay is shown, which ends the tick loop.
                if (activity.blurLayout.getVisibility() != View.VISIBLE) {
                    sendEmptyMessageDelayed(100, 1000);
                }
            }
        }
    }

    public PreloadManager urlBuilder;

    public LottieAnimationView connectingAnim;

    public GiftAnimator giftAnimator;

    public TranslateAnimation giftInAnim;
    public TranslateAnimation giftOutAnim;

    public VideoView videoPlayer;

    @Override
    public void onTokenWillExpire(String token) {
        // The token is fetched as in initRtm and passed to renewToken only while the application's
        // engine exists; request errors go to the default onError.
        requestRtcToken(getCallConfig().getSessionId(), channelName, new BaseResponseCallback() {
            @Override
            public void success(String data) {
                if (VideoApplication.getInstance().getRtcEngine() != null) {
                    VideoApplication.getInstance().getRtcEngine().renewToken(data);
                }
            }


        });
    }

    public final void startCallOrCheckBalance() {
        // Without a cached video URL, the same VIP and balance checks as the 30-second gate run,
        // and the prompts return under 2048.
        if (UserCache.getInstance().getVideoUrl() == null || UserCache.getInstance().getVideoUrl().length() <= 0) {
            UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                @Override
                public void onSuccess(User data) {
                    if (data.getIs_vip() != 1) {
                        Bundle args = new Bundle();
                        args.putString("start_act_data_two", "Only VIP users can make More Video Call");
                        PopupActivity.startForResultWithArgs(VideoChatActivity.this, PopupActivity.PopType.RechargeVIP, args, 2048);
                    } else {
                        ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
                            @Override
                            public void onSuccess(AppConfig config) {
                                if (data.getDiamond() < config.getStart_call_fee() || data.getDiamond() < 10) {
                                    Bundle args = new Bundle();
                                    if (peerUser != null && peerUser.getUser_info() != null && peerUser.getUser_info().getUser_id() != null && peerUser.getUser_info().getUser_id().length() > 0) {
                                        args.putString("start_act_data", peerUser.getUser_info().getUser_id());
                                    } else {
                                        args.putString("start_act_data_one", "Only sufficient balance \n can make video call");
                                    }
                                    PopupActivity.startForResultWithArgs(VideoChatActivity.this, PopupActivity.PopType.RechargeDimond, args, 2048);
                                }
                            }

                            @Override
                            public void onFailure(ApiError error) {

                            }
                        });
                    }
                }


                @Override
                public void onFailure(ApiError error) {
                }
            });

        } else {
            // Records the peer as watched before playback starts.
            if (peerUser != null)
                UserCache.getInstance().addWatchedVideo(peerUser.getUser_info().getUser_id());

            connectingAnim.setVisibility(View.VISIBLE);

            // The reused player is released and detached first; adding a view that still has a
            // parent would throw.
            videoPlayer.release();
            VideoUtils.removeViewFromParent(videoPlayer);
            String url = UserCache.getInstance().getVideoUrl();
            // PreloadManager maps the cached URL to the play URL for this peer.
            url = urlBuilder.getPlayUrl(url, peerId + "");

            videoPlayer.setUrl(url);

            // Index 0 keeps the player beneath any other children of the remote area.
            remotePreviewLayout.addView(videoPlayer, 0);
            videoPlayer.start();
            // Moves the cache on to its next default video for later calls.
            UserCache.getInstance().loadNextVideoDefault();

        }
    }

    /**
     * Set only by updateUserInfo; it stays null until a UserInfoEvent is handled.
     */
    public User localUser = null;

    public int role;
    /**
     * Parsed in initRtm and used for profile lookups, RTM sends, gift requests and invitation ids.
     */
    public int peerId;

    public String callId = "";
    public String channelName;

    /**
     * null until the profile request succeeds.
     */
    public RecordInfo peerUser;

    public CommentInputView commentInput;
    public LogView chatLog;

    public final void startCountdown(int waitingTime, String peerNo) {
        // With no wait, the next call is started at once and this screen closes.
        if (waitingTime < 1) {
            CallLauncher launcher = new CallLauncher();
            launcher.setHost(VideoChatActivity.this);
            launcher.startActivityWithData(peerNo, true);
            finish();
            return;
        }
        countdownRemaining = waitingTime;
        final int startValue = waitingTime;
        final int[] accumulator = {0};
        // nextInt(waitingTime) + waitingTime falls in [waitingTime, 2 * waitingTime - 1]; for
        // example, 10 gives 10 to 19. waitingTime is at least 1 here, which nextInt needs.
        int fakeQueueStart = new Random().nextInt(waitingTime) + waitingTime;
        queueRankView.setText(String.format(Locale.getDefault(), getResources().getString(R.string.__dth_), fakeQueueStart));

        final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

        // Runs for waitingTime seconds with one tick per second; both callbacks are posted to the
        // main thread.
        CountDownTimer timer = createCountdownTimer(countdownRemaining * 1000, 1000, new Runnable() {
            @Override
            public void run() {
                // The top-up bar appears on the third tick, while the counter still reads 2.
                if (accumulator[0] == 2) {
                    showTopupBar();
                }
                accumulator[0] += 1;
                countdownRemaining -= 1;
                timeCountView.setText(DateUtil.formatTime(accumulator[0] * 1000, "mm:ss"));
                // The ratio of ticks to the starting wait is curved by AccelerateInterpolator,
                // whose default factor squares it. For example, start 15 with a wait of 10: after
                // 5 ticks 0.5 becomes 0.25, and 15 × 0.75 gives 11.
                double ratio = (double) accumulator[0] * 1.0 / startValue;
                float interpolation = accelerateInterpolator.getInterpolation((float) ratio);
                int fakeQueue = (int) (fakeQueueStart * (1 - interpolation));
                // The displayed rank never falls below 2.
                if (fakeQueue < 2) {
                    fakeQueue = 2;
                }
                queueRankView.setText(String.format(Locale.getDefault(), getResources().getString(R.string.__dth_), fakeQueue));
            }
        }, new Runnable() {
            @Override
            public void run() {
                CallLauncher launcher = new CallLauncher();
                launcher.setHost(VideoChatActivity.this);
                launcher.startActivityWithData(peerNo, true);
                finish();
            }
        });
        // Registered so that finish cancels it.
        countdownTimers.add(timer);
    }

    public ArrayList<CountDownTimer> countdownTimers = new ArrayList<>();

    /**
     * Both callbacks are posted through a main-looper Handler, so they run on the UI thread. The
     * returned timer is already started.
     */
    public final CountDownTimer createCountdownTimer(long total, long gap, final Runnable callback,
                                                     final Runnable finishCallback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        CountDownTimer timer = new CountDownTimer(total, gap) {
            @Override
            public void onTick(long unixTime) {
                if (callback != null) {
                    mainHandler.post(callback);
                }
            }

            @Override
            public void onFinish() {
                if (finishCallback != null) {
                    mainHandler.post(finishCallback);
                }
            }
        };

        return timer.start();
    }

    public void showTopupBar() {
        // The delayed transition animates the margin and visibility change of the top-up bar.
        TransitionManager.beginDelayedTransition(blurLayout);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) topupLayout.getLayoutParams();
        lp.bottomMargin = ImageSizeHelper.dpToPx(50);
        topupLayout.setLayoutParams(lp);
        topupLayout.setVisibility(View.VISIBLE);
    }

    public int countdownRemaining = 0;


    public final void cancelInvitation2() {
        // The local caller cancels its own invitation. Any other role refuses the peer's remote
        // invitation. Nothing happens while callManager is null.
        if (isLocalCaller()) {
            if (callManager != null) {
                LocalInvocationImpl localInvitationImpl = new LocalInvocationImpl();
                localInvitationImpl.setChannelId(channelName);
                localInvitationImpl.setCallId(callId);
                localInvitationImpl.setCalleeId(peerId + "");
                callManager.cancelLocalInvitation(localInvitationImpl, null);
            }
        } else {
            if (callManager != null) {
                RemoteInvocationImpl remoteInvitationImpl = new RemoteInvocationImpl();
                remoteInvitationImpl.setChannelId(channelName);
                remoteInvitationImpl.setCallerId(peerId + "");
                remoteInvitationImpl.setCallId(callId);
                callManager.refuseRemoteInvitation(remoteInvitationImpl, null);
            }
        }

    }

    /**
     * The number shown in the countdown warning text; it is not changed in this class.
     */
    public int warnSeconds = 100;

    @Override
    public void onResume() {
        super.onResume();
        if (commentInput != null) {
            // Resuming turns off the input's not-view mode, which onPause turns on, and asks it to
            // hide the navigation bar.
            commentInput.setNotView(false);
            commentInput.setHideNav(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Gaining focus applies the immersive flags again.
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The global heartbeat is paused for the call; finish resumes it.
        HeartbeatManager.getInstance().pause();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (commentInput != null) {
            commentInput.setNotView(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onUserInfoEvent receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only this activity's RTM listener is removed; the shared client stays with the
        // application.
        rtcManager.unregisterListener(rtmListener);
        // Pending ticks are dropped before the handler reference is cleared.
        chatHandler.removeMessages(100);
        chatHandler = null;
        // Stops the gift cleanup task.
        giftTimer.cancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent eventObject) {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                updateUserInfo(user);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    @Override
    public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) {
        // A cancel from the remote side ends this call screen.
        finish();
    }

    @Override
    public void onRemoteInvitationReceived(RemoteInvitation remoteInvitation) {
        Log.i(TAG, "Ignore remote invitation from " + remoteInvitation.getCallerId() + " while in calling");
        // Any other invitation that arrives during the call is rejected.
        rejectInvitation(remoteInvitation);
    }
}
