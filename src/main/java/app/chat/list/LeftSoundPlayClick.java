/*
 * Plays a received voice message on tap, with no throttle check. It records this row as the
 * adapter's selectedIndex, marks the message read and has the row rebound before handing the
 * message and the row's left sound animation to onSoundPlay.
 */
package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;

public class LeftSoundPlayClick implements View.OnClickListener {

    private final MessageBindCallback callback;
    private final ChatMessage message;

    public LeftSoundPlayClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (MessageAdapter.getListener(callback.adapter) != null) {
            callback.adapter.selectedIndex = callback.position;
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            //进行消息的已读处理
            message.hasRead = true;
            // Rebinds only this position, so the row is drawn again with hasRead now true.
            callback.adapter.notifyItemChanged(callback.position);
            MessageAdapter.getListener(callback.adapter).onSoundPlay(message, MessageViewHolder.getLeftSoundAnimation(callback.holder));
        }
    }
}
