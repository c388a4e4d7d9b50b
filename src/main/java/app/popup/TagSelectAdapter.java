/*
 * Adapter listing video tags as toggleable entries, with at most four selected at once. Each tap
 * on a tag's name removes it from the selection if present, otherwise adds it unless four are
 * already chosen, in which case the optional listener is told the tapped position. Selection state
 * lives in selectedItems and is shown through the view's activated state on each bind. The
 * selection can be read back as comma-joined titles or ids.
 */
package app.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import app.data.model.VideoTag;

import java.util.ArrayList;

public class TagSelectAdapter extends RecyclerView.Adapter {

    public OnLimitReachedListener listener;

    public class TagViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public TagViewHolder(View itemView) {
            super(itemView);


            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public ArrayList<VideoTag> items;

    public TagSelectAdapter(ArrayList<VideoTag> items) {
        this.items = items;
    }

    /**
     * Membership uses VideoTag equality through remove and contains, and addSelected does not
     * check for duplicates, so a repeated tag counts toward the limit each time.
     */
    public ArrayList<VideoTag> selectedItems = new ArrayList<>();

    public void addSelected(VideoTag title) {
        selectedItems.add(title);
    }

    public void clearSelected() {
        selectedItems.clear();
    }

    public String getSelectedTitles() {
        if (selectedItems.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (VideoTag video_tag : selectedItems) {
                builder.append(video_tag.getTitle());
                builder.append(",");
            }
            // Drops the trailing comma, so titles A and B give "A,B".
            return builder.toString().substring(0, builder.toString().length() - 1);
        }
        return "";
    }

    public String getSelectedTagIds() {
        if (selectedItems.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (VideoTag video_tag : selectedItems) {
                // Each id is preceded by a comma, so ids 3 and 7 give ",3,7" with a leading comma.
                builder.append(",");
                builder.append(video_tag.getVideo_tag_id());
            }
            return builder.toString();
        }
        return "";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TagViewHolder viewHolder = new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_call_comment2, parent, false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder viewHolder = (TagViewHolder) holder;
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returning true means the tag was selected and is now deselected; only
                // otherwise is the limit checked.
                if (!selectedItems.remove(items.get(position))) {
                    if (selectedItems.size() >= 4) {
                        if (listener != null)
                            listener.onLimitReached(position);
                        return;
                    }
                    selectedItems.add(items.get(position));
                }

                // Rebinding the row refreshes its activated state from the updated selection.
                notifyItemChanged(position);
            }
        });
        viewHolder.nameView.setActivated(selectedItems.contains(items.get(position)));

        VideoTag video_tag = items.get(position);
        viewHolder.nameView.setText(video_tag.getTitle());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnLimitReachedListener listener) {
        this.listener = listener;
    }

    public interface OnLimitReachedListener {
        void onLimitReached(int position);
    }
}
