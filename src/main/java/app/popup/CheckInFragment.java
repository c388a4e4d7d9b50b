/*
 * Shows a check-in popup with a running online-time clock and a three-column grid of online
 * rewards. initData asks UserCache for the total online seconds and for the reward list. After
 * that, each CountdownEvent posted on the EventBus adds one second and redraws the clock. Tapping
 * a card calls claimReward, which checks the card's able state; for a claimable card it sends a
 * claim and opens the CheckInReward popup on success. The fragment is registered with the EventBus
 * from onCreate to onDestroy.
 */
package app.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jalvedex.video.nav.PopupActivity;

import app.api.parse.BaseResponseCallback;
import app.call.base.BaseFragment;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.data.model.CallQuota;
import app.session2.UserCache;
import app.ui.adapter.CountdownEvent;
import app.ui.binding.JoinGroupVideoCardBinding;
import app.util2.ToastUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckInFragment extends BaseFragment {

    public JoinGroupVideoCardBinding binding;

    /**
     * Running clock value in seconds. onCountEvent only advances it while it is above 0, so it
     * stays 0 until the first fetch answers.
     */
    public int onlineSeconds;
    /**
     * Backing list shared by reference with rewardAdapter; a card's adapter position is also its
     * index in this list.
     */
    public ArrayList<CallQuota> rewardList = new ArrayList<>();
    public TopicCardAdapter rewardAdapter;

    @Override
    public void initView() {

        // The close image hands its click to this fragment, which routes it to widgetClick.
        binding.closeImage.setOnClickListener(this);

        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        rewardAdapter = new TopicCardAdapter(rewardList);
        rewardAdapter.setListener(new TopicCardAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(int position) {
                claimReward(position);
            }
        });
        binding.recyclerView.setAdapter(rewardAdapter);
    }

    @Override
    public void restoreState(Bundle arguments) {

    }

    @Override
    public JoinGroupVideoCardBinding createBinding(LayoutInflater inflater, ViewGroup group, boolean attach) {
        // The attach argument is not used; passing false keeps the inflated view out of group so
        // the fragment framework attaches it.
        binding = JoinGroupVideoCardBinding.inflate(inflater, group, false);
        return binding;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initData() {
        UserCache.getInstance().fetchTotalOnlineTime(new ResultCallback2<Integer>(){

            @Override
            public void onSuccess(Integer seconds) {
                onlineSeconds = seconds;
                // A reported 0 is raised to 1 so the tick handler, which needs a positive value,
                // starts counting. The first display still uses the raw value: 0 shows 00:00:00
                // and the next tick shows 00:00:02.
                if(onlineSeconds == 0) {
                    onlineSeconds = 1;
                }

                showTime(seconds);
            }

            @Override
            public void onFailure(ApiError error) {
                // On failure the clock still starts from 1, but nothing is drawn until the first
                // tick, which shows 00:00:02.
                onlineSeconds = 1;
            }
        });

        UserCache.getInstance().fetchOnlineRewards(new ResultCallback2<ArrayList<CallQuota>>(){

            @Override
            public void onSuccess(ArrayList<CallQuota> list) {

                // Appends in the order returned rather than replacing, so the grid shows whatever
                // this one fetch delivered.
                rewardList.addAll(list);
                rewardAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * Runs on the main thread because it writes to the text view. Ticks that arrive before the
     * time fetch answers are ignored, since the value is still 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountEvent(CountdownEvent event) {
        if (onlineSeconds > 0) {

            onlineSeconds += 1;
            showTime(onlineSeconds);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the bus stops delivering ticks once the
        // fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void widgetClick(View v) {
        if (v == binding.closeImage) {
            if(getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    public final void showTime(int lastTime) {

        // Splits seconds into hours, minutes and seconds, each padded to two digits. For 3725:
        // 3725/3600 = 1, the remainder 125 gives 125/60 = 2 and 125%60 = 5, so 01:02:05. Hours are
        // not capped, so 360000 seconds shows 100:00:00.
        binding.onlineText.setText(String.format(Locale.US, "%02d:%02d:%02d", lastTime / 3600, (lastTime % 3600) / 60, (lastTime % 3600) % 60));
    }

    public final void claimReward(int position) {
        CallQuota quota = rewardList.get(position);
        // Only able 2 sends a claim; 1 and 3 show their toasts and any other value is ignored.
        if (quota.getAble() == 2) {
            binding.progressBar.setVisibility(View.VISIBLE);
            // The server receives the one-based card number, so the first card is sent as 1.
            UserCache.getInstance().checkOnlineVideo(position + 1, new BaseResponseCallback(){

                @Override
                public void success(String response) {

                    // The CheckInReward popup gets the quota's number under start_act_data_two,
                    // with the other three keys set to 0.
                    Bundle b = new Bundle();
                    b.putInt("start_act_data_one", 0);
                    b.putInt("start_act_data_two", quota.getNumber());
                    b.putInt("start_act_data", 0);
                    b.putInt("start_act_data_four", 0);
                    PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.CheckInReward, b);

                    try {
                        // Marking the card 3 makes a repeated tap show the already-claimed toast
                        // instead of sending another claim.
                        rewardList.get(position).setAble(3);
                        rewardAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinshed() {
                    super.onFinshed();

                    binding.progressBar.setVisibility(View.GONE);
                }
            });
        } else if (quota.getAble() == 1) {
            ToastUtil.showToast("Your online time is not afford for this reward", 2);
        } else if (quota.getAble() == 3) {
            ToastUtil.showToast("Your have already get this reward", 2);
        }
    }
}
