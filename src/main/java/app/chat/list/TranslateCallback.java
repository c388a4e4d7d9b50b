/*
 * Receives the result of a translation started by TranslateClick and updates that click's row and
 * message. Either outcome hides the progress view and clears the translating flag. Success stores
 * the text on the message and shows it in the left translation text. Failure shows the error's
 * message in that same view instead.
 */
package app.chat.list;

import android.view.View;

import app.callback.ApiError;
import app.callback.ResultCallback2;

public class TranslateCallback implements ResultCallback2<String> {

    private final TranslateClick translateClick;

    public TranslateCallback(TranslateClick translateClick) {
        this.translateClick = translateClick;
    }

    @Override
    public void onSuccess(String des) {
        MessageViewHolder.getTranslateProgress(translateClick.callback.holder).setVisibility(View.GONE);
        translateClick.message.setTranslating(false);
        translateClick.message.setTrans(des);
        MessageViewHolder.getLeftMessageLine(translateClick.callback.holder).setVisibility(View.VISIBLE);
        MessageViewHolder.getLeftTranslationText(translateClick.callback.holder).setVisibility(View.VISIBLE);
        MessageViewHolder.getLeftTranslationText(translateClick.callback.holder).setText(des);
    }

    @Override
    public void onFailure(ApiError apiError) {
        MessageViewHolder.getTranslateProgress(translateClick.callback.holder).setVisibility(View.GONE);
        translateClick.message.setTranslating(false);

        // The message line is not shown here because TranslateClick already made it visible before
        // the request.
        MessageViewHolder.getLeftTranslationText(translateClick.callback.holder).setVisibility(View.VISIBLE);
        MessageViewHolder.getLeftTranslationText(translateClick.callback.holder).setText(apiError.getMessage());
    }
}
