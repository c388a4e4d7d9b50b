/*
 * Binds the messages of a one-to-one chat to rows of item_chat_message. The constructor starts two
 * loads, the peer's profile and the current user, and each redraws the whole list when it arrives,
 * so early binds may run with peerInfo or currentUser still null. A bind resets the row, places
 * the avatar by sender and then hands the kind-specific filling to MessageBindCallback through a
 * further current-user load. User actions go to the MessageActionListener; linkifyEmails and the
 * static accessors let other classes reach the adapter's fields.
 */
package app.chat.list;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.jalvedex.video.R;
import com.jalvedex.video.model.User;

import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.data.model.ChannelInfo;
import app.data.model.ChatMessage;
import app.data.model.RecordInfo;
import app.session.UserManager;

import java.util.List;
import java.util.regex.Matcher;

/**
 * Rows of a private chat. Each bind hides every per-kind view, puts the avatars on the side the
 * message belongs to and lets MessageBindCallback show and fill the views of the message's kind
 * once the current user has loaded. The click helpers reach the listener through getListener.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {

    public Context context;
    public String peerUserId;
    /**
     * The list is held by reference, not copied, so changes made through it by other code show up
     * in getItemCount; RecyclerView still needs a notify call to redraw.
     */
    public List<ChatMessage> messages;
    public MessageActionListener listener;
    public RecordInfo peerInfo;
    /**
     * Stays null until the constructor's loadCurrentUser succeeds, and onBindViewHolder skips the
     * own avatar while it is null.
     */
    public User currentUser;
    /**
     * Row whose voice message is playing, -1 for none.
     */
    public int selectedIndex = -1;

    public MessageAdapter(Context context, String peerUserId, List<ChatMessage> messages, MessageActionListener listener) {
        this.context = context;
        this.peerUserId = peerUserId;
        this.messages = messages;
        this.listener = listener;
        // On failure peerInfo stays null, so peer avatars are not loaded, but rows still bind and
        // show their content.
        UserManager.getInstance().getProfile(peerUserId, new ResultCallback2<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo info) {
                peerInfo = info;
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
        // This copy of the current user only feeds the own avatar; the per-bind load in
        // onBindViewHolder serves MessageBindCallback.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                currentUser = user;
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    public static MessageActionListener getListener(MessageAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Returns the adapter's live list, not a copy, so edits through it change what getItemCount
     * reports.
     */
    public static List<ChatMessage> getMessages(MessageAdapter adapter) {
        return adapter.messages;
    }

    /**
     * Makes every e-mail address in the text a link that hands the address to onEmailClick.
     */
    public static CharSequence linkifyEmails(MessageAdapter adapter, MessageViewHolder holder, String text) {
        // Null text becomes an empty string, so callers can hand the result to a TextView without
        // a check.
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(text);
        // Each address found gets its own span covering exactly its characters; text with no
        // address comes back as a SpannableString with no spans.
        while (matcher.find()) {
            final String email = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Shares the row's one-second throttle through the holder's lastClickTime. A
                    // click within 1000 ms of the last accepted one is dropped, and so is any
                    // click while no listener is set; for example, a tap at 10 500 ms after one
                    // accepted at 10 000 ms is ignored.
                    if (adapter.listener == null || System.currentTimeMillis() - MessageViewHolder.getLastClickTime(holder) <= 1000) {
                        return;
                    }
                    // Recorded before the callback, so a second tap while onEmailClick runs is
                    // already throttled.
                    MessageViewHolder.setLastClickTime(holder, System.currentTimeMillis());
                    adapter.listener.onEmailClick(email);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves every message kind and viewType is not read, so all rows use the same
        // holder type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        ChatMessage message = messages.get(position);
        holder.peerInfo = peerInfo;
        View[] kindViews = {holder.time, holder.messageText, holder.rightGiftMessageLayout, holder.rightInviteLayout,
                holder.rightSharePeopleLayout, holder.rightItemLayout, holder.rightImagePlaceholder, holder.rightImage,
                holder.templateOneLayout, holder.templateTwoLayout, holder.rightCallText, holder.rightCallInviteLayout,
                holder.rightSoundLayout, holder.rightChatupLayout, holder.blurView, holder.leftTranslationText,
                holder.leftMessageLine, holder.translateProgress, holder.leftMessageLayout, holder.leftMessageText,
                holder.translateImage, holder.leftGiftWrapLayout, holder.leftRedBagLayout, holder.gameLayout,
                holder.leftSharePeopleLayout, holder.leftLinkLayout, holder.leftInviteLayout, holder.leftSoundLayout,
                holder.leftCallText, holder.leftCallTip, holder.leftCallInviteLayout, holder.leftChatupLayout,
                holder.leftReplyTip, holder.leftImagePlaceholder, holder.leftImage, holder.leftWhatsappLayout};
        // Holders are recycled, so every kind view is hidden first; without this, a row reused for
        // a message of another kind would still show the old message's views.
        for (View view : kindViews) {
            view.setVisibility(View.GONE);
        }
        // translateImage is re-enabled on every bind, so its enabled state from the holder's
        // previous message does not carry over.
        holder.translateImage.setEnabled(true);

        // Exactly one avatar shows: the left one for peer messages, the right one when isBeSelf is
        // true.
        holder.leftHeader.setVisibility(message.isBeSelf() ? View.GONE : View.VISIBLE);
        holder.rightHeader.setVisibility(message.isBeSelf() ? View.VISIBLE : View.GONE);
        // Skipped until the profile has loaded; the notifyDataSetChanged in the constructor's
        // callback rebinds the row then.
        if (!message.isBeSelf() && peerInfo != null && peerInfo.getUser_info() != null) {
            Glide.with(context).load(peerInfo.getUser_info().getAvatar()).into(holder.leftHeader);
        }
        if (message.isBeSelf() && currentUser != null) {
            Glide.with(context).load(currentUser.getAvatar()).into(holder.rightHeader);
        }

        // The kind-specific views are shown and filled by MessageBindCallback, which gets the
        // adapter, the position and the holder and runs once the current user is available.
        UserManager.getInstance().loadCurrentUser(new MessageBindCallback(this, position, holder));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Within this class only onEmailClick is called; other code reaches the rest of these actions
     * through getListener.
     */
    public interface MessageActionListener {
        void openWebPage(String url);

        void showUpgradeBanner();

        void showChatUpPopup(ChatMessage message);

        void onSoundPlay(ChatMessage message, LottieAnimationView view);

        void openProfile(String account);

        void onRedBagTap(ChatMessage message);

        void callPeerFromInvite(ChatMessage message);

        void redialPeer(ChatMessage message);

        void closeInputAndShowBigImage(ChatMessage message);

        void openSenderProfile(ChatMessage message);

        void openWonGame(ChatMessage message);

        void onEmailClick(String email);

        void enterChannelRoom(ChannelInfo channelInfo);

        void openRecommendedGame(ChatMessage message);

        void previewImage(ChatMessage message);
    }
}
