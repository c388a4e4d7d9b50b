/*
 * Re-exports view identifiers from the app's generated R.id class as public constants in this
 * package. Four are assigned inline, and the last three are assigned in a static initializer when
 * the class loads.
 */
package app.widget.swipe;

import com.jalvedex.video.R;

public final class SwipeResIds {
    public static final int above = R.id.above;
    public static final int blew = R.id.blew;

    public static final int classic = R.id.classic;

    public static final int scale = R.id.scale;

    public static final int swipe_load_more_footer;
    public static final int swipe_refresh_header;
    public static final int swipe_target;

    static {
        swipe_load_more_footer = R.id.swipe_load_more_footer;
        swipe_refresh_header = R.id.swipe_refresh_header;
        swipe_target = R.id.swipe_target;
    }
}
