/*
 * Drives a one-screen matching flow that moves between three visual states: an idle start screen,
 * a queue screen while waiting, and a matching layer. Tapping the start text posts a match
 * request. A non-empty reply switches to SEARCHING and starts a per-second timer that moves the
 * queue rank, elapsed time and slogan dots, then launches a call to the first returned id and goes
 * back to the start screen. Each timer is kept in the timers list so the back icon and onDestroy
 * can cancel it, and updateState does nothing until initView has bound the views. The fragment
 * stays registered on the default event bus from onCreate to onDestroy, receiving online-count and
 * sex-filter refreshes.
 */
package app.match;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.transition.TransitionManager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.opensource.svgaplayer.SVGAImageView;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseCallActivity;
import app.call.base.BaseFragment;
import app.call.launcher.CallLauncher;
import app.chat.list.UserInfoEvent;
import app.image.ImageSizeHelper;
import app.data.model.WaitingList;
import app.net.RequestUtils;
import app.popup.PlaceholderHolder;
import app.preload.PagerPreloader;
import app.session.DeviceRegistrar;
import app.session2.UserCache;
import app.ui.adapter.CountdownEvent;
import app.util2.DateUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class MatchFragment extends BaseFragment {

    /**
     * Full-screen background that only the MATCHING state makes visible.
     */
    public FrameLayout matchingBg;

    public enum MatchState {
        STARTMATCH,
        SEARCHING,
        MATCHING
    }

    /**
     * Last state accepted by updateState; null until initView runs. The back icon reads it to
     * choose between leaving the screen and returning to STARTMATCH.
     */
    public MatchState state;

    public ConstraintLayout rootLayout;

    public FrameLayout titleLayout;

    public TextView manText;

    public TextView womanText;

    public TextView bothText;

    public LottieAnimationView matchingAnim;

    public TextView startMatchText;

    public SVGAImageView queueAnim;

    public TextView queueRankText;

    // 匹配队列
    public TextView timeCountText;

    public TextView onlineLabel;

    public TextView onlineCountText;

    public TextView sloganDotText;

    public LinearLayout sloganLayout;

    public LinearLayout topUpLayout;

    public ImageView backIcon;

    /**
     * Every timer started by startCountdown; the list is cleared only after each entry is
     * cancelled, by the back icon or by onDestroy.
     */
    public ArrayList<CountDownTimer> timers = new ArrayList<>();

    /**
     * Posts an empty parameter set to the online-statistics endpoint and writes the parsed number
     * straight into onlineCountText, so it must run after initView has bound that view; initData
     * is its caller here.
     */
    public void loadOnlineCount() {
        RequestParams params = new RequestParams();
        String url = ApiUrls.getRequestUrl(ApiUrls.GET_STATISTIC_ONLINE);
        RequestUtils.post(url, params, new BaseResponseCallback() {
            @Override
            public void success(String obj) {
                String onLineNumber = ApiResponseParser.getOnlineNumber(obj);
                onlineCountText.setText(onLineNumber);
            }
        });
    }

    /**
     * Seconds left in the current wait; set from waitTime and decremented once per tick.
     */
    public int countdown = 0;

    /**
     * Shows queue progress for waitTime seconds, then starts a call to id through CallLauncher.
     * The host activity must be a BaseCallActivity or the cast throws. A waitTime of zero or less
     * skips the queue display and launches at once.
     */
    public final void startCountdown(final int waitTime, final String id) {
        if (waitTime < 1) {
            CallLauncher launcher = new CallLauncher();
            launcher.setHost((BaseCallActivity) getActivity());
            launcher.startActivityWithData(id, true);
            // The 500 ms delay lets the call launch begin before the idle screen is restored.
            timeCountText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateState(MatchState.STARTMATCH);
                }
            }, 500);
            return;
        }
        countdown = waitTime;
        // Single-element arrays let the anonymous tick runnable change these values, since
        // captured locals must be effectively final.
        final int[] counter = new int[]{0};
        // 模拟排队信息有些波动.
        int i = new Random().nextInt(waitTime);
        // The starting rank lies between waitTime and 2 * waitTime - 1; for example, waitTime 10
        // with a random 4 gives rank 14. nextInt needs a bound of at least 1, which the early
        // return above guarantees.
        final int[] rank = {waitTime + i};
        // 排队顺序.
        queueRankText.setText(String.format(Locale.getDefault(), context.getResources().getString(R.string.__dth_), rank[0]));

        // With its default factor this interpolator returns the square of its input, so the shown
        // rank falls slowly at first and faster near the end.
        final AccelerateInterpolator interpolator = new AccelerateInterpolator();

        // Runs for waitTime seconds with a one-second interval; the first runnable handles each
        // tick and the second runs when the time is up.
        CountDownTimer timer2 = startTimer(countdown * 1000, 1000, new Runnable() {
            @Override
            public void run() {
                //  出现充值广告
                if (counter[0] == 2) {
                    // The check happens before the increment, so the top-up banner slides in on
                    // the third tick (counter 2) and stays until updateState hides it.
                    showTopUp();
                }
                // change slogan
                if (counter[0] % 3 == 0) {
                    // The dot count cycles through one, two and three by counter modulo 3.
                    sloganDotText.setText(".");
                } else if (counter[0] % 3 == 1) {
                    sloganDotText.setText("..");
                } else {
                    sloganDotText.setText("...");
                }

                // After this increment counter holds the elapsed seconds, which the next statement
                // shows as milliseconds through the mm:ss pattern.
                counter[0]++;
                countdown--;

                // change count
                timeCountText.setText(DateUtil.formatTime(counter[0] * 1000, "mm:ss"));

                int max = rank[0];
                float fl = (float) (counter[0] * 1.0 / waitTime);
                fl = interpolator.getInterpolation(fl);

                // Worked example with rank 14 and waitTime 10: after 5 ticks fl is 0.5,
                // interpolated to 0.25, so min = (int)(14 * 0.75) = 10; after 10 ticks fl is 1 and
                // min drops to 0 before the clamp below raises it to 2.
                int min = (int) (max * (1 - fl));
                // 排队位置最小显示为2.
                if (min < 2) {
                    min = 2;
                }
                // Any exception from the resource lookup or formatting is ignored, so the tick
                // ends quietly instead of throwing.
                try {
                    queueRankText.setText(String.format(Locale.getDefault(),
                            context.getResources().getString(R.string.__dth_), min));
                } catch (Exception e) {
                }
            }
        }, new Runnable() {
            @Override
            public void run() {

                // Same launch-and-reset sequence as the zero-wait branch, run when the timer
                // finishes.
                CallLauncher launcher = new CallLauncher();
                launcher.setHost((BaseCallActivity) getActivity());
                launcher.startActivityWithData(id, true);
                timeCountText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateState(MatchState.STARTMATCH);
                    }
                }, 500);
            }
        });

        // startTimer has already started this timer; keeping it here is what lets the back icon
        // and onDestroy cancel it.
        timers.add(timer2);
    }

    /**
     * Sets every bound view's visibility for the given state and records that state in the state
     * field. A null state is ignored.
     */
    public void updateState(MatchState matchState) {
        // 如果控件还没有初始化, 则退出.
        // 此时向控件赋值将会出现空指针问题.
        if (titleLayout == null) {
            return;
        }
        if (matchState == null) {
            return;
        }
        // Runs on every accepted state change, including the first STARTMATCH from initView.
        PagerPreloader.getInstance(getContext()).clear();

        this.state = matchState;
        switch (this.state) {
            // Idle screen: the title, start text, animation and online count show. The queue views
            // and top-up banner are hidden, the banner through hideTopUp so its margin is reset
            // too.
            case STARTMATCH:
                titleLayout.setVisibility(View.VISIBLE);
                matchingAnim.setVisibility(View.VISIBLE);
                startMatchText.setVisibility(View.VISIBLE);
                onlineCountText.setVisibility(View.VISIBLE);
                onlineLabel.setVisibility(View.VISIBLE);
                sloganLayout.setVisibility(View.INVISIBLE);
                backIcon.setVisibility(View.VISIBLE);
                matchingBg.setVisibility(View.INVISIBLE);

                queueAnim.setVisibility(View.INVISIBLE);
                queueRankText.setVisibility(View.INVISIBLE);
                timeCountText.setVisibility(View.INVISIBLE);
                // 隐藏充值界面.
                hideTopUp();
                break;
            // Queue screen: the start controls hide while the queue animation, rank, elapsed time
            // and slogan show. The banner is hidden here without resetting its margin.
            case SEARCHING:
                titleLayout.setVisibility(View.INVISIBLE);
                matchingAnim.setVisibility(View.INVISIBLE);
                startMatchText.setVisibility(View.INVISIBLE);
                onlineCountText.setVisibility(View.INVISIBLE);
                onlineLabel.setVisibility(View.INVISIBLE);
                sloganLayout.setVisibility(View.VISIBLE);
                backIcon.setVisibility(View.VISIBLE);
                matchingBg.setVisibility(View.INVISIBLE);

                queueAnim.setVisibility(View.VISIBLE);
                queueRankText.setVisibility(View.VISIBLE);
                timeCountText.setVisibility(View.VISIBLE);
                topUpLayout.setVisibility(View.INVISIBLE);
                break;
            // Same visible set as SEARCHING plus matchingBg.
            case MATCHING:
                queueAnim.setVisibility(View.VISIBLE);
                queueRankText.setVisibility(View.VISIBLE);
                timeCountText.setVisibility(View.VISIBLE);
                topUpLayout.setVisibility(View.INVISIBLE);

                // 显示matching层
                titleLayout.setVisibility(View.INVISIBLE);
                matchingAnim.setVisibility(View.INVISIBLE);
                startMatchText.setVisibility(View.INVISIBLE);
                onlineCountText.setVisibility(View.INVISIBLE);
                onlineLabel.setVisibility(View.INVISIBLE);
                sloganLayout.setVisibility(View.VISIBLE);
                backIcon.setVisibility(View.VISIBLE);
                matchingBg.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Resets the banner's bottom margin to zero and hides it. beginDelayedTransition animates both
     * changes on the next layout pass. The banner's layout params must be ConstraintLayout params
     * or the cast fails.
     */
    public void hideTopUp() {
        TransitionManager.beginDelayedTransition(rootLayout);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topUpLayout.getLayoutParams();
        layoutParams.bottomMargin = 0;
        topUpLayout.setLayoutParams(layoutParams);
        topUpLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirror of hideTopUp that lifts the banner 50 dp from the bottom while showing it.
     */
    public void showTopUp() {
        TransitionManager.beginDelayedTransition(rootLayout);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topUpLayout.getLayoutParams();
        layoutParams.bottomMargin = ImageSizeHelper.dpToPx(50);
        topUpLayout.setLayoutParams(layoutParams);
        topUpLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the stored user id and the cached sex filter to the video-match endpoint; the caller's
     * callback handles the reply.
     */
    public final void requestMatch(BaseResponseCallback responseCallback) {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("sex", UserCache.getInstance().getSexFilter());

        String url = ApiUrls.getRequestUrl(ApiUrls.POST_VIDEO_MATCH);
        RequestUtils.post(url, params, responseCallback);

    }

    /**
     * Exactly one of the three labels ends up visible: filter 1 shows womanText, filter 2 shows
     * manText and any other value shows bothText.
     */
    public final void updateSexFilter() {
        if (UserCache.getInstance().getSexFilter() == 1) {
            manText.setVisibility(View.GONE);
            womanText.setVisibility(View.VISIBLE);
            bothText.setVisibility(View.GONE);
        } else if (UserCache.getInstance().getSexFilter() == 2) {
            manText.setVisibility(View.VISIBLE);
            womanText.setVisibility(View.GONE);
            bothText.setVisibility(View.GONE);
        } else {
            manText.setVisibility(View.GONE);
            womanText.setVisibility(View.GONE);
            bothText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_line;
    }

    @Override
    public void initView() {
        rootLayout = findView(R.id.rootView);

        titleLayout = findView(R.id.tv_title);
        titleLayout.setOnClickListener(this);
        manText = findView(R.id.tv_man);
        womanText = findView(R.id.tv_woman);
        bothText = findView(R.id.tv_both);

        // Applies the cached filter as soon as its three labels are bound.
        updateSexFilter();

        matchingAnim = findView(R.id.av_matching);

        startMatchText = findView(R.id.tv_startmatch);

        onlineLabel = findView(R.id.tv_online);
        onlineCountText = findView(R.id.tv_online_count);

        TextView nameText = findView(R.id.tv_slogan_searching);

        sloganLayout = findView(R.id.ll_slogan_searching);
        sloganDotText = findView(R.id.tv_slogan_searching_dot);

        backIcon = findView(R.id.nav_backIcon);

        matchingBg = findView(R.id.fl_matching_bg);

        queueAnim = findView(R.id.svga_queue);

        queueRankText = findView(R.id.tv_queue_rank);
        timeCountText = findView(R.id.tv_time_count);
        topUpLayout = findView(R.id.ll_topup);

        // Called only after every view above is bound, because updateState touches them all and
        // returns early while titleLayout is null.
        updateState(MatchState.STARTMATCH);

        // The fragment itself handles these clicks in onClick.
        startMatchText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        topUpLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 刷新在线统计
        loadOnlineCount();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountEvent(CountdownEvent event) {
        // random generator.
        Random generator = new Random();
        // nextInt(200) yields 0 to 199, so each CountdownEvent shows a count from 800 to 999.
        int count = generator.nextInt(200) + 800;

        // Skips events that arrive before initView has bound the view.
        if (onlineCountText != null) {
            onlineCountText.setText(count + "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events stop once the fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any queue timer still running before the fragment goes away.
        for (CountDownTimer timer : timers) {
            if (timer != null) {
                timer.cancel();
            }
        }
        timers.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause or resume before initView has bound the animation view.
        if (matchingAnim != null) {
            matchingAnim.pauseAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (matchingAnim != null) {
            matchingAnim.playAnimation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSexFilterEvent(PlaceholderHolder event) {
        // Runs whenever a PlaceholderHolder event is posted, re-reading the cached filter.
        updateSexFilter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                // Opens the sex filter popup.
                PopupActivity.start(getContext(), PopupActivity.PopType.LineSexFilter);
                break;

            case R.id.tv_startmatch:
                requestMatch(new BaseResponseCallback() {
                    @Override
                    public void onError(int statusCode, String message) {
                        super.onError(statusCode, message);
                        // A 420 status opens the VIP recharge popup; other errors get only the
                        // base handling.
                        if (statusCode == 420) {
                            PopupActivity.start(getContext(), PopupActivity.PopType.RechargeVIP);
                        }
                    }

                    @Override
                    public void success(String obj) {
                        WaitingList matchVo = ApiResponseParser.getMatchVos(obj);
                        // An empty or unparsable reply leaves the screen in STARTMATCH. Otherwise
                        // the first list entry is the id the countdown will call.
                        if (matchVo != null && matchVo.getList() != null && matchVo.getList().size() > 0) {
                            updateState(MatchState.SEARCHING);
                            startCountdown(matchVo.getWait(), matchVo.getList().get(0));
                        }
                    }
                });
                break;

            case R.id.nav_backIcon:
                // Cancels every running queue timer first, so no further ticks or finish callback
                // fire after leaving the queue.
                for (CountDownTimer timer : timers) {
                    if (timer != null) {
                        timer.cancel();
                    }
                }
                timers.clear();

                // On the idle screen the back icon closes the activity; from the queue or matching
                // screen it returns to idle.
                if (state == MatchFragment.MatchState.STARTMATCH) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    updateState(MatchFragment.MatchState.STARTMATCH);
                }

                break;
            case R.id.ll_topup:
                // Opens the diamond recharge popup, passing a fixed banner text under the
                // start_act_data_one key.
                Bundle bundle = new Bundle();
                bundle.putString("start_act_data_one", "No more waiting ,Top-up to ACCELERATE");
                PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.RechargeDimond, bundle);
                break;
        }
    }

    /**
     * Starts a CountDownTimer that forwards each tick and the finish to the main thread through a
     * Handler; either runnable may be null. Returns the already-started timer, which the caller
     * must keep in order to cancel it.
     */
    public final CountDownTimer startTimer(long millisInFuture, long countDownInterval,
                                           final Runnable runnableTick, final Runnable runnableFinish) {
        final Handler mHandler = new Handler(Looper.getMainLooper());
        CountDownTimer countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (runnableTick != null) {
                    mHandler.post(runnableTick);
                }
            }

            @Override
            public void onFinish() {
                if (runnableFinish != null) {
                    mHandler.post(runnableFinish);
                }
            }
        };
        return countDownTimer.start();
    }
}
