/*
 * Shows a list of payment platforms, each row with a name and a Glide-loaded icon, and keeps one
 * row selected. A tap records that row as selected and rebinds every row so only it is activated.
 * It then reports the position to the registered listener, unless the same holder was tapped
 * within the last second. Callers read the choice through getSelectedPosition.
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

public class PaymentWayAdapter2 extends RecyclerView.Adapter {

    private ArrayList<PayPlatformInfo> items;
    /**
     * Starts at 0, so the first platform counts as selected before any tap.
     */
    private int selectedPosition = 0;
    private OnItemClickListener itemClickListener;

    public PaymentWayAdapter2(ArrayList<PayPlatformInfo> items, String vipLevel) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaymentWayHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_way3, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PaymentWayHolder realHolder = (PaymentWayHolder) holder;

        // Rows are recycled, so the activated state is set on every bind and is true only for the
        // selected position.
        realHolder.itemView.setActivated(selectedPosition == position);

        PayPlatformInfo payPlatform = items.get(position);
        realHolder.nameView.setText(payPlatform.getName());
        // Glide is given the application context, so the load is tied to the application rather
        // than to the hosting screen.
        Glide.with(VideoApplication.getAppContext())
                .load(payPlatform.getIcon())
                .into(realHolder.iconView);
        realHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                // Rebinding all rows clears the activated state of the previously selected row.
                notifyDataSetChanged();

                // Selection changes before this check, so a second tap within a second still moves
                // the highlight but never reaches the listener.
                if (itemClickListener != null) {
                    if (System.currentTimeMillis() - realHolder.lastClickTime <= 1000) { // 1秒内进方法则返回，防止多次点击
                        return;
                    }
                    realHolder.lastClickTime = System.currentTimeMillis();

                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class PaymentWayHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        /**
         * Milliseconds of the last tap passed to the listener; it starts at zero so the first tap
         * always gets through. It belongs to the holder, so it follows the holder when it is
         * reused.
         */
        long lastClickTime = 0;

        PaymentWayHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.img_icon);
            nameView = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
