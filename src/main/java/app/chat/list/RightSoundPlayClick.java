/*
 * Plays a sent voice message on tap, with no throttle check. The row becomes the adapter's
 * selectedIndex, and the message goes to onSoundPlay with the right sound animation. Unlike the
 * left side, it does not mark the message read or rebind the row.
 */
package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

public class RightSoundPlayClick implements View.OnClickListener {

    private final MessageBindCallback callback;
    private final ChatMessage message;

    public RightSoundPlayClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (MessageAdapter.getListener(callback.adapter) != null) {
            callback.adapter.selectedIndex = callback.position;
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            MessageAdapter.getListener(callback.adapter).onSoundPlay(message, MessageViewHolder.getRightSoundAnimation(callback.holder));
        }
    }
}
