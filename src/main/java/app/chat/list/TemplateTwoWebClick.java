package app.chat.list;

import android.view.View;

/**
 * Tap on the official template-two layout: calls openWebPage with an empty URL, like
 * TemplateOneWebClick, written with a positive elapsed-time test.
 */
public class TemplateTwoWebClick implements View.OnClickListener {
    private final MessageBindCallback callback;

    public TemplateTwoWebClick(MessageBindCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // Only taps more than 1000 ms apart reach openWebPage.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) > 1000) {
                MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
                MessageAdapter.getListener(callback.adapter).openWebPage("");
            }
        }
    }
}
