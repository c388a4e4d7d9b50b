/* Stand-in for UltraViewPager (com.alibaba.android:ultraviewpager, not served here): the dot indicator,
 * a view laid over the pager that draws one dot per page, the current page's in the focus colour. */
package com.tmall.ultraviewpager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

class UltraViewPagerIndicator extends View implements IUltraIndicatorBuilder {

    private final UltraViewPager owner;
    private final ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect container = new Rect();
    private final Rect dots = new Rect();
    private UltraViewPager.Orientation orientation = UltraViewPager.Orientation.HORIZONTAL;
    private int focusColor = 0xFFFFFFFF;
    private int normalColor = 0x80FFFFFF;
    private int radius;
    private int indicatorPadding = -1;
    private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

    UltraViewPagerIndicator(UltraViewPager owner, ViewPager viewPager) {
        super(owner.getContext());
        this.owner = owner;
        this.viewPager = viewPager;
        this.radius = Math.round(3 * getResources().getDisplayMetrics().density);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    @Override
    public IUltraIndicatorBuilder setOrientation(UltraViewPager.Orientation orientation) {
        // Stored only; dots are always drawn in a row here, while the library's indicator can also
        // stack them vertically.
        this.orientation = orientation;
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setFocusColor(int focusColor) {
        this.focusColor = focusColor;
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setIndicatorPadding(int indicatorPadding) {
        this.indicatorPadding = indicatorPadding;
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    public void build() {
        owner.attachIndicator(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0 || radius <= 0) {
            return;
        }
        int spacing = indicatorPadding < 0 ? radius : indicatorPadding;
        int length = count * 2 * radius + (count - 1) * spacing;
        container.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        Gravity.apply(gravity, length, 2 * radius, container, dots);
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? focusColor : normalColor);
            canvas.drawCircle(dots.left + radius + i * (2 * radius + spacing), dots.top + radius, radius, paint);
        }
    }
}
