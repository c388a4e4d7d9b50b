package app.chat.list;

import android.view.View;

/**
 * Tap on the official template-one layout: calls openWebPage with an empty URL, not a URL from the
 * message, throttled to one tap per second.
 */
public class TemplateOneWebClick implements View.OnClickListener {

    /**
     * Only the callback is held; no message is needed because the URL is always empty.
     */
    private final MessageBindCallback callback;

    public TemplateOneWebClick(MessageBindCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // At or under 1000 ms since the holder's last click, the tap does nothing.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) <= 1000) {
                return;
            }
            // The one-second window restarts at each accepted tap.
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            // Every template-one row makes this same call, whatever its message.
            MessageAdapter.getListener(callback.adapter).openWebPage("");
        }
    }
}
