/*
 * Renders GameResultRecord entries as rows of period, time, two result fields, amount, delivery
 * and fee, each set as text from the record. Every row has three tap targets: the whole row, a
 * verify label and a complaint label. Each reports only the row index to one optional
 * OrderActionListener. The list given to the constructor is kept by reference, so the owner adds
 * to it and then notifies the adapter, as OrderListFragment does.
 */
package app.nearby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import app.data.model.GameResultRecord;

import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter {
    /**
     * Shared with the owner; a change made outside must be followed by a notify call, or the row
     * count and the list disagree.
     */
    public ArrayList<GameResultRecord> orders;

    /**
     * May be null; every click handler checks it first, so taps before setListener do nothing.
     */
    public OrderActionListener listener;

    public OrderAdapter(ArrayList<GameResultRecord> datas) {
        this.orders = datas;
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.game_order_item, parent, false);
        return new OrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int _position) {
        final int position = _position;
        OrderViewHolder _holder = (OrderViewHolder) holder;
        // position must be inside orders, which holds as long as getItemCount matched the list
        // size when the layout ran.
        GameResultRecord item = orders.get(position);
        // Every field is set on every bind because holders are recycled; skipping one would leave
        // text from an earlier row.
        _holder.getPeriodView().setText(item.getPeriod());
        _holder.getDateView().setText(item.getTime());
        _holder.getResult1View().setText(item.getResult1());
        _holder.getResult2View().setText(item.getResult2());
        _holder.getAmountView().setText(item.getAmount());
        _holder.getDeliveryView().setText(item.getDelivery());
        _holder.getFeeView().setText(item.getFee());
        _holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        // 验证本期
        _holder.getVerifyView().setOnClickListener(new View.OnClickListener() {
            // The verify label has its own click listener, so a tap on it is consumed there and
            // does not also fire the row's onItemClick; the complaint label works the same way.
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVerifyClick(position);
                }
            }
        });

        // 投诉
        _holder.getComplaintView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onComplaintClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Looks up the nine text views once for each inflated row, so binding does not repeat
     * findViewById.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public final TextView periodView;
        public final TextView dateView;
        public final TextView result1View;
        public final TextView result2View;
        public final TextView amountView;
        public final TextView deliveryView;
        public final TextView feeView;
        public final TextView verifyView;
        public final TextView complaintView;

        public OrderViewHolder(View view) {
            super(view);
            periodView = view.findViewById(R.id.tv_period);
            dateView = view.findViewById(R.id.tv_date);
            result1View = view.findViewById(R.id.tv_result1);
            result2View = view.findViewById(R.id.tv_result2);
            amountView = view.findViewById(R.id.tv_amount);
            deliveryView = view.findViewById(R.id.tv_delivery);
            feeView = view.findViewById(R.id.tv_fee);
            verifyView = view.findViewById(R.id.tv_verify);
            complaintView = view.findViewById(R.id.tv_complaint);
        }

        public TextView getPeriodView() {
            return periodView;
        }

        public TextView getDateView() {
            return dateView;
        }

        public TextView getResult1View() {
            return result1View;
        }

        public TextView getResult2View() {
            return result2View;
        }

        public TextView getAmountView() {
            return amountView;
        }

        public TextView getDeliveryView() {
            return deliveryView;
        }

        public TextView getFeeView() {
            return feeView;
        }

        public TextView getVerifyView() {
            return verifyView;
        }

        public TextView getComplaintView() {
            return complaintView;
        }
    }

    /**
     * One callback for each tap target; each receives the position from bind time, which the
     * listener resolves against the same list.
     */
    public interface OrderActionListener {
        void onItemClick(int position);
        void onVerifyClick(int position);
        void onComplaintClick(int position);
    }
}
