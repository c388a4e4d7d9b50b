/*
 * Base RecyclerView adapter that can place one header view at adapter position 0, ahead of a list
 * of items. While the header is set, every item sits one position later. Subclasses create and
 * bind the item holders. onBindViewHolder turns adapter positions back into list indexes and
 * attaches the optional item click listener. Under a GridLayoutManager the header spans the full
 * row.
 */
package app.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

public abstract class HeaderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The header uses view type 0 and every item uses type 1, so createItemViewHolder always
     * receives 1.
     */
    private final static int TYPE_HEAD = 0;
    public ArrayList<T> items = new ArrayList<>();
    public View headerView;
    public OnItemClickListener itemClickListener;

    public HeaderAdapter() {
    }

    /**
     * Sends the notification that matches the change: null to a view inserts position 0, a view to
     * a view changes it, and a view to null removes it. Null to null sends nothing.
     */
    public void setHeaderView(View headerView) {
        boolean isNew = this.headerView == null;
        this.headerView = headerView;
        if (isNew) {
            if (headerView != null) {
                notifyItemInserted(0);
            }
        } else {
            if (headerView != null) {
                notifyItemChanged(0);
            } else {
                notifyItemRemoved(0);
            }
        }
    }

    public void clearHeader() {
        setHeaderView(null);
    }

    public View getHeaderView() {
        return headerView;
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItem(RecyclerView.ViewHolder holder, int position, T t);

    /**
     * Uses the holder's layout position; with a header, layout position 3 maps to item 2.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView != null ? position - 1 : position;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * Replaces the list reference without notifying, so the view does not update until a notify
     * call.
     */
    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Counts one extra row while a header is set.
        return headerView == null ? items.size() : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null) {
            if (position == 0) {
                return TYPE_HEAD;
            } else {
                return TYPE_HEAD + 1;
            }
        } else {
            return TYPE_HEAD + 1;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // Runs only if a GridLayoutManager is set when the adapter is attached, and replaces
            // any span lookup it had. The header takes all spans and each item takes one.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_HEAD ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header view is supplied ready-made and has nothing to bind.
        if (getItemViewType(position) == TYPE_HEAD) {
            return;
        }
        // The list index comes from the holder rather than from the position argument.
        final int dataPosition = getDataPosition(holder);
        final T item = items.get(dataPosition);
        bindItem(holder, dataPosition, item);
        if (itemClickListener != null) {
            // The listener reports the index and item captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(dataPosition, item);
                }
            });

        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only builds the header holder while a header view is set.
        if (headerView != null && viewType == TYPE_HEAD) {
            return new HeaderViewHolder(headerView);
        }
        return createItemViewHolder(parent, viewType);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the list index and the item that was clicked.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }
}
