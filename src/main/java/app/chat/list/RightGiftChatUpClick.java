package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

/**
 * Tap on the right gift layout: calls showChatUpPopup for this message when more than a second has
 * passed since the row's last click.
 */
public class RightGiftChatUpClick implements View.OnClickListener {
    private final MessageBindCallback callback;
    private final ChatMessage message;
    
    public RightGiftChatUpClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }
    
    @Override
    public void onClick(View v) {
        // Without a listener the tap is ignored and does not start the row's one-second window.
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // The time is shared with every other throttled button on the holder, so clicks
            // elsewhere on the row reset this window too.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) > 1000) {
                // Stamped before showChatUpPopup so a repeat tap during the popup call is caught
                // by the check above.
                MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
                MessageAdapter.getListener(callback.adapter).showChatUpPopup(message);
            }
        }
    }
}
