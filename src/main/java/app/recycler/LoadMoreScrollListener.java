package app.recycler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Pages forward when the last visible row comes within visibleThreshold rows of the end. It waits
 * for the item count to grow before firing again.
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public int totalItemCount;
    public int previousTotal = 0; // The total number of items in the dataset after the last load;
    public boolean loading = true; // True if we are still waiting for the last set of data to load
    public int visibleThreshold = 8; // The minimum amount of items to have below your current scroll position before loading more.
    public int firstVisibleItem, visibleItemCount;

    /**
     * Page 1 is assumed to be loaded already, so the first onLoadMore call receives 2.
     */
    public int currentPage = 1;

    public GridLayoutManager gridManager;
    public LinearLayoutManager linearManager;
    public StaggeredGridLayoutManager staggeredManager;

    public LoadMoreScrollListener(GridLayoutManager manager) {
        this.gridManager = manager;
    }

    public LoadMoreScrollListener(LinearLayoutManager manager) {
        this.linearManager = manager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        // No constructor sets staggeredManager, so one of the other two managers must be present.
        RecyclerView.LayoutManager manager = linearManager != null ? linearManager : (gridManager != null ? gridManager : staggeredManager);
        totalItemCount = manager.getItemCount();
        firstVisibleItem = linearManager != null ? linearManager.findFirstVisibleItemPosition() : (gridManager != null ? gridManager.findFirstVisibleItemPosition() : staggeredManager.findFirstVisibleItemPositions(null)[0]);

        if (loading) {
            // Treats any increase in count as the previous load finishing. If a load adds nothing,
            // loading stays true until reset is called.
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example: 40 items, 10 visible, first visible 22: 30 is at most 30, so page 2 is
        // requested.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleThreshold)) {
            // End has been reached
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page);

    /**
     * Call this after refreshing or clearing the list, otherwise a smaller total never clears the
     * loading flag.
     */
    public void reset(int previousTotal, boolean loading, int currentPage) {
        this.previousTotal = previousTotal;
        this.loading = loading;
        this.currentPage = currentPage;
    }
}
