package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

/**
 * Tap on the left call-record text: calls redialPeer, using a positive elapsed-time test instead
 * of an early return.
 */
public class LeftCallTextRedialClick implements View.OnClickListener {
    private final MessageBindCallback callback;
    private final ChatMessage message;
    
    public LeftCallTextRedialClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }
    
    @Override
    public void onClick(View v) {
        // A null listener skips both the stamp and the redial, leaving the holder's one-second
        // window as it was.
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // The one-second window is shared with every throttled button on this holder.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) > 1000) {
                // Stamped before redialPeer, so a tap arriving while the call starts sees the new
                // time and is dropped.
                MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
                MessageAdapter.getListener(callback.adapter).redialPeer(message);
            }
        }
    }
}
