/*
 * Shows recommended users through a HeaderAdapter, which gets the list via setItems; this class
 * supplies that adapter's item holder creation and binding. Each row shows the nickname, an
 * optional introduction, a country icon and the avatar. The avatar is loaded twice: a 20x20 copy
 * into a placeholder view and a 500x500 copy into the main poster view. Taps on the row and on the
 * phone icon go to a RecommendClickListener as onItemClick and onActionClick, and both share one
 * per-holder throttle.
 */
package app.garviza.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.AspectRatioFrameLayout;
import com.jalvedex.video.main.app.VideoApplication;
import com.rishabhharit.roundedimageview.RoundedImageView;

import app.data.model.UserProfile2;
import app.recycler.HeaderAdapter;
import app.image.ImageSizeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class RecommendPeopleAdapter extends HeaderAdapter<UserProfile2> {

    public RecommendClickListener clickListener;

    public RecommendPeopleAdapter(ArrayList<UserProfile2> models) {
        setItems(models);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RecommendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_garviza_recommend_people, parent, false));
    }

    @Override
    public void bindItem(final RecyclerView.ViewHolder holder1, final int item, final UserProfile2 model) {
        // Holders of any other type are left untouched.
        if (holder1 instanceof RecommendViewHolder) {
            final RecommendViewHolder holder = ((RecommendViewHolder) holder1);

            // Views are made visible again first because a recycled holder may still have its
            // description hidden by an earlier bind.
            holder.nameText.setVisibility(View.VISIBLE);
            holder.iconCountry.setVisibility(View.VISIBLE);
            holder.descText.setVisibility(View.VISIBLE);

            // set info
            holder.nameText.setText(model.getNickname());
            // A null or empty introduction hides the description view instead of showing blank
            // text.
            if (model.getIntroduction() != null && model.getIntroduction().length() > 0) {
                holder.descText.setText(model.getIntroduction());
            } else {
                holder.descText.setVisibility(View.GONE);
            }

            RequestOptions request = new RequestOptions()
                    .placeholder(R.color.c_bg_8)
                    .priority(Priority.HIGH);
            // The small 20x20 copy goes into the placeholder view, and the 500x500 copy below
            // fills the main poster view. Both loads use the same avatar URL with a different size
            // suffix from ImageSizeHelper.
            Glide.with(VideoApplication.getAppContext())
                    .load(model.getAvatar_origin() + ImageSizeHelper.getSizeSuffix(20, 20))
                    .apply(request)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.posterPlaceholder);

            Glide.with(VideoApplication.getAppContext())
                    .load(model.getAvatar_origin() + ImageSizeHelper.getSizeSuffix(500, 500))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.posterImage);

            // The country icon URL is loaded as given, with no size suffix.
            Glide.with(VideoApplication.getAppContext())
                    .load(model.getCountry_icon())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.iconCountry);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        if (System.currentTimeMillis() - holder.lastClickTime <= 1000) return;
                        holder.lastClickTime = System.currentTimeMillis();

                        clickListener.onItemClick(item);
                    }
                }
            });

            // This listener shares lastClickTime with the row listener. A phone tap within 1000 ms
            // of an accepted row tap is dropped, and a row tap within 1000 ms of an accepted phone
            // tap is dropped too.
            holder.iconPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        if (System.currentTimeMillis() - holder.lastClickTime <= 1000) return;
                        holder.lastClickTime = System.currentTimeMillis();

                        clickListener.onActionClick(item);
                    }
                }
            });
        }
    }

    public class RecommendViewHolder extends HeaderViewHolder {
        private final RoundedImageView posterImage;
        private final RoundedImageView posterPlaceholder;
        private final TextView nameText;
        private final ImageView iconCountry;
        private final TextView descText;
        private final ImageView iconPhone;
        private long lastClickTime = 0;

        public RecommendViewHolder(View view) {
            super(view);

            iconPhone = itemView.findViewById(R.id.icon_phone);
            AspectRatioFrameLayout root = itemView.findViewById(R.id.root);
            this.posterPlaceholder = itemView.findViewById(R.id.poster_image_placeHolder);
            this.posterImage = itemView.findViewById(R.id.poster_image);
            this.iconCountry = itemView.findViewById(R.id.icon_country);
            this.nameText = itemView.findViewById(R.id.tv_name);
            this.descText = itemView.findViewById(R.id.tv_des);
            // Stores the holder as the view's tag, so code that has only the view can reach this
            // holder.
            view.setTag(this);
        }
    }

    public interface RecommendClickListener {
        void onItemClick(final int item);
        void onActionClick(final int item);
    }

    public void setClickListener(RecommendClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
