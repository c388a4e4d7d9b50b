package app.chat.list;

import android.view.View;

/**
 * Same empty-argument share-link call, written with a positive elapsed-time test.
 */
public class EmptyLinkClickAlt implements View.OnClickListener {
    private final MessageBindCallback callback;

    public EmptyLinkClickAlt(MessageBindCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // Only taps more than 1000 ms apart reach onShareLink.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) > 1000) {
                MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
                MessageAdapter.getListener(callback.adapter).openWebPage("");
            }
        }
    }
}
