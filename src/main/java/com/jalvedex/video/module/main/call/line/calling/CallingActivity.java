/*
 * Runs the ringing screen for a one-to-one video call, either as the caller (role 0) or as the
 * callee (role 1, the default when the intent carries no role). initView builds the views and
 * starts the ringtone and vibration. initData loads recent calls, recommended users and the app
 * config, and then loadPeerInfo fetches the peer's profile, records a history entry and fills the
 * header. For an outgoing call, loadPeerInfo also sends the invitation through startInvite. The
 * localInviting and remoteInviting flags track the pending invitation; the base-class invitation
 * callbacks clear them and close the screen. A CountdownEvent stream, received only between
 * onResume and onPause, drives the waiting dots, the caller's countdown and the callee's automatic
 * hang-up.
 */
package com.jalvedex.video.module.main.call.line.calling;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvedex.video.R;
import com.jalvedex.video.model.User;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.web.CallRecyclerView;
import com.jalvedex.video.wallet.SmoothScrollLinearLayoutManager;
import com.jalvedex.video.widget.GiftCountView;
import app.ui.adapter.CountdownEvent;
import chat.history.HistoryDao;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.AppConfig;
import app.data.model.MatchNotice;
import app.data.model.NearbyResult;
import app.data.model.OpHistory;
import app.data.model.RecordInfo;
import app.data.model.WalletBalance;
import app.attribution.EventReporter;
import app.call.base.ActivityStack;
import app.call.base.BaseCallActivity;
import app.session2.HeartbeatManager;
import app.session2.UserCache;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.config.ConfigManager;
import app.image.ImageSizeHelper;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.call.adapter.RecentCallAdapter;
import app.call.adapter.RecommendUserAdapter;
import app.call.launcher.CallLauncher;
import app.util2.DateUtil;
import app.util2.ToastUtil;
import app.preload.PreloadManager;
import app.preload.PreloadManagerLogged;
import com.bumptech.glide.Glide;
import com.lib.hiyourtm.call.LocalInvitation;
import com.lib.hiyourtm.call.RemoteInvitation;
import com.lib.hiyourtm.call.ResultCallback;
import com.lib.hiyourtm.client.ErrorInfo;
import app.net.RequestUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallingActivity extends BaseCallActivity implements View.OnClickListener {

    public static final String TAG = CallingActivity.class.getSimpleName();

    /**
     * Length in ms of one ripple cycle; AnimLayers also divides it into thirds, so the three
     * layers start at 0, 1000 and 2000 ms.
     */
    private static final int ANIM_DURATION = 3000;
    /**
     * Used as a dp bottom margin by showCallingControls, where 0 puts the close panel back at the
     * bottom edge that toggleCloseTip raised by 40 dp.
     */
    private static final int SPACE_DURATION = 0;
    /**
     * Duration in ms of the gift-count scale pulse played by GiftScaleAnimator.
     */
    private static final int PULSE_DURATION = 200;
    /**
     * View tag that marks a gift row; showGift looks up a row by this tag, so a repeated like
     * raises that row's count instead of adding a new row.
     */
    private static final String TAG_GIFT = "banana";
    public ImageView backgroundImage;
    public CircleImageView posterImage;
    public ImageView vipIcon;
    public TextView nameText;
    public ImageView closeButton;
    public RecyclerView recommendList;
    public RecommendUserAdapter recommendAdapter;
    public CallRecyclerView callList;
    public RecentCallAdapter callAdapter;
    public TextView counterText;
    public ImageView nextButton;
    public RelativeLayout likeLayout;
    public ViewGroup rootView;
    public LinearLayout closeVideoLayout;
    public TextView closeTipText;
    public TextView closeVideoText;
    public TextView closeCancelText;
    public LinearLayout giftGroup;
    /**
     * 0 means outgoing and 1 means incoming; any other value matches neither isOutgoingCall nor
     * isIncomingCall, so startRingtone plays nothing and the role-specific view setup is skipped.
     * answerCall can switch this from 1 to 0.
     */
    public int callRole;
    public TextView roleText;
    public TextView roleStateText;

    public LottieAnimationView connectingAnim;
    public LottieAnimationView answerButton;
    /**
     * Peer user id as a string; loadPeerInfo parses it with Integer.parseInt for the history
     * entry, so a non-numeric id throws inside the profile callback. The next button replaces it
     * with the first id the server returns.
     */
    public String peerId;
    /**
     * Read from the "from" intent extra; answerCall uses it to pick the core service's pending
     * remote invitation instead of the one held by the base invitation state.
     */
    public boolean fromRemote;

    /**
     * Position the recent-call list last scrolled to; scheduleAutoScroll advances it and wraps it
     * back to 0.
     */
    public int scrollIndex = 0;
    /**
     * Backs the recommendation grid adapter, and the item click listener reads users from it by
     * position. Each fetch appends to it, while recommendUsersCopy is cleared and refilled with
     * only the latest response.
     */
    public ArrayList<NearbyResult.NearbyUser> recommendUsers = new ArrayList<>();
    public ArrayList<NearbyResult.NearbyUser> recommendUsersCopy = new ArrayList<>();
    /**
     * Backs RecentCallAdapter; fetchRecentCalls appends to it and scheduleAutoScroll reads its
     * size.
     */
    public ArrayList<MatchNotice> recentCalls = new ArrayList<>();
    public Vibrator vibrator;
    /**
     * Null whenever no ringtone is playing; stopRingtone stops it, releases it and clears it so a
     * later stop call does nothing.
     */
    public MediaPlayer ringtonePlayer;
    /**
     * Ripple around the avatar (mainAnim) and around the like button (likeAnim); onStart starts
     * them and onStop hides them.
     */
    public AnimLayers mainAnim;
    public AnimLayers likeAnim;
    public TranslateAnimation outAnim;
    /**
     * Counts CountdownEvents while the call is incoming; it resets to 0 when the sixth tick hangs
     * the call up.
     */
    public int idleTicks = 0;
    /**
     * Null until getProfile succeeds; answerCall refuses to answer while it is null, and the
     * close-cancel popup falls back to fixed text.
     */
    public RecordInfo peerInfo;
    /**
     * Counts CountdownEvents whose config fetch succeeded and is compared with the configured
     * wait. The next button resets it to 0 when it switches to a new peer.
     */
    public int waitSeconds = 0;
    public TranslateAnimation inAnim;
    public GiftScaleAnimator giftScaleAnim;
    /**
     * Set to true when the like button opens the recharge popup; onActivityResult reads it to skip
     * reopening the close tip for that popup, then clears it.
     */
    public boolean rechargePending = false;
    /**
     * Set to true when sending the outgoing invitation fails with error code 420.
     */
    public boolean vipRequired;
    public String channelName;
    /**
     * True from the moment the incoming caller's profile loads until the remote invitation is
     * cancelled or accepted; handleCallHangup only rejects while it is set.
     */
    public boolean remoteInviting;
    /**
     * True from startInvite until the invitation is accepted, refused or handed to the video path.
     * While either flag is set, openCallActivityIfIdle does nothing.
     */
    public boolean localInviting;

    @Override
    public int getLayoutId() {
        return R.layout.activity_line_calling;
    }

    @Override
    public void preCreate() {
        super.preCreate();
        // Keeps the display on while the call rings; the flag and the mask are the same value, so
        // only FLAG_KEEP_SCREEN_ON is changed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void initView() {
        super.initView();
        // initViews must run first, because startRingtone reads callRole and that field is set
        // from the intent inside initViews.
        initViews();
        startRingtone();
    }

    @Override
    public int getImmersiveFlags() {
        return 4610;
    }

    @Override
    public void acceptInvitation(RemoteInvitation invitation) {
        // Adds nothing to the base class; the answer path reaches it through answerCall.
        super.acceptInvitation(invitation);
    }

    @Override
    public void initData() {
        // Both list requests run in parallel with the config fetch. The peer's profile and, for a
        // caller, the invitation wait for the config; if the config fetch fails, neither happens
        // and the screen keeps ringing.
        fetchRecentCalls();
        fetchRecommendUsers();
        ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
            @Override
            public void onSuccess(AppConfig appConfig) {

                // The flag passed on is true only for payment_model 1 or 4; for example, 2 gives
                // false.
                loadPeerInfo(appConfig.getPayment_model() == 1 || appConfig.getPayment_model() == 4);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    @Override
    public void showTip(String tips) {

    }

    @Override
    public void onLocalInvitationVideo(LocalInvitation localInvitation) {
        // Hands the outgoing invitation to the base video handling only after the pay video at the
        // cached URL has been preloaded or has failed to preload, plus a 3 s delay. If no URL is
        // cached, it first fetches one; if that fetch errors, it only logs an event and the screen
        // stays. Each path ends by clearing localInviting, stopping the ringtone and finishing.
        Log.e("mshh", "onLocalInvitationVideo");

        EventReporter.getInstance().logEvent("strategy_local_Invitation", null, null);
        if (UserCache.getInstance().getPayVideoUrl() != null) {
            Log.e("mshh", "onLocalInvitationVideo has video");
            // Preload success and preload failure lead to the same hand-off; they differ only in
            // the event they log.
            PreloadManagerLogged.getInstance(CallingActivity.this).addPreloadTask(UserCache.getInstance().getPayVideoUrl(), 0, new io.agora.rtm.ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    try {
                        Log.e("mshh", "onLocalInvitationVideo addPreloadTask suc");
                        EventReporter.getInstance().logEvent("strategy_has_video_cache", null, null);
                        // The 3 s delay runs on the application's handler, so the isFinishing
                        // check stops a screen that closed in the meantime from starting the base
                        // video handling.
                        VideoApplication.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (CallingActivity.this != null && !CallingActivity.this.isFinishing()) {
                                    CallingActivity.super.onLocalInvitationVideo(localInvitation);
                                    localInviting = false;
                                    stopRingtone();

                                    finish();
                                }
                            }
                        }, 3000);
                    } catch (Exception e) {
                        // An exception while scheduling the hand-off is only logged as an event
                        // with its message, so the hand-off does not happen.
                        Log.e("mshh", "onLocalInvitationVideo addPreloadTask suc exception");
                        EventReporter.getInstance().logEvent("strategy_has_video_cache_exception", e.getMessage(), null);
                    }
                }

                @Override
                public void onFailure(io.agora.rtm.ErrorInfo errorInfo) {
                    try {
                        Log.e("mshh", "onLocalInvitationVideo addPreloadTask fail");
                        EventReporter.getInstance().logEvent("strategy_no_video_cache", null, null);
                        VideoApplication.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (CallingActivity.this != null && !CallingActivity.this.isFinishing()) {
                                    CallingActivity.super.onLocalInvitationVideo(localInvitation);
                                    localInviting = false;
                                    stopRingtone();
                                    finish();
                                }
                            }
                        }, 3000);
                    } catch (Exception e) {
                        Log.e("mshh", "onLocalInvitationVideo addPreloadTask fail exception");
                        EventReporter.getInstance().logEvent("strategy_no_video_cache_exception", e.getMessage(), null);
                    }
                }
            });

        } else {
            Log.e("mshh", "onLocalInvitationVideo no video");
            UserCache.getInstance().fetchPayVideo(false, new BaseResponseCallback() {
                @Override
                public void onError(int status, String error) {
                    Log.e("mshh", "onLocalInvitationVideo requestVideo2 error");
                    super.onError(status, error);
                    EventReporter.getInstance().logEvent("strategy_no_video", null, null);

                }

                @Override
                public void success(String response) {
                    Log.e("mshh", "onLocalInvitationVideo requestVideo2 suc");
                    // The preload starts only if the fetch stored a URL and the screen is still
                    // open.
                    if (CallingActivity.this != null && UserCache.getInstance().getPayVideoUrl() != null && !isFinishing()) {
                        PreloadManagerLogged.getInstance(CallingActivity.this).addPreloadTask(UserCache.getInstance().getPayVideoUrl(), 0, new io.agora.rtm.ResultCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                try {
                                    Log.e("mshh", "onLocalInvitationVideo addPreloadTask suc");
                                    EventReporter.getInstance().logEvent("strategy_has_video_cache", null, null);
                                    VideoApplication.getInstance().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            CallingActivity.super.onLocalInvitationVideo(localInvitation);
                                            localInviting = false;
                                            stopRingtone();

                                            finish();
                                        }
                                    }, 3000);

                                } catch (Exception e) {
                                    Log.e("mshh", "onLocalInvitationVideo addPreloadTask suc exception");
                                    EventReporter.getInstance().logEvent("strategy_has_video_cache_exception", e.getMessage(), null);
                                }
                            }

                            @Override
                            public void onFailure(io.agora.rtm.ErrorInfo errorInfo) {
                                try {
                                    Log.e("mshh", "onLocalInvitationVideo addPreloadTask fail");
                                    EventReporter.getInstance().logEvent("strategy_no_video_cache", null, null);
                                    VideoApplication.getInstance().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            CallingActivity.super.onLocalInvitationVideo(localInvitation);
                                            localInviting = false;
                                            stopRingtone();

                                            finish();
                                        }
                                    }, 3000);

                                } catch (Exception e) {
                                    Log.e("mshh", "onLocalInvitationVideo addPreloadTask fail exception");
                                    EventReporter.getInstance().logEvent("strategy_no_video_cache_exception", e.getMessage(), null);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats rtcStats) {

    }

    //face detect
    @Override
    public void onFacePositionChanged(int cameraId, int uid, IRtcEngineEventHandler.AgoraFacePositionInfo[] faces) {

    }

    @Override
    public void onLocalInvitationAccepted(LocalInvitation localInvitation, String content) {
        // Lets the base class act on the acceptance first, then clears the pending flag and closes
        // the ringing screen; finish also silences the ringtone.
        super.onLocalInvitationAccepted(localInvitation, content);
        localInviting = false;
        stopRingtone();
        finish();
    }

    @Override
    public void onLocalInvitationCanceled(LocalInvitation localInvitation) {
        // Only the base handling runs here, so the screen stays open after a cancellation.
        super.onLocalInvitationCanceled(localInvitation);

    }

    @Override
    public void onLocalInvitationRefused(LocalInvitation localInvitation, String content) {
        // The base class is not called here. The heartbeat is resumed before the screen closes.
        localInviting = false;
        HeartbeatManager.getInstance().resume();
        finish();
    }

    @Override
    public void onRemoteInvitationReceived(RemoteInvitation remoteInvitation) {
        // A second caller who rings while this screen is open is turned away at once.
        rejectInvitation(remoteInvitation);
        Log.i(TAG, "Ignore remote invitation from " + remoteInvitation.getCallerId() + " while in calling");
    }

    @Override
    public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) {
        // When the caller withdraws, the heartbeat resumes and the screen closes; finish stops the
        // ringtone.
        remoteInviting = false;
        HeartbeatManager.getInstance().resume();
        finish();
    }

    @Override
    public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation) {
        // The base class handles the accepted call first; only then is the flag cleared and the
        // screen closed.
        super.onRemoteInvitationAccepted(remoteInvitation);
        remoteInviting = false;
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so CountdownEvents are counted only while the
        // screen is in the foreground. EventBus throws if the same subscriber is registered twice,
        // which this pairing avoids.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // AnimLayers.startLayers acts only while its started flag is false, so it starts each
        // ripple at most once.
        mainAnim.startLayers();
        likeAnim.startLayers();

    }

    @Override
    public void onStop() {
        super.onStop();
        mainAnim.stopLayers();
        likeAnim.stopLayers();
    }

    @Override
    public void finish() {
        // Every exit through finish, including the callbacks and the hang-up buttons, stops the
        // ringtone and vibration before the activity goes.
        stopRingtone();
        super.finish();

    }

    /**
     * MediaPlayer.create returns a prepared player; looping keeps it playing until stopRingtone
     * stops it. The caller owns the returned player and must release it.
     */
    public final MediaPlayer createLoopingPlayer(int resId) {
        MediaPlayer player = MediaPlayer.create(this, resId);
        player.setLooping(true);
        player.start();
        return player;
    }

    /**
     * Starts playing immediately, because createLoopingPlayer calls start before returning.
     */
    public final MediaPlayer createIncomingRingtone() {
        return createLoopingPlayer(R.raw.aigei);
    }

    public final MediaPlayer createOutgoingRingtone() {
        return createLoopingPlayer(R.raw.aigei);
    }

    @Override
    public void openCallActivityIfIdle(String peerId, String channelName, int callRole, boolean fromRemote) {
        // While an incoming or outgoing invitation is pending, requests to open another call
        // screen are dropped.
        if (remoteInviting || localInviting) {
            return;
        }
        super.openCallActivityIfIdle(peerId, channelName, callRole, fromRemote);
    }

    /**
     * Example: callRole 1 picks the incoming player and callRole 0 the outgoing one, while
     * callRole 2 returns early with no sound and no vibration.
     */
    public final void startRingtone() {
        MediaPlayer player;
        if (isIncomingCall()) {
            player = createIncomingRingtone();
        } else if (isOutgoingCall()) {
            player = createOutgoingRingtone();
        } else {
            return;
        }
        ringtonePlayer = player;
        startVibration();
    }

    public final void startVibration() {
        vibrator = (Vibrator) VideoApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        // With repeat index 0, the pattern waits 300 ms, vibrates 300 ms and then repeats from the
        // start until cancel is called.
        long[] pattern = {300, 300};
        if (vibrator != null) {
            vibrator.vibrate(pattern, 0);
        }
    }

    public final void stopVibration() {
        // Clearing the field makes a second stop call do nothing; stopRingtone calls this first on
        // every path.
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    public void stopRingtone() {
        stopVibration();
        // The player is stopped, released and cleared only while it still reports that it is
        // playing.
        if (ringtonePlayer != null && ringtonePlayer.isPlaying()) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }

    /**
     * The casts need the gift_in and gift_out resources to be single translate animations. Both
     * instances are shared by every gift row, so their listeners are replaced on each use.
     */
    public final void initAnimations() {
        giftScaleAnim = new GiftScaleAnimator();
        inAnim = (TranslateAnimation) AnimationUtils.loadAnimation(
                this, R.anim.gift_in);
        outAnim = (TranslateAnimation) AnimationUtils.loadAnimation(
                this, R.anim.gift_out);
    }

    /**
     * Reads the role (default 1, incoming), the peer id and the "from" flag from the intent, binds
     * the views and shows role-specific controls. For an outgoing call, the next button and the
     * countdown are visible but the button stays disabled until onCountEvent enables it.
     */
    public final void initViews() {
        Intent intent = getIntent();
        callRole = intent.getIntExtra("key-calling-role", 1);
        giftGroup = findViewById(R.id.ll_gift_group);
        rootView = findViewById(R.id.root);

        closeVideoLayout = (LinearLayout) findViewById(R.id.ll_close_video);
        closeTipText = findViewById(R.id.tv_close_tip);
        closeVideoText = (TextView) findViewById(R.id.tv_close_video);
        closeCancelText = (TextView) findViewById(R.id.tv_close_cancel);
        closeVideoText.setOnClickListener(this);
        closeCancelText.setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.img_next_one);
        if (isOutgoingCall()) {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setEnabled(false);
            nextButton.setOnClickListener(this);
        } else {
            nextButton.setVisibility(View.GONE);
        }
        likeLayout = findViewById(R.id.like_layout);
        likeLayout.setOnClickListener(this);
        fromRemote = intent.getBooleanExtra("from", false);
        peerId = intent.getStringExtra("key-calling-peer");
        intent.getBooleanExtra("key-calling-is-match", false);
        counterText = (TextView) findViewById(R.id.text_counter);
        if (isOutgoingCall()) {
            counterText.setVisibility(View.VISIBLE);
        } else {
            counterText.setVisibility(View.GONE);
        }
        callList = findViewById(R.id.rc_call);
        callList.setLayoutManager(new SmoothScrollLinearLayoutManager(this));
        callAdapter = new RecentCallAdapter(recentCalls);
        // Tapping a recent-call row does nothing.
        callAdapter.setOnItemClickListener(new RecentCallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        callList.setAdapter(callAdapter);
        connectingAnim = findViewById(R.id.connecting);
        LinearLayout recommForPlatformUser = findViewById(R.id.ll_live_recommend);
        recommendList = (RecyclerView) findViewById(R.id.rc_view);
        // Recommended users appear in a three-column grid.
        recommendList.setLayoutManager(new GridLayoutManager(this, 3));
        recommendAdapter = new RecommendUserAdapter(recommendUsers);
        recommendAdapter.setOnItemClickListener(new RecommendUserAdapter.OnItemClickListener() {
            // Tapping a recommended user removes this screen from ActivityStack, launches a call
            // to that user, withdraws the current invitation and then closes this screen.
            @Override
            public void onItemClick(int position) {
                NearbyResult.NearbyUser recUser = recommendUsers.get(position);
                ActivityStack.removeActivity(CallingActivity.this);
                CallLauncher launcher = new CallLauncher();
                launcher.setHost(CallingActivity.this);
                launcher.startActivityWithData(recUser.getUser_id(), Boolean.FALSE);
                handleCallHangup();
                CallingActivity.this.finish();
            }
        });
        recommendList.setAdapter(recommendAdapter);
        nameText = findViewById(R.id.tv_name);
        vipIcon = findViewById(R.id.icon_vip);
        posterImage = findViewById(R.id.poster_image);
        backgroundImage = (ImageView) findViewById(R.id.img_bg);
        closeButton = (ImageView) findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);
        roleText = (TextView) findViewById(R.id.tv_role_call);
        roleStateText = (TextView) findViewById(R.id.tv_role_call_state);
        answerButton = (LottieAnimationView) findViewById(R.id.la_answer_call);
        if (isIncomingCall()) {
            getString(R.string.receiving_call);
            answerButton.setVisibility(View.VISIBLE);
            answerButton.setOnClickListener(this);
            likeLayout.setVisibility(View.GONE);

        } else if (isOutgoingCall()) {
            getString(R.string.calling_out);
            answerButton.setVisibility(View.GONE);
            likeLayout.setVisibility(View.VISIBLE);
        }

        // Each AnimLayers takes three stacked views that play the same staggered ripple.
        mainAnim = new AnimLayers(
                findViewById(R.id.anim_layer_1),
                findViewById(R.id.anim_layer_2),
                findViewById(R.id.anim_layer_3));
        likeAnim = new AnimLayers(
                findViewById(R.id.like_anim_layer_1),
                findViewById(R.id.like_anim_layer_2),
                findViewById(R.id.like_anim_layer_3));
        initAnimations();
    }

    public final boolean isIncomingCall() {
        return callRole == 1;
    }

    public final boolean isOutgoingCall() {
        return callRole == 0;
    }

    @Override
    public void widgetClick(View view) {
        // The close button only shows the confirm panel; the actual hang-up happens on its video
        // or cancel buttons.
        switch (view.getId()) {
            case R.id.img_close:
                toggleCloseTip();
                break;
            case R.id.img_next_one:
                // Asks the server for an online user in place of the current peer. The first id
                // returned becomes the new peerId and loadPeerInfo invites them; an empty or
                // unparseable list leaves the call unchanged.
                fetchOnlineAnchor(peerId, new BaseResponseCallback() {
                    @Override
                    public void onError(int status, String error) {
                        super.onError(status, error);
                    }

                    @Override
                    public void success(String response) {
                        ArrayList onlineAnchors = ApiResponseParser.getOnlineAnchor(response);
                        if (onlineAnchors != null && onlineAnchors.size() > 0) {
                            // Restarts the countdown so the new peer gets the full configured wait
                            // before the next button is enabled again.
                            waitSeconds = 0;
                            ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
                                @Override
                                public void onSuccess(AppConfig appConfig) {
                                    // The current invitation is withdrawn before peerId changes
                                    // and loadPeerInfo sends a new invitation to the new peer.
                                    handleCallHangup();
                                    peerId = (String) onlineAnchors.get(0);
                                    loadPeerInfo(appConfig.getPayment_model() == 1 || appConfig.getPayment_model() == 4);
                                }

                                @Override
                                public void onFailure(ApiError error) {
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.la_answer_call:
                // Answering waits for the config so answerCall receives the payment-model flag.
                ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
                    @Override
                    public void onSuccess(AppConfig appConfig) {

                        answerCall(appConfig.getPayment_model() == 1 || appConfig.getPayment_model() == 4);
                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });

                break;
            case R.id.tv_close_cancel:
                // Withdraws the pending invitation and hides the confirm panel. A caller is then
                // offered the recharge popup, filled with the calling-out text and the peer's
                // nickname, or fixed text if the profile never loaded.
                handleCallHangup();
                showCallingControls();
                if (isOutgoingCall()) {
                    nameText.post(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable is posted to the view queue, so the screen may have
                            // started closing by the time it runs; in that case no popup opens.
                            if (isFinishing()) {
                                return;
                            }
                            String tip = getString(R.string.calling_out);
                            Bundle data = new Bundle();
                            data.putString("start_act_data_two", peerInfo != null ?
                                    String.format(Locale.getDefault(), tip, peerInfo.getUser_info().getNickname())
                                    : "You are the best one");
                            // The result comes back through onActivityResult with request code
                            // 2048, which reopens the close tip because rechargePending is false
                            // on this path.
                            PopupActivity.startForResultWithArgs(CallingActivity.this, PopupActivity.PopType.RechargeVIP, data, 2048);
                            stopRingtone();
                        }
                    });
                }
                break;
            case R.id.tv_close_video:
                // Starts the main screen when it is not already in the activity stack, so closing
                // this call does not leave the user with no screen behind it.
                if (!ActivityStack.hasMainActivity()) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                handleCallHangup();
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Runs one ripple over three views, each offset by a third of ANIM_DURATION so the rings
     * follow one another. The started flag prevents restarting animations that are already
     * running; stopLayers clears the animations and hides the views but leaves started set.
     */
    public class AnimLayers {
        public boolean started;
        public View layer1;
        public View layer2;
        public View layer3;
        public Animation layer1Anim;
        public Animation layer2Anim;
        public Animation layer3Anim;

        public AnimLayers(View layer1, View layer2, View layer3) {
            this.layer1 = layer1;
            this.layer2 = layer2;
            this.layer3 = layer3;
            this.layer1Anim = createLayerAnimation(0);
            // Integer arithmetic: 3000 / 3 = 1000 and 2 * 3000 / 3 = 2000 ms.
            this.layer2Anim = createLayerAnimation(ANIM_DURATION / 3);
            this.layer3Anim = createLayerAnimation(2 * ANIM_DURATION / 3);
        }

        public void startLayers() {
            if (!started) {
                started = true;
                layer1.setVisibility(View.VISIBLE);
                layer2.setVisibility(View.VISIBLE);
                layer3.setVisibility(View.VISIBLE);
                layer1.startAnimation(layer1Anim);
                layer2.startAnimation(layer2Anim);
                layer3.startAnimation(layer3Anim);
            }
        }

        /**
         * Clears the animations before hiding the views; started is left true.
         */
        public void stopLayers() {
            layer1.clearAnimation();
            layer2.clearAnimation();
            layer3.clearAnimation();
            layer1.setVisibility(View.GONE);
            layer2.setVisibility(View.GONE);
            layer3.setVisibility(View.GONE);
        }

        // fading, growing ripple; the offset staggers the three layers
        public final AnimationSet createLayerAnimation(int offset) {
            // The set shares one interpolator. Each cycle fades from opaque to invisible while
            // scaling from 1 to 1.3 around the view centre, and repeats without end until
            // clearAnimation.
            AnimationSet animSet = new AnimationSet(true);
            AlphaAnimation a = new AlphaAnimation(1f, 0f);
            a.setDuration(ANIM_DURATION);
            a.setStartOffset(offset);
            a.setRepeatCount(Animation.INFINITE);
            a.setRepeatMode(Animation.RESTART);
            a.setFillAfter(true);
            ScaleAnimation s = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            s.setDuration(ANIM_DURATION);
            s.setStartOffset(offset);
            s.setRepeatCount(Animation.INFINITE);
            s.setRepeatMode(Animation.RESTART);
            s.setFillAfter(true);
            animSet.addAnimation(a);
            animSet.addAnimation(s);
            return animSet;
        }
    }

    /**
     * A second tap on the close button while the confirm panel is open shakes the panel instead of
     * opening it again. Otherwise the panel slides up 40 dp with an automatic transition, and the
     * connecting animation and role texts are hidden; showCallingControls reverses this.
     */
    public final void toggleCloseTip() {
        if (closeVideoLayout.getVisibility() == View.VISIBLE) {
            Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
            closeVideoLayout.startAnimation(shakeAnim);
        } else {
            // The delayed transition must start before the margin and visibility change so that
            // those changes are animated.
            TransitionManager.beginDelayedTransition(rootView);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) closeVideoLayout.getLayoutParams();
            params.bottomMargin = ImageSizeHelper.dpToPx(40.0F);
            closeVideoLayout.setLayoutParams(params);
            closeVideoLayout.setVisibility(View.VISIBLE);
            connectingAnim.setVisibility(View.INVISIBLE);
            roleText.setVisibility(View.INVISIBLE);
            roleStateText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stops the ringtone, then withdraws only an invitation that both the flags and the base
     * invitation state show as pending. A callee with no stored remote invitation, or a caller who
     * never sent one, only loses the sound. The flags themselves are left as they are.
     */
    public final void handleCallHangup() {
        stopRingtone();
        if (isIncomingCall() && remoteInviting && getInvitationState().getRemoteInvitation() != null) {
            rejectInvitation(getInvitationState().getRemoteInvitation());
        } else if (isOutgoingCall() && localInviting && getInvitationState().getLocalInvitation() != null) {
            cancelInvitation();
        }
    }

    /**
     * Undoes toggleCloseTip: the margin returns to SPACE_DURATION dp and the panel becomes
     * invisible again.
     */
    public final void showCallingControls() {
        TransitionManager.beginDelayedTransition(rootView);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) closeVideoLayout.getLayoutParams();
        params.bottomMargin = ImageSizeHelper.dpToPx(SPACE_DURATION);
        closeVideoLayout.setLayoutParams(params);
        closeVideoLayout.setVisibility(View.INVISIBLE);
        connectingAnim.setVisibility(View.VISIBLE);
        roleText.setVisibility(View.VISIBLE);
        roleStateText.setVisibility(View.VISIBLE);
    }

    /**
     * On profile success, this writes a video history entry, loads the avatar into the background
     * and poster images, and sets the name, close-tip text, VIP badge and role line. It then
     * stores peerInfo and either sends the outgoing invitation or marks the incoming one as
     * pending. On failure, it shows a toast and closes the screen.
     */
    public final void loadPeerInfo(final boolean onlyVipFillter) {
        UserManager.getInstance().getProfile(peerId, new ResultCallback2<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo recordInfo) {
                OpHistory opHistory = new OpHistory();
                opHistory.setPeerid(Integer.parseInt(peerId));
                opHistory.setName(recordInfo.getUser_info().getNickname());
                opHistory.setHyoptype(OpHistory.HistoryType.video);
                opHistory.setAvartar(recordInfo.getUser_info().getAvatar());

                // Each successful profile load inserts one more history row, so switching peers
                // with the next button records each peer.
                opHistory.setRecordtime(DateUtil.nowDateTime());
                HistoryDao.getInstance().insertHistory(opHistory);
                // Image loads are skipped once the screen is finishing; the text fields below are
                // still set.
                if (!CallingActivity.this.isFinishing()) {
                    Glide.with(CallingActivity.this).load(recordInfo.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).into(backgroundImage);
                    Glide.with(CallingActivity.this).load(recordInfo.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).into(posterImage);
                }

                nameText.setText(recordInfo.getUser_info().getNickname());
                String closePattern = getString(R.string.finish_video_chat);
                closeTipText.setText(String.format(Locale.getDefault(), closePattern, recordInfo.getUser_info().getNickname()));

                // The badge shows only for is_vip 1; any other value hides it but keeps its space.
                if (recordInfo.getUser_info().getIs_vip() == 1) {
                    vipIcon.setVisibility(View.VISIBLE);
                } else {
                    vipIcon.setVisibility(View.INVISIBLE);
                }
                // Stored before the invitation is sent, because the failure path reads the peer's
                // user id from it.
                peerInfo = recordInfo;
                if (isIncomingCall()) {
                    String peerDescription = getString(R.string.receiving_call);
                    roleText.setText(String.format(Locale.getDefault(), peerDescription, peerInfo.getUser_info().getNickname()));
                } else if (isOutgoingCall()) {

                    String peerDescription = getString(R.string.calling_out);

                    roleText.setText(String.format(Locale.getDefault(), peerDescription, peerInfo.getUser_info().getNickname()));
                }

                if (isOutgoingCall()) {
                    // Sending succeeds silently. On failure, code 420 leads either to a VIP popup
                    // after 3 s or to a preloaded video; any other code shows its description and,
                    // if the wallet holds fewer than 10 diamonds, a recharge popup.
                    startInvite(new ResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                        }

                        @Override
                        public void onFailure(ErrorInfo errorInfo) {
                            if (errorInfo.getErrorCode() == 420) {
                                vipRequired = true;

                                // Work continues only while the application context and instance
                                // both exist.
                                if (!(VideoApplication.getAppContext() == null || VideoApplication.getInstance() == null)) {
                                    VideoApplication.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            String urlValue = UserCache.getInstance().getVideoUrl();
                                            // The VIP popup is shown instead of the video when the
                                            // peer is already unlocked for this user or when no
                                            // video URL is cached; for example, an empty URL
                                            // string counts as no URL.
                                            if (UserCache.getInstance().isUserUnlocked(peerInfo.getUser_info().getUser_id()) || urlValue == null || urlValue.length() <= 0) {
                                                EventReporter.getInstance().logEvent("call_no_video", null, null);
                                                nameText.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (isFinishing()) {
                                                            return;
                                                        }
                                                        Bundle data = new Bundle();
                                                        data.putString("start_act_data_two", "Only VIP Users Can Make More Video Call");
                                                        PopupActivity.startForResultWithArgs(CallingActivity.this, PopupActivity.PopType.RechargeVIP, data, 2048);
                                                        stopRingtone();
                                                    }
                                                }, 3000);
                                            } else {
                                                // Once the preload succeeds, the live screen opens
                                                // after 7 s; if the preload fails, it opens as soon
                                                // as the posted runnable runs. Both paths then stop
                                                // the ringtone and close this screen.
                                                PreloadManager.getInstance(CallingActivity.this).preload(urlValue, 0, new io.agora.rtm.ResultCallback<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        try {
                                                            EventReporter.getInstance().logEvent("call_has_video_cache", null, null);
                                                            nameText.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (isFinishing()) {
                                                                        return;
                                                                    }
                                                                    openLiveActivity("", peerId, peerId, 3);
                                                                    stopRingtone();

                                                                    finish();
                                                                }
                                                            }, 7000);
                                                        } catch (Exception e) {
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(io.agora.rtm.ErrorInfo errorInfo) {
                                                        try {
                                                            EventReporter.getInstance().logEvent("call_no_video_cache", null, null);
                                                            VideoApplication.getInstance().post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (isFinishing()) {
                                                                        return;
                                                                    }
                                                                    openLiveActivity("", peerId, peerId, 3);
                                                                    stopRingtone();
                                                                    finish();
                                                                }
                                                            });
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                });

                                            }
                                        }
                                    });
                                }
                            } else {
                                ToastUtil.showToast(errorInfo.getErrorDescription(), 4);

                                UserCache.getInstance().fetchUserAssets(DeviceRegistrar.getInstance().getUserId(), new ResultCallback2<WalletBalance>() {

                                    @Override
                                    public void onSuccess(WalletBalance walletBanlance) {
                                        // The threshold is 10 diamonds: a balance of 9 opens the
                                        // recharge popup and a balance of 10 does not.
                                        if (walletBanlance.getDiamond() < 10) {
                                            Bundle data = new Bundle();
                                            data.putString("start_act_data_two", "Only sufficient balance can make More Video Call");
                                            PopupActivity.startForResultWithArgs(CallingActivity.this, PopupActivity.PopType.RechargeVIP, data, 2048);
                                        }
                                    }

                                    @Override
                                    public void onFailure(ApiError error) {

                                    }
                                });
                            }
                        }
                    });
                } else if (isIncomingCall()) {
                    // An incoming call needs no sending; it is marked as pending here, only after
                    // the profile loads, so handleCallHangup can reject it.
                    remoteInviting = true;
                }

            }

            @Override
            public void onFailure(ApiError error) {
                // Without the peer's profile, the call cannot proceed, so the screen closes.
                ToastUtil.showToast("Bad Net, please check your net state", 4);
                finish();
            }
        });
    }

    /**
     * Posts the current peer id to the online-anchor endpoint; the caller's callback parses the
     * reply.
     */
    public final void fetchOnlineAnchor(String peerId, BaseResponseCallback responseCallback) {
        RequestParams params = new RequestParams();
        params.addParam("peer", peerId);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_GETONLINEANCHOR), params, responseCallback);
    }


    /**
     * Appends the returned users to the grid list and refreshes the adapter. The copy list is
     * replaced rather than appended to, so after a repeat fetch it holds only the latest response.
     */
    public final void fetchRecommendUsers() {
        RequestParams params = new RequestParams();

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_PROMOTE), params, new BaseResponseCallback() {
            @Override
            public void onError(int status, String error) {
                super.onError(status, error);
            }

            @Override
            public void success(String response) {
                NearbyResult recommendUserResult = ApiResponseParser.getRecommendUserList(response);
                if (recommendUserResult != null) {
                    recommendUsers.addAll(recommendUserResult.getUser());
                    recommendAdapter.notifyDataSetChanged();
                    recommendUsersCopy.clear();
                    recommendUsersCopy.addAll(recommendUserResult.getUser());
                }
            }
        });
    }

    /**
     * Posts this device's user id. When a parseable list comes back, it is appended, the adapter
     * is refreshed and the five-second auto-scroll loop starts.
     */
    public final void fetchRecentCalls() {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_VIDEO_RECENTCALL), params, new BaseResponseCallback() {
            @Override
            public void onError(int status, String error) {
                super.onError(status, error);
            }

            @Override
            public void onFinshed() {
            }

            @Override
            public void success(String response) {
                ArrayList<MatchNotice> recentCall = ApiResponseParser.getRecentCallList(response);
                if (recentCall != null) {
                    recentCalls.addAll(recentCall);
                    callAdapter.notifyDataSetChanged();
                    scheduleAutoScroll();
                }
            }
        });
    }

    /**
     * Every 5 s, moves one row forward and jumps back to the top after the last row. Example with
     * 3 rows: 0 to 1, 1 to 2, and then 2 + 1 == 3 sends it to 0. With an empty list, neither
     * branch matches, but the loop keeps rescheduling itself.
     */
    public final void scheduleAutoScroll() {
        callList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scrollIndex + 1 < recentCalls.size()) {
                    scrollIndex++;
                    callList.smoothScrollToPosition(scrollIndex);
                } else if (scrollIndex + 1 == recentCalls.size()) {
                    callList.scrollToPosition(0);
                    scrollIndex = 0;
                }
                scheduleAutoScroll();
            }
        }, 5000);
    }

    public final void startInvite(ResultCallback<Void> sendCallback) {
        // The flag is set before sending, so callbacks that arrive during the send already see an
        // invitation pending.
        localInviting = true;
        sendInvitation(peerId, channelName, sendCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2048 is the request code used by every popup opened here. A popup that the like button
        // opened (rechargePending set) does not reopen the close tip; any other popup does.
        if (requestCode == 2048) {
            if (!rechargePending) {
                toggleCloseTip();
            }
            rechargePending = false;
        }
    }

    /**
     * If the profile never loaded, this hangs up now and shows a network tip 300 ms later. If the
     * call came from a remote push and the core service holds no pending remote invitation, the
     * screen turns into an outgoing call (role 0) and reruns initData, which reloads the profile
     * and invites the same peer. Otherwise it accepts the matching invitation.
     */
    public final void answerCall(boolean onlyVipFillter) {
        if (peerInfo == null) {
            nameText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bundle data = new Bundle();
                    data.putString("_pk_tip", "Bad network, try again later");
                    PopupActivity.startForResultWithArgs(CallingActivity.this, PopupActivity.PopType.Tip, data, 2048);
                }
            }, 300);
            handleCallHangup();
            return;
        }
        if (fromRemote) {
            if (VideoApplication.getInstance().getCoreService().getEventListener().pendingRemoteInvitation == null) {
                callRole = 0;
                initData();
            } else {
                acceptInvitation(VideoApplication.getInstance().getCoreService().getEventListener().pendingRemoteInvitation);
            }
        } else {
            acceptInvitation(getInvitationState().getRemoteInvitation());
        }
    }

    /**
     * Builds a fresh gift row: tagged with TAG_GIFT, with its gift image tagged with the creation
     * time in ms and its count tagged with 1. The sender's avatar and nickname fill in when
     * loadCurrentUser returns. The top margin is 10 pixels, not dp.
     */
    public final View createGiftView() {
        View ret = LayoutInflater.from(this).inflate(R.layout.item_send_gift, null);
        ret.setTag(TAG_GIFT);
        ImageView giftImage = ret.findViewById(R.id.iv_gift);
        try {
            Glide.with(this).load(R.drawable.icon_lollipop).into(giftImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // showGift compares these time tags to find the older row, and the (long) cast there needs
        // them to be Long values.
        giftImage.setTag(System.currentTimeMillis());
        ImageView posterImage = ret.findViewById(R.id.poster_image);
        TextView descText = ret.findViewById(R.id.tv_des);
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                Glide.with(CallingActivity.this).load(user.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).into(posterImage);
                String pattern = getResources().getString(R.string.__s_nsend_);
                descText.setText(String.format(pattern, user.getNickname()));
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
        GiftCountView countText = ret.findViewById(R.id.mtv_giftNum);
        // The Integer tag holds the current count; showGift increments it and rewrites the
        // x-prefixed text from it.
        countText.setTag(1);
        countText.setText("x1");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = 10;
        ret.setLayoutParams(lp);
        return ret;
    }

    /**
     * The child is read at call time, so the listener removes that view even if other rows are
     * added or removed before the animation ends. outAnim is shared, so a newer call replaces the
     * listener of an earlier one still running.
     */
    public final void removeGiftAt(final int index) {
        final View child = giftGroup.getChildAt(index);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The row's view is removed, whatever its index is when the animation ends.
                giftGroup.removeView(child);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The start is posted to the UI thread, so the caller does not need to be on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                child.startAnimation(outAnim);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountEvent(CountdownEvent event) {
        // an unanswered incoming call is hung up after six ticks
        if (isIncomingCall()) {
            // Example: with ticks arriving each second, the sixth tick resets the count, withdraws
            // the remote invitation and closes the screen.
            idleTicks++;
            if (idleTicks >= 6) {
                idleTicks = 0;
                handleCallHangup();
                finish();
            }
        }
        // Everything below runs only when the config fetch succeeds, so waitSeconds does not
        // advance on a failed fetch.
        ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
            @Override
            public void onSuccess(AppConfig appConfig) {
                // Falls back to a 20-tick wait when the config is null.
                int counterSeed = appConfig == null ? 20 : appConfig.getCall_transfer_wait2();
                waitSeconds++;
                String dots = "";
                // The loop runs (waitSeconds % 3) + 1 times: 3 gives one dot, 4 gives two and 5
                // gives three.
                for (int i = 0; i <= waitSeconds % 3; i++) {
                    dots += ".";
                }
                roleStateText.setText(dots);
                // Example with a wait of 20: at waitSeconds 5 the caller sees "15" and the next
                // button stays disabled; at 21 the countdown hides, the close button shows and
                // next is enabled.
                nextButton.setEnabled(waitSeconds > counterSeed);
                if (waitSeconds > counterSeed) {
                    counterText.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    if (isOutgoingCall()) {
                        closeButton.setVisibility(View.GONE);
                        counterText.setVisibility(View.VISIBLE);
                        counterText.setText(new StringBuilder().append(counterSeed - waitSeconds).toString());
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; only the like button is handled here.
        super.onClick(v);
        if (v.getId() == R.id.like_layout) {
            ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
                @Override
                public void onSuccess(final AppConfig config) {
                    UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                        @Override
                        public void onSuccess(User user) {
                            // A user with is_pay_user 2 under payment model 1 or 4 sends a gift if
                            // the balance covers it; any other user gets the recharge popup.
                            if (user.getIs_pay_user() == 2 && (config.getPayment_model() == 1 || config.getPayment_model() == 4)) {
                                // Example with start_call_fee 25: 30 diamonds give 20 after the
                                // gift, which is below 25, so the popup opens; 40 diamonds give
                                // 30, so the gift is sent.
                                if (user.getDiamond() - 10 < config.getStart_call_fee() || user.getDiamond() < 10) {
                                    // Marks this popup so that onActivityResult leaves the close
                                    // tip alone when it returns.
                                    rechargePending = true;
                                    PopupActivity.startForResultWithArgs(CallingActivity.this, PopupActivity.PopType.RechargeVIP, null, 2048);


                                } else {

                                    RequestParams params = new RequestParams();
                                    params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
                                    params.addParam("to_user", peerId);
                                    // Sends gift id 25 from this user to the current peer; on
                                    // success the row animates and the cached user is refreshed to
                                    // pick up the new balance.
                                    params.addParam("gift_id", "25");
                                    params.addParam("source", "1");
                                    RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_SEND_GIFT), params, new BaseResponseCallback() {
                                        @Override
                                        public void onError(int status, String error) {
                                            super.onError(status, error);
                                            ToastUtil.showToast(error, 2);
                                        }

                                        @Override
                                        public void onFinshed() {
                                        }

                                        @Override
                                        public void success(String response) {

                                            // The row animates only after the server confirms the
                                            // gift; on error, a toast shows the server message.
                                            showGift();

                                            UserManager.getInstance().refreshUser();
                                        }
                                    });
                                }
                            } else {
                                rechargePending = true;
                                PopupActivity.startForResultWithArgs(CallingActivity.this, PopupActivity.PopType.RechargeVIP, null, 2048);
                            }
                        }

                        @Override
                        public void onFailure(ApiError error) {

                        }
                    });

                }

                @Override
                public void onFailure(ApiError error) {
                    ToastUtil.showToast("Bad network, please check your internet", 4);

                }
            });

        }
    }

    /**
     * If a gift row already exists, this refreshes its time tag, raises its count by one and
     * pulses the count. Otherwise it drops one old row when three or more are present, adds a new
     * row, slides it in and pulses its count after the slide ends.
     */
    public final void showGift() {
        final View giftView = giftGroup.findViewWithTag(TAG_GIFT);
        if (giftView == null) {
            // at most three gift entries: drop the older of the first two
            if (giftGroup.getChildCount() >= 3) {
                // The newer row has the larger time tag. For example, tags 5000 and 4000 mean the
                // first row is newer, so the row at index 1 is removed.
                long firstTag = (long) giftGroup.getChildAt(0).findViewById(R.id.iv_gift).getTag();
                long secondTag = (long) giftGroup.getChildAt(1).findViewById(R.id.iv_gift).getTag();
                if (firstTag > secondTag) {
                    removeGiftAt(1);
                } else {
                    removeGiftAt(0);
                }
            }
            View newGiftView = createGiftView();
            // The new row is added at once while the old row is still animating out, so the group
            // briefly holds one extra child.
            giftGroup.addView(newGiftView);
            newGiftView.startAnimation(inAnim);
            final GiftCountView giftCount = newGiftView.findViewById(R.id.mtv_giftNum);
            // The listener is set right after the animation starts; on the UI thread it is in
            // place before the animation can end.
            inAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    giftScaleAnim.pulse(giftCount);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            ImageView giftImage = giftView.findViewById(R.id.iv_gift);
            giftImage.setTag(System.currentTimeMillis());
            GiftCountView countText = giftView.findViewById(R.id.mtv_giftNum);
            // Example: a tag of 3 gives text "x4" and tag 4.
            int newCount = (int) countText.getTag() + 1;
            countText.setText("x" + newCount);
            countText.setTag(newCount);
            giftScaleAnim.pulse(countText);
        }
    }

    /**
     * Keeps at most one gift-count pulse running. A new pulse stops the previous one, so rapid
     * likes each restart the effect on the latest target.
     */
    public class GiftScaleAnimator {
        public Animator currentAnimator;

        public void pulse(View targetView) {
            if (currentAnimator != null) {
                // Listeners are removed before cancel, so no end callback fires for the stopped
                // pulse. end then snaps it to its final scale of 1.0.
                currentAnimator.removeAllListeners();
                currentAnimator.cancel();
                currentAnimator.end();
            }
            // Starts the view at 1.3 times its size on both axes and shrinks it back to normal
            // over PULSE_DURATION ms.
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(targetView, "scaleX", 1.3f, 1.0f);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(targetView, "scaleY", 1.3f, 1.0f);
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(scaleXAnim, scaleYAnim);
            animSet.setDuration(PULSE_DURATION);
            currentAnimator = animSet;
            currentAnimator.start();
        }
    }
}
