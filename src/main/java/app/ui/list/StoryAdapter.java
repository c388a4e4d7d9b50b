/*
 * Binds story chapters into a header-aware list. HeaderAdapter holds the items and hands each one
 * to bindItem, which fills in the title, introduction, author, read count and unlock count. Taps
 * go to an optional listener along with the bound position, debounced to one per second per
 * holder.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import app.data.model.StoryChapter;
import app.recycler.HeaderAdapter;

import java.util.ArrayList;

public class StoryAdapter extends HeaderAdapter<StoryChapter> {

    public OnItemClickListener listener;

    public StoryAdapter(ArrayList<StoryChapter> findStoryList) {
        setItems(findStoryList);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story, parent, false);
        return new StoryViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position, final StoryChapter item) {
        // Only story rows are bound here; other holders are left untouched.
        if(holder instanceof StoryViewHolder){
            final StoryViewHolder storyHolder = (StoryViewHolder) holder;
            storyHolder.titleView.setText(item.getTitle());
            storyHolder.introView.setText(item.getIntroduction());
            storyHolder.authorView.setText(item.getAuthor());
            storyHolder.readView.setText(item.getTotalReadString());
            storyHolder.goodView.setText(item.getTotalUnlockString());
            storyHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Taps within 1000 ms of the last accepted one on the same row are
                        // ignored.
                        if ((System.currentTimeMillis() - storyHolder.lastClickTime) > 1000) {
                            storyHolder.lastClickTime = System.currentTimeMillis();
                            listener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    public class StoryViewHolder extends HeaderViewHolder {
        public final TextView titleView;
        public final TextView introView;
        public final TextView authorView;
        public final TextView readView;
        public final TextView goodView;
        /**
         * Time of the last accepted tap, in milliseconds since the epoch.
         */
        public long lastClickTime = 0;

        public StoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            introView = itemView.findViewById(R.id.tv_des);
            authorView = itemView.findViewById(R.id.tv_author);
            readView = itemView.findViewById(R.id.tv_read);
            goodView = itemView.findViewById(R.id.tv_good);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
