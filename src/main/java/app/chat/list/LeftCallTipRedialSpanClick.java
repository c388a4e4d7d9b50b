package app.chat.list;

import android.text.style.ClickableSpan;
import android.view.View;

import app.data.model.ChatMessage;

/**
 * The "Call back now" span of the left call tip: calls redialPeer, throttled through the row's
 * shared click time.
 */
public class LeftCallTipRedialSpanClick extends ClickableSpan {

    private final MessageBindCallback callback;
    private final ChatMessage message;

    /**
     * The span keeps the message bound when the tip text was built, and reads adapter and holder
     * through the callback at tap time.
     */
    public LeftCallTipRedialSpanClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Span taps with no listener set return without stamping, so they never start the row's
        // one-second window.
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // Span taps share the holder's window with the row's buttons, so a tap within 1000 ms
            // of any of them is dropped.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) <= 1000) {
                return;
            }
            // Stamped before redialPeer so a double tap on the span cannot call twice.
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            // call the peer back
            MessageAdapter.getListener(callback.adapter).redialPeer(message);
        }
    }
}
