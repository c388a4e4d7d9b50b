/*
 * Shows a ViewPager of user profiles in which one shared VideoView is moved into whichever page is
 * being played, with a progress line restarted for each video. Items come from a target user's
 * video list when targetUserId is set, otherwise from the hot list. playVideo fetches the next
 * page once the position nears the end of userList. Play paths first load the current user and ask
 * UserCache whether the daily video limit is reached, passing 20 or 5; when it is, a
 * VideoLockFragment overlay is shown in fl_pay. HotPageCallback and HotPageListener write back
 * into the public fields page, userList, adapter, loadingMore and noDataLayout.
 */
package app.match.line;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.jalvedex.video.R;
import com.jalvedex.video.model.User;
import com.jalvedex.video.profile.ChatActivity;
import com.jalvedex.video.nyv.qmw.ga.player.VideoLauncher;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.module.widget.progress.LineProgressView;
import com.jalvedex.video.nav.PopupActivity;

import androidx.fragment.app.FragmentTransaction;

import app.net.RequestUtils;
import app.data.model.RecordInfo;
import app.data.model.UserProfile2;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.session2.UserCache;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.attribution.EventReporter;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.call.launcher.CallLauncher;
import app.util2.ToastUtil;
import app.util2.VideoUtils;
import app.preload.PagerPreloader;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.TextureRenderViewFactory;
import xyz.doikki.videoplayer.util.L;

import java.util.ArrayList;

public class LineMatchFragment extends BaseFragment {

    /**
     * Its children carry MatchViewHolder tags, which playVideo and loadVideoUrl search by position
     * to find where to attach the player.
     */
    public ViewPager videoPager;

    public MatchPagerAdapter adapter;

    public ImageView closeButton;

    public LinearLayout noDataLayout;

    /**
     * A single player instance, created once in initPlayer and moved between pages, so only one
     * page plays at a time.
     */
    public VideoView player;

    public FrameLayout payContainer;

    public LineProgressView lineProgress;

    /**
     * Container and spinner of the page now playing. The state listener toggles them, and they
     * stay null until the first play.
     */
    public FrameLayout currentContainer;

    /**
     * Created anew by each showRechargeFlow call and hidden again by showRechargePage.
     */
    public VideoLockFragment rechargeFragment;
    public ProgressBar currentProgress;

    /**
     * Position whose video was last attached to the player. onPageSelected skips a page equal to
     * it, and preloading is keyed on it.
     */
    public int currentPosition = 0;
    /**
     * Last page the user landed on, set before any limit check, so the unlock flow gifts to and
     * plays this position rather than currentPosition.
     */
    public int selectedPosition = 0;

    /**
     * Passed to MatchPagerAdapter. The loaders call adapter.notifyDataSetChanged after every clear
     * or add.
     */
    public ArrayList<UserProfile2> userList = new ArrayList<>();
    /**
     * Set once the target user's videos run out. From then on playVideo pages through the hot list
     * instead.
     */
    public boolean noMoreData;

    /**
     * Null means hot-list mode. Otherwise the items are that user's videos and are played from
     * their own video URL.
     */
    public String targetUserId;

    /**
     * Next page to request. It is reset to 1 on refresh and incremented only after a successful
     * parse.
     */
    public int page;
    /**
     * Set by loadUsers and cleared in HotPageListener.onFinshed. It keeps playVideo from issuing
     * another request while one is in flight.
     */
    public Boolean loadingMore = false;

    /**
     * Obtained in initData. It turns video URLs into play URLs and preloads or pauses preloading
     * around the current item.
     */
    public PagerPreloader videoProxy;

    /**
     * Argument keys must match restoreState; targetUserId is left out when null so the
     * fragment runs in hot-list mode.
     */
    public static LineMatchFragment newInstance(ArrayList<UserProfile2> list, int page, int curIndex, String targetUserId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("start_act_data_one", list);
        bundle.putInt("start_act_data_two", page);
        bundle.putInt("start_act_data", curIndex);
        if (targetUserId != null) {
            bundle.putString("start_act_data_four", targetUserId);
        }
        LineMatchFragment fragment = new LineMatchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hides rechargeFragment with the slide animations and is called after a successful gift send.
     * It needs showRechargeFlow to have run first, because that is where rechargeFragment is
     * assigned.
     */
    public final void showRechargePage() {
        FragmentTransaction transaction;
        transaction = getChildFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
        transaction.hide(rechargeFragment);
        transaction.commit();
    }

    /**
     * Drives per-page UI from the player state. The first state shows the page's spinner and
     * container and mutes the player. The second hides the spinner. The third hides the container,
     * starts the progress line and logs the video size.
     */
    public VideoView.OnStateChangeListener playerListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int width) {
        }

        @Override
        public void onPlayStateChanged(int state) {
            switch (state) {
                case 1:
                    if (currentProgress != null) {
                        currentProgress.setVisibility(View.VISIBLE);
                    }
                    if (currentContainer != null) {
                        currentContainer.setVisibility(View.VISIBLE);
                    }
                    player.setMute(true);
                    break;
                case 2:
                    if (currentProgress != null) {
                        currentProgress.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (currentContainer != null) {
                        currentContainer.setVisibility(View.INVISIBLE);
                    }
                    lineProgress.start(10 * 1000, 10, 1);
                    int[] video_info = player.getVideoSize();
                    L.d("视频宽：" + video_info[0]);
                    L.d("视频高：" + video_info[1]);
                    break;
            }
        }
    };

    @Override
    public void restoreState(Bundle args) {
        if (args != null) {
            userList = (ArrayList<UserProfile2>) args.get("start_act_data_one");
            page = args.getInt("start_act_data_two");
            currentPosition = args.getInt("start_act_data");
            targetUserId = args.getString("start_act_data_four");
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_line_matching;
    }

    /**
     * Order matters: initViews creates videoPager and the adapter before setCurrentItem uses them,
     * and initPlayer must run before any playVideo call.
     */
    @Override
    public void initData() {
        noDataLayout = (LinearLayout) findView(R.id.ll_no_data);
        initViews();
        initPlayer();
        videoProxy = PagerPreloader.getInstance(getActivity());
        lineProgress = (LineProgressView) findView(R.id.bp_progress);
        lineProgress.setOnBothLineProgressFinishListener(new LineProgressView.OnBothLineProgressFinishListener() {
            @Override
            public void onFinish() {
            }
        });
        closeButton = (ImageView) findView(R.id.img_close);
        closeButton.setOnClickListener(this);
        // onPageSelected skips any position equal to currentPosition, so the first video is
        // started below instead.
        videoPager.setCurrentItem(currentPosition);

        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User Value) {
                boolean isLimit;
                // Users whose is_pay_user is 2 get a cap of 20 and everyone else 5. When the cap
                // is reached nothing plays here, because initViews requests the recharge overlay
                // in its own callback.
                if (Value.getIs_pay_user() == 2) {
                    isLimit = UserCache.getInstance().isDailyVideoLimitReached(20);
                } else {
                    isLimit = UserCache.getInstance().isDailyVideoLimitReached(5);
                }
                if (isLimit) {
                    return;
                }
                // Posted so the pager has laid out its child pages before playVideo searches them
                // for the matching holder.
                videoPager.post(new Runnable() {
                    @Override
                    public void run() {
                        playVideo(currentPosition);
                    }
                });
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    public final void initPlayer() {
        player = new VideoView(context);
        // With looping on, a page's video repeats until another page is played.
        player.setLooping(true);
        player.setRenderViewFactory(TextureRenderViewFactory.create());
        player.addOnStateChangeListener(playerListener);
    }


    public final void initViews() {
        payContainer = (FrameLayout) findView(R.id.fl_pay);
        // Same cap check as in initData, but here a reached limit opens the recharge overlay.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User Value) {
                boolean isLimit;
                if (Value.getIs_pay_user() == 2) {
                    isLimit = UserCache.getInstance().isDailyVideoLimitReached(20);
                } else {
                    isLimit = UserCache.getInstance().isDailyVideoLimitReached(5);
                }
                if (isLimit) {
                    showRechargeFlow();
                }
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });

        videoPager = (ViewPager) findView(R.id.vvp);
        // Keeping four pages alive on each side means neighbouring holders exist for the child
        // scan in playVideo and loadVideoUrl.
        videoPager.setOffscreenPageLimit(4);
        adapter = new MatchPagerAdapter(userList, true);
        adapter.setListener(new MatchPagerAdapter.PageActionListener() {
            @Override
            public void onCallClick(final int position) {
                final UserProfile2 data = userList.get(position);
                // A null entry shows a tip popup instead of starting a call.
                if (data == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_tip", "error occur, please try another one");
                    PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, bundle);
                    return;
                }
                EventReporter.getInstance().logEvent("call_start", data.getUser_id(), null);

                CallLauncher launcher = new CallLauncher();
                launcher.setHost((VideoLauncher) getActivity());
                launcher.startActivityWithData(data.getUser_id(), false);
            }

            @Override
            public void onChatClick(final int position) {

                // The chat screen opens only after the current user has loaded. On failure nothing
                // happens.
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User Value) {
                        UserProfile2 data = userList.get(position);
                        Intent intent = new Intent(getContext(), ChatActivity.class);
                        intent.putExtra("chatMode", true);
                        intent.putExtra("targetName", data.getUser_id());
                        intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                    }
                });
            }

            @Override
            public void onItemClick(final int position) {
                UserProfile2 data = userList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("_pk_user_id", data.getUser_id());
                openActivity(getContext(), UserProfileActivity.class, bundle);
            }

            @Override
            public void onFollowClick(final int position, final boolean followed) {
                // A followed user opens their profile. Otherwise a Subscription popup is shown for
                // the user id.
                if (followed) {
                    UserProfile2 data = userList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_user_id", data.getUser_id());
                    openActivity(getContext(), UserProfileActivity.class, bundle);
                } else {
                    UserProfile2 data = userList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("start_act_data", data.getUser_id());
                    PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Subscription, bundle);
                }
            }
        });

        videoPager.setAdapter(adapter);
        videoPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        videoPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public int scrollStartPosition;
            public boolean scrollingLeft;

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectedPosition = position;
                // Selecting the page that is already playing does nothing. Other pages go through
                // the same 20-or-5 cap check as initData, and then either play or open the
                // overlay.
                if (position == currentPosition) {
                    return;
                }
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User Value) {
                        boolean isLimit;
                        if (Value.getIs_pay_user() == 2) {
                            isLimit = UserCache.getInstance().isDailyVideoLimitReached(20);
                        } else {
                            isLimit = UserCache.getInstance().isDailyVideoLimitReached(5);
                        }
                        if (isLimit) {
                            showRechargeFlow();
                        } else {
                            playVideo(position);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                    }
                });
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Compares against the page where dragging began. Example: a drag that starts at 5
                // and reports position 4 sets scrollingLeft to true, while a reported position of
                // 5 leaves the previous value.
                if (position == this.scrollStartPosition) {
                    return;
                }
                this.scrollingLeft = (position < this.scrollStartPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // State 1 (dragging) records the start page. State 0 (idle) resumes preloading
                // around currentPosition, and any other state pauses it.
                if (state == 1) {
                    this.scrollStartPosition = videoPager.getCurrentItem();
                }
                if (state == 0) {
                    videoProxy.resumePreload(currentPosition, scrollingLeft);
                } else {
                    videoProxy.pausePreload(currentPosition, scrollingLeft);
                }
            }
        });

    }


    /**
     * Plays the item at position, choosing the path by mode. In target mode it plays the item's
     * own video URL at once. In hot-list mode it gets the URL through loadVideoUrl and also
     * preloads the next item.
     */
    public final void playVideo(final int position) {
        // Out-of-range positions return. Example: with 3 items, position 3 returns because size 3
        // is less than 3 + 1.
        if (userList == null || userList.size() < (position + 1)) {
            return;
        }

        UserProfile2 data = userList.get(position);
        if (targetUserId != null) {
            // In target mode an item without a video URL is skipped entirely, so no page load is
            // triggered from it either.
            if (data.getVideo_url() == null || data.getVideo_url().length() <= 0) {
                return;
            }
        }
        // Load the next page once fewer than 8 items are left
        if (position > userList.size() - 8) {
            // Example: with 20 items, position 13 triggers a load since 13 > 12, and position 12
            // does not. Target mode keeps paging the user's videos until noMoreData is set, then
            // falls back to the hot list.
            if (!loadingMore) {
                if (targetUserId != null && !noMoreData) {
                    loadUserVideos(false);
                } else {
                    loadUsers(false);
                }
            }
        }
        if (targetUserId != null) {
            // Scans the attached child pages for the holder tagged with this position. If that
            // page is not attached, nothing plays.
            int childCount = videoPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = videoPager.getChildAt(i);
                MatchPagerAdapter.MatchViewHolder holder = (MatchPagerAdapter.MatchViewHolder) view.getTag();
                if (holder.position == position) {
                    // The player is released and detached from its old page, then inserted at
                    // index 0 of the new container, beneath the page's other views.
                    player.release();
                    VideoUtils.removeFromParent(player);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    String url = videoProxy.getPlayUrl(data.getVideo_url());
                    L.i("startPlay: position: " + position + "  url: " + url);
                    UserCache.getInstance().addContentVideo(url);
                    player.setUrl(url);
                    currentContainer = holder.playerHolder;
                    if (currentProgress != null) {
                        currentProgress.setVisibility(View.GONE);
                    }
                    currentProgress = holder.progressBar;
                    holder.playerContainer.addView(player, 0);
                    player.start();
                    currentPosition = position;
                    lineProgress.reset();
                    ViewGroup.LayoutParams params = lineProgress.getLayoutParams();
                    params.width = 0;
                    lineProgress.setLayoutParams(params);
                    lineProgress.start(10 * 1000, 10, 0);
                    lineProgress.reset();
                    break;
                }
            }
            return;
        }
        // Hot-list mode takes the URL from the user's profile rather than the item. The next item
        // is fetched with preload set to true.
        loadVideoUrl(data.getUser_id(), position, false);
        int nextPosition = position + 1;
        if (nextPosition < userList.size()) {
            loadVideoUrl(userList.get(nextPosition).getUser_id(), nextPosition, true);
        }
    }


    /**
     * Fetches the profile of toUserId. With preload false it attaches the player to the page at
     * position and plays. With preload true it only queues the URL. The callback runs after the
     * fetch completes, so playback starts later than the call.
     */
    public final void loadVideoUrl(String toUserId, final int position, final boolean preload) {
        UserManager.getInstance().getProfile(toUserId, new ResultCallback2<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo Value) {
                // A profile without user_info is ignored, and so are failures.
                if (Value.getUser_info() == null) {
                    return;
                }
                if (!preload) {
                    int childCount = videoPager.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View view = videoPager.getChildAt(i);
                        MatchPagerAdapter.MatchViewHolder holder = (MatchPagerAdapter.MatchViewHolder) view.getTag();
                        if (holder.position == position) {
                            // The follow icon is activated when is_follow equals 2.
                            holder.followIcon.setActivated(Value.getUser_info().getIs_follow() == 2);
                            player.release();
                            VideoUtils.removeFromParent(player);
                            String url = videoProxy.getPlayUrl(Value.getUser_info().getVideo_user());
                            L.i("startPlay: position: " + position + "  url: " + url);
                            player.setUrl(url);
                            currentContainer = holder.playerHolder;
                            currentProgress = holder.progressBar;
                            holder.playerContainer.addView(player, 0);
                            player.start();
                            // In this path currentPosition changes only when the video is attached
                            // and started, not when the page is selected.
                            currentPosition = position;
                            lineProgress.reset();
                            ViewGroup.LayoutParams params = lineProgress.getLayoutParams();
                            params.width = 0;
                            lineProgress.setLayoutParams(params);
                            lineProgress.start(10 * 1000, 10, 0);
                            lineProgress.reset();
                            break;
                        }
                    }
                } else {
                    // Only queue the video for preloading
                    videoProxy.preload(videoProxy.getPlayUrl(Value.getUser_info().getVideo_user()), position);
                }
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }


    /**
     * Requests a page of targetUserId's videos. On refresh it starts again from page 1 and
     * replaces the list.
     */
    public final void loadUserVideos(final boolean refresh) {
        if (refresh) {
            page = 1;
        }

        RequestParams params = new RequestParams();
        params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
        params.addParam("to_user", targetUserId);
        params.addParam("page", page);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_USER_USERVIDEO), params, new BaseResponseCallback() {

            @Override
            public void success(String response) {
                if (response != null) {
                    ArrayList<UserProfile2> request_data = ApiResponseParser.get(response);
                    if (request_data != null) {
                        // An empty page marks the list as exhausted and starts the hot-list load,
                        // but the empty result is still appended and page still advances.
                        if (request_data.size() <= 0) {
                            noMoreData = true;
                            loadUsers(false);
                        }
                        if (refresh) {
                            userList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        userList.addAll(request_data);
                        adapter.notifyDataSetChanged();
                        page++;
                        return;
                    }
                }
                // A null response or an unparsable body is handled the same way as exhaustion.
                noMoreData = true;
                loadUsers(false);

            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
            }

            @Override
            public void onFinshed() {
                // Only the empty view is updated here; loadingMore is set and cleared by the
                // hot-list path.
                noDataLayout.setVisibility(userList.size() == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }


    public final void loadUsers(final boolean refresh) {
        // Set before the request so that playVideo does not start another one. HotPageCallback
        // then loads the current user and posts the hot-list query, and HotPageListener clears the
        // flag.
        loadingMore = true;
        UserManager.getInstance().loadCurrentUser(new HotPageCallback(this, refresh));
    }

    /**
     * Builds a fresh VideoLockFragment into fl_pay on each call and shows the container. The
     * fragment's play action leads either to spending diamonds or to the recharge popup.
     */
    public final void showRechargeFlow() {
        if (currentProgress != null) {
            currentProgress.setVisibility(View.GONE);
        }
        payContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction;
        transaction = getChildFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
        rechargeFragment = new VideoLockFragment();
        rechargeFragment.setListener(new VideoLockFragment.PlayListener() {
            @Override
            public void onPlay() {
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User Value) {
                        // Users with is_pay_user 2 need at least 10 diamonds. With fewer they get
                        // the RechargeVIP popup with request code 2048; otherwise a gift is sent
                        // to unlock the video.
                        if (Value.getIs_pay_user() == 2) {
                            if (Value.getDiamond() < 10) {
                                Bundle bundle = new Bundle();
                                bundle.putString("start_act_data_two", "Recharge can get unlimited chance for no more chance today.");
                                PopupActivity.startForResultWithArgs(getActivity(), PopupActivity.PopType.RechargeVIP, bundle, 2048);
                                return;
                            }
                            // Fallback id used when the selected item cannot be read, for example
                            // when selectedPosition is past the end of userList.
                            String toUserId = "10000";
                            try {
                                toUserId = userList.get(selectedPosition).getUser_id();
                            } catch (Exception e) {
                            }

                            RequestParams params = new RequestParams();
                            params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
                            params.addParam("to_user", toUserId);
                            params.addParam("gift_id", "25");
                            params.addParam("source", "1");

                            RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_SEND_GIFT), params, new BaseResponseCallback() {

                                @Override
                                public void success(String response) {
                                    // After the gift succeeds, the user is refreshed, the lock
                                    // overlay is hidden and the selected page is played.
                                    UserManager.getInstance().refreshUser();
                                    showRechargePage();
                                    playVideo(selectedPosition);
                                }

                                @Override
                                public void onError(int code, String errorMsg) {
                                    super.onError(code, errorMsg);
                                    // On failure the server message is shown as a toast and the
                                    // overlay stays up.
                                    ToastUtil.showToast(errorMsg, 2);
                                }

                                @Override
                                public void onFinshed() {
                                }
                            });
                        } else {
                            // All other users go straight to the RechargeVIP popup, which carries
                            // targetUserId.
                            Bundle bundle = new Bundle();
                            bundle.putString("start_act_data", targetUserId);
                            bundle.putString("start_act_data_two", "Recharge can get unlimited chance for no more chance today.");
                            PopupActivity.startForResultWithArgs(getContext(), PopupActivity.PopType.RechargeVIP, bundle, 2048);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                    }
                });

            }
        });
        // replace removes any earlier overlay in fl_pay before the new one is shown.
        transaction.replace(R.id.fl_pay, rechargeFragment);
        transaction.show(rechargeFragment);
        transaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against a resume before initData has assigned lineProgress.
        if (lineProgress != null) {
            ViewGroup.LayoutParams params = lineProgress.getLayoutParams();
            params.width = 0;
            lineProgress.setLayoutParams(params);
            lineProgress.start(10 * 1000, 10, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        lineProgress.reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player exists only once initPlayer has run, so it is checked for null before the
        // listener is removed and the player released.
        if (player != null) {
            player.removeOnStateChangeListener(playerListener);
            player.release();
        }
    }

    @Override
    public void widgetClick(View v) {
        Activity activity;
        switch (v.getId()) {
            case R.id.img_close:
                if ((activity = getActivity()) == null) {
                    return;
                }
                // Stores a true flag in the sp__user preferences before closing the host activity.
                // If the fragment has no activity, nothing happens.
                SharedPreferences preferences = VideoApplication.getAppContext().getSharedPreferences("sp__user", 0);
                preferences.edit().putBoolean("sp_HYUSERFREEMATCHKEY", true).apply();
                activity.finish();
                break;
        }
    }

}
