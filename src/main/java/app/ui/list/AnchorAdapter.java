/*
 * Binds a list of user profiles into RecyclerView rows, each showing the nickname, a 20x20 avatar
 * in one image view, a 100x100 avatar in another, a country icon and a divider. Only the first
 * twelve rows are shown until setShowAll(true) lifts the cap and redraws the list. Row clicks go
 * to an optional listener by position. Repeat clicks on the same holder within one second are
 * dropped, using a timestamp kept on the holder.
 */
package app.ui.list;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.rishabhharit.roundedimageview.RoundedImageView;

import app.image.ImageSizeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import app.data.model.UserProfile;

import java.util.ArrayList;

public class AnchorAdapter extends RecyclerView.Adapter<AnchorAdapter.AnchorViewHolder> {
    /**
     * Held by reference, not copied, so edits to the caller's list show up once a notify call is
     * made.
     */
    public ArrayList<UserProfile> anchors;
    public OnAnchorClickListener listener;
    /**
     * While false, getItemCount caps the list at 12 rows. Change it through setShowAll so the list
     * is redrawn.
     */
    public boolean showAll;

    public AnchorAdapter(ArrayList<UserProfile> users) {
        this.anchors = users;
    }

    @Override
    public AnchorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anchor, parent, false);
        return new AnchorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AnchorViewHolder holder, final int position) {
        UserProfile item = anchors.get(position);

        // Only the last position of the full list hides its divider. INVISIBLE keeps the divider's
        // space, so that row stays as tall as the others.
        if (position == anchors.size()-1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        //name
        holder.nameView.setText(item.getNickname());
        //poster
        {
            // A tiny 20x20 copy with a colour placeholder and high priority gives the row
            // something to show while the 100x100 load into avatarImage runs.
            RequestOptions options = new RequestOptions().placeholder(R.color.c_bg_8).priority(Priority.HIGH);
            RequestBuilder<Drawable> requestBuilder = Glide.with(VideoApplication.getAppContext()).load(item.getAvatar() + ImageSizeHelper.getSizeSuffix(20, 20)).apply(options);
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.into(holder.placeholderImage);
        }
        {
            RequestBuilder<Drawable> requestBuilder = Glide.with(VideoApplication.getAppContext()).load(item.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100));
            // Both callbacks return false, so Glide still puts the image or the error on the
            // target itself and the listener changes nothing.
            requestBuilder.addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.into(holder.avatarImage);
        }

        //国家标签
        {
            // The country icon URL is used as given, with no size suffix.
            RequestBuilder<Drawable> requestBuilder = Glide.with(VideoApplication.getAppContext()).load(item.getCountry_icon());
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.into(holder.countryIcon);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //一秒内重复触发事件
                if (listener != null ){
                    // Example: a click accepted at 5000 ms stores 5000. A click at 5800 is dropped
                    // because 800 <= 1000, and one at 6100 passes. The stamp belongs to the
                    // holder, so it carries over when the holder is recycled.
                    if ((System.currentTimeMillis() - holder.lastClickTime) <= 1000) {
                        // Inside the double-click interval
                        return;
                    }
                    holder.lastClickTime = System.currentTimeMillis();

                    // This is the position captured when the row was bound.
                    listener.onAnchorClick(position);

                }
            }
        });
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        // A full redraw, because the row count itself changes.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnAnchorClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (showAll) {
            return anchors.size();
        }
        // For example, 30 anchors give 12 rows and 5 anchors give 5.
        return Math.min(anchors.size(), 12);
    }

    public interface OnAnchorClickListener {
        void onAnchorClick(int position);
    }

    public static class AnchorViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView placeholderImage;
        public final RoundedImageView avatarImage;
        public final ImageView countryIcon;
        public final TextView nameView;
        public final View divider;
        /**
         * Milliseconds of the last accepted click. It is only updated while a listener is set, and
         * 0 lets the first click through.
         */
        public long lastClickTime = 0;

        public AnchorViewHolder(View itemView) {
            super(itemView);
            placeholderImage = itemView.findViewById(R.id.poster_image_placeHolder);
            avatarImage = itemView.findViewById(R.id.poster_image);
            countryIcon = itemView.findViewById(R.id.icon_country);
            nameView = itemView.findViewById(R.id.tv_name);
            divider = itemView.findViewById(R.id.line);
        }
    }
}
