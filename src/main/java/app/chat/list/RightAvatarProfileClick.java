package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

/**
 * Tap on the right avatar: asks the listener to open this message's sender profile, accepting at
 * most one tap per second on the row.
 */
public class RightAvatarProfileClick implements View.OnClickListener {

    private final MessageBindCallback callback;
    private final ChatMessage message;

    /**
     * Keeps the message bound to this row; the adapter and holder are read through the callback
     * when the tap happens.
     */
    public RightAvatarProfileClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // When no listener is set the tap returns without stamping, so the row's other throttled
        // buttons are not held off.
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // Repeats within 1000 ms, including exactly 1000 ms, return early; only later taps
            // reach openSenderProfile.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) <= 1000) {
                return;
            }
            // Updating the stamp first keeps a second fast tap from passing while
            // openSenderProfile is still running.
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            MessageAdapter.getListener(callback.adapter).openSenderProfile(message);
        }
    }
}
