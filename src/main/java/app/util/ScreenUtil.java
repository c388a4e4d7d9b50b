package app.util;

import android.content.Context;

public class ScreenUtil {

    /**
     * Height of the system status bar in pixels, or 0 when the system has no such dimension.
     */
    public static int getStatusBarHeight(Context context) {
        // Looked up by name at run time because the framework does not expose this dimension as a
        // public constant.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
