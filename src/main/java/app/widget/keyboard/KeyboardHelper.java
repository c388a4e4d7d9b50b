package app.widget.keyboard;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holds the callback a screen with an input bar implements for keyboard handling.
 */
public class KeyboardHelper {

    /**
     * Each screen with an input bar gives its own answers; the helper keeps no state.
     */
    public interface KeyboardCallback {
        /**
         * Whether a touch falls outside the input area, so the keyboard should close.
         */
        boolean isTouchOutside(View view, MotionEvent event);

        boolean isFullScreen();
    }
}
