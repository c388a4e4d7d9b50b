/*
 * Single-method callback interface for signaling that a refresh has started.
 */
package app.widget.swipe;

public interface OnRefreshStartListener {
    void onRefreshStart();
}
