/*
 * Binds a list of paid media items to a RecyclerView of photo cells, each inflated from one item
 * layout. For every cell, Glide loads a 20x20 variant of the media URL into a placeholder image
 * and a 200x200 variant into the poster image, both with cross-fades, so a small image can show
 * while the larger one loads. Taps go to the listener given through setOnItemClickListener,
 * throttled per view holder to one tap per second. The item list is the caller's own.
 */
package app.ranking;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import app.image.ImageSizeHelper;
import app.data.model.PaidMedia;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the caller; getItemCount and binding read it directly.
     */
    public ArrayList<PaidMedia> items;
    public OnItemClickListener listener;

    public PhotoAdapter(ArrayList<PaidMedia> items1) {
        this.items = items1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // This cast holds because onCreateViewHolder creates only PhotoViewHolder instances.
        final PhotoViewHolder f = (PhotoViewHolder) holder;

        PaidMedia paidMedia = items.get(position);

        // The drawable placeholder and high priority apply only to the 20x20 thumbnail request.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.img_place_holder).priority(Priority.HIGH);

        RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(VideoApplication.getAppContext())
                .load(paidMedia.getUrl() + ImageSizeHelper.getSizeSuffix(20, 20))
                .apply(requestOptions);

        thumbnailRequest.transition(DrawableTransitionOptions.withCrossFade()).into(f.placeholderImage);

        RequestBuilder<Drawable> fullRequest = Glide
                .with(VideoApplication.getAppContext())
                .load(paidMedia.getUrl() + ImageSizeHelper.getSizeSuffix(200, 200));

        // Both callbacks return false, so Glide still passes the failure or the loaded drawable to
        // the target as usual.
        fullRequest.addListener(new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }

        });

        fullRequest.transition(DrawableTransitionOptions.withCrossFade()).into(f.posterImage);

        f.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {

                    // Accepts a tap only when more than 1000 ms have passed since the last
                    // accepted one: after a tap at 1000 ms, one at 1500 is dropped and one at 2001
                    // passes. A new holder starts at 0, so its first tap passes.
                    if (System.currentTimeMillis() - f.lastClickTime > 1000) {
                        f.lastClickTime = System.currentTimeMillis();
                        // Reports the position captured when this holder was bound.
                        listener.onItemClick(position);
                    }
                }
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment_photo, parent, false);
        PhotoViewHolder layout = new PhotoViewHolder(view);
        return layout;
    }

    public interface OnItemClickListener {

        void onItemClick(int view);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView placeholderImage;
        private ImageView posterImage;
        /**
         * Time of the last accepted tap, in milliseconds; it stays on the holder, so it carries
         * over when the holder is rebound.
         */
        private long lastClickTime = 0;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            placeholderImage = itemView.findViewById(R.id.poster_image_placeHolder);
            posterImage = itemView.findViewById(R.id.poster_image);
        }
    }
}
