/*
 * Shows tags as toggleable rows: a tap adds the tag to the selection or removes it, reports the
 * tapped position to the listener, then rebinds every row so selected rows appear activated.
 * Selection changes only while a listener is set, and callers read the live selection through
 * selectedTagList.
 */
package app.chat.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import app.data.model.TagItem;

import java.util.ArrayList;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    private ArrayList<TagItem> tags;
    private OnTagClickListener listener;
    /**
     * Membership is checked with TagItem equality, so equal items share one selected state.
     */
    private ArrayList<TagItem> selectedTags = new ArrayList<>();

    public TagAdapter(ArrayList<TagItem> mytags) {
        tags = mytags;
    }

    /**
     * Returns the adapter's own list, so later taps change what the caller already holds.
     */
    public ArrayList<TagItem> selectedTagList() {
        return selectedTags;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        final int tagPosition = position;
        final TagItem tag = tags.get(position);

        holder.itemView.setActivated(selectedTags.contains(tag));

        holder.tagText.setText(tag.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // remove returns false when the tag was not selected, so this single call acts
                    // as a toggle.
                    if (!selectedTags.remove(tag)) {
                        selectedTags.add(tag);
                    }
                    // The listener runs after the selection has changed, and the full rebind then
                    // brings every row's activated state in line with it.
                    listener.onItemClick(tagPosition);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_my_favourite_tag, parent, false);
        return new TagViewHolder(view);
    }


    public class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tv_tag);
        }
    }

    public interface OnTagClickListener {
        public void onItemClick(int position);
    }
}
