/*
 * Turns each UserProfile2 in the adapter's list into one card: name, age, place and introduction
 * text, VIP and country icons, and a two-step avatar where a 20x20 image fills a placeholder view
 * while a 500x500 image loads into the poster view. ViewHolder looks up its child views once at
 * inflation. bindItem first makes every field visible again and then hides what the profile lacks,
 * because holders are recycled. Taps on the card and on the phone icon go to the
 * OnItemActionListener set through setListener, by list position, and both share one per-holder
 * timestamp that throttles them.
 */
package app.nearby.child;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.widget.AspectRatioFrameLayout;
import com.jalvedex.video.main.app.VideoApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.rishabhharit.roundedimageview.RoundedImageView;

import app.data.model.UserProfile2;
import app.image.ImageSizeHelper;
import app.recycler.HeaderAdapter;

import java.util.ArrayList;

public class NearbyAdapter extends HeaderAdapter<UserProfile2> {

    /**
     * Stays null until setListener is called; both click handlers check it, so taps before then do
     * nothing.
     */
    public OnItemActionListener listener;

    public NearbyAdapter(ArrayList<UserProfile2> items) {
        setItems(items);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; parent is
        // passed only so the layout's params are resolved.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(com.jalvedex.video.R.layout.item_meizi, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position, final UserProfile2 item) {
        // Only holders made by createItemViewHolder are bound; any other holder type is left
        // untouched.
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // A recycled holder may still carry a hidden view from an earlier profile, for example
            // langView set GONE for a user without an introduction, so every optional view is made
            // visible before the checks below decide again.
            viewHolder.nameView.setVisibility(View.VISIBLE);
            viewHolder.ageView.setVisibility(View.VISIBLE);
            viewHolder.countryView.setVisibility(View.VISIBLE);
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
            viewHolder.countryIcon.setVisibility(View.VISIBLE);
            viewHolder.langView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setText(item.getNickname());
            // The int is turned into a String first, since TextView.setText(int) would read the
            // number as a string resource id.
            viewHolder.ageView.setText(item.getAge() + "");
            // Region wins over country: region "X" shows "X"; empty region with country "Y" shows
            // "Y"; both null or empty hides the view with INVISIBLE, which keeps its space in the
            // layout.
            if (item.getRegion() != null && item.getRegion().length() > 0) {
                viewHolder.countryView.setText(item.getRegion());
                viewHolder.countryView.setVisibility(View.VISIBLE);
            } else {
                if (item.getCountry() != null && item.getCountry().length() > 0) {
                    viewHolder.countryView.setText(item.getCountry());
                    viewHolder.countryView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.countryView.setVisibility(View.INVISIBLE);
                }
            }
            // Only is_vip == 1 shows the icon; any other value hides it but keeps its space.
            if (item.getIs_vip() == 1) {
                viewHolder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vipIcon.setVisibility(View.INVISIBLE);
            }
            // The age view's activated state is set only for sex == 2, so a state-based drawable
            // or color can style it differently.
            viewHolder.ageView.setActivated(item.getSex() == 2);
            if (item.getIntroduction() != null && item.getIntroduction().length() > 0) {
                viewHolder.langView.setText(item.getIntroduction());
            } else {
                viewHolder.langView.setVisibility(View.GONE);
            }
            FrameLayout player_container = viewHolder.playerContainer;
            // Positions 0 through 3 show the player container; every later position removes it
            // from the layout with GONE.
            if (position < 4) {
                player_container.setVisibility(View.VISIBLE);
            } else {
                player_container.setVisibility(View.GONE);
            }
            // bind image
            RequestOptions options = new RequestOptions()
                    .placeholder(com.jalvedex.video.R.color.c_bg_8)
                    .priority(Priority.HIGH);
            // Small 20x20 avatar at HIGH priority with a color placeholder, loaded into the
            // placeholder view so something shows while the larger image arrives. The application
            // context ties the request to the app's lifecycle rather than to a screen.
            Glide.with(VideoApplication.getAppContext())
                    .load(item.getAvatar_origin() +
                            ImageSizeHelper.getSizeSuffix(20, 20))
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.posterPlaceholder);
            // Same avatar URL with a 500x500 suffix for the main poster. Both listener callbacks
            // return false, so Glide still handles failure and success on the target itself.
            Glide.with(VideoApplication.getAppContext())
                    .load(item.getAvatar_origin() +
                            ImageSizeHelper.getSizeSuffix(500, 500))
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                         Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                         Target<Drawable> target, DataSource dataSource,
                                         boolean isFirstResource) {
                            return false;
                        }
                    })
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.poster);
            // VIP and country icons load their URLs as given, with no placeholder or size suffix.
            Glide.with(VideoApplication.getAppContext())
                    .load(item.getVip_icon())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.vipIcon);
            Glide.with(VideoApplication.getAppContext())
                    .load(item.getCountry_icon())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.countryIcon);
            // A new listener is set on each bind, replacing the last, and it captures the position
            // at bind time.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // ignore repeated taps within one second
                        if (System.currentTimeMillis() - viewHolder.lastClickTime > 1000) {
                            // Worked case: tap at 5000 ms sets lastClickTime to 5000; a tap at
                            // 5800 differs by 800 and is dropped; a tap at 6001 differs by 1001
                            // and goes through.
                            viewHolder.lastClickTime = System.currentTimeMillis();
                            listener.onItemClick(position);
                        }
                    }
                }
            });
            // Reads and writes the same lastClickTime as the card tap, so a card tap followed by a
            // phone tap within one second drops the phone tap, and the reverse.
            viewHolder.phoneIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (System.currentTimeMillis() - viewHolder.lastClickTime > 1000) {
                            viewHolder.lastClickTime = System.currentTimeMillis();
                            listener.onCallClick(position);
                        }
                    }
                }
            });
        }
    }


    /**
     * Holds the card's child views; built once per inflated item view and reused across binds.
     */
    public class ViewHolder extends HeaderViewHolder {
        public final RoundedImageView posterPlaceholder;
        public final RoundedImageView poster;
        public final TextView nameView;
        public final TextView ageView;
        public final ImageView vipIcon;
        public final ImageView countryIcon;
        public final TextView countryView;
        public final TextView langView;
        public final ImageView phoneIcon;
        /**
         * Milliseconds of the last accepted tap; starting at 0 lets the first tap always pass.
         */
        public long lastClickTime = 0;
        public FrameLayout playerContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            phoneIcon = itemView.findViewById(com.jalvedex.video.R.id.icon_phone);
            AspectRatioFrameLayout root = itemView.findViewById(com.jalvedex.video.R.id.root);
            posterPlaceholder = itemView.findViewById(com.jalvedex.video.R.id.poster_image_placeHolder);
            poster = itemView.findViewById(com.jalvedex.video.R.id.poster_image);
            countryIcon = itemView.findViewById(com.jalvedex.video.R.id.icon_country);
            vipIcon = itemView.findViewById(com.jalvedex.video.R.id.icon_vip);
            TextView stateView = itemView.findViewById(com.jalvedex.video.R.id.tv_state);
            TextView distanceView = itemView.findViewById(com.jalvedex.video.R.id.tv_distance);
            nameView = itemView.findViewById(com.jalvedex.video.R.id.tv_name);
            ageView = itemView.findViewById(com.jalvedex.video.R.id.tv_age);
            countryView = itemView.findViewById(com.jalvedex.video.R.id.tv_country);
            langView = itemView.findViewById(com.jalvedex.video.R.id.tv_lang);
            playerContainer = itemView.findViewById(com.jalvedex.video.R.id.player_container);
            FrameLayout playerHolder = itemView.findViewById(com.jalvedex.video.R.id.player_holder);
            // Stores the holder on its item view so code holding only the view can get the holder
            // back.
            itemView.setTag(this);
        }
    }

    /**
     * Both callbacks receive the adapter position passed to bindItem; the fragment uses it as an
     * index into its own items list.
     */
    public interface OnItemActionListener {
        void onItemClick(int position);

        void onCallClick(int position);
    }
}
