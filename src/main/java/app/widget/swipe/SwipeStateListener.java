/*
 * Receives the phases of a swipe gesture, including movement distance, loading flag and drag
 * direction.
 */
package app.widget.swipe;

public interface SwipeStateListener {
    void onComplete();

    void onRefreshFinish();

    void onSwipeMove(int move, boolean isLoading, boolean isDragBottom);

    void onSwipeStart();

    void onLoadStart();
}
