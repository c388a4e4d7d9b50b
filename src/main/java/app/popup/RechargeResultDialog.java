/*
 * Shows a recharge result popup that, one second after its views are set up, opens PayActivity
 * with two strings taken from its arguments. The confirm button, the cancel button and the close
 * icon all leave through onBackPressed.
 */
package app.popup;

import android.os.Bundle;
import android.view.View;

import com.jalvedex.video.R;
import com.jalvedex.video.web.PayActivity;

import app.call.base.BaseFragment;

public class RechargeResultDialog extends BaseFragment {
    /**
     * Read from "start_act_data"; stays null when there are no arguments.
     */
    private String actData;
    private String actDataOne;

    public static RechargeResultDialog newInstance(Bundle args) {
        RechargeResultDialog dialog = new RechargeResultDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public RechargeResultDialog() {

    }

    @Override
    public void restoreState(Bundle args) {
        if (args != null) {
            this.actData = args.getString("start_act_data");
            this.actDataOne = args.getString("start_act_data_one");
        }
    }

    @Override
    public void initData() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_recharge_result;
    }

    @Override
    public void initView() {
        findView(R.id.tv_confirm).setOnClickListener(this);
        findView(R.id.tv_cancel).setOnClickListener(this);
        findView(R.id.img_close).setOnClickListener(this);

        // The launch is posted on the close icon with a 1000 ms delay, and it is posted whether or
        // not the user has already tapped a button.
        findView(R.id.img_close).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The arguments go in the order actDataOne, then actData.
                PayActivity.start(context, actDataOne, actData);
            }
        }, 1000);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_close:
            case R.id.tv_confirm:
                // The close icon and confirm share this branch.
                if (getActivity() != null)
                    getActivity().onBackPressed();
                String result = actData;
                break;
            case R.id.tv_cancel:
                if (getActivity() != null)
                    getActivity().onBackPressed();
                break;
        }
    }
}
