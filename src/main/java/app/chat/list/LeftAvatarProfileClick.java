package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

/**
 * Tap on the left avatar: calls openSenderProfile for this message, throttled to one call per
 * second per row.
 */
public class LeftAvatarProfileClick implements View.OnClickListener {

    private final MessageBindCallback callback;
    private final ChatMessage message;

    /**
     * The adapter and holder are reached through the callback when the tap happens, while the
     * message is fixed at construction.
     */
    public LeftAvatarProfileClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // A missing listener makes the tap a no-op. The click time is not stamped, so the row's
        // other buttons stay free.
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // A tap at 1000 ms or less after the last stamped click on this holder is dropped
            // without any callback.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) <= 1000) {
                return;
            }
            // Recorded before the listener call, so the one-second window starts at the accepted
            // tap.
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            MessageAdapter.getListener(callback.adapter).openSenderProfile(message);
        }
    }
}
