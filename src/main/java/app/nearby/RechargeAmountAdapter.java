/*
 * Lists recharge amount strings and marks one row as selected by setting its text view's activated
 * state, which the layout can style. A tap stores that row as selectedPosition, redraws every row
 * so only it stays activated, and then tells the listener.
 */
package app.nearby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import java.util.ArrayList;

public class RechargeAmountAdapter extends RecyclerView.Adapter {

    public ArrayList<String> amounts;
    /**
     * This starts at 0, so the first amount shows as selected before any tap; it is not checked
     * against the list size.
     */
    public int selectedPosition = 0;
    public RechargeAmountAdapter.OnAmountSelectedListener listener;

    public RechargeAmountAdapter(ArrayList<String> list){
        amounts = list;
    }

    public void setOnAmountSelectedListener(OnAmountSelectedListener listener) {
        this.listener = listener;
    }

    //holder布局
    public class AmountViewHolder extends RecyclerView.ViewHolder {
        public final TextView amountText;
        public AmountViewHolder(@NonNull View itemView) {
            super(itemView);
            amountText = itemView.findViewById(R.id.tv);
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor is held directly, so changes to it appear after a
        // notify call.
        return amounts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates AmountViewHolder.
        final AmountViewHolder amountViewHolder = (AmountViewHolder) holder;
        final String s = amounts.get(position);
        amountViewHolder.amountText.setText(s);
        amountViewHolder.amountText.setActivated(selectedPosition == position);
        amountViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // A full refresh is needed because the previously selected row must also be
                // rebound to clear its activated state.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onAmountSelected(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AmountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_amount,parent,false));
    }

    public interface OnAmountSelectedListener {
        void onAmountSelected(int position);
    }
}
