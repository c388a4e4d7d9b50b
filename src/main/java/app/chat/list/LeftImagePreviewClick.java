package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

/**
 * Tap on the left image: previews the message's image, fired only when more than 1000 ms have
 * passed since the row's last accepted click.
 */
public class LeftImagePreviewClick implements View.OnClickListener {
    private final MessageBindCallback callback;
    private final ChatMessage message;
    
    public LeftImagePreviewClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }
    
    @Override
    public void onClick(View v) {
        // Nothing happens without a listener; the holder's click time is only written when a
        // preview is requested.
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // The click time lives on the holder, not the message, so it carries over when the
            // holder is rebound to another message.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) > 1000) {
                // The stamp precedes previewImage so a second tap during the preview call is
                // rejected by the check above.
                MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
                MessageAdapter.getListener(callback.adapter).previewImage(message);
            }
        }
    }
}
