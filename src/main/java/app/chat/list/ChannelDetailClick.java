package app.chat.list;

import android.view.View;

import app.api.parse.ApiResponseParser;
import app.data.model.ChannelInfo;
import app.data.model.ChatMessage2;

/**
 * Opens the channel described in the message, with no throttle.
 */
public class ChannelDetailClick implements View.OnClickListener {

    private final MessageBindCallback callback;
    private final ChatMessage2 message;

    public ChannelDetailClick(MessageBindCallback callback, ChatMessage2 message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (MessageAdapter.getListener(callback.adapter) != null) {
            // Stamping still holds off the row's throttled buttons for a second after this tap.
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            ChannelInfo channelInfo = ApiResponseParser.getChannelDetail2(message.getMessageDes());
            // When the description does not parse into a channel, nothing is opened.
            if (channelInfo != null) {
                MessageAdapter.getListener(callback.adapter).enterChannelRoom(channelInfo);
            }
        }
    }
}
