/*
 * Single-method callback interface for requesting that more content be loaded.
 */
package app.widget.swipe;

public interface OnLoadMoreListener {
    void onLoadMore();
}
