package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;
import app.session.UserManager;

/**
 * Fetches the current user on tap and lets UserVipCheckCallback decide whether to refresh or
 * prompt.
 */
public class ThrottledUserVipClick implements View.OnClickListener {

    public final MessageBindCallback callback;
    public final ChatMessage message;

    public ThrottledUserVipClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // No throttle here; the one-second check runs only once the user has loaded.
        UserManager.getInstance().loadCurrentUser(new UserVipCheckCallback(this));
    }
}
