/*
 * Shows settlement records, one row each, with a date and two amounts. Each bind formats the
 * record's create time as year, month and day through DateUtil and puts a dollar sign before both
 * amounts.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import app.data.model.AmountRecord;
import app.util2.DateUtil;

import java.util.ArrayList;
import java.util.Locale;

public class SettlementAdapter extends RecyclerView.Adapter {
    private ArrayList<AmountRecord> items;

    public SettlementAdapter(ArrayList<AmountRecord> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettlementHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settlement_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettlementHolder realHolder = (SettlementHolder) holder;
        AmountRecord input = items.get(position);
        // The pattern asks for year, month and day joined by hyphens; how create_at is read is
        // left to DateUtil.
        realHolder.dateView.setText(DateUtil.formatTime(input.getCreate_at(), "yyyy-MM-dd"));
        // %s adds no number formatting, so the amount appears in its plain text form after the
        // dollar sign; for example, 12.5 becomes $12.5.
        realHolder.amountView.setText(String.format(Locale.getDefault(), "$%s", input.getAmount1()));
        // The state view gets the second amount with the same dollar prefix, not a separate status
        // text.
        realHolder.stateView.setText(String.format(Locale.getDefault(), "$%s", input.getAmount2()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SettlementHolder extends RecyclerView.ViewHolder {
        private final TextView dateView;
        private final TextView amountView;
        private final TextView stateView;

        SettlementHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            amountView = (TextView) itemView.findViewById(R.id.tv_amount);
            stateView = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }
}
