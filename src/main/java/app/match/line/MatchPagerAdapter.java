/*
 * PagerAdapter that shows one UserProfile2 per page and reuses detached page views. destroyItem
 * removes a page, cancels that item's video preload and parks the view in recycledViews.
 * instantiateItem takes the oldest parked view, recovering its MatchViewHolder from the view tag,
 * or inflates a new one. It then starts a preload, fills the fields and wires the taps. Taps reach
 * a PageActionListener as positions. Most of them share one-second debouncing on the holder, but
 * the two call labels fire directly.
 */
package app.match.line;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvedex.video.R;
import com.jalvedex.video.blur.ShimmerView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.data.model.UserProfile2;
import app.image.ImageSizeHelper;
import app.preload.PagerPreloader;
import app.session2.UserCache;

import java.util.ArrayList;
import java.util.List;

public class MatchPagerAdapter extends PagerAdapter {
    /**
     * Kept by reference. getCount tolerates null, but instantiateItem and destroyItem index into
     * this list directly.
     */
    public List<UserProfile2> videos;
    /**
     * A pool of detached page views. It grows by one on each destroyItem and shrinks by one on
     * each reuse.
     */
    public List<View> recycledViews = new ArrayList<>();
    public PageActionListener listener;

    public MatchPagerAdapter(List<UserProfile2> videos, boolean disable) {
        this.videos = videos;
    }

    public void setListener(PageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View)object;
        container.removeView(view);
        // Assumes the list still has an entry at this position, because the item is needed to
        // cancel its video preload.
        UserProfile2 videoMessage = videos.get(position);
        PagerPreloader.getInstance(container.getContext()).cancel(videoMessage.getVideo());
        // The parked view keeps its holder tag, which is what lets instantiateItem reuse it
        // without inflating again.
        recycledViews.add(view);
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        View view = null;
        // Views are taken from the front of the pool, so the oldest parked view is reused first.
        if (recycledViews.size() > 0) {
            view = recycledViews.get(0);
            recycledViews.remove(0);
        }

        final MatchViewHolder current;
        if (view == null) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_line_tap_matching, container, false);
            current = new MatchViewHolder(view);
        } else {
            // The tag was set in the MatchViewHolder constructor, so a reused view always carries
            // its holder.
            current = (MatchViewHolder)view.getTag();
        }

        // The progress bar is hidden on every bind, so a reused view does not keep a visible
        // spinner from its last page.
        current.progressBar.setVisibility(View.GONE);

        UserProfile2 video = videos.get(position);

        // Only a non-null, non-empty video URL is preloaded, and the page position is passed with
        // it.
        if (video.getVideo() != null && video.getVideo().length() > 0) {
            PagerPreloader.getInstance(context).preload(video.getVideo(), position);
        }

        // With a video_card count of 3, the free-call label shows and the regular label hides.
        // With 0 it is the reverse. INVISIBLE keeps the label's layout space.
        if (UserCache.getInstance().cards.getVideo_card() > 0) {
            current.callText.setVisibility(View.INVISIBLE);
            current.callFreeText.setVisibility(View.VISIBLE);
        } else {
            current.callText.setVisibility(View.VISIBLE);
            current.callFreeText.setVisibility(View.INVISIBLE);
        }

        RequestOptions options = new RequestOptions().placeholder(R.drawable.child_icon_teacher_default_head);
        // The avatar URL with its 100x100 suffix feeds both the poster and the round avatar.
        Glide.with(context)
                .load(video.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).apply(options).into(current.poster);
        Glide.with(context)
                .load(video.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).apply(options).into(current.avatar);

        // An is_vip value of 1 shows the icon. Any other value uses GONE, which also frees its
        // layout space.
        if (video.getIs_vip() == 1) {
            current.vipIcon.setVisibility(View.VISIBLE);
        } else {
            current.vipIcon.setVisibility(View.GONE);
        }

        current.name.setText(video.getNickname());
        current.nickname.setText(video.getNickname());
        current.description.setText(video.getIntroduction());
        // The %s format yields age and country joined by a slash, for example "25/FR". A null part
        // prints as "null".
        current.info.setText(String.format("%s/%s",
                video.getAge(), video.getCountry()));

        // Clicks within one second of the previous one are ignored
        current.headInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // This timestamp is shared by the header, avatar, follow, greet and phone
                    // taps. Because the holder moves between pages, a tap on one page can block a
                    // tap on the next within one second.
                    if ((System.currentTimeMillis() - current.lastClickTime) > 1000L) {
                        current.lastClickTime = System.currentTimeMillis();
                        listener.onItemClick(position);
                    }
                }
            }
        });
        current.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if ((System.currentTimeMillis() - current.lastClickTime) > 1000L) {
                        current.lastClickTime = System.currentTimeMillis();
                        listener.onItemClick(position);
                    }
                }
            }
        });
        current.followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if ((System.currentTimeMillis() - current.lastClickTime) > 1000L) {
                        current.lastClickTime = System.currentTimeMillis();
                        // The icon reports its own activated state. The text listener below
                        // reports the icon's state, so both paths send the same flag.
                        listener.onFollowClick(position, v.isActivated());
                    }
                }
            }
        });
        current.followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if ((System.currentTimeMillis() - current.lastClickTime) > 1000L) {
                        current.lastClickTime = System.currentTimeMillis();
                        listener.onFollowClick(position,  current.followIcon.isActivated());
                    }
                }
            }
        });
        current.greetIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if ((System.currentTimeMillis() - current.lastClickTime) > 1000L) {
                        current.lastClickTime = System.currentTimeMillis();
                        listener.onChatClick(position);
                    }
                }
            }
        });
        current.phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if ((System.currentTimeMillis() - current.lastClickTime) > 1000L) {
                        current.lastClickTime = System.currentTimeMillis();
                        listener.onCallClick(position);
                    }
                }
            }
        });
        // The two call labels bypass the debounce and call the listener on every tap.
        current.callText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCallClick(position);
                }
            }
        });
        current.callFreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCallClick(position);
                }
            }
        });
        // Records which page the reused holder now shows.
        current.position = position;
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    /**
     * The holder is attached to its view through the tag, and that is how a pooled view finds it
     * again.
     */
    public static class MatchViewHolder {
        /**
         * This is private but still reachable from the enclosing adapter. It starts at zero, so
         * the first tap passes.
         */
        private long lastClickTime = 0;

        public ProgressBar progressBar;

        public ViewGroup headInfo;
        public ImageView vipIcon;
        public ImageView poster;
        public TextView name;
        public TextView info;

        public FrameLayout playerContainer;
        public FrameLayout playerHolder;

        public CircleImageView avatar;
        public TextView nickname;
        public TextView description;
        public ImageView followIcon;
        public TextView followText;
        public ImageView greetIcon;
        public TextView callText;
        public TextView callFreeText;
        public ImageView phoneIcon;

        public int position;

        public MatchViewHolder(View view) {
            progressBar = view.findViewById(R.id.progress_bar);

            headInfo = view.findViewById(R.id.v_head_info);
            ImageView bg = view.findViewById(R.id.img_bg);
            vipIcon = view.findViewById(R.id.icon_vip);
            poster = view.findViewById(R.id.poster_image);
            ImageView posterMask = view.findViewById(R.id.player_holder_head);

            name = view.findViewById(R.id.tv_name);
            info = view.findViewById(R.id.tv_info);

            playerContainer = view.findViewById(R.id.player_container);
            playerHolder = view.findViewById(R.id.player_holder);

            avatar = view.findViewById(R.id.img_head);
            nickname = view.findViewById(R.id.tv_name2);
            description = view.findViewById(R.id.tv_des);
            followIcon = view.findViewById(R.id.img_follow);
            followText = view.findViewById(R.id.tv_follow);
            greetIcon = view.findViewById(R.id.img_hi);
            phoneIcon = view.findViewById(R.id.img_phone);

            callText = view.findViewById(R.id.tv_call);
            callFreeText = view.findViewById(R.id.tv_call_free);

            ShimmerView shimmerTextView = view.findViewById(R.id.ltv);
            // Storing the holder as the view tag is what instantiateItem relies on when it pulls a
            // view from the pool.
            view.setTag(this);
        }
    }

    /**
     * Every callback takes the page position. onFollowClick also carries the follow icon's
     * activated state at the moment of the tap.
     */
    public interface PageActionListener {
        void onItemClick(int position);
        void onFollowClick(int position, boolean activated);
        void onChatClick(int position);
        void onCallClick(int position);
    }
}
