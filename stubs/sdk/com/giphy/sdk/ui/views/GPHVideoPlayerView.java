/* Stand-in for the Giphy UI SDK 2.x (com.giphy.sdk:ui, not served here): a plain container view for layouts; it plays nothing. */
package com.giphy.sdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GPHVideoPlayerView extends FrameLayout {

    public GPHVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
