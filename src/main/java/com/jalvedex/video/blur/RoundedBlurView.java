/*
 * Draws the blur from RealtimeBlurView as a rounded rectangle. The blurred bitmap is stretched to
 * the view's size through a clamped shader, and then the overlay color is painted over the same
 * rounded shape. Both passes share one Paint and one RectF, and the paint is reset before each
 * pass. The corner radius is 10 dp, converted to pixels by ImageSizeHelper.
 */
package com.jalvedex.video.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.mmin18.widget.RealtimeBlurView;

import app.image.ImageSizeHelper;

/**
 * Blur view that draws the blurred bitmap and its overlay color with rounded corners.
 */
public class RoundedBlurView extends RealtimeBlurView {

    public Paint paint;
    public RectF bounds;

    public RoundedBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        this.bounds = new RectF();
    }

    @Override
    public void drawBlurredBitmap(Canvas canvas, Bitmap bitmap, int overlayColor) {
        // With no bitmap, neither the blur nor the overlay is drawn for this frame.
        if (bitmap == null) return;

        // Left and top are never set, so they stay at 0 and the rectangle covers the whole view.
        bounds.right = getWidth();
        bounds.bottom = getHeight();

        paint.reset();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // The bitmap is stretched to fill the bounds. For example, a 100x50 bitmap in a 400x200
        // view gets a scale of 4 on each axis.
        matrix.postScale(bounds.width() / bitmap.getWidth(), bounds.height()
                / bitmap.getHeight());

        shader.setLocalMatrix(matrix);
        paint.setShader(shader);

        canvas.drawRoundRect(bounds, ImageSizeHelper.dpToPx(10.0F), ImageSizeHelper.dpToPx(10.0F), paint);
        // The paint is reset here so the shader is dropped and the overlay draws as a flat color.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(overlayColor);
        canvas.drawRoundRect(bounds, ImageSizeHelper.dpToPx(10.0F), ImageSizeHelper.dpToPx(10.0F), paint);
    }
}
