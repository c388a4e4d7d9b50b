/*
 * Turns a list of Moment2 posts into feed rows. HeaderAdapter keeps the list and calls
 * createItemViewHolder, then bindItem. bindItem fills in the profile text, picks one of four photo
 * layouts by image count, loads images through Glide and connects each tappable view to the
 * adapter's ItemListener. The ViewHolder looks up its child views once, so recycled rows reuse
 * them. Every tap in a row shares one lastClickTime, so a handled tap on any view blocks taps on
 * all other views of that row for the next second.
 */
package app.moment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.rishabhharit.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.data.model.Moment2;
import app.data.model.PaidMedia;
import app.ranking.PhotoAdapter;
import app.recycler.HeaderAdapter;
import app.image.ImageSizeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;

/**
 * Feed adapter that binds each Moment2 into the item_moment row, shows a one-, two-, three- or
 * four-photo layout, and forwards taps to an ItemListener. Header handling comes from
 * HeaderAdapter, which calls bindItem with the item for each row.
 */
public class MomentAdapter extends HeaderAdapter<Moment2> {

    /**
     * The context from the constructor. The inner ViewHolder reads it to build its grid layout
     * manager, so it must be set before any holder is created.
     */
    public Context context;
    /**
     * Read when each tap happens, not when the row is bound. A listener set or replaced after
     * binding still receives taps. While it is null, every handler below does nothing.
     */
    public MomentAdapter.ItemListener listener;

    /**
     * Stores the context first, then hands the list to HeaderAdapter.setItems, which owns the
     * items from then on.
     */
    public MomentAdapter(Context context, ArrayList<Moment2> list) {
        this.context = context;
        this.setItems(list);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_moment against the parent for its layout params but does not attach it
        // (false), because RecyclerView attaches the row itself.
        return new MomentAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, final int position, Moment2 moment) {
        final MomentAdapter.ViewHolder holder = (MomentAdapter.ViewHolder) viewHolder;

        // Only 0 shows the offline text. Any other status value, including unexpected ones, shows
        // online.
        if (moment.getOnline_status() == 0) {
            holder.stateText.setText(R.string.offline);
        } else {
            holder.stateText.setText(R.string.online);
        }

        // getDistance() must not be null, because length() is called on it directly.
        if (moment.getDistance().length() > 0) {
            holder.distanceText.setVisibility(View.GONE);
            holder.distanceText.setText(moment.getDistance());
        } else {
            holder.distanceText.setVisibility(View.GONE);
        }

        holder.nameText.setText(moment.getNickname());
        // Concatenation with an empty string turns the int into text. Passing the bare int to
        // setText would make Android treat it as a string resource id and look it up.
        holder.ageText.setText((moment.getAge()) + "");
        // A null or empty country leaves the view's earlier text as it was. The next line then
        // makes the view INVISIBLE in every case, which hides it but keeps its space in the
        // layout.
        if (moment.getCountry() != null && moment.getCountry().length() > 0) {
            holder.countryText.setText(moment.getCountry());
        }
        holder.countryText.setVisibility(View.INVISIBLE);
        // Only islike == 2 puts the like view in the activated state. Any other value clears it,
        // so a recycled row does not keep the previous item's state.
        holder.likeText.setActivated(moment.getIslike() == 2);
        holder.likeText.setText(moment.getLikes() + "");
        // The comment count goes through the same int-to-text concatenation as the age and like
        // count above.
        holder.commentText.setText(moment.getComment() + "");
        // Sex value 2 activates the age view and any other value deactivates it. The text itself
        // is always the age.
        holder.ageText.setActivated(moment.getSex() == 2);

        // getIntroduction() must not be null, because both this line and the length check below
        // use it directly.
        holder.descriptionText.setText(moment.getIntroduction());

        // An empty introduction uses GONE rather than INVISIBLE, so the row closes up instead of
        // leaving a blank gap.
        if (moment.getIntroduction().length() > 0) {
            holder.descriptionText.setVisibility(View.VISIBLE);
        } else {
            holder.descriptionText.setVisibility(View.GONE);
        }

        // A recycled holder may still show the previous item's layout. For example, a row that
        // showed four photos would keep photoLayout4 visible under a new one-photo layout. All
        // layouts and previews are hidden first, so each branch below only has to reveal its own.
        // The photo grid and poster photo are hidden here and are not shown again anywhere in this
        // method.
        holder.photoGrid.setVisibility(View.GONE);
        holder.posterPhoto.setVisibility(View.GONE);
        holder.photoLayout1.setVisibility(View.GONE);
        holder.photoLayout2.setVisibility(View.GONE);
        holder.photoLayout3.setVisibility(View.GONE);
        holder.photoLayout4.setVisibility(View.GONE);

        holder.placeholderLayout1.setVisibility(View.GONE);
        holder.placeholderLayout2.setVisibility(View.GONE);
        holder.placeholderLayout3.setVisibility(View.GONE);
        holder.placeholderLayout4.setVisibility(View.GONE);


        // Used only for the small previews. They load at high priority and show a solid color
        // until they arrive. The full-size loads below take no options and only add a cross-fade.
        RequestOptions options = new RequestOptions().priority(Priority.HIGH).placeholder(R.color.c_bg_8);

        // Small 20x20 previews go into the placeholder views; the full images fade in over them.
        if (moment.getImages().size() >= 4) {
            // photoPlaceholder is not reset with the views above, but every branch sets it, so it
            // always matches the current item.
            holder.photoPlaceholder.setVisibility(View.VISIBLE);
            holder.photoLayout4.setVisibility(View.VISIBLE);
            holder.placeholderLayout4.setVisibility(View.VISIBLE);
            Glide.with(VideoApplication.getAppContext()).load(moment.getImages().get(0).getUrl() + ImageSizeHelper.getSizeSuffix(20, 20)).apply(options).into(holder.placeholderPhoto4_01);
            Glide.with(VideoApplication.getAppContext()).load(moment.getImages().get(1).getUrl() + ImageSizeHelper.getSizeSuffix(20, 20)).apply(options).into(holder.placeholderPhoto4_02);
            Glide.with(VideoApplication.getAppContext()).load(moment.getImages().get(2).getUrl() + ImageSizeHelper.getSizeSuffix(20, 20)).apply(options).into(holder.placeholderPhoto4_03);
            Glide.with(VideoApplication.getAppContext()).load(moment.getImages().get(3).getUrl() + ImageSizeHelper.getSizeSuffix(20, 20)).apply(options).into(holder.placeholderPhoto4_04);

            Glide.with(VideoApplication.getAppContext()).load(moment.getImages().get(0).getUrl()).transition(withCrossFade()).into(holder.photo4_01);
            Glide.with(VideoApplication.getAppContext()).load(moment.getImages().get(1).getUrl()).transition(withCrossFade()).into(holder.photo4_02);
            Glide.with(VideoApplication.getAppContext()).load(moment.getImages().get(2).getUrl()).transition(withCrossFade()).into(holder.photo4_03);
            Glide.with(VideoApplication.getAppContext()).load(moment.getImages().get(3).getUrl()).transition(withCrossFade()).into(holder.photo4_04);
        } else if (moment.getImages().size() >= 3) {
            holder.photoPlaceholder.setVisibility(View.VISIBLE);
            holder.photoLayout3.setVisibility(View.VISIBLE);
            holder.placeholderLayout3.setVisibility(View.VISIBLE);
            Glide.with(VideoApplication.getAppContext()).load(moment.getImages().get(0).getUrl() + ImageSizeHelper.getSizeSuffix(20, 20)).apply(options).into(holder.placeholderPhoto3_01);
            Glide.with(VideoApplication.getAppContext()).load(moment.getImages().get(1).getUrl() + ImageSizeHelper.getSizeSuffix(20, 20)).apply(options).into(holder.placeholderPhoto3_02);
            Glide.with(VideoApplication.getAppContext()).load(moment.getImages().get(2).getUrl() + ImageSizeHelper.getSizeSuffix(20, 20)).apply(options).into(holder.placeholderPhoto3_03);

            Glide.with(VideoApplication.getAppContext()).load(moment.getImages().get(0).getUrl()).transition(withCrossFade()).into(holder.photo3_01);
            Glide.with(VideoApplication.getAppContext()).load(moment.getImages().get(1).getUrl()).transition(withCrossFade()).into(holder.photo3_02);
            Glide.with(VideoApplication.getAppContext()).load(moment.getImages().get(2).getUrl()).transition(withCrossFade()).into(holder.photo3_03);
        } else if (moment.getImages().size() >= 2) {
            holder.photoPlaceholder.setVisibility(View.VISIBLE);
            holder.photoLayout2.setVisibility(View.VISIBLE);
            holder.placeholderLayout2.setVisibility(View.VISIBLE);
            Glide.with(VideoApplication.getAppContext()).load(moment.getImages().get(0).getUrl() + ImageSizeHelper.getSizeSuffix(20, 20)).apply(options).into(holder.placeholderPhoto2_01);
            Glide.with(VideoApplication.getAppContext()).load(moment.getImages().get(1).getUrl() + ImageSizeHelper.getSizeSuffix(20, 20)).apply(options).into(holder.placeholderPhoto2_02);

            Glide.with(VideoApplication.getAppContext()).load(moment.getImages().get(0).getUrl()).transition(withCrossFade()).into(holder.photo2_01);
            Glide.with(VideoApplication.getAppContext()).load(moment.getImages().get(1).getUrl()).transition(withCrossFade()).into(holder.photo2_02);
        } else if (moment.getImages().size() < 1) {
            holder.photoPlaceholder.setVisibility(View.GONE);
        } else {
            holder.photoPlaceholder.setVisibility(View.VISIBLE);
            holder.photoLayout1.setVisibility(View.VISIBLE);
            holder.placeholderLayout1.setVisibility(View.VISIBLE);
            Glide.with(VideoApplication.getAppContext()).load(moment.getImages().get(0).getUrl() + ImageSizeHelper.getSizeSuffix(20, 20)).apply(options).into(holder.placeholderPhoto1_01);
            // momentPlaceholder is hidden only in the one-photo case. Every other branch leaves
            // its visibility as it is.
            holder.momentPlaceholder.setVisibility(View.GONE);
            Glide.with(VideoApplication.getAppContext()).load(moment.getImages().get(0).getUrl()).transition(withCrossFade()).into(holder.photo1_01);
        }


        // Each photo view reports its 0-based index into getImages(): photoN_01 is 0, _02 is 1,
        // and so on. Handlers are also set on views in hidden layouts, but a view that is GONE
        // gets no taps, so only the visible layout can fire.
        holder.photo4_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The throttle shared by the row. If a tap at 5000 ms is handled, a tap at
                    // 5800 ms gives 800, which is not more than 1000, so it is ignored. A tap at
                    // 6001 ms gives 1001 and is handled. A gap of exactly 1000 ms is still
                    // ignored.
                    if (System.currentTimeMillis() - holder.lastClickTime > 1000) {
                        // The time is stored only when a tap is handled. Ignored taps therefore do
                        // not extend the one-second window.
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onPhotoClick(position, 0);
                    }
                }
            }
        });
        holder.photo4_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (System.currentTimeMillis() - holder.lastClickTime > 1000) {
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onPhotoClick(position, 1);
                    }
                }
            }
        });
        holder.photo4_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (System.currentTimeMillis() - holder.lastClickTime > 1000) {
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onPhotoClick(position, 2);
                    }
                }
            }
        });
        holder.photo4_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (System.currentTimeMillis() - holder.lastClickTime > 1000) {
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onPhotoClick(position, 3);
                    }
                }
            }
        });


        // Same index mapping and shared throttle as the four-photo handlers, for the three-photo
        // layout.
        holder.photo3_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (System.currentTimeMillis() - holder.lastClickTime > 1000) {
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onPhotoClick(position, 0);
                    }
                }
            }
        });
        holder.photo3_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (System.currentTimeMillis() - holder.lastClickTime > 1000) {
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onPhotoClick(position, 1);
                    }
                }
            }
        });
        holder.photo3_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (System.currentTimeMillis() - holder.lastClickTime > 1000) {
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onPhotoClick(position, 2);
                    }
                }
            }
        });

        // Two-photo layout: indices 0 and 1.
        holder.photo2_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (System.currentTimeMillis() - holder.lastClickTime > 1000) {
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onPhotoClick(position, 0);
                    }
                }
            }
        });
        holder.photo2_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (System.currentTimeMillis() - holder.lastClickTime > 1000) {
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onPhotoClick(position, 1);
                    }
                }
            }
        });

        // The single-photo view always reports index 0.
        holder.photo1_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (System.currentTimeMillis() - holder.lastClickTime > 1000) {
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onPhotoClick(position, 0);
                    }
                }

            }
        });

        // A new options object is needed for the avatar: a default head drawable while it loads,
        // instead of the preview color.
        options = new RequestOptions().placeholder(R.drawable.child_icon_teacher_default_head).priority(Priority.HIGH);

        // Loads the avatar at an 80x80 size suffix rather than the original file.
        Glide.with(VideoApplication.getAppContext()).load(moment.getAvatar_origin() + ImageSizeHelper.getSizeSuffix(80, 80)).apply(options).into(holder.posterImage);

        // A tap anywhere on the row that no child view handles reports the row itself. It shares
        // the same throttle, so a handled photo tap also blocks a row tap for a second.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (System.currentTimeMillis() - holder.lastClickTime > 1000) {
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onItemClick(position);
                    }
                }
            }
        });

        // The poster photo reports index 0 like a single photo. It only fires when made visible,
        // and this method hides it above.
        holder.posterPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (System.currentTimeMillis() - holder.lastClickTime > 1000) {
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onPhotoClick(position, 0);
                    }
                }
            }
        });

        // Passes PhotoAdapter's own item index through as the photo index, paired with this row's
        // position.
        holder.photoAdapter.setOnItemClickListener(new PhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position2) {
                if (listener != null) {
                    if (System.currentTimeMillis() - holder.lastClickTime > 1000) {
                        holder.lastClickTime = System.currentTimeMillis();
                        // position2 comes from PhotoAdapter. position is the row position captured
                        // when this bind ran.
                        listener.onPhotoClick(position, position2);
                    }
                }
            }
        });

        // Opens comments for this row. This view's text shows the comment count set above.
        holder.commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (System.currentTimeMillis() - holder.lastClickTime > 1000) {
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onCommentClick(position);
                    }
                }
            }
        });

        holder.likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like view is activated on every tap, before the listener and throttle
                // checks. A tap that is ignored or has no listener still shows as liked until the
                // next bind resets it from getIslike().
                v.setActivated(true);
                if (listener != null) {
                    if (System.currentTimeMillis() - holder.lastClickTime > 1000) {
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onLikeClick(position);
                    }
                }
            }
        });

        // The say-hi callback receives only the row position. Any item lookup is left to the
        // listener.
        holder.sayHiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (System.currentTimeMillis() - holder.lastClickTime > 1000) {
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onSayHiClick(position);
                    }
                }
            }
        });

        // The phone callback also receives only the row position and goes through the same
        // throttle.
        holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (System.currentTimeMillis() - holder.lastClickTime > 1000) {
                        holder.lastClickTime = System.currentTimeMillis();
                        listener.onPhoneClick(position);
                    }
                }
            }
        });
    }

    /**
     * An inner (non-static) class, because its constructor uses the adapter's context for the
     * grid. It can only be created through an adapter instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView stateText;
        public final TextView distanceText;
        public final TextView nameText;
        public final TextView ageText;
        public final TextView countryText;
        public final TextView likeText;
        public final TextView commentText;
        public final TextView descriptionText;
        public final RecyclerView photoGrid;
        public final TextView sayHiText;
        public final RoundedImageView posterPhoto;
        public final ImageView phoneIcon;

        public final LinearLayout photoLayout1;
        public final LinearLayout photoLayout2;
        public final LinearLayout photoLayout3;
        public final LinearLayout photoLayout4;

        public final LinearLayout momentPlaceholder;

        public final LinearLayout placeholderLayout1;
        public final LinearLayout placeholderLayout2;
        public final LinearLayout placeholderLayout3;
        public final LinearLayout placeholderLayout4;

        public final RoundedImageView photo1_01;
        public final RoundedImageView photo2_01;
        public final RoundedImageView photo2_02;
        public final RoundedImageView photo3_01;
        public final RoundedImageView photo3_02;
        public final RoundedImageView photo3_03;
        public final RoundedImageView photo4_01;
        public final RoundedImageView photo4_02;
        public final RoundedImageView photo4_03;
        public final RoundedImageView photo4_04;

        public final RoundedImageView placeholderPhoto1_01;
        public final RoundedImageView placeholderPhoto2_01;
        public final RoundedImageView placeholderPhoto2_02;
        public final RoundedImageView placeholderPhoto3_01;
        public final RoundedImageView placeholderPhoto3_02;
        public final RoundedImageView placeholderPhoto3_03;
        public final RoundedImageView placeholderPhoto4_01;
        public final RoundedImageView placeholderPhoto4_02;
        public final RoundedImageView placeholderPhoto4_03;
        public final RoundedImageView placeholderPhoto4_04;

        public final FrameLayout photoPlaceholder;

        /**
         * The list backing photoAdapter. The adapter keeps this same list, so changes must be made
         * to this field and then reported to photoAdapter.
         */
        public final ArrayList<PaidMedia> photos = new ArrayList<>();
        /**
         * Created once per holder and reused across binds. bindItem only replaces its click
         * listener.
         */
        public final PhotoAdapter photoAdapter;
        // Time of the last handled click; clicks within a second after it are ignored.
        public long lastClickTime = 0;
        public final CircleImageView posterImage;

        /**
         * Looks up every child view once per inflated row. Each id must exist in item_moment, or
         * the matching field stays null and bindItem fails when it uses it.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            FrameLayout photoFrame = itemView.findViewById(R.id.fl_photo);
            momentPlaceholder = itemView.findViewById(R.id.moment_placeholder);

            photoPlaceholder = itemView.findViewById(R.id.pl_photo);

            photoLayout1 = itemView.findViewById(R.id.ll_1);
            photoLayout2 = itemView.findViewById(R.id.ll_2);
            photoLayout3 = itemView.findViewById(R.id.ll_3);
            photoLayout4 = itemView.findViewById(R.id.ll_4);

            photo1_01 = itemView.findViewById(R.id.img_1_01);
            photo2_01 = itemView.findViewById(R.id.img_2_01);
            photo2_02 = itemView.findViewById(R.id.img_2_02);
            photo3_01 = itemView.findViewById(R.id.img_3_01);
            photo3_02 = itemView.findViewById(R.id.img_3_02);
            photo3_03 = itemView.findViewById(R.id.img_3_03);
            photo4_01 = itemView.findViewById(R.id.img_4_01);
            photo4_02 = itemView.findViewById(R.id.img_4_02);
            photo4_03 = itemView.findViewById(R.id.img_4_03);
            photo4_04 = itemView.findViewById(R.id.img_4_04);

            placeholderLayout1 = itemView.findViewById(R.id.ll_1_placeholder);
            placeholderLayout2 = itemView.findViewById(R.id.ll_2_placeholder);
            placeholderLayout3 = itemView.findViewById(R.id.ll_3_placeholder);
            placeholderLayout4 = itemView.findViewById(R.id.ll_4_placeholder);

            placeholderPhoto1_01 = itemView.findViewById(R.id.img_1_01_placeholder);
            placeholderPhoto2_01 = itemView.findViewById(R.id.img_2_01_placeholder);
            placeholderPhoto2_02 = itemView.findViewById(R.id.img_2_02_placeholder);
            placeholderPhoto3_01 = itemView.findViewById(R.id.img_3_01_placeholder);
            placeholderPhoto3_02 = itemView.findViewById(R.id.img_3_02_placeholder);
            placeholderPhoto3_03 = itemView.findViewById(R.id.img_3_03_placeholder);
            placeholderPhoto4_01 = itemView.findViewById(R.id.img_4_01_placeholder);
            placeholderPhoto4_02 = itemView.findViewById(R.id.img_4_02_placeholder);
            placeholderPhoto4_03 = itemView.findViewById(R.id.img_4_03_placeholder);
            placeholderPhoto4_04 = itemView.findViewById(R.id.img_4_04_placeholder);

            posterImage = itemView.findViewById(R.id.poster_image);
            stateText = itemView.findViewById(R.id.tv_state);
            distanceText = itemView.findViewById(R.id.tv_distance);
            nameText = itemView.findViewById(R.id.tv_name);
            ageText = itemView.findViewById(R.id.tv_age);
            countryText = itemView.findViewById(R.id.tv_country);
            descriptionText = itemView.findViewById(R.id.tv_des);
            posterPhoto = itemView.findViewById(R.id.img_poster);
            photoGrid = itemView.findViewById(R.id.rc_photo);
            // A three-column grid using the outer adapter's context, which the adapter's
            // constructor sets before any holder is created.
            photoGrid.setLayoutManager(new GridLayoutManager(context, 3));
            photoAdapter = new PhotoAdapter(photos);
            photoGrid.setAdapter(photoAdapter);
            commentText = itemView.findViewById(R.id.tv_comment);
            likeText = itemView.findViewById(R.id.tv_heart);
            sayHiText = itemView.findViewById(R.id.tv_sayhi);
            phoneIcon = itemView.findViewById(R.id.img_phone);
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns off every callback, because each handler
     * checks for null before calling.
     */
    public void setListener(MomentAdapter.ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for taps in a row. Each receives the position that HeaderAdapter passed to
     * bindItem for that row.
     */
    public interface ItemListener {
        void onItemClick(int position);

        void onSayHiClick(int position);

        void onPhoneClick(int position);

        void onCommentClick(int position);

        /**
         * photo is the 0-based index of the tapped image. For the grid, it is PhotoAdapter's item
         * index.
         */
        void onPhotoClick(int position, int photo);

        /**
         * Called at most once per second per row, even though the like view is activated on every
         * tap.
         */
        void onLikeClick(int position);
    }
}
