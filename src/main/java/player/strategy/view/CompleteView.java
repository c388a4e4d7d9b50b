/*
 * Completion overlay for the call player. It stays hidden until play state 5, then comes to the
 * front with three buttons: replay, one that ends the call through
 * VideoCallActivity.endCallAndNotify(), and a stop button that asks for leave confirmation. Player
 * mode 11 shows the stop button and mode 10 hides it, but reaching state 5 always makes it visible
 * again. controlWrapper comes from attach() and must be set before replay is tapped.
 */
package player.strategy.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalvedex.video.R;
import com.jalvedex.video.call.ui.VideoCallActivity;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.util.PlayerUtils;

    public class CompleteView extends FrameLayout implements IControlComponent {

        public ImageView stopFullscreenButton;

        public ControlWrapper controlWrapper;

        public CompleteView(Context context) {
            super(context);
            setVisibility(GONE);
            LayoutInflater.from(getContext()).inflate(R.layout.player_layout_strategy_video_complete_view, this, true);
            findViewById(R.id.tv_replay).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replay calls replay(true), whereas the error overlay's retry passes false.
                    controlWrapper.replay(true);
                }
            });
            findViewById(R.id.tv_next).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exceptions from the lookup, the cast or endCallAndNotify() are caught and
                    // dropped.
                    try {
                        Activity activity = PlayerUtils.scanForActivity(getContext());
                        if (activity != null && !activity.isFinishing())
                            ((VideoCallActivity) activity).endCallAndNotify();
                    } catch (Exception e) {
                    }
                }
            });
            stopFullscreenButton = findViewById(R.id.stop_fullscreen);
            stopFullscreenButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity = PlayerUtils.scanForActivity(getContext());
                    if (activity != null && !activity.isFinishing())
                        ((VideoCallActivity) activity).showLeaveConfirm();
                }
            });
            // A clickable overlay consumes the taps that land on it, so they do not reach the
            // views beneath it while it is showing.
            setClickable(true);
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
            if (playState == 5) {
                setVisibility(VISIBLE);
                stopFullscreenButton.setVisibility(VISIBLE);
                // bringToFront() raises the overlay above its sibling overlays so that its buttons
                // can be reached.
                bringToFront();
            } else {
                // Every play state other than 5 hides the overlay.
                setVisibility(GONE);
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {
            switch (playerState) {
                case 11:
                    stopFullscreenButton.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    stopFullscreenButton.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void setProgress(int duration, int position) {

        }

        @Override
        public void onLockStateChanged(boolean isLocked) {

        }
    }
