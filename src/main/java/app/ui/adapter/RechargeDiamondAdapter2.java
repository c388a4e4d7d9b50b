/*
 * Shows recharge products as selectable rows with title texts, a current price, an optional
 * original price that may be struck through, and an optional discount label. No row is selected at
 * first. A tap makes its row the only activated one by rebinding all rows. It then passes the
 * position to the VipActionListener unless the same holder was tapped within the last second.
 * setSelectedPosition lets a caller preselect a row.
 */
package app.ui.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import app.data.model.RechargeProduct;

import java.util.ArrayList;

public class RechargeDiamondAdapter2 extends RecyclerView.Adapter<RechargeDiamondAdapter2.DiamondHolder> {

    private ArrayList<RechargeProduct> items;
    /**
     * -1 matches no position, so no row starts activated.
     */
    private int selectedPosition = -1;
    VipRechargeAdapter.VipActionListener listener;

    public RechargeDiamondAdapter2(ArrayList<RechargeProduct> items) {
        this.items = items;
    }

    @Override
    public DiamondHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiamondHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_diamond_pop5, parent, false));
    }

    @Override
    public void onBindViewHolder(final DiamondHolder holder, final int position) {
        final RechargeProduct productInfo = items.get(position);

        // Hidden first because holders are recycled; it is shown again below only when the product
        // has a non-empty discount text.
        holder.discountView.setVisibility(View.INVISIBLE);
        holder.productView.setText(productInfo.getTitle1());
        holder.unitView.setText(productInfo.getTitle2());

        holder.priceView.setText(productInfo.getTitle4());
        // Subtitle type 2 strikes the original price through; setFlags replaces all paint flags,
        // so every other type resets them to 0.
        if (productInfo.getSubtitle_type() == 2) {
            holder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.originPriceView.getPaint().setFlags(0);
        }
        // A null or empty third title hides the original price but keeps its space, since
        // INVISIBLE views still take part in layout.
        if (productInfo.getTitle3() == null || productInfo.getTitle3().length() <= 0) {
            holder.originPriceView.setVisibility(View.INVISIBLE);
        } else {
            holder.originPriceView.setVisibility(View.VISIBLE);
        }
        holder.originPriceView.setText(productInfo.getTitle3());

        holder.itemView.setActivated(selectedPosition == position);

        if (productInfo.getDiscount() != null && productInfo.getDiscount().length() > 0) {
            holder.discountView.setVisibility(View.VISIBLE);
            holder.discountView.setText(productInfo.getDiscount());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                // The position captured at bind time becomes the selection, and rebinding every
                // row leaves only this one activated.
                notifyDataSetChanged();

                // Selection changes before this check, so a second tap within a second still moves
                // the highlight but skips the listener.
                if (listener != null) {
                    if (System.currentTimeMillis() - holder.lastClickTime <= 1000) { // 1秒内进方法则返回，防止多次点击
                        return;
                    }
                    holder.lastClickTime = System.currentTimeMillis();

                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Does not notify the adapter, so the new selection appears only when rows are next bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnItemClickListener(VipRechargeAdapter.VipActionListener listener) {
        this.listener = listener;
    }

    public static class DiamondHolder extends RecyclerView.ViewHolder {
        TextView productView;
        TextView unitView;
        TextView priceView;
        TextView originPriceView;
        TextView discountView;

        /**
         * Milliseconds of the last tap that reached the listener. It is kept per holder, not per
         * product.
         */
        long lastClickTime = 0;

        DiamondHolder(View itemView) {
            super(itemView);
            RelativeLayout bgView = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
            productView = (TextView) itemView.findViewById(R.id.tv_product);
            unitView = (TextView) itemView.findViewById(R.id.tv_danwei);
            discountView = (TextView) itemView.findViewById(R.id.tv_discount);
            originPriceView = (TextView) itemView.findViewById(R.id.tv_origin_price);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
