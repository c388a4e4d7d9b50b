/*
 * Shows withdrawal records, filling seven text views in each row from a WithdrawRecord: the amount
 * after a rupee sign, time, state, arrived amount, fee, name and account. The arrived and fee
 * lines use format strings from the app resources, so the resource text decides how those values
 * appear. Row taps report the position to a listener when one is set.
 */
package app.nearby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.data.model.WithdrawRecord;

import java.util.ArrayList;
import java.util.Locale;

public class WithdrawalRecordAdapter extends RecyclerView.Adapter{

    /**
     * Must not be null, since getItemCount calls size on it; the list is held as given, not
     * copied.
     */
    public ArrayList<WithdrawRecord> records;
    public OnRecordClickListener listener;
    public WithdrawalRecordAdapter(ArrayList<WithdrawRecord> list){
        records = list;
    }

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        this.listener = listener;
    }

    public class WithdrawalViewHolder extends RecyclerView.ViewHolder {

        public final TextView amountText;
        public final TextView dateText;
        public final TextView stateText;
        public final TextView arrivedText;
        public final TextView feeText;
        public final TextView nameText;
        public final TextView accountText;

        public WithdrawalViewHolder(@NonNull View itemView) {
            super(itemView);
            amountText = itemView.findViewById(R.id.tv_amount);
            dateText = itemView.findViewById(R.id.tv_date);
            stateText = itemView.findViewById(R.id.tv_state);
            arrivedText = itemView.findViewById(R.id.tv_arrived);
            feeText = itemView.findViewById(R.id.tv_fee);
            nameText = itemView.findViewById(R.id.tv_name);
            accountText = itemView.findViewById(R.id.tv_account);
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates WithdrawalViewHolder.
        final WithdrawalViewHolder vh = (WithdrawalViewHolder) holder;
        final WithdrawRecord record = records.get(position);
        // The value is placed after the ₹ sign through %s with the device locale, so a point value
        // of 250 shows as "₹250".
        vh.amountText.setText(String.format(Locale.getDefault(),"₹%s",record.getWithdrawalPoint()));
        vh.dateText.setText(record.getTime());
        vh.stateText.setText(record.getState());
        // The resource string is the format pattern, and the record's value is its single
        // argument.
        vh.arrivedText.setText(String.format(Locale.getDefault(),
                VideoApplication.getAppContext().getString(R.string.actually_arrived), record.getArrive()));
        vh.feeText.setText(String.format(Locale.getDefault(),
                VideoApplication.getAppContext().getString(R.string.fee), record.getFee()));
        vh.nameText.setText(record.getName());
        vh.accountText.setText(record.getAccount());

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports only the bound position, so the listener has to look up the record
                    // itself.
                    listener.onRecordClick(position);
                }
            }
        });
    }

    public interface OnRecordClickListener {
        void onRecordClick(int position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WithdrawalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdrawal_record,parent,false));
    }
}
