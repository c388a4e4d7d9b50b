package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

/**
 * Reports this message through the listener, ignoring repeat taps within one second on the row.
 */
public class ThrottledReportClick implements View.OnClickListener {

    private final MessageBindCallback callback;
    private final ChatMessage message;

    public ThrottledReportClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // At or under 1000 ms since the holder's last click, the report is not sent.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) <= 1000) {
                return;
            }
            // Stamped before onReport so a fast second tap cannot file a second report.
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            MessageAdapter.getListener(callback.adapter).callPeerFromInvite(message);
        }
    }
}
