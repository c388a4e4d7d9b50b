package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

/**
 * Tap on the left gift layout: calls showChatUpPopup for the message once per second per row; same
 * rule as the early-return form, written as a positive test.
 */
public class LeftGiftChatUpClick implements View.OnClickListener {
    private final MessageBindCallback callback;
    private final ChatMessage message;
    
    public LeftGiftChatUpClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }
    
    @Override
    public void onClick(View v) {
        // When the listener is null the tap is ignored entirely, including the time stamp shared
        // by the row's buttons.
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // Only a gap strictly over 1000 ms passes, for example 1001 ms after the last stamped
            // click.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) > 1000) {
                // The stamp comes first, so a repeat tap within 1000 ms of this one, while the
                // popup opens, is dropped.
                MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
                MessageAdapter.getListener(callback.adapter).showChatUpPopup(message);
            }
        }
    }
}
