package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

/**
 * Tap on the left image placeholder: previews the message's image, with the same one-second
 * per-row guard as the other image taps.
 */
public class LeftImagePlaceholderPreviewClick implements View.OnClickListener {
    private final MessageBindCallback callback;
    private final ChatMessage message;
    
    public LeftImagePlaceholderPreviewClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }
    
    @Override
    public void onClick(View v) {
        // With no listener the placeholder tap is ignored and the holder's click time is not
        // moved.
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // A tap 1001 ms after the previous one passes; anything at or under 1000 ms does
            // nothing.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) > 1000) {
                // Stamped before previewImage, so the next accepted tap on any throttled view of
                // this row must come over 1000 ms later.
                MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
                MessageAdapter.getListener(callback.adapter).previewImage(message);
            }
        }
    }
}
