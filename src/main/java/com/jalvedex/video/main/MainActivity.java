package com.jalvedex.video.main;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalvedex.video.R;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.widget.ScrollableViewPager;
import com.jalvedex.video.widget.DoubleClickRadioButton;
import com.lib.hiyourtm.call.RemoteInvitation;

import app.data.model.AppConfig;
import app.ui.adapter.SelectState;
import app.chat.list.SelectableItem;
import app.chat.list.UserInfoEvent;
import app.call.base.BaseCallActivity;
import app.session2.RtmManager;
import app.session2.HeartbeatManager;
import app.session2.UserCache;
import app.callback.ResultCallback2;
import app.callback.ApiError;
import app.config.ConfigManager;
import app.core.lib.client.base.sdk.SdkHelper;
import app.session.UserManager;
import app.live.client.module.page.tab.channel.ChannelFragment;
import app.nearby.list.NearbyFragment;
import app.message.adapter.MessageFragment;
import app.mine.ui.MineFragment;
import app.moment.adapter.MomentFragment;
import app.ui.list.CategoryEvent;
import app.ui.list.ValueHolder;
import app.ui.list.MessageTabFragment;
import app.util2.ConversationCache;
import app.util2.DateUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseCallActivity implements DoubleClickRadioButton.DoubleClickListener {
    public TextView messageCountText;
    public DoubleClickRadioButton tabHome;
    public DoubleClickRadioButton tabRoom;
    public DoubleClickRadioButton tabMessage;
    public DoubleClickRadioButton tabGame;
    public DoubleClickRadioButton tabStory;
    public DoubleClickRadioButton tabPlaza;
    public DoubleClickRadioButton tabMine;
    public MessageFragment messageFragment;
    public ChannelFragment storyFragment;
    public MineFragment mineFragment;
    public MessageTabFragment roomFragment;
    public NearbyFragment onlineFragment;
    public ChannelFragment gameFragment;
    public MomentFragment plazaFragment;
    public ScrollableViewPager pager;
    public MainPagerAdapter pagerAdapter;
    public String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG
    };
    public int currentTab = 0;
    public TabClickListener tabClickListener = new TabClickListener();
    public boolean userInfoReceived;
    public int userState;

    public final boolean isPermissionGranted(String name) {
        return ContextCompat.checkSelfPermission(this, name) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void initData() {
        HeartbeatManager.getInstance().start();
        RtmManager.getInstance().connectAgora(new ResultCallback2<Void>() {
            @Override
            public void onSuccess(Void data) {
                RtmManager.getInstance().login2(new ResultCallback2<Void>() {
                    @Override
                    public void onSuccess(Void data) {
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

        UserCache.getInstance().clearPayVideoUrl();
        UserCache.getInstance().fetchPayVideo(true, null);
    }

    /**
     * The badge is hidden with INVISIBLE rather than GONE, so it keeps its layout space when the
     * count is 0 or less.
     */
    public final void updateMessageBadge() {
        int unreadCount = ConversationCache.getPrivateUnreadCount();
        if (unreadCount > 0) {
            messageCountText.setVisibility(View.VISIBLE);
            messageCountText.setText(String.valueOf(unreadCount));
        } else {
            messageCountText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    public final void requestPermissions(int req) {
        ActivityCompat.requestPermissions(this, permissions, req);
    }

    /**
     * Records the highlighted tab, reruns the base initView, then checks exactly one of the seven
     * tab buttons and bolds it. Values outside 0..6 still set currentTab and rerun initView but
     * leave the buttons unchanged.
     */
    public void updateTabs(int tab) {
        currentTab = tab;
        super.initView();
        switch (tab) {
            case 0:
                tabHome.setChecked(true);
                tabRoom.setChecked(false);
                tabMessage.setChecked(false);
                tabGame.setChecked(false);
                tabStory.setChecked(false);
                tabPlaza.setChecked(false);
                tabMine.setChecked(false);

                tabHome.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                tabRoom.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabMessage.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabGame.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabStory.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabPlaza.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabMine.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                break;
            case 1:
                tabHome.setChecked(false);
                tabRoom.setChecked(true);
                tabMessage.setChecked(false);
                tabGame.setChecked(false);
                tabStory.setChecked(false);
                tabPlaza.setChecked(false);
                tabMine.setChecked(false);

                tabHome.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabRoom.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                tabMessage.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabGame.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabStory.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabPlaza.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabMine.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                break;
            case 2:
                tabHome.setChecked(false);
                tabRoom.setChecked(false);
                tabMessage.setChecked(true);
                tabGame.setChecked(false);
                tabStory.setChecked(false);
                tabPlaza.setChecked(false);
                tabMine.setChecked(false);

                tabHome.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabRoom.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabMessage.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                tabGame.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabStory.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabPlaza.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabMine.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                break;
            case 3:
                tabHome.setChecked(false);
                tabRoom.setChecked(false);
                tabMessage.setChecked(false);
                tabGame.setChecked(true);
                tabStory.setChecked(false);
                tabPlaza.setChecked(false);
                tabMine.setChecked(false);

                tabHome.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabRoom.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabMessage.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabGame.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                tabStory.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabPlaza.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabMine.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                break;
            case 4:
                tabHome.setChecked(false);
                tabRoom.setChecked(false);
                tabMessage.setChecked(false);
                tabGame.setChecked(false);
                tabStory.setChecked(true);
                tabPlaza.setChecked(false);
                tabMine.setChecked(false);

                tabHome.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabRoom.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabMessage.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabGame.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabStory.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                tabPlaza.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabMine.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                break;
            case 5:
                tabHome.setChecked(false);
                tabRoom.setChecked(false);
                tabMessage.setChecked(false);
                tabGame.setChecked(false);
                tabStory.setChecked(false);
                tabPlaza.setChecked(true);
                tabMine.setChecked(false);

                tabHome.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabRoom.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabMessage.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabGame.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabStory.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabPlaza.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                tabMine.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                break;
            case 6:
                tabHome.setChecked(false);
                tabRoom.setChecked(false);
                tabMessage.setChecked(false);
                tabGame.setChecked(false);
                tabStory.setChecked(false);
                tabPlaza.setChecked(false);
                tabMine.setChecked(true);

                tabHome.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabRoom.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabMessage.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabGame.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabStory.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabPlaza.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabMine.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                break;
            default:
                break;
        }
    }

    public final void onPermissionDenied() {

    }

    @Override
    public boolean isImmersiveDisabled() {
        // Returns true for tab 6 (mine) and for any value outside 0..6, because only 0 through 5
        // are listed as in range.
        return currentTab != 0 &&
                currentTab != 1 &&
                currentTab != 2 &&
                currentTab != 3 &&
                currentTab != 4 &&
                currentTab != 5;
    }

    @Override
    public void initView() {
        super.initView();
        // Runtime permissions are requested from API 21 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestPermissionsIfNeeded();
        }
        tabHome = findViewById(R.id.maintab_home);
        tabRoom = findViewById(R.id.maintab_room);
        tabGame = findViewById(R.id.maintab_game);
        tabStory = findViewById(R.id.maintab_story);
        tabPlaza = findViewById(R.id.maintab_plaza);
        tabMessage = findViewById(R.id.maintab_message);
        messageCountText = findViewById(R.id.tv_message_count);
        tabMine = findViewById(R.id.maintab_mine);
        StateListDrawable homeDrawable = new StateListDrawable();
        homeDrawable.addState(new int[]{-android.R.attr.state_checked}, getDrawable(R.drawable.maintab_discover_normal));
        homeDrawable.addState(new int[]{android.R.attr.state_checked}, getDrawable(R.drawable.maintab_discover_selected));
        homeDrawable.setBounds(0, 0, homeDrawable.getMinimumWidth(), homeDrawable.getMinimumHeight());
        tabHome.setCompoundDrawables(null, homeDrawable, null, null);
        StateListDrawable roomDrawable = new StateListDrawable();
        roomDrawable.addState(new int[]{-android.R.attr.state_checked}, getDrawable(R.drawable.maintab_room_normal));
        roomDrawable.addState(new int[]{android.R.attr.state_checked}, getDrawable(R.drawable.maintab_room_selected));
        roomDrawable.setBounds(0, 0, roomDrawable.getMinimumWidth(), roomDrawable.getMinimumHeight());
        tabRoom.setCompoundDrawables(null, roomDrawable, null, null);
        StateListDrawable gameDrawable = new StateListDrawable();
        gameDrawable.addState(new int[]{-android.R.attr.state_checked}, getDrawable(R.drawable.maintab_game_normal));
        gameDrawable.addState(new int[]{android.R.attr.state_checked}, getDrawable(R.drawable.maintab_game_selected));
        gameDrawable.setBounds(0, 0, gameDrawable.getMinimumWidth(), gameDrawable.getMinimumHeight());
        tabGame.setCompoundDrawables(null, gameDrawable, null, null);
        StateListDrawable storyDrawable = new StateListDrawable();
        storyDrawable.addState(new int[]{-android.R.attr.state_checked}, getDrawable(R.drawable.maintab_book_normal));
        storyDrawable.addState(new int[]{android.R.attr.state_checked}, getDrawable(R.drawable.maintab_book_selected));
        storyDrawable.setBounds(0, 0, storyDrawable.getMinimumWidth(), storyDrawable.getMinimumHeight());
        tabStory.setCompoundDrawables(null, storyDrawable, null, null);
        StateListDrawable plazaDrawable = new StateListDrawable();
        plazaDrawable.addState(new int[]{-android.R.attr.state_checked}, getDrawable(R.drawable.maintab_plaza_normal));
        plazaDrawable.addState(new int[]{android.R.attr.state_checked}, getDrawable(R.drawable.maintab_plaza_selected));
        plazaDrawable.setBounds(0, 0, plazaDrawable.getMinimumWidth(), plazaDrawable.getMinimumHeight());
        tabPlaza.setCompoundDrawables(null, plazaDrawable, null, null);
        StateListDrawable messageDrawable = new StateListDrawable();
        messageDrawable.addState(new int[]{-android.R.attr.state_checked}, getDrawable(R.drawable.maintab_message_normal));
        messageDrawable.addState(new int[]{android.R.attr.state_checked}, getDrawable(R.drawable.maintab_message_selected));
        messageDrawable.setBounds(0, 0, messageDrawable.getMinimumWidth(), messageDrawable.getMinimumHeight());
        tabMessage.setCompoundDrawables(null, messageDrawable, null, null);
        StateListDrawable mineDrawable = new StateListDrawable();
        mineDrawable.addState(new int[]{-android.R.attr.state_checked}, getDrawable(R.drawable.maintab_me_normal));
        mineDrawable.addState(new int[]{android.R.attr.state_checked}, getDrawable(R.drawable.maintab_me_selected));
        mineDrawable.setBounds(0, 0, mineDrawable.getMinimumWidth(), mineDrawable.getMinimumHeight());
        tabMine.setCompoundDrawables(null, mineDrawable, null, null);
        pager = findViewById(R.id.main_pager);
        pagerAdapter = new MainPagerAdapter(pager);
        onlineFragment = NearbyFragment.newInstance("Online", new ArrayList<>(), 0, false);
        roomFragment = new MessageTabFragment();
        messageFragment = new MessageFragment();
        gameFragment = new ChannelFragment();
        storyFragment = new ChannelFragment();
        plazaFragment = new MomentFragment();
        mineFragment = new MineFragment();
        pagerAdapter.addTab(tabHome, onlineFragment);
        pagerAdapter.addTab(tabRoom, roomFragment);
        pagerAdapter.addTab(tabMessage, messageFragment);
        pagerAdapter.addTab(tabGame, gameFragment);
        pagerAdapter.addTab(tabStory, storyFragment);
        pagerAdapter.addTab(tabPlaza, plazaFragment);
        pagerAdapter.addTab(tabMine, mineFragment);
        pager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                // An is_sh of 2 turns on the show layout. A live model of 2 then hides home and
                // starts on the room page with channel 0; otherwise home is shown on page 0. The
                // config is null-checked at each level before the model is read.
                if (user.getIs_sh() == 2) {
                    if (ConfigManager.getInstance().getAppConfig() != null && ConfigManager.getInstance().getAppConfig().getLiveConfigBean() != null && ConfigManager.getInstance().getAppConfig().getLiveConfigBean().getModel() == 2) {
                        tabHome.setVisibility(View.GONE);
                        tabStory.setVisibility(View.VISIBLE);
                        pager.setCurrentItem(1, false);
                        updateTabs(1);
                        // This calls the fragment directly instead of going through EventBus,
                        // which needs no subscriber to be registered.
                        roomFragment.onGameTabEvent(new ValueHolder(0));
                    } else {
                        tabHome.setVisibility(View.VISIBLE);
                        tabStory.setVisibility(View.GONE);
                        pager.setCurrentItem(0, false);
                        updateTabs(0);
                    }
                    tabGame.setVisibility(View.VISIBLE);
                    tabRoom.setText("Show");
                } else {
                    pager.setCurrentItem(0, false);
                    updateTabs(0);
                    tabGame.setVisibility(View.GONE);
                    tabHome.setVisibility(View.VISIBLE);
                    tabStory.setVisibility(View.GONE);
                    tabRoom.setText("Room");
                }
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });

        tabHome.setDoubleClickListener(this);
        tabRoom.setDoubleClickListener(this);
        tabGame.setDoubleClickListener(this);
        tabStory.setDoubleClickListener(this);
        tabPlaza.setDoubleClickListener(this);
        tabMessage.setDoubleClickListener(this);
        tabMine.setDoubleClickListener(this);
        SdkHelper sdkHelper = new SdkHelper(this);
        VideoApplication.getInstance().sdkHelper = sdkHelper;
        sdkHelper.checkUpdate(false, null);

        // The handler runs on the main looper, so both delayed tasks run on the UI thread; the 5 s
        // task returns early once the activity is finishing.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {

                    long userDate = VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).getLong(
                            "sp__user_check_in_first_date", 0);

                    long checkInDate = VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).getLong(
                            "sp__user_check_in_date", 0);

                    // Already checked in today: at most one rating prompt
                    if (DateUtil.formatTime(checkInDate, "yyyy.MM.dd").equals(DateUtil.formatToday())) {
                        int senTimes = VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).getInt("sp__user_rating_date", 0);
                        if (senTimes < 1 && UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getIs_sh() == 2) {
                            VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit().putInt("sp__user_rating_date",
                                    1).apply();
                            PopupActivity.start(VideoApplication.getInstance().getTopActivity(), PopupActivity.PopType.Rating);
                        }
                        return;
                    }

                    // A first-date value of 0 means no first check-in has been stored; the start
                    // of today is saved as the first day.
                    if (userDate == 0) {
                        userDate = DateUtil.startOfTodayMillis();
                        VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit().putLong(
                                "sp__user_check_in_first_date", userDate).apply();
                    }

                    // The last check-in time is saved before the windows below are tested, so a
                    // later launch on the same day takes the same-day branch above.
                    VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit().putLong(
                            "sp__user_check_in_date", DateUtil.currentMillis()).apply();


                    // First week: check-in popup; later days: up to two more rating prompts
                    if ((DateUtil.startOfTodayMillis() - userDate) <= (7 * 24 * 60 * 60 * 1000L)) {
                        ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
                            @Override
                            public void onSuccess(AppConfig result) {
                                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                                    @Override
                                    public void onSuccess(User data) {
                                        // The config and the user are fetched again here, so the
                                        // popup reflects values current at that point and not
                                        // those read when the activity started.
                                        if (data.getIs_pay_user() == 1 && result.getEnable_checkin() == 1) {
                                            PopupActivity.start(VideoApplication.getInstance().getTopActivity(), PopupActivity.PopType.CheckIn);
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
                        return;
                    }
                    else if ((DateUtil.startOfTodayMillis() - userDate) < (10
                            * 24 * 60 * 60 * 1000L)) {
                        int senTimes = VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).getInt("sp__user_rating_date", 0);
                        if (senTimes < 2 && UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getIs_sh() == 2) {
                            VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit().putInt("sp__user_rating_date",
                                    senTimes + 1).apply();

                            PopupActivity.start(VideoApplication.getInstance().getTopActivity(), PopupActivity.PopType.Rating);
                            return;
                        }
                    }
                    else if ((DateUtil.startOfTodayMillis() - userDate) > (12 * 24 * 60 * 60 * 1000L)) {
                        int senTimes = VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).getInt("sp__user_rating_date", 0);
                        if (senTimes < 3 && UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getIs_sh() == 2) {
                            VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit().putInt("sp__user_rating_date",
                                    senTimes + 1).apply();

                            PopupActivity.start(VideoApplication.getInstance().getTopActivity(), PopupActivity.PopType.Rating);
                        }
                    } else return;

                }
            }
        }, 5 * 1000);

        // The prohibit popup is scheduled only while the flag is still false, and it stores true
        // before showing, after 60 s, so it shows once.
        if (!((VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE)).getBoolean("sp__user_prohibit_show", false))) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit().putBoolean(
                            "sp__user_prohibit_show", true).apply();

                    PopupActivity.start(VideoApplication.getInstance().getTopActivity(), PopupActivity.PopType.Prohibit);
                }
            }, 60 * 1000);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorCategoryEvent(CategoryEvent event) {
        tabClickListener.onClick(tabRoom);
    }

    @Override
    public void onDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.maintab_home:
                if (onlineFragment != null) {
                    onlineFragment.pause();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeModeChangeEvent(SelectState event) {
        // The base initView is rerun only while the home tab is highlighted.
        if (currentTab == 0) {
            super.initView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectableItem event) {
        updateMessageBadge();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Agora is torn down only when the activity is finishing, not on an ordinary pause; any
        // exception is logged so that onPause still completes.
        if (isFinishing()) {
            try {
                Log.i("msl", "des");
                RtmManager.getInstance().destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRemoteInvitationReceived(RemoteInvitation invitation) {
        Log.i("TDxFy", "Ignore remote invitation from " + invitation.getCallerId() + " while in calling");
        super.onRemoteInvitationReceived(invitation);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 16 is used for calls (onStartCall) and 8 for the startup request. Only the
        // permissions the system reports back are checked.
        if (requestCode == 16 || requestCode == 8) {
            if (!hasAllPermissions(permissions)) {
                onPermissionDenied();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateMessageBadge();
    }

    @Override
    public void onSingleClick(View view) {
        view.getId();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration follows onStart and onStop, so EventBus events that arrive while the
        // activity is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    public void onStartCall(View view) {
        requestPermissions(16);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        if (!userInfoReceived) {
            userInfoReceived = true;
        }

        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                // userState stores the last applied mode (1 = normal, 2 = show), so a repeated
                // UserInfoEvent for the same mode does not reset the tabs. It starts at 0, so the
                // first event always applies.
                if (user.getIs_sh() == 2) {
                    if (userState == 2) {
                        return;
                    }
                    userState = 2;
                    if (onlineFragment != null) {
                        onlineFragment.pause();
                    }
                    if (ConfigManager.getInstance().getAppConfig() != null && ConfigManager.getInstance().getAppConfig().getLiveConfigBean() != null && ConfigManager.getInstance().getAppConfig().getLiveConfigBean().getModel() == 2) {
                        tabHome.setVisibility(View.GONE);
                        tabStory.setVisibility(View.VISIBLE);
                        pager.setCurrentItem(1, false);
                        updateTabs(1);
                        // This path goes through EventBus, unlike the direct call made in
                        // initView.
                        EventBus.getDefault().post(new ValueHolder(0));
                    } else {
                        tabHome.setVisibility(View.VISIBLE);
                        tabStory.setVisibility(View.GONE);
                        pager.setCurrentItem(0, false);
                        updateTabs(0);
                    }
                    tabGame.setVisibility(View.VISIBLE);
                    tabRoom.setText("Show");
                } else {
                    // Unlike the startup path, switching to normal mode here leaves the current
                    // pager page unchanged.
                    if (userState == 1) {
                        return;
                    }
                    userState = 1;
                    tabGame.setVisibility(View.GONE);
                    tabHome.setVisibility(View.VISIBLE);
                    tabStory.setVisibility(View.GONE);
                    tabRoom.setText("Room");
                }
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void widgetClick(View view) {
    }

    /**
     * Asks UserManager to refresh the user before switching pages. Only page 0 gets an explicit
     * resumeCurrentPage call, which pairs with the pauseCurrentPage calls made on double-click and
     * on user-state changes.
     */
    public final void setCurrentTab(int tabIndex) {
        UserManager.getInstance().refreshUser();
        pager.setCurrentItem(tabIndex, false);
        if (tabIndex == 0) {
            // onlineFragment is created in initView, so this must not run before initView.
            onlineFragment.resume();
        }
    }

    public final void requestPermissionsIfNeeded() {
        if (hasAllPermissions(null)) {
            return;
        }
        requestPermissions(8);
    }

    /**
     * Returns 0 before the pager exists, which isMessageTabSelected reads as not the message tab.
     */
    public int getCurrentPageIndex() {
        if (pager != null) {
            return pager.getCurrentItem();
        }
        return 0;
    }

    public boolean isMessageTabSelected() {
        return getCurrentPageIndex() == 2;
    }

    /**
     * A null argument means the activity's own permission list is checked. An empty array returns
     * true.
     */
    public final boolean hasAllPermissions(String[] checkingPermissions) {
        if (checkingPermissions == null) {
            checkingPermissions = permissions;
        }
        for (String permission : checkingPermissions) {
            if (!isPermissionGranted(permission)) return false;
        }
        return true;
    }

    /**
     * Holds the seven pages and their buttons in matching order, so a button's index in buttons is
     * its page index. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT moves only the visible page to
     * RESUMED.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<RadioButton> buttons = new ArrayList<>();
        public final ScrollableViewPager pager;

        public MainPagerAdapter(ScrollableViewPager pager) {
            // The adapter attaches itself to the pager here, and initView calls setAdapter again
            // after the tabs are added so the pager sees the full count.
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.pager = pager;
            this.pager.setAdapter(this);
            this.pager.addOnPageChangeListener(this);
            // A limit of 6 keeps all seven pages alive at once (the current page plus six), so
            // switching tabs does not rebuild a fragment's view.
            this.pager.setOffscreenPageLimit(6);
        }

        @Override
        public Fragment getItem(int position) {
            // Throws IndexOutOfBoundsException if the pager asks for a position before addTab has
            // supplied it.
            return fragments.get(position);
        }

        /**
         * Every tab button shares one TabClickListener; the button is added to buttons in the same
         * order as its fragment.
         */
        public void addTab(RadioButton button, Fragment fragment) {
            button.setOnClickListener(tabClickListener);
            fragments.add(fragment);
            buttons.add(button);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                int which = buttons.indexOf(buttonView);
                if (which != -1) {
                    pager.setCurrentItem(which, false);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    public class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.maintab_room:
                    setCurrentTab(1);
                    EventBus.getDefault().post(new ValueHolder(0));
                    // The game tab shares pager page 1 with the room tab, so the ValueHolder
                    // argument selects the sub-channel while updateTabs(3) highlights the game
                    // button; the pager index and the highlighted tab index differ here.
                    updateTabs(1);
                    break;
                case R.id.maintab_game:
                    setCurrentTab(1);
                    EventBus.getDefault().post(new ValueHolder(1));
                    updateTabs(3);
                    break;
                case R.id.maintab_story:
                    // The story tab also lands on pager page 1 with ValueHolder(2), and
                    // updateTabs(4) highlights the story button, so currentTab becomes 4 while the
                    // pager shows page 1.
                    setCurrentTab(1);
                    EventBus.getDefault().post(new ValueHolder(2));
                    updateTabs(4);
                    break;
                case R.id.maintab_home:
                    setCurrentTab(0);
                    updateTabs(0);
                    break;
                case R.id.maintab_plaza:
                    // Plaza and mine call updateTabs before setCurrentTab, the reverse of the
                    // other cases; both values end up the same either way, since setCurrentTab
                    // does not touch currentTab.
                    updateTabs(5);
                    setCurrentTab(5);
                    break;
                case R.id.maintab_message:
                    setCurrentTab(2);
                    updateTabs(2);
                    break;
                case R.id.maintab_mine:
                    updateTabs(6);
                    setCurrentTab(6);
                    break;
            }
        }
    }
}
