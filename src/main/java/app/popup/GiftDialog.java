/*
 * Presents the gift catalog in a four-column grid, shows the current user's diamond balance, and
 * returns the chosen gift to the calling activity. Gifts are fetched from UserCache into giftList,
 * which the adapter reads directly, and the adapter's selection callback records selectedIndex.
 * The balance is shown at start and again whenever a UserInfoEvent arrives, because the fragment
 * stays registered on EventBus from onCreate to onDestroy. Tapping the add view reloads the user
 * and compares the selected gift's price with the balance. A short balance opens the diamond
 * recharge popup; otherwise the dialog finishes with result 4097 carrying the gift.
 */
package app.popup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;

import app.call.base.BaseFragment;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.chat.list.UserInfoEvent;
import app.data.model.GiftInfo;
import app.session.UserManager;
import app.session2.UserCache;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftDialog extends BaseFragment {
    private TextView coinView;
    private TextView addView;
    private RecyclerView recyclerView;
    /**
     * Created in the constructor and shared with the adapter, so gifts appended here appear after
     * notifyDataSetChanged; it is never reassigned.
     */
    private ArrayList<GiftInfo> giftList;
    private GiftAdapter giftAdapter;

    /**
     * Starts at 0, so the first gift counts as selected until the adapter reports another index.
     */
    private int selectedIndex = 0;
    /**
     * Kept from restoreState and handed on unchanged to the diamond recharge popup.
     */
    private Bundle args;

    public static GiftDialog newInstance(Bundle args) {
        GiftDialog dialog = new GiftDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public GiftDialog() {
        giftList = new ArrayList<GiftInfo>();
    }

    @Override
    public void initData() {
        // The gift request and the balance request run independently and may finish in either
        // order; a failed balance load leaves the coin view as laid out.
        loadGifts();

        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                showDiamondCount(user);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    @Override
    public void restoreState(Bundle args) {
        this.args = args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_gift;
    }

    @Override
    public void initView() {
        recyclerView = findView(R.id.rc_view);
        coinView = findView(R.id.tv_coin_number);
        addView = findView(R.id.tv_add);
        addView.setOnClickListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);
        giftAdapter = new GiftAdapter(giftList);
        giftAdapter.setListener(new GiftAdapter.OnGiftSelectListener() {
            @Override
            public void onGiftSelected(int index) {
                selectedIndex = index;
            }
        });

        recyclerView.setAdapter(giftAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onResume means balance updates are received even
        // while the fragment is paused; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                showDiamondCount(user);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                // Reloads the user instead of reading the displayed text, so the price check uses
                // the balance as just loaded.
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User user) {
                        // With no gifts loaded, the tap does nothing.
                        if (null == giftList || giftList.size() <= 0) {
                            return;
                        }
                        // If gifts are loaded but the user has made no selection, this is the
                        // first gift.
                        GiftInfo gift = giftList.get(selectedIndex);

                        // Not enough diamonds: open the diamond recharge popup instead.
                        if (user.getDiamond() < gift.getPrice()) {
                            // For example, a balance of 5 diamonds against a gift priced 10 ends
                            // here and never returns a gift.
                            PopupActivity.startForResultWithArgs(getContext(), PopupActivity.PopType.RechargeDimond, args, 2048);
                            return;
                        }

                        // Reached when the balance covers the price; a balance of exactly 10 for a
                        // gift costing 10 passes, because the check above is strictly less-than.
                        if (null != getActivity()) {
                            Intent intent = new Intent();
                            intent.putExtra("gift", gift);
                            // The gift travels in the "gift" extra with result code 4097, and
                            // onBackPressed then closes the popup so the caller receives it.
                            getActivity().setResult(4097, intent);
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                    }
                });
                break;
        }
    }

    private void showDiamondCount(User user) {
        // A null user leaves the balance that was shown before.
        if (null == user) {
            return;
        }
        coinView.setText(String.valueOf(user.getDiamond()));
    }

    public void loadGifts() {
        UserCache.getInstance().fetchGifts(new ResultCallback2<ArrayList<GiftInfo>>() {
            @Override
            public void onSuccess(ArrayList<GiftInfo> gifts) {
                // A null or empty result is ignored and keeps the current list; each successful
                // call appends, so calling loadGifts twice lists the gifts twice.
                if (gifts != null && gifts.size() > 0) {
                    giftList.addAll(gifts);
                    giftAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }
}
