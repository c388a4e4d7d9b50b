/*
 * Binds a list of GiftInfo items to RecyclerView rows that show name, price and an image loaded
 * with Glide. A single viewType field selects one of three row layouts for all rows. In the non-1
 * layouts, a highlight marks the row at selectedPosition. A tap updates the selection, rebinds
 * every row, and 600 ms later tells the registered OnGiftSelectListener which position was picked.
 * The nested click listener and runnable reach back into the adapter's fields to do this.
 */
package app.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import java.util.ArrayList;

import app.data.model.GiftInfo;

public class GiftAdapter extends RecyclerView.Adapter {

    public ArrayList<GiftInfo> items;

    /**
     * Shared by every row: 1 uses item_message_gift2 with no highlight, 3 uses item_message_gift3,
     * and any other value uses item_message_gift.
     */
    public int viewType=1;
    /**
     * Index of the highlighted row; starts at 0, so the first item is highlighted before any tap.
     */
    public int selectedPosition=0;
    public OnGiftSelectListener listener;

    public GiftAdapter(ArrayList<GiftInfo> items) {
        this.items=items;
    }

    public void setListener(OnGiftSelectListener li) {
        this.listener = li;
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    public void setViewType(int type) {
        this.viewType = type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same type for every position, so all rows share one layout.
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View viewOne = inflater.inflate(R.layout.item_message_gift2, parent, false);
            return new GiftViewHolder(viewOne);
        } else if (viewType == 3) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View viewOne = inflater.inflate(R.layout.item_message_gift3, parent, false);
            return new GiftViewHolder(viewOne);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View viewOne = inflater.inflate(R.layout.item_message_gift, parent, false);
            return new GiftViewHolder(viewOne);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiftViewHolder holder1 = (GiftViewHolder) holder;
        GiftInfo item = this.items.get(position);
        holder1.nameView.setText(item.getName());

        // String concatenation turns the price into display text.
        holder1.priceView.setText(item.getPrice() + "");

        Glide.with(VideoApplication.getAppContext())
                .load(item.getUrl())
                .into(holder1.giftImage);
        // The highlight is managed only for layouts other than type 1. Because the visibility is
        // set on every bind, a recycled holder never keeps a stale highlight.
        if (viewType != 1) {
            if (selectedPosition == position) {
                holder1.backView.setVisibility(View.VISIBLE);
            } else {
                holder1.backView.setVisibility(View.INVISIBLE);
            }
        }
        // A new listener is made on each bind and captures the position being bound.
        holder.itemView.setOnClickListener(new GiftClickListener(this, position));
    }

    public static class GiftClickListener implements View.OnClickListener {
        private final GiftAdapter adapter;
        private final int position;

        GiftClickListener(GiftAdapter a, int p) {
            this.adapter = a;
            this.position = p;
        }

        @Override
        public void onClick(View v) {
            // Every row is rebound so the old row loses its highlight and the tapped one gains it.
            this.adapter.selectedPosition = this.position;
            adapter.notifyDataSetChanged();
            // notify the listener once the selection highlight has been shown
            v.postDelayed(new GiftSelectRunnable(this), 600);
        }

        /**
         * Reads adapter.listener only when it runs, so a listener cleared during the delay means
         * no callback is made.
         */
        static class GiftSelectRunnable implements Runnable {

            private final GiftClickListener clickListener;

            GiftSelectRunnable(GiftClickListener l) {
                this.clickListener = l;
            }

            @Override
            public void run() {
                if (this.clickListener.adapter.listener != null) {
                    this.clickListener.adapter.listener.onGiftSelected(this.clickListener.position);
                }
            }
        }
    }

    public interface OnGiftSelectListener {
        /**
         * Receives the adapter position of the tapped item.
         */
        void onGiftSelected(int position);
    }

    /**
     * Caches the four views once per holder. Each row layout needs the name, price and image ids,
     * and layouts other than type 1 also need back_view, because onBindViewHolder uses these
     * fields without null checks.
     */
    public static class GiftViewHolder extends RecyclerView.ViewHolder {

        public final FrameLayout backView;
        public final ImageView giftImage;
        public final TextView priceView;
        public final TextView nameView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            this.backView = (FrameLayout) itemView.findViewById(R.id.back_view);
            this.giftImage = (ImageView) itemView.findViewById(R.id.img_gift);
            this.priceView = (TextView) itemView.findViewById(R.id.tv_price);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_gift_name);
        }
    }
}
