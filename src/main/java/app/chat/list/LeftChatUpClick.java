package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

/**
 * Tap on the left chat-up layout: calls showChatUpPopup for this message, guarded by the row's
 * shared one-second click window.
 */
public class LeftChatUpClick implements View.OnClickListener {
    private final MessageBindCallback callback;
    private final ChatMessage message;
    
    public LeftChatUpClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }
    
    @Override
    public void onClick(View v) {
        // No listener means no stamp and no popup, so the holder's last click time is left
        // unchanged.
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // Strictly greater than 1000 ms: a tap 1000 ms after the last one is still ignored.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) > 1000) {
                // Stamped before showChatUpPopup so a second tap during the popup call falls
                // inside the new window.
                MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
                MessageAdapter.getListener(callback.adapter).showChatUpPopup(message);
            }
        }
    }
}
