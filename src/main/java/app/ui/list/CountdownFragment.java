/*
 * Runs a room countdown screen driven by outside ticks. restoreState reads the elapsed seconds and
 * a mode from the bundle. Mode 0 counts down 60 seconds; mode 1 counts down 64800 seconds (18
 * hours). initData draws the starting text and progress. Each CountdownEvent received while the
 * fragment is started adds one second and redraws both. When the remaining time reaches zero, a
 * RewardFragment popup opens and the host activity finishes.
 */
package app.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvedex.video.nav.PopupActivity;

import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import app.call.base.BaseFragment;
import app.ui.adapter.CountdownEvent;
import app.ui.binding.PopMessageChannelBoxBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 作用 : 房间倒计时
 */
public class CountdownFragment extends BaseFragment {


    private PopMessageChannelBoxBinding binding;

    private int seconds;
    private int showType;
    private int totalNum;

    @Override
    public void restoreState(Bundle bundle) {
        // Missing keys read as 0, so an absent mode selects the 60-second countdown.
        seconds = bundle.getInt("start_act_data_one");
        showType = bundle.getInt("start_act_data_two");
        // restoreState must run before initData and the tick handler, because both divide by
        // totalNum.
        if (showType == 1) {
            totalNum = 3600 * 18;
        } else if (showType == 0) {
            totalNum = 60;
        }
    }

    @Override
    public void initData() {
        int remind = totalNum - seconds;
        if (showType == 0) {
            binding.secondsText.setText(String.format(Locale.US, "%ds", remind));
        } else if (showType == 1) {
            // Example: remind 3725 gives 3725/3600 = 1 hour, (3725%3600)/60 = 2 minutes, 3725%60 =
            // 5 seconds, shown as 01:02:05.
            int hour = remind / 3600;
            int min = (remind % 3600) / 60;
            int sec = remind % 60;
            binding.secondsText.setText(String.format(Locale.US, "%02d:%02d:%02d", hour, min, sec));
        }
        // Progress is the elapsed share as a percent, truncated; 30 of 60 seconds gives 50.
        int current = (int) ((seconds / (totalNum * 1.0)) * 100);
        binding.progressBar.setProgress(current);
    }

    @Override
    public void initView() {
        binding.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountEvent(CountdownEvent event) {
        seconds += 1;
        // Once the count passes totalNum, later ticks are ignored, so the reward popup below opens
        // only on the tick where remind is exactly 0.
        if (seconds > totalNum) {
            return;
        }
        int remind = totalNum - seconds;
        if (showType == 0) {
            binding.secondsText.setText(String.format(Locale.US, "%ds", remind));
        } else if (showType == 1) {
            int hour = remind / 3600;
            int min = (remind % 3600) / 60;
            int sec = remind % 60;
            binding.secondsText.setText(String.format(Locale.US, "%02d:%02d:%02d", hour, min, sec));
        }
        if (remind == 0) {
            PopupActivity.startWithAnim(context, null, RewardFragment.class, null, 0, 0);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        int current = (int) ((seconds / (totalNum * 1.0)) * 100);
        binding.progressBar.setProgress(current);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Ticks are counted only between onStart and onStop; events posted while the fragment is
        // stopped are not received and add no time.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public PopMessageChannelBoxBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean attachRoot) {
        binding = PopMessageChannelBoxBinding.inflate(inflater, container, false);
        return binding;
    }
}
