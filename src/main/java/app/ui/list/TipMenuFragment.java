/*
 * Lets the user tip a target user from the target's tip menu, and shows the user's diamond balance
 * with a recharge link. initData loads the balance and fetches the menu into the list shared with
 * ModelShowAdapter, and a row's send button posts that item to the server. A successful tip posts
 * a TipItemSentEvent and finishes the host activity; a 420 reply opens the recharge pop-up
 * instead. The fragment also closes any ModelShowFragment by posting a ModelShowEvent, reloads the
 * balance on each UserInfoEvent, and posts a TipMenuHiddenEvent when hidden.
 */
package app.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalvedex.video.earnings.AddDiamondActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.model.User;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.chat.list.UserInfoEvent;
import app.data.model.ShowItem;
import app.data.model.UserProfile;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.ui.binding.PopModelShowBinding;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TipMenuFragment extends BaseFragment {

    private UserProfile targetUser;
    private PopModelShowBinding binding;
    /**
     * The same list object is handed to the adapter, so appending to it and then notifying is how
     * fetched items appear.
     */
    private ArrayList<ShowItem> tipItems = new ArrayList<>();
    private ModelShowAdapter tipAdapter;

    @Override
    public void restoreState(Bundle arguments) {
        // If the key is missing, targetUser stays null, and both loading the menu and sending a
        // tip return early.
        targetUser = (UserProfile) arguments.getSerializable("start_act_data_one");
    }

    @Override
    public void initData() {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                showDiamonds(user);
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
        loadTipMenu();
    }


    @Override
    public void initView() {
        // Posting here closes an open ModelShowFragment, which removes itself on this event.
        EventBus.getDefault().post(new ModelShowEvent());
        binding.rcView.setLayoutManager(new LinearLayoutManager(context));
        tipAdapter = new ModelShowAdapter(tipItems, context);
        tipAdapter.setOnItemClickListener(new ModelShowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter's position indexes straight into tipItems because the adapter shows
                // this same list in the same order.
                ShowItem item = tipItems.get(position);
                postTip(item);
            }
        });
        binding.rcView.setAdapter(tipAdapter);
        binding.tvRecharge.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the hide transition posts an event; showing again posts nothing.
        if (hidden) {
            EventBus.getDefault().post(new TipMenuHiddenEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        // Each UserInfoEvent triggers a fresh load of the current user, so the balance text
        // follows updates announced elsewhere.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                showDiamonds(user);
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        // A tap on tvRecharge opens the diamond top-up screen; any other view passed here is
        // ignored.
        if (view == binding.tvRecharge) {
            openActivity(context, AddDiamondActivity.class);
        }
    }

    private void loadTipMenu() {
        if (targetUser == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        requestParams.addParam("to_user", targetUser.getUser_id());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_LIVE_GETTIPMENU), requestParams, new BaseResponseCallback() {
            @Override
            public void onError(int statusCode, String errString) {
                super.onError(statusCode, errString);
            }

            @Override
            public void success(String string) {
                ArrayList<ShowItem> items = ApiResponseParser.getShowList(string);
                // The list is not cleared first, so each load adds its items after any already
                // shown.
                tipItems.addAll(items);
                // Uses tipAdapter, which initView creates, so this must not run before
                // initView.
                tipAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public PopModelShowBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = PopModelShowBinding.inflate(inflater, container, false);
        return binding;
    }

    private void showDiamonds(User user) {
        if (user == null) {
            return;
        }
        // A null user is skipped, which leaves the previous balance text in place.
        binding.tvDiamond.setText(String.valueOf(user.getDiamond()));
    }

    private void postTip(ShowItem item) {
        if (targetUser == null) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        requestParams.addParam("to_user", targetUser.getUser_id());
        requestParams.addParam("tip_menu_id", item.getId());
        // The item's price is sent as the diamond amount, alongside the menu id and name.
        requestParams.addParam("diamond", item.getPrice());
        requestParams.addParam("name", item.getName());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_LIVE_SENDTIPMENU), requestParams, new BaseResponseCallback() {
            @Override
            public void onError(int statusCode, String errString) {
                super.onError(statusCode, errString);
                // Status 420 is the only code handled beyond the base callback; it opens the
                // recharge pop-up with the message in the bundle.
                if (statusCode == 420) {
                    Bundle bundle = new Bundle();
                    bundle.putString("start_act_data_one", "no enough diamond");
                    PopupActivity.startWithArgs(
                            context,
                            PopupActivity.PopType.RechargeDimond, bundle);
                }
            }

            @Override
            public void success(String string) {
                // The event carries the sent item to subscribers before the activity closes.
                // getActivity is null once the fragment is detached, and then finish is skipped.
                EventBus.getDefault().post(new TipItemSentEvent(item));
                if (getActivity() != null) {
                    getActivity().finish();
                }

            }
        });
    }

}
