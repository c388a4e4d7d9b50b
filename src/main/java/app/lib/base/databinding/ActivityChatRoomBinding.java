/*
 * Holds typed, non-null references to the views of the activity_chat_room layout, so chat room
 * code reaches them without its own lookups. Either inflate overload inflates the layout and hands
 * the root to bind. bind finds each required id under the root in a fixed order and, once all are
 * found, passes them to the constructor in that same order. If any lookup returns null, bind stops
 * at that view and throws a NullPointerException naming its resource, so a half-filled binding is
 * never built. Every field is final and set once.
 */
package app.lib.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvedex.video.R;

/**
 * View binding for activity_chat_room (chat room screen), with a RelativeLayout root.
 */
public final class ActivityChatRoomBinding implements ViewBinding {
    /**
     * The layout root itself, cast from the view given to bind. getRoot returns this same object,
     * and every child field comes from searching beneath it.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Found through R.id.btn_voice and typed as TextView. The view at that id must be a TextView
     * or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final TextView btnVoice;

    /**
     * From R.id.fl_check; the only FrameLayout among the bound views.
     */
    @NonNull
    public final FrameLayout flCheck;

    @NonNull
    public final ImageView imgAdd;

    @NonNull
    public final ImageView imgBack;

    @NonNull
    public final ImageView imgCountry;

    @NonNull
    public final ImageView imgEmoji;

    @NonNull
    public final ImageView imgGift;

    @NonNull
    public final ImageView imgPeerAvatar;

    @NonNull
    public final ImageView imgQuoteClose;

    @NonNull
    public final ImageView imgTopic;

    @NonNull
    public final ImageView imgVip;

    @NonNull
    public final ImageView imgVolume;

    /**
     * The nine LinearLayout fields from here down to llPeerMessage are each found by their own id
     * in bind, in this declaration order.
     */
    @NonNull
    public final LinearLayout layoutCancelRecord;

    @NonNull
    public final LinearLayout layoutInput;

    @NonNull
    public final LinearLayout layoutMore;

    @NonNull
    public final LinearLayout layoutQuote;

    @NonNull
    public final LinearLayout layoutRecording;

    @NonNull
    public final LinearLayout layoutTopic;

    @NonNull
    public final LinearLayout layoutVoiceTip;

    @NonNull
    public final LinearLayout llHeartbeat;

    @NonNull
    public final LinearLayout llPeerMessage;

    /**
     * The single EditText bound, found through R.id.message_edit_text.
     */
    @NonNull
    public final EditText messageEditText;

    /**
     * The three RecyclerView fields use the androidx class, so the layout must hold androidx
     * RecyclerView views at these ids.
     */
    @NonNull
    public final RecyclerView recyclerEmoji;

    @NonNull
    public final RecyclerView recyclerMenu;

    @NonNull
    public final RecyclerView recyclerMessages;

    /**
     * Bound from R.id.send_btn as an ImageView, not a Button.
     */
    @NonNull
    public final ImageView sendBtn;

    @NonNull
    public final TextView tvIntroduction;

    @NonNull
    public final TextView tvNickname;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvPriceSecond;

    @NonNull
    public final TextView tvPriceThird;

    @NonNull
    public final TextView tvQuoteContent;

    /**
     * The last field bound; its lookup is the final check before bind builds the instance.
     */
    @NonNull
    public final TextView tvUnreadCount;

    /**
     * Parameters come in declaration order, and bind passes its locals in that same order. Several
     * share a type, such as the ImageViews, so swapping two would still compile but wire the wrong
     * views.
     */
    public ActivityChatRoomBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView btnVoice,
            @NonNull FrameLayout flCheck,
            @NonNull ImageView imgAdd,
            @NonNull ImageView imgBack,
            @NonNull ImageView imgCountry,
            @NonNull ImageView imgEmoji,
            @NonNull ImageView imgGift,
            @NonNull ImageView imgPeerAvatar,
            @NonNull ImageView imgQuoteClose,
            @NonNull ImageView imgTopic,
            @NonNull ImageView imgVip,
            @NonNull ImageView imgVolume,
            @NonNull LinearLayout layoutCancelRecord,
            @NonNull LinearLayout layoutInput,
            @NonNull LinearLayout layoutMore,
            @NonNull LinearLayout layoutQuote,
            @NonNull LinearLayout layoutRecording,
            @NonNull LinearLayout layoutTopic,
            @NonNull LinearLayout layoutVoiceTip,
            @NonNull LinearLayout llHeartbeat,
            @NonNull LinearLayout llPeerMessage,
            @NonNull EditText messageEditText,
            @NonNull RecyclerView recyclerEmoji,
            @NonNull RecyclerView recyclerMenu,
            @NonNull RecyclerView recyclerMessages,
            @NonNull ImageView sendBtn,
            @NonNull TextView tvIntroduction,
            @NonNull TextView tvNickname,
            @NonNull TextView tvPrice,
            @NonNull TextView tvPriceSecond,
            @NonNull TextView tvPriceThird,
            @NonNull TextView tvQuoteContent,
            @NonNull TextView tvUnreadCount) {
        // Only assignments follow. The constructor does no lookup or null check; that work is done
        // in bind.
        this.rootView = rootView;
        this.btnVoice = btnVoice;
        this.flCheck = flCheck;
        this.imgAdd = imgAdd;
        this.imgBack = imgBack;
        this.imgCountry = imgCountry;
        this.imgEmoji = imgEmoji;
        this.imgGift = imgGift;
        this.imgPeerAvatar = imgPeerAvatar;
        this.imgQuoteClose = imgQuoteClose;
        this.imgTopic = imgTopic;
        this.imgVip = imgVip;
        this.imgVolume = imgVolume;
        this.layoutCancelRecord = layoutCancelRecord;
        this.layoutInput = layoutInput;
        this.layoutMore = layoutMore;
        this.layoutQuote = layoutQuote;
        this.layoutRecording = layoutRecording;
        this.layoutTopic = layoutTopic;
        this.layoutVoiceTip = layoutVoiceTip;
        this.llHeartbeat = llHeartbeat;
        this.llPeerMessage = llPeerMessage;
        this.messageEditText = messageEditText;
        this.recyclerEmoji = recyclerEmoji;
        this.recyclerMenu = recyclerMenu;
        this.recyclerMessages = recyclerMessages;
        this.sendBtn = sendBtn;
        this.tvIntroduction = tvIntroduction;
        this.tvNickname = tvNickname;
        this.tvPrice = tvPrice;
        this.tvPriceSecond = tvPriceSecond;
        this.tvPriceThird = tvPriceThird;
        this.tvQuoteContent = tvQuoteContent;
        this.tvUnreadCount = tvUnreadCount;
    }

    /**
     * Part of the ViewBinding interface, narrowed to RelativeLayout so callers get the root with
     * its concrete type and need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChatRoomBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the view is not attached and the root's layout_ attributes
        // have no parent to be resolved against.
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, because parent.addView is then called on it.
     */
    @NonNull
    public static ActivityChatRoomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, because inflate would otherwise return the parent
        // instead of the layout root, which bind needs. parent is still passed so the root's
        // layout params are generated for it.
        View root = inflater.inflate(R.layout.activity_chat_room, parent, false);
        if (attachToParent) {
            // Attaching happens before bind, so if binding then fails, the root is already added
            // to parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds these ids, not only a freshly inflated one, as long as
     * the root is a RelativeLayout.
     */
    @NonNull
    public static ActivityChatRoomBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // In this labeled block, any break jumps past the return to the error code below, with id
        // still holding the lookup that failed.
        missingId: {
            id = R.id.btn_voice;
            // findViewById searches the root and its descendants. It returns null for an absent
            // id, and the assignment throws ClassCastException if a view of another class holds
            // the id.
            TextView btnVoice = rootView.findViewById(id);
            if (btnVoice == null) {
                break missingId;
            }

            // Lookups run in field order, so when several views are missing, the error names
            // whichever comes earliest in this sequence.
            id = R.id.fl_check;
            FrameLayout flCheck = rootView.findViewById(id);
            if (flCheck == null) {
                break missingId;
            }

            id = R.id.img_add;
            ImageView imgAdd = rootView.findViewById(id);
            if (imgAdd == null) {
                break missingId;
            }

            id = R.id.img_back;
            ImageView imgBack = rootView.findViewById(id);
            if (imgBack == null) {
                break missingId;
            }

            // Each step overwrites id before its lookup, which keeps the error message pointing at
            // the current view rather than the previous one.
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

            id = R.id.img_gift;
            ImageView imgGift = rootView.findViewById(id);
            if (imgGift == null) {
                break missingId;
            }

            id = R.id.img_peer_avatar;
            ImageView imgPeerAvatar = rootView.findViewById(id);
            if (imgPeerAvatar == null) {
                break missingId;
            }

            id = R.id.img_quote_close;
            ImageView imgQuoteClose = rootView.findViewById(id);
            if (imgQuoteClose == null) {
                break missingId;
            }

            id = R.id.img_topic;
            ImageView imgTopic = rootView.findViewById(id);
            if (imgTopic == null) {
                break missingId;
            }

            id = R.id.img_vip;
            ImageView imgVip = rootView.findViewById(id);
            if (imgVip == null) {
                break missingId;
            }

            id = R.id.img_volume;
            ImageView imgVolume = rootView.findViewById(id);
            if (imgVolume == null) {
                break missingId;
            }

            // Example: a layout without layout_cancel_record passes the twelve checks above, sets
            // id here, gets null and breaks, so the exception names layout_cancel_record.
            id = R.id.layout_cancel_record;
            LinearLayout layoutCancelRecord = rootView.findViewById(id);
            if (layoutCancelRecord == null) {
                break missingId;
            }

            id = R.id.layout_input;
            LinearLayout layoutInput = rootView.findViewById(id);
            if (layoutInput == null) {
                break missingId;
            }

            id = R.id.layout_more;
            LinearLayout layoutMore = rootView.findViewById(id);
            if (layoutMore == null) {
                break missingId;
            }

            id = R.id.layout_quote;
            LinearLayout layoutQuote = rootView.findViewById(id);
            if (layoutQuote == null) {
                break missingId;
            }

            id = R.id.layout_recording;
            LinearLayout layoutRecording = rootView.findViewById(id);
            if (layoutRecording == null) {
                break missingId;
            }

            id = R.id.layout_topic;
            LinearLayout layoutTopic = rootView.findViewById(id);
            if (layoutTopic == null) {
                break missingId;
            }

            id = R.id.layout_voice_tip;
            LinearLayout layoutVoiceTip = rootView.findViewById(id);
            if (layoutVoiceTip == null) {
                break missingId;
            }

            id = R.id.ll_heartbeat;
            LinearLayout llHeartbeat = rootView.findViewById(id);
            if (llHeartbeat == null) {
                break missingId;
            }

            id = R.id.ll_peer_message;
            LinearLayout llPeerMessage = rootView.findViewById(id);
            if (llPeerMessage == null) {
                break missingId;
            }

            // A missing message_edit_text stops binding like any other id; no view in this binding
            // is allowed to be null.
            id = R.id.message_edit_text;
            EditText messageEditText = rootView.findViewById(id);
            if (messageEditText == null) {
                break missingId;
            }

            id = R.id.recycler_emoji;
            RecyclerView recyclerEmoji = rootView.findViewById(id);
            if (recyclerEmoji == null) {
                break missingId;
            }

            id = R.id.recycler_menu;
            RecyclerView recyclerMenu = rootView.findViewById(id);
            if (recyclerMenu == null) {
                break missingId;
            }

            id = R.id.recycler_messages;
            RecyclerView recyclerMessages = rootView.findViewById(id);
            if (recyclerMessages == null) {
                break missingId;
            }

            id = R.id.send_btn;
            ImageView sendBtn = rootView.findViewById(id);
            if (sendBtn == null) {
                break missingId;
            }

            id = R.id.tv_introduction;
            TextView tvIntroduction = rootView.findViewById(id);
            if (tvIntroduction == null) {
                break missingId;
            }

            id = R.id.tv_nickname;
            TextView tvNickname = rootView.findViewById(id);
            if (tvNickname == null) {
                break missingId;
            }

            // The three price TextViews have separate ids, and each is required on its own.
            id = R.id.tv_price;
            TextView tvPrice = rootView.findViewById(id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_price_second;
            TextView tvPriceSecond = rootView.findViewById(id);
            if (tvPriceSecond == null) {
                break missingId;
            }

            id = R.id.tv_price_third;
            TextView tvPriceThird = rootView.findViewById(id);
            if (tvPriceThird == null) {
                break missingId;
            }

            id = R.id.tv_quote_content;
            TextView tvQuoteContent = rootView.findViewById(id);
            if (tvQuoteContent == null) {
                break missingId;
            }

            // After this last check, every local is known to be non-null.
            id = R.id.tv_unread_count;
            TextView tvUnreadCount = rootView.findViewById(id);
            if (tvUnreadCount == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded. The cast requires the root to be a
            // RelativeLayout; otherwise ClassCastException is thrown instead of the missing-view
            // error.
            return new ActivityChatRoomBinding((RelativeLayout) rootView, btnVoice, flCheck, imgAdd, imgBack, imgCountry, imgEmoji, imgGift, imgPeerAvatar, imgQuoteClose, imgTopic, imgVip, imgVolume, layoutCancelRecord, layoutInput, layoutMore, layoutQuote, layoutRecording, layoutTopic, layoutVoiceTip, llHeartbeat, llPeerMessage, messageEditText, recyclerEmoji, recyclerMenu, recyclerMessages, sendBtn, tvIntroduction, tvNickname, tvPrice, tvPriceSecond, tvPriceThird, tvQuoteContent, tvUnreadCount);
        }
        // Reached only through a break. getResourceName gives the full name of the failed id, in
        // package:type/entry form ending in id/ and the view's name.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout missing a required view therefore fails at bind time, not at the first use of a
        // null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
