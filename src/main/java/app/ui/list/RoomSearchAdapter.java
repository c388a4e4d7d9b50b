/*
 * Lists search results as rows of a circular room icon, a room name and a hot tip, and passes row
 * clicks to an ItemClickListener with the row position. Binding loads each icon with Glide at a
 * 200x200 size suffix over a placeholder. Clicks are debounced per view holder through
 * lastClickTime, and nothing happens when no listener is set.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.data.model.ChannelRoomInfo;
import app.image.ImageSizeHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class RoomSearchAdapter extends RecyclerView.Adapter<RoomSearchAdapter.SearchRoomViewHolder> {
    /**
     * The constructor replaces this initial empty list with its argument, which it keeps by
     * reference.
     */
    public ArrayList<ChannelRoomInfo> rooms = new ArrayList<>();
    public ItemClickListener listener;

    public RoomSearchAdapter(ArrayList<ChannelRoomInfo> data) {
        this.rooms = data;
    }

    @Override
    public SearchRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_room_search, parent, false);
        SearchRoomViewHolder viewHolder = new SearchRoomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SearchRoomViewHolder holder, int position) {
        final ChannelRoomInfo room = rooms.get(position);

        RequestOptions cancelOptions = new RequestOptions()
                .placeholder(R.drawable.child_icon_teacher_default_head);

        // Glide is started from the application context, so the request is not bound to the
        // lifecycle of the hosting screen.
        Glide.with(VideoApplication.getAppContext())
                .load(room.getIcon() + ImageSizeHelper.getSizeSuffix(200, 200))
                .apply(cancelOptions)
                .into(holder.avatar);
        holder.nameView.setText(room.getRoom_name());
        holder.hotView.setText(room.getHot_tip());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Ignore repeated clicks within one second
                    if (System.currentTimeMillis() - holder.lastClickTime > 1000) {
                        // The timestamp is updated before the listener runs, so every click in the
                        // following second is ignored, including one made from within the
                        // listener.
                        holder.lastClickTime = System.currentTimeMillis();
                        // Reports the position captured when this row was last bound.
                        listener.onItemClick(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public static class SearchRoomViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView nameView;
        private TextView hotView;

        /**
         * Time of the last accepted click on this holder; the starting value of zero lets the
         * first click through.
         */
        private long lastClickTime = 0;

        public SearchRoomViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.civ_channel);
            nameView = (TextView) itemView.findViewById(R.id.tv_channel_name);
            hotView = (TextView) itemView.findViewById(R.id.tv_hot);
        }
    }
}
