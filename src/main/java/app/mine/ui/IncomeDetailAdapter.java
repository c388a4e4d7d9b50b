/*
 * Shows income records in a RecyclerView, one row per record, with a single holder type whose
 * three text views receive each record's date, sender id and income. Rows also alternate their
 * activated state.
 */
package app.mine.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import app.data.model.IncomeRecord;

import java.util.List;

public class IncomeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter keeps a reference to this list rather than a copy, so a caller that changes it
     * must notify the adapter. Null entries are allowed.
     */
    public List<IncomeRecord.IncomeItem> items;

    public IncomeDetailAdapter(List<IncomeRecord.IncomeItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IncomeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_income_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast always holds because onCreateViewHolder only ever returns IncomeViewHolder.
        IncomeViewHolder viewHolder = (IncomeViewHolder) holder;

        IncomeRecord.IncomeItem item = items.get(position);
        // A null entry skips all three setText calls, so a recycled row keeps whatever text it
        // showed before.
        if (item != null) {
            viewHolder.dateView.setText(item.getDate());
            viewHolder.idView.setText(item.getFrom_user_id());
            viewHolder.incomeView.setText(item.getIncome());
        }
        // Set on every bind, so recycled views never carry over a stale state: rows 0, 2 and 4 are
        // activated, and rows 1 and 3 are not.
        viewHolder.itemView.setActivated(position % 2 == 0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class IncomeViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final TextView idView;
        public final TextView incomeView;

        public IncomeViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_date);
            idView = itemView.findViewById(R.id.tv_id);
            incomeView = itemView.findViewById(R.id.tv_income);
        }
    }
}
