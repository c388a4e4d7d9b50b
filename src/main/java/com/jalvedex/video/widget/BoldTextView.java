/*
 * Text view that draws with the paint's fake-bold flag, set in the three-argument constructor,
 * which the two-argument one reaches by passing -1 as defStyle.
 */
package com.jalvedex.video.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BoldTextView extends AppCompatTextView {

    public BoldTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BoldTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        makeBold();
    }

    public final void makeBold() {
        getPaint().setFakeBoldText(true);
    }
}
