/*
 * Looks up every view of one item_chat_message row once, in the constructor, and keeps them in
 * final fields so binds do not search the tree again. The public fields and the matching static
 * getters return the same view objects. MessageAdapter writes peerInfo on each bind, and the click
 * code reads and writes lastClickTime through the static pair.
 */
package app.chat.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvedex.video.R;

import app.data.model.RecordInfo;

/**
 * One chat row of MessageAdapter: the left (peer) and right (own) variants of every message kind, reached
 * through static accessors by MessageBindCallback and the click helpers. lastClickTime is the per-row
 * one-second click throttle they share.
 */
public class MessageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Starts at 0, so the first click on a row is accepted; it belongs to the holder, so a
     * recycled holder keeps the time from its previous message.
     */
    public long lastClickTime;
    /**
     * The peer's profile, set by the adapter on each bind (null until it has loaded).
     */
    public RecordInfo peerInfo;

    /**
     * Every view field is final and set once from findViewById, which returns null when an id is
     * missing from the layout; onBindViewHolder calls setVisibility on 36 of them, so each of
     * those ids must exist.
     */
    public final View blurView;
    public final LinearLayout gameLayout;
    /**
     * The poster and the two game titles are not hidden by onBindViewHolder; only gameLayout is,
     * so their content stays as last set until something loads it again.
     */
    public final ImageView gamePoster;
    public final TextView gameTitleOne;
    public final TextView gameTitleTwo;
    /**
     * Not hidden on bind; among the gift-wrap views only leftGiftWrapLayout is reset.
     */
    public final ImageView giftWrapImage;
    public final LinearLayout leftCallInviteLayout;
    public final TextView leftCallText;
    public final TextView leftCallTip;
    public final ImageView leftChatupImage;
    public final LinearLayout leftChatupLayout;
    public final LinearLayout leftGiftLayout;
    public final TextView leftGiftNameText;
    public final LinearLayout leftGiftWrapLayout;
    public final TextView leftGiftWrapText;
    /**
     * leftHeader and rightHeader are set outside the hide loop: the bind shows exactly one of them
     * according to isBeSelf and loads the matching avatar into it.
     */
    public final ImageView leftHeader;
    public final TextView leftHotText;
    public final ImageView leftImage;
    public final ImageView leftImagePlaceholder;
    public final ImageView leftInviteHead;
    public final TextView leftInviteJoinName;
    public final LinearLayout leftInviteLayout;
    public final TextView leftLinkDesc;
    public final ImageView leftLinkFace;
    public final LinearLayout leftLinkLayout;
    public final TextView leftLinkTitle;
    public final LinearLayout leftMessageLayout;
    public final View leftMessageLine;
    public final TextView leftMessageText;
    public final LinearLayout leftRedBagLayout;
    public final TextView leftRedBagText;
    public final TextView leftReplyTip;
    public final ImageView leftSharePeopleCountry;
    public final TextView leftSharePeopleDesc;
    public final ImageView leftSharePeopleHead;
    public final LinearLayout leftSharePeopleLayout;
    public final TextView leftSharePeopleName;
    public final ImageView leftSharePeopleVip;
    /**
     * A LottieAnimationView, the type MessageActionListener.onSoundPlay receives together with the
     * message.
     */
    public final LottieAnimationView leftSoundAnimation;
    public final ImageView leftSoundImage;
    public final LinearLayout leftSoundLayout;
    public final TextView leftSoundText;
    public final TextView leftTip;
    public final TextView leftTranslationText;
    public final LinearLayout leftWhatsappLayout;
    public final TextView leftWhatsappNumber;
    public final TextView messageText;
    public final LinearLayout rightCallInviteLayout;
    public final TextView rightCallText;
    public final ImageView rightChatupImage;
    public final LinearLayout rightChatupLayout;
    public final LinearLayout rightGiftLayout;
    public final ImageView rightGiftMessageImage;
    public final LinearLayout rightGiftMessageLayout;
    public final ImageView rightHeader;
    public final TextView rightHotText;
    public final ImageView rightImage;
    public final ImageView rightImagePlaceholder;
    public final ImageView rightInviteHead;
    public final TextView rightInviteJoinName;
    public final LinearLayout rightInviteLayout;
    public final LinearLayout rightItemLayout;
    public final TextView rightLinkDesc;
    public final ImageView rightLinkFace;
    public final TextView rightLinkTitle;
    public final ImageView rightSharePeopleCountry;
    public final TextView rightSharePeopleDesc;
    public final ImageView rightSharePeopleHead;
    public final LinearLayout rightSharePeopleLayout;
    public final TextView rightSharePeopleName;
    public final ImageView rightSharePeopleVip;
    public final LottieAnimationView rightSoundAnimation;
    public final LinearLayout rightSoundLayout;
    public final TextView rightSoundText;
    public final ImageView rightTipImage;
    public final LinearLayout rightTipLayout;
    public final TextView templateOneDesc;
    public final ImageView templateOneImage;
    public final LinearLayout templateOneLayout;
    public final TextView templateOneTime;
    public final TextView templateOneTitle;
    public final TextView templateTwoDate;
    public final ImageView templateTwoIcon;
    public final LinearLayout templateTwoLayout;
    public final TextView templateTwoRemark;
    public final TextView templateTwoTime;
    public final TextView time;
    /**
     * Hidden and set enabled again on every bind.
     */
    public final ImageView translateImage;
    public final ProgressBar translateProgress;
    /**
     * onBindViewHolder neither hides nor resets this view.
     */
    public final TextView vipUnlockButton;

    /**
     * Runs once per holder from onCreateViewHolder; all 90 lookups search only this row's
     * itemView, in the same order as the fields.
     */
    public MessageViewHolder(View itemView) {
        super(itemView);
        blurView = itemView.findViewById(R.id.blur_view);
        gameLayout = itemView.findViewById(R.id.game_layout);
        gamePoster = itemView.findViewById(R.id.game_poster);
        gameTitleOne = itemView.findViewById(R.id.game_title_one);
        gameTitleTwo = itemView.findViewById(R.id.game_title_two);
        giftWrapImage = itemView.findViewById(R.id.gift_wrap_image);
        leftCallInviteLayout = itemView.findViewById(R.id.left_call_invite_layout);
        leftCallText = itemView.findViewById(R.id.left_call_text);
        leftCallTip = itemView.findViewById(R.id.left_call_tip);
        leftChatupImage = itemView.findViewById(R.id.left_chatup_image);
        leftChatupLayout = itemView.findViewById(R.id.left_chatup_layout);
        leftGiftLayout = itemView.findViewById(R.id.left_gift_layout);
        leftGiftNameText = itemView.findViewById(R.id.left_gift_name_text);
        leftGiftWrapLayout = itemView.findViewById(R.id.left_gift_wrap_layout);
        leftGiftWrapText = itemView.findViewById(R.id.left_gift_wrap_text);
        // The two header views are the only ones whose visibility the bind chooses by sender
        // instead of hiding.
        leftHeader = itemView.findViewById(R.id.left_header);
        leftHotText = itemView.findViewById(R.id.left_hot_text);
        leftImage = itemView.findViewById(R.id.left_image);
        leftImagePlaceholder = itemView.findViewById(R.id.left_image_placeholder);
        leftInviteHead = itemView.findViewById(R.id.left_invite_head);
        leftInviteJoinName = itemView.findViewById(R.id.left_invite_join_name);
        leftInviteLayout = itemView.findViewById(R.id.left_invite_layout);
        leftLinkDesc = itemView.findViewById(R.id.left_link_desc);
        leftLinkFace = itemView.findViewById(R.id.left_link_face);
        leftLinkLayout = itemView.findViewById(R.id.left_link_layout);
        leftLinkTitle = itemView.findViewById(R.id.left_link_title);
        leftMessageLayout = itemView.findViewById(R.id.left_message_layout);
        leftMessageLine = itemView.findViewById(R.id.left_message_line);
        leftMessageText = itemView.findViewById(R.id.left_message_text);
        leftRedBagLayout = itemView.findViewById(R.id.left_red_bag_layout);
        leftRedBagText = itemView.findViewById(R.id.left_red_bag_text);
        leftReplyTip = itemView.findViewById(R.id.left_reply_tip);
        leftSharePeopleCountry = itemView.findViewById(R.id.left_share_people_country);
        leftSharePeopleDesc = itemView.findViewById(R.id.left_share_people_desc);
        leftSharePeopleHead = itemView.findViewById(R.id.left_share_people_head);
        leftSharePeopleLayout = itemView.findViewById(R.id.left_share_people_layout);
        leftSharePeopleName = itemView.findViewById(R.id.left_share_people_name);
        leftSharePeopleVip = itemView.findViewById(R.id.left_share_people_vip);
        leftSoundAnimation = itemView.findViewById(R.id.left_sound_animation);
        leftSoundImage = itemView.findViewById(R.id.left_sound_image);
        leftSoundLayout = itemView.findViewById(R.id.left_sound_layout);
        leftSoundText = itemView.findViewById(R.id.left_sound_text);
        leftTip = itemView.findViewById(R.id.left_tip);
        leftTranslationText = itemView.findViewById(R.id.left_translation_text);
        leftWhatsappLayout = itemView.findViewById(R.id.left_whatsapp_layout);
        leftWhatsappNumber = itemView.findViewById(R.id.left_whatsapp_number);
        messageText = itemView.findViewById(R.id.message_text);
        rightCallInviteLayout = itemView.findViewById(R.id.right_call_invite_layout);
        rightCallText = itemView.findViewById(R.id.right_call_text);
        rightChatupImage = itemView.findViewById(R.id.right_chatup_image);
        rightChatupLayout = itemView.findViewById(R.id.right_chatup_layout);
        rightGiftLayout = itemView.findViewById(R.id.right_gift_layout);
        rightGiftMessageImage = itemView.findViewById(R.id.right_gift_message_image);
        rightGiftMessageLayout = itemView.findViewById(R.id.right_gift_message_layout);
        rightHeader = itemView.findViewById(R.id.right_header);
        rightHotText = itemView.findViewById(R.id.right_hot_text);
        rightImage = itemView.findViewById(R.id.right_image);
        rightImagePlaceholder = itemView.findViewById(R.id.right_image_placeholder);
        rightInviteHead = itemView.findViewById(R.id.right_invite_head);
        rightInviteJoinName = itemView.findViewById(R.id.right_invite_join_name);
        rightInviteLayout = itemView.findViewById(R.id.right_invite_layout);
        rightItemLayout = itemView.findViewById(R.id.right_item_layout);
        rightLinkDesc = itemView.findViewById(R.id.right_link_desc);
        rightLinkFace = itemView.findViewById(R.id.right_link_face);
        rightLinkTitle = itemView.findViewById(R.id.right_link_title);
        rightSharePeopleCountry = itemView.findViewById(R.id.right_share_people_country);
        rightSharePeopleDesc = itemView.findViewById(R.id.right_share_people_desc);
        rightSharePeopleHead = itemView.findViewById(R.id.right_share_people_head);
        rightSharePeopleLayout = itemView.findViewById(R.id.right_share_people_layout);
        rightSharePeopleName = itemView.findViewById(R.id.right_share_people_name);
        rightSharePeopleVip = itemView.findViewById(R.id.right_share_people_vip);
        rightSoundAnimation = itemView.findViewById(R.id.right_sound_animation);
        rightSoundLayout = itemView.findViewById(R.id.right_sound_layout);
        rightSoundText = itemView.findViewById(R.id.right_sound_text);
        rightTipImage = itemView.findViewById(R.id.right_tip_image);
        rightTipLayout = itemView.findViewById(R.id.right_tip_layout);
        templateOneDesc = itemView.findViewById(R.id.template_one_desc);
        templateOneImage = itemView.findViewById(R.id.template_one_image);
        templateOneLayout = itemView.findViewById(R.id.template_one_layout);
        templateOneTime = itemView.findViewById(R.id.template_one_time);
        templateOneTitle = itemView.findViewById(R.id.template_one_title);
        templateTwoDate = itemView.findViewById(R.id.template_two_date);
        templateTwoIcon = itemView.findViewById(R.id.template_two_icon);
        templateTwoLayout = itemView.findViewById(R.id.template_two_layout);
        templateTwoRemark = itemView.findViewById(R.id.template_two_remark);
        templateTwoTime = itemView.findViewById(R.id.template_two_time);
        time = itemView.findViewById(R.id.time);
        translateImage = itemView.findViewById(R.id.translate_image);
        translateProgress = itemView.findViewById(R.id.translate_progress);
        vipUnlockButton = itemView.findViewById(R.id.vip_unlock_button);
    }

    /**
     * Read by the e-mail span before it accepts a click; a value within 1000 ms of now makes it
     * drop the click.
     */
    public static long getLastClickTime(MessageViewHolder holder) {
        return holder.lastClickTime;
    }

    /**
     * Written with the click's time only after the throttle passes, so rejected taps do not extend
     * the wait.
     */
    public static void setLastClickTime(MessageViewHolder holder, long time) {
        holder.lastClickTime = time;
    }

    /**
     * Returns the peer's RecordInfo that the adapter copied onto this holder at bind, or null
     * while the profile has not loaded.
     */
    public static RecordInfo getMessage(MessageViewHolder holder) {
        return holder.peerInfo;
    }

    /**
     * Hidden on every bind like the other message-kind views; it is the same object as the public
     * blurView field.
     */
    public static View getBlurView(MessageViewHolder holder) {
        return holder.blurView;
    }

    /**
     * Hidden on every bind; the poster and titles are not, so only this layout's visibility is
     * reset.
     */
    public static LinearLayout getGameLayout(MessageViewHolder holder) {
        return holder.gameLayout;
    }

    /**
     * An ImageView the bind leaves alone, so the image it last held stays until new content is
     * loaded into it.
     */
    public static ImageView getGamePoster(MessageViewHolder holder) {
        return holder.gamePoster;
    }

    public static TextView getGameTitleOne(MessageViewHolder holder) {
        return holder.gameTitleOne;
    }

    public static TextView getGameTitleTwo(MessageViewHolder holder) {
        return holder.gameTitleTwo;
    }

    /**
     * Not hidden on bind; only leftGiftWrapLayout is reset among the gift-wrap views.
     */
    public static ImageView getGiftWrapImage(MessageViewHolder holder) {
        return holder.giftWrapImage;
    }

    /**
     * Hidden on bind together with leftCallText and leftCallTip, so all three start hidden for
     * each message.
     */
    public static LinearLayout getLeftCallInviteLayout(MessageViewHolder holder) {
        return holder.leftCallInviteLayout;
    }

    public static TextView getLeftCallText(MessageViewHolder holder) {
        return holder.leftCallText;
    }

    public static TextView getLeftCallTip(MessageViewHolder holder) {
        return holder.leftCallTip;
    }

    /**
     * Not reset by the bind, unlike leftChatupLayout, which is hidden each time.
     */
    public static ImageView getLeftChatupImage(MessageViewHolder holder) {
        return holder.leftChatupImage;
    }

    public static LinearLayout getLeftChatupLayout(MessageViewHolder holder) {
        return holder.leftChatupLayout;
    }

    /**
     * Neither this nor rightGiftLayout is hidden on bind, so each keeps whatever visibility it
     * last had when the holder is reused.
     */
    public static LinearLayout getLeftGiftLayout(MessageViewHolder holder) {
        return holder.leftGiftLayout;
    }

    public static TextView getLeftGiftNameText(MessageViewHolder holder) {
        return holder.leftGiftNameText;
    }

    public static LinearLayout getLeftGiftWrapLayout(MessageViewHolder holder) {
        return holder.leftGiftWrapLayout;
    }

    public static TextView getLeftGiftWrapText(MessageViewHolder holder) {
        return holder.leftGiftWrapText;
    }

    /**
     * Shown only for peer messages; the peer avatar goes into it once peerInfo and its user info
     * are both present.
     */
    public static ImageView getLeftHeader(MessageViewHolder holder) {
        return holder.leftHeader;
    }

    /**
     * Not hidden on bind; neither is rightHotText.
     */
    public static TextView getLeftHotText(MessageViewHolder holder) {
        return holder.leftHotText;
    }

    /**
     * Hidden on bind together with leftImagePlaceholder; the right side's image and placeholder
     * are reset the same way.
     */
    public static ImageView getLeftImage(MessageViewHolder holder) {
        return holder.leftImage;
    }

    public static ImageView getLeftImagePlaceholder(MessageViewHolder holder) {
        return holder.leftImagePlaceholder;
    }

    /**
     * The invite head and join name are not reset by the bind; only leftInviteLayout and
     * rightInviteLayout are hidden.
     */
    public static ImageView getLeftInviteHead(MessageViewHolder holder) {
        return holder.leftInviteHead;
    }

    public static TextView getLeftInviteJoinName(MessageViewHolder holder) {
        return holder.leftInviteJoinName;
    }

    public static LinearLayout getLeftInviteLayout(MessageViewHolder holder) {
        return holder.leftInviteLayout;
    }

    /**
     * Only leftLinkLayout is hidden on bind; the link title, description and face keep their last
     * content. The right side has no link layout field, and none of its link views is hidden.
     */
    public static TextView getLeftLinkDesc(MessageViewHolder holder) {
        return holder.leftLinkDesc;
    }

    public static ImageView getLeftLinkFace(MessageViewHolder holder) {
        return holder.leftLinkFace;
    }

    public static LinearLayout getLeftLinkLayout(MessageViewHolder holder) {
        return holder.leftLinkLayout;
    }

    public static TextView getLeftLinkTitle(MessageViewHolder holder) {
        return holder.leftLinkTitle;
    }

    /**
     * Hidden on bind along with leftMessageText and leftMessageLine.
     */
    public static LinearLayout getLeftMessageLayout(MessageViewHolder holder) {
        return holder.leftMessageLayout;
    }

    public static View getLeftMessageLine(MessageViewHolder holder) {
        return holder.leftMessageLine;
    }

    public static TextView getLeftMessageText(MessageViewHolder holder) {
        return holder.leftMessageText;
    }

    /**
     * Hidden on bind, while leftRedBagText is not.
     */
    public static LinearLayout getLeftRedBagLayout(MessageViewHolder holder) {
        return holder.leftRedBagLayout;
    }

    public static TextView getLeftRedBagText(MessageViewHolder holder) {
        return holder.leftRedBagText;
    }

    /**
     * Hidden on every bind.
     */
    public static TextView getLeftReplyTip(MessageViewHolder holder) {
        return holder.leftReplyTip;
    }

    /**
     * On each side only the share-people layout is hidden on bind; its country, description, head,
     * name and VIP views are not reset.
     */
    public static ImageView getLeftSharePeopleCountry(MessageViewHolder holder) {
        return holder.leftSharePeopleCountry;
    }

    public static TextView getLeftSharePeopleDesc(MessageViewHolder holder) {
        return holder.leftSharePeopleDesc;
    }

    public static ImageView getLeftSharePeopleHead(MessageViewHolder holder) {
        return holder.leftSharePeopleHead;
    }

    public static LinearLayout getLeftSharePeopleLayout(MessageViewHolder holder) {
        return holder.leftSharePeopleLayout;
    }

    public static TextView getLeftSharePeopleName(MessageViewHolder holder) {
        return holder.leftSharePeopleName;
    }

    public static ImageView getLeftSharePeopleVip(MessageViewHolder holder) {
        return holder.leftSharePeopleVip;
    }

    /**
     * A LottieAnimationView; which row's voice message is playing is tracked by the adapter's
     * selectedIndex, and the holder has no field for it.
     */
    public static LottieAnimationView getLeftSoundAnimation(MessageViewHolder holder) {
        return holder.leftSoundAnimation;
    }

    public static ImageView getLeftSoundImage(MessageViewHolder holder) {
        return holder.leftSoundImage;
    }

    /**
     * Hidden on bind, while the sound image, text and animation views are not.
     */
    public static LinearLayout getLeftSoundLayout(MessageViewHolder holder) {
        return holder.leftSoundLayout;
    }

    public static TextView getLeftSoundText(MessageViewHolder holder) {
        return holder.leftSoundText;
    }

    /**
     * Not hidden on bind, unlike leftCallTip and leftReplyTip.
     */
    public static TextView getLeftTip(MessageViewHolder holder) {
        return holder.leftTip;
    }

    /**
     * Hidden on bind together with translateProgress and translateImage.
     */
    public static TextView getLeftTranslationText(MessageViewHolder holder) {
        return holder.leftTranslationText;
    }

    /**
     * Hidden on bind; leftWhatsappNumber is not.
     */
    public static LinearLayout getLeftWhatsappLayout(MessageViewHolder holder) {
        return holder.leftWhatsappLayout;
    }

    public static TextView getLeftWhatsappNumber(MessageViewHolder holder) {
        return holder.leftWhatsappNumber;
    }

    /**
     * Hidden on every bind, like time.
     */
    public static TextView getMessageText(MessageViewHolder holder) {
        return holder.messageText;
    }

    /**
     * Hidden on bind together with rightCallText.
     */
    public static LinearLayout getRightCallInviteLayout(MessageViewHolder holder) {
        return holder.rightCallInviteLayout;
    }

    public static TextView getRightCallText(MessageViewHolder holder) {
        return holder.rightCallText;
    }

    public static ImageView getRightChatupImage(MessageViewHolder holder) {
        return holder.rightChatupImage;
    }

    public static LinearLayout getRightChatupLayout(MessageViewHolder holder) {
        return holder.rightChatupLayout;
    }

    /**
     * Not hidden on bind, like leftGiftLayout.
     */
    public static LinearLayout getRightGiftLayout(MessageViewHolder holder) {
        return holder.rightGiftLayout;
    }

    /**
     * Only rightGiftMessageLayout is hidden on bind; this image is not reset.
     */
    public static ImageView getRightGiftMessageImage(MessageViewHolder holder) {
        return holder.rightGiftMessageImage;
    }

    public static LinearLayout getRightGiftMessageLayout(MessageViewHolder holder) {
        return holder.rightGiftMessageLayout;
    }

    /**
     * Shown only when isBeSelf is true; the own avatar goes into it once currentUser is non-null.
     */
    public static ImageView getRightHeader(MessageViewHolder holder) {
        return holder.rightHeader;
    }

    public static TextView getRightHotText(MessageViewHolder holder) {
        return holder.rightHotText;
    }

    public static ImageView getRightImage(MessageViewHolder holder) {
        return holder.rightImage;
    }

    public static ImageView getRightImagePlaceholder(MessageViewHolder holder) {
        return holder.rightImagePlaceholder;
    }

    public static ImageView getRightInviteHead(MessageViewHolder holder) {
        return holder.rightInviteHead;
    }

    public static TextView getRightInviteJoinName(MessageViewHolder holder) {
        return holder.rightInviteJoinName;
    }

    public static LinearLayout getRightInviteLayout(MessageViewHolder holder) {
        return holder.rightInviteLayout;
    }

    /**
     * Hidden on every bind; there is no left field of the same name.
     */
    public static LinearLayout getRightItemLayout(MessageViewHolder holder) {
        return holder.rightItemLayout;
    }

    public static TextView getRightLinkDesc(MessageViewHolder holder) {
        return holder.rightLinkDesc;
    }

    public static ImageView getRightLinkFace(MessageViewHolder holder) {
        return holder.rightLinkFace;
    }

    public static TextView getRightLinkTitle(MessageViewHolder holder) {
        return holder.rightLinkTitle;
    }

    public static ImageView getRightSharePeopleCountry(MessageViewHolder holder) {
        return holder.rightSharePeopleCountry;
    }

    public static TextView getRightSharePeopleDesc(MessageViewHolder holder) {
        return holder.rightSharePeopleDesc;
    }

    public static ImageView getRightSharePeopleHead(MessageViewHolder holder) {
        return holder.rightSharePeopleHead;
    }

    public static LinearLayout getRightSharePeopleLayout(MessageViewHolder holder) {
        return holder.rightSharePeopleLayout;
    }

    public static TextView getRightSharePeopleName(MessageViewHolder holder) {
        return holder.rightSharePeopleName;
    }

    public static ImageView getRightSharePeopleVip(MessageViewHolder holder) {
        return holder.rightSharePeopleVip;
    }

    /**
     * The same view type as leftSoundAnimation; neither is hidden on bind.
     */
    public static LottieAnimationView getRightSoundAnimation(MessageViewHolder holder) {
        return holder.rightSoundAnimation;
    }

    public static LinearLayout getRightSoundLayout(MessageViewHolder holder) {
        return holder.rightSoundLayout;
    }

    public static TextView getRightSoundText(MessageViewHolder holder) {
        return holder.rightSoundText;
    }

    /**
     * Neither rightTipImage nor rightTipLayout is hidden on bind.
     */
    public static ImageView getRightTipImage(MessageViewHolder holder) {
        return holder.rightTipImage;
    }

    public static LinearLayout getRightTipLayout(MessageViewHolder holder) {
        return holder.rightTipLayout;
    }

    public static TextView getTemplateOneDesc(MessageViewHolder holder) {
        return holder.templateOneDesc;
    }

    public static ImageView getTemplateOneImage(MessageViewHolder holder) {
        return holder.templateOneImage;
    }

    /**
     * The template layouts are hidden on bind; their title, time, description, image, date, icon
     * and remark views are not reset.
     */
    public static LinearLayout getTemplateOneLayout(MessageViewHolder holder) {
        return holder.templateOneLayout;
    }

    public static TextView getTemplateOneTime(MessageViewHolder holder) {
        return holder.templateOneTime;
    }

    public static TextView getTemplateOneTitle(MessageViewHolder holder) {
        return holder.templateOneTitle;
    }

    public static TextView getTemplateTwoDate(MessageViewHolder holder) {
        return holder.templateTwoDate;
    }

    public static ImageView getTemplateTwoIcon(MessageViewHolder holder) {
        return holder.templateTwoIcon;
    }

    public static LinearLayout getTemplateTwoLayout(MessageViewHolder holder) {
        return holder.templateTwoLayout;
    }

    public static TextView getTemplateTwoRemark(MessageViewHolder holder) {
        return holder.templateTwoRemark;
    }

    public static TextView getTemplateTwoTime(MessageViewHolder holder) {
        return holder.templateTwoTime;
    }

    /**
     * Hidden on every bind.
     */
    public static TextView getTime(MessageViewHolder holder) {
        return holder.time;
    }

    /**
     * The only view whose enabled state the bind resets, besides hiding it.
     */
    public static ImageView getTranslateImage(MessageViewHolder holder) {
        return holder.translateImage;
    }

    /**
     * Hidden on every bind together with the translate icon.
     */
    public static ProgressBar getTranslateProgress(MessageViewHolder holder) {
        return holder.translateProgress;
    }

    /**
     * Neither hidden nor reset by onBindViewHolder.
     */
    public static TextView getVipUnlockButton(MessageViewHolder holder) {
        return holder.vipUnlockButton;
    }
}
