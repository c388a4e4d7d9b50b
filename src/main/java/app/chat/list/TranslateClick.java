/*
 * Starts translating a received text message when its translate button is tapped, at most once per
 * second per row. The RTM text is parsed into a ChatMessage2, and only a normal message with a
 * non-empty description goes to TranslationManager. Before the request, the button is disabled,
 * the translating flag is set and the progress view is shown. TranslateCallback then clears that
 * state when the result arrives.
 */
package app.chat.list;

import android.view.View;

import app.api.parse.ApiResponseParser;
import app.data.model.ChatMessage;
import app.data.model.ChatMessage2;
import app.net.translate.TranslationManager;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmMessageType;

public class TranslateClick implements View.OnClickListener {

    /**
     * These fields are public so TranslateCallback can reach the row's holder and the message.
     */
    public final MessageBindCallback callback;
    public final ChatMessage message;

    public TranslateClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (MessageAdapter.getListener(callback.adapter) == null) return;

        // 防重复点击 (>1000ms 才执行)
        if (System.currentTimeMillis() - MessageViewHolder.getLastClickTime(callback.holder) <= 1000) {
            return;
        }
        MessageViewHolder.setLastClickTime(callback.holder, System.currentTimeMillis());

        // 文本消息翻译逻辑
        RtmMessage rtmMessage = message.getMessage();
        // Own messages and non-text RTM messages are skipped, though the click time has already
        // been stamped.
        if (rtmMessage.getMessageType() == RtmMessageType.TEXT && !message.isBeSelf()) {
            ChatMessage2 msg2 = ApiResponseParser.getMessage(rtmMessage.getText());
            if (msg2 != null && msg2.getMessageType() == ChatMessage2.MessageType.normal
                    && msg2.getMessageDes() != null && msg2.getMessageDes().length() > 0) {
                // 禁用翻译按钮
                MessageViewHolder.getTranslateImage(callback.holder).setEnabled(false);
                message.setTranslating(true);

                MessageViewHolder.getLeftMessageLine(callback.holder).setVisibility(View.VISIBLE);
                MessageViewHolder.getTranslateProgress(callback.holder).setVisibility(View.VISIBLE);

                // 调用翻译 API
                TranslationManager.getInstance().translate(msg2.getMessageDes(), new TranslateCallback(this));
            }
        }
    }
}
