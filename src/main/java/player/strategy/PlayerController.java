/*
 * Runs the controller for the video-call player screen. It inflates its layout and wires a stop
 * button that asks the hosting VideoCallActivity to confirm leaving. It turns play-state callbacks
 * into call actions: it answers the call when state 2 arrives and cancels it at state 5.
 * setUpControls() adds the complete, error, title, bottom-bar and gesture overlays, and each of
 * them reacts to the same states on its own. The activity found by PlayerUtils.scanForActivity()
 * is cast to VideoCallActivity, so the controller works only inside that activity.
 */
package player.strategy;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvedex.video.R;
import com.jalvedex.video.call.ui.VideoCallActivity;

import player.strategy.view.CompleteView;
import player.strategy.view.ErrorView;
import player.strategy.view.GestureControlView;
import player.strategy.view.TitleView;
import player.strategy.view.VodControlView;

import app.attribution.EventReporter;

import xyz.doikki.videoplayer.controller.GestureVideoController;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class PlayerController extends GestureVideoController implements View.OnClickListener {

    /**
     * Lottie loading animation, shown together with stopButton in states 1 and 6 and hidden in the
     * other listed states.
     */
    public LottieAnimationView progressView;

    public ImageView stopButton;

    public PlayerController(Context context) {
        this(context, null);
    }

    public PlayerController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_layout_strategy_video_controller;
    }

    @Override
    public void initView() {
        super.initView();
        // Cutout adaptation is turned on here. TitleView and VodControlView pad their bars by
        // controlWrapper.getCutoutHeight() when hasCutout() is true.
        setAdaptCutout(true);
        progressView = findViewById(R.id.player_progress);
        stopButton = findViewById(R.id.stop);
        stopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is looked up at click time, so a finishing activity is skipped. A
                // host that is not a VideoCallActivity makes the cast throw.
                Activity activity = PlayerUtils.scanForActivity(getContext());
                if (activity != null && !activity.isFinishing())
                    ((VideoCallActivity) activity).showLeaveConfirm();
            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // States not listed below, such as 8, leave progressView and stopButton as they were.
        super.onPlayStateChanged(playState);
        switch (playState) {
            case -1:
            case 0:
            case 3:
            case 4:
            case 7:
                progressView.setVisibility(View.GONE);
                stopButton.setVisibility(View.GONE);
                break;
            case 5:
                // Any exception from the lookup, cast or cancelCall() is swallowed, so the two
                // views below are still hidden.
                try {
                    Activity activity = PlayerUtils.scanForActivity(getContext());
                    if (activity != null && !activity.isFinishing())
                        ((VideoCallActivity) activity).cancelCall();
                } catch (Exception e) {

                }
                progressView.setVisibility(View.GONE);
                stopButton.setVisibility(View.GONE);
                break;
            case 1:
            case 6:
                progressView.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                try {
                    // The event is logged before the call is answered. If the lookup, cast or
                    // answerVideoCall() throws, a second event carries e.toString(), and the views
                    // are still hidden afterwards.
                    EventReporter.getInstance().logEvent("strategy_play_prepared", null, null);
                    Activity activity = PlayerUtils.scanForActivity(getContext());
                    if (activity != null && !activity.isFinishing())
                        ((VideoCallActivity) activity).answerVideoCall();
                } catch (Exception e) {
                    EventReporter.getInstance().logEvent("strategy_play_prepared_exception", e.toString(), null);
                }
                progressView.setVisibility(View.GONE);
                stopButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    @Override
    public void onPlayerStateChanged(int screenMode) {
        super.onPlayerStateChanged(screenMode);
        switch (screenMode) {
            // In mode 10 the controller fills its parent.
            case 10:
                setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                break;
        }
    }

    @Override
    public void startFadeOut() {
        // Calling stopFadeOut() here means a request to start the fade-out cancels any pending
        // one, so this call never hides shown controls on a timer.
        stopFadeOut();
    }

    @Override
    public boolean onBackPressed() {
        // When isLocked() holds, show() runs and true is returned, so the base class handling is skipped.
        if (isLocked()) {
            show();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Returns true without calling super, so double taps are consumed and the base double-tap
        // handling never runs.
        return true;
    }

    /**
     * Builds the overlay set for this controller. title is only the initial text of TitleView,
     * which replaces it with the diamond count after a successful fetch triggered by a
     * CountdownEvent. The complete, error and title views go in one call, followed by the bottom
     * bar and the gesture view.
     */
    public void setUpControls(String title) {

        final CompleteView strategyVideoCompletePlayer = new CompleteView(getContext());
        final ErrorView strategyVideoErrorPlayer = new ErrorView(getContext());
        final TitleView strategyVideoTitlePlayer = new TitleView(getContext());
        strategyVideoTitlePlayer.setTitle(title);
        addControlComponent(strategyVideoCompletePlayer,strategyVideoErrorPlayer,strategyVideoTitlePlayer);
        addControlComponent(new VodControlView(getContext()));
        addControlComponent(new GestureControlView(getContext()));
        setCanChangePosition(false);
    }

}
