package com.jalvedex.video.chat;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvedex.video.model.User;
import com.jalvedex.video.wallet.SmoothScrollLinearLayoutManager;

import app.data.model.ChannelInfo3;
import app.data.model.ChatMessage;
import app.data.model.Friend;
import app.data.model.GiftInfo;
import app.data.model.MenuEntry;
import app.data.model.TabItem;
import app.data.model.UserProfile;
import app.data.model.UserProfile2;
import app.ui.binding.MessageChannelBinding2;
import app.call.base.BaseCallActivity;
import app.session2.UserCache;
import app.attribution.EventReporter;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.session.UserManager;
import app.image.ImageSizeHelper;
import app.ui.list.MessageChannelAdapter;
import app.ui.list.FansAdapter;
import com.czt.mp3recorder.MP3Recorder;
import app.widget.keyboard.KeyboardHelper;

import io.agora.rtm.RtmClient;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LiveRoomActivity extends BaseCallActivity<MessageChannelBinding2> implements KeyboardHelper.KeyboardCallback {
    public static int unreadCount;
    public static ArrayList<String> categoryTitles = new ArrayList<>();
    public LottieAnimationView loadingAnimation;
    public ProgressBar loadingProgress;
    public String anchorName, coverUrl;
    public String channelId;
    public UserProfile2 roomInfo;
    public int likeCount;
    public int bootCounter;
    public MessageChannelAdapter channelAdapter;
    public UserProfile anchorInfo;
    public SmoothScrollLinearLayoutManager layoutManager;
    public boolean isAutoPlay;
    public FansAdapter fansAdapter;
    public RtmClient rtmClient;
    public int countdownTicks, bufferedCount, countEventCount, boxProgressSeconds;
    public String lastMessage;
    public ChatMessage chatMessage;
    public int diamondBalance;

    public final ArrayList<MenuEntry> giftItems = new ArrayList<>();
    public final String[] requiredPermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public String currentUserId = "";
    public final List<UserProfile2> roomList = new ArrayList<>();
    public MP3Recorder controller = null;
    public String extraText = null;
    public Boolean firstLoad;
    public boolean destroyed;
    public int tickCount;
    public long lastHeartbeat;
    public String roomTitle;
    public int pendingCount;
    public int selectedIndex;
    public Boolean liked;
    public ArrayList<ChannelInfo3> giftList;
    public ArrayList<GiftInfo> giftItems2;
    public int selectedTab;
    public boolean isJoined;
    public boolean isPaused;
    public List<Friend> giftList2;
    public ArrayList<TabItem> tabItems;

    /**
     * Shows progress towards the online reward box; seconds is the time already counted.
     */
    private void setTime(int seconds) {
        // The threshold is stored in hours, e.g. 0.5 hours gives 1800 seconds.
        int remaining    = (int)(UserCache.getInstance().onlineReward.getHour() * 3600f);
        ImageView imgGet = binding.imgGet;

        // At or past the threshold only the claim icon shows and the countdown text is left as it
        // was.
        if (seconds >= remaining) {
            imgGet.setVisibility(View.VISIBLE);
        } else {
            imgGet.setVisibility(View.GONE);
            int rem = remaining - seconds;
            // Seconds are not zero-padded, so 125 seconds left shows as "2:5", not "2:05".
            binding.tvBoxTime.setText(String.format(Locale.US, "%d:%d", rem / 60, rem % 60));
        }
        // Seconds past the threshold leave the bar full.
        binding.pbProgress.setMax(remaining);     // cap progress at reward threshold
        binding.pbProgress.setProgress(seconds);  // direct, no animation
    }

    /**
     * Returns the free watch time left for the current room as "mm:ss", or "" when no anchor is
     * loaded. Going over the limit or a stored count of -1 both read as no free time and show
     * "00:00".
     */
    private String getleftTime() {
        if (anchorInfo == null) {
            return "";
        }
        int watchTime   = UserCache.getInstance().getWatchCount(anchorInfo.getRoom_id());
        int remaining   = getTotalTime() - UserCache.getInstance().getWatchCount(anchorInfo.getRoom_id());

        // -1 from getWatchCount is handled like an exhausted allowance, not as zero seconds
        // watched.
        if (remaining < 0 || watchTime == -1) {
            // The unlock label and onFreeTimeUsedUp only run once the current user loads; on
            // failure nothing changes on screen.
            UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                @Override
                public void onSuccess(User currentUser) {
                    binding.tvUnlock.setText("No free time");
                    onFreeTimeUsedUp();

                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
            remaining = 0;
        } else {
            if (remaining == 0) {

                // Hitting exactly zero also logs "live_no_free", unlike the over-limit branch
                // above.
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User currentUser) {

                        // The callback may arrive after anchorInfo was cleared, so it is checked
                        // again here.
                        if (anchorInfo !=null)
                            EventReporter.getInstance().logEvent("live_no_free", anchorInfo.getUser_id(),
                                    null);
                        binding.tvUnlock.setText("No free time");
                        onFreeTimeUsedUp();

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
     * Height in pixels the input area covers: a 64dp bar, plus the visible llOntime row, plus
     * 252dp while the emoji or panel list is open.
     */
    private int getInputContainerHeight() {
        int base = ImageSizeHelper.dpToPx(64);

        // getHeight is 0 until the view has been laid out.
        if (binding.llOntime.getVisibility() == View.VISIBLE) base += binding.llOntime.getHeight();

        return (binding.rcEmoji.getVisibility() == View.VISIBLE || binding.rcPanel.getVisibility() == View.VISIBLE)
                ? base + ImageSizeHelper.dpToPx(252)
                : base;
    }

}
