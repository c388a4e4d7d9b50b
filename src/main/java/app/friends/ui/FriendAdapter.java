/*
 * Binds a list of Friend records to item_new_friend rows, showing the avatar, the nickname and a
 * follow label. Row taps and follow-button taps go to a FriendListener as the bound position. A
 * per-holder timestamp ignores a second tap that comes within one second of the last one. The list
 * is kept by reference, so the owner changes it in place and then calls notify.
 */
package app.friends.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import de.hdodenhof.circleimageview.CircleImageView;

import app.data.model.Friend;
import app.image.ImageSizeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter {
    /**
     * This is the caller's list instance, not a copy, and it must be non-null because getItemCount
     * reads its size.
     */
    public List<Friend> friends;

    public FriendListener listener;
    
    public FriendAdapter(List<Friend> friends) {
        this.friends = friends;
    }
    
    public void setListener(FriendListener listener) {
        this.listener = listener;
    }
    
    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only creates FriendViewHolder instances.
        final FriendViewHolder holder = (FriendViewHolder) viewHolder;

        Friend friend = friends.get(position);

        // A null entry skips every view update, but the click listeners below are still attached.
        if (friend != null) {
            if (friend.getAvatar() != null) {
                // The 100x100 suffix from ImageSizeHelper is appended to the avatar URL. The
                // placeholder shows while the image loads.
                RequestOptions options = new RequestOptions().placeholder(R.drawable.child_icon_teacher_default_head);
                Glide
                        .with(VideoApplication.getAppContext())
                        .load(friend.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).apply(options)
                        .into(holder.avatar);
            } else {
                // Clearing cancels any Glide request still pending on this recycled view, so an
                // earlier user's avatar cannot land after the default image is set.
                Glide.with(VideoApplication.getAppContext()).clear(holder.avatar);
                holder.avatar.setImageResource(R.drawable.child_icon_teacher_default_head);
            }
            
            if (friend.getNickname() != null && friend.getNickname().length() > 0) {
                holder.name.setText(friend.getNickname());
            } else {
                // The text is reset so that a recycled row does not keep the previous user's name.
                holder.name.setText("");
            }
            
            // An is_follow value of 1 gets the follow label, and every other value, including 0
            // and 2, gets the followed label.
            if (friend.getIs_follow() == 1) {
                holder.addButton.setText(R.string.follow);
            } else {
                holder.addButton.setText(R.string.followed);
            }

            // The button is activated only when is_follow is 2.
            holder.addButton.setActivated(friend.getIs_follow() != 2 ? false : true);
        }
        
        // Clicks within one second of the previous one are ignored
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Both listeners share the holder's lastClickTime. For example, a follow tap
                    // at 5000 ms followed by a row tap at 5600 ms is dropped, because the gap is
                    // 600, which is not more than 1000.
                    if ((System.currentTimeMillis() - holder.lastClickTime) > 1000L) {
                        holder.lastClickTime = System.currentTimeMillis();
                        // The position was captured when the row was bound and is passed through
                        // unchanged.
                        listener.onFollowClick(position);
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if ((System.currentTimeMillis() - holder.lastClickTime) > 1000L) {
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onItemClick(position);
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        FriendViewHolder holder = new FriendViewHolder(LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.item_new_friend, viewGroup, false));
        return holder;
    }
    
    public class FriendViewHolder extends RecyclerView.ViewHolder {
        /**
         * The value starts at zero, so the first tap on a fresh holder always passes the
         * one-second check.
         */
        private long lastClickTime = 0;

        private final CircleImageView avatar;
        private final TextView name;
        private final TextView addButton;

        public FriendViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.img_header);
            name = view.findViewById(R.id.tv_name);
            TextView message = view.findViewById(R.id.tv_message);
            addButton = view.findViewById(R.id.tv_add);
        }
    }

    /**
     * The callbacks receive only an index, so the implementer looks the item up in its own copy of
     * the list.
     */
    public interface FriendListener {
        void onItemClick(int position);
        void onFollowClick(int position);
    }
}
