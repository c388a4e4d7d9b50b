/*
 * Shows gifts from a caller-owned list. Each GiftInfo is bound to a recycled GiftViewHolder that
 * shows the gift image and, when the owned total is positive, an "X<total>" label; a total of zero
 * or less shows a lock icon and a blur overlay instead. Taps go to an optional ItemClickListener
 * with the adapter position, throttled per holder to one accepted tap per second.
 */
package app.garviza.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.data.model.GiftInfo;
import app.image.ImageSizeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Locale;

public class GiftAdapter extends RecyclerView.Adapter {

    /**
     * The constructor keeps the caller's list itself, not a copy, so later changes to it are seen
     * by getItemCount and onBindViewHolder.
     */
    public ArrayList<GiftInfo> gifts;
    public GiftAdapter.ItemClickListener itemClickListener;

    public GiftAdapter(ArrayList<GiftInfo> gifts) {
        this.gifts = gifts;
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int item) {
        final GiftViewHolder holder = ((GiftViewHolder) holder1);
        GiftInfo giftInfo = gifts.get(item);

        // A white placeholder shows until the image arrives, and HIGH priority asks Glide to run
        // this load ahead of normal-priority loads.
        RequestOptions request = new RequestOptions()
                .placeholder(R.color.white)
                .priority(Priority.HIGH);

        Glide.with(VideoApplication.getAppContext())
                .load(giftInfo.getUrl() + ImageSizeHelper.getSizeSuffix(150, 150))
                .apply(request)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.giftImage);

        // Both branches set the label and both overlays because holders are recycled. For example,
        // a total of 3 shows "X3" with no lock, while 0 clears the label and shows the lock and
        // the blur.
        if (giftInfo.getTotal() > 0) {
            holder.nameText.setText(String.format(Locale.getDefault(), "X%d", giftInfo.getTotal()));
            holder.lockImage.setVisibility(View.GONE);
            holder.blurView.setVisibility(View.GONE);
        } else {
            holder.nameText.setText("");
            holder.lockImage.setVisibility(View.VISIBLE);
            holder.blurView.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Taps within 1000 ms of the last accepted tap on this holder are dropped.
                    // lastClickTime starts at 0, so the first tap passes, and it is only updated
                    // while a listener is set.
                    if (System.currentTimeMillis() - holder.lastClickTime <= 1000) return;
                    holder.lastClickTime = System.currentTimeMillis();

                    itemClickListener.onItemClick(item);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int item) {
        return new GiftViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mine_center_gift, viewGroup, false));
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {
        private final ImageView giftImage;
        private final TextView nameText;
        private final ImageView lockImage;
        private final View blurView;
        private long lastClickTime = 0;

        public GiftViewHolder(View view) {
            super(view);
            this.giftImage = itemView.findViewById(R.id.img_gift);
            this.lockImage = itemView.findViewById(R.id.img_lock);
            this.blurView = itemView.findViewById(R.id.blur_view);
            this.nameText = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface ItemClickListener {
        void onItemClick(final int item);
    }

    public void setItemClickListener(GiftAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
