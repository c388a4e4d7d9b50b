/*
 * Shows member avatars in a HeaderAdapter, which receives the list through setItems. Each row
 * loads the member's avatar URL into a rounded image view, with no size suffix or placeholder.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.rishabhharit.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import app.recycler.HeaderAdapter;
import app.data.model.LockedMembers;
import com.bumptech.glide.Glide;

public class LikeAvatarAdapter extends HeaderAdapter<LockedMembers.MemberInfo> {

    public LikeAvatarAdapter(ArrayList<LockedMembers.MemberInfo> items) {
        setItems(items);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new AvatarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zan_people, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, LockedMembers.MemberInfo item) {
        // Skips any holder that was not made by createItemViewHolder.
        if (holder instanceof AvatarViewHolder) {
            AvatarViewHolder avatarViewHolder = (AvatarViewHolder) holder;

            // Using the application context ties the load to the application's lifecycle rather
            // than to this screen.
            Glide.with(VideoApplication.getAppContext())
                    .load(item.getAvatar())
                    .into(avatarViewHolder.avatarView);
        }
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter.
     */
    public class AvatarViewHolder extends HeaderViewHolder {
        public final RoundedImageView avatarView;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.riv);
        }
    }
}
