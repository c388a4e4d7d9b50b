package com.jalvedex.video.ui.widget.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that pages vertically: touches have x and y swapped and the pages are moved up and
 * down instead of sideways. A GiveoutListener can take over an upward swipe (to the next page):
 * while shouldGiveout() says so the pager does not page and calls onGiveout() on release.
 */
public class VerticalViewPager extends ViewPager {

    public GiveoutListener giveoutListener;
    public int touchSlop;
    public float downY;
    public boolean givingOut;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A small jitter within the slop is not taken as an upward swipe.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Cancels the horizontal slide and moves the page by its height instead.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
    }

    public void setOnGiveoutListener(GiveoutListener listener) {
        this.giveoutListener = listener;
    }

    public void scrollToPage(int page, boolean smoothScroll) {
        setCurrentItem(page, smoothScroll);
    }

    /**
     * Tracks the gesture for the giveout listener; true while an upward swipe is taken over.
     */
    public final boolean handleGiveout(MotionEvent ev) {
        if (giveoutListener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts fresh; a takeover from the previous gesture is cleared on
                // down.
                downY = ev.getY();
                givingOut = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Upward means y decreased: a down at 800 and a move to 780 with a 16 px slop
                // gives 20 > 16. shouldGiveout is asked on each move until it first agrees.
                if (!givingOut && downY - ev.getY() > touchSlop && giveoutListener.shouldGiveout()) {
                    givingOut = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (givingOut) {
                    givingOut = false;
                    // A cancel ends the takeover without calling onGiveout.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        giveoutListener.onGiveout();
                    }
                    // The release is consumed, so ViewPager does not settle a page change for it.
                    return true;
                }
                break;
        }
        // Once the swipe is taken over, the rest of the gesture stays away from ViewPager.
        return givingOut;
    }

    public final MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Coordinates are swapped and rescaled in place: in a 1080x1920 view, y 960 becomes x 540.
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (handleGiveout(ev)) {
            return true;
        }
        // ViewPager pages on x, so vertical movement must reach it as x.
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The swap is undone because the same event is then dispatched to the children, which
        // expect real coordinates.
        swapXY(ev);
        return intercepted;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (handleGiveout(ev)) {
            return true;
        }
        return super.onTouchEvent(swapXY(ev));
    }

    public interface GiveoutListener {
        void onGiveout();

        boolean shouldGiveout();
    }
}
