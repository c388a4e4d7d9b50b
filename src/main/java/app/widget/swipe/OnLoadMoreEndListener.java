/*
 * Single-method callback interface for signaling that loading more has ended.
 */
package app.widget.swipe;

public interface OnLoadMoreEndListener {
    void onLoadMoreEnd();
}
