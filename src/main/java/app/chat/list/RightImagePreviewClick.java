package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

/**
 * Tap on the right image: asks the listener to preview this message's image; repeated taps within
 * one second on the same row are swallowed.
 */
public class RightImagePreviewClick implements View.OnClickListener {

    private final MessageBindCallback callback;
    private final ChatMessage message;

    /**
     * Keeps the message whose image is previewed; adapter and holder are read through the callback
     * at tap time.
     */
    public RightImagePreviewClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // No listener means no stamp and no preview, so other throttled views on this row stay
        // available.
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // The guard keeps a double tap from opening two previews of the same image.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) <= 1000) {
                return;
            }
            // Stamp set before previewImage so the listener's work does not shift the window.
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            MessageAdapter.getListener(callback.adapter).previewImage(message);
        }
    }
}
