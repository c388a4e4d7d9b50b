/*
 * Splits the padded height into equal rows, one for each entry of LETTERS, and draws each letter
 * centred in its row. A touch's y is mapped to a row by the same division. touchedIndex links
 * touch to drawing: it picks which letter is black and suppresses repeat setLetter calls while the
 * finger stays in one row; -1 means no row is touched.
 */
package com.jalvedex.video.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z (+ "#") index: draws the letters one under another and, while touched, reports the
 * letter under the finger and shows the big letter; on release it hides it again.
 */
public class LetterSideBarView extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int touchedIndex = -1;
    public LetterTouchListener letterTouchListener;

    public LetterSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetterTouchListener(LetterTouchListener listener) {
        this.letterTouchListener = listener;
    }

    public float getItemHeight() {
        // Uses float division so the rows stay even. An inner height of 540 px gives 20 px per
        // row.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        float x = getWidth() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Goes half a row down to the row's centre, then shifts so the middle of the glyphs lands
        // there, since ascent is negative.
        float baseline = itemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? Color.BLACK : Color.GRAY);
            canvas.drawText(LETTERS[i], x, getPaddingTop() + i * itemHeight + baseline, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // For example, with top padding 10, a 20 px row and y = 75, the result is (75 -
                // 10) / 20 = 3.25, truncated to 3, which is "D". Touches above or below the
                // letters clamp to A or #, so dragging past the ends still reports a letter.
                int index = (int) ((event.getY() - getPaddingTop()) / getItemHeight());
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                if (index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    if (letterTouchListener != null) {
                        letterTouchListener.setLetter(LETTERS[index]);
                    }
                }
                // Visibility is set on every down and move event, not only when the letter
                // changes.
                if (letterTouchListener != null) {
                    letterTouchListener.setLetterVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 makes the next touch count as a change, even in the same row, so
                // setLetter fires again.
                touchedIndex = -1;
                invalidate();
                if (letterTouchListener != null) {
                    letterTouchListener.setLetterVisibility(GONE);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * setLetterVisibility receives View.VISIBLE while the bar is touched and View.GONE on release
     * or cancel.
     */
    public interface LetterTouchListener {
        void setLetter(String letter);

        void setLetterVisibility(int visibility);
    }
}
