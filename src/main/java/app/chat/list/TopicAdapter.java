/*
 * Lists topic strings as text rows and reports the bound position of a tapped row to a registered
 * listener; without a listener, taps do nothing.
 */
package app.chat.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {

    /**
     * Held by reference, so changes to the caller's list appear once the adapter is notified.
     */
    private List<String> topics;
    private OnTopicClickListener listener;

    public TopicAdapter(List<String> topicList) {
        topics = topicList;
    }

    public void setOnTopicClickListener(OnTopicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TopicAdapter.TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_topic, parent, false);
        return new TopicAdapter.TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicAdapter.TopicViewHolder holder, int position) {
        // Captured at bind time and passed unchanged to the listener when the row is tapped.
        final int topicPosition = position;
        String label = topics.get(position);

        holder.textView.setText(label);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {

                    listener.onItemClick(topicPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list size directly, so the list must not be null.
        return topics.size();
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_topic);
        }
    }

    public interface OnTopicClickListener {
        public void onItemClick(int position);
    }
}
