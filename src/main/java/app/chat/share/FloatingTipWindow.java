/*
 * Shows one floating tip view in an application panel window over an activity, then slides and
 * fades it out and removes it. A single shared instance holds the current view, its layout params
 * and the window manager. showWindow removes any tip still on screen before adding the new one, so
 * at most one tip from this instance is shown at a time. Callers show a view and then call
 * startHideTimer; when the countdown ends, animateOut runs, and its end listener removes the view
 * through the application context.
 */
package app.chat.share;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalvedex.video.main.app.VideoApplication;

import app.image.ImageSizeHelper;

/**
 * 悬浮提示窗
 */
public class FloatingTipWindow {
    public int slideFactor = 1;
    public WindowManager windowManager = null;
    /**
     * Must stay above hideTimer: field initialisers run in order, so the timer below is built with
     * 15000 ms rather than 0. A later setDuration2 call changes only this field, not the timer's
     * length.
     */
    public long durationMillis = 15000;
    public WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    public View view = null;
    /**
     * Ticks every second and does nothing on each tick; when the countdown ends it starts the
     * slide-out.
     */
    public CountDownTimer hideTimer = new CountDownTimer(durationMillis, 1000) {
        @Override
        public void onTick(long i) {
        }

        @Override
        public void onFinish() {
            animateOut();
        }
    };

    /**
     * Holder idiom: the nested class is loaded, and the instance created, on the first getInstance
     * call.
     */
    public static class FloatingTipHolder {
        public static final FloatingTipWindow instance = new FloatingTipWindow();
    }

    public FloatingTipWindow() {
    }

    public static FloatingTipWindow getInstance() {
        return FloatingTipHolder.instance;
    }

    public final void removeView2(Context context) {
        // Removes only a view that is currently shown, so a second call after removal does
        // nothing.
        if (view != null && view.isShown()) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(view);
        }
    }

    public void animateOut() {
        if (view == null) {
            return;
        }
        // Moves the view's y to its height times slideFactor while fading it to transparent over
        // 700 ms. With a height of 200, factor 1 gives y 200 and factor -1 gives y -200.
        view.animate()
                .y(view.getHeight() * slideFactor)
                .alpha(0f)
                .setDuration(700)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Once the animation ends, the view is removed through the application
                        // context's window manager.
                        removeView2(VideoApplication.getInstance());
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .start();
    }

    public void setSlideFactor(int factor) {
        slideFactor = factor;
    }

    public void setDuration2(long time) {
        durationMillis = time;
    }

    /**
     * 显示一个Window
     */
    public void show(Activity activity, Window window, View view) {
        // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the window fits the view; with
        // bottom-left gravity, y lifts it 100 dp above the bottom edge.
        int width = -2;
        int height = -2;
        int format = 1;
        int gravity = Gravity.BOTTOM | Gravity.LEFT;
        int x = 0;
        int y = ImageSizeHelper.dpToPx(100.0f);
        showWindow(activity, window, view, width, height, format, gravity, x, y);
    }

    public void showWindow(
            Activity activity,
            Window window,
            View view,
            int width,
            int height,
            int format,
            int gravity,
            int x,
            int y
    ) {
        // Clears any earlier tip first, so repeated calls replace tips rather than stack them.
        removeView2(activity);
        this.view = view;
        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // A panel window tied to the activity's token; the two flags keep focus with the activity
        // and let touches outside the tip pass through to it.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.format = format;
        layoutParams.gravity = gravity;
        layoutParams.x = x;
        layoutParams.y = y;
        try {
            // addView fails, for example, when the activity's token is not valid; the error is
            // only printed, leaving this.view set but not on screen.
            windowManager.addView(this.view, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startHideTimer() {
        hideTimer.start();
    }
}
