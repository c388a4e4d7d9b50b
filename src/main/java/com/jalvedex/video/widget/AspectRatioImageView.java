/*
 * Image view whose measured height follows its width times the aspectRatio XML attribute. With the
 * default ratio of 0 it measures like a plain image view.
 */
package com.jalvedex.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalvedex.video.R;

public class AspectRatioImageView extends AppCompatImageView {

    public float aspectRatio;

    /**
     * Delegates with -1 as defStyle, which also reaches obtainStyledAttributes as the default
     * style attribute.
     */
    public AspectRatioImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AspectRatioImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs, defStyle);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AspectRatioImageView, defStyle, 0);

        // The aspectRatio attribute defaults to 0.
        aspectRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectRatio, 0);

        // The TypedArray is recycled once the ratio has been read from it.
        a.recycle();
    }

    /**
     * A non-zero ratio replaces the height spec with an EXACTLY spec of width times ratio, rounded
     * half up: width 300 at ratio 0.5625 gives 168.75 + 0.5, truncated to 169.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度按宽度乘以比例计算
        if (aspectRatio != 0) { heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(widthMeasureSpec) * aspectRatio + 0.5), View.MeasureSpec.EXACTLY); }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
