/*
 * Binds a list of user profiles to rows showing an avatar, nickname, introduction and online
 * state, and reports row taps to a registered listener. The list is held by reference, so callers
 * change it and then notify the adapter. Each holder keeps its own last click time, so rapid
 * repeat taps on a row are dropped before they reach the listener.
 */
package app.chat.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import de.hdodenhof.circleimageview.CircleImageView;

import app.image.ImageSizeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.data.model.UserProfile2;

import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.FollowViewHolder> {

    /**
     * Held as passed in and read directly by binding and getItemCount, so it must not be null.
     */
    private List<UserProfile2> items;
    private OnFollowClickListener listener;

    public FollowAdapter(List<UserProfile2> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnFollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public FollowAdapter.FollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_follow, parent, false);
        return new FollowAdapter.FollowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowAdapter.FollowViewHolder holder, int position) {
        final int videoPosition = position;
        UserProfile2 item = items.get(position);

        // Clears the avatar first so a recycled holder does not keep showing the previous user's
        // image while the new load runs.
        holder.avatarImage.setImageDrawable(null);
        RequestOptions requestOptions = new RequestOptions().placeholder(R.color.c_bg_8);

        // Loads through the application context, so the request is not bound to a fragment or
        // activity lifecycle; the size suffix is appended to the avatar URL.
        Glide.with(VideoApplication.getAppContext()).load(item.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).apply(requestOptions).into(holder.avatarImage);
        holder.nameText.setText(item.getNickname());
        holder.introText.setText(item.getIntroduction());
        // A status of 0 shows offline; any other value, such as 1 or 2, shows online.
        if (item.getOnline_status() == 0) {
            holder.stateText.setText(R.string.offline);
        } else {
            holder.stateText.setText(R.string.online);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap is ignored and no click time is recorded.
                if (listener != null) {
                    // avoid continuous clicks
                    if (System.currentTimeMillis() - holder.lastClickTime <= 1000L) {
                        return;
                    }
                    holder.lastClickTime = System.currentTimeMillis();
                    listener.onItemClick(videoPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FollowViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView avatarImage;
        private final TextView nameText;
        private final TextView introText;
        private final TextView stateText;
        /**
         * Lives on the holder rather than the item, so the debounce window carries over when the
         * holder is rebound to another user.
         */
        private long lastClickTime = 0;

        public FollowViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.poster_image);
            nameText = itemView.findViewById(R.id.tv_name);
            introText = itemView.findViewById(R.id.tv_des);
            stateText = itemView.findViewById(R.id.tv_state);
        }
    }

    public interface OnFollowClickListener {
        public void onItemClick(int position);
    }
}
