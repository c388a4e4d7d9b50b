/* Stand-in for SwipeToLoadLayout (com.github.Aspsine:SwipeToLoadLayout, not served here): lays out the
 * children with the ids swipe_refresh_header / swipe_target / swipe_load_more_footer (target fills the
 * layout, header above it, footer below it) and shows the header or footer while refreshing or loading
 * more. setRefreshing(true) / setLoadingMore(true) call the listeners. No touch dragging. */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Only one arrangement is laid out, with the header above the content and the footer below, both
 * moving with it; the library's swipe styles, which can put them behind or over the content, are
 * not followed.
 */
public class SwipeToLoadLayout extends ViewGroup {

    private View header;
    private View target;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The app's R is generated later than this class is compiled, so the ids are found by name.
        header = findChild("swipe_refresh_header");
        target = findChild("swipe_target");
        footer = findChild("swipe_load_more_footer");
    }

    private View findChild(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        if (id == 0) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            loadingMore = false;
        }
        // The header or footer jumps into place at the next layout, and the listener below runs
        // inside this call; the library scrolls there with an animation and calls the listener
        // only when that ends.
        requestLayout();
        if (refreshing && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (this.loadingMore == loadingMore) {
            return;
        }
        this.loadingMore = loadingMore;
        if (loadingMore) {
            refreshing = false;
        }
        requestLayout();
        if (loadingMore && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (target != null) {
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            MarginLayoutParams lp = (MarginLayoutParams) target.getLayoutParams();
            target.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, width - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY));
        }
        if (header != null) {
            measureChildWithMargins(header, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        if (footer != null) {
            measureChildWithMargins(footer, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        int headerHeight = header == null ? 0 : header.getMeasuredHeight();
        int footerHeight = footer == null ? 0 : footer.getMeasuredHeight();
        // The content moves down by the header while refreshing, up by the footer while loading more.
        int offset = refreshing ? headerHeight : loadingMore ? -footerHeight : 0;
        if (header != null) {
            MarginLayoutParams lp = (MarginLayoutParams) header.getLayoutParams();
            int y = top + offset - headerHeight;
            header.layout(left + lp.leftMargin, y, left + lp.leftMargin + header.getMeasuredWidth(), y + headerHeight);
        }
        if (target != null) {
            MarginLayoutParams lp = (MarginLayoutParams) target.getLayoutParams();
            int y = top + lp.topMargin + offset;
            target.layout(left + lp.leftMargin, y, left + lp.leftMargin + target.getMeasuredWidth(), y + target.getMeasuredHeight());
        }
        if (footer != null) {
            MarginLayoutParams lp = (MarginLayoutParams) footer.getLayoutParams();
            int y = bottom + offset;
            footer.layout(left + lp.leftMargin, y, left + lp.leftMargin + footer.getMeasuredWidth(), y + footerHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
