package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

/**
 * Tap on the left red-bag layout: passes it to the listener's onRedBagTap, ignoring taps that come
 * within one second of the previous accepted tap on the same holder.
 */
public class LeftRedBagClick implements View.OnClickListener {
    private final MessageBindCallback callback;
    private final ChatMessage message;

    public LeftRedBagClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // With no listener set the tap is ignored and the holder's click time stays as it was.
        if (MessageAdapter.getListener(callback.adapter) != null){
            // The debounce time lives on the holder, so any listener sharing that holder shares
            // the one-second window.
            if (System.currentTimeMillis() - callback.holder.lastClickTime <= 1000) {
                return;
            }
            // Stamped before onRedBagTap so a repeat tap during the listener call falls inside the
            // one-second window.
            callback.holder.lastClickTime = System.currentTimeMillis();
            MessageAdapter.getListener(callback.adapter).onRedBagTap(message);
        }
    }
}
