package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

/**
 * Tap on the left call-invite layout: calls callPeerFromInvite, ignoring repeat taps within one
 * second on the row.
 */
public class LeftCallInviteCallClick implements View.OnClickListener {

    private final MessageBindCallback callback;
    private final ChatMessage message;

    /**
     * Keeps the message this layout was bound to, so a tap always invites from that message, not a
     * later one.
     */
    public LeftCallInviteCallClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Without a listener nothing is stamped or called, so a tap here does not hold off the
        // row's other throttled buttons.
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // At or under 1000 ms since the holder's last click, no call is started.
            if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) <= 1000) {
                return;
            }
            // Stamped before callPeerFromInvite so a fast second tap cannot start a second call.
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            MessageAdapter.getListener(callback.adapter).callPeerFromInvite(message);
        }
    }
}
