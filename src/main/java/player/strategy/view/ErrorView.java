/*
 * Error overlay that appears on play state -1 and hides on state 0. Its retry button hides it and
 * calls controlWrapper.replay(false). It also overrides touch dispatch so that a parent cannot
 * intercept a gesture that starts on the overlay until the finger moves past the system touch
 * slop.
 */
package player.strategy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.jalvedex.video.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

public class ErrorView extends LinearLayout implements IControlComponent {

    public ControlWrapper controlWrapper;

    /**
     * Position of the last ACTION_DOWN, used as the reference point for the slop test on later
     * moves.
     */
    public float touchDownX, touchDownY;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.player_layout_error_view, this, true);
        findViewById(R.id.status_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay hides before replay starts. controlWrapper must already be set by
                // attach(), or this click throws.
                setVisibility(GONE);
                controlWrapper.replay(false);
            }
        });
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
        // States other than -1 and 0 leave the visibility unchanged.
        switch (playState) {
            case -1:
                bringToFront();
                setVisibility(VISIBLE);
                break;
            case 0:
                setVisibility(GONE);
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
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //保存点击时的位置
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                //不允许父类拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                //移动距离超过scaledTouchSlop时，允许父类拦截事件
                if (Math.abs(ev.getX() - touchDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        ||
                        Math.abs(ev.getY() - touchDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // super still dispatches every event, so children such as the retry button receive it
        // whatever the parent flag is.
        return super.dispatchTouchEvent(ev);
    }
}
