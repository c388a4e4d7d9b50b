/*
 * Binds one chat list row once the current user's data arrives through the ResultCallback2<User>
 * interface. The callback keeps the adapter, the row position and the view holder. onSuccess reads
 * the message at that position from the adapter's list and decides whether to show a time header.
 * It then parses the RTM text into a ChatMessage2, attaches click listeners, and shows the views
 * for that message's type on the right for the user's own messages or on the left for others.
 * Last, it applies VIP state to the unlock button and the tip views; onFailure does nothing.
 */
package app.chat.list;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;

import app.api.parse.ApiResponseParser;
import app.data.model.ChatMessage;
import app.data.model.ChatMessage2;
import app.data.model.ChannelInfo;
import app.data.model.GameRecommend;
import app.data.model.GameWinInfo;
import app.data.model.PushMessage;
import app.data.model.RecordInfo;
import app.data.model.ShareLinkItem;
import app.data.model.Whatsapp;
import app.util.DateFormatter;
import app.util2.DateUtil;
import app.image.ImageSizeHelper;

import app.callback.ApiError;
import app.callback.ResultCallback2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;

import java.util.Locale;
import java.util.Random;

/**
 * One instance serves one bind of one row. Its three final fields are public so the click handlers
 * built in onSuccess, which receive this instance, can reach the adapter, the position and the
 * holder.
 */
public class MessageBindCallback implements ResultCallback2<User> {
    /**
     * Adapter whose message list is indexed by position, and whose selectedIndex and listener are
     * read while binding.
     */
    public final MessageAdapter adapter;
    /**
     * Index into the adapter's message list that is read when onSuccess runs, not when the
     * callback is built. The list must still hold an entry at this index and at the one before it.
     */
    public final int position;
    /**
     * Holder whose views are filled in. Views are reached through MessageViewHolder's static
     * getters rather than direct fields.
     */
    public final MessageViewHolder holder;

    /**
     * Only stores the three references. No view work happens until onSuccess is called with the
     * user.
     */
    public MessageBindCallback(MessageAdapter adapter, int position, MessageViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onSuccess(User user) {
        // Reads the message at call time. If the list changed between creating this callback and
        // the user arriving, this may be a different message or an index error.
        ChatMessage message = MessageAdapter.getMessages(adapter).get(position);

        // Stays null for the first row (position 0), which makes the check below show the time
        // header.
        ChatMessage beforeMessage = null;
        if (position > 0) {
            beforeMessage = MessageAdapter.getMessages(adapter).get(position - 1);
        }

        // show the time only when more than 30 seconds passed since the previous message
        if (beforeMessage == null || (message.timets + message.getMessage().getServerReceivedTs() - beforeMessage.timets - beforeMessage.getMessage().getServerReceivedTs()) > (30 * 1000)) {
            // The gap is the sum of timets and server-received time for this message minus the
            // same sum for the previous one. Example: both timets are 0 and the server times are
            // 100000 and 140000; the gap is 40000 ms, which is over 30000, so the header shows.
            // When the gap is 30000 or less, the time view's visibility is not changed here.
            MessageViewHolder.getTime(holder).setVisibility(View.VISIBLE);

            // Client timestamp timets is preferred when positive; otherwise the RTM
            // server-received time is used. If neither is positive, only the main time view is
            // cleared and the two template time views are left unchanged.
            if (message.timets > 0) {
                // Compares the day part ("yyyy.MM.dd") with today's. Another day gets date plus
                // time in all three views. Today gets plain "HH:mm" in the main view and "Today
                // HH:mm" in both template views; for example, 14:05 today gives "14:05" and "Today
                // 14:05".
                if (!DateUtil.formatTime(message.timets, "yyyy.MM.dd").equals(DateUtil.formatToday())) {
                    MessageViewHolder.getTime(holder).setText(DateFormatter.format2(message.timets, "yyyy.MM.dd HH:mm"));
                    MessageViewHolder.getTemplateOneTime(holder).setText(DateFormatter.format2(message.timets, "yyyy.MM.dd HH:mm"));
                    MessageViewHolder.getTemplateTwoTime(holder).setText(DateFormatter.format2(message.timets, "yyyy.MM.dd HH:mm"));
                } else {
                    MessageViewHolder.getTime(holder).setText(DateFormatter.format2(message.timets, "HH:mm"));
                    MessageViewHolder.getTemplateOneTime(holder).setText("Today " + DateFormatter.format2(message.timets, "HH:mm"));
                    MessageViewHolder.getTemplateTwoTime(holder).setText("Today " + DateFormatter.format2(message.timets, "HH:mm"));
                }
            } else {
                // Same formatting as the timets branch, but driven by the server-received
                // timestamp of the RTM message.
                if (message.getMessage() != null && message.getMessage().getServerReceivedTs() > 0) {
                    if (!DateUtil.formatTime(message.getMessage().getServerReceivedTs(), "yyyy.MM.dd").equals(DateUtil.formatToday())) {
                        MessageViewHolder.getTime(holder).setText(DateFormatter.format2(message.getMessage().getServerReceivedTs(), "yyyy.MM.dd HH:mm"));
                        MessageViewHolder.getTemplateOneTime(holder).setText(DateFormatter.format2(message.getMessage().getServerReceivedTs(), "yyyy.MM.dd HH:mm"));
                        MessageViewHolder.getTemplateTwoTime(holder).setText(DateFormatter.format2(message.getMessage().getServerReceivedTs(), "yyyy.MM.dd HH:mm"));
                    } else {
                        MessageViewHolder.getTime(holder).setText(DateFormatter.format2(message.getMessage().getServerReceivedTs(), "HH:mm"));
                        MessageViewHolder.getTemplateOneTime(holder).setText("Today " + DateFormatter.format2(message.getMessage().getServerReceivedTs(), "HH:mm"));
                        MessageViewHolder.getTemplateTwoTime(holder).setText("Today " + DateFormatter.format2(message.getMessage().getServerReceivedTs(), "HH:mm"));
                    }
                } else {
                    MessageViewHolder.getTime(holder).setText("");
                }
            }
        }

        // The same RtmMessage read in the gap check; its numeric type picks the branch of the
        // switch below.
        RtmMessage rtmMessage = message.getMessage();

        // Parses the RTM text body into the structured message. On null the method returns after
        // the time header is set, so no listeners are attached, no content is bound and the VIP
        // and tip updates at the end are skipped.
        ChatMessage2 message2 = ApiResponseParser.getMessage(rtmMessage.getText());
        if (message2 == null) return;

        // Listeners are attached to every row's views before the type switch, whichever layout
        // ends up visible. Each gets this callback, and most also get the raw ChatMessage.
        holder.itemView.setOnClickListener(new RowBigImageClick(MessageBindCallback.this, message));
        MessageViewHolder.getTranslateImage(holder).setOnClickListener(new TranslateClick(MessageBindCallback.this, message));
        // The two template listeners receive only this callback, not a message.
        MessageViewHolder.getTemplateOneLayout(holder).setOnClickListener(new TemplateOneWebClick(MessageBindCallback.this));
        MessageViewHolder.getTemplateTwoLayout(holder).setOnClickListener(new TemplateTwoWebClick(MessageBindCallback.this));

        MessageViewHolder.getLeftGiftWrapLayout(holder).setOnClickListener(new LeftGiftWrapGameClick(MessageBindCallback.this, message));
        MessageViewHolder.getLeftRedBagLayout(holder).setOnClickListener(new LeftRedBagClick(MessageBindCallback.this, message));

        MessageViewHolder.getLeftGiftLayout(holder).setOnClickListener(new LeftGiftChatUpClick(MessageBindCallback.this, message));
        MessageViewHolder.getRightGiftLayout(holder).setOnClickListener(new RightGiftChatUpClick(MessageBindCallback.this, message));
        MessageViewHolder.getLeftChatupLayout(holder).setOnClickListener(new LeftChatUpClick(MessageBindCallback.this, message));
        MessageViewHolder.getRightChatupLayout(holder).setOnClickListener(new RightChatUpClick(MessageBindCallback.this, message));
        MessageViewHolder.getLeftHeader(holder).setOnClickListener(new LeftAvatarProfileClick(MessageBindCallback.this, message));
        MessageViewHolder.getRightHeader(holder).setOnClickListener(new RightAvatarProfileClick(MessageBindCallback.this, message));
        MessageViewHolder.getRightImage(holder).setOnClickListener(new RightImagePreviewClick(MessageBindCallback.this, message));
        MessageViewHolder.getLeftImage(holder).setOnClickListener(new LeftImagePreviewClick(MessageBindCallback.this, message));
        MessageViewHolder.getLeftImagePlaceholder(holder).setOnClickListener(new LeftImagePlaceholderPreviewClick(MessageBindCallback.this, message));
        MessageViewHolder.getRightCallText(holder).setOnClickListener(new RightCallTextRedialClick(MessageBindCallback.this, message));
        MessageViewHolder.getLeftCallText(holder).setOnClickListener(new LeftCallTextRedialClick(MessageBindCallback.this, message));
        MessageViewHolder.getVipUnlockButton(holder).setOnClickListener(new VipUnlockClick(MessageBindCallback.this, message));
        MessageViewHolder.getGameLayout(holder).setOnClickListener(new GameLayoutOpenClick(MessageBindCallback.this, message));
        MessageViewHolder.getLeftCallInviteLayout(holder).setOnClickListener(new LeftCallInviteCallClick(MessageBindCallback.this, message));
        MessageViewHolder.getLeftSoundLayout(holder).setOnClickListener(new LeftSoundPlayClick(MessageBindCallback.this, message));
        MessageViewHolder.getRightSoundLayout(holder).setOnClickListener(new RightSoundPlayClick(MessageBindCallback.this, message));

        // Person-card, share-link and invite listeners get the parsed ChatMessage2 instead of the
        // raw ChatMessage, because their data lives in its description.
        MessageViewHolder.getRightSharePeopleLayout(holder).setOnClickListener(new RightPersonCardClick(MessageBindCallback.this, message2));
        MessageViewHolder.getLeftSharePeopleLayout(holder).setOnClickListener(new LeftPersonCardClick(MessageBindCallback.this, message2));

        MessageViewHolder.getLeftLinkLayout(holder).setOnClickListener(new LeftShareLinkClick(MessageBindCallback.this, message2));
        MessageViewHolder.getRightItemLayout(holder).setOnClickListener(new RightShareLinkClick(MessageBindCallback.this, message2));
        MessageViewHolder.getRightInviteLayout(holder).setOnClickListener(new RightInviteEnterRoomClick(MessageBindCallback.this, message2));
        MessageViewHolder.getLeftInviteLayout(holder).setOnClickListener(new LeftInviteEnterRoomClick(MessageBindCallback.this, message2));

        // Only RTM type 1 (text) and type 4 (image) are handled. Any other type skips straight to
        // the VIP and tip updates at the end.
        switch (rtmMessage.getMessageType()) {
            case 1: { // text message
                // Own messages (isBeSelf) fill the right-hand views. Everything else goes to the
                // else branch, which fills the left-hand views and also applies blur for hidden
                // content.
                if (message.isBeSelf()) {
                    // Each case sets its own layout visible. This switch never hides the layouts
                    // of other types; types not listed (such as gw, hb, game or whatsapp on this
                    // side) bind nothing.
                    switch (message2.getMessageType()) {
                        case normal: {
                            MessageViewHolder.getMessageText(holder).setVisibility(View.VISIBLE);
                            // The description goes through MessageAdapter.linkifyEmails.
                            // LinkMovementMethod is set so clickable spans in the returned text
                            // respond to taps.
                            MessageViewHolder.getMessageText(holder).setText(MessageAdapter.linkifyEmails(adapter, holder, message2.getMessageDes()));
                            MessageViewHolder.getMessageText(holder).setMovementMethod(LinkMovementMethod.getInstance());
                            // A normal text marked isGift also shows the right gift block with an
                            // image, in addition to the text.
                            if (message2.isGift) {
                                MessageViewHolder.getRightGiftMessageLayout(holder).setVisibility(View.VISIBLE);
                                RequestOptions options;
                                // A null extra is mapped to "" because switching on a null String
                                // throws NullPointerException. Only "chatup2" gets the placeholder
                                // drawable and a fixed suffix appended to the resource URL; any
                                // other value loads the URL as is.
                                switch (message2.getExtra() == null ? "" : message2.getExtra()) {
                                    case "chatup2":
                                        options =
                                                new RequestOptions().placeholder(R.drawable.icon_sign_13);
                                        Glide.with(VideoApplication.getAppContext()).load(message2.getMessageResouce() + "!90-90").transition(DrawableTransitionOptions.withCrossFade()).apply(options).into(MessageViewHolder.getRightGiftMessageImage(holder));
                                        break;
                                    default:
                                        Glide.with(VideoApplication.getAppContext()).load(message2.getMessageResouce()).transition(DrawableTransitionOptions.withCrossFade()).into(MessageViewHolder.getRightGiftMessageImage(holder));
                                        break;
                                }
                            }
                        }
                        break;
                        case invitejoin: {
                            // The invite layout is made visible before parsing, so a null parse
                            // result leaves it shown with no name, hot tip or icon set.
                            MessageViewHolder.getRightInviteLayout(holder).setVisibility(View.VISIBLE);
                            // Channel details are parsed from the description string. The icon URL
                            // gets a 100x100 size suffix from ImageSizeHelper, and the default
                            // head drawable is shown while it loads.
                            ChannelInfo info = ApiResponseParser.getChannelDetail2(message2.getMessageDes());
                            if (info != null) {
                                RequestOptions options = new RequestOptions().placeholder(R.drawable.child_icon_teacher_default_head);
                                Glide.with(VideoApplication.getAppContext()).load(info.getIcon() + ImageSizeHelper.getSizeSuffix(100, 100)).apply(options).into(MessageViewHolder.getRightInviteHead(holder));
                                MessageViewHolder.getRightInviteJoinName(holder).setText(info.getName());
                                MessageViewHolder.getRightHotText(holder).setText(info.getHotTip());
                            }
                        }
                        break;
                        case sharepeople: {
                            MessageViewHolder.getRightSharePeopleLayout(holder).setVisibility(View.VISIBLE);
                            // The shared person record is parsed from the description. Its
                            // user_info supplies the avatar, country icon, VIP icon, nickname and
                            // introduction.
                            RecordInfo info = ApiResponseParser.getPersonCenterItem2(message2.getMessageDes());
                            if (info != null) {
                                RequestOptions options = new RequestOptions().placeholder(R.drawable.child_icon_teacher_default_head);
                                Glide.with(VideoApplication.getAppContext()).load(info.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).apply(options).into(MessageViewHolder.getRightSharePeopleHead(holder));
                                // The country flag view is hidden when the icon is null or empty;
                                // otherwise it is shown and loaded.
                                if (info.getUser_info().getCountry_icon() != null && info.getUser_info().getCountry_icon().length() > 0) {
                                    MessageViewHolder.getRightSharePeopleCountry(holder).setVisibility(View.VISIBLE);
                                    Glide.with(VideoApplication.getAppContext()).load(info.getUser_info().getCountry_icon()).into(MessageViewHolder.getRightSharePeopleCountry(holder));
                                } else {
                                    MessageViewHolder.getRightSharePeopleCountry(holder).setVisibility(View.GONE);
                                }
                                Glide.with(VideoApplication.getAppContext()).load(info.getUser_info().getVip_icon()).into(MessageViewHolder.getRightSharePeopleVip(holder));
                                MessageViewHolder.getRightSharePeopleName(holder).setText(info.getUser_info().getNickname());
                                MessageViewHolder.getRightSharePeopleDesc(holder).setText(info.getUser_info().getIntroduction());
                            }
                        }
                        break;
                        case sharelink: {
                            MessageViewHolder.getRightItemLayout(holder).setVisibility(View.VISIBLE);
                            // The title view receives the item's URL, and the description view
                            // receives its title.
                            ShareLinkItem item = ApiResponseParser.getShareLinkItem2(message2.getMessageDes());
                            if (item != null) {
                                RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_web_default);
                                Glide.with(VideoApplication.getAppContext()).load(item.getImage()).apply(options).into(MessageViewHolder.getRightLinkFace(holder));
                                MessageViewHolder.getRightLinkTitle(holder).setText(item.getUrl());
                                MessageViewHolder.getRightLinkDesc(holder).setText(item.getTitle());
                            }
                        }
                        break;
                        case picture: {
                            // Both image views are shown. A small version (20x20 suffix) loads at
                            // high priority into the placeholder view, while the full-size image
                            // loads with a cross-fade into the main view.
                            MessageViewHolder.getRightImagePlaceholder(holder).setVisibility(View.VISIBLE);
                            MessageViewHolder.getRightImage(holder).setVisibility(View.VISIBLE);

                            RequestOptions options2 = new RequestOptions().priority(Priority.HIGH).placeholder(R.drawable.img_place_holder);
                            Glide.with(VideoApplication.getAppContext()).load(message2.getMessageResouce() + ImageSizeHelper.getSizeSuffix(20, 20)).apply(options2).into(MessageViewHolder.getRightImagePlaceholder(holder));
                            Glide.with(VideoApplication.getAppContext()).load(message2.getMessageResouce()).transition(DrawableTransitionOptions.withCrossFade()).into(MessageViewHolder.getRightImage(holder));
                        }
                        break;
                        case official: {
                            // Official messages hide the time header, overriding the visibility
                            // set at the top of the method.
                            MessageViewHolder.getTime(holder).setVisibility(View.GONE);
                            // An empty or null description skips parsing. Templates other than
                            // template1 and template2 show no layout.
                            if (message2.getMessageDes() != null && message2.getMessageDes().length() > 0) {
                                PushMessage messageOfficialVos = ApiResponseParser.getMessageOfficialVos(message2.getMessageDes());
                                if (messageOfficialVos != null) {
                                    switch (messageOfficialVos.getMessageTemplate()) {
                                        case template1: {
                                            MessageViewHolder.getTemplateOneLayout(holder).setVisibility(View.VISIBLE);
                                            MessageViewHolder.getTemplateOneTitle(holder).setText(messageOfficialVos.getTitle1());
                                            MessageViewHolder.getTemplateOneDesc(holder).setText(messageOfficialVos.getTitle2());
                                            Glide.with(VideoApplication.getAppContext()).load(messageOfficialVos.getUrl_img()).into(MessageViewHolder.getTemplateOneImage(holder));
                                        }
                                        break;
                                        case template2: {
                                            MessageViewHolder.getTemplateTwoLayout(holder).setVisibility(View.VISIBLE);
                                            MessageViewHolder.getLeftTip(holder).setText(messageOfficialVos.getTitle3());
                                            MessageViewHolder.getTemplateTwoDate(holder).setText(messageOfficialVos.getTime());
                                            // The remark is treated as HTML and rendered with no
                                            // image getter or tag handler.
                                            MessageViewHolder.getTemplateTwoRemark(holder).setText(Html.fromHtml(messageOfficialVos.getRemark(), null, null));
                                            Glide.with(VideoApplication.getAppContext()).load(messageOfficialVos.getUrl_icon()).into(MessageViewHolder.getTemplateTwoIcon(holder));
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                        case video: {
                            MessageViewHolder.getRightCallText(holder).setVisibility(View.VISIBLE);
                            Drawable drawable;
                            // Only the rejected second type is shown as a missed call (red text,
                            // missed icon). Every other second type is shown as an ended call in
                            // grey.
                            if (message2.getSecondType() == ChatMessage2.MessageSecondType.rejected) {
                                MessageViewHolder.getRightCallText(holder).setText(R.string.missed_call);
                                MessageViewHolder.getRightCallText(holder).setTextColor(Color.parseColor("#EE5656"));
                                drawable = VideoApplication.getAppContext().getResources().getDrawable(R.drawable.icon_call_missed);
                            } else {
                                MessageViewHolder.getRightCallText(holder).setText(R.string.call_ended);
                                MessageViewHolder.getRightCallText(holder).setTextColor(Color.parseColor("#A0A0A0"));
                                drawable = VideoApplication.getAppContext().getResources().getDrawable(R.drawable.icon_call_end);
                            }
                            // setCompoundDrawables draws a drawable using its own bounds. Without
                            // this setBounds to its minimum size, the icon would have empty bounds
                            // and not appear.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            MessageViewHolder.getRightCallText(holder).setCompoundDrawables(drawable, null, null, null);
                        }
                        break;
                        case invitecall: {
                            // The invite-call layout is shown and set activated, which lets its
                            // state-based drawables pick their activated look.
                            MessageViewHolder.getRightCallInviteLayout(holder).setVisibility(View.VISIBLE);
                            MessageViewHolder.getRightCallInviteLayout(holder).setActivated(true);
                        }
                        break;
                        case mp3: {
                            // Only the row whose position equals adapter.selectedIndex plays the
                            // sound animation. Every other row pauses it, so a reused holder does
                            // not keep animating for another message.
                            if (position == adapter.selectedIndex) {
                                MessageViewHolder.getRightSoundAnimation(holder).playAnimation();
                            } else {
                                MessageViewHolder.getRightSoundAnimation(holder).pauseAnimation();
                            }
                            MessageViewHolder.getRightSoundLayout(holder).setVisibility(View.VISIBLE);
                            if (message2.getMessageDes() != null && message2.getMessageDes().length() > 0) {
                                // The description holds the clip length and is shown with a
                                // trailing double quote, for example "12" shows as 12".
                                MessageViewHolder.getRightSoundText(holder).setText(String.format(Locale.getDefault(), "%s\"", message2.getMessageDes()));
                                // Float.valueOf throws NumberFormatException if the description is
                                // not numeric.
                                float sd = Float.valueOf(message2.getMessageDes());
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) MessageViewHolder.getRightSoundText(holder).getLayoutParams();
                                // The bubble width grows with length: 3 dp per unit plus 15 dp.
                                // For example, 12 gives 51 dp, which is then converted to pixels.
                                lp.width = ImageSizeHelper.dpToPx(sd * 3 + 15);
                                MessageViewHolder.getRightSoundText(holder).setLayoutParams(lp);
                            }
                        }
                        break;
                        case gift: {
                            // Pending states (none, sending, during) show the gift at full
                            // opacity. Finished states (recieved, rejected, overtime) dim it to
                            // 0.6 and always load the resource URL, with no "chatup2" special
                            // case.
                            switch (message2.getSecondType()) {
                                case none:
                                case sending:
                                case during: {
                                    // Opacity is set on the right gift layout, while visibility
                                    // and the image go to the right chat-up layout.
                                    MessageViewHolder.getRightGiftLayout(holder).setAlpha(1f);
                                    MessageViewHolder.getRightChatupLayout(holder).setVisibility(View.VISIBLE);
                                    switch (message2.getExtra() == null ? "" : message2.getExtra()) {
                                        case "chatup2":
                                            // For "chatup2" a local drawable replaces the remote
                                            // resource and no network load happens.
                                            Drawable drawable = VideoApplication.getAppContext().getDrawable(R.drawable.icon_sign_13);
                                            MessageViewHolder.getRightChatupImage(holder).setImageDrawable(drawable);
                                            break;
                                        default:
                                            Glide.with(VideoApplication.getAppContext()).load(message2.getMessageResouce()).into(MessageViewHolder.getRightChatupImage(holder));
                                            break;
                                    }
                                }
                                break;
                                case recieved:
                                case rejected:
                                case overtime:
                                    MessageViewHolder.getRightGiftLayout(holder).setAlpha(0.6f);
                                    MessageViewHolder.getRightChatupLayout(holder).setVisibility(View.VISIBLE);
                                    Glide.with(VideoApplication.getAppContext()).load(message2.getMessageResouce()).into(MessageViewHolder.getRightChatupImage(holder));
                                    break;
                            }
                        }
                        break;
                    }
                } else {
                    // Content is unblurred when the user is VIP (is_vip exactly 1) or the message
                    // is not marked hidden. Otherwise the blur is shown and, if a listener is set,
                    // the upgrade banner is requested, which happens again on every rebind of that
                    // row.
                    if (user.getIs_vip() == 1 || !message2.isHide()) {
                        MessageViewHolder.getBlurView(holder).setVisibility(View.GONE);
                    } else {
                        MessageViewHolder.getBlurView(holder).setVisibility(View.VISIBLE);
                        if (MessageAdapter.getListener(adapter) != null) {
                            MessageAdapter.getListener(adapter).showUpgradeBanner();
                        }
                    }
                    switch (message2.getMessageType()) {
                        case normal: {
                            // A stored translation disables the translate button and shows the
                            // translation under a divider. If a translation is in progress, the
                            // divider and a progress view show instead.
                            if (message.getTrans() != null && message.getTrans().length() > 0) {
                                MessageViewHolder.getTranslateImage(holder).setEnabled(false);
                                MessageViewHolder.getLeftTranslationText(holder).setText(message.getTrans());
                                MessageViewHolder.getLeftMessageLine(holder).setVisibility(View.VISIBLE);
                                MessageViewHolder.getLeftTranslationText(holder).setVisibility(View.VISIBLE);
                            } else if (message.isTranslating()) {
                                MessageViewHolder.getLeftMessageLine(holder).setVisibility(View.VISIBLE);
                                MessageViewHolder.getTranslateProgress(holder).setVisibility(View.VISIBLE);
                            }
                            // The left text gets the same email linkifying and link movement
                            // method as the right side. The translate button is shown for every
                            // normal incoming message.
                            MessageViewHolder.getLeftMessageText(holder).setText(MessageAdapter.linkifyEmails(adapter, holder, message2.getMessageDes()));
                            MessageViewHolder.getLeftMessageText(holder).setMovementMethod(LinkMovementMethod.getInstance());
                            MessageViewHolder.getLeftMessageLayout(holder).setVisibility(View.VISIBLE);
                            MessageViewHolder.getLeftMessageText(holder).setVisibility(View.VISIBLE);
                            MessageViewHolder.getTranslateImage(holder).setVisibility(View.VISIBLE);
                        }
                        break;
                        case gw: {
                            MessageViewHolder.getLeftGiftWrapLayout(holder).setVisibility(View.VISIBLE);
                            // gw and hb descriptions are both parsed as GameWinInfo. gw shows the
                            // name, win amount and a 100x100 icon; hb shows only the gift amount.
                            GameWinInfo info = ApiResponseParser.getGWVos(message2.getMessageDes());
                            if (info != null) {
                                MessageViewHolder.getLeftGiftNameText(holder).setText(info.getName());
                                MessageViewHolder.getLeftGiftWrapText(holder).setText(info.getWin_amount());
                                RequestOptions options = new RequestOptions().priority(Priority.HIGH);
                                Glide.with(VideoApplication.getAppContext()).load(info.getIcon() + ImageSizeHelper.getSizeSuffix(100, 100)).apply(options).into(MessageViewHolder.getGiftWrapImage(holder));
                            }
                        }
                        break;
                        case hb: {
                            MessageViewHolder.getLeftRedBagLayout(holder).setVisibility(View.VISIBLE);
                            GameWinInfo info = ApiResponseParser.getGWVos(message2.getMessageDes());
                            if (info != null) {
                                MessageViewHolder.getLeftRedBagText(holder).setText(info.getGift_amount());
                            }
                        }
                        break;
                        case game: {
                            // Unlike most cases, the game layout becomes visible only when parsing
                            // succeeds. A null result leaves it untouched.
                            GameRecommend info = ApiResponseParser.getDialogGame(message2.getMessageDes());
                            if (info != null) {
                                MessageViewHolder.getGameLayout(holder).setVisibility(View.VISIBLE);
                                RequestOptions options = new RequestOptions().placeholder(R.color.gray);
                                // The cover URL gets the same fixed suffix used for "chatup2"
                                // gifts and a gray color placeholder while loading.
                                Glide.with(VideoApplication.getAppContext()).load(info.getGame_cover() + "!90-90").transition(DrawableTransitionOptions.withCrossFade()).apply(options).into(MessageViewHolder.getGamePoster(holder));
                                MessageViewHolder.getGameTitleOne(holder).setText(info.getTitle1());
                                MessageViewHolder.getGameTitleTwo(holder).setText(info.getTitle2());

                            }
                        }
                        break;
                        case sharepeople: {
                            // Mirrors the right-side person card, but fills the left-hand views.
                            MessageViewHolder.getLeftSharePeopleLayout(holder).setVisibility(View.VISIBLE);
                            RecordInfo info = ApiResponseParser.getPersonCenterItem2(message2.getMessageDes());
                            if (info != null) {
                                RequestOptions options = new RequestOptions().placeholder(R.drawable.child_icon_teacher_default_head);
                                Glide.with(VideoApplication.getAppContext()).load(info.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).apply(options).into(MessageViewHolder.getLeftSharePeopleHead(holder));
                                if (info.getUser_info().getCountry_icon() != null && info.getUser_info().getCountry_icon().length() > 0) {
                                    MessageViewHolder.getLeftSharePeopleCountry(holder).setVisibility(View.VISIBLE);
                                    Glide.with(VideoApplication.getAppContext()).load(info.getUser_info().getCountry_icon()).into(MessageViewHolder.getLeftSharePeopleCountry(holder));
                                } else {
                                    MessageViewHolder.getLeftSharePeopleCountry(holder).setVisibility(View.GONE);
                                }
                                Glide.with(VideoApplication.getAppContext()).load(info.getUser_info().getVip_icon()).into(MessageViewHolder.getLeftSharePeopleVip(holder));
                                MessageViewHolder.getLeftSharePeopleName(holder).setText(info.getUser_info().getNickname());
                                MessageViewHolder.getLeftSharePeopleDesc(holder).setText(info.getUser_info().getIntroduction());
                            }
                        }
                        break;
                        case sharelink: {
                            MessageViewHolder.getLeftLinkLayout(holder).setVisibility(View.VISIBLE);
                            ShareLinkItem item = ApiResponseParser.getShareLinkItem2(message2.getMessageDes());
                            if (item != null) {
                                RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_web_default);
                                Glide.with(VideoApplication.getAppContext()).load(item.getImage()).apply(options).into(MessageViewHolder.getLeftLinkFace(holder));
                                MessageViewHolder.getLeftLinkTitle(holder).setText(item.getUrl());
                                MessageViewHolder.getLeftLinkDesc(holder).setText(item.getTitle());
                            }
                        }
                        break;
                        case invitejoin: {
                            // Mirrors the right-side invite: the layout is shown first, and the
                            // fields are filled only if the channel parses.
                            MessageViewHolder.getLeftInviteLayout(holder).setVisibility(View.VISIBLE);
                            ChannelInfo info = ApiResponseParser.getChannelDetail2(message2.getMessageDes());
                            if (info != null) {
                                RequestOptions options = new RequestOptions().placeholder(R.drawable.child_icon_teacher_default_head);
                                Glide.with(VideoApplication.getAppContext()).load(info.getIcon() + ImageSizeHelper.getSizeSuffix(100, 100)).apply(options).into(MessageViewHolder.getLeftInviteHead(holder));
                                MessageViewHolder.getLeftInviteJoinName(holder).setText(info.getName());
                                MessageViewHolder.getLeftHotText(holder).setText(info.getHotTip());
                            }
                        }
                        break;
                        case mp3: {
                            // Same play-or-pause rule by selectedIndex as the right side.
                            if (position == adapter.selectedIndex) {
                                MessageViewHolder.getLeftSoundAnimation(holder).playAnimation();
                            } else {
                                MessageViewHolder.getLeftSoundAnimation(holder).pauseAnimation();
                            }

                            MessageViewHolder.getLeftSoundLayout(holder).setVisibility(View.VISIBLE);
                            if (message2.getMessageDes() != null && message2.getMessageDes().length() > 0) {
                                MessageViewHolder.getLeftSoundText(holder).setText(String.format(Locale.getDefault(), "%s\"", message2.getMessageDes()));
                                float sd = Float.valueOf(message2.getMessageDes());
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) MessageViewHolder.getLeftSoundText(holder).getLayoutParams();
                                lp.width = ImageSizeHelper.dpToPx(sd * 3 + 15);
                                MessageViewHolder.getLeftSoundText(holder).setLayoutParams(lp);
                                // The sound icon's activated state follows hasRead. It is set only
                                // when the description is non-empty, so otherwise the icon keeps
                                // its previous state.
                                MessageViewHolder.getLeftSoundImage(holder).setActivated(message.hasRead);
                            }
                        }
                        break;
                        case video: {
                            MessageViewHolder.getLeftCallText(holder).setVisibility(View.VISIBLE);
                            Drawable drawable;
                            if (message2.getSecondType() == ChatMessage2.MessageSecondType.rejected) {
                                // The call-back tip is built only for rejected calls when the
                                // holder has a message whose user_info sex is 1. Other rejected
                                // calls show just the missed-call label.
                                if (MessageViewHolder.getMessage(holder) != null && MessageViewHolder.getMessage(holder).getUser_info().getSex() == 1) {
                                    MessageViewHolder.getLeftCallTip(holder).setVisibility(View.VISIBLE);

                                    String text = "";

                                    // random call-back prompt; the drawn index is always between 3 and 11
                                    switch (new Random().nextInt(9) + 3) {
                                        case 0: {
                                            // Cases 0 to 2 fill a string resource with four
                                            // user_info fields. Cases 0 and 1 pass occupation,
                                            // nickname, country, region; case 2 passes nickname
                                            // first, then occupation.
                                            text = String.format(
                                                    Locale.getDefault(),
                                                    VideoApplication.getInstance().getResources().getString(R.string.__s__s_from__s__s_just_wanted_to_meet_you__),
                                                    MessageViewHolder.getMessage(holder).getUser_info().getOccupation(),
                                                    MessageViewHolder.getMessage(holder).getUser_info().getNickname(),
                                                    MessageViewHolder.getMessage(holder).getUser_info().getCountry(),
                                                    MessageViewHolder.getMessage(holder).getUser_info().getRegion()
                                            );
                                        }
                                        break;
                                        case 1: {
                                            text = String.format(
                                                    Locale.getDefault(),
                                                    VideoApplication.getInstance().getResources().getString(R.string._would_you_like_to_speak_to__s__s_of__s__s__),
                                                    MessageViewHolder.getMessage(holder).getUser_info().getOccupation(),
                                                    MessageViewHolder.getMessage(holder).getUser_info().getNickname(),
                                                    MessageViewHolder.getMessage(holder).getUser_info().getCountry(),
                                                    MessageViewHolder.getMessage(holder).getUser_info().getRegion()
                                            );
                                        }
                                        break;
                                        case 2: {
                                            text = String.format(
                                                    Locale.getDefault(),
                                                    VideoApplication.getInstance().getResources().getString(R.string.__s__a__s_just_from__s__s_area__has_a_good_impression_on_you___),
                                                    MessageViewHolder.getMessage(holder).getUser_info().getNickname(),
                                                    MessageViewHolder.getMessage(holder).getUser_info().getOccupation(),
                                                    MessageViewHolder.getMessage(holder).getUser_info().getCountry(),
                                                    MessageViewHolder.getMessage(holder).getUser_info().getRegion()
                                            );
                                        }
                                        break;
                                        case 3: {
                                            // Cases 3 to 11 use fixed English sentences with no
                                            // user data.
                                            text = "I feel lost and lonely in a strange town alone.";
                                        }
                                        break;
                                        case 4: {
                                            text = "I've always been petrified of being alone.";
                                        }
                                        break;
                                        case 5: {
                                            text = "Never in her life had she felt so alone, so abandoned.";
                                        }
                                        break;
                                        case 6: {
                                            text = "I am lonely and I am hurting.";
                                        }
                                        break;
                                        case 7: {
                                            text = "Since had you, my life is on longer lonely.";
                                        }
                                        break;
                                        case 8: {
                                            text = "I am lonely without you.";
                                        }
                                        break;
                                        case 9: {
                                            text = "You are not alone, we are here with you.";
                                        }
                                        break;
                                        case 10: {
                                            text = "I was so lonely till you came to me.";
                                        }
                                        break;
                                        case 11: {
                                            text = "See you are not alone.";
                                        }
                                        break;
                                    }

                                    // The clickable suffix ">>Call back now" is 15 characters. For
                                    // example, "See you are not alone." is 22 characters, so the
                                    // span below covers indexes 22 to 37.
                                    String callBackText = text + ">>Call back now";

                                    SpannableString spannableString = new SpannableString(callBackText);

                                    // only the appended call-back part is clickable
                                    spannableString.setSpan(new LeftCallTipRedialSpanClick(MessageBindCallback.this, message), text.length(), callBackText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    MessageViewHolder.getLeftCallTip(holder).setText(spannableString);
                                    // LinkMovementMethod is what routes taps to the span set
                                    // above; without it the suffix would not respond.
                                    MessageViewHolder.getLeftCallTip(holder).setMovementMethod(LinkMovementMethod.getInstance());
                                }

                                // The missed-call label, red color and icon are set for every
                                // rejected call, whether or not the tip was built.
                                MessageViewHolder.getLeftCallText(holder).setText(R.string.missed_call);
                                MessageViewHolder.getLeftCallText(holder).setTextColor(Color.parseColor("#EE5656"));
                                drawable = VideoApplication.getAppContext().getResources().getDrawable(R.drawable.icon_call_missed);
                            } else {
                                MessageViewHolder.getLeftCallText(holder).setText(R.string.call_ended);
                                MessageViewHolder.getLeftCallText(holder).setTextColor(Color.parseColor("#A0A0A0"));
                                drawable = VideoApplication.getAppContext().getResources().getDrawable(R.drawable.icon_call_end);
                            }
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            MessageViewHolder.getLeftCallText(holder).setCompoundDrawables(drawable, null, null, null);
                        }
                        break;
                        case invitecall: {
                            MessageViewHolder.getLeftCallInviteLayout(holder).setVisibility(View.VISIBLE);
                            // Incoming call invites reuse the same visible and activated pattern
                            // as the right side.
                            MessageViewHolder.getLeftCallInviteLayout(holder).setActivated(true);
                        }
                        break;
                        case gift: {
                            switch (message2.getSecondType()) {
                                case none:
                                case sending:
                                case during: {
                                    // Unlike the right side, opacity and visibility both go to the
                                    // left chat-up layout.
                                    MessageViewHolder.getLeftChatupLayout(holder).setAlpha(1f);
                                    MessageViewHolder.getLeftChatupLayout(holder).setVisibility(View.VISIBLE);
                                    switch (message2.getExtra() == null ? "" : message2.getExtra()) {
                                        case "chatup2":
                                            Drawable drawable = VideoApplication.getAppContext().getDrawable(R.drawable.icon_sign_13);
                                            MessageViewHolder.getLeftChatupImage(holder).setImageDrawable(drawable);
                                            break;
                                        default:
                                            Glide.with(VideoApplication.getAppContext()).load(message2.getMessageResouce()).into(MessageViewHolder.getLeftChatupImage(holder));
                                            break;
                                    }
                                    // Pending incoming gifts also show a reply prompt, and its
                                    // compound drawables are cleared.
                                    MessageViewHolder.getLeftReplyTip(holder).setVisibility(View.VISIBLE);
                                    MessageViewHolder.getLeftReplyTip(holder).setText(R.string.reply_the_message_to_recieve);
                                    MessageViewHolder.getLeftReplyTip(holder).setCompoundDrawables(null, null, null, null);
                                }
                                break;
                                case recieved:
                                case rejected:
                                case overtime:
                                    // Finished incoming gifts are dimmed to 0.6 and show no reply
                                    // prompt from this branch.
                                    MessageViewHolder.getLeftChatupLayout(holder).setAlpha(0.6f);
                                    MessageViewHolder.getLeftChatupLayout(holder).setVisibility(View.VISIBLE);
                                    Glide.with(VideoApplication.getAppContext()).load(message2.getMessageResouce()).into(MessageViewHolder.getLeftChatupImage(holder));
                                    break;
                            }
                        }
                        break;
                        case picture: {
                            // The blurred small preview is always shown. The full image is visible
                            // only for VIP users; others get INVISIBLE, which keeps its space in
                            // the layout so the placeholder still fills the row.
                            MessageViewHolder.getLeftImagePlaceholder(holder).setVisibility(View.VISIBLE);
                            if (user.getIs_vip() == 1) {
                                MessageViewHolder.getLeftImage(holder).setVisibility(View.VISIBLE);
                            } else {
                                MessageViewHolder.getLeftImage(holder).setVisibility(View.INVISIBLE);
                            }

                            RequestOptions options2 = new RequestOptions().priority(Priority.HIGH).placeholder(R.drawable.img_place_holder);
                            Glide.with(VideoApplication.getAppContext()).load(message2.getMessageResouce() + ImageSizeHelper.getSizeSuffix(20, 20)).apply(options2).into(MessageViewHolder.getLeftImagePlaceholder(holder));
                            Glide.with(VideoApplication.getAppContext()).load(message2.getMessageResouce()).transition(DrawableTransitionOptions.withCrossFade()).into(MessageViewHolder.getLeftImage(holder));
                        }
                        break;
                        case whatsapp: {
                            // The layout is shown only when parsing succeeds. VIP users see the
                            // full number.
                            Whatsapp w = ApiResponseParser.getWhatsapp(message2.getMessageDes());
                            if (w != null) {
                                MessageViewHolder.getLeftWhatsappLayout(holder).setVisibility(View.VISIBLE);
                                if (user.getIs_vip() == 1) {
                                    MessageViewHolder.getLeftWhatsappNumber(holder).setText(w.getWhatsapp());
                                } else {
                                    // Non-VIP users see six asterisks followed by the number from
                                    // index 6 on; for example, "5551234567" shows "******4567". A
                                    // number shorter than six characters makes substring throw
                                    // StringIndexOutOfBoundsException.
                                    MessageViewHolder.getLeftWhatsappNumber(holder).setText(String.format(Locale.getDefault(), "******%s", w.getWhatsapp().substring(6)));
                                }
                            }
                        }
                        break;
                        case official: {
                            // Incoming official messages follow the same template rules as the
                            // right side and also hide the time header.
                            MessageViewHolder.getTime(holder).setVisibility(View.GONE);
                            if (message2.getMessageDes() != null && message2.getMessageDes().length() > 0) {
                                PushMessage messageOfficialVos = ApiResponseParser.getMessageOfficialVos(message2.getMessageDes());
                                if (messageOfficialVos != null) {
                                    switch (messageOfficialVos.getMessageTemplate()) {
                                        case template1: {
                                            MessageViewHolder.getTemplateOneLayout(holder).setVisibility(View.VISIBLE);
                                            MessageViewHolder.getTemplateOneTitle(holder).setText(messageOfficialVos.getTitle1());
                                            MessageViewHolder.getTemplateOneDesc(holder).setText(messageOfficialVos.getTitle2());
                                            Glide.with(VideoApplication.getAppContext()).load(messageOfficialVos.getUrl_img()).into(MessageViewHolder.getTemplateOneImage(holder));
                                        }
                                        break;
                                        case template2: {
                                            MessageViewHolder.getTemplateTwoLayout(holder).setVisibility(View.VISIBLE);
                                            MessageViewHolder.getLeftTip(holder).setText(messageOfficialVos.getTitle3());
                                            MessageViewHolder.getTemplateTwoDate(holder).setText(messageOfficialVos.getTime());
                                            MessageViewHolder.getTemplateTwoRemark(holder).setText(Html.fromHtml(messageOfficialVos.getRemark(), null, null));
                                            Glide.with(VideoApplication.getAppContext()).load(messageOfficialVos.getUrl_icon()).into(MessageViewHolder.getTemplateTwoIcon(holder));
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
            break;
            case 4: { // image message
                // Image messages hide the text views on both sides; no image content is bound in
                // this case.
                RtmImageMessage imageMessage = (RtmImageMessage) rtmMessage;
                MessageViewHolder.getMessageText(holder).setVisibility(View.GONE);
                MessageViewHolder.getLeftMessageText(holder).setVisibility(View.GONE);
            }
            break;
        }

        // Only is_vip equal to 1 counts as VIP; any other value is treated as non-VIP.
        boolean vip = (user.getIs_vip() == 1);

        // The unlock button is disabled for VIP users and enabled for everyone else.
        MessageViewHolder.getVipUnlockButton(holder).setEnabled(!vip);

        // For own messages the right tip image is shown and the tip layout hidden; for others it
        // is the reverse.
        MessageViewHolder.getRightTipImage(holder).setVisibility(message.isBeSelf() ? View.VISIBLE : View.GONE);
        MessageViewHolder.getRightTipLayout(holder).setVisibility(message.isBeSelf() ? View.GONE : View.VISIBLE);
    }

    /**
     * Nothing happens when the user lookup fails, so the row is not bound by this callback at all.
     */
    @Override
    public void onFailure(ApiError apiError) {

    }
}
