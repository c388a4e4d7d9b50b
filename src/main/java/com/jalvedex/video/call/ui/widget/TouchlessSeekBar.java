/*
 * Keeps the drawing and progress setters of AppCompatSeekBar but refuses touch input, so only code
 * moves the bar.
 */
package com.jalvedex.video.call.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar that only shows the play and buffer progress: touches do not move it.
 */
public class TouchlessSeekBar extends AppCompatSeekBar {

    public TouchlessSeekBar(Context context) {
        super(context);
    }

    public TouchlessSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchlessSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super means no tap or drag changes the progress. The
        // event stays unconsumed, so the parent can still handle it.
        return false;
    }
}
