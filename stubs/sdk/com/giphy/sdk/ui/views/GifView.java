/* Stand-in for the Giphy UI SDK 2.x (com.giphy.sdk:ui, not served here): a plain image view for layouts. */
package com.giphy.sdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
