/*
 * Keeps a current index into an ItemList and a pixel offset for the part of a drag that is not yet
 * a whole row. onTouchEvent adds finger movement to scrollOffset, and turn converts each whole
 * item height of it into an index change. onDraw lays out the rows around the centre, shifted by
 * that offset. In cyclic mode indices wrap with a double modulo so that negative values land in
 * range; otherwise turn clamps them and setCurrentItem ignores them.
 */
package com.jalvedex.video.ui.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.widget.model.ItemList;
import app.widget.model.VisibilityListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker wheel: shows visibleItems rows of the adapter with the current item in the middle and
 * between two lines. Dragging turns it (around the ends when cyclic); on release it settles on the
 * nearest item. Visibility listeners hear onShow when a drag starts and onHide when the wheel has
 * settled.
 */
public class WheelView extends View {

    public ItemList adapter;
    public int currentItem;
    public boolean cyclic;
    /**
     * onMeasure multiplies this by itemHeight, which is why setVisibleItems requests a new layout.
     */
    public int visibleItems = 5;
    public final List<VisibilityListener> visibilityListeners = new ArrayList<>();

    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int itemHeight;
    public float lastY;
    /**
     * Drag distance not yet turned into whole items, in pixels.
     */
    public float scrollOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // scaledDensity makes the 18 sp text follow the user's font scale. At 3.0 the text is 54
        // px and itemHeight is 108 px.
        float density = getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
        itemHeight = (int) (textPaint.getTextSize() * 2);
    }

    public void setAdapter(ItemList adapter) {
        this.adapter = adapter;
        // Drops any partial drag left over from the previous list.
        scrollOffset = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // With 10 items, -1 becomes (-1 % 10 + 10) % 10 = 9 and 12 becomes 2. When the wheel
            // is not cyclic, such calls are ignored.
            index = (index % count + count) % count;
        }
        currentItem = index;
        scrollOffset = 0;
        invalidate();
    }

    public void addVisibilityListener(VisibilityListener listener) {
        visibilityListeners.add(listener);
    }

    public final int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemCount();
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        if (count == 0) {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // This is the offset from a row's centre y to the text baseline, so each string sits
        // vertically centred on its row.
        float baseline = -(metrics.ascent + metrics.descent) / 2f;
        // One extra row is drawn on each side, so rows sliding in from the edges during a drag are
        // already there. With 5 visible items, i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Row i is centred i item heights from the middle, moved by the part of the drag not
            // yet turned into rows.
            float y = centerY + i * itemHeight + scrollOffset;
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(text, getWidth() / 2f, y + baseline, textPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                for (VisibilityListener listener : visibilityListeners) {
                    listener.onShow(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down makes the offset positive and selects earlier items. For example,
                // an offset of -60 px with itemHeight 108 gives round(0.56) = 1, one item forward,
                // and turn then adds 108, leaving +48.
                turn(Math.round(-scrollOffset / itemHeight));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the remainder snaps the drawing onto the current item, which is the
                // nearest one because turn rounds.
                scrollOffset = 0;
                invalidate();
                for (VisibilityListener listener : visibilityListeners) {
                    listener.onHide(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the current item by the given number of rows, stopping at the ends unless cyclic.
     */
    public final void turn(int rows) {
        if (rows == 0) {
            return;
        }
        int count = getItemCount();
        int target = currentItem + rows;
        if (cyclic) {
            target = (target % count + count) % count;
        } else if (target < 0 || target >= count) {
            // Past an end of a non-cyclic wheel, the index clamps to the first or last item and
            // the offset is cleared, so dragging further beyond the end does not build up.
            currentItem = Math.max(0, Math.min(count - 1, target));
            scrollOffset = 0;
            return;
        }
        currentItem = target;
        // The content shifts by rows items, and adding back the same height keeps the text under
        // the finger.
        scrollOffset += rows * itemHeight;
    }
}
