/*
 * Binds user cards for a HeaderAdapter, each showing the nickname, a country icon, a star rating
 * and the avatar drawn twice. A 20 by 20 version of the avatar loads into a placeholder image and
 * a 500 by 500 version into the poster image, both with a cross-fade. Taps pass their position to
 * a listener, at most once per second per holder.
 */
package app.ui.list;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.rishabhharit.roundedimageview.RoundedImageView;

import app.recycler.HeaderAdapter;
import app.data.model.UserProfile2;
import app.image.ImageSizeHelper;

import java.util.ArrayList;

public class UserListAdapter2 extends HeaderAdapter<UserProfile2> {

    public UserListAdapter2(ArrayList<UserProfile2> items) {
        setItems(items);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meizi5, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position, final UserProfile2 item) {
        // Holders of any other type pass through without changes.
        if (holder instanceof UserViewHolder) {
            final UserViewHolder viewHolder = (UserViewHolder) holder;
            viewHolder.nameText.setText(item.getNickname());
            final RequestOptions options = new RequestOptions()
                    .placeholder(R.color.c_bg_8)
                    .priority(Priority.HIGH);
            // The same avatar URL gets two size suffixes: 20 by 20 here and 500 by 500 for the
            // poster.
            RequestBuilder<Drawable> builder = Glide.with(VideoApplication.getAppContext())
                    .load(item.getAvatar_origin() + ImageSizeHelper.getSizeSuffix(20, 20))
                    .apply(options);
            builder.transition(DrawableTransitionOptions.withCrossFade());
            builder.into(viewHolder.posterPlaceholder);
            RequestBuilder<Drawable> builder1 = Glide.with(VideoApplication.getAppContext())
                    .load(item.getAvatar_origin() + ImageSizeHelper.getSizeSuffix(500, 500));
            // Both callbacks return false, which tells Glide the listener did not consume the
            // event, so Glide still sets the result or error on the target.
            builder1.addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
            builder1.transition(DrawableTransitionOptions.withCrossFade());
            builder1.into(viewHolder.posterImage);
            RequestBuilder<Drawable> builder2 = Glide.with(VideoApplication.getAppContext())
                    .load(item.getCountry_icon());
            builder2.transition(DrawableTransitionOptions.withCrossFade());
            builder2.into(viewHolder.countryIcon);
            viewHolder.ratingBar.setRating(item.getScore_score());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ignore repeated clicks within a second
                    if (clickListener != null) {
                        if (System.currentTimeMillis() - viewHolder.lastClickTime <= 1000) {
                            return;
                        }
                        // With taps at 0, 900 and 1500 ms, the second is dropped and the third
                        // fires, because 1500 minus 0 exceeds 1000.
                        viewHolder.lastClickTime = System.currentTimeMillis();
                        clickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    public OnItemClickListener clickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Not static, so each holder keeps a reference to its adapter instance.
     */
    public class UserViewHolder extends HeaderViewHolder {
        private final ImageView countryIcon;
        private final TextView nameText;
        private final RoundedImageView posterImage;
        private final RoundedImageView posterPlaceholder;
        private final RatingBar ratingBar;
        /**
         * Kept on the holder, so the one-second gate follows the view when it is recycled to
         * another position.
         */
        public long lastClickTime = 0;

        public UserViewHolder(View view) {
            super(view);
            ImageView phoneIcon = view.findViewById(R.id.icon_phone);
            posterPlaceholder = view.findViewById(R.id.poster_image_placeHolder);
            posterImage = view.findViewById(R.id.poster_image);
            countryIcon = view.findViewById(R.id.icon_country);
            nameText = view.findViewById(R.id.tv_name);
            ratingBar = view.findViewById(R.id.rb);
        }

    }

}
