/* Stand-in for RoundedImageView (com.rishabhharit.roundedimageview:RoundedImageView, not served here): an
 * AppCompatImageView that clips its drawing to a rounded rect. The corners are given as four decimal
 * digits, top-left, top-right, bottom-right, bottom-left (1111 = all, 1001 = the two left ones). The XML
 * attributes cornerRadius and roundedCorners are read by name when the app declares them. */
package com.rishabhharit.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float[] radii = new float[8];
    private int cornerRadius;
    private int roundedCorners = 1111;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            cornerRadius = readAttr(attrs, "cornerRadius", cornerRadius, true);
            roundedCorners = readAttr(attrs, "roundedCorners", roundedCorners, false);
        }
    }

    private int readAttr(AttributeSet attrs, String name, int defValue, boolean dimension) {
        int id = getResources().getIdentifier(name, "attr", getContext().getPackageName());
        if (id == 0) {
            return defValue;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{id});
        try {
            if (!a.hasValue(0)) {
                return defValue;
            }
            return dimension ? a.getDimensionPixelSize(0, defValue) : a.getInt(0, defValue);
        } finally {
            a.recycle();
        }
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public void setRoundedCorners(int roundedCorners) {
        this.roundedCorners = roundedCorners;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius <= 0 || roundedCorners == 0) {
            super.onDraw(canvas);
            return;
        }
        setCorner(0, roundedCorners / 1000);
        setCorner(1, roundedCorners / 100);
        setCorner(2, roundedCorners / 10);
        setCorner(3, roundedCorners);
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    private void setCorner(int corner, int digits) {
        float r = digits % 10 != 0 ? cornerRadius : 0;
        radii[corner * 2] = r;
        radii[corner * 2 + 1] = r;
    }
}
