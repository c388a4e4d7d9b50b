package app.chat.list;

import android.view.View;

import app.api.parse.ApiResponseParser;
import app.data.model.ChatMessage2;
import app.data.model.ShareLinkItem;

/**
 * Tap on the left share-link layout: opens the URL carried in the message. This tap has no
 * throttle.
 */
public class LeftShareLinkClick implements View.OnClickListener {

    private final MessageBindCallback callback;
    private final ChatMessage2 message;

    public LeftShareLinkClick(MessageBindCallback callback, ChatMessage2 message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Without a listener nothing is stamped or parsed.
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // Stamping here still makes the row's throttled buttons wait a second after this tap.
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            // The link is parsed from the description on every tap. The stamp above is set even
            // when parsing fails and no page opens.
            ShareLinkItem shareLinkItem = ApiResponseParser.getShareLinkItem2(message.getMessageDes());
            // When the link cannot be parsed from the description, openWebPage is not called.
            if (shareLinkItem != null) {
                MessageAdapter.getListener(callback.adapter).openWebPage(shareLinkItem.getUrl());
            }
        }
    }
}
