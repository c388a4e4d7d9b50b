/*
 * Lists payment platforms as rows with a Glide-loaded icon, a name and one shared price string. A
 * tap records the tapped position in selectedPosition and, at most once per second per holder,
 * reports it to the PaymentClickListener; getSelectedPosition lets the caller read the last tap.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.bumptech.glide.Glide;

import app.data.model.PayPlatformInfo;

import java.util.ArrayList;

/*
    支付方式选择

 */
public class PaymentWayAdapter extends RecyclerView.Adapter {

    public ArrayList<PayPlatformInfo> items;
    public PaymentClickListener listener;

    /**
     * Starts at 0, so the first row counts as selected until a tap changes it; changing it never
     * redraws any row.
     */
    public int selectedPosition = 0;

    /**
     * Same price for every row; it may be null, which shows as empty text.
     */
    public String price;

    public PaymentWayAdapter(ArrayList<PayPlatformInfo> items, String price) {
        this.items = items;
        this.price = price;
    }

    public void setListener(PaymentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PaymentWayViewHolder viewHolder = (PaymentWayViewHolder) holder;
        PayPlatformInfo model = items.get(position);
        viewHolder.nameText.setText(model.getName());
        Glide.with(VideoApplication.getAppContext()).load(model.getIcon()).into(viewHolder.icon);


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before the listener and debounce checks, so even a throttled tap, or one
                // with no listener set, updates the selection.
                selectedPosition = position;
                if (listener != null) {
                    // Taps within 1000 ms of the last accepted tap on this holder are dropped;
                    // e.g. with the last one at 5000 ms, a tap at 5800 returns here and one at
                    // 6100 passes.
                    if (System.currentTimeMillis() - viewHolder.lastClickTime <= 1000)
                        return;
                    viewHolder.lastClickTime = System.currentTimeMillis();
                    listener.onPaymentSelected(position);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_way2, parent, false);

        return new PaymentWayViewHolder(view);
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public class PaymentWayViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public TextView priceText;
        public long lastClickTime = 0L;

        public PaymentWayViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            // Price is written once when the holder is created, not on bind, so a later change to
            // price reaches only holders made afterwards.
            if (price != null) {
                priceText.setText(price);
            } else {
                priceText.setText("");
            }
        }
    }

    public interface PaymentClickListener {
        public void onPaymentSelected(int position);

    }

}
