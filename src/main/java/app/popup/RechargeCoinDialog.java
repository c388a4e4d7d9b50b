/*
 * Fragment popup that shows a tip text from its arguments and offers to open the coin recharge
 * screen. newInstance stores the Bundle, restoreState reads the tip from it, and initView shows
 * whatever tipText holds at that point, so the tip appears only if restoreState ran first.
 */
package app.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.wallet.RechargeActivity;

import app.call.base.BaseFragment;

/**
 * Popup shown when the coin balance is too low (server code 170); confirm opens the coin recharge
 * screen.
 */
public class RechargeCoinDialog extends BaseFragment {

    public String tipText;
    public TextView tipView;

    public static RechargeCoinDialog newInstance(Bundle args) {
        RechargeCoinDialog dialog = new RechargeCoinDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void restoreState(Bundle args) {
        // A missing key leaves tipText null, which shows as empty text.
        tipText = args.getString("start_act_data_one");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_recharge_coin;
    }

    @Override
    public void initView() {
        tipView = findView(R.id.tv_tip);
        tipView.setText(tipText);
        findView(R.id.tv_confirm).setOnClickListener(this);
        findView(R.id.tv_cancel).setOnClickListener(this);
        findView(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Once the fragment is detached there is no activity, so clicks are ignored.
        if (getActivity() == null) return;
        if (v.getId() == R.id.tv_confirm) {
            openActivity(getActivity(), RechargeActivity.class);
            // The popup's activity is finished after starting recharge, so leaving the recharge
            // screen does not return to it.
            getActivity().finish();
        } else {
            // Cancel and close behave alike and go back.
            getActivity().onBackPressed();
        }
    }
}
