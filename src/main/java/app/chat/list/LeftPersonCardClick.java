package app.chat.list;

import android.view.View;

import app.api.parse.ApiResponseParser;
import app.data.model.ChatMessage2;
import app.data.model.RecordInfo;

/**
 * Tap on the left person card (share-people layout): opens the profile carried in the message,
 * returning early when no listener is set.
 */
public class LeftPersonCardClick implements View.OnClickListener {
    private final MessageBindCallback callback;
    private final ChatMessage2 message;

    public LeftPersonCardClick(MessageBindCallback callback, ChatMessage2 message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // No listener means no stamp, no parse and no call.
        if (MessageAdapter.getListener(callback.adapter) == null) return;
        // Updates the shared click time without checking it, so repeated taps here all go through.
        MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
        // Parsed from the message description on every tap; a null result means the card opens
        // nothing even though the click time was already stamped.
        RecordInfo info = ApiResponseParser.getPersonCenterItem2(message.getMessageDes());
        // When the description does not parse, nothing is opened.
        if (info != null) {
            MessageAdapter.getListener(callback.adapter).openProfile(info.getUser_info().getUser_id());
        }
    }
}
