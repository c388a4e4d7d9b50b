/*
 * Shows a list of operation history entries, each with a name, an icon chosen from the entry's
 * operation type and an avatar loaded twice through Glide. HeaderAdapter receives the items
 * through setItems and calls createItemViewHolder and bindItem. bindItem loads a small avatar into
 * the placeholder view and a larger one into the poster view. Item taps go to the listener set
 * through setOnItemClickListener, with a one-second guard per holder against repeated taps.
 */
package app.nearby;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.widget.AspectRatioFrameLayout;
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
import app.data.model.OpHistory;
import app.image.ImageSizeHelper;

import java.util.ArrayList;

public class HistoryAdapter extends HeaderAdapter<OpHistory> {

    /**
     * This may stay null, in which case taps do nothing.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public HistoryAdapter(ArrayList<OpHistory> datas) {
        setItems(datas);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_op, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, OpHistory item) {
        // Holders that createItemViewHolder did not make are left untouched.
        if (!(holder instanceof HistoryViewHolder)) {
            return;
        }
        HistoryViewHolder hy = (HistoryViewHolder) holder;
        hy.nameText.setText(item.getName());
        // Only the four listed types set an icon; any other value leaves whatever drawable the
        // recycled view already showed.
        switch (item.getHyoptype()) {
            case view:
                hy.icon.setImageDrawable(VideoApplication.getAppContext().getDrawable(R.drawable.icon_history_view));
                break;
            case video:
                hy.icon.setImageDrawable(VideoApplication.getAppContext().getDrawable(R.drawable.icon_history_phone));
                break;
            case follow:
                hy.icon.setImageDrawable(VideoApplication.getAppContext().getDrawable(R.drawable.icon_history_heart));
                break;
            case message:
                hy.icon.setImageDrawable(VideoApplication.getAppContext().getDrawable(R.drawable.icon_history_message));
                break;
        }

        //头像
        final RequestOptions options = new RequestOptions()
                .placeholder(R.color.c_bg_8)
                .priority(Priority.HIGH);
        // The 20 by 20 request gets a colour placeholder and high priority, so the small image
        // fills the placeholder view quickly.
        RequestBuilder<Drawable> ImageLode = Glide.with(VideoApplication.getAppContext())
                .load(item.getAvartar() + ImageSizeHelper.getSizeSuffix(20, 20))
                .apply(options);
        ImageLode.transition(DrawableTransitionOptions.withCrossFade());
        ImageLode.into(hy.posterPlaceholder);

        // The 500 by 500 request has no extra options. Both listener methods return false, which
        // tells Glide to go on and handle the result or the failure on the target as usual.
        RequestBuilder<Drawable> ImageLode2 = Glide.with(VideoApplication.getAppContext())
                .load(item.getAvartar() + ImageSizeHelper.getSizeSuffix(500, 500));
        ImageLode2.addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        ImageLode2.transition(DrawableTransitionOptions.withCrossFade());
        ImageLode2.into(hy.poster);
        hy.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Taps within 1000 ms of the last accepted tap on this holder are dropped and
                    // not recorded. For example, taps at 0, 400 and 1200 ms give callbacks at 0
                    // and 1200, because 1200 minus 0 is more than 1000.
                    if (System.currentTimeMillis() - hy.lastClickTime <= 1000) {
                        return;
                    }
                    hy.lastClickTime = System.currentTimeMillis();
                    // Reports the position that was passed to bindItem and captured by this
                    // listener.
                    listener.onItemClick(position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class HistoryViewHolder extends HeaderViewHolder {

        public final TextView nameText;
        public final ImageView icon;
        public final RoundedImageView posterPlaceholder;
        public final RoundedImageView poster;
        /**
         * This is the time of the last accepted tap. Starting at 0 lets the first tap through,
         * because the current time is far more than 1000 ms past zero.
         */
        public long lastClickTime = 0L;

        public HistoryViewHolder(View view) {
            super(view);
            final AspectRatioFrameLayout root = view.findViewById(R.id.root);
            posterPlaceholder = view.findViewById(R.id.poster_image_placeHolder);
            poster = view.findViewById(R.id.poster_image);
            nameText = view.findViewById(R.id.tv_name);
            icon = view.findViewById(R.id.icon_op);
            // The holder is stored as the view's tag so that code holding only the view can get
            // back to it.
            view.setTag(this);
        }
    }
}
