/*
 * Wraps the view tree of the activity_message_channel2 layout so callers can reach its children
 * through typed fields instead of calling findViewById. inflate builds the tree and passes its
 * root to bind. bind looks up each required child by id in a fixed order and stops at the first
 * one that is absent. When every lookup succeeds, bind hands the views to the constructor, which
 * copies the references into public final fields. The binding holds nothing beyond these
 * references and the root returned by getRoot. The root must be a RelativeLayout, and every id
 * that bind checks must exist beneath it, or bind throws.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvedex.video.R;
import com.jalvedex.video.web.CallRecyclerView;
import com.jalvedex.video.widget.AspectRatioFrameLayout;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.material.tabs.TabLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.rishabhharit.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A view binding class for the layout-file  {@code activity_message_channel2.xml}.
 */
public final class MessageChannelBinding2 implements ViewBinding {
    /**
     * The root layout of this binding. {@link ViewBinding#getRoot()} also returns this root layout.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Lottie view that bind finds under R.id.connecting; the field name adds "Animation" to that
     * id.
     */
    @NonNull
    public final LottieAnimationView connectingAnimation;

    /**
     * Lottie view found under R.id.connecting0; like the other numbered fields, the digit is
     * copied straight from the id.
     */
    @NonNull
    public final LottieAnimationView connectingAnimation0;

    /**
     * Lottie view found under R.id.connecting1.
     */
    @NonNull
    public final LottieAnimationView connectingAnimation1;

    /**
     * Lottie view found under R.id.connecting2.
     */
    @NonNull
    public final LottieAnimationView connectingAnimation2;

    /**
     * FrameLayout found under R.id.fl_ban.
     */
    @NonNull
    public final FrameLayout flBan;

    /**
     * FrameLayout found under R.id.fl_check.
     */
    @NonNull
    public final FrameLayout flCheck;

    /**
     * FrameLayout found under R.id.fl_connect.
     */
    @NonNull
    public final FrameLayout flConnect;

    /**
     * FrameLayout found under R.id.fl_connect0.
     */
    @NonNull
    public final FrameLayout flConnect0;

    /**
     * FrameLayout found under R.id.fl_connect1.
     */
    @NonNull
    public final FrameLayout flConnect1;

    /**
     * FrameLayout found under R.id.fl_connect2.
     */
    @NonNull
    public final FrameLayout flConnect2;

    /**
     * Typed as LinearLayout despite the fl prefix, because bind reads R.id.fl_fail as a
     * LinearLayout; changing that view's tag in the XML requires changing this type as well.
     */
    @NonNull
    public final LinearLayout flFail;

    /**
     * FrameLayout found under R.id.fl_head.
     */
    @NonNull
    public final FrameLayout flHead;

    /**
     * FrameLayout found under R.id.fl_income.
     */
    @NonNull
    public final FrameLayout flIncome;

    /**
     * FrameLayout found under R.id.fl_recharge.
     */
    @NonNull
    public final FrameLayout flRecharge;

    /**
     * FrameLayout found under R.id.fl_vip.
     */
    @NonNull
    public final FrameLayout flVip;

    /**
     * SVGA player view found under R.id.hall_game; the field name adds "View" to that id.
     */
    @NonNull
    public final SVGAImageView hallGameView;

    /**
     * SVGA player view found under R.id.hall_phone.
     */
    @NonNull
    public final SVGAImageView hallPhoneView;

    /**
     * ImageView found under R.id.img_add.
     */
    @NonNull
    public final ImageView imgAdd;

    /**
     * ImageView found under R.id.img_avatar.
     */
    @NonNull
    public final ImageView imgAvatar;

    /**
     * ImageView found under R.id.img_back.
     */
    @NonNull
    public final ImageView imgBack;

    /**
     * ImageView found under R.id.img_box.
     */
    @NonNull
    public final ImageView imgBox;

    /**
     * ImageView found under R.id.img_country.
     */
    @NonNull
    public final ImageView imgCountry;

    /**
     * ImageView found under R.id.img_emoji.
     */
    @NonNull
    public final ImageView imgEmoji;

    /**
     * ImageView found under R.id.img_follow.
     */
    @NonNull
    public final ImageView imgFollow;

    /**
     * ImageView found under R.id.img_get.
     */
    @NonNull
    public final ImageView imgGet;

    /**
     * ImageView found under R.id.img_gif.
     */
    @NonNull
    public final ImageView imgGif;

    /**
     * ImageView found under R.id.img_gift, a different id from img_gift_switch below.
     */
    @NonNull
    public final ImageView imgGift;

    /**
     * ImageView found under R.id.img_gift_switch.
     */
    @NonNull
    public final ImageView imgGiftSwitch;

    /**
     * Typed as CircleImageView instead of plain ImageView, so the view under R.id.img_head must be
     * that class.
     */
    @NonNull
    public final CircleImageView imgHead;

    /**
     * ImageView found under R.id.img_input.
     */
    @NonNull
    public final ImageView imgInput;

    /**
     * ImageView found under R.id.img_more.
     */
    @NonNull
    public final ImageView imgMore;

    /**
     * ImageView found under R.id.img_picture.
     */
    @NonNull
    public final ImageView imgPicture;

    /**
     * ImageView found under R.id.img_quote_close.
     */
    @NonNull
    public final ImageView imgQuoteClose;

    /**
     * ImageView found under R.id.img_radio.
     */
    @NonNull
    public final ImageView imgRadio;

    /**
     * ImageView found under R.id.img_recharge.
     */
    @NonNull
    public final ImageView imgRecharge;

    /**
     * ImageView found under R.id.img_recharge_vip, a different id from img_recharge.
     */
    @NonNull
    public final ImageView imgRechargeVip;

    /**
     * ImageView found under R.id.img_silence.
     */
    @NonNull
    public final ImageView imgSilence;

    /**
     * ImageView found under R.id.img_start_call.
     */
    @NonNull
    public final ImageView imgStartCall;

    /**
     * ImageView found under R.id.img_topic.
     */
    @NonNull
    public final ImageView imgTopic;

    /**
     * ImageView found under R.id.img_videochat.
     */
    @NonNull
    public final ImageView imgVideochat;

    /**
     * ImageView found under R.id.img_volume.
     */
    @NonNull
    public final ImageView imgVolume;

    /**
     * LinearLayout found under R.id.input_container; input_container_content is a separate id and
     * a separate field.
     */
    @NonNull
    public final LinearLayout inputContainer;

    /**
     * LinearLayout found under R.id.ll_actions.
     */
    @NonNull
    public final LinearLayout llActions;

    /**
     * LinearLayout found under R.id.ll_anchor.
     */
    @NonNull
    public final LinearLayout llAnchor;

    /**
     * LinearLayout found under R.id.ll_content.
     */
    @NonNull
    public final LinearLayout llContent;

    /**
     * LinearLayout found under R.id.ll_fans.
     */
    @NonNull
    public final LinearLayout llFans;

    /**
     * LinearLayout found under R.id.ll_gift.
     */
    @NonNull
    public final LinearLayout llGift;

    /**
     * LinearLayout found under R.id.ll_info.
     */
    @NonNull
    public final LinearLayout llInfo;

    /**
     * LinearLayout found under R.id.ll_online.
     */
    @NonNull
    public final LinearLayout llOnline;

    /**
     * LinearLayout found under R.id.ll_ontime.
     */
    @NonNull
    public final LinearLayout llOntime;

    /**
     * LinearLayout found under R.id.ll_peer_message.
     */
    @NonNull
    public final LinearLayout llPeerMessage;

    /**
     * LinearLayout found under R.id.ll_preview.
     */
    @NonNull
    public final LinearLayout llPreview;

    /**
     * LinearLayout found under R.id.ll_quote.
     */
    @NonNull
    public final LinearLayout llQuote;

    /**
     * LinearLayout found under R.id.ll_recharge.
     */
    @NonNull
    public final LinearLayout llRecharge;

    /**
     * LinearLayout found under R.id.ll_recharge0; it is separate from llRecharge and from the
     * FrameLayout flRecharge.
     */
    @NonNull
    public final LinearLayout llRecharge0;

    /**
     * LinearLayout found under R.id.ll_record.
     */
    @NonNull
    public final LinearLayout llRecord;

    /**
     * LinearLayout found under R.id.ll_record_cancel.
     */
    @NonNull
    public final LinearLayout llRecordCancel;

    /**
     * LinearLayout found under R.id.ll_topic.
     */
    @NonNull
    public final LinearLayout llTopic;

    /**
     * EditText found under R.id.message_edit_text.
     */
    @NonNull
    public final EditText messageEditText;

    /**
     * RecyclerView found under R.id.message_list.
     */
    @NonNull
    public final RecyclerView messageList;

    /**
     * ImageView found under R.id.nav_member.
     */
    @NonNull
    public final ImageView navMember;

    /**
     * Typed as FrameLayout, not an image, because bind reads R.id.nav_menu with that type.
     */
    @NonNull
    public final FrameLayout navMenu;

    /**
     * TextView found under R.id.nav_number.
     */
    @NonNull
    public final TextView navNumber;

    /**
     * TextView found under R.id.nav_title.
     */
    @NonNull
    public final TextView navTitle;

    /**
     * ConstraintLayout found under R.id.navigation_header_container.
     */
    @NonNull
    public final ConstraintLayout navigationHeaderContainer;

    /**
     * ProgressBar found under R.id.pb_progress.
     */
    @NonNull
    public final ProgressBar pbProgress;

    /**
     * RecyclerView found under R.id.rc_channel_list.
     */
    @NonNull
    public final RecyclerView rcChannelList;

    /**
     * RecyclerView found under R.id.rc_emoji.
     */
    @NonNull
    public final RecyclerView rcEmoji;

    /**
     * Typed as the app's CallRecyclerView instead of a plain RecyclerView, so the view under
     * R.id.rc_fans must be that class.
     */
    @NonNull
    public final CallRecyclerView rcFans;

    /**
     * RecyclerView found under R.id.rc_gift.
     */
    @NonNull
    public final RecyclerView rcGift;

    /**
     * RecyclerView found under R.id.rc_panel.
     */
    @NonNull
    public final RecyclerView rcPanel;

    /**
     * FrameLayout found under R.id.remote_preview_layout.
     */
    @NonNull
    public final FrameLayout remotePreviewLayout;

    /**
     * FrameLayout found under R.id.remote_preview_layout_1; the underscore before the digit is
     * dropped in the field name.
     */
    @NonNull
    public final FrameLayout remotePreviewLayout1;

    /**
     * RoundedImageView found under R.id.riv_anchor_1.
     */
    @NonNull
    public final RoundedImageView rivAnchor1;

    /**
     * RoundedImageView found under R.id.riv_anchor_2.
     */
    @NonNull
    public final RoundedImageView rivAnchor2;

    /**
     * RoundedImageView found under R.id.riv_fan.
     */
    @NonNull
    public final RoundedImageView rivFan;

    /**
     * RelativeLayout found under R.id.rl_unlock; it is a child view and distinct from rootLayout.
     */
    @NonNull
    public final RelativeLayout rlUnlock;

    /**
     * ImageView found under R.id.send_btn.
     */
    @NonNull
    public final ImageView sendBtn;

    /**
     * Found under the short id R.id.sfl, not under a name matching this field, and must be the
     * app's AspectRatioFrameLayout.
     */
    @NonNull
    public final AspectRatioFrameLayout scrollFrameLayout;

    /**
     * TextView found under R.id.tv_anchoronline, which has no underscore between the two words.
     */
    @NonNull
    public final TextView tvAnchorOnline;

    /**
     * TextView found under R.id.tv_ban.
     */
    @NonNull
    public final TextView tvBan;

    /**
     * TextView found under R.id.tv_box_time.
     */
    @NonNull
    public final TextView tvBoxTime;

    /**
     * TextView found under R.id.tv_connecting, a different id from the Lottie view under
     * R.id.connecting.
     */
    @NonNull
    public final TextView tvConnecting;

    /**
     * TextView found under R.id.tv_connecting1.
     */
    @NonNull
    public final TextView tvConnecting1;

    /**
     * TextView found under R.id.tv_connecting2.
     */
    @NonNull
    public final TextView tvConnecting2;

    /**
     * TextView found under R.id.tv_experience.
     */
    @NonNull
    public final TextView tvExperience;

    /**
     * TextView found under R.id.tv_follow.
     */
    @NonNull
    public final TextView tvFollow;

    /**
     * TextView found under R.id.tv_free_time.
     */
    @NonNull
    public final TextView tvFreeTime;

    /**
     * TextView found under R.id.tv_fun.
     */
    @NonNull
    public final TextView tvFun;

    /**
     * TextView found under R.id.tv_hold.
     */
    @NonNull
    public final TextView tvHold;

    /**
     * TextView found under R.id.tv_last_online.
     */
    @NonNull
    public final TextView tvLastOnline;

    /**
     * TextView found under R.id.tv_member.
     */
    @NonNull
    public final TextView tvMember;

    /**
     * TextView found under R.id.tv_message_count.
     */
    @NonNull
    public final TextView tvMessageCount;

    /**
     * TextView found under R.id.tv_more_message.
     */
    @NonNull
    public final TextView tvMoreMessage;

    /**
     * TextView found under R.id.tv_name.
     */
    @NonNull
    public final TextView tvName;

    /**
     * TextView found under R.id.tv_num.
     */
    @NonNull
    public final TextView tvNum;

    /**
     * TextView found under R.id.tv_online, a different id from tv_online_number and
     * tv_anchoronline.
     */
    @NonNull
    public final TextView tvOnline;

    /**
     * TextView found under R.id.tv_online_number.
     */
    @NonNull
    public final TextView tvOnlineNumber;

    /**
     * TextView found under R.id.tv_ontime.
     */
    @NonNull
    public final TextView tvOntime;

    /**
     * TextView found under R.id.tv_playvideo.
     */
    @NonNull
    public final TextView tvPlayvideo;

    /**
     * TextView found under R.id.tv_quote.
     */
    @NonNull
    public final TextView tvQuote;

    /**
     * TextView found under R.id.tv_vip.
     */
    @NonNull
    public final TextView tvVip;

    /**
     * TextView found under R.id.tv_wait_time.
     */
    @NonNull
    public final TextView tvWaitTime;

    /**
     * TextView found under R.id.tv_watch_price.
     */
    @NonNull
    public final TextView tvWatchPrice;

    /**
     * Declared only as View, so callers get no subtype methods for R.id.v_status without casting.
     */
    @NonNull
    public final View vStatus;

    /**
     * LinearLayout found under R.id.input_container_content. This field and the four after it are
     * declared out of alphabetical order, which affects nothing, since each field is set by name
     * in the constructor.
     */
    @NonNull
    public final LinearLayout inputContainerContent;

    /**
     * LinearLayout found under R.id.ll_end.
     */
    @NonNull
    public final LinearLayout llEnd;

    /**
     * LinearLayout found under R.id.ll_fragment.
     */
    @NonNull
    public final LinearLayout llFragment;

    /**
     * TextView found under R.id.tv_no.
     */
    @NonNull
    public final TextView tvNo;

    /**
     * TextView found under R.id.tv_unlock.
     */
    @NonNull
    public final TextView tvUnlock;

    /**
     * Takes every view that bind resolved, as positional arguments in the order bind lists them.
     * Many neighbouring parameters share a type, so swapping two ImageView or TextView arguments
     * still compiles but wires each field to the wrong view. The NonNull marks are only
     * annotations for tools; nothing here checks them at run time, so the constructor relies on
     * bind having rejected nulls already.
     */
    public MessageChannelBinding2(@NonNull RelativeLayout rootLayout,
            @NonNull ImageView bigImage, @NonNull RealtimeBlurView blurView,
            @NonNull LottieAnimationView connectingAnimation,
            @NonNull LottieAnimationView connectingAnimation0,
            @NonNull LottieAnimationView connectingAnimation1,
            @NonNull LottieAnimationView connectingAnimation2, @NonNull FrameLayout flBan,
            @NonNull FrameLayout flCheck, @NonNull FrameLayout flConnect,
            @NonNull FrameLayout flConnect0, @NonNull FrameLayout flConnect1,
            @NonNull FrameLayout flConnect2, @NonNull FrameLayout flContent,
            @NonNull LinearLayout flFail,
            @NonNull FrameLayout flHead, @NonNull FrameLayout flIncome,
            @NonNull FrameLayout flRecharge, @NonNull FrameLayout flVip,
            @NonNull SVGAImageView hallGameView, @NonNull SVGAImageView hallPhoneView,
            @NonNull ImageView imgAdd, @NonNull ImageView imgAvatar, @NonNull ImageView imgBack,
            @NonNull ImageView imgBox, @NonNull ImageView imgCountry, @NonNull ImageView imgEmoji,
            @NonNull ImageView imgFollow, @NonNull ImageView imgGet, @NonNull ImageView imgGif,
            @NonNull ImageView imgGift, @NonNull ImageView imgGiftSwitch,
            @NonNull CircleImageView imgHead, @NonNull ImageView imgInput,
            @NonNull ImageView imgMore,
            @NonNull ImageView imgPicture, @NonNull ImageView imgQuoteClose,
            @NonNull ImageView imgRadio, @NonNull ImageView imgRecharge,
            @NonNull ImageView imgRechargeVip, @NonNull ImageView imgSilence,
            @NonNull ImageView imgStartCall, @NonNull ImageView imgTopic,
            @NonNull ImageView imgVideochat, @NonNull ImageView imgVolume,
            @NonNull LinearLayout inputContainer, @NonNull LinearLayout inputContainerContent,
            @NonNull LinearLayout llActions, @NonNull LinearLayout llAnchor,
            @NonNull LinearLayout llContent, @NonNull LinearLayout llEnd,
            @NonNull LinearLayout llFans, @NonNull LinearLayout llFragment,
            @NonNull LinearLayout llGift, @NonNull LinearLayout llInfo,
            @NonNull LinearLayout llOnline, @NonNull LinearLayout llOntime,
            @NonNull LinearLayout llPeerMessage, @NonNull LinearLayout llPreview,
            @NonNull LinearLayout llQuote, @NonNull LinearLayout llRecharge,
            @NonNull LinearLayout llRecharge0, @NonNull LinearLayout llRecord,
            @NonNull LinearLayout llRecordCancel, @NonNull LinearLayout llTopic,
            @NonNull EditText messageEditText,
            @NonNull RecyclerView messageList, @NonNull ImageView navMember,
            @NonNull FrameLayout navMenu, @NonNull TextView navNumber, @NonNull TextView navTitle,
            @NonNull ConstraintLayout navigationHeaderContainer, @NonNull ProgressBar pbProgress,
            @NonNull RecyclerView rcChannelList, @NonNull RecyclerView rcEmoji,
            @NonNull CallRecyclerView rcFans, @NonNull RecyclerView rcGift,
            @NonNull RecyclerView rcPanel, @NonNull FrameLayout remotePreviewLayout,
            @NonNull FrameLayout remotePreviewLayout1,
            @NonNull FrameLayout remoteVideoViewContainer1, @NonNull RoundedImageView rivAnchor1,
            @NonNull RoundedImageView rivAnchor2, @NonNull RoundedImageView rivFan,
            @NonNull RelativeLayout rlUnlock, @NonNull RelativeLayout rootView,
            @NonNull ImageView sendBtn, @NonNull AspectRatioFrameLayout scrollFrameLayout,
            @NonNull LinearLayout titleContainer, @NonNull LinearLayout topView,
            @NonNull TextView tvAnchorOnline, @NonNull TextView tvBan, @NonNull TextView tvBoxTime,
            @NonNull TextView tvConnecting, @NonNull TextView tvConnecting1,
            @NonNull TextView tvConnecting2, @NonNull TextView tvExperience,
            @NonNull TextView tvFollow, @NonNull TextView tvFreeTime, @NonNull TextView tvFun,
            @NonNull TextView tvHold, @NonNull TextView tvLastOnline, @NonNull TextView tvMember,
            @NonNull TextView tvMessageCount, @NonNull TextView tvMoreMessage,
            @NonNull TextView tvName, @NonNull TextView tvNo,
            @NonNull TextView tvNum, @NonNull TextView tvOnline, @NonNull TextView tvOnlineNumber,
            @NonNull TextView tvOntime, @NonNull TextView tvPlayvideo,
            @NonNull TextView tvQuote, @NonNull TextView tvTotal, @NonNull TextView tvUnlock,
            @NonNull TextView tvVip, @NonNull TextView tvWaitTime, @NonNull TextView tvWatchPrice,
            @NonNull View vStatus, @NonNull TabLayout viewTabs, @NonNull ViewPager viewPager) {
        // Each final field must be assigned exactly once before the constructor returns, or
        // compilation fails. A new field therefore needs an assignment here as well as a parameter
        // and a matching argument in bind.
        this.rootLayout = rootLayout;
        this.inputContainerContent = inputContainerContent;
        this.llEnd = llEnd;
        this.llFragment = llFragment;
        this.tvNo = tvNo;
        this.tvUnlock = tvUnlock;
        this.connectingAnimation = connectingAnimation;
        this.connectingAnimation0 = connectingAnimation0;
        this.connectingAnimation1 = connectingAnimation1;
        this.connectingAnimation2 = connectingAnimation2;
        this.flBan = flBan;
        this.flCheck = flCheck;
        this.flConnect = flConnect;
        this.flConnect0 = flConnect0;
        this.flConnect1 = flConnect1;
        this.flConnect2 = flConnect2;
        this.flFail = flFail;
        this.flHead = flHead;
        this.flIncome = flIncome;
        this.flRecharge = flRecharge;
        this.flVip = flVip;
        this.hallGameView = hallGameView;
        this.hallPhoneView = hallPhoneView;
        this.imgAdd = imgAdd;
        this.imgAvatar = imgAvatar;
        this.imgBack = imgBack;
        this.imgBox = imgBox;
        this.imgCountry = imgCountry;
        this.imgEmoji = imgEmoji;
        this.imgFollow = imgFollow;
        this.imgGet = imgGet;
        this.imgGif = imgGif;
        this.imgGift = imgGift;
        this.imgGiftSwitch = imgGiftSwitch;
        this.imgHead = imgHead;
        this.imgInput = imgInput;
        this.imgMore = imgMore;
        this.imgPicture = imgPicture;
        this.imgQuoteClose = imgQuoteClose;
        this.imgRadio = imgRadio;
        this.imgRecharge = imgRecharge;
        this.imgRechargeVip = imgRechargeVip;
        this.imgSilence = imgSilence;
        this.imgStartCall = imgStartCall;
        this.imgTopic = imgTopic;
        this.imgVideochat = imgVideochat;
        this.imgVolume = imgVolume;
        this.inputContainer = inputContainer;
        this.llActions = llActions;
        this.llAnchor = llAnchor;
        this.llContent = llContent;
        this.llFans = llFans;
        this.llGift = llGift;
        this.llInfo = llInfo;
        this.llOnline = llOnline;
        this.llOntime = llOntime;
        this.llPeerMessage = llPeerMessage;
        this.llPreview = llPreview;
        this.llQuote = llQuote;
        this.llRecharge = llRecharge;
        this.llRecharge0 = llRecharge0;
        this.llRecord = llRecord;
        this.llRecordCancel = llRecordCancel;
        this.llTopic = llTopic;
        this.messageEditText = messageEditText;
        this.messageList = messageList;
        this.navMember = navMember;
        this.navMenu = navMenu;
        this.navNumber = navNumber;
        this.navTitle = navTitle;
        this.navigationHeaderContainer = navigationHeaderContainer;
        this.pbProgress = pbProgress;
        this.rcChannelList = rcChannelList;
        this.rcEmoji = rcEmoji;
        this.rcFans = rcFans;
        this.rcGift = rcGift;
        this.rcPanel = rcPanel;
        this.remotePreviewLayout = remotePreviewLayout;
        this.remotePreviewLayout1 = remotePreviewLayout1;
        this.rivAnchor1 = rivAnchor1;
        this.rivAnchor2 = rivAnchor2;
        this.rivFan = rivFan;
        this.rlUnlock = rlUnlock;
        this.sendBtn = sendBtn;
        this.scrollFrameLayout = scrollFrameLayout;
        this.tvAnchorOnline = tvAnchorOnline;
        this.tvBan = tvBan;
        this.tvBoxTime = tvBoxTime;
        this.tvConnecting = tvConnecting;
        this.tvConnecting1 = tvConnecting1;
        this.tvConnecting2 = tvConnecting2;
        this.tvExperience = tvExperience;
        this.tvFollow = tvFollow;
        this.tvFreeTime = tvFreeTime;
        this.tvFun = tvFun;
        this.tvHold = tvHold;
        this.tvLastOnline = tvLastOnline;
        this.tvMember = tvMember;
        this.tvMessageCount = tvMessageCount;
        this.tvMoreMessage = tvMoreMessage;
        this.tvName = tvName;
        this.tvNum = tvNum;
        this.tvOnline = tvOnline;
        this.tvOnlineNumber = tvOnlineNumber;
        this.tvOntime = tvOntime;
        this.tvPlayvideo = tvPlayvideo;
        this.tvQuote = tvQuote;
        this.tvVip = tvVip;
        this.tvWaitTime = tvWaitTime;
        this.tvWatchPrice = tvWatchPrice;
        this.vStatus = vStatus;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Always returns the same RelativeLayout passed in at construction. The narrower return
        // type lets callers skip the cast from View that the ViewBinding interface alone would
        // require.
        return rootLayout;
    }

    @NonNull
    public static MessageChannelBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the inflater has no parent from which to build
        // layout params for the root element, so that element's layout_ attributes are not applied
        // until the caller adds the view to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageChannelBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false even when attaching is requested. With true, LayoutInflater returns the
        // parent instead of the inflated root, and bind would then search and cast the wrong view.
        // The parent is still given so the root receives layout params that match the parent's
        // type.
        View root = inflater.inflate(R.layout.activity_message_channel2, parent, false);
        // Attaches manually after inflating. When attachToParent is true, parent must be non-null,
        // because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // The freshly inflated root goes through the same checks as any view passed to bind
        // directly, so a layout missing a required id fails here too.
        return bind(root);
    }

    @NonNull
    public static MessageChannelBinding2 bind(@NonNull View rootView) {
        // Set just before each lookup, so after a failed lookup it still holds the id that was not
        // found, which the error message below resolves to a name.
        int id;
        // Labelled block: the successful path returns from inside it, so control reaches the code
        // after the block only through a break from a failed lookup. Only the first missing id in
        // this order is reported; later ones go unchecked until that one is fixed.
        missingId: {
            // Each findViewById searches rootView and its descendants and returns the first match.
            // If the layout repeats an id, only one of those views is bound.
            id = R.id.big_image;
            ImageView bigImage = rootView.findViewById(id);
            if (bigImage == null) {
                break missingId;
            }

            // Checked like the others; if blur_view is absent, bind throws for it even though the
            // earlier big_image lookup succeeded.
            id = R.id.blur_view;
            RealtimeBlurView blurView = rootView.findViewById(id);
            if (blurView == null) {
                break missingId;
            }

            // Stored in connectingAnimation, while the TextView under tv_connecting is looked up
            // separately further down.
            id = R.id.connecting;
            LottieAnimationView connectingAnimation = rootView.findViewById(id);
            if (connectingAnimation == null) {
                break missingId;
            }

            id = R.id.connecting0;
            LottieAnimationView connectingAnimation0 = rootView.findViewById(id);
            if (connectingAnimation0 == null) {
                break missingId;
            }

            id = R.id.connecting1;
            LottieAnimationView connectingAnimation1 = rootView.findViewById(id);
            if (connectingAnimation1 == null) {
                break missingId;
            }

            id = R.id.connecting2;
            LottieAnimationView connectingAnimation2 = rootView.findViewById(id);
            if (connectingAnimation2 == null) {
                break missingId;
            }

            id = R.id.fl_ban;
            FrameLayout flBan = rootView.findViewById(id);
            if (flBan == null) {
                break missingId;
            }

            id = R.id.fl_check;
            FrameLayout flCheck = rootView.findViewById(id);
            if (flCheck == null) {
                break missingId;
            }

            id = R.id.fl_connect;
            FrameLayout flConnect = rootView.findViewById(id);
            if (flConnect == null) {
                break missingId;
            }

            id = R.id.fl_connect0;
            FrameLayout flConnect0 = rootView.findViewById(id);
            if (flConnect0 == null) {
                break missingId;
            }

            id = R.id.fl_connect1;
            FrameLayout flConnect1 = rootView.findViewById(id);
            if (flConnect1 == null) {
                break missingId;
            }

            id = R.id.fl_connect2;
            FrameLayout flConnect2 = rootView.findViewById(id);
            if (flConnect2 == null) {
                break missingId;
            }

            // Required like every other lookup, although the binding exposes no public field for
            // it. Removing fl_content from the layout still makes bind throw.
            id = R.id.fl_content;
            FrameLayout flContent = rootView.findViewById(id);
            if (flContent == null) {
                break missingId;
            }

            // The lookup type must match the XML: fl_fail is read as a LinearLayout, and the
            // assignment would fail with a ClassCastException if the layout declared another kind
            // of view.
            id = R.id.fl_fail;
            LinearLayout flFail = rootView.findViewById(id);
            if (flFail == null) {
                break missingId;
            }

            id = R.id.fl_head;
            FrameLayout flHead = rootView.findViewById(id);
            if (flHead == null) {
                break missingId;
            }

            id = R.id.fl_income;
            FrameLayout flIncome = rootView.findViewById(id);
            if (flIncome == null) {
                break missingId;
            }

            id = R.id.fl_recharge;
            FrameLayout flRecharge = rootView.findViewById(id);
            if (flRecharge == null) {
                break missingId;
            }

            id = R.id.fl_vip;
            FrameLayout flVip = rootView.findViewById(id);
            if (flVip == null) {
                break missingId;
            }

            id = R.id.hall_game;
            SVGAImageView hallGameView = rootView.findViewById(id);
            if (hallGameView == null) {
                break missingId;
            }

            id = R.id.hall_phone;
            SVGAImageView hallPhoneView = rootView.findViewById(id);
            if (hallPhoneView == null) {
                break missingId;
            }

            id = R.id.img_add;
            ImageView imgAdd = rootView.findViewById(id);
            if (imgAdd == null) {
                break missingId;
            }

            id = R.id.img_avatar;
            ImageView imgAvatar = rootView.findViewById(id);
            if (imgAvatar == null) {
                break missingId;
            }

            id = R.id.img_back;
            ImageView imgBack = rootView.findViewById(id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.img_box;
            ImageView imgBox = rootView.findViewById(id);
            if (imgBox == null) {
                break missingId;
            }

            id = R.id.img_country;
            ImageView imgCountry = rootView.findViewById(id);
            if (imgCountry == null) {
                break missingId;
            }

            id = R.id.img_emoji;
            ImageView imgEmoji = rootView.findViewById(id);
            if (imgEmoji == null) {
                break missingId;
            }

            id = R.id.img_follow;
            ImageView imgFollow = rootView.findViewById(id);
            if (imgFollow == null) {
                break missingId;
            }

            id = R.id.img_get;
            ImageView imgGet = rootView.findViewById(id);
            if (imgGet == null) {
                break missingId;
            }

            id = R.id.img_gif;
            ImageView imgGif = rootView.findViewById(id);
            if (imgGif == null) {
                break missingId;
            }

            id = R.id.img_gift;
            ImageView imgGift = rootView.findViewById(id);
            if (imgGift == null) {
                break missingId;
            }

            id = R.id.img_gift_switch;
            ImageView imgGiftSwitch = rootView.findViewById(id);
            if (imgGiftSwitch == null) {
                break missingId;
            }

            // The assignment casts to CircleImageView, so a plain ImageView under img_head would
            // raise a ClassCastException instead of the missing-view error.
            id = R.id.img_head;
            CircleImageView imgHead = rootView.findViewById(id);
            if (imgHead == null) {
                break missingId;
            }

            id = R.id.img_input;
            ImageView imgInput = rootView.findViewById(id);
            if (imgInput == null) {
                break missingId;
            }

            id = R.id.img_more;
            ImageView imgMore = rootView.findViewById(id);
            if (imgMore == null) {
                break missingId;
            }

            id = R.id.img_picture;
            ImageView imgPicture = rootView.findViewById(id);
            if (imgPicture == null) {
                break missingId;
            }

            id = R.id.img_quote_close;
            ImageView imgQuoteClose = rootView.findViewById(id);
            if (imgQuoteClose == null) {
                break missingId;
            }

            id = R.id.img_radio;
            ImageView imgRadio = rootView.findViewById(id);
            if (imgRadio == null) {
                break missingId;
            }

            id = R.id.img_recharge;
            ImageView imgRecharge = rootView.findViewById(id);
            if (imgRecharge == null) {
                break missingId;
            }

            id = R.id.img_recharge_vip;
            ImageView imgRechargeVip = rootView.findViewById(id);
            if (imgRechargeVip == null) {
                break missingId;
            }

            id = R.id.img_silence;
            ImageView imgSilence = rootView.findViewById(id);
            if (imgSilence == null) {
                break missingId;
            }

            id = R.id.img_start_call;
            ImageView imgStartCall = rootView.findViewById(id);
            if (imgStartCall == null) {
                break missingId;
            }

            id = R.id.img_topic;
            ImageView imgTopic = rootView.findViewById(id);
            if (imgTopic == null) {
                break missingId;
            }

            id = R.id.img_videochat;
            ImageView imgVideochat = rootView.findViewById(id);
            if (imgVideochat == null) {
                break missingId;
            }

            id = R.id.img_volume;
            ImageView imgVolume = rootView.findViewById(id);
            if (imgVolume == null) {
                break missingId;
            }

            id = R.id.input_container;
            LinearLayout inputContainer = rootView.findViewById(id);
            if (inputContainer == null) {
                break missingId;
            }

            id = R.id.input_container_content;
            LinearLayout inputContainerContent = rootView.findViewById(id);
            if (inputContainerContent == null) {
                break missingId;
            }

            id = R.id.ll_actions;
            LinearLayout llActions = rootView.findViewById(id);
            if (llActions == null) {
                break missingId;
            }

            id = R.id.ll_anchor;
            LinearLayout llAnchor = rootView.findViewById(id);
            if (llAnchor == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout llContent = rootView.findViewById(id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.ll_end;
            LinearLayout llEnd = rootView.findViewById(id);
            if (llEnd == null) {
                break missingId;
            }

            id = R.id.ll_fans;
            LinearLayout llFans = rootView.findViewById(id);
            if (llFans == null) {
                break missingId;
            }

            id = R.id.ll_fragment;
            LinearLayout llFragment = rootView.findViewById(id);
            if (llFragment == null) {
                break missingId;
            }

            id = R.id.ll_gift;
            LinearLayout llGift = rootView.findViewById(id);
            if (llGift == null) {
                break missingId;
            }

            id = R.id.ll_info;
            LinearLayout llInfo = rootView.findViewById(id);
            if (llInfo == null) {
                break missingId;
            }

            id = R.id.ll_online;
            LinearLayout llOnline = rootView.findViewById(id);
            if (llOnline == null) {
                break missingId;
            }

            id = R.id.ll_ontime;
            LinearLayout llOntime = rootView.findViewById(id);
            if (llOntime == null) {
                break missingId;
            }

            id = R.id.ll_peer_message;
            LinearLayout llPeerMessage = rootView.findViewById(id);
            if (llPeerMessage == null) {
                break missingId;
            }

            id = R.id.ll_preview;
            LinearLayout llPreview = rootView.findViewById(id);
            if (llPreview == null) {
                break missingId;
            }

            id = R.id.ll_quote;
            LinearLayout llQuote = rootView.findViewById(id);
            if (llQuote == null) {
                break missingId;
            }

            id = R.id.ll_recharge;
            LinearLayout llRecharge = rootView.findViewById(id);
            if (llRecharge == null) {
                break missingId;
            }

            id = R.id.ll_recharge0;
            LinearLayout llRecharge0 = rootView.findViewById(id);
            if (llRecharge0 == null) {
                break missingId;
            }

            id = R.id.ll_record;
            LinearLayout llRecord = rootView.findViewById(id);
            if (llRecord == null) {
                break missingId;
            }

            id = R.id.ll_record_cancel;
            LinearLayout llRecordCancel = rootView.findViewById(id);
            if (llRecordCancel == null) {
                break missingId;
            }

            id = R.id.ll_topic;
            LinearLayout llTopic = rootView.findViewById(id);
            if (llTopic == null) {
                break missingId;
            }

            id = R.id.message_edit_text;
            EditText messageEditText = rootView.findViewById(id);
            if (messageEditText == null) {
                break missingId;
            }

            id = R.id.message_list;
            RecyclerView messageList = rootView.findViewById(id);
            if (messageList == null) {
                break missingId;
            }

            id = R.id.nav_member;
            ImageView navMember = rootView.findViewById(id);
            if (navMember == null) {
                break missingId;
            }

            id = R.id.nav_menu;
            FrameLayout navMenu = rootView.findViewById(id);
            if (navMenu == null) {
                break missingId;
            }

            id = R.id.nav_number;
            TextView navNumber = rootView.findViewById(id);
            if (navNumber == null) {
                break missingId;
            }

            id = R.id.nav_title;
            TextView navTitle = rootView.findViewById(id);
            if (navTitle == null) {
                break missingId;
            }

            id = R.id.navigation_header_container;
            ConstraintLayout navigationHeaderContainer = rootView.findViewById(id);
            if (navigationHeaderContainer == null) {
                break missingId;
            }

            id = R.id.pb_progress;
            ProgressBar pbProgress = rootView.findViewById(id);
            if (pbProgress == null) {
                break missingId;
            }

            id = R.id.rc_channel_list;
            RecyclerView rcChannelList = rootView.findViewById(id);
            if (rcChannelList == null) {
                break missingId;
            }

            id = R.id.rc_emoji;
            RecyclerView rcEmoji = rootView.findViewById(id);
            if (rcEmoji == null) {
                break missingId;
            }

            // Assigned to the app's CallRecyclerView type, so the element under rc_fans must be
            // that class or a subclass.
            id = R.id.rc_fans;
            CallRecyclerView rcFans = rootView.findViewById(id);
            if (rcFans == null) {
                break missingId;
            }

            id = R.id.rc_gift;
            RecyclerView rcGift = rootView.findViewById(id);
            if (rcGift == null) {
                break missingId;
            }

            id = R.id.rc_panel;
            RecyclerView rcPanel = rootView.findViewById(id);
            if (rcPanel == null) {
                break missingId;
            }

            id = R.id.remote_preview_layout;
            FrameLayout remotePreviewLayout = rootView.findViewById(id);
            if (remotePreviewLayout == null) {
                break missingId;
            }

            id = R.id.remote_preview_layout_1;
            FrameLayout remotePreviewLayout1 = rootView.findViewById(id);
            if (remotePreviewLayout1 == null) {
                break missingId;
            }

            // Like fl_content, this id has no public field but is still required for bind to
            // succeed.
            id = R.id.remote_video_view_container_1;
            FrameLayout remoteVideoViewContainer1 = rootView.findViewById(id);
            if (remoteVideoViewContainer1 == null) {
                break missingId;
            }

            id = R.id.riv_anchor_1;
            RoundedImageView rivAnchor1 = rootView.findViewById(id);
            if (rivAnchor1 == null) {
                break missingId;
            }

            id = R.id.riv_anchor_2;
            RoundedImageView rivAnchor2 = rootView.findViewById(id);
            if (rivAnchor2 == null) {
                break missingId;
            }

            id = R.id.riv_fan;
            RoundedImageView rivFan = rootView.findViewById(id);
            if (rivFan == null) {
                break missingId;
            }

            id = R.id.rl_unlock;
            RelativeLayout rlUnlock = rootView.findViewById(id);
            if (rlUnlock == null) {
                break missingId;
            }

            // Casts the root to the concrete type the constructor expects. A root that is not a
            // RelativeLayout throws ClassCastException here, but only if every lookup above
            // succeeded; a missing earlier view is reported first. The lookups after this line are
            // still checked afterwards.
            RelativeLayout rootView_ = (RelativeLayout) rootView;

            id = R.id.send_btn;
            ImageView sendBtn = rootView.findViewById(id);
            if (sendBtn == null) {
                break missingId;
            }

            // The id is the short sfl, while the field it fills is named scrollFrameLayout.
            id = R.id.sfl;
            AspectRatioFrameLayout scrollFrameLayout = rootView.findViewById(id);
            if (scrollFrameLayout == null) {
                break missingId;
            }

            // Both title_container and top_view are required lookups with no public field on the
            // binding.
            id = R.id.title_container;
            LinearLayout titleContainer = rootView.findViewById(id);
            if (titleContainer == null) {
                break missingId;
            }

            id = R.id.top_view;
            LinearLayout topView = rootView.findViewById(id);
            if (topView == null) {
                break missingId;
            }

            // The id is tv_anchoronline, with the words run together, and feeds the field
            // tvAnchorOnline.
            id = R.id.tv_anchoronline;
            TextView tvAnchorOnline = rootView.findViewById(id);
            if (tvAnchorOnline == null) {
                break missingId;
            }

            id = R.id.tv_ban;
            TextView tvBan = rootView.findViewById(id);
            if (tvBan == null) {
                break missingId;
            }

            id = R.id.tv_box_time;
            TextView tvBoxTime = rootView.findViewById(id);
            if (tvBoxTime == null) {
                break missingId;
            }

            id = R.id.tv_connecting;
            TextView tvConnecting = rootView.findViewById(id);
            if (tvConnecting == null) {
                break missingId;
            }

            id = R.id.tv_connecting1;
            TextView tvConnecting1 = rootView.findViewById(id);
            if (tvConnecting1 == null) {
                break missingId;
            }

            id = R.id.tv_connecting2;
            TextView tvConnecting2 = rootView.findViewById(id);
            if (tvConnecting2 == null) {
                break missingId;
            }

            id = R.id.tv_experience;
            TextView tvExperience = rootView.findViewById(id);
            if (tvExperience == null) {
                break missingId;
            }

            id = R.id.tv_follow;
            TextView tvFollow = rootView.findViewById(id);
            if (tvFollow == null) {
                break missingId;
            }

            id = R.id.tv_free_time;
            TextView tvFreeTime = rootView.findViewById(id);
            if (tvFreeTime == null) {
                break missingId;
            }

            id = R.id.tv_fun;
            TextView tvFun = rootView.findViewById(id);
            if (tvFun == null) {
                break missingId;
            }

            id = R.id.tv_hold;
            TextView tvHold = rootView.findViewById(id);
            if (tvHold == null) {
                break missingId;
            }

            id = R.id.tv_last_online;
            TextView tvLastOnline = rootView.findViewById(id);
            if (tvLastOnline == null) {
                break missingId;
            }

            id = R.id.tv_member;
            TextView tvMember = rootView.findViewById(id);
            if (tvMember == null) {
                break missingId;
            }

            id = R.id.tv_message_count;
            TextView tvMessageCount = rootView.findViewById(id);
            if (tvMessageCount == null) {
                break missingId;
            }

            id = R.id.tv_more_message;
            TextView tvMoreMessage = rootView.findViewById(id);
            if (tvMoreMessage == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_no;
            TextView tvNo = rootView.findViewById(id);
            if (tvNo == null) {
                break missingId;
            }

            id = R.id.tv_num;
            TextView tvNum = rootView.findViewById(id);
            if (tvNum == null) {
                break missingId;
            }

            id = R.id.tv_online;
            TextView tvOnline = rootView.findViewById(id);
            if (tvOnline == null) {
                break missingId;
            }

            id = R.id.tv_online_number;
            TextView tvOnlineNumber = rootView.findViewById(id);
            if (tvOnlineNumber == null) {
                break missingId;
            }

            id = R.id.tv_ontime;
            TextView tvOntime = rootView.findViewById(id);
            if (tvOntime == null) {
                break missingId;
            }

            id = R.id.tv_playvideo;
            TextView tvPlayvideo = rootView.findViewById(id);
            if (tvPlayvideo == null) {
                break missingId;
            }

            id = R.id.tv_quote;
            TextView tvQuote = rootView.findViewById(id);
            if (tvQuote == null) {
                break missingId;
            }

            // Required like the others; tv_total must exist even though no field is exposed for
            // it.
            id = R.id.tv_total;
            TextView tvTotal = rootView.findViewById(id);
            if (tvTotal == null) {
                break missingId;
            }

            id = R.id.tv_unlock;
            TextView tvUnlock = rootView.findViewById(id);
            if (tvUnlock == null) {
                break missingId;
            }

            id = R.id.tv_vip;
            TextView tvVip = rootView.findViewById(id);
            if (tvVip == null) {
                break missingId;
            }

            id = R.id.tv_wait_time;
            TextView tvWaitTime = rootView.findViewById(id);
            if (tvWaitTime == null) {
                break missingId;
            }

            id = R.id.tv_watch_price;
            TextView tvWatchPrice = rootView.findViewById(id);
            if (tvWatchPrice == null) {
                break missingId;
            }

            id = R.id.v_status;
            View vStatus = rootView.findViewById(id);
            if (vStatus == null) {
                break missingId;
            }

            // The last two lookups, view_tabs and vp, are required as well, so a layout without
            // the tab strip or the pager fails here.
            id = R.id.view_tabs;
            TabLayout viewTabs = rootView.findViewById(id);
            if (viewTabs == null) {
                break missingId;
            }

            id = R.id.vp;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when every lookup above found its view. The argument order must match
            // the constructor's parameter order exactly, so adding or removing a view means
            // editing both lists in step.
            return new MessageChannelBinding2((RelativeLayout) rootView, bigImage, blurView,
                    connectingAnimation, connectingAnimation0, connectingAnimation1,
                    connectingAnimation2, flBan, flCheck, flConnect, flConnect0, flConnect1,
                    flConnect2, flContent, flFail, flHead, flIncome, flRecharge, flVip, hallGameView,
                    hallPhoneView, imgAdd, imgAvatar, imgBack, imgBox, imgCountry, imgEmoji,
                    imgFollow, imgGet, imgGif, imgGift, imgGiftSwitch, imgHead, imgInput,
                    imgMore,
                    imgPicture, imgQuoteClose, imgRadio, imgRecharge, imgRechargeVip, imgSilence,
                    imgStartCall, imgTopic, imgVideochat, imgVolume, inputContainer,
                    inputContainerContent, llActions, llAnchor, llContent,
                    llEnd, llFans, llFragment, llGift, llInfo, llOnline,
                    llOntime, llPeerMessage, llPreview, llQuote, llRecharge,
                    llRecharge0, llRecord, llRecordCancel, llTopic, messageEditText, messageList,
                    navMember, navMenu, navNumber,
                    navTitle, navigationHeaderContainer, pbProgress, rcChannelList, rcEmoji, rcFans,
                    rcGift, rcPanel, remotePreviewLayout, remotePreviewLayout1,
                    remoteVideoViewContainer1, rivAnchor1, rivAnchor2, rivFan, rlUnlock, rootView_,
                    sendBtn, scrollFrameLayout, titleContainer, topView, tvAnchorOnline, tvBan,
                    tvBoxTime, tvConnecting, tvConnecting1, tvConnecting2, tvExperience, tvFollow,
                    tvFreeTime, tvFun, tvHold, tvLastOnline, tvMember, tvMessageCount, tvMoreMessage,
                    tvName, tvNo, tvNum, tvOnline, tvOnlineNumber, tvOntime, tvPlayvideo,
                    tvQuote, tvTotal, tvUnlock, tvVip, tvWaitTime, tvWatchPrice, vStatus, viewTabs,
                    viewPager);
        }
        // The label and this local variable share the name without conflict, because Java keeps
        // labels and variables in separate namespaces. getResourceName yields the
        // package:type/entry form, so a missing send_btn gives a message ending in ":id/send_btn".
        String missingId = rootView.getResources().getResourceName(id);
        // Signals a layout that does not match this binding by throwing an unchecked exception
        // instead of returning null, so callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
