/*
 * Adds swipe-to-reveal rows to a RecyclerView that uses a LinearLayoutManager: a horizontal drag
 * on a row whose item view has exactly two children scrolls that row sideways to uncover the
 * second child. onInterceptTouchEvent records the touched row on down and claims the gesture once
 * horizontal movement wins; onTouchEvent then drags the row and, on release, animates it fully
 * open or shut through the Scroller, which computeScroll drives. Touching another row snaps the
 * old one shut, and touches that are not swipes close the open row.
 */
package com.jalvedex.video.blur;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeRecyclerView extends RecyclerView {
    public int touchSlop;
    public Scroller scroller;
    public VelocityTracker velocityTracker;
    public boolean swiping;
    public float downX, downY, lastX;

    /**
     * Adapter position of the row under the last down event, or -1 when no row was hit.
     */
    public int touchedPosition;

    /**
     * The row being dragged or left open; both the Scroller animation and closeOpenedItem act on
     * this view.
     */
    public ViewGroup openedItem;
    public Rect hitRect;
    /**
     * Width of the row's second child, which is how far the row can open; -1 when the row cannot
     * swipe.
     */
    public int maxScroll;

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    public void closeOpenedItem() {
        if (openedItem != null && openedItem.getScrollX() != 0) {
            openedItem.scrollTo(0, 0);
        }
    }

    /**
     * Creates the tracker on first use, so each touch handler can add movements without a null
     * check.
     */
    public final void trackVelocity(MotionEvent e) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
    }

    /**
     * Each drawing pass moves the opened row to the Scroller's current offset and invalidates
     * again until the animation ends.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            openedItem.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Scans children from last to first so the child drawn on top wins where hit rectangles
     * overlap; hit rectangles are in this view's coordinates, like the event. The child index
     * becomes an adapter position by adding the first visible position, which counts child 0 as
     * that item.
     */
    public int findItemPosition(int x, int y) {
        int firstVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        Rect hitRect = this.hitRect;
        if (hitRect == null) this.hitRect = hitRect = new Rect();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(hitRect);
                if (hitRect.contains(x, y)) {
                    return firstVisiblePosition + i;
                }
            }
        }
        return -1;
    }

    public final void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        trackVelocity(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any open or close animation in progress, leaving the row where
                // it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = lastX = x;
                downY = y;
                touchedPosition = findItemPosition(x, y);
                if (touchedPosition != -1) {
                    ViewGroup lastOpenedItem = openedItem;
                    openedItem = (ViewGroup) getChildAt(touchedPosition - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
                    // Moving to a different row snaps the previous one shut without animation.
                    if (lastOpenedItem != null && openedItem != lastOpenedItem && lastOpenedItem.getScrollX() != 0) {
                        lastOpenedItem.scrollTo(0, 0);
                    }

                    // Only item views with exactly two children can swipe; a row whose second
                    // child is 120 px wide can open by up to 120 px.
                    if (openedItem.getChildCount() == 2) {
                        maxScroll = openedItem.getChildAt(1).getWidth();
                    } else maxScroll = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Velocity is in pixels per second; a horizontal speed above 600 that beats the
                // vertical speed claims the gesture even before the slop distance is reached.
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                if (Math.abs(xVelocity) > 600 && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    swiping = true;
                    return true;
                }
                // Otherwise the gesture is claimed once the horizontal distance from the down
                // point reaches the touch slop and exceeds the vertical distance.
                if (Math.abs(x - downX) >= touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) {
                    swiping = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only a claimed swipe on a hit row is handled here; anything else closes the open row and
        // falls through to normal list scrolling.
        if (swiping && touchedPosition != -1) {
            float x = e.getX();
            trackVelocity(e);
            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (maxScroll != -1) {
                        float deltaX = lastX - x;
                        // A step that would take scrollX to 0 or below, or past maxScroll, is
                        // dropped rather than clamped; with maxScroll 120 and scrollX 100, a 30 px
                        // step is ignored, and lastX still advances so that distance is not
                        // applied later.
                        if (openedItem.getScrollX() + deltaX <= maxScroll && openedItem.getScrollX() + deltaX > 0)
                            openedItem.scrollBy((int) deltaX, 0);
                        lastX = x;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (maxScroll != -1) {
                        int scrollX = openedItem.getScrollX();
                        velocityTracker.computeCurrentVelocity(1000);
                        // A leftward fling faster than 600 px/s opens the row fully and a
                        // rightward one of 600 or more closes it; slower releases go to the nearer
                        // end. With maxScroll 120 and scrollX 70, 70 >= 60 so it opens by the
                        // remaining 50 px, and the duration in ms equals the distance in px.
                        if (velocityTracker.getXVelocity() < -600) {
                            scroller.startScroll(scrollX, 0, maxScroll - scrollX, 0, Math.abs(maxScroll - scrollX));
                        } else if (velocityTracker.getXVelocity() >= 600) {
                            scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                        } else if (scrollX >= maxScroll / 2) {
                            scroller.startScroll(scrollX, 0, maxScroll - scrollX, 0, Math.abs(maxScroll - scrollX));
                        } else {
                            scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                        }
                        invalidate();
                    }
                    // Resets the swipe state so the next gesture must be claimed again in
                    // onInterceptTouchEvent.
                    maxScroll = -1;
                    swiping = false;
                    touchedPosition = -1;
                    recycleVelocityTracker();
                    break;
                default:
                    break;
            }
            return true;
        }
        closeOpenedItem();
        recycleVelocityTracker();
        return super.onTouchEvent(e);
    }
}
