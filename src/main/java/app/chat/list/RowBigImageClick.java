package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

/**
 * Tap on the whole row: closes the input panels and, for an image message, shows the big image
 * through the listener, throttled per row to one tap per second.
 */
public class RowBigImageClick implements View.OnClickListener {

    private final MessageBindCallback callback;
    private final ChatMessage message;

    public RowBigImageClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // With no listener, neither the throttle check nor the stamp runs.
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // Shares the holder's click time with the other buttons, so a row tap right after
            // another action is ignored.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) <= 1000) {
                return;
            }
            // The window restarts at each accepted tap.
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            MessageAdapter.getListener(callback.adapter).closeInputAndShowBigImage(message);
        }
    }
}
