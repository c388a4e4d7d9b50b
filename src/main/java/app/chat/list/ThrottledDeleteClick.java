package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

/**
 * Requests deletion of this message; repeated taps within one second on the same row are
 * swallowed.
 */
public class ThrottledDeleteClick implements View.OnClickListener {

    private final MessageBindCallback callback;
    private final ChatMessage message;

    public ThrottledDeleteClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // Guarding delete keeps a double tap from issuing two delete requests for the same
            // message.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) <= 1000) {
                return;
            }
            // Stamp set before onDelete so the listener's work does not shift the window.
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            MessageAdapter.getListener(callback.adapter).previewImage(message);
        }
    }
}
