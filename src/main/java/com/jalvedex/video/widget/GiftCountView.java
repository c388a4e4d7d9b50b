package com.jalvedex.video.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the "xN" count beside a gift; the callers keep the count itself in the view's tag.
 */
public class GiftCountView extends AppCompatTextView {

    public GiftCountView(Context context) {
        super(context);
    }

    /**
     * The attribute constructors let it be declared in layout XML; it keeps no state beyond
     * TextView's.
     */
    public GiftCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
