/*
 * Binds CallQuota items to cards that show an online-hours line and a button that looks activated
 * only when the item's able value is 2. A card tap passes its adapter position to the listener
 * given to setListener. Taps are ignored while that listener is null.
 */
package app.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.data.model.CallQuota;

import java.util.ArrayList;
import java.util.Locale;

public class TopicCardAdapter extends RecyclerView.Adapter<TopicCardAdapter.CardViewHolder> {

    /**
     * May stay null. Clicks check it at tap time, so a listener set after binding still receives
     * them.
     */
    public OnCardClickListener listener;
    public ArrayList<CallQuota> items;

    public TopicCardAdapter(ArrayList<CallQuota> items) {
        this.items = items;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_join_group_video_card, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, final int position) {
        CallQuota item = items.get(position);
        // Only an able value of exactly 2 activates the button, and any other value turns it off,
        // which also clears state left over from a recycled view.
        CardViewHolder.getButtonView(holder).setActivated(item.getAble() == 2);
        // Formatting with Locale.US keeps the hour number in ASCII digits whatever the device
        // language. The hour is inserted into the localized string resource.
        CardViewHolder.getOnlineView(holder).setText(String.format(Locale.US, VideoApplication.getInstance().getResources().getString(R.string._online____2fhour_), item.getHour()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is captured when the card is bound, so it refers to the list as
                    // it was at that bind.
                    listener.onCardClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    public interface OnCardClickListener {
        void onCardClick(int position);
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public final TextView buttonView;
        public final TextView onlineView;

        /**
         * Only the button and online views are kept, because binding reads just those two.
         */
        public CardViewHolder(View itemView) {
            super(itemView);
            ImageView boxView = itemView.findViewById(R.id.img_box);
            buttonView = itemView.findViewById(R.id.tv_get);
            onlineView = itemView.findViewById(R.id.tv_online);
        }

        public static TextView getButtonView(CardViewHolder holder) {
            return holder.buttonView;
        }

        public static TextView getOnlineView(CardViewHolder holder) {
            return holder.onlineView;
        }
    }
}
