/*
 * Plays a Lottie gift animation and closes its host activity after a run of countdown events.
 * initView loads the zip of the current chat gift from UserCache, or a fixed URL when there is
 * none, and starts playback. The fragment is subscribed to the default EventBus from onCreate to
 * onDestroy. In that window each CountdownEvent is handled on the main thread and lowers
 * countdown. The event that finds it at zero sets result code 4102 and presses back.
 */
package app.popup;

import android.os.Bundle;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvedex.video.R;

import app.session2.UserCache;
import app.call.base.BaseFragment;
import app.ui.adapter.CountdownEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnimationPopupFragment extends BaseFragment {
    public LottieAnimationView animationView;
    /**
     * Starting at 3, the first three events take it to 2, 1 and 0, so the fourth event is the one
     * that closes the popup.
     */
    public int countdown = 3;

    public static AnimationPopupFragment newInstance(Bundle bundle) {
        AnimationPopupFragment fragment = new AnimationPopupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_chatup;
    }

    @Override
    public void initView() {
        animationView = findView(R.id.animation_view);

        // The gift is fetched from the cache twice, once for the null check and once for its zip
        // URL.
        if (UserCache.getInstance().getCurrentChatGift() != null) {
            animationView.setAnimationFromUrl(UserCache.getInstance().getCurrentChatGift().getZip());
        } else {
            animationView.setAnimationFromUrl("https://img.assets.example/assets/gift/0701/hello-4/hello-4.zip");
        }
        animationView.playAnimation();
    }

    // Closes the popup once the countdown has run out
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountEvent(CountdownEvent countdownEvent) {
        // Once countdown reaches zero it is not lowered further, so later events repeat the close
        // attempt if the activity is still attached.
        if (countdown == 0) {
            if (getActivity() != null) {
                getActivity().setResult(4102);
                getActivity().onBackPressed();
            }
        } else {
            countdown--;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, so events reach this fragment
        // only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void widgetClick(View v) {

    }
}
