package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

/**
 * Asks the listener to recall this message, at most once per second per row.
 */
public class ThrottledRecallClick implements View.OnClickListener {

    private final MessageBindCallback callback;
    private final ChatMessage message;

    public ThrottledRecallClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // Guards against a double tap sending two recall requests for one message.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) <= 1000) {
                return;
            }
            // Stamped first, so the next accepted tap must come more than 1000 ms after this one.
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            MessageAdapter.getListener(callback.adapter).redialPeer(message);
        }
    }
}
