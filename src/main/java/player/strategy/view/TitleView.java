/*
 * Top bar for the call player. Its back button asks VideoCallActivity for leave confirmation, and
 * tapping the title opens the main activity. While attached to a window it listens on the default
 * EventBus, and each CountdownEvent fetches the user's wallet balance and puts the diamond count
 * in the title. Play state, player mode, lock state and the controller's show/hide decide its
 * visibility. With a cutout present it pads the bar away from the cutout side in landscape.
 */
package player.strategy.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.call.ui.VideoCallActivity;

import app.data.model.WalletBalance;
import app.ui.adapter.CountdownEvent;
import app.session2.UserCache;
import app.session.DeviceRegistrar;
import app.callback.ApiError;
import app.callback.ResultCallback2;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.util.PlayerUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

    public class TitleView extends FrameLayout implements IControlComponent {

        public FrameLayout titleContainer;
        public TextView title;
        public ControlWrapper controlWrapper;

        public TitleView(Context context) {
            super(context);
            // Starts VISIBLE, unlike the other overlays, until a play state, mode or lock change
            // hides it.
            setVisibility(VISIBLE);
            LayoutInflater.from(getContext()).inflate(R.layout.player_layout_title_view, this, true);
            titleContainer = findViewById(R.id.title_container);
            ImageView back = findViewById(R.id.back);
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity = PlayerUtils.scanForActivity(getContext());
                    if (activity != null)
                        ((VideoCallActivity) activity).showLeaveConfirm();
                }
            });
            title = findViewById(R.id.title);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exceptions from the lookup, the cast or openMainActivity() are caught and
                    // dropped.
                    try {
                        Activity activity = PlayerUtils.scanForActivity(getContext());
                        if (activity != null && !activity.isFinishing())
                            ((VideoCallActivity) activity).openMainActivity();
                    } catch (Exception e) {
                    }
                }
            });
        }

        public void setTitle(String text) {
            title.setText(text);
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
            // Visibility and animation change only when the state actually flips, so repeated show
            // or hide calls do not restart the animation. A null anim switches at once.
            if (isVisible) {
                if (getVisibility() == GONE) {
                    setVisibility(VISIBLE);
                    if (anim != null) {
                        startAnimation(anim);
                    }
                }
            } else {
                if (getVisibility() == VISIBLE) {
                    setVisibility(GONE);
                    if (anim != null) {
                        startAnimation(anim);
                    }
                }
            }
        }

        @Override
        public void onPlayStateChanged(int playState) {
            // Only state 2 shows the bar. States that are not listed, such as 3, keep the current
            // visibility.
            switch (playState) {
                case -1:
                case 0:
                case 1:
                case 5:
                case 8:
                    setVisibility(GONE);
                    break;
                case 2:
                    setVisibility(VISIBLE);
                    break;
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {
            switch (playerState) {
                case 11:
                    // controlWrapper must be set through attach() first, or this throws
                    // NullPointerException. Mode 11 shows the bar only when isShowing() is true and isLocked() is
                    // false.
                    if (controlWrapper.isShowing() && !controlWrapper.isLocked()) {
                        setVisibility(VISIBLE);
                    }
                    // Marquee ellipsizing in a TextView scrolls only while it is selected, so
                    // selection is set in mode 11 and cleared in every other mode.
                    title.setSelected(true);
                    break;

                default:
                    // Every mode other than 11, including 10, hides the bar.
                    setVisibility(GONE);
                    title.setSelected(false);
                    break;
            }
            //刘海屏手机横屏时，按刘海高度设置内边距
            Activity activity = PlayerUtils.scanForActivity(getContext());
            if (activity != null && controlWrapper.hasCutout()) {
                // Example: with a cutout height of 80 px, landscape pads the left edge by 80 and
                // reverse landscape pads the right edge. Portrait clears the padding, and other
                // orientations leave it unchanged.
                int orientation = activity.getRequestedOrientation();
                int cutoutHeight = controlWrapper.getCutoutHeight();
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    titleContainer.setPadding(0, 0, 0, 0);
                } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    titleContainer.setPadding(cutoutHeight, 0, 0, 0);
                } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    titleContainer.setPadding(0, 0, cutoutHeight, 0);
                }
            }
        }

        @Override
        public void setProgress(int duration, int position) {

        }

        @Override
        public void onLockStateChanged(boolean isLocked) {
            // Locking hides the bar and unlocking shows it, whatever the play state is.
            if (isLocked) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Registering here and unregistering in onDetachedFromWindow() ties the subscription
            // to window attachment, so a detached view gets no CountdownEvent.
            EventBus.getDefault().register(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCountEvent(CountdownEvent event){
            // Delivered on the main thread because of ThreadMode.MAIN. Each event starts a new
            // fetch for the current user id, and a failed fetch leaves the title unchanged.
            // Example: a balance of 25 diamonds sets the title to "25".
            UserCache.getInstance().fetchUserAssets(DeviceRegistrar.getInstance().getUserId(), new ResultCallback2<WalletBalance>() {
                @Override
                public void onSuccess(WalletBalance object) {
                    int diamonds = object.getDiamond();
                    if (title != null)
                        setTitle(""+diamonds);
                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            EventBus.getDefault().unregister(this);
        }
    }
