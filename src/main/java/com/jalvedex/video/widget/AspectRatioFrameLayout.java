/*
 * Keeps its height in a fixed proportion to its measured width. The ratio is read once from the
 * aspectRatioLayout styled attribute when the view is built, and setaFloat can replace it later.
 * onMeasure then turns that ratio into an exact height spec for the FrameLayout measure pass.
 */
package com.jalvedex.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalvedex.video.R;

public class AspectRatioFrameLayout extends FrameLayout {

    /**
     * Height divided by width; 0 means the ratio is off and the parent's height spec is passed
     * through unchanged.
     */
    public float aspectRatio;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs){
        this(context,attrs,-1);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs,defStyleAttr);
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray attributesArray = context.obtainStyledAttributes(attrs,
                R.styleable.aspectRatioLayout,defStyleAttr,0);
        // An attribute left out of the layout reads as 0, so the view then measures like a plain
        // FrameLayout.
        aspectRatio = attributesArray.getFloat(R.styleable.aspectRatioLayout_aspectRatio,0);
        attributesArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightMeasureSpec = heightMeasureSpec;
        // Height follows the width scaled by the ratio
        if (aspectRatio != 0f) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // Adding 0.5 before the int cast rounds to the nearest pixel: width 1080 at ratio
            // 0.5625 gives 607.5 + 0.5 = 608.
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize * aspectRatio + 0.5),
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    /**
     * The new value is only used from the next onMeasure call onward.
     */
    public void setaFloat(float aspectRatio){
        this.aspectRatio = aspectRatio;
    }
}
