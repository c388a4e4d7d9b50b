/*
 * Opens the profile of the user carried in the message: the description is parsed into a
 * RecordInfo, and its user id goes to openProfile. The click time is stamped but never checked
 * here, so this tap only holds back the row's throttled taps for a second.
 */
package app.chat.list;

import android.view.View;

import app.api.parse.ApiResponseParser;
import app.data.model.ChatMessage2;
import app.data.model.RecordInfo;

/**
 * Tap on the right person card (share-people layout): opens the profile carried in the message,
 * with no throttle.
 */
public class RightPersonCardClick implements View.OnClickListener {

    private final MessageBindCallback callback;
    private final ChatMessage2 message;

    public RightPersonCardClick(MessageBindCallback callback, ChatMessage2 message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (MessageAdapter.getListener(callback.adapter) != null) {
            MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());
            RecordInfo personCenter2 = ApiResponseParser.getPersonCenterItem2(message.getMessageDes());
            // A description that does not parse gives null, and then no profile is opened.
            if (personCenter2 != null) {
                MessageAdapter.getListener(callback.adapter).openProfile(personCenter2.getUser_info().getUser_id());
            }
        }
    }
}
