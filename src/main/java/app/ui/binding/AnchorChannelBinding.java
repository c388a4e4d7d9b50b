/*
 * Gives typed, null-checked access to the views of the activity_anchor_channel layout, whose root
 * must be a RelativeLayout. The inflate overloads build the view tree from that layout, add it to
 * a parent only when asked, and then pass the root to bind. bind looks up each required child by
 * ID in one fixed sequence. The first lookup that returns null ends binding with a
 * NullPointerException naming that ID, so a binding object comes out of bind only when every
 * required view was found. Selected views are then held in public final fields, and getRoot
 * returns the root so it can be shown or attached.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvedex.video.R;
import com.jalvedex.video.blur.ShimmerView;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.material.tabs.TabLayout;
import com.opensource.svgaplayer.SVGAImageView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ViewBinding, so getRoot must hand back the same root view that bind received; an
 * instance holds view references only and has no other state.
 */
public final class AnchorChannelBinding implements ViewBinding {
    /**
     * Comes from R.id.img_add; like every field set through bind, it cannot be null there, because
     * a failed lookup throws before the constructor runs.
     */
    @NonNull
    public final ImageView addImage;

    /**
     * Comes from R.id.img_close, the second of the image lookups in bind.
     */
    @NonNull
    public final ImageView closeImage;

    /**
     * Comes from R.id.message_edit_text; the view found must be an EditText or a subclass,
     * otherwise its assignment in bind throws ClassCastException.
     */
    @NonNull
    public final EditText messageEditText;

    /**
     * Comes from R.id.tv_call_price_2, a separate view from callPriceText, which is bound from
     * R.id.tv_call_price.
     */
    @NonNull
    public final TextView callPrice2Text;

    /**
     * Comes from R.id.tv_call_price; bind looks it up immediately before tv_call_price_2.
     */
    @NonNull
    public final TextView callPriceText;

    /**
     * Comes from R.id.img_country, one of the thirteen image lookups that bind makes in a row.
     */
    @NonNull
    public final ImageView countryImage;

    /**
     * Comes from R.id.tv_des; the ID and the field name differ, so search the layout for tv_des
     * when changing this view.
     */
    @NonNull
    public final TextView descText;

    /**
     * Comes from R.id.img_emoji, while the emoji list itself is emojiList, bound from
     * R.id.rc_emoji.
     */
    @NonNull
    public final ImageView emojiImage;

    /**
     * Comes from R.id.rc_emoji, one of the three RecyclerViews this binding resolves alongside
     * messageList and panelList; bind only finds it and sets no adapter or layout manager.
     */
    @NonNull
    public final RecyclerView emojiList;

    /**
     * Comes from R.id.img_gift.
     */
    @NonNull
    public final ImageView giftImage;

    /**
     * Comes from R.id.img_head and must be a CircleImageView; a plain ImageView under that ID
     * fails the implicit cast at its assignment in bind with ClassCastException.
     */
    @NonNull
    public final CircleImageView headImage;

    /**
     * Comes from R.id.img_input.
     */
    @NonNull
    public final ImageView inputImage;

    /**
     * Comes from R.id.input_container, which is distinct from the input_container_content view
     * that bind also requires.
     */
    @NonNull
    public final LinearLayout inputContainer;

    /**
     * Comes from R.id.img_picture.
     */
    @NonNull
    public final ImageView pictureImage;

    /**
     * Comes from R.id.img_quote_close; the related quote views are quoteLayout from ll_quote and
     * quoteText from tv_quote.
     */
    @NonNull
    public final ImageView quoteCloseImage;

    /**
     * Comes from R.id.ll_quote.
     */
    @NonNull
    public final LinearLayout quoteLayout;

    /**
     * Comes from R.id.tv_message_count.
     */
    @NonNull
    public final TextView messageCountText;

    /**
     * Comes from R.id.message_list, the only one of the three RecyclerView IDs here without the
     * rc_ prefix.
     */
    @NonNull
    public final RecyclerView messageList;

    /**
     * Comes from R.id.rc_panel.
     */
    @NonNull
    public final RecyclerView panelList;

    /**
     * Comes from R.id.tv_message_price, looked up right after tv_message_count.
     */
    @NonNull
    public final TextView messagePriceText;

    /**
     * Comes from R.id.ll_actions.
     */
    @NonNull
    public final LinearLayout actionsLayout;

    /**
     * Comes from R.id.ll_peer_message.
     */
    @NonNull
    public final LinearLayout peerMessageLayout;

    /**
     * Comes from R.id.send_btn and is typed as ImageView, so a Button under that ID fails the cast
     * in bind even though its name suggests a button.
     */
    @NonNull
    public final ImageView sendButton;

    /**
     * Comes from R.id.top_view and is typed as plain View, so any view class with that ID is
     * accepted.
     */
    @NonNull
    public final View topView;

    /**
     * Comes from R.id.img_topic; the enclosing group is topicLayout, bound from R.id.ll_topic.
     */
    @NonNull
    public final ImageView topicImage;

    /**
     * Comes from R.id.img_videochat, spelled without an underscore between video and chat.
     */
    @NonNull
    public final ImageView videoChatImage;

    /**
     * Comes from R.id.img_vip.
     */
    @NonNull
    public final ImageView vipImage;

    /**
     * Comes from R.id.img_volume, the last of the image lookups.
     */
    @NonNull
    public final ImageView volumeImage;

    /**
     * The root handed to bind rather than a view found by ID; bind casts it to RelativeLayout and
     * getRoot returns it.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Comes from R.id.tv_name.
     */
    @NonNull
    public final TextView nameText;

    /**
     * Comes from R.id.tv_hold.
     */
    @NonNull
    public final TextView holdText;

    /**
     * Comes from R.id.ll_topic, the last of the LinearLayout lookups in bind.
     */
    @NonNull
    public final LinearLayout topicLayout;

    /**
     * Comes from R.id.ll_record; recordCancelLayout, from R.id.ll_record_cancel, is looked up
     * directly after it.
     */
    @NonNull
    public final LinearLayout recordLayout;

    /**
     * Comes from R.id.tv_quote.
     */
    @NonNull
    public final TextView quoteText;

    /**
     * Comes from R.id.ll_record_cancel.
     */
    @NonNull
    public final LinearLayout recordCancelLayout;

    /**
     * Stores references only and checks nothing, so the non-null promise of the fields holds for
     * instances built by bind, not for any caller of this public constructor. Parameters are
     * positional and many share a type, so swapping two TextViews or two ImageViews still compiles
     * and silently binds the wrong views; bind passes them in exactly this declared order.
     */
    public AnchorChannelBinding(@NonNull RelativeLayout rootView,
                                @NonNull RealtimeBlurView blurView,
                                @NonNull LottieAnimationView connecting,
                                @NonNull FrameLayout flBlur,
                                @NonNull FrameLayout flConnect,
                                @NonNull FrameLayout flGift,
                                @NonNull ImageView addImage,
                                @NonNull ImageView closeImage,
                                @NonNull ImageView countryImage,
                                @NonNull ImageView emojiImage,
                                @NonNull ImageView giftImage,
                                @NonNull CircleImageView headImage,
                                @NonNull ImageView inputImage,
                                @NonNull ImageView pictureImage,
                                @NonNull ImageView quoteCloseImage,
                                @NonNull ImageView topicImage,
                                @NonNull ImageView videoChatImage,
                                @NonNull ImageView vipImage,
                                @NonNull ImageView volumeImage,
                                @NonNull LinearLayout inputContainer,
                                @NonNull LinearLayout inputContainerContent,
                                @NonNull LinearLayout actionsLayout,
                                @NonNull LinearLayout endLayout,
                                @NonNull LinearLayout peerMessageLayout,
                                @NonNull LinearLayout quoteLayout,
                                @NonNull LinearLayout recordLayout,
                                @NonNull LinearLayout recordCancelLayout,
                                @NonNull LinearLayout topicLayout,
                                @NonNull ShimmerView ltv,
                                @NonNull EditText messageEditText,
                                @NonNull RecyclerView messageList,
                                @NonNull LinearLayout navigationHeaderContainer,
                                @NonNull ProgressBar progressbar,
                                @NonNull RecyclerView emojiList,
                                @NonNull RecyclerView panelList,
                                @NonNull FrameLayout remotePreviewLayout,
                                @NonNull FrameLayout remotePreviewLayout1,
                                @NonNull RelativeLayout remoteVideoContainer,
                                @NonNull RelativeLayout rootLayout,
                                @NonNull ImageView sendButton,
                                @NonNull SVGAImageView callSvga,
                                @NonNull SVGAImageView heartSvga,
                                @NonNull View topView,
                                @NonNull TextView callPriceText,
                                @NonNull TextView callPrice2Text,
                                @NonNull TextView descText,
                                @NonNull TextView holdText,
                                @NonNull TextView hotText,
                                @NonNull TextView likeText,
                                @NonNull TextView messageCountText,
                                @NonNull TextView messagePriceText,
                                @NonNull TextView nameText,
                                @NonNull TextView quoteText,
                                @NonNull TextView rankText,
                                @NonNull TextView rankText2,
                                @NonNull TabLayout viewTabs,
                                @NonNull ViewPager vp
    ) {
        // getRoot returns this reference unchanged.
        this.rootView = rootView;
        this.addImage = addImage;
        this.closeImage = closeImage;
        this.countryImage = countryImage;
        this.emojiImage = emojiImage;
        this.giftImage = giftImage;
        this.headImage = headImage;
        this.inputImage = inputImage;
        this.pictureImage = pictureImage;
        this.quoteCloseImage = quoteCloseImage;
        this.topicImage = topicImage;
        this.videoChatImage = videoChatImage;
        this.vipImage = vipImage;
        this.volumeImage = volumeImage;
        this.inputContainer = inputContainer;
        this.actionsLayout = actionsLayout;
        this.peerMessageLayout = peerMessageLayout;
        this.quoteLayout = quoteLayout;
        this.recordLayout = recordLayout;
        this.recordCancelLayout = recordCancelLayout;
        this.topicLayout = topicLayout;

        this.messageEditText = messageEditText;
        this.messageList = messageList;

        this.emojiList = emojiList;
        this.panelList = panelList;
        this.sendButton = sendButton;
        this.topView = topView;
        this.callPriceText = callPriceText;
        this.callPrice2Text = callPrice2Text;
        this.descText = descText;
        this.holdText = holdText;
        this.messageCountText = messageCountText;
        this.messagePriceText = messagePriceText;
        this.nameText = nameText;
        this.quoteText = quoteText;
    }

    /**
     * Resolves every child view the constructor needs from rootView, which must itself be a
     * RelativeLayout. Each lookup runs only if the one before it succeeded, so a complete tree
     * costs one findViewById call per required view, while a tree missing an early view stops
     * after only a few calls.
     */
    @NonNull
    public static AnchorChannelBinding bind(@NonNull View rootView) {
        // Assigned just before each lookup and never reset, so when a null check fails it still
        // holds the ID of the view that was missing, which the message at the end reports.
        int id;
        // No break targets this label; control leaves the block either by the return deep inside
        // or by falling out of the nested ifs after a null, which leads straight to the throw.
        missingId:
        {
            // The order of these lookups fixes which ID is reported: if both blur_view and img_add
            // are absent, the chain stops here at blur_view and img_add is never searched, so only
            // blur_view appears in the error.
            id = R.id.blur_view;
            // findViewById is generic, so the cast to the declared type happens at this
            // assignment; a view that has the ID but a different class throws ClassCastException
            // here rather than the NullPointerException below. If the tree holds the same ID more
            // than once, whichever match findViewById returns first is used.
            RealtimeBlurView blurView = rootView.findViewById(id);
            if (blurView != null) {
                // Must exist and be a LottieAnimationView; a missing one fails binding just as
                // early as any other required view.
                id = R.id.connecting;
                LottieAnimationView connecting = rootView.findViewById(id);
                if (connecting != null) {
                    // fl_blur, fl_connect and fl_gift are all FrameLayout lookups, so a different
                    // container class under any of these IDs fails the cast.
                    id = R.id.fl_blur;
                    FrameLayout flBlur = rootView.findViewById(id);
                    if (flBlur != null) {
                        id = R.id.fl_connect;
                        FrameLayout flConnect = rootView.findViewById(id);
                        if (flConnect != null) {
                            id = R.id.fl_gift;
                            FrameLayout flGift = rootView.findViewById(id);
                            if (flGift != null) {
                                // Thirteen image lookups follow, from img_add through img_volume;
                                // each result must be an ImageView or a subclass.
                                id = R.id.img_add;
                                ImageView addImage = rootView.findViewById(id);
                                if (addImage != null) {
                                    id = R.id.img_close;
                                    ImageView closeImage = rootView.findViewById(id);
                                    if (closeImage != null) {
                                        id = R.id.img_country;
                                        ImageView countryImage = rootView.findViewById(id);
                                        if (countryImage != null) {
                                            id = R.id.img_emoji;
                                            ImageView emojiImage = rootView.findViewById(id);
                                            if (emojiImage != null) {
                                                id = R.id.img_gift;
                                                ImageView giftImage = rootView.findViewById(id);
                                                if (giftImage != null) {
                                                    id = R.id.img_head;
                                                    // This one must be a CircleImageView, a narrower
                                                    // type than the ImageView asked of its neighbours.
                                                    CircleImageView headImage = rootView.findViewById(id);
                                                    if (headImage != null) {
                                                        id = R.id.img_input;
                                                        ImageView inputImage = rootView.findViewById(id);
                                                        if (inputImage != null) {
                                                            id = R.id.img_picture;
                                                            ImageView pictureImage = rootView.findViewById(id);
                                                            if (pictureImage != null) {
                                                                id = R.id.img_quote_close;
                                                                ImageView quoteCloseImage = rootView.findViewById(id);
                                                                if (quoteCloseImage != null) {
                                                                    id = R.id.img_topic;
                                                                    ImageView topicImage = rootView.findViewById(id);
                                                                    if (topicImage != null) {
                                                                        // Renaming this ID in the layout means renaming the
                                                                        // R.id reference here too, since its spelling
                                                                        // img_videochat differs from the field name.
                                                                        id = R.id.img_videochat;
                                                                        ImageView videoChatImage = rootView.findViewById(id);
                                                                        if (videoChatImage != null) {
                                                                            id = R.id.img_vip;
                                                                            ImageView vipImage = rootView.findViewById(id);
                                                                            if (vipImage != null) {
                                                                                id = R.id.img_volume;
                                                                                ImageView volumeImage = rootView.findViewById(id);
                                                                                if (volumeImage != null) {
                                                                                    // Nine LinearLayout lookups follow, from
                                                                                    // input_container through ll_topic, in the same
                                                                                    // order as the matching constructor parameters.
                                                                                    id = R.id.input_container;
                                                                                    LinearLayout inputContainer = rootView.findViewById(id);
                                                                                    if (inputContainer != null) {
                                                                                        id = R.id.input_container_content;
                                                                                        LinearLayout inputContainerContent = rootView.findViewById(id);
                                                                                        if (inputContainerContent != null) {
                                                                                            id = R.id.ll_actions;
                                                                                            LinearLayout actionsLayout = rootView.findViewById(id);
                                                                                            if (actionsLayout != null) {
                                                                                                id = R.id.ll_end;
                                                                                                LinearLayout endLayout = rootView.findViewById(id);
                                                                                                if (endLayout != null) {
                                                                                                    id = R.id.ll_peer_message;
                                                                                                    LinearLayout peerMessageLayout = rootView.findViewById(id);
                                                                                                    if (peerMessageLayout != null) {
                                                                                                        id = R.id.ll_quote;
                                                                                                        LinearLayout quoteLayout = rootView.findViewById(id);
                                                                                                        if (quoteLayout != null) {
                                                                                                            id = R.id.ll_record;
                                                                                                            LinearLayout recordLayout = rootView.findViewById(id);
                                                                                                            if (recordLayout != null) {
                                                                                                                id = R.id.ll_record_cancel;
                                                                                                                LinearLayout recordCancelLayout = rootView.findViewById(id);
                                                                                                                if (recordCancelLayout != null) {
                                                                                                                    id = R.id.ll_topic;
                                                                                                                    LinearLayout topicLayout = rootView.findViewById(id);
                                                                                                                    if (topicLayout != null) {
                                                                                                                        // Must be a ShimmerView; the lookup order here, not
                                                                                                                        // the layout's own order, decides when its absence
                                                                                                                        // is detected.
                                                                                                                        id = R.id.ltv;
                                                                                                                        ShimmerView ltv = rootView.findViewById(id);
                                                                                                                        if (ltv != null) {
                                                                                                                            // Must be an EditText; an ordinary TextView with
                                                                                                                            // this ID fails the cast.
                                                                                                                            id = R.id.message_edit_text;
                                                                                                                            EditText messageEditText = rootView.findViewById(id);
                                                                                                                            if (messageEditText != null) {
                                                                                                                                id = R.id.message_list;
                                                                                                                                RecyclerView messageList = rootView.findViewById(id);
                                                                                                                                if (messageList != null) {
                                                                                                                                    // Must be a LinearLayout; it is checked between
                                                                                                                                    // message_list and the progress bar.
                                                                                                                                    id = R.id.navigation_header_container;
                                                                                                                                    LinearLayout navigationHeaderContainer = rootView.findViewById(id);
                                                                                                                                    if (navigationHeaderContainer != null) {
                                                                                                                                        // Must be a ProgressBar; another indicator class
                                                                                                                                        // under this ID fails the cast.
                                                                                                                                        id = R.id.progressbar;
                                                                                                                                        ProgressBar progressbar = rootView.findViewById(id);
                                                                                                                                        if (progressbar != null) {
                                                                                                                                            // The two RecyclerViews rc_emoji and rc_panel are
                                                                                                                                            // fetched here, after message_list, which was
                                                                                                                                            // fetched a few steps earlier.
                                                                                                                                            id = R.id.rc_emoji;
                                                                                                                                            RecyclerView emojiList = rootView.findViewById(id);
                                                                                                                                            if (emojiList != null) {
                                                                                                                                                id = R.id.rc_panel;
                                                                                                                                                RecyclerView panelList = rootView.findViewById(id);
                                                                                                                                                if (panelList != null) {
                                                                                                                                                    // The two remote preview frames and the remote video
                                                                                                                                                    // container are required too;
                                                                                                                                                    // remote_video_view_container must be a
                                                                                                                                                    // RelativeLayout.
                                                                                                                                                    id = R.id.remote_preview_layout;
                                                                                                                                                    FrameLayout remotePreviewLayout = rootView.findViewById(id);
                                                                                                                                                    if (remotePreviewLayout != null) {
                                                                                                                                                        id = R.id.remote_preview_layout_1;
                                                                                                                                                        FrameLayout remotePreviewLayout1 = rootView.findViewById(id);
                                                                                                                                                        if (remotePreviewLayout1 != null) {
                                                                                                                                                            id = R.id.remote_video_view_container;
                                                                                                                                                            RelativeLayout remoteVideoContainer = rootView.findViewById(id);
                                                                                                                                                            if (remoteVideoContainer != null) {
                                                                                                                                                                // This is a cast of the root itself, not a lookup,
                                                                                                                                                                // so id is not updated: a root that is not a
                                                                                                                                                                // RelativeLayout throws ClassCastException here, and
                                                                                                                                                                // only after every earlier lookup has succeeded.
                                                                                                                                                                RelativeLayout rootLayout = (RelativeLayout) rootView;
                                                                                                                                                                // send_btn must be an ImageView, so a Button with
                                                                                                                                                                // this ID fails the cast.
                                                                                                                                                                id = R.id.send_btn;
                                                                                                                                                                ImageView sendButton = rootView.findViewById(id);
                                                                                                                                                                if (sendButton != null) {
                                                                                                                                                                    // Both svga_call and svga_heart must be
                                                                                                                                                                    // SVGAImageView instances.
                                                                                                                                                                    id = R.id.svga_call;
                                                                                                                                                                    SVGAImageView callSvga = rootView.findViewById(id);
                                                                                                                                                                    if (callSvga != null) {
                                                                                                                                                                        id = R.id.svga_heart;
                                                                                                                                                                        SVGAImageView heartSvga = rootView.findViewById(id);
                                                                                                                                                                        if (heartSvga != null) {
                                                                                                                                                                            // Declared as View, so any view class with this ID
                                                                                                                                                                            // passes; only its absence fails the check.
                                                                                                                                                                            id = R.id.top_view;
                                                                                                                                                                            View topView = rootView.findViewById(id);
                                                                                                                                                                            if (topView != null) {
                                                                                                                                                                                // Twelve TextView lookups follow, from tv_call_price
                                                                                                                                                                                // through tv_rank_2; an EditText would also pass,
                                                                                                                                                                                // because it extends TextView.
                                                                                                                                                                                id = R.id.tv_call_price;
                                                                                                                                                                                TextView callPriceText = rootView.findViewById(id);
                                                                                                                                                                                if (callPriceText != null) {
                                                                                                                                                                                    // Checked right after tv_call_price, so if both are
                                                                                                                                                                                    // missing only tv_call_price is reported.
                                                                                                                                                                                    id = R.id.tv_call_price_2;
                                                                                                                                                                                    TextView callPrice2Text = rootView.findViewById(id);
                                                                                                                                                                                    if (callPrice2Text != null) {
                                                                                                                                                                                        id = R.id.tv_des;
                                                                                                                                                                                        TextView descText = rootView.findViewById(id);
                                                                                                                                                                                        if (descText != null) {
                                                                                                                                                                                            id = R.id.tv_hold;
                                                                                                                                                                                            TextView holdText = rootView.findViewById(id);
                                                                                                                                                                                            if (holdText != null) {
                                                                                                                                                                                                id = R.id.tv_hot;
                                                                                                                                                                                                TextView hotText = rootView.findViewById(id);
                                                                                                                                                                                                if (hotText != null) {
                                                                                                                                                                                                    id = R.id.tv_like;
                                                                                                                                                                                                    TextView likeText = rootView.findViewById(id);
                                                                                                                                                                                                    if (likeText != null) {
                                                                                                                                                                                                        id = R.id.tv_message_count;
                                                                                                                                                                                                        TextView messageCountText = rootView.findViewById(id);
                                                                                                                                                                                                        if (messageCountText != null) {
                                                                                                                                                                                                            id = R.id.tv_message_price;
                                                                                                                                                                                                            TextView messagePriceText = rootView.findViewById(id);
                                                                                                                                                                                                            if (messagePriceText != null) {
                                                                                                                                                                                                                id = R.id.tv_name;
                                                                                                                                                                                                                TextView nameText = rootView.findViewById(id);
                                                                                                                                                                                                                if (nameText != null) {
                                                                                                                                                                                                                    id = R.id.tv_quote;
                                                                                                                                                                                                                    TextView quoteText = rootView.findViewById(id);
                                                                                                                                                                                                                    if (quoteText != null) {
                                                                                                                                                                                                                        id = R.id.tv_rank;
                                                                                                                                                                                                                        TextView rankText = rootView.findViewById(id);
                                                                                                                                                                                                                        if (rankText != null) {
                                                                                                                                                                                                                            // tv_rank_2 is the last TextView lookup; tv_rank
                                                                                                                                                                                                                            // just before it is a separate view.
                                                                                                                                                                                                                            id = R.id.tv_rank_2;
                                                                                                                                                                                                                            TextView rankText2 = rootView.findViewById(id);
                                                                                                                                                                                                                            if (rankText2 != null) {
                                                                                                                                                                                                                                // The tab strip and the pager close the chain, so a
                                                                                                                                                                                                                                // layout missing only vp performs every other lookup
                                                                                                                                                                                                                                // first and then reports vp.
                                                                                                                                                                                                                                id = R.id.view_tabs;
                                                                                                                                                                                                                                TabLayout viewTabs = rootView.findViewById(id);
                                                                                                                                                                                                                                if (viewTabs != null) {
                                                                                                                                                                                                                                    id = R.id.vp;
                                                                                                                                                                                                                                    ViewPager vp = rootView.findViewById(id);
                                                                                                                                                                                                                                    if (vp != null) {
                                                                                                                                                                                                                                        // Reached only when every lookup returned a non-null
                                                                                                                                                                                                                                        // view. The arguments must follow the constructor's
                                                                                                                                                                                                                                        // parameter order exactly, and rootView is cast to
                                                                                                                                                                                                                                        // RelativeLayout again here.
                                                                                                                                                                                                                                        return new AnchorChannelBinding((RelativeLayout) rootView, blurView, connecting, flBlur, flConnect, flGift,
                                                                                                                                                                                                                                                addImage, closeImage, countryImage, emojiImage, giftImage, headImage, inputImage,
                                                                                                                                                                                                                                                pictureImage, quoteCloseImage, topicImage, videoChatImage, vipImage, volumeImage,
                                                                                                                                                                                                                                                inputContainer, inputContainerContent, actionsLayout, endLayout, peerMessageLayout,
                                                                                                                                                                                                                                                quoteLayout, recordLayout, recordCancelLayout, topicLayout,
                                                                                                                                                                                                                                                ltv, messageEditText, messageList, navigationHeaderContainer, progressbar,
                                                                                                                                                                                                                                                emojiList, panelList, remotePreviewLayout, remotePreviewLayout1,
                                                                                                                                                                                                                                                remoteVideoContainer, rootLayout, sendButton, callSvga, heartSvga, topView,
                                                                                                                                                                                                                                                callPriceText, callPrice2Text, descText, holdText, hotText, likeText,
                                                                                                                                                                                                                                                messageCountText, messagePriceText, nameText, quoteText,
                                                                                                                                                                                                                                                rankText, rankText2, viewTabs, vp);
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after any null, with id naming the first missing view; for example, a tree
        // lacking tv_quote but holding everything before it yields a message ending in
        // id/tv_quote, since getResourceName returns the full package:type/entry name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Returns the same RelativeLayout that bind received, whether or not inflate attached it to a
     * parent.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment; with a null parent the inflater cannot build
     * LayoutParams from the root's layout_ attributes, so the layout params come from whatever
     * later adds the root.
     */
    @NonNull
    public static AnchorChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates activity_anchor_channel, optionally adds it to parent, and binds it; attachToParent
     * set to true requires a non-null parent, since parent.addView would otherwise throw
     * NullPointerException.
     */
    @NonNull
    public static AnchorChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create LayoutParams matching its type;
        // attachToRoot stays false, so the returned view is the layout's own root rather than the
        // parent, which bind needs in order to find views under it and cast it.
        View root = inflater.inflate(R.layout.activity_anchor_channel, parent, false);
        // Attaching happens before bind, so if a required view is missing the exception is thrown
        // with the root already added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
