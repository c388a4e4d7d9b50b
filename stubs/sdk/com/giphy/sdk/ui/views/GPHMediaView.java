/* Stand-in for the Giphy UI SDK 2.x (com.giphy.sdk:ui, not served here): a plain image view for layouts. */
package com.giphy.sdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;

public class GPHMediaView extends GifView {

    public GPHMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
