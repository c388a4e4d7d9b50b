package app.chat.list;

import android.view.View;

import app.api.parse.ApiResponseParser;
import app.data.model.ChannelInfo;
import app.data.model.ChatMessage2;

/**
 * Tap on the right invite-join layout: enters a room of the channel described in the message
 * (enterChannelRoom), with no throttle.
 */
public class RightInviteEnterRoomClick implements View.OnClickListener {

    private final MessageBindCallback callback;
    private final ChatMessage2 message;

    public RightInviteEnterRoomClick(MessageBindCallback callback, ChatMessage2 message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // With no listener nothing is stamped or parsed, so this tap does not hold off the row's
        // throttled buttons.
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // Stamping still holds off the row's throttled buttons for a second after this tap.
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            // The channel is parsed from the description on each tap. The time is stamped even
            // when parsing fails and no room is entered.
            ChannelInfo channelInfo = ApiResponseParser.getChannelDetail2(message.getMessageDes());
            // When the description does not parse into a channel, no room is entered.
            if (channelInfo != null) {
                MessageAdapter.getListener(callback.adapter).enterChannelRoom(channelInfo);
            }
        }
    }
}
