/*
 * Shows a list of PaymentRecord entries as rows of price with currency, a status icon, payment
 * platform and creation time. The adapter reads straight from the list given to its constructor,
 * so whoever changes that list must notify the adapter. A row tap reaches the optional
 * MyOrderClickListener as the row index.
 */
package app.nearby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import app.data.model.PaymentRecord;

import java.util.ArrayList;
import java.util.Locale;

public class MyOrderAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference from the constructor; getItemCount and onBindViewHolder read it live.
     */
    public ArrayList<PaymentRecord> items;
    public MyOrderClickListener listener;

    public MyOrderAdapter(ArrayList<PaymentRecord> items) {
        this.items = items;
    }

    public void setListener(MyOrderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.item_my_order, parent, false);
        return new MyOrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int _position) {
        final int position = _position;
        MyOrderViewHolder _holder = (MyOrderViewHolder) holder;
        PaymentRecord PaymentRecord = items.get(position);
        // Price and currency are joined with no separator, e.g. price "9.99" and currency "USD"
        // show as "9.99USD".
        _holder.getPriceView().setText(String.format(Locale.US, "%s%s", PaymentRecord.getPrice(), PaymentRecord.getCurrency()));
        // Activated is set for status 2 and cleared for every other value; setting both ways
        // matters because holders are reused across rows.
        _holder.getStateIcon().setActivated(PaymentRecord.getStatus() == 2);
        _holder.getPayWayView().setText(PaymentRecord.getPay_platform());
        _holder.getTimeView().setText(PaymentRecord.getCreate_time3());
        _holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets an index, not the record, and must look it up in the same
                    // list.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MyOrderViewHolder extends RecyclerView.ViewHolder {
        public final TextView priceView;
        public final ImageView stateIcon;
        public final TextView payWayView;
        public final TextView timeView;

        public MyOrderViewHolder(View view) {
            super(view);
            priceView = view.findViewById(R.id.tv_price);
            stateIcon = view.findViewById(R.id.img_state);
            payWayView = view.findViewById(R.id.tv_payway);
            timeView = view.findViewById(R.id.tv_time);
        }

        public TextView getPriceView() {
            return priceView;
        }

        public ImageView getStateIcon() {
            return stateIcon;
        }

        public TextView getPayWayView() {
            return payWayView;
        }

        public TextView getTimeView() {
            return timeView;
        }
    }

    public interface MyOrderClickListener {
        void onItemClick(int position);
    }
}
