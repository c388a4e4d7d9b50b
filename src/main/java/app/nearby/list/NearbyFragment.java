/*
 * Shows a vertical pager of user cards with a looping video, filled page by page from the hot-list
 * request. restoreState copies the argument list and start index, initView builds the single
 * shared VideoView and the pager, and initData asks LoadUsersCallback for a page, refreshing only
 * when the list is empty. Each selected page goes through preloadAround, which moves the one
 * player into that card, preloads the next card's video and fetches another page near the end of
 * the list. Once the free-viewing limit in UserCache is reached, the pager's giveout hook at the
 * furthest card opens a recharge fragment in the fl_pay container, and card buttons open profile,
 * chat, call or follow actions.
 */
package app.nearby.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.jalvedex.video.R;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.ui.widget.pager.VerticalViewPager;
import com.jalvedex.video.profile.ChatActivity;
import com.jalvedex.video.model.User;

import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.attribution.EventReporter;
import app.badge.BadgeCount;
import app.call.base.BaseCallActivity;
import app.call.base.BaseFragment;
import app.call.launcher.CallLauncher;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.config.ConfigManager;
import app.data.model.RecordInfo;
import app.data.model.UserProfile2;
import app.nearby.fragment.NearbyPage;
import app.net.RequestUtils;
import app.popup.EmailDialog;
import app.popup.RechargeDiamondDialog;
import app.popup.VipRechargeDialog;
import app.preload.PagerPreloader;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.session2.UserCache;
import app.ui.adapter.SelectState;
import app.image.ImageSizeHelper;
import app.util2.DateUtil;
import app.util2.VideoUtils;

import com.opensource.svgaplayer.SVGACallback;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.TextureRenderViewFactory;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearbyFragment extends NearbyPage {

    public VerticalViewPager videoPager;
    public UserCardPagerAdapter adapter;
    public ArrayList<UserProfile2> userList = new ArrayList<>();
    public VideoView player;
    /**
     * Index of the page the user last selected; pause and shouldGiveout read it.
     */
    public int selectedPosition = 0;
    /**
     * Highest index ever selected; it only grows, so scrolling back never lowers it.
     */
    public int maxPosition = 0;
    /**
     * The card that holds the player, set by prepareVideoAt and reset to 0 on a refresh;
     * playerListener and the preloader key on it, and onPageSelected ignores a selection equal to
     * it.
     */
    public int currentPosition;

    /**
     * Read from the "start_act_data" argument; initView uses it to pad the root layout.
     */
    public boolean hasTopOffset;
    /**
     * Top padding used when leaving full screen; initView lowers it to 44 when hasTopOffset is
     * set.
     */
    public int topPaddingDp = 77;

    /**
     * The fl_pay frame that hosts the recharge fragment; onResume hides it again.
     */
    public FrameLayout payContainer;
    /**
     * Built lazily by getRechargeFragment and reused once set.
     */
    public BaseFragment rechargeFragment;

    public PagerPreloader preloader;
    /**
     * Page shown first, and the initial value of currentPosition.
     */
    public int startIndex = 0;
    /**
     * Page number for the next hot-list request; a refreshing LoadUsersCallback sets it to 1 and
     * HotListCallback increments it after each parsed page.
     */
    public int pageNumber;
    public ConstraintLayout rootLayout;
    /**
     * Cleared to false when a follow or unfollow request finishes.
     */
    public boolean followBusy;

    /**
     * The argument keys here must match those read back in restoreState.
     */
    public static NearbyFragment newInstance(String country, ArrayList<UserProfile2> list, int start, boolean hasTopOffset) {

        NearbyFragment fragment = new NearbyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("NearbyTypeCountryArgKey", country);
        // The list travels as a Serializable, which is why restoreState reads it back with
        // getSerializable and a cast.
        bundle.putSerializable("start_act_data_one", list);
        bundle.putInt("start_act_data_two", start);
        bundle.putBoolean("start_act_data", hasTopOffset);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void restoreState(Bundle data) {

        // Restored profiles are appended after any already in userList; a missing list leaves it
        // unchanged.
        ArrayList tmpList = (ArrayList) data.getSerializable("start_act_data_one");
        if (null != tmpList) {
            userList.addAll(tmpList);
        }

        // Bundle.getInt and getBoolean yield 0 and false for absent keys, so a fragment without
        // these arguments starts at page 0 with no top padding.
        startIndex = data.getInt("start_act_data_two");
        hasTopOffset = data.getBoolean("start_act_data");

    }

    @Override
    public void initData() {

        // An empty list asks for a refresh (page 1, list cleared, pager at 0); a list passed in
        // through arguments is kept and the next page appended to it.
        loadUserList(userList.size() == 0);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nearby_child3;
    }

    @Override
    public void initView() {

        preloader = PagerPreloader.getInstance(getActivity());

        rootLayout = (ConstraintLayout) findView(R.id.root);

        // The padding is applied now as well as stored, because setFullScreenMode only reapplies
        // topPaddingDp when a SelectState event arrives.
        if (hasTopOffset) {
            topPaddingDp = 44;
            rootLayout.setPadding(0, ImageSizeHelper.dpToPx(44), 0, 0);
        }

        // Both steps need the views that getLayoutId inflates; initPlayer creates the player that
        // prepareVideoAt later moves between cards.
        initPlayer();
        initViews();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Pairs with the unregister in onDestroy; SelectState events then reach
        // onHomeModeChangeEvent on the main thread.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (player != null) {
            // The fragment creates the only VideoView, so it releases it when destroyed.
            player.release();
        }

        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeModeChangeEvent(SelectState event) {

        // Selected means full screen with sound; otherwise the inset layout with the player muted.
        setFullScreenMode(event.isSelected());

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

        // Advances one card with animation, but only while the free-viewing limit isn't reached
        // and the pager exists; the list-size check guards selectedPosition only.
        if (!UserCache.getInstance().isHomeFreeLimitReached()) {
            if (null != videoPager && userList.size() > selectedPosition) {
                videoPager.scrollToPage(selectedPosition + 1, true);
            }
        }

    }

    @Override
    public void onPause() {

        super.onPause();

        if (player != null) {
            player.pause();
        }

    }

    @Override
    public void onResume() {

        super.onResume();

        if (player != null) {
            player.resume();
        }

        if (payContainer != null) {
            // GONE hides a recharge panel left open; the fragment inside fl_pay stays attached
            // until replaced.
            payContainer.setVisibility(View.GONE);
        }

    }

    public boolean hasPlayableItems() {

        // False until initViews has created the adapter; after that it mirrors the adapter's
        // select mode.
        if (adapter == null) return false;
        return adapter.isSelectMode();

    }

    /**
     * Builds the recharge fragment once and caches it; each dialog kind gets a close callback that
     * calls showRechargeSheet to hide the panel again.
     */
    public BaseFragment getRechargeFragment() {

        if (rechargeFragment == null) {
            // With pop_pay_type 1 the fragment is only assigned later, when the user load calls
            // back, so this call can still return null; showPayPanel then does nothing.
            if(ConfigManager.getInstance().getAppConfig()!=null&&ConfigManager.getInstance().getAppConfig().getPop_pay_type()==1) {
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User user) {
                        // With pop_pay_type 1, a user whose is_vip2 is 1 gets the diamond dialog
                        // and any other user the VIP dialog, each reading its message under a
                        // different key.
                        if(user.getIs_vip2()==1){
                            Bundle bundle =new Bundle();
                            bundle.putBoolean("start_act_data_four",true);
                            bundle.putString("start_act_data_one", "Recharge can get unlimited chance for no more chance today.");

                            RechargeDiamondDialog pp=RechargeDiamondDialog.newInstance(bundle);
                            pp.setCloseCallback(new RechargeDiamondDialog.CloseCallback() {
                                @Override
                                public void onClose() {
                                    showRechargeSheet();
                                }
                            });
                            rechargeFragment=pp;
                        }else {
                            Bundle bundle =new Bundle();
                            bundle.putBoolean("start_act_data_four",true);
                            bundle.putString("start_act_data_two", "Recharge can get unlimited chance for no more chance today.");
                            VipRechargeDialog pp=VipRechargeDialog.newInstance(bundle);

                            pp.setCloseListener(new VipRechargeDialog.CloseListener() {
                                @Override
                                public void onClosed() {
                                    showRechargeSheet();
                                }
                            });
                            rechargeFragment=pp;
                        }

                    }

                    @Override
                    public void onFailure(ApiError e) {

                    }
                });
            }else {
                // With no app config or any other pop_pay_type, the diamond dialog is built
                // synchronously, so the first showPayPanel call can show it at once.
                Bundle bundle =new Bundle();
                bundle.putBoolean("start_act_data_four",true);
                bundle.putString("start_act_data_one", "Recharge can get unlimited chance for no more chance today.");

                RechargeDiamondDialog pp=RechargeDiamondDialog.newInstance(bundle);
                pp.setCloseCallback(new RechargeDiamondDialog.CloseCallback() {
                    @Override
                    public void onClose() {
                        showRechargeSheet();
                    }
                });
                rechargeFragment=pp;
            }

        }

        return rechargeFragment;

    }

    /**
     * Full screen drops the root's top padding, pushes the pay container down 50dp and unmutes;
     * the inset mode restores topPaddingDp (77, or 44 with hasTopOffset) and mutes. Nothing
     * changes while rootLayout is still null.
     */
    public final void setFullScreenMode(boolean fullscreen) {

        if (fullscreen) {
            if (rootLayout == null) return;
            rootLayout.setPadding(0, 0, 0, 0);
            if(payContainer!=null) {
                payContainer.setPadding(0, ImageSizeHelper.dpToPx(50.0F), 0, 0);
            }
            player.setMute(false);
        } else {
            if (rootLayout == null) return;
            rootLayout.setPadding(0, ImageSizeHelper.dpToPx(topPaddingDp), 0, 0);
            if(payContainer!=null) {
                payContainer.setPadding(0, 0, 0, 0);
            }
            player.setMute(true);
        }

    }

    /**
     * Handles play-state codes 1, 3 and 5 only; 3 and 5 touch just the attached card whose holder
     * position equals currentPosition.
     */
    public VideoView.OnStateChangeListener playerListener = new VideoView.SimpleOnStateChangeListener() {

        @Override
        public void onPlayStateChanged(int mode) {

            switch (mode) {
                case 1:
                    // apply the mute setting of the current home mode
                    if (adapter.isSelectMode()) {
                        player.setMute(false);
                    } else {
                        player.setMute(true);
                    }
                    break;

                case 3:

                    // Cards are found by scanning the pager's attached children and their tagged
                    // holders, so a card that is not attached is skipped silently; this hides the
                    // connecting overlay and avatar that prepareVideoAt showed.
                    int count = videoPager.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View childView = videoPager.getChildAt(i);
                        UserCardPagerAdapter.CardViewHolder childHolder = (UserCardPagerAdapter.CardViewHolder) childView.getTag();
                        if (childHolder.position == currentPosition) {
                            childHolder.connectLayout.setVisibility(View.INVISIBLE);
                            childHolder.headIcon.setVisibility(View.INVISIBLE);
                            break;
                        }
                    }
                    break;

                case 5:

                    // Shows the blur layer on the current card again, which prepareVideoAt hid
                    // when it attached the player.
                    int count2 = videoPager.getChildCount();
                    for (int i = 0; i < count2; i++) {
                        View childView = videoPager.getChildAt(i);
                        UserCardPagerAdapter.CardViewHolder childHolder = (UserCardPagerAdapter.CardViewHolder) childView.getTag();
                        if (childHolder.position == currentPosition) {
                            childHolder.blurLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                    }

                    break;
            }

        }

        @Override
        public void onPlayerStateChanged(int state) {

        }

    };

    public final void initPlayer() {

        // One VideoView serves every card; prepareVideoAt detaches it and adds it to whichever
        // card becomes current, and looping repeats the clip while that card stays selected.
        player = new VideoView(context);
        player.setLooping(true);
        player.setRenderViewFactory(TextureRenderViewFactory.create());
        player.addOnStateChangeListener(playerListener);

    }

    public final void initViews() {

        payContainer = (FrameLayout) findView(R.id.fl_pay);

        // Matching currentPosition to startIndex makes onPageSelected ignore a later selection of
        // the start card.
        currentPosition = startIndex;

        videoPager = (VerticalViewPager) findView(R.id.vvp);
        // Keeps up to five pages on each side attached as children, which is what the position
        // scans in this class can find.
        videoPager.setOffscreenPageLimit(5);

        adapter = new UserCardPagerAdapter(userList);

        // Every handler reads the profile at the tapped position, and a null entry shows an error
        // tip popup instead of acting.
        adapter.setOnCardActionListener(new UserCardPagerAdapter.OnCardActionListener() {

            @Override
            public void onProfileClick(int position) {

                UserProfile2 user = userList.get(position);
                if (user == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_tip", "error occur, please try another one");
                    PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, bundle);
                    return;
                }

                EventReporter.getInstance().logEvent("home_enter_photo", user.getUser_id(), null);
                Bundle bundle = new Bundle();
                bundle.putString("_pk_user_id", user.getUser_id());
                openActivity(getContext(), UserProfileActivity.class, bundle);

            }

            @Override
            public void onChatClick(int position) {

                final UserProfile2 user = userList.get(position);
                if (user == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_tip", "error occur, please try another one");
                    PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, bundle);
                    return;
                }

                // Chat opens only after the current user loads successfully; a failed load does
                // nothing.
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User result) {

                        Intent intent = new Intent(getContext(), ChatActivity.class);
                        intent.putExtra("chatMode", true);
                        intent.putExtra("targetName", user.getUser_id());
                        intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                        startActivity(intent);

                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });


            }

            @Override
            public void onCallClick(int position) {

                UserProfile2 user = userList.get(position);
                if (user == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_tip", "error occur, please try another one");
                    PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, bundle);
                    return;
                }

                // Live config model 2 turns the call button into a profile link; any other model,
                // or missing config, logs two call events and launches the call through
                // CallLauncher, whose host cast requires the activity to be a BaseCallActivity.
                if(ConfigManager.getInstance().getAppConfig() != null
                        && ConfigManager.getInstance().getAppConfig().getLiveConfigBean() != null
                        && ConfigManager.getInstance().getAppConfig().getLiveConfigBean().getModel() == 2){
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_user_id", user.getUser_id());
                    openActivity(getContext(), UserProfileActivity.class, bundle);
                }else {
                    EventReporter.getInstance().logEvent("call_start", user.getUser_id(), null);
                    EventReporter.getInstance().logEvent("home_call_start", user.getUser_id(), null);

                    CallLauncher callLauncher = new CallLauncher();
                    callLauncher.setHost((BaseCallActivity) getActivity());
                    callLauncher.startActivityWithData(user.getUser_id(), Boolean.FALSE);
                }
            }

            @Override
            public void onCommentClick(int position) {

                UserProfile2 user = userList.get(position);
                if (user == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_tip", "error occur, please try another one");
                    PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, bundle);
                    return;
                }

                EventReporter.getInstance().logEvent("home_comment", user.getUser_id(), null);
                Bundle bundle = new Bundle();
                bundle.putString("_pk_user_id", user.getUser_id());
                openActivity(getContext(), UserProfileActivity.class, bundle);

            }

            @Override
            public void onSayHiClick(int position) {

                UserProfile2 user = userList.get(position);
                if (user == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_tip", "error occur, please try another one");
                    PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, bundle);
                    return;
                }

                EventReporter.getInstance().logEvent("home_message", user.getUser_id(), null);

                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User result) {

                        Intent intent = new Intent(getContext(), ChatActivity.class);
                        intent.putExtra("chatMode", true);
                        intent.putExtra("targetName", user.getUser_id());
                        intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                        startActivity(intent);

                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });

            }

            @Override
            public void onTopUpClick(int position) {

                // Opens the same recharge panel that the pager's giveout hook opens.
                showPayPanel();

            }

            @Override
            public void onItemClick(int position) {

                final UserProfile2 user = userList.get(position);
                if (user == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_tip", "error occur, please try another one");
                    PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, bundle);
                    return;
                }

                EventReporter.getInstance().logEvent("home_like", user.getUser_id(), null);

                // Whether to follow or unfollow comes from the heart icon's activated state on the
                // attached card, not from the profile; if that card is not a pager child, no
                // request is sent.
                int count = videoPager.getChildCount();
                for (int i = 0; i < count; i++) {
                    View childView = videoPager.getChildAt(i);
                    final UserCardPagerAdapter.CardViewHolder childHolder = (UserCardPagerAdapter.CardViewHolder) childView.getTag();
                    if (childHolder.position == position) {
                        if (childHolder.heartIcon.isActivated()) {
                            unfollowUser(user, position);
                        } else {
                            followUser(user, position);
                        }
                        break;
                    }
                }

            }

        });

        videoPager.setAdapter(adapter);
        videoPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The start page is applied only when profiles exist, since an empty adapter has no item
        // to select.
        if (userList.size() > 0) {
            videoPager.setCurrentItem(startIndex);
        }

        videoPager.setOnGiveoutListener(new VerticalViewPager.GiveoutListener() {

            @Override
            public void onGiveout() {

                showPayPanel();

            }

            // True once the free-viewing limit is reached and the user is at or past the furthest
            // card, e.g. selectedPosition 7 with maxPosition 7 gives 0; after moving back to 5 it
            // gives -2 and returns false.
            @Override
            public boolean shouldGiveout() {

                return UserCache.getInstance().isHomeFreeLimitReached()
                        && (selectedPosition - maxPosition >= 0);

            }

        });

        videoPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            public boolean scrollingLeft;
            public int lastPage;

            @Override
            public void onPageScrollStateChanged(int state) {

                super.onPageScrollStateChanged(state);

                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // The page showing when a drag starts is the reference for working out
                    // direction.
                    lastPage = videoPager.getCurrentItem();
                }

                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Preloading is paused in every non-idle state and resumed only once the pager
                    // settles, both keyed to currentPosition and the last direction.
                    preloader.resumePreload(currentPosition, scrollingLeft);
                } else {
                    preloader.pausePreload(currentPosition, scrollingLeft);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                // onPageScrolled reports the lower of the two visible pages, so a forward drag
                // from page 3 reports 3 and returns here, while a backward drag reports 2 and sets
                // scrollingLeft.
                if (position == lastPage) return;

                scrollingLeft = (position < lastPage);

            }

            @Override
            public void onPageSelected(int position) {

                super.onPageSelected(position);
                if (position == currentPosition) return;

                selectedPosition = position;

                if (position > maxPosition) {
                    maxPosition = position;
                }

                UserProfile2 userProfile = userList.get(position);
                if (null != userProfile) {
                    // Every card reached adds its user to the free-viewing tally in UserCache that
                    // isHomeFreeLimitReached checks.
                    UserCache.getInstance().addHomeFreeUser(userProfile.getUser_id());
                }

                preloadAround(position);

            }

        });

    }

    /**
     * Fetches the user's record, then either moves the shared player into the attached card at
     * position and starts it, or with bOnlyPreload hands that video URL to the preloader. A failed
     * fetch, or a card no longer attached when the reply arrives, leaves everything as it was.
     */
    public final void prepareVideoAt(final String userID, final int position, final boolean bOnlyPreload) {

        UserManager.getInstance().getProfile(userID, new ResultCallback2<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo result) {
                if (!bOnlyPreload) {
                    int count = videoPager.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View childView = videoPager.getChildAt(i);
                        UserCardPagerAdapter.CardViewHolder childHolder = (UserCardPagerAdapter.CardViewHolder) childView.getTag();
                        if (childHolder.position == position) {
                            // The player is released and detached from its previous card first,
                            // because an Android view cannot be added to a second parent.
                            player.release();
                            VideoUtils.removeFromParent(player);
                            String vurl = preloader.getPlayUrl(result.getUser_info().getVideo_user());
                            player.setUrl(vurl);
                            childHolder.blurLayout.setVisibility(View.GONE);
                            // An empty play URL skips showing the card and connecting overlay,
                            // though the player is still attached and started.
                            if (vurl.length() > 0) {
                                childHolder.cardView.setVisibility(View.VISIBLE);
                                childHolder.connectLayout.setVisibility(View.VISIBLE);
                                childHolder.headIcon.setVisibility(View.VISIBLE);
                                childHolder.connectingAnimation.playAnimation();
                            }
                            childHolder.remoteVideoContainer.addView(player, 0);
                            player.start();

                            // playerListener finds its card through currentPosition, which moves
                            // here only after the player is in place.
                            currentPosition = position;
                            break;
                        }
                    }
                } else {

                    preloader.preload(preloader.getPlayUrl(result.getUser_info().getVideo_user()), position);

                }

            }

            @Override
            public void onFailure(ApiError error) {

            }
        });

    }

    public final void loadUserList(boolean shouldReload) {

        // The page request waits for loadCurrentUser because its filters come from the current
        // user.
        UserManager.getInstance().loadCurrentUser(new LoadUsersCallback(this, shouldReload));

    }

    /**
     * Does nothing while getRechargeFragment returns null; other exceptions are swallowed.
     */
    public final void showPayPanel() {

        try {
            if (getRechargeFragment() == null) return;
            payContainer.setVisibility(View.VISIBLE);
            FragmentTransaction tran = getChildFragmentManager().beginTransaction();
            tran.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            tran.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
            // replace puts the cached fragment into fl_pay, and show undoes the hide left by
            // showRechargeSheet when the panel is reopened.
            tran.replace(R.id.fl_pay, getRechargeFragment());
            tran.show(getRechargeFragment());
            tran.commit();
        }catch (Exception e){

        }

    }

    /**
     * Called from the dialogs' close callbacks: hides the cached fragment, then once the
     * transaction commits waits 300 ms before making the container invisible, leaving the close
     * animation time to play.
     */
    public final void showRechargeSheet() {

        FragmentTransaction tran = getChildFragmentManager().beginTransaction();
        tran.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        tran.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
        tran.hide(getRechargeFragment());
        tran.runOnCommit(new Runnable() {
            @Override
            public void run() {
                payContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        payContainer.setVisibility(View.INVISIBLE);
                    }
                }, 300);

            }
        });
        tran.commit();

    }

    /**
     * Posts a follow stamped with the current time in seconds; on success it asks for an email
     * when the current user has none, refreshes the followed user's profile and animates the like
     * on the attached card.
     */
    public final void followUser(final UserProfile2 user, final int position) {

        RequestParams params = new RequestParams();
        params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
        params.addParam("to_user", user.getUser_id());
        params.addParam("start_time", DateUtil.currentSeconds());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_FOLLOW), params, new BaseResponseCallback() {
            @Override
            public void success(String dataJson) {

                if(UserManager.getInstance().getCurrentUser()!=null&&UserManager.getInstance().getCurrentUser().getEmail()==null||(UserManager.getInstance().getCurrentUser()!=null&&UserManager.getInstance().getCurrentUser().getEmail().length()==0)){
                    PopupActivity.startWithAnim(context, null, EmailDialog.class, null, 0, 0);
                }

                UserManager.getInstance().requestProfile(user.getUser_id(), null);

                int count = videoPager.getChildCount();
                for (int i = 0; i < count; i++) {
                    View childView = videoPager.getChildAt(i);
                    final UserCardPagerAdapter.CardViewHolder childHolder = (UserCardPagerAdapter.CardViewHolder) childView.getTag();
                    if (childHolder.position == position) {
                        childHolder.startLikeAnimation(new SVGACallback() {
                            @Override
                            public void onFinished() {

                                // The heart, follower count and BadgeCount event change only after
                                // the like animation finishes, so a card that isn't attached gets
                                // none of these updates.
                                childHolder.heartIcon.setActivated(true);
                                user.addFollow();
                                childHolder.likeText.setText(user.getFollowString());
                                // The event carries the user id, true for a follow and the new
                                // follower count for EventBus subscribers.
                                EventBus.getDefault().post(new BadgeCount(user.getUser_id(), true, user.getFollower()));

                            }

                            @Override
                            public void onStep(int count, double x) {

                            }

                            @Override
                            public void onRepeat() {

                            }

                            @Override
                            public void onPause() {

                            }
                        });
                        break;
                    }
                }

            }

            @Override
            public void onError(int error_code, String message) {

                super.onError(error_code, message);
                if (error_code == 420) {//need vip
                    Bundle extra = new Bundle();
                    extra.putString("start_act_data_two", "More Follow Chance Need Become VIP");
                    PopupActivity.startForResultWithArgs(context, PopupActivity.PopType.RechargeVIP, extra, 2048);
                }

            }

            @Override
            public void onFinshed() {

                super.onFinshed();
                // followBusy is cleared here when the request finishes.
                followBusy = false;

            }

        });

    }

    /**
     * Mirrors followUser without the email prompt or animation: the heart is cleared, the count
     * lowered and a BadgeCount with false posted at once, while errors go only to the base
     * handler.
     */
    public final void unfollowUser(final UserProfile2 user, final int position) {

        RequestParams params = new RequestParams();
        params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
        params.addParam("to_user", user.getUser_id());

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_UNFOLLOW), params, new BaseResponseCallback() {
            @Override
            public void success(String dataJson) {

                UserManager.getInstance().requestProfile(user.getUser_id(), null);

                int count = videoPager.getChildCount();
                for (int i = 0; i < count; i++) {
                    View childView = videoPager.getChildAt(i);
                    final UserCardPagerAdapter.CardViewHolder childHolder = (UserCardPagerAdapter.CardViewHolder) childView.getTag();
                    if (childHolder.position == position) {

                        childHolder.heartIcon.setActivated(false);
                        user.minusFollow();
                        childHolder.likeText.setText(user.getFollowString());
                        EventBus.getDefault().post(new BadgeCount(user.getUser_id(), false, user.getFollower()));
                        break;

                    }
                }

            }

            @Override
            public void onError(int error_code, String message) {

                super.onError(error_code, message);

            }

            @Override
            public void onFinshed() {

                super.onFinshed();
                followBusy = false;

            }

        });

    }

    /**
     * Prepares playback at curPos and preloads curPos + 1. With 30 profiles, curPos 29 passes the
     * size check, 29 > 20 asks for the next page and there is no neighbour to preload; curPos 15
     * skips the page request and preloads 16. The page load is asynchronous, so the list can grow
     * after these checks.
     */
    public final void preloadAround( final int curPos) {

        if(userList == null) return;
        int tagSize = userList.size();
        int nextPos = curPos +1;
        if(tagSize < nextPos) return;

        UserProfile2 curUserInfo = userList.get(curPos);
        if(curPos > (userList.size() - 10)){
            loadUserList(false);
        }
        prepareVideoAt(curUserInfo.getUser_id(), curPos, false);


        if(nextPos < userList.size()){
            UserProfile2 nextUserInfo = userList.get(nextPos);
            prepareVideoAt(nextUserInfo.getUser_id(), nextPos, true);
        }

    }

}
