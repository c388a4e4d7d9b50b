/*
 * Shows a list of category strings in a RecyclerView, one text row each, and reports taps by
 * adapter position to an optional listener. Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder, which also attaches a click handler that ignores taps within one second of the
 * previous accepted tap on the same holder.
 */
package app.feedback.category;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import java.util.ArrayList;

public class FeedbackCategoryAdapter extends RecyclerView.Adapter<FeedbackCategoryAdapter.CategoryViewHolder> {

    /**
     * The constructor stores the caller's list reference itself, so edits the caller makes to that
     * list appear here after the usual RecyclerView notify call.
     */
    public ArrayList<String> items;
    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public FeedbackCategoryAdapter(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, @SuppressLint("RecyclerView") int position) {
        String category = items.get(position);
        holder.titleView.setText(category);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // A tap at most 1000 ms after the last accepted one on this holder is dropped. For
                // example, after a tap accepted at t=5000, a tap at t=5900 is ignored and one at
                // t=6001 goes through.
                if (System.currentTimeMillis() - holder.lastClickTime <= 1000) {
                    return;
                }
                holder.lastClickTime = System.currentTimeMillis();
                listener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feedback_category, parent, false));
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        /**
         * Epoch milliseconds of the last accepted tap; the initial 0 lets the first tap through.
         */
        public long lastClickTime = 0;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_category);
        }
    }
}
