/*
 * Shows a multiplier as "x" plus the value passed in its arguments; closing or confirming reports
 * back to the host activity and broadcasts the same multiplier on the default EventBus.
 */
package app.travel.game;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvedex.video.R;

import app.call.base.BaseFragment;
import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

public class GrandPopFragment extends BaseFragment {

    public String multiplier;

    public TextView winText;

    @Override
    public void restoreState(Bundle bundle) {
        try {
            if (bundle != null) {
                // If no bundle arrives, multiplier stays null and initData shows "xnull", since %s
                // formats null as that text.
                multiplier = bundle.getString("start_act_data_one");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        winText.setText(String.format(
                Locale.getDefault(),
                "x%s",
                multiplier
        ));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_grand;
    }

    @Override
    public void initView() {
        winText = (TextView) findView(R.id.tv_win);
        findView(R.id.tv_confirm).setOnClickListener(this);
        findView(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
            case R.id.tv_confirm:
                if (getActivity() != null) {
                    // The result code is set before onBackPressed runs, and the MultiplierEvent
                    // carries the same multiplier string that was displayed.
                    getActivity().setResult(4098);
                    getActivity().onBackPressed();
                    EventBus.getDefault().post(new MultiplierEvent(multiplier));
                }
                break;
        }
    }
}
