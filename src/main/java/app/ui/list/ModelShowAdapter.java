/*
 * Shows tip items as a single-choice list: the selected row shows a send button with the item's
 * price, and the other rows show a divider. Tapping a row moves the selection and redraws every
 * row. Tapping send passes the position to the listener.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import app.data.model.ShowItem;

import java.util.List;
import java.util.Locale;

public class ModelShowAdapter extends RecyclerView.Adapter<ModelShowAdapter.ModelShowViewHolder> {

    /**
     * Starts at 0, so the first row is selected before any tap; the value is never checked against
     * the list size.
     */
    private int selectedPosition = 0;
    private List<ShowItem> items;

    public ModelShowAdapter(List<ShowItem> data, Context context) {
        items = data;
    }

    @Override
    public void onBindViewHolder(final ModelShowViewHolder holder, final int position) {
        final ShowItem item = items.get(position);
        // The activated state lets state-list drawables in the row layout react to the selection.
        holder.itemView.setActivated(position == selectedPosition);
        if (position == selectedPosition) {
            holder.sendText.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.sendText.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(item.getName());
        holder.priceText.setText(String.format(Locale.US, "%d", item.getPrice()));
        // For a price of 50 the button reads "50 Send" and the price label reads "50".
        holder.sendText.setText(String.format(Locale.US, "%d Send", item.getPrice()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // A full refresh is needed because the previously selected row must also hide its
                // send button, and its position is not stored.
                notifyDataSetChanged();
            }
        });
        holder.sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // ignore repeated clicks within a second
                    if (System.currentTimeMillis() - holder.lastClickTime <= 1000) {
                        return;
                    }
                    // The time is stamped only when a click passes. With taps at 0, 600 and 1100
                    // ms, the first and third fire: 600 is within 1000 of 0, so it is dropped and
                    // the stamp stays at 0.
                    holder.lastClickTime = System.currentTimeMillis();
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public ModelShowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ModelShowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_model_show, parent, false));
    }

    public OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ModelShowViewHolder extends RecyclerView.ViewHolder {

        private final View divider;
        private final TextView priceText;
        private final TextView sendText;
        private final TextView nameText;
        /**
         * Kept on the holder, so a recycled holder carries its last click time to the next row it
         * shows.
         */
        public long lastClickTime = 0;

        public ModelShowViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_name);
            priceText = view.findViewById(R.id.tv_price);
            sendText = view.findViewById(R.id.tv_send);
            divider = view.findViewById(R.id.line);
        }

    }

}
