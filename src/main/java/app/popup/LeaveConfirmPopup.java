/*
 * Shows a message taken from the arguments, with close, cancel and confirm buttons. Close and
 * cancel only go back. Confirm clears ConversationCache, posts a SelectableItem event, then sets
 * result code 4098 on the host activity and finishes it.
 */
package app.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvedex.video.R;

import app.call.base.BaseFragment;
import app.chat.list.SelectableItem;
import app.util2.ConversationCache;

import org.greenrobot.eventbus.EventBus;

public class LeaveConfirmPopup extends BaseFragment {

    private TextView messageView;
    private String message;


    @Override
    public void restoreState(Bundle args) {
        if (args != null) {
            // Stored here and put on screen in initData.
            message = args.getString("start_act_data_one");
        }
    }

    @Override
    public void initData() {
        // Runs after initView has found the view; a missing argument leaves the text null.
        messageView.setText(message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_leave_confirm;
    }

    @Override
    public void initView() {
        messageView = findView(R.id.tv_tip);
        findView(R.id.tv_confirm).setOnClickListener(this);
        findView(R.id.tv_cancel).setOnClickListener(this);
        findView(R.id.img_close).setOnClickListener(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.img_close:
            case R.id.tv_cancel: {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            }
            case R.id.tv_confirm: {
                // The cache is cleared before the event is posted and before the activity
                // finishes.
                ConversationCache.clearAll();
                EventBus.getDefault().post(new SelectableItem());
                if (getActivity() != null) {
                    getActivity().setResult(4098);
                    getActivity().finish();
                }
                break;
            }
        }
    }
}
