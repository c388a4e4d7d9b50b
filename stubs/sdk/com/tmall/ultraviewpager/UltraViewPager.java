/* Stand-in for UltraViewPager (com.alibaba.android:ultraviewpager, not served here): a RelativeLayout
 * holding a real androidx ViewPager, with a dot indicator drawn over it and page-by-page scrolling
 * (wrapping round when the infinite loop is on). */
package com.tmall.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends RelativeLayout {

    public enum ScrollMode {
        HORIZONTAL
    }

    public enum Orientation {
        HORIZONTAL
    }

    private final ViewPager viewPager;
    private UltraViewPagerIndicator indicator;
    private ScrollMode scrollMode = ScrollMode.HORIZONTAL;
    private boolean infiniteLoop;

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltraViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollMode(ScrollMode scrollMode) {
        // The mode is only kept and nothing here reads it, so paging always follows the inner
        // ViewPager's own horizontal scrolling.
        this.scrollMode = scrollMode;
    }

    public void setAdapter(PagerAdapter adapter) {
        // The adapter goes straight to the inner ViewPager, whereas the library wraps it in its
        // own adapter so that a looping pager can be swiped past either end; here setInfiniteLoop
        // only changes what scrollLastPage and scrollNextPage do at the ends.
        viewPager.setAdapter(adapter);
        if (indicator != null) {
            indicator.invalidate();
        }
    }

    public IUltraIndicatorBuilder initIndicator() {
        if (indicator != null) {
            removeView(indicator);
        }
        indicator = new UltraViewPagerIndicator(this, viewPager);
        return indicator;
    }

    public IUltraIndicatorBuilder getIndicator() {
        return indicator;
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    public void refresh() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (indicator != null) {
            indicator.invalidate();
        }
    }

    public void scrollLastPage() {
        int count = pageCount();
        if (count == 0) {
            return;
        }
        int page = viewPager.getCurrentItem() - 1;
        if (page < 0) {
            if (!infiniteLoop) {
                return;
            }
            page = count - 1;
        }
        viewPager.setCurrentItem(page, true);
    }

    public void scrollNextPage() {
        int count = pageCount();
        if (count == 0) {
            return;
        }
        int page = viewPager.getCurrentItem() + 1;
        if (page >= count) {
            if (!infiniteLoop) {
                return;
            }
            page = 0;
        }
        viewPager.setCurrentItem(page, true);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private int pageCount() {
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    void attachIndicator(UltraViewPagerIndicator view) {
        if (view == indicator && view.getParent() == null) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
