package app.chat.list;

import android.text.style.ClickableSpan;
import android.view.View;

import app.data.model.ChatMessage;

/**
 * Clickable text span that recalls this message, throttled through the row's shared click time.
 */
public class ThrottledLinkSpanClick extends ClickableSpan {

    private final MessageBindCallback callback;
    private final ChatMessage message;

    public ThrottledLinkSpanClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // Span taps share the holder's window with the row's buttons, so a tap within 1000 ms
            // of any of them is dropped.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) <= 1000) {
                return;
            }
            // Stamped before onRecall so a double tap on the span cannot recall twice.
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            //进行撤回消息
            MessageAdapter.getListener(callback.adapter).redialPeer(message);
        }
    }
}
