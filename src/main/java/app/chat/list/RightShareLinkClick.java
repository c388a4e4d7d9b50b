package app.chat.list;

import android.view.View;

import app.api.parse.ApiResponseParser;
import app.data.model.ChatMessage2;
import app.data.model.ShareLinkItem;

/**
 * Tap on the right share-link layout (rightItemLayout): opens the URL carried in the message,
 * returning early when no listener is set.
 */
public class RightShareLinkClick implements View.OnClickListener {
    /**
     * Held from construction. The URL is parsed from this message on each tap, not cached.
     */
    private final MessageBindCallback callback;
    private final ChatMessage2 message;

    public RightShareLinkClick(MessageBindCallback callback, ChatMessage2 message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // With no listener, the tap is dropped before the click time is stamped, so the row's
        // throttled buttons stay usable.
        if (MessageAdapter.getListener(callback.adapter) == null) return;
        // The time is recorded but not checked, so fast repeat taps each open the link.
        MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
        ShareLinkItem item = ApiResponseParser.getShareLinkItem2(message.getMessageDes());
        // A null parse result means nothing is opened.
        if (item != null) {
            MessageAdapter.getListener(callback.adapter).openWebPage(item.getUrl());
        }
    }
}
