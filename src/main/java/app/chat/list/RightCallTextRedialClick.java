package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

/**
 * Tap on the right call-record text: asks the listener to call the peer again (redialPeer), at
 * most once per second per row.
 */
public class RightCallTextRedialClick implements View.OnClickListener {

    private final MessageBindCallback callback;
    private final ChatMessage message;

    /**
     * Holds the bound message whose peer is redialled; adapter and holder come from the callback
     * at tap time.
     */
    public RightCallTextRedialClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // With no listener no call is made and the holder's click time stays unchanged.
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // Guards against a double tap starting two calls.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) <= 1000) {
                return;
            }
            // Stamped first, so the next accepted tap must come more than 1000 ms after this one.
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            MessageAdapter.getListener(callback.adapter).redialPeer(message);
        }
    }
}
