/*
 * Runs after a refresh, preparing video at the fragment's currentPosition and preloading the next
 * profile through preloadAround.
 */
package app.nearby.list;

public class ScrollToStartRunnable implements Runnable {

    final HotListCallback hotList;

    public ScrollToStartRunnable(HotListCallback callback) {

        this.hotList = callback;

    }

    @Override
    public void run() {

        hotList.loadCallback.nearby.preloadAround(hotList.loadCallback.nearby.currentPosition);

    }
    
}
