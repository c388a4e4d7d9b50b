/*
 * Binds a list of user profiles to ViewPager pages, one card per page, and reuses page views that
 * destroyItem parks in recycledViews. instantiateItem takes a parked view or inflates a new one,
 * and wraps it in a CardViewHolder kept in the view's tag. It then wires click listeners that
 * forward the bound position to an OnCardActionListener, and fills images and text from the
 * UserProfile2 at that position. A select mode flag is shared by all cards: changing it posts a
 * SelectState event on the EventBus and switches every held holder between a layout where the card
 * fills its parent and a small inset card.
 */
package app.nearby.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.blur.ShimmerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.rishabhharit.roundedimageview.RoundedImageView;

import app.data.model.UserProfile2;
import app.preload.PagerPreloader;
import app.session.UserManager;
import app.session2.UserCache;
import app.ui.adapter.SelectState;
import app.image.ImageSizeHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserCardPagerAdapter extends PagerAdapter {
    /**
     * Stored as given, not copied, so later edits by the caller show up in getCount and in
     * binding.
     */
    public List<UserProfile2> items; // 实体类，就是每个元素代表即将显示的一页
    public boolean selectMode = false; // 选择模式，切换时同步更新所有卡片的布局
    public OnCardActionListener listener;
    /**
     * Views removed by destroyItem that wait to be reused. instantiateItem takes from index 0, so
     * the oldest parked view is reused first; each one still carries its CardViewHolder as its
     * tag.
     */
    public List<View> recycledViews = new ArrayList<>();

    /**
     * instantiateItem appends on every bind, reused holders included, and this adapter never
     * removes entries, so a holder can appear more than once. The mode loops then apply the same
     * layout to it each time.
     */
    public List<CardViewHolder> holders = new ArrayList<>(); // 缓存了多少个Holder

    public UserCardPagerAdapter(List<UserProfile2> items) {
        this.items = items;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the View returned by instantiateItem, which isViewFromObject matches
        // by identity.
        final View view = (View) object;
        container.removeView(view);
        // items.get throws if the list has become shorter since the page was bound. The error is
        // printed, and the view is still parked for reuse below.
        try {
            UserProfile2 item = items.get(position);
            if (item.getVideo() != null && item.getVideo().length() > 0) {
                // Stops preloading this page's video URL; items with a null or empty video skip
                // the call.
                PagerPreloader.getInstance(container.getContext()).cancel(item.getVideo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        recycledViews.add(view);
    }

    public final void postSelectionChanged() {
        // Broadcasts the current mode to EventBus subscribers of SelectState.
        EventBus.getDefault().post(new SelectState(selectMode));
    }

    public final void setSelectMode(boolean selectMode) {
        // Posts only on an actual change, so setting the same value twice sends one event.
        if (selectMode != this.selectMode) {
            this.selectMode = selectMode;
            postSelectionChanged();
        }
    }

    public void setOnCardActionListener(OnCardActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) { // view来自一个对象 一般都是他自己，所以返回了简单的判定
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();

        View itemView = null;
        // An empty list leaves itemView null, so the code falls through to inflation below.
        if (recycledViews.size() > 0) { // 可回收的视图集合有元素，那就...
            itemView = recycledViews.get(0); // 拿到第一个
            recycledViews.remove(0); // 移除
        }

        final CardViewHolder holder;
        if (itemView == null) { // 需要回收的视图集合为空，那就创建一个吧
            itemView = LayoutInflater.from(context).inflate(R.layout.item_meizi4, container, false);
            // The constructor applies the shared compact flag, so a card created now starts in
            // whatever layout mode was last applied to any holder.
            holder = new CardViewHolder(itemView);
        } else {
            // The tag was set by the CardViewHolder constructor, so a recycled view brings its
            // holder and the view lookups are not repeated.
            holder = (CardViewHolder) itemView.getTag(); // 拿到缓存中的Holder
        }

        holders.add(holder);

        // Reset on every bind, whether the view is new or reused.
        holder.cardView.setVisibility(View.INVISIBLE);

        holder.remoteVideoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the video area only enters select mode; once it is on, this tap does
                // nothing. setSelectMode runs first, so the loop reads the new value.
                if (!isSelectMode()) {
                    // inverse
                    setSelectMode(!isSelectMode());
                    for (CardViewHolder item : holders) {
                        item.setCompactLayout(isSelectMode());
                    }
                }
            }
        });


        // 切换选择模式，并同步所有卡片的布局
        holder.smallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles either way. With the mode off, a tap turns it on, posts
                // SelectState(true) and compacts every held card; a second tap reverses all three.
                setSelectMode(!isSelectMode());
                for (CardViewHolder item : holders) {
                    item.setCompactLayout(isSelectMode());
                }
            }
        });

        // 给按钮设置监听
        holder.heartIcon.setOnClickListener(new View.OnClickListener() {
            // The interval check uses one timestamp per holder, shared by every button on the
            // card. For example, a call tap within one second of a heart tap on the same card is
            // dropped.
            public void onClick(View view) {
                // 限流 防抖
                if (CardViewHolder.isClickAllowed(holder)) {
                    // A click that passed the check has already updated the timestamp, even when
                    // no listener is set and the tap does nothing.
                    if (listener != null) {
                        // Each bind installs new listeners, so a reused view reports the position
                        // of the page it now shows.
                        listener.onItemClick(position);
                    }
                }
            }
        });

        holder.callIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (CardViewHolder.isClickAllowed(holder)) {
                    if (listener != null) {
                        listener.onCallClick(position);
                    }
                }
            }
        });

        // Started on every bind; tapping the animation triggers the same callback as callIcon.
        holder.callAnimation.startAnimation();
        holder.callAnimation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (CardViewHolder.isClickAllowed(holder)) {
                    if (listener != null) {
                        listener.onCallClick(position);
                    }
                }
            }
        });


        holder.sayHiIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Activated means a greeting has already been sent to this user, as set from
                // UserCache during binding. The same icon then opens the chat instead.
                if (holder.sayHiIcon.isActivated()) {
                    if (CardViewHolder.isClickAllowed(holder)) {
                        if (listener != null) {
                            listener.onChatClick(position);
                        }
                    }
                } else {
                    if (CardViewHolder.isClickAllowed(holder)) {
                        if (listener != null) {
                            listener.onSayHiClick(position);
                        }
                    }
                }
            }
        });

        // 下面的评论
        holder.commentIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (CardViewHolder.isClickAllowed(holder)) {
                    if (listener != null) {
                        listener.onCommentClick(position);
                    }
                }
            }
        });

        // 点击了这个用户的个人资料页吧
        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (CardViewHolder.isClickAllowed(holder)) {
                    if (listener != null) {
                        listener.onProfileClick(position);
                    }
                }
            }
        });

        // The photo count, the live layout, the placeholder and the avatar all lead to the same
        // profile callback as infoLayout.
        holder.photoCountText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (CardViewHolder.isClickAllowed(holder)) {
                    if (listener != null) {
                        listener.onProfileClick(position);
                    }
                }
            }
        });

        // 充值操作
        holder.topUpLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (CardViewHolder.isClickAllowed(holder)) {
                    if (listener != null) {
                        listener.onTopUpClick(position);
                    }
                }
            }
        });

        // 就是直播按钮
        holder.liveLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (CardViewHolder.isClickAllowed(holder)) {
                    if (listener != null) {
                        listener.onProfileClick(position);
                    }
                }
            }
        });

        // 模糊之后的占位图，点击进入个人资料页
        holder.placeholderImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (CardViewHolder.isClickAllowed(holder)) {
                    if (listener != null) {
                        listener.onProfileClick(position);
                    }
                }
            }
        });

        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (CardViewHolder.isClickAllowed(holder)) {
                    if (listener != null) {
                        listener.onProfileClick(position);
                    }
                }
            }
        });

        // Read after the listeners are set; get throws if position is outside items.
        UserProfile2 item = items.get(position); // 拿到当前位置的实体
        // Full-size avatar request into avatarImage; its listener also copies the loaded drawable
        // into headIcon.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(item.getAvatar_origin());

        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                holder.headIcon.setImageDrawable(resource);

                // Returning false lets Glide still set the drawable on avatarImage, so both views
                // show the same image. On failure, headIcon is left unchanged.
                return false;
            }
        });

        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(holder.avatarImage);


        // The gray placeholder shows until the load finishes, and HIGH priority asks Glide to
        // favor this request over normal-priority ones.
        RequestOptions options = new RequestOptions().placeholder(R.color.gray_light).priority(Priority.HIGH);

        // Same avatar URL with the suffix ImageSizeHelper builds for 20 by 20. This is a second
        // request, for placeholderImage, separate from the one above.
        RequestBuilder<Drawable> requestBuilder1 = Glide.with(context).load(item.getAvatar_origin() + ImageSizeHelper
                .getSizeSuffix(20, 20)).apply(options);
        requestBuilder1.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder1.into(holder.placeholderImage);


        // A null or empty icon URL hides the view with GONE, so it takes no space.
        if (item.getCountry_icon() != null && item.getCountry_icon().length() > 0) {
            holder.countryIcon.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getCountry_icon()).into(holder.countryIcon);
        } else {
            holder.countryIcon.setVisibility(View.GONE);
        }

        holder.likeText.setText(item.getFollowString());

        // Loaded without the null or empty check used for the country icon.
        RequestBuilder<Drawable> drawable3 = Glide.with(context).load(item.getVip_icon());
        drawable3.into(holder.vipIcon);

        // Sets the icon's activated drawable state; only a sex value of 1 sets it.
        if (item.getSex() == 1) {
            holder.sexIcon.setActivated(true);
        } else {
            holder.sexIcon.setActivated(false);
        }

        if (item.getRegion() != null && item.getRegion().length() > 0) {
            holder.info2Text.setVisibility(View.VISIBLE);
            holder.info2Text.setText(item.getRegion());
        } else {
            holder.info2Text.setVisibility(View.GONE);
        }

        // Example: nickname Ann and age 25 give "@Ann, 25".
        holder.infoText.setText(String.format("@%s, %s", item.getNickname(), item.getAge()));

        holder.priceText.setText(item.getVideo_price());

        // INVISIBLE keeps the layout space. The count shows only when there is at least one image
        // and select mode is off: a total of 0 hides it, a total of 3 shows "3".
        if (item.getTotal_image() >= 1 && !isSelectMode()) {
            holder.photoCountText.setVisibility(View.VISIBLE);
        } else {
            holder.photoCountText.setVisibility(View.INVISIBLE);
        }

        holder.photoCountText.setText("" + item.getTotal_image());

        // The heart is activated when is_like is 1, or when UserCache lists the user as blocked.
        if (item.getIs_like() == 1 || UserCache.getInstance().isBlockedUser(item.getUser_id())) {
            holder.heartIcon.setActivated(true);
        } else {
            holder.heartIcon.setActivated(false);
        }
        // 打招呼了就设置为true
        holder.sayHiIcon.setActivated(UserCache.getInstance().isChatUpUser(item.getUser_id()));

        holder.position = position;

        // Added before returning, so the pager can match the returned object to this child in
        // isViewFromObject.
        container.addView(itemView);

        return itemView;
    }

    /**
     * Finds the card's child views once in its constructor and keeps the card's click timing. It
     * is attached to itemView as its tag so recycled views can be bound again.
     */
    public static class CardViewHolder {
        // 占位图
        public RoundedImageView placeholderImage;
        // 上面背景图
        public RoundedImageView avatarImage;
        public ImageView headIcon;
        public int position;
        public LinearLayout infoLayout;
        public ImageView countryIcon;
        public TextView likeText;

        public TextView photoCountText;


        public TextView priceText;

        public ImageView vipIcon;
        public ImageView sexIcon;
        public SVGAImageView likeAnimation;
        public ImageView heartIcon;
        public ImageView callIcon;
        public SVGAImageView callAnimation;
        public ImageView sayHiIcon;

        public ImageView commentIcon;
        public TextView infoText;
        public TextView info2Text;
        public CardView cardView;

        public FrameLayout connectLayout;
        public ImageView smallView;
        public FrameLayout remoteVideoContainer;
        public FrameLayout blurLayout;
        public FrameLayout topUpLayout;
        public View itemView;
        public LottieAnimationView connectingAnimation;
        public FrameLayout liveLayout;
        /**
         * Zero lets the first click pass, because the current time is far more than 1000 ms past
         * it.
         */
        public long lastClickTime = 0;

        public static boolean isClickAllowed(CardViewHolder holder) {
            return holder.checkClickInterval();
        }

        /**
         * Static, so one value is shared by every holder. setCompactLayout writes it through this,
         * and the constructor reads it to start new cards in the last applied mode.
         */
        public static boolean compact = false;

        public CardViewHolder(View itemView) {
            this.itemView = itemView;
            // 下面基本上都是各种查找ID
            infoLayout = (LinearLayout) itemView.findViewById(R.id.ll_info);
            likeText = (TextView) itemView.findViewById(R.id.tv_like);
            ShimmerView ltv = itemView.findViewById(R.id.ltv);
            connectLayout = (FrameLayout) itemView.findViewById(R.id.fl_connect);
            smallView = (ImageView) itemView.findViewById(R.id.img_small_view);
            connectingAnimation = (LottieAnimationView) itemView.findViewById(R.id.connecting);

            countryIcon = (ImageView) itemView.findViewById(R.id.img_country);
            vipIcon = (ImageView) itemView.findViewById(R.id.img_vip);
            sexIcon = (ImageView) itemView.findViewById(R.id.img_sex);

            likeAnimation = (SVGAImageView) itemView.findViewById(R.id.svga_like);
            heartIcon = (ImageView) itemView.findViewById(R.id.img_heart);

            liveLayout = (FrameLayout) itemView.findViewById(R.id.fl_live);
            callIcon = (ImageView) itemView.findViewById(R.id.img_call);
            callAnimation = (SVGAImageView) itemView.findViewById(R.id.svga_call);
            sayHiIcon = (ImageView) itemView.findViewById(R.id.img_sayhi);

            commentIcon = (ImageView) itemView.findViewById(R.id.img_comment);
            avatarImage = (RoundedImageView) itemView.findViewById(R.id.img_bg);
            placeholderImage = (RoundedImageView) itemView.findViewById(R.id.img_bg_placeholder);
            headIcon = (ImageView) itemView.findViewById(R.id.player_holder_head);
            cardView = (CardView) itemView.findViewById(R.id.card);

            remoteVideoContainer = (FrameLayout) itemView.findViewById(R.id.remote_video_view_container);
            // 未使用
            FrameLayout remoteVideoPreviewLayout = (FrameLayout) itemView.findViewById(R.id.remote_preview_layout);
            blurLayout = (FrameLayout) itemView.findViewById(R.id.fl_blur);
            topUpLayout = (FrameLayout) itemView.findViewById(R.id.fl_topUp);
            TextView topUpText = (TextView) itemView.findViewById(R.id.tv_topUp);
            photoCountText = (TextView) itemView.findViewById(R.id.tv_photo);

            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            infoText = (TextView) itemView.findViewById(R.id.tv_info);
            info2Text = (TextView) itemView.findViewById(R.id.tv_info2);

            // 付费用户类型为2时隐藏充值入口
            if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getIs_pay_user() == 2) {
                topUpLayout.setVisibility(View.GONE);
            }

            setCompactLayout(compact);

            // 给itemView设置上tag
            itemView.setTag(this);
        }

        // 两次点击间隔需超过1秒
        public final boolean checkClickInterval() {
            // Example: a click at 5000 ms sets lastClickTime to 5000. One at 5800 differs by 800
            // and is rejected without moving the time; one at 6001 differs by 1001 and passes. A
            // gap of exactly 1000 ms is still rejected.
            if (System.currentTimeMillis() - this.lastClickTime <= 1000) {
                return false;
            }
            this.lastClickTime = System.currentTimeMillis();
            return true;
        }

        public void startLikeAnimation(SVGACallback callback) {
            // A null callback keeps whatever callback was set before, and the animation still
            // starts.
            if (callback != null) {
                likeAnimation.setCallback(callback);
            }
            likeAnimation.startAnimation();
        }

        public void setCompactLayout(boolean compact) {

            this.compact = compact;

            // Compact mode: the card fills its parent with square corners and no shadow, and the
            // connect area grows to 120 by 150 dp. Blur and photo count are hidden, and smallView
            // appears, whose tap toggles the mode back.
            if (compact) {
                itemView.setPadding(0, 0, 0, 0);
                placeholderImage.setBackground(null);
                placeholderImage.setBackgroundColor(Color.parseColor("#000000"));
                placeholderImage.setCornerRadius(0);

                avatarImage.setCornerRadius(0);

                // These casts assume cardView sits in a ConstraintLayout and connectLayout in a
                // FrameLayout; any other parent throws ClassCastException.
                ConstraintLayout.LayoutParams cardLp = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
                cardLp.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                cardLp.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                cardLp.rightMargin = 0;
                cardLp.topMargin = 0;
                cardView.setLayoutParams(cardLp);
                cardView.setRadius(0);
                cardView.setCardElevation(0);

                FrameLayout.LayoutParams connectLp = (FrameLayout.LayoutParams) connectLayout.getLayoutParams();
                connectLp.width = ImageSizeHelper.dpToPx(120);
                connectLp.height = ImageSizeHelper.dpToPx(150);
                connectLayout.setLayoutParams(connectLp);

                blurLayout.setVisibility(View.GONE);
                photoCountText.setVisibility(View.GONE);

                smallView.setVisibility(View.VISIBLE);
            } else {
                // Normal mode: 8 dp side and 10 dp vertical padding, 20 dp rounded images, and a
                // 70 by 100 dp card inset 12 dp from the right and 20 dp from the top.
                itemView.setPadding(ImageSizeHelper.dpToPx(8), ImageSizeHelper.dpToPx(10), ImageSizeHelper.dpToPx(8), ImageSizeHelper.dpToPx(10));

                placeholderImage.setBackgroundColor(VideoApplication.getInstance().getResources().getColor(R.color.transparent));
                // setBackground replaces the color set by the previous line, so the shape drawable
                // is what remains.
                placeholderImage.setBackground(ResourcesCompat.getDrawable(VideoApplication.getInstance().getResources(), R.drawable.shape_000_20, null));
                placeholderImage.setCornerRadius(ImageSizeHelper.dpToPx(20));

                avatarImage.setCornerRadius(ImageSizeHelper.dpToPx(20));

                ConstraintLayout.LayoutParams cardLp = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
                cardLp.width = ImageSizeHelper.dpToPx(70);
                cardLp.height = ImageSizeHelper.dpToPx(100);
                cardLp.rightMargin = ImageSizeHelper.dpToPx(12);
                cardLp.topMargin = ImageSizeHelper.dpToPx(20);
                cardView.setLayoutParams(cardLp);
                cardView.setRadius(ImageSizeHelper.dpToPx(5));
                cardView.setCardElevation(ImageSizeHelper.dpToPx(5));

                FrameLayout.LayoutParams connectLp = (FrameLayout.LayoutParams) connectLayout.getLayoutParams();
                connectLp.width = ImageSizeHelper.dpToPx(70);
                connectLp.height = ImageSizeHelper.dpToPx(100);
                connectLayout.setLayoutParams(connectLp);

                // Made visible whatever the item's image count is; the count check happens only in
                // instantiateItem.
                photoCountText.setVisibility(View.VISIBLE);

                smallView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives card taps, each with the page index the card was bound to. Every tap passes the
     * holder's one-second throttle before it reaches these methods.
     */
    public interface OnCardActionListener {
        void onItemClick(int position);

        void onCallClick(int position);

        void onSayHiClick(int position);

        void onChatClick(int position);

        void onCommentClick(int position);

        void onProfileClick(int position);

        void onTopUpClick(int position);
    }
}
