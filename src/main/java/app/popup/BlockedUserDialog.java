/*
 * Shows a popup for a blocked account. Its OK and close buttons both shut the app down: the cached
 * conversations are cleared, every activity on the stack is finished, and then the app's own
 * process is killed.
 */
package app.popup;

import android.os.Bundle;
import android.os.Process;
import android.view.View;

import com.jalvedex.video.R;

import app.call.base.ActivityStack;
import app.call.base.BaseFragment;
import app.util2.ConversationCache;

public class BlockedUserDialog extends BaseFragment {

    public static BlockedUserDialog newInstance() {
        BlockedUserDialog dialog = new BlockedUserDialog();
        return dialog;
    }

    @Override
    public void restoreState(Bundle bundle) {
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_blocked_user;
    }

    @Override
    public void initView() {
        findView(R.id.tv_ok).setOnClickListener(this);
        findView(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close || id == R.id.tv_ok) {
            // The cache is cleared before the process is killed, because nothing after killProcess
            // runs.
            ConversationCache.clearAll();
            ActivityStack.finishAll();
            Process.killProcess(Process.myPid());
        }
    }
}
