/* Stand-in for RealtimeBlurView (com.github.mmin18:realtimeblurview, not served here): a renderer, so a
 * plain view that blurs nothing and draws its overlay colour through drawBlurredBitmap. The overlay colour
 * is the XML attribute realtimeOverlayColor (read by name when the app declares it), else translucent grey. */
package com.github.mmin18.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {

    private final Paint paint = new Paint();
    private final Rect dst = new Rect();
    private int overlayColor = 0xAAAAAAAA;
    private Bitmap blurredBitmap;

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int id = getResources().getIdentifier("realtimeOverlayColor", "attr", context.getPackageName());
        if (attrs != null && id != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
            overlayColor = a.getColor(0, overlayColor);
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredBitmap == null) {
            // Nothing behind the view is captured: the "blurred" picture is one transparent pixel.
            blurredBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        drawBlurredBitmap(canvas, blurredBitmap, overlayColor);
    }

    protected void drawBlurredBitmap(Canvas canvas, Bitmap blurredBitmap, int overlayColor) {
        dst.set(0, 0, getWidth(), getHeight());
        if (blurredBitmap != null) {
            canvas.drawBitmap(blurredBitmap, null, dst, null);
        }
        paint.setColor(overlayColor);
        canvas.drawRect(dst, paint);
    }
}
