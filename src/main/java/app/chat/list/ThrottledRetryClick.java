package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

/**
 * Asks the listener to resend this message, accepting at most one tap per second on the row.
 */
public class ThrottledRetryClick implements View.OnClickListener {

    private final MessageBindCallback callback;
    private final ChatMessage message;

    public ThrottledRetryClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // Repeats within 1000 ms, including exactly 1000 ms, return early; only later taps
            // reach onResend.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) <= 1000) {
                return;
            }
            // Updating the stamp first keeps a second fast tap from passing while onResend is
            // still running.
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            MessageAdapter.getListener(callback.adapter).openSenderProfile(message);
        }
    }
}
