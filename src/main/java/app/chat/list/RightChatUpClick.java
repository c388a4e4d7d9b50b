package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

/**
 * Tap on the right chat-up layout: calls showChatUpPopup for one message, ignoring repeat taps
 * within one second on the same row.
 */
public class RightChatUpClick implements View.OnClickListener {

    private final MessageBindCallback callback;
    private final ChatMessage message;

    /**
     * The message is fixed at bind time, while the adapter and holder are reached through the
     * callback when tapped.
     */
    public RightChatUpClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // A null listener skips the throttle entirely: no stamp is written and no popup is
        // requested.
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // The last-click time is kept per view holder, so a tap on any other throttled button
            // of this row within 1000 ms also blocks this one. Exactly 1000 ms later still counts
            // as a repeat.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) <= 1000) {
                return;
            }
            // Stamped before dispatch so a listener that re-enters during showChatUpPopup sees the
            // new time.
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            MessageAdapter.getListener(callback.adapter).showChatUpPopup(message);
        }
    }
}
