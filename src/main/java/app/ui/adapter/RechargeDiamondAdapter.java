/*
 * Lists Wallet.PriceItem offers in a RecyclerView and tracks one selected row by position,
 * starting at the first. Each row shows the amount, a price string, a shared icon and a badge
 * chosen from the offer's recommend flag or pay description. A tap moves the selection and rebinds
 * every row so only that row is activated. It then tells an optional ItemClickListener, but taps
 * within one second of that holder's last accepted one are dropped before the listener.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.data.model.Wallet;

import java.util.ArrayList;

public class RechargeDiamondAdapter extends RecyclerView.Adapter {
    public ArrayList<Wallet.PriceItem> offers;
    /**
     * The default 0 marks the first offer as selected before any tap. setSelectedPosition does not
     * notify the adapter, so the list must be refreshed for a change to show.
     */
    public int selectedPosition = 0;
    public ItemClickListener listener;
    public RechargeDiamondAdapter(ArrayList<Wallet.PriceItem> offers) {
        this.offers = offers;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RechargeDiamondHolder rechargeDiamondHolder = (RechargeDiamondHolder) holder;
        Wallet.PriceItem offer = offers.get(position);
        // recommend 2 wins over any pay description. Otherwise a non-empty pay_desc becomes the
        // badge, and with neither the badge is hidden but keeps its space.
        if (offer.getRecommend() == 2) {
            rechargeDiamondHolder.bestOfferText.setVisibility(View.VISIBLE);
            rechargeDiamondHolder.bestOfferText.setText(R.string.Best_Offer);
        } else if (offer.getPay_desc() != null && offer.getPay_desc().length() > 0) {
            rechargeDiamondHolder.bestOfferText.setVisibility(View.VISIBLE);
            rechargeDiamondHolder.bestOfferText.setText(offer.getPay_desc());
        } else {
            rechargeDiamondHolder.bestOfferText.setVisibility(View.INVISIBLE);
        }
        Drawable drawable = VideoApplication.getAppContext().getResources().getDrawable(R.drawable.recharge_icon);
        rechargeDiamondHolder.iconView.setImageDrawable(drawable);
        // Appending "" hands setText a String; a bare int passed directly would be taken as a
        // string resource id.
        rechargeDiamondHolder.productText.setText(offer.getAmount() + "");
        rechargeDiamondHolder.priceText.setText(offer.getMoney_curr2());
        // Set on every bind so a recycled holder loses the activated state of the row it showed
        // before.
        rechargeDiamondHolder.itemView.setActivated(selectedPosition == position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection and the full rebind happen before the debounce check, so even a
                // dropped rapid tap still moves the highlight; only the listener call is
                // debounced.
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    // ignore taps within one second of the previous one
                    if (System.currentTimeMillis() - rechargeDiamondHolder.lastClickTime <= 1000) {
                        return;
                    }
                    rechargeDiamondHolder.lastClickTime = System.currentTimeMillis();
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RechargeDiamondHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recharge_diamond_pop2, viewGroup, false));
    }

    /**
     * Inner holder caching the row's views and the time of its last accepted tap.
     */
    public class RechargeDiamondHolder extends RecyclerView.ViewHolder {
        public TextView productText;
        public TextView priceText;
        public TextView bestOfferText;
        public ImageView iconView;
        public long lastClickTime = 0L;
        public RechargeDiamondHolder(View itemView) {
            super(itemView);
            RelativeLayout rl_bg = itemView.findViewById(R.id.rl_bg);
            productText = itemView.findViewById(R.id.tv_product);
            priceText = itemView.findViewById(R.id.tv_price);
            bestOfferText = itemView.findViewById(R.id.tv_best_offer);
            iconView = itemView.findViewById(R.id.img_product_icon_big);
        }
    }

    public interface ItemClickListener {
        public void onItemClick(int pos);
    }
}
