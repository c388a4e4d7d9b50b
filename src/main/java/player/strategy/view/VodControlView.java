/*
 * Bottom bar for the call player: a seek bar with the remaining time, a next button that ends the
 * call, and a thin bottom progress line that takes the bar's place while the controls are hidden.
 * The controller's show/hide, the play state and the lock state decide which of the two is
 * visible. setProgress() keeps both in step with the playback position and the buffered amount,
 * and player-mode changes pad both away from a display cutout. controlWrapper must be set by
 * attach() before state 3 or any progress update arrives.
 */
package player.strategy.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.call.ui.VideoCallActivity;
import com.jalvedex.video.call.ui.widget.TouchlessSeekBar;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class VodControlView extends FrameLayout implements IControlComponent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public LinearLayout bottomContainer;
    public TouchlessSeekBar seekBar;
    public ProgressBar bottomProgress;
    public TextView totalTime;
    public ControlWrapper controlWrapper;

    /**
     * When false, the visibility callbacks never show the thin bottom line, and state 3 shows
     * neither bar.
     */
    public boolean progressEnabled = true;

    /**
     * While true, setProgress() returns at once and leaves both bars and the time text untouched.
     */
    public boolean seeking;


    public VodControlView(Context context) {
        super(context);
        setVisibility(GONE);
        // getLayoutId() is called from the constructor, so an override supplies the layout before
        // the subclass's own fields are initialised.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        bottomContainer = findViewById(R.id.bottom_container);
        seekBar = findViewById(R.id.seekBar);
        totalTime = findViewById(R.id.total_time);
        TextView next = findViewById(R.id.tv_next);
        bottomProgress = findViewById(R.id.bottom_progress);
        findViewById(R.id.tv_next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Activity activity = PlayerUtils.scanForActivity(getContext());
                    if (activity != null && !activity.isFinishing())
                        ((VideoCallActivity) activity).endCallAndNotify();
                } catch (Exception e) {
                }
            }
        });
        // On API 22 and below, the inflated seek bar's layout height is changed to wrap_content
        // before the first layout pass.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
            seekBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getLayoutId() {
        return R.layout.player_layout_vod_control_view;
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Showing the controls swaps the thin line for the full bar. Hiding them swaps back and
        // fades the line in from alpha 0 to 1 over 300 ms. When anim is given, it plays on
        // bottomContainer in both directions.
        if (isVisible) {
            bottomContainer.setVisibility(View.VISIBLE);
            if (anim != null) {
                bottomContainer.startAnimation(anim);
            }
            if (progressEnabled) {
                bottomProgress.setVisibility(View.GONE);
            }
        } else {
            bottomContainer.setVisibility(View.GONE);
            if (anim != null) {
                bottomContainer.startAnimation(anim);
            }
            if (progressEnabled) {
                bottomProgress.setVisibility(View.VISIBLE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(300);
                bottomProgress.startAnimation(alphaAnimation);
            }
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // States -1, 1, 2 and 8 only hide the view. States 0 and 5 also reset the primary and
        // secondary progress of both bars to 0, so the next playback starts from empty bars.
        switch (playState) {
            case -1:
            case 1:
            case 2:
            case 8:
                setVisibility(GONE);
                break;
            case 0:
            case 5:
                setVisibility(View.GONE);
                bottomProgress.setProgress(0);
                bottomProgress.setSecondaryProgress(0);
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                break;
            case 3:
                // State 3 shows the full bar when isShowing() is true and the thin line otherwise. With
                // progress disabled neither is shown. startProgress() runs after the view becomes visible.
                if (progressEnabled) {
                    if (controlWrapper.isShowing()) {
                        bottomProgress.setVisibility(View.GONE);
                        bottomContainer.setVisibility(View.VISIBLE);
                    } else {
                        bottomContainer.setVisibility(View.GONE);
                        bottomProgress.setVisibility(View.VISIBLE);
                    }
                } else {
                    bottomContainer.setVisibility(View.GONE);
                }
                setVisibility(View.VISIBLE);
                controlWrapper.startProgress();
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // Follows the same cutout rule as the title bar. For example, a cutout height of 80 px
        // pads both bars by 80 on the left in landscape and on the right in reverse landscape, and
        // portrait clears the padding.
        if (activity != null && controlWrapper.hasCutout()) {
            int orientation = activity.getRequestedOrientation();
            int cutoutHeight = controlWrapper.getCutoutHeight();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                bottomContainer.setPadding(0, 0, 0, 0);
                bottomProgress.setPadding(0, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                bottomContainer.setPadding(cutoutHeight, 0, 0, 0);
                bottomProgress.setPadding(cutoutHeight, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                bottomContainer.setPadding(0, 0, cutoutHeight, 0);
                bottomProgress.setPadding(0, 0, cutoutHeight, 0);
            }
        }
    }

    @Override
    public void setProgress(int duration, int position) {
        if (seeking) return;
        if (seekBar != null) {
            // Example: position 30000 of duration 120000 with a seek bar max of 1000 gives
            // (int)(0.25 * 1000) = 250 on both bars. Doing the sum in double keeps position * max
            // from overflowing an int. A duration of 0 or less only disables the seek bar and
            // keeps the old position.
            if (duration > 0) {
                seekBar.setEnabled(true);
                int pos = (int) (position * 1.0 / duration * seekBar.getMax());
                seekBar.setProgress(pos);
                bottomProgress.setProgress(pos);
            } else {
                seekBar.setEnabled(false);
            }
            // The buffered percentage is read on every update, even when duration is 0.
            int percent = controlWrapper.getBufferedPercentage();
            if (percent >= 95) { //缓冲达到95%及以上时按已满显示
                seekBar.setSecondaryProgress(seekBar.getMax());
                bottomProgress.setSecondaryProgress(bottomProgress.getMax());
            } else {
                // Below 95 the percent is multiplied by 10, so 40 gives a secondary progress of
                // 400 on both bars.
                seekBar.setSecondaryProgress(percent * 10);
                bottomProgress.setSecondaryProgress(percent * 10);
            }
        }
        if (totalTime != null) {
            // Shows the remaining time: duration 120000 and position 30000 pass 90000 to stringForTime().
            totalTime.setText(PlayerUtils.stringForTime(duration-position));
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Locking runs the hide branch with no animation, which swaps in the thin line when
        // progress is enabled. Unlocking runs the show branch.
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
