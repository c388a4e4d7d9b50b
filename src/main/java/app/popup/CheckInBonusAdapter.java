/*
 * Shows one check-in reward cell per item, numbered from day 1. It marks the days already claimed
 * and highlights the next one. On each bind it reads the stored check-in count from the "sp__user"
 * preferences. Cells before that count show a check mark and are activated. The cell at the count
 * is activated without a check, and later cells are neither. The list's size sets how many cells
 * appear.
 */
package app.popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import app.data.model.Wallet;

import java.util.ArrayList;
import java.util.Locale;

public class CheckInBonusAdapter extends RecyclerView.Adapter {

    /**
     * Only the size of this list is read. The cell content comes from the position and the stored
     * count.
     */
    public ArrayList<Wallet.PriceItem> items;

    public CheckInBonusAdapter(ArrayList<Wallet.PriceItem> goodsItems) {
        this.items = goodsItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CheckInViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bonus_diamond, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Context ctx = VideoApplication.getAppContext();
        SharedPreferences sp_user = ctx.getSharedPreferences("sp__user", Context.MODE_PRIVATE);
        // With no stored value the count is 0, so only the first cell is highlighted and none is
        // checked.
        int checkins = sp_user.getInt("sp_hiyou_user_check_in", 0);
        CheckInViewHolder viewHolder = (CheckInViewHolder) holder;
        // The title is the 1-based day number, so position 0 shows "1".
        CheckInViewHolder.getTitleView(viewHolder).setText(String.format(Locale.getDefault(), "%d", position + 1));
        Drawable drawable = null;
        // The seventh day shows the larger reward box
        if (position == 6) {
            // Position 6 is the seventh cell, so with seven items only the last cell gets this
            // box.
            drawable = VideoApplication.getAppContext().getResources().getDrawable(R.drawable.icon_checkin_box2);
        } else {
            drawable = VideoApplication.getAppContext().getResources().getDrawable(R.drawable.icon_checkin_box1);
        }
        CheckInViewHolder.getBoxView(viewHolder).setImageDrawable(drawable);
        // For example, with checkins = 3, positions 0 to 2 are checked and activated, position 3
        // is activated with no check, and positions 4 and up are plain.
        if (position < checkins) {
            CheckInViewHolder.getCheckView(viewHolder).setVisibility(View.VISIBLE);
            holder.itemView.setActivated(true);
        } else {
            CheckInViewHolder.getCheckView(viewHolder).setVisibility(View.INVISIBLE);
            // Views are recycled, so every branch sets the activated state explicitly rather than
            // relying on an earlier bind.
            if (position == checkins) {
                holder.itemView.setActivated(true);
            } else {
                holder.itemView.setActivated(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setCallback(CheckInCallback callback) {
    }

    public interface CheckInCallback {
    }

    /**
     * Holds the title, box and check views looked up once per inflated row, so binding does not
     * search the layout again.
     */
    public static class CheckInViewHolder extends RecyclerView.ViewHolder {
        public ImageView boxView;
        public ImageView checkView;
        public TextView titleView;

        public CheckInViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_title);
            TextView priceView = itemView.findViewById(R.id.tv_price);
            this.boxView = itemView.findViewById(R.id.img_checkin_box);
            this.checkView = itemView.findViewById(R.id.img_check);
        }

        /**
         * The static getters return the holder's fields unchanged, so they behave the same as
         * reading the fields directly.
         */
        public static ImageView getBoxView(CheckInViewHolder holder) {
            return holder.boxView;
        }

        public static ImageView getCheckView(CheckInViewHolder holder) {
            return holder.checkView;
        }

        public static TextView getTitleView(CheckInViewHolder holder) {
            return holder.titleView;
        }
    }
}
