package com.jalvedex.video.chat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.czt.mp3recorder.MP3Recorder;
import com.jalvedex.video.model.User;
import com.jalvedex.video.wallet.SmoothScrollLinearLayoutManager;

import app.attribution.EventReporter;
import app.call.base.BaseCallActivity;
import app.data.model.ChannelInfo3;
import app.data.model.ChatMessage;
import app.data.model.Friend;
import app.data.model.GiftEvent;
import app.data.model.GiftInfo;
import app.data.model.MenuEntry;
import app.data.model.TabItem;
import app.data.model.UserProfile;
import app.data.model.UserProfile2;
import app.rtc.RtcEngineWrapper;
import app.data.model.RtcRtmManager;
import app.ui.binding.MessageChannelBinding2;
import app.ui.list.MessageChannelAdapter;
import app.ui.list.FansAdapter;
import app.ui.list.MessageAdapter;
import app.util2.VideoUtils;
import android.app.ProgressDialog;

import com.giphy.sdk.ui.views.GiphyDialogFragment;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;
import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

public class LiveRoomActivity extends BaseCallActivity<MessageChannelBinding2> implements GiphyDialogFragment.GifSelectionListener {

    private static final String TAG = "msm3u8\uff1a";

    /**
     * These statics belong to the class, not to one activity. They keep their values when the
     * activity is recreated and are shared by every instance.
     */
    public static int unreadCount;
    public static TabItem defaultCategory = new TabItem(0, "Hot", "1", "", 0, com.jalvedex.video.R.drawable.icon_anchor_category_fire);
    public static List<String> joinedUsers = new ArrayList<>();
    public static ArrayList<String> categoryTitles = new ArrayList<>();
    /**
     * Every entry is above 0xFFFF, so codePointToString turns each one into a two-char surrogate
     * pair. The String length is 2, not 1.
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
    public LottieAnimationView loadingAnimation;
    public ProgressBar progressBar;
    public boolean inputLocked;
    public boolean following;
    public int connectedSeconds;
    public ProgressDialog loadingDialog;
    public String channelName;
    public String coverUrl;
    public String currentUserId;
    public String anchorId;
    public UserProfile anchorInfo;
    public long enterTime;
    public int onlineCount;
    public int bufferedCount;
    public boolean connected;
    public int seatCount;
    public String lastMessageId;
    public VideoView videoPlayer;
    public int callDuration;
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
    public MessageAdapter chatAdapter;
    public int keyboardHeight;
    public boolean paused;
    public int inputOffset;
    public int screenHeight;
    public String pendingTitle;
    public TabItem currentCategory;
    public int micIndex;
    public final ArrayList<MenuEntry> giftItems = new ArrayList<>();
    /**
     * Permissions the activity asks for, given by their full manifest names.
     */
    public final String[] requiredPermissions = {"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    public ArrayList<String> pendingPermissions = new ArrayList<>();
    /**
     * Starts as an empty string rather than null.
     */
    public String lastMessage = "";
    public final List<UserProfile> matchedProfiles = new ArrayList<>();
    public MP3Recorder glideRequests = null;
    public String avatarUrl = null;
    public Boolean chatData;
    public boolean isLoading;
    public int likeCount;
    public long lastHeartbeat;
    public String channelId;
    public int currentPage;
    public int userRole;
    public String accountName;
    public Boolean hasFollowed;
    public ArrayList<ChannelInfo3> giftList;
    public ArrayList<UserProfile2> videoList;
    public int retryCount;
    public int countdownTicks;
    public int idleCount;
    public boolean destroyed;
    public boolean isAutoPlay;
    public List<ChatMessage> messages;
    public ArrayList<Friend> giftList2;
    public final VideoView.OnStateChangeListener audioListener;
    public VideoView.OnStateChangeListener listener;

    /**
     * Both callbacks are built here rather than at the field, because audioListener is final and
     * assigned in the constructor. Counters start at fixed values: currentPage 1, userRole -2,
     * countdownTicks 120, idleCount 60.
     */
    public LiveRoomActivity() {
        chatData = Boolean.FALSE;
        isLoading = false;
        likeCount = 0;
        lastHeartbeat = 0L;
        channelId = "";
        currentPage = 1;
        userRole = -2;
        accountName = "";
        hasFollowed = Boolean.FALSE;
        giftList = new ArrayList<>();
        videoList = new ArrayList<>();
        retryCount = 0;
        countdownTicks = 120;
        idleCount = 60;
        destroyed = false;
        isAutoPlay = true;
        messages = new ArrayList<>();
        giftList2 = new ArrayList<>();

        // Separate callback used with audioListener. State 2 hides the progress bar, and state 5
        // clears the chat adapter selection to -1. Every other state is ignored.
        audioListener = new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int state) {
                if (state == 2) {
                    LiveRoomActivity.getProgressBar(LiveRoomActivity.this).setVisibility(View.GONE);
                    LiveRoomActivity.getLoadingAnimation(LiveRoomActivity.this).playAnimation();
                } else if (state == 5) {
                    LiveRoomActivity.getChatAdapter(LiveRoomActivity.this).selectedPosition = -1;
                    LiveRoomActivity.getLoadingAnimation(LiveRoomActivity.this).pauseAnimation();
                }
            }
        };
        // Player state callback for the room stream. The state numbers match the log text in each
        // branch: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 6
        // buffering, 7 buffered. Arrow cases never fall through, so each state runs only its own
        // block.
        listener = new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int state) {
                switch (state) {
                    // On error the overlay goes to its failed look: the connecting frame and
                    // animation are hidden, the fail frame and phone view are shown, and the game
                    // view is hidden. All of this happens only when a live room is set.
                    case -1 -> {
                        if (getLiveRoom(LiveRoomActivity.this) != null) {
                            EventReporter.getInstance().logEvent("m3u8_error_", getLiveRoom(LiveRoomActivity.this).getM3u8(), null);
                            refreshState(LiveRoomActivity.this);
                            ((MessageChannelBinding2) errorConnectBinding(LiveRoomActivity.this)).flConnect0.setVisibility(View.INVISIBLE);
                            ((MessageChannelBinding2) errorAnimationBinding(LiveRoomActivity.this)).connectingAnimation0.cancelAnimation();
                            ((MessageChannelBinding2) errorFailBinding(LiveRoomActivity.this)).flFail.setVisibility(View.VISIBLE);
                            ((MessageChannelBinding2) errorPhoneBinding(LiveRoomActivity.this)).hallPhoneView.setVisibility(View.VISIBLE);
                            ((MessageChannelBinding2) errorGameBinding(LiveRoomActivity.this)).hallGameView.setVisibility(View.GONE);
                            ((MessageChannelBinding2) errorRetryBinding(LiveRoomActivity.this)).flFail.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (LiveRoomActivity.this.isFinishing() || LiveRoomActivity.isMicOn(LiveRoomActivity.this)) return;
                                    LiveRoomActivity.resumeCharging(LiveRoomActivity.this);
                                }
                            }, 30_000);
                        }
                        // This is logged for every error, whether or not a live room was set.
                        Log.v(TAG, "STATE_ERROR");
                    }
                    case 0 -> Log.v(TAG, "STATE_IDLE");
                    case 1 -> {
                        ((MessageChannelBinding2) preparingFailBinding(LiveRoomActivity.this)).flFail.setVisibility(View.GONE);
                        ((MessageChannelBinding2) preparingConnectBinding(LiveRoomActivity.this)).flConnect0.setVisibility(View.VISIBLE);
                        ((MessageChannelBinding2) preparingAnimationBinding(LiveRoomActivity.this)).connectingAnimation0.playAnimation();
                        Log.v(TAG, "STATE_PREPARING");
                    }
                    // The prepared branch reads getLiveRoom(...).getM3u8() with no null check,
                    // unlike the error and completed branches.
                    case 2 -> {
                        Log.v(TAG, "STATE_PREPARED");
                        ((MessageChannelBinding2) preparedFailBinding(LiveRoomActivity.this)).flFail.setVisibility(View.GONE);
                        ((MessageChannelBinding2) preparedGameBinding(LiveRoomActivity.this)).hallGameView.setVisibility(View.VISIBLE);
                        ((MessageChannelBinding2) preparedPhoneBinding(LiveRoomActivity.this)).hallPhoneView.setVisibility(View.GONE);
                        onVideoPrepared(LiveRoomActivity.this);
                        EventReporter.getInstance().logEvent("m3u8_suc_", getLiveRoom(LiveRoomActivity.this).getM3u8(), null);
                    }
                    case 3 -> {
                        ((MessageChannelBinding2) playingConnectBinding(LiveRoomActivity.this)).flConnect0.setVisibility(View.INVISIBLE);
                        ((MessageChannelBinding2) playingAnimationBinding(LiveRoomActivity.this)).connectingAnimation0.cancelAnimation();
                        Log.v(TAG, "STATE_PLAYING");
                    }
                    case 4 -> Log.v(TAG, "STATE_PAUSED");
                    // Completion with a room set gives the same failed overlay and 30 second retry
                    // as the error branch. Without a room, the player is released and the retry
                    // count goes up by one.
                    case 5 -> {
                        Log.v(TAG, "STATE_PLAYBACK_COMPLETED");
                        if (getLiveRoom(LiveRoomActivity.this) != null) {
                            refreshState(LiveRoomActivity.this);
                            ((MessageChannelBinding2) completedConnectBinding(LiveRoomActivity.this)).flConnect0.setVisibility(View.INVISIBLE);
                            ((MessageChannelBinding2) completedAnimationBinding(LiveRoomActivity.this)).connectingAnimation0.cancelAnimation();
                            ((MessageChannelBinding2) completedFailBinding(LiveRoomActivity.this)).flFail.setVisibility(View.VISIBLE);
                            ((MessageChannelBinding2) completedPhoneBinding(LiveRoomActivity.this)).hallPhoneView.setVisibility(View.VISIBLE);
                            ((MessageChannelBinding2) completedGameBinding(LiveRoomActivity.this)).hallGameView.setVisibility(View.GONE);
                            ((MessageChannelBinding2) completedRetryBinding(LiveRoomActivity.this)).flFail.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (LiveRoomActivity.this.isFinishing() || LiveRoomActivity.isMicOn(LiveRoomActivity.this)) {
                                        return;
                                    }
                                    LiveRoomActivity.resumeCharging(LiveRoomActivity.this);
                                }
                            }, 30000L);
                        } else {
                            ((MessageChannelBinding2) finishedConnectBinding(LiveRoomActivity.this)).flConnect0.setVisibility(View.INVISIBLE);
                            ((MessageChannelBinding2) finishedAnimationBinding(LiveRoomActivity.this)).connectingAnimation0.cancelAnimation();
                            VideoUtils.releasePlayer(getVideoPlayer(LiveRoomActivity.this));
                            addRetryCount(LiveRoomActivity.this, 1);
                            // setRetryAttempt is given 120, the same value countdownTicks starts
                            // with in the constructor.
                            setRetryAttempt(LiveRoomActivity.this, 120);
                        }
                    }
                    // Buffering and buffered only switch the connecting frame and its animation.
                    // The fail, phone and game views are left as they are.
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
     * call sites in the state callback, so changing one changes the views for all of them.
     */
    public static ViewBinding playingConnectBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingAmber(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static SurfaceView doCreateVideoView(LiveRoomActivity pft, int uid, boolean local) {
        return pft.createVideoView(uid, local);
    }

    public static ViewBinding bindingApricot(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingAqua(LiveRoomActivity pft) {
        return pft.binding;
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size and leaves the source untouched. With
     * ColorMatrix.setSaturation, 0 gives grayscale and 1 keeps the colours as they are; values
     * above 1 push colours further out.
     */
    public static Bitmap adjustSaturation(Bitmap sourceBitmap, float saturation) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(saturation);

        // A fresh ColorMatrix is the identity, so post-concatenating onto it yields a matrix equal
        // to cm. Any further colour adjustment can be chained here with more postConcat calls
        // without touching cm.
        ColorMatrix cm2 = new ColorMatrix();
        cm2.postConcat(cm);

        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(cm2));
        // Drawing at 0,0 with the filter on the paint applies the matrix to every pixel. Copying
        // pixels directly would skip the filter.
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        return resultBitmap;
    }

    public static void doRefreshRoomInfo(LiveRoomActivity pft) {
        pft.refreshRoomInfo();
    }

    public static ViewBinding bindingAzure(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingBeige(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static String doBuildUserLabel(LiveRoomActivity pft, User user, int index) {
        return pft.buildUserLabel(user, index);
    }

    public static ViewBinding bindingBlush(LiveRoomActivity pft) {
        return pft.binding;
    }

    /**
     * Returns the shared static joinedUsers list itself. Changes made by the caller show up for
     * every instance.
     */
    public static List getPendingTags() {
        return joinedUsers;
    }

    /**
     * Setters of this form return the value they stored, so a caller can assign and test in one
     * expression.
     */
    public static boolean setInputAnimating(LiveRoomActivity pft, boolean value) {
        pft.inputAnimating = value;
        return value;
    }

    public static ViewBinding bindingBronze(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingBrown(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingCedar(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static void doHandleGiftEvent(LiveRoomActivity pft, GiftEvent giftEvent) {
        pft.handleGiftEvent(giftEvent);
    }

    public static int setInputOffset(LiveRoomActivity pft, int value) {
        pft.inputOffset = value;
        return value;
    }

    public static ViewBinding bindingCherry(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingChestnut(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingCobalt(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static boolean setInputLocked(LiveRoomActivity pft, boolean value) {
        pft.inputLocked = value;
        return value;
    }

    public static void doShowUserProfile(LiveRoomActivity pft, User user) {
        pft.showUserProfile(user);
    }

    public static ViewBinding bindingCopper(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingCoral(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingCream(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingCrimson(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static int getSelectedGiftIndex(LiveRoomActivity pft) {
        return pft.selectedGiftIndex;
    }

    public static MessageAdapter getChatAdapter(LiveRoomActivity pft) {
        return pft.chatAdapter;
    }

    public static ViewBinding bindingCyan(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding preparedFailBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingDenim(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static String getLastMessageId(LiveRoomActivity pft) {
        return pft.lastMessageId;
    }

    public static ViewBinding completedFailBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingEbony(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingEmerald(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingFern(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingFlax(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingFuchsia(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingGold(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingGranite(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingGrape(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingHazel(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingHoney(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingIndigo(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingIvory(LiveRoomActivity pft) {
        return pft.binding;
    }

    /**
     * Character.toChars throws IllegalArgumentException for a value that is not a valid Unicode
     * code point. Supplementary code points come back as a surrogate pair.
     */
    public static String codePointToString(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    public static String getCurrentUserId(LiveRoomActivity pft) {
        return pft.currentUserId;
    }

    public static ViewBinding bufferedAnimationBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static void doUpdateTimer(LiveRoomActivity pft, int value) {
        pft.updateTimer(value);
    }

    public static ViewBinding completedRetryBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingJade(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static String setChatText(LiveRoomActivity pft, String text) {
        pft.chatText = text;
        return text;
    }

    public static ViewBinding bindingKhaki(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingLavender(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingLemon(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingLilac(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding playingAnimationBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingLime(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingLinen(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingMagenta(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingMahogany(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static void doUpdateLayout(LiveRoomActivity pft) {
        pft.updateLayout();
    }

    public static ViewBinding bindingMaroon(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingMauve(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingMint(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingMoss(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingNavy(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingOchre(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingOlive(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingOnyx(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingOrchid(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingPeach(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingPearl(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingPine(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding finishedConnectBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingPlum(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingRuby(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static void doSendTextMessage(LiveRoomActivity pft, String text) {
        pft.sendTextMessage(text);
    }

    public static RtcRtmManager getRtcRtmManager(LiveRoomActivity pft) {
        return pft.rtcRtmManager;
    }

    public static ViewBinding finishedAnimationBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingRust(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingSaffron(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingSage(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static void doLeaveChannel(LiveRoomActivity pft) {
        pft.leaveChannel();
    }

    public static VideoView getVideoPlayer(LiveRoomActivity pft) {
        return pft.videoPlayer;
    }

    public static ViewBinding preparedGameBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingSand(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding bindingScarlet(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static ViewBinding completedPhoneBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static int getRetryCount(LiveRoomActivity pft) {
        return pft.retryCount;
    }

    public static int getConnectedSeconds(LiveRoomActivity pft) {
        return pft.connectedSeconds;
    }

    public static ViewBinding bindingSilver(LiveRoomActivity pft) {
        return pft.binding;
    }

    /**
     * Reads unreadCount. setCategoryIndex writes the same static field.
     */
    public static int getCategoryIndex() {
        return unreadCount;
    }

    public static RtcEngineWrapper engineWrapperOf(LiveRoomActivity pft) {
        return pft.getEngineWrapper();
    }

    /**
     * Returns the count after adding. With retryCount 0 and delta 1, it returns 1.
     */
    public static int addRetryCount(LiveRoomActivity pft, int delta) {
        return pft.retryCount += delta;
    }

    public static int setConnectedSeconds(LiveRoomActivity pft, int value) {
        pft.connectedSeconds = value;
        return value;
    }

    public static ViewBinding bindingSlate(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static int setCategoryIndex(int i) {
        unreadCount = i;
        return i;
    }

    public static void doJoinChannel(LiveRoomActivity pft, String token, String channel, String info, int uid) {
        pft.joinChannel(token, channel, info, uid);
    }

    public static ViewBinding preparingFailBinding(LiveRoomActivity pft) {
        return pft.binding;
    }

    public static void doSelectTab(LiveRoomActivity pft, int index) {
        pft.selectTab(index);
    }

    public static void doReleaseEngine(LiveRoomActivity pft) {
        pft.releaseEngine();
    }
}
