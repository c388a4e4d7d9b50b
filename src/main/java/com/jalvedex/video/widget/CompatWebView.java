/*
 * WebView whose constructor passes its context through wrapContext before the base constructor
 * sees it.
 */
package com.jalvedex.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CompatWebView extends WebView {
    public CompatWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
    }

    /**
     * Only on API 21 and 22 (LOLLIPOP up to but not including M) does this return a new context
     * built from an empty Configuration; otherwise the given context is returned.
     */
    public static android.content.Context wrapContext(android.content.Context context) {
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        if (sdkInt >= android.os.Build.VERSION_CODES.LOLLIPOP &&
                sdkInt < android.os.Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new android.content.res.Configuration());
        }
        return context;
    }

}
