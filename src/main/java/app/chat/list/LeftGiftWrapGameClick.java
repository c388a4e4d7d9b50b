package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

/**
 * Tap on the left gift-wrap (game win) layout: calls openWonGame for this message, at most once
 * per second per row.
 */
public class LeftGiftWrapGameClick implements View.OnClickListener {
    private final MessageBindCallback callback;
    private final ChatMessage message;
    
    /**
     * The message is fixed when the row is bound; adapter and holder come from the callback when
     * the tap happens.
     */
    public LeftGiftWrapGameClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }
    
    @Override
    public void onClick(View v) {
        // A null listener returns without stamping, so this layout never blocks the row's other
        // buttons when nothing is listening.
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // Strictly over 1000 ms is required, and the window is shared with every throttled
            // button on the holder.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) > 1000) {
                // Stamped before openWonGame so the listener's own work cannot let a second tap
                // through.
                MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
                MessageAdapter.getListener(callback.adapter).openWonGame(message);
            }
        }
    }
}
