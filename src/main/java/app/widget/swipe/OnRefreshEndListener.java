/*
 * Single-method callback interface for signaling that a refresh has ended.
 */
package app.widget.swipe;

public interface OnRefreshEndListener {
    void onRefreshEnd();
}
