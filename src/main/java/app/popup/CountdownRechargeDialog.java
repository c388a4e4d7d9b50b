/*
 * Shows a pay popup whose cancel label counts down by one for each CountdownEvent received over
 * EventBus, and closes the hosting activity when the count reaches zero. The subscription lasts
 * from onResume to onPause, so ticks posted while the popup is paused are not counted, and the
 * count carries on from where it stopped. Tapping the recharge view opens the VIP recharge popup
 * and finishes the current activity.
 */
package app.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;

import app.call.base.BaseFragment;
import app.ui.adapter.CountdownEvent;
import app.ui.binding.PopPayRoomBinding;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountdownRechargeDialog extends BaseFragment {

    private PopPayRoomBinding binding;

    /**
     * Starts at 15 and drops by one per received event, so the fifteenth tick brings it to 0 and
     * finishes the activity.
     */
    private int countdown = 15;

    @Override
    public void initView() {
        super.initView();

        // The cancel view stays disabled, so it does not react to taps while the countdown runs.
        binding.tvCancel.setEnabled(false);
        binding.tvRecharge.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountEvent(CountdownEvent event) {
        // The count is lowered before the label is formatted, so the first label shown reads 14,
        // not 15.
        --countdown;
        if (null != binding.tvCancel) {
            binding.tvCancel.setText(String.format(Locale.US, getResources().getString(R.string._cancel__ds__), countdown));
        }

        if (0 == countdown && null != getActivity()) {
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // There is no close listener set in initView, so this case is never reached unless
            // another view registers one. If it were reached, it would finish the activity.
            case R.id.img_close:
                break;
            case R.id.tv_recharge:
                PopupActivity.start(context, PopupActivity.PopType.RechargeVIP);
                break;
            default:
                return;
        }
        // Only matched cases get here; the activity is null once the fragment is detached.
        if (null == getActivity()) {
            return;
        }
        getActivity().finish();
    }

    @Override
    public PopPayRoomBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = PopPayRoomBinding.inflate(inflater, container, false);
        return binding;
    }
}
