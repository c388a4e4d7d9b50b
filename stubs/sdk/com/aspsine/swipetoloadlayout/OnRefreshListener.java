/* Stand-in for SwipeToLoadLayout (com.github.Aspsine:SwipeToLoadLayout, not served here): the refresh callback. */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
