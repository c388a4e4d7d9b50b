package com.jalvedex.video.module.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Timer line (the 10 s bar over a match video): start(duration, steps, startStep) widens the view
 * step by step, from startStep / steps of its parent's width to the full width, over duration ms
 * and then tells the listener; reset() stops it where it is.
 */
public class LineProgressView extends View {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int duration;
    public int steps;
    public int step;
    public OnBothLineProgressFinishListener finishListener;

    /**
     * Each tick adds one step and reschedules itself until step reaches steps; the listener is
     * told once, from the last tick.
     */
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            step++;
            applyWidth();
            if (step < steps) {
                // Integer division: 10000 ms over 20 steps gives 500 ms per step. The remainder is
                // dropped, so 1000 ms in 3 steps finishes after 999 ms.
                postDelayed(this, duration / steps);
            } else if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    };

    public LineProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
    }

    public void setOnBothLineProgressFinishListener(OnBothLineProgressFinishListener listener) {
        this.finishListener = listener;
    }

    public void start(int duration, int steps, int startStep) {
        // Removing the pending tick first keeps a restart from running two chains at double speed.
        removeCallbacks(tick);
        this.duration = duration;
        this.steps = steps;
        this.step = startStep;
        applyWidth();
        // steps must be above zero, or this division throws. A startStep of steps or more still
        // reports finish after one interval.
        postDelayed(tick, duration / steps);
    }

    public void reset() {
        // The width stays where it is and the listener is not told.
        removeCallbacks(tick);
    }

    public final void applyWidth() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Multiplying before dividing keeps precision: a 300 px parent at step 3 of 10 gives 90
        // px. The view must already have a parent and layout params.
        params.width = ((View) getParent()).getWidth() * step / steps;
        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the whole view; how far the line reaches is set by the layout width.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    public interface OnBothLineProgressFinishListener {
        void onFinish();
    }
}
