package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

/**
 * Tap on the game layout: asks the listener to open the recommended game of this message,
 * dropping taps within one second of the row's last click.
 */
public class GameLayoutOpenClick implements View.OnClickListener {

    private final MessageBindCallback callback;
    private final ChatMessage message;

    /**
     * Holds the bind's callback, whose adapter and holder are read at tap time, and the message
     * bound to this row.
     */
    public GameLayoutOpenClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // With no listener set the tap does nothing and leaves the holder's click time untouched,
        // so it does not start a one-second window.
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // At or under 1000 ms since the holder's last stamp, the tap is ignored.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) <= 1000) {
                return;
            }
            // Set before openRecommendedGame so a re-entrant tap during the callback is also
            // blocked.
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            MessageAdapter.getListener(callback.adapter).openRecommendedGame(message);
        }
    }
}
