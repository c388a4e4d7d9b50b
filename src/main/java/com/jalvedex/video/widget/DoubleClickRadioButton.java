/*
 * A radio button that reports single and double taps to a listener, but only while it is checked.
 * A GestureDetector sees every touch event before the normal radio-button handling runs. For a
 * double tap, the detector reports the first tap's up as a single tap, so onSingleClick comes
 * before onDoubleClick.
 */
package com.jalvedex.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;

public class DoubleClickRadioButton extends AppCompatRadioButton {

    public GestureDetector gestureDetector;
    public GestureDetector.SimpleOnGestureListener gestureListener;
    public DoubleClickListener doubleClickListener;

    public DoubleClickRadioButton(Context context, AttributeSet attrs) {
        // Use the theme's default radio button style attribute.
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public DoubleClickRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector(context);
    }

    public final void initGestureDetector(Context context) {
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // isChecked guards both callbacks, so taps on an unchecked button are not
                // reported.
                if (doubleClickListener != null &&
                        isChecked()) {
                    doubleClickListener.onDoubleClick(DoubleClickRadioButton.this);
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // The tap that checks the button is not reported: this runs on its up event before
                // super.onTouchEvent handles the click and changes the state.
                if (doubleClickListener != null &&
                        isChecked()) {
                    doubleClickListener.onSingleClick(DoubleClickRadioButton.this);
                }
                return super.onSingleTapUp(e);
            }
        };
        gestureDetector = new GestureDetector(context,
                gestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored and super always runs, so normal checking and click
        // handling are never blocked.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public void setDoubleClickListener(DoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public interface DoubleClickListener {
        void onDoubleClick(View view);
        void onSingleClick(View view);
    }
}
