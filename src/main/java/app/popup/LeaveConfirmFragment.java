/*
 * Confirmation popup that shows a message and closes in one of two ways. restoreState takes the
 * message from the bundle under "start_act_data_one". initData then writes it into the tip view.
 * Close and cancel press back on the host activity. Confirm sets result 4098 and finishes the
 * activity.
 */
package app.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvedex.video.R;

import app.call.base.BaseFragment;

public class LeaveConfirmFragment extends BaseFragment {

    public TextView messageView;

    public String message;

    public static LeaveConfirmFragment newInstance(Bundle bundle) {
        LeaveConfirmFragment fragment = new LeaveConfirmFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            // With a null bundle the message stays null, and the tip view is then given null text.
            message = bundle.getString("start_act_data_one");
        }
    }

    @Override
    public void initData() {
        // messageView is set in initView, so that has to run before this method.
        messageView.setText(message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_leave_confirm;
    }

    @Override
    public void initView() {
        messageView = findView(R.id.tv_tip);
        // Confirm, cancel and close all use this fragment as their listener and are told apart by
        // view id in widgetClick.
        findView(R.id.tv_confirm).setOnClickListener(this);
        findView(R.id.tv_cancel).setOnClickListener(this);
        findView(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void widgetClick(View view) {
        // A default placed first in a Java switch only runs for ids that match no case, so other
        // views do nothing.
        switch (view.getId()) {
            default: {
                break;
            }
            case R.id.img_close: {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            }
            case R.id.tv_cancel: {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            }
            case R.id.tv_confirm: {
                if (getActivity() != null) {
                    // Only confirm sets a result code before closing. Close and cancel go through
                    // back handling without setting one here.
                    getActivity().setResult(4098);
                    getActivity().finish();
                }
                break;
            }
        }
    }
}
