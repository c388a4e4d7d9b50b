/*
 * Shows a row of user profiles from message_top_item, each with a nickname and an avatar drawn in
 * two image views. onCreateViewHolder inflates a row whose TopMessageViewHolder caches its three
 * views. onBindViewHolder loads both avatar images and the name for a position, and taps go to the
 * OnTopItemClickListener registered through setOnItemClickListener.
 */
package app.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import app.data.model.UserProfile2;

import app.image.ImageSizeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * Message top adapter
 */

public class TopMessageAdapter extends RecyclerView.Adapter<TopMessageAdapter.TopMessageViewHolder> {

    public interface OnTopItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Held by reference, not copied, so the owner must notify this adapter after changing it;
     * getItemCount reads its size directly.
     */
    public ArrayList<UserProfile2> items;
    public OnTopItemClickListener listener;

    public TopMessageAdapter(ArrayList<UserProfile2> items) {
        this.items = items;
    }

    @Override
    public TopMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_top_item,parent,false);

        return new TopMessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopMessageViewHolder holder, final int position) {
        UserProfile2 profile = items.get(position);

        // The same origin avatar is loaded twice. A version with the 10-by-10 size suffix goes
        // into the placeholder view at high priority, with gray_light shown until it arrives. A
        // version with the 200-by-200 suffix then goes into the main avatar view with default
        // options.
        RequestOptions options=new RequestOptions().placeholder(R.color.gray_light).priority(Priority.HIGH);
        Glide.with(VideoApplication.getAppContext())

                 .load(profile.getAvatar_origin() + ImageSizeHelper.getSizeSuffix(10,10)).apply(options).into(holder.getAvatarPlaceholder());


        Glide.with(VideoApplication.getAppContext())

                .load(profile.getAvatar_origin() + ImageSizeHelper.getSizeSuffix(200,200)).into(holder.getAvatar());


        holder.getName().setText(profile.getNickname());
        // Clicks report the position bound here, and the listener is looked up at tap time. A null
        // listener makes the tap do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class TopMessageViewHolder extends RecyclerView.ViewHolder {

        public final ImageView avatarPlaceholder, avatar;
        public final TextView name;

        public TopMessageViewHolder(View itemView) {
            super(itemView);
            avatarPlaceholder = (ImageView) itemView.findViewById(R.id.img_avatar_placeholder);
            avatar = (ImageView) itemView.findViewById(R.id.img_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public ImageView getAvatarPlaceholder() {
            return avatarPlaceholder;
        }

        public ImageView getAvatar() {
            return avatar;
        }

        public TextView getName() {
            return name;
        }
    }

    public void setOnItemClickListener(OnTopItemClickListener listener) {
        this.listener = listener;
    }
}
