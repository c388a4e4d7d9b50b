/* Stand-in for SwipeToLoadLayout (com.github.Aspsine:SwipeToLoadLayout, not served here): the load-more callback. */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
