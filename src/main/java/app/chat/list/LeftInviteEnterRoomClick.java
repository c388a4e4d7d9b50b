package app.chat.list;

import android.view.View;

import app.api.parse.ApiResponseParser;
import app.data.model.ChannelInfo;
import app.data.model.ChatMessage2;

/**
 * Tap on the left invite-join layout: enters a room of the channel described in the message
 * (enterChannelRoom), with an early return when no listener is set.
 */
public class LeftInviteEnterRoomClick implements View.OnClickListener {
    private final MessageBindCallback callback;
    private final ChatMessage2 message;

    /**
     * Takes a ChatMessage2, unlike the throttled handlers, because the channel details are parsed
     * from its description.
     */
    public LeftInviteEnterRoomClick(MessageBindCallback callback, ChatMessage2 message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Returning before the stamp means a tap without a listener leaves the row's throttled
        // buttons unaffected.
        if (MessageAdapter.getListener(callback.adapter) == null) return;
        // The time is recorded but not checked; every tap reaches the parse step.
        MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
        // The description is parsed again on every tap, not cached, so a description that fails
        // once fails on each tap.
        ChannelInfo info = ApiResponseParser.getChannelDetail2(message.getMessageDes());
        // Only a successfully parsed channel is passed on.
        if (info != null) {
            MessageAdapter.getListener(callback.adapter).enterChannelRoom(info);
        }
    }
}
