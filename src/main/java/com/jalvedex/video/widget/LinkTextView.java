/*
 * Underlines every text it draws by adding the underline flag to its paint once, at construction;
 * setMText passes a String straight to setText.
 */
package com.jalvedex.video.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows a link (the referral url) underlined.
 */
public class LinkTextView extends AppCompatTextView {

    public LinkTextView(Context context, AttributeSet attrs) {
        // Layout inflation calls this two-argument form; 0 means no default style attribute.
        this(context, attrs, 0);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // OR-ing keeps the paint's other flags and only adds the underline bit.
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public void setMText(String text) {
        setText(text);
    }
}
