/*
 * Binds a list of HistoryItem entries to rows of three titles, marking which title won from the
 * item's buyer value and tagging the first row as new. A row tap redraws the list and, throttled
 * per view holder, reports the tapped position to an optional CollectionListener.
 */
package app.travel.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import app.travel.game.model.HistoryItem;

import java.util.ArrayList;

public class CollectionAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; changes to it show only after the adapter is notified.
     */
    public ArrayList<HistoryItem> items;
    /**
     * May stay null, in which case taps only redraw the list.
     */
    public CollectionListener listener;

    public CollectionAdapter(ArrayList<HistoryItem> items){
        this.items = items;
    }

    public void setListener(CollectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CollectionViewHolder collectionViewHolder = (CollectionViewHolder) holder;
        // Only the row at position 0 shows the new tag; INVISIBLE keeps the tag's space in the
        // layout on the other rows.
        if(position == 0){
            collectionViewHolder.newTag.setVisibility(View.VISIBLE);
        }else{
            collectionViewHolder.newTag.setVisibility(View.INVISIBLE);
        }
        // Buyer 1, 2 or 3 picks which title shows win2 and is activated while the other two show
        // fail; for example buyer 2 gives fail, win2, fail with only title2 activated. Any other
        // value sets nothing, so a recycled holder keeps its previous texts.
        int state = items.get(position).getBuyer();
        switch (state){
            case 1:
                collectionViewHolder.title1.setText(R.string.win2);
                collectionViewHolder.title2.setText(R.string.fail);
                collectionViewHolder.title3.setText(R.string.fail);

                collectionViewHolder.title1.setActivated(true);
                collectionViewHolder.title2.setActivated(false);
                collectionViewHolder.title3.setActivated(false);
                break;
            case 2:
                collectionViewHolder.title1.setText(R.string.fail);
                collectionViewHolder.title2.setText(R.string.win2);
                collectionViewHolder.title3.setText(R.string.fail);

                collectionViewHolder.title1.setActivated(false);
                collectionViewHolder.title2.setActivated(true);
                collectionViewHolder.title3.setActivated(false);
                break;
            case 3:
                collectionViewHolder.title1.setText(R.string.fail);
                collectionViewHolder.title2.setText(R.string.fail);
                collectionViewHolder.title3.setText(R.string.win2);

                collectionViewHolder.title1.setActivated(false);
                collectionViewHolder.title2.setActivated(false);
                collectionViewHolder.title3.setActivated(true);
                break;
            default:
        }

        // position is captured at bind time, so the listener gets the index this holder was bound
        // to when the listener was set.
        collectionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list is redrawn on every tap, before the listener and throttle checks,
                // so even ignored taps rebind all rows.
                notifyDataSetChanged();
                if (listener != null) {
                    // 防止快速点击
                    if (System.currentTimeMillis() - collectionViewHolder.lastClickTime <= 1000) {
                        return;
                    }
                    collectionViewHolder.lastClickTime = System.currentTimeMillis();
                    listener.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CollectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_travel_collection, parent, false));
    }

    public interface CollectionListener{
        void onItemClick(int position);
    }

    public class CollectionViewHolder extends RecyclerView.ViewHolder{

        public TextView title1, title2, title3;
        public ImageView newTag;
        /**
         * Time in ms of the last tap passed to the listener; 0 lets the first tap through, and the
         * value stays with the holder when it is rebound to another row.
         */
        public long lastClickTime;

        public CollectionViewHolder(@NonNull View itemView) {
            super(itemView);
            lastClickTime = 0;
            title1 = itemView.findViewById(R.id.tv_item_1);
            title2 = itemView.findViewById(R.id.tv_item_2);
            title3 = itemView.findViewById(R.id.tv_item_3);
            newTag = itemView.findViewById(R.id.img_new_tag);
        }
    }
}
