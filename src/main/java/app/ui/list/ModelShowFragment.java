/*
 * Shows a pop-up panel for a target user with a wish counter, a progress bar and the first two
 * entries of that user's tip menu. restoreState reads the target from the arguments. initData
 * fills the counter and fetches the menu over the network. The panel removes itself from its
 * fragment manager with a slide animation in three cases: a tap on the close image, a tap on the
 * content area, or a ModelShowEvent on the event bus. Only the content tap also posts a
 * ModelTipEvent.
 */
package app.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvedex.video.R;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.data.model.ShowItem;
import app.data.model.UserProfile;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.ui.binding.PopModelShow2Binding;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModelShowFragment extends BaseFragment {
    private PopModelShow2Binding binding;
    /**
     * Stays null when the arguments lack the key, and then the tip menu is never requested.
     */
    private UserProfile targetUser;

    @Override
    public void restoreState(Bundle arguments) {
        super.restoreState(arguments);
        // The value under "start_act_data_one" must be a UserProfile; any other Serializable type
        // there makes this cast throw a ClassCastException.
        targetUser = (UserProfile) arguments.getSerializable("start_act_data_one");
    }

    @Override
    public void initData() {
        super.initData();
        Random random = new Random();
        // nextInt(1000) gives 0 to 999, and dividing by 10 maps that onto 0 to 99. For example,
        // 537 shows "537/1000" with progress 53.
        int count = random.nextInt(1000);
        binding.wishText.setText(String.format(Locale.US, "%d/1000", count));
        binding.fansProgress.setProgress(count / 10);
        loadTipMenu();
    }

    @Override
    public void initView() {
        super.initView();
        binding.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getFragmentManager returns null once the fragment is detached, and then no
                // removal is attempted.
                final FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                    transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top,
                            R.anim.anim_pop_top_to_bottom);
                    transaction.remove(ModelShowFragment.this);
                    // commitAllowingStateLoss lets the removal go through even after the host has
                    // saved its state, where commit would throw.
                    transaction.commitAllowingStateLoss();
                }
            }
        });
        binding.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                    transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top,
                            R.anim.anim_pop_top_to_bottom);
                    transaction.remove(ModelShowFragment.this);
                    transaction.commitAllowingStateLoss();
                    // Only the content tap posts this event; the close image dismisses the panel
                    // silently, and neither tap does anything without a fragment manager.
                    EventBus.getDefault().post(new ModelTipEvent());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so a ModelShowEvent reaches the
        // fragment for its whole life, even while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, where the transaction is built. TipMenuFragment posts this
     * event from its initView, so opening that panel closes this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModelShowEvent(ModelShowEvent event) {
        final FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top,
                    R.anim.anim_pop_top_to_bottom);
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
    }

    private void loadTipMenu() {
        if (targetUser == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        // This is the same request TipMenuFragment sends; this panel just uses fewer of the
        // returned items.
        requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        requestParams.addParam("to_user", targetUser.getUser_id());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_LIVE_GETTIPMENU), requestParams, new BaseResponseCallback() {
            @Override
            public void onError(int statusCode, String errString) {
                super.onError(statusCode, errString);
            }

            @Override
            public void success(String string) {
                // Only indexes 0 and 1 are shown and the loop breaks at the third item. With fewer
                // than two items, the remaining labels keep their layout text.
                ArrayList<ShowItem> items = ApiResponseParser.getShowList(string);
                for (int i = 0; i < items.size(); i++) {
                    ShowItem item = items.get(i);
                    if (i == 0) {
                        binding.text0.setText(item.getName());
                        binding.price0Text.setText(String.format(Locale.US, "%d", item.getPrice()));
                    } else if (i == 1) {
                        binding.text1.setText(item.getName());
                        binding.price1Text.setText(String.format(Locale.US, "%d", item.getPrice()));
                    } else {
                        break;
                    }
                }
            }
        });
    }

    @Override
    public PopModelShow2Binding createBinding(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Kept in a field because initView, initData and the network callback reach views through
        // it, so they must run after this.
        binding = PopModelShow2Binding.inflate(inflater, container, false);
        return binding;
    }

}
