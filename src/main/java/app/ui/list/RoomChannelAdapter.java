/*
 * Shows the rooms of a ChannelInfo as one flat list, although the data is nested as topics that
 * each hold rooms. getItemCount totals the rooms across all topics, and findPosition turns a flat
 * position back into a topic index and a room index, which binding uses to fetch the room. A click
 * stores the room's id in selectedRoomId and redraws every row, so only rows whose room id equals
 * it appear activated. The click then reports both indices to the listener.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;

import app.data.model.ChannelInfo;

public class RoomChannelAdapter extends RecyclerView.Adapter<RoomChannelAdapter.ChannelRoomViewHolder> {
    public ChannelInfo data;
    public OnRoomClickListener listener;
    /**
     * Id of the last clicked room; each bind compares it with the row's room id to set the
     * activated state.
     */
    private String selectedRoomId = "";
    public Context context;

    public RoomChannelAdapter(ChannelInfo data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ChannelRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_message_channel_room3, parent, false);
        ChannelRoomViewHolder viewHolder = new ChannelRoomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ChannelRoomViewHolder holder, int position) {
        // findPosition fills this with {topic index, room index}; the click handler below captures
        // it too.
        int[] broken = new int[2];
        findPosition(position, broken);

        final ChannelInfo.RoomGroup topic = data.getTopics().get(broken[0]);
        final ChannelInfo.RoomInfo room = topic.getRooms().get(broken[1]);
        holder.nameView.setText(room.getRoomName());

        // Looks up a drawable whose name is built from the room id; for example, room id 7 gives
        // ic_chat_room_7.
        int resID = context.getResources().getIdentifier("ic_chat_room_" + room.getRoomId() , "drawable", context.getPackageName());
        holder.icon.setImageResource(resID);

        if (selectedRoomId.equals(room.getRoomId())) {
            holder.itemView.setActivated(true);
        } else {
            holder.itemView.setActivated(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Ignore repeated clicks within one second
                    if (System.currentTimeMillis() - holder.lastClickTime > 1000) {
                        ChannelInfo.RoomInfo roomInfo = topic.getRooms().get(broken[1]);
                        selectedRoomId = roomInfo.getRoomId();
                        // A full refresh is needed because the previously activated row may be
                        // anywhere in the list.
                        notifyDataSetChanged();
                        // Stored per holder, so the one-second guard applies to each row view
                        // separately, not to the whole list.
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onRoomClick(broken[0], broken[1]);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Example: topics with 2 and 3 rooms give 5 rows.
        for (ChannelInfo.RoomGroup group:data.getTopics()) {
            count += group.getRooms().size();
        }
        return count;
    }

    public interface OnRoomClickListener {
        void onRoomClick(int topicPosition, int roomPosition);
    }

    public void setOnRoomClickListener(OnRoomClickListener listener) {
        this.listener = listener;
    }

    // Maps a flat adapter position to {topic index, room index within that topic}
    public void findPosition(int position, int[] broken) {
        // Shifted to a 1-based count, so a topic of size n covers counts 1 to n. Example with
        // topic sizes 2 and 3 and position 3: the count becomes 4, topic 0 leaves surplus 2, and
        // topic 1 gives surplus -1, so the room index is -1+3-1=1, the second room of the second
        // topic. Empty topics are passed over, and a position past the end leaves broken
        // unchanged.
        position++;
        int topicIndex = -1;
        for (ChannelInfo.RoomGroup topic:data.getTopics()) {
            topicIndex++;
            int surplus = position - topic.getRooms().size();
            if (surplus <= 0) {
                broken[0] = topicIndex;
                broken[1] = surplus + topic.getRooms().size() - 1;
                return;
            }
            position = surplus;
        }
    }

    public static class ChannelRoomViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView nameView;
        /**
         * Time of the last accepted click on this holder; the starting value of zero lets the
         * first click through.
         */
        private long lastClickTime = 0;

        public ChannelRoomViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.img);
            nameView = (TextView) itemView.findViewById(R.id.tv);
        }
    }
}
