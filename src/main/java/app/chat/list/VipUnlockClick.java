package app.chat.list;

import android.view.View;

import app.data.model.ChatMessage;
import app.session.UserManager;

/**
 * Tap on the VIP unlock button: fetches the current user and lets UserVipCheckCallback decide
 * whether to refresh the row or show the upgrade banner.
 */
public class VipUnlockClick implements View.OnClickListener {

    /**
     * Both are public, and this whole instance is handed to UserVipCheckCallback, so both stay
     * reachable from there.
     */
    public final MessageBindCallback callback;
    public final ChatMessage message;

    public VipUnlockClick(MessageBindCallback callback, ChatMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // No throttle here; the one-second check runs only once the user has loaded.
        UserManager.getInstance().loadCurrentUser(new UserVipCheckCallback(this));
    }
}
