/*
 * Shows feedback for slide gestures. onStartSlide() hides the controls and shows a centred panel,
 * and the position, volume and brightness callbacks fill its icon, text and percent bar.
 * onStopSlide() fades the panel out over 300 ms and then sets it to GONE. The whole view is
 * visible only in play states outside -1, 0, 1, 2, 5 and 8. controlWrapper must come from attach()
 * before the first slide.
 */
package player.strategy.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvedex.video.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IGestureComponent;
import xyz.doikki.videoplayer.util.PlayerUtils;

    public class GestureControlView extends FrameLayout implements IGestureComponent {

        public ProgressBar percentBar;
        public ImageView icon;
        public TextView percentText;
        /**
         * Panel holding the icon, text and bar. Its alpha and visibility are driven by
         * onStartSlide() and onStopSlide(), separately from the view's own visibility.
         */
        public LinearLayout centerContainer;
        public ControlWrapper controlWrapper;

        public GestureControlView(Context context) {
            super(context);
            setVisibility(GONE);
            LayoutInflater.from(getContext()).inflate(R.layout.player_layout_gesture_control_view, this, true);
            icon = findViewById(R.id.iv_icon);
            percentBar = findViewById(R.id.pro_percent);
            percentText = findViewById(R.id.tv_percent);
            centerContainer = findViewById(R.id.center_container);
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

        }

        @Override
        public void onPlayStateChanged(int playState) {
            // The listed states hide the whole view, so no slide feedback can appear in them.
            // Every other state, such as 3 or 4, shows the view.
            switch (playState) {
                case -1:
                case 0:
                case 1:
                case 2:
                case 5:
                case 8:
                    setVisibility(GONE);
                    break;
                default:
                    setVisibility(VISIBLE);
                    break;
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {

        }

        @Override
        public void setProgress(int duration, int position) {

        }

        @Override
        public void onLockStateChanged(boolean isLocked) {

        }

        @Override
        public void onPositionChange(int targetPos, int currentPos, int duration) {
            // Seek feedback hides the percent bar. An equal target and current position shows the
            // rewind icon. The text reads target/duration, both formatted by stringForTime().
            percentBar.setVisibility(GONE);
            if (targetPos > currentPos) {
                icon.setImageResource(R.drawable.dkplayer_ic_action_fast_forward);
            } else {
                icon.setImageResource(R.drawable.dkplayer_ic_action_fast_rewind);
            }
            percentText.setText(String.format("%s/%s", PlayerUtils.stringForTime(targetPos), PlayerUtils.stringForTime(duration)));
        }

        @Override
        public void onStartSlide() {
            // Restores full opacity, because a previous onStopSlide() fade leaves alpha at 0.
            controlWrapper.hide();
            centerContainer.setVisibility(VISIBLE);
            centerContainer.setAlpha(1f);
        }

        @Override
        public void onStopSlide() {
            // The panel stays VISIBLE while it fades from its current alpha to 0, and it becomes
            // GONE only when the 300 ms animation ends.
            centerContainer.animate().alpha(0f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            centerContainer.setVisibility(GONE);
                        }
                    }).start();
        }

        @Override
        public void onVolumeChange(int volumePercent) {
            percentBar.setVisibility(VISIBLE);
            // Zero or a negative value shows the volume-off icon. For example, 40 shows the
            // volume-up icon, the text "40%" and bar progress 40.
            icon.setImageResource(volumePercent <= 0 ? R.drawable.dkplayer_ic_action_volume_off : R.drawable.dkplayer_ic_action_volume_up);
            percentText.setText(String.valueOf(volumePercent + "%"));
            percentBar.setProgress(volumePercent);
        }

        @Override
        public void onBrightnessChange(int brightnessPercent) {
            percentBar.setVisibility(VISIBLE);
            // Uses the same layout as volume with a fixed brightness icon. The percent goes onto
            // the bar as given, so 70 sets progress 70 and the text "70%".
            icon.setImageResource(R.drawable.dkplayer_ic_action_brightness);
            percentText.setText(String.valueOf(brightnessPercent + "%"));
            percentBar.setProgress(brightnessPercent);
        }
    }
