/*
 * Binds UserInfoWrapper entries to item_new_friend rows, reading the avatar, nickname and follow
 * state from each entry's info object. Taps are forwarded to a NewFriendListener as positions,
 * with a one-second per-holder debounce. Two gates sit on top of the debounce. The clickDisabled
 * flag suppresses row taps, and an activated follow button ignores its own taps.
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

import app.data.model.UserInfoWrapper;
import app.image.ImageSizeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class NewFriendAdapter extends RecyclerView.Adapter {
    /**
     * This list is held by reference and must be non-null, since getItemCount reads its size.
     */
    public List<UserInfoWrapper> friends;
    
    /**
     * When this is true, only the row tap is blocked. The follow button keeps working.
     */
    public boolean clickDisabled = false;
    
    public NewFriendListener listener;
    
    public NewFriendAdapter(List<UserInfoWrapper> friends) {
        this.friends = friends;
    }
    
    public void setListener(NewFriendListener listener) {
        this.listener = listener;
    }
    
    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only creates NewFriendViewHolder instances.
        final NewFriendViewHolder holder = (NewFriendViewHolder) viewHolder;

        UserInfoWrapper friend = friends.get(position);

        // A null wrapper or a null info object skips all view updates, but the listeners are still
        // set.
        if (friend != null && friend.getInfo() != null) {
            if (friend.getInfo().getAvatar() != null) {
                RequestOptions options = new RequestOptions().placeholder(R.drawable.child_icon_teacher_default_head);
                Glide
                        .with(VideoApplication.getAppContext())
                        .load(friend.getInfo().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).apply(options)
                        .into(holder.avatar);
            } else {
                // Cancelling the pending Glide load stops an earlier request on this recycled view
                // from overwriting the default avatar.
                Glide.with(VideoApplication.getAppContext()).clear(holder.avatar);
                holder.avatar.setImageResource(R.drawable.child_icon_teacher_default_head);
            }

            if (friend.getInfo().getNickname() != null && friend.getInfo().getNickname().length() > 0) {
                holder.name.setText(friend.getInfo().getNickname());
            } else {
                holder.name.setText("");
            }

            // An is_follow value of 1 shows the follow text, and any other value shows followed.
            if (friend.getInfo().getIs_follow() == 1) {
                holder.addButton.setText(R.string.follow);
            } else {
                holder.addButton.setText(R.string.followed);
            }
            // The activated state is true only for is_follow equal to 2, and the follow click
            // handler reads it back.
            holder.addButton.setActivated(friend.getInfo().getIs_follow() != 2 ? false : true);

        }

        // Clicks within one second of the previous one are ignored
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if ((System.currentTimeMillis() - holder.lastClickTime) > 1000L) {
                        // An activated button returns before the timestamp is updated. So a tap on
                        // an already-followed row does not start the one-second window for the row
                        // tap.
                        if (holder.addButton.isActivated()) {
                            return;
                        }
                        holder.lastClickTime = System.currentTimeMillis();
                        // The position is the one captured at bind time.
                        listener.onFollowClick(position);
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check runs before the listener and the debounce, so a disabled row tap
                // leaves lastClickTime unchanged.
                if (clickDisabled) {
                    return;
                }
                if (listener != null) {
                    // The follow and row listeners share lastClickTime. A row tap 400 ms after a
                    // follow tap is dropped, since 400 is not more than 1000.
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
        NewFriendViewHolder holder = new NewFriendViewHolder(LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.item_new_friend, viewGroup, false));
        return holder;
    }
    
    public class NewFriendViewHolder extends RecyclerView.ViewHolder {
        /**
         * Starting at zero lets the first tap always pass.
         */
        private long lastClickTime = 0L;

        private final CircleImageView avatar;
        private final TextView name;
        private final TextView addButton;

        public NewFriendViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.img_header);
            name = view.findViewById(R.id.tv_name);
            TextView message = view.findViewById(R.id.tv_message);
            addButton = view.findViewById(R.id.tv_add);
        }
    }

    public interface NewFriendListener {
        void onItemClick(int position);
        void onFollowClick(int position);
    }
}
