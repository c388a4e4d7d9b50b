/*
 * Shows UserProfile items as rows by overriding HeaderAdapter's createItemViewHolder and bindItem
 * hooks, with item storage supplied through setItems. A row tap is forwarded to an optional
 * OnItemClickListener.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvedex.video.R;

import app.data.model.UserProfile;
import app.image.ImageSizeHelper;
import app.recycler.HeaderAdapter;

import java.util.ArrayList;

/**
 * Anchor rows (avatar, country flag, name) below an optional header; a tap reports the anchor's
 * index in the list, without the header offset.
 */
public class NearbyUserAdapter extends HeaderAdapter<UserProfile> {

    /**
     * May stay null; taps are then ignored.
     */
    public OnItemClickListener clickListener;

    public NearbyUserAdapter(ArrayList<UserProfile> users) {
        setItems(users);
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anchor, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position, UserProfile item) {
        UserViewHolder userHolder = (UserViewHolder) holder;
        userHolder.nameView.setText(item.getNickname());
        // The avatar URL gets the suffix ImageSizeHelper returns for 100 by 100.
        Glide.with(holder.itemView).load(item.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).into(userHolder.avatarImage);
        Glide.with(holder.itemView).load(item.getCountry_icon()).into(userHolder.countryIcon);
        // The listener is looked up when the row is tapped, so it may be set after binding; the
        // position is the one given at bind time.
        userHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Extends the header adapter's holder type and is an inner class, so it needs an adapter
     * instance.
     */
    public class UserViewHolder extends HeaderViewHolder {
        public final ImageView avatarImage;
        public final ImageView countryIcon;
        public final TextView nameView;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.poster_image);
            countryIcon = itemView.findViewById(R.id.icon_country);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
