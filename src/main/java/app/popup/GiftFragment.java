/*
 * Gift-sending popup. It takes candidate recipient ids from the arguments, lists them
 * horizontally, and makes the first one the target, whose nickname fills the chooser text.
 * initData separately requests the current user's diamond balance and the gift list; the paged
 * gift grid is built only once the gifts arrive. Choosing another recipient opens a search popup,
 * and a LabelItem event then moves that id to the front. A count popup sets the quantity to 1, 2,
 * 9 or 99. On send, the balance is fetched again and compared with price times count. If it is
 * enough, the gift, target and count go back to the host activity with result 4097.
 */
package app.popup;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.earnings.AddDiamondActivity;
import com.tmall.ultraviewpager.IUltraIndicatorBuilder;
import com.tmall.ultraviewpager.UltraViewPager;
import com.tmall.ultraviewpager.UltraViewPagerAdapter;

import app.call.base.BaseFragment;
import app.data.model.GiftInfo;
import app.data.model.RecordInfo;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.session.UserManager;
import app.session2.UserCache;
import app.ui.binding.FragmentPopGift2Binding;
import app.image.ImageSizeHelper;
import app.chat.list.UserInfoEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 送礼弹框
 */
public class GiftFragment extends BaseFragment {

    public FragmentPopGift2Binding binding;

    /**
     * Recipient ids, given to recentAdapter in initView. onReceiverEvent reorders this list in
     * place and then notifies that adapter.
     */
    public ArrayList<String> userIds = new ArrayList<>();
    /**
     * Filled only by the fetchGifts callback. The send handler indexes it with the flat index
     * stored in giftAdapter, so its order must match what the pager shows.
     */
    public ArrayList<GiftInfo> gifts = new ArrayList<>();

    /**
     * Holds the count popup while it is open; dismissPopup sets it back to null.
     */
    public PopupWindow popupWindow;
    public GiftPagerAdapter giftAdapter;
    public GiftUserAdapter recentAdapter;

    /**
     * Recipient id returned with the gift result. loadTargetUser sets it before the profile
     * request answers.
     */
    public String targetId;
    /**
     * Multiplies the gift price in the balance check and is returned as "num". The count popup
     * only ever sets 1, 2, 9 or 99.
     */
    public int giftCount = 1;

    @Override
    public FragmentPopGift2Binding createBinding(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // The attachToRoot argument is ignored and the view is always inflated unattached. The
        // binding is kept in a field so the other methods can reach the views.
        return binding = FragmentPopGift2Binding.inflate(inflater, container, false);
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        // The list must hold at least one id, because initView reads its first entry to pick the
        // initial target.
        this.userIds = bundle.getStringArrayList("start_act_data_one");
    }

    @Override
    public void initData() {
        super.initData();
        // A null user is ignored by showDiamonds, and a failed request leaves the diamond label
        // unchanged.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User data) {
                showDiamonds(data);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
        UserCache.getInstance().fetchGifts(new ResultCallback2<ArrayList<GiftInfo>>() {
            @Override
            public void onSuccess(ArrayList<GiftInfo> data) {
                gifts.addAll(data);
                // The pager is built only here. If the fetch fails, gifts stays empty, giftAdapter
                // stays null, and the send handler skips everything because of its size check.
                setupGiftPager();
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        binding.rechargeText.setOnClickListener(this);
        binding.chooseText.setOnClickListener(this);
        binding.memberLayout.setOnClickListener(this);
        binding.sendButton.setOnClickListener(this);
        binding.numLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGiftNumberPopup(v, 0);
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recentAdapter = new GiftUserAdapter(userIds);
        binding.recyclerView.setAdapter(recentAdapter);
        loadTargetUser(userIds.get(0));
    }

    /**
     * targetId changes at once, but the chooser text changes only when the profile request
     * succeeds.
     */
    public final void loadTargetUser(String t_id) {
        targetId = t_id;
        UserManager.getInstance().getProfile(t_id, new ResultCallback2<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo data) {
                binding.chooseText.setText(data.getUser_info().getNickname());
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so LabelItem and UserInfoEvent events
        // still arrive while the search or recharge popup covers this one.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v == binding.rechargeText) {
            openActivity(getContext(), AddDiamondActivity.class);
        } else if (v == binding.chooseText || v == binding.memberLayout) {
            // The current recipient list goes to UserSearchFragment with request code 2048. The
            // chosen id is applied in onReceiverEvent when a LabelItem event arrives.
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("start_act_data_one", userIds);
            PopupActivity.startForResultWithAnim(getContext(), null, UserSearchFragment.class, bundle,
                    2048, 0, 0);
        } else if (v == binding.sendButton) {
            // The balance is fetched again at send time rather than taken from the diamond label.
            UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                @Override
                public void onSuccess(User data) {
                    if (gifts != null && gifts.size() > 0) {
                        // gifts becomes non-empty only in the fetch callback, which builds
                        // giftAdapter right after, so giftAdapter is set here. The selected page
                        // is the flat gift index stored by onPageSelected. Example: price 10 with
                        // count 9 needs at least 90 diamonds, so a balance of 89 opens recharge.
                        GiftInfo gift = gifts.get(giftAdapter.getSelectedPage());
                        // When the balance is below the price of the chosen number of gifts, the
                        // user is sent to recharge.
                        if (data.getDiamond() < gift.getPrice() * giftCount) {
                            // 跳转充值页面
                            PopupActivity.startForResultWithArgs(getContext(), PopupActivity.PopType.RechargeDimond,
                                    null, 2048);
                            // Returning here leaves this popup open, so sending can be retried
                            // after recharging.
                            return;
                        }
                        if (getActivity() != null) {
                            Intent intent = new Intent();
                            // The gift, target and count travel as extras under result 4097.
                            // onBackPressed then closes this popup and hands the result to whoever
                            // started it.
                            intent.putExtra("gift", gift);
                            intent.putExtra("target", targetId);
                            intent.putExtra("num", giftCount);
                            getActivity().setResult(4097, intent);
                            getActivity().onBackPressed();
                        }
                    }
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });
        }
    }

    /**
     * A null user leaves the previous balance text in place.
     */
    public final void showDiamonds(User data) {
        if (data == null) {
            return;
        }
        binding.diamondText.setText(String.valueOf(data.getDiamond()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverEvent(LabelItem event) {
        String jid = event.getLabel();
        // remove returns false for an id that is not in the list, so unknown labels are ignored. A
        // known id moves to index 0 and becomes the target. Example: [a, b, c] with label c
        // becomes [c, a, b].
        if (jid != null && userIds.remove(jid)) {
            loadTargetUser(jid);
            userIds.add(0, jid);
            recentAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        // Any user-info event triggers a fresh balance fetch, so the shown diamonds follow changes
        // made elsewhere.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User data) {
                showDiamonds(data);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * Builds the gift pager over gifts, eight gifts per page. The page listener keeps one
     * highlighted cell across all pages. Then it styles and builds the dot indicator and turns on
     * wrap-around paging.
     */
    public final void setupGiftPager() {
        binding.bannerPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        giftAdapter = new GiftPagerAdapter(getContext(), gifts);
        giftAdapter.setPageListener(new GiftPagerAdapter.GiftPageListener() {
            @Override
            public void onPageSelected(int index) {
                // index is a flat position across all gifts, not a page number.
                giftAdapter.setSelectedPage(index);

                // Only page views the ViewPager currently holds as children are updated. Each
                // carries a GiftPageHolder tag with its page number. The page containing index
                // highlights index % 8, and the others clear with -1. Example: index 11 is page 1,
                // cell 3.
                int childCount = binding.bannerPager.getViewPager().getChildCount();
                for (int i = 0; i < childCount; i++) {
                    GiftPagerAdapter.GiftPageHolder holder = (GiftPagerAdapter.GiftPageHolder) binding.bannerPager.getViewPager().getChildAt(i).getTag();
                    int page = holder.page;
                    holder.adapter.setSelectedPosition(page == index / 8 ? index % 8 : -1);
                }
            }
        });
        // GiftPagerAdapter is wrapped so UltraViewPager can add its looping behaviour.
        binding.bannerPager.setAdapter(new UltraViewPagerAdapter(giftAdapter));
        binding.bannerPager.initIndicator();

        IUltraIndicatorBuilder indicator = binding.bannerPager.getIndicator();
        indicator.setOrientation(UltraViewPager.Orientation.HORIZONTAL);
        indicator.setFocusColor(Color.parseColor("#54ACE8"));
        indicator.setNormalColor(Color.parseColor("#CCCCCC"));
        // A dot radius of 3 dp, converted to pixels for the current screen density.
        indicator.setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f,
                getResources().getDisplayMetrics()));
        indicator.setIndicatorPadding(ImageSizeHelper.dpToPx(8));
        binding.bannerPager.getIndicator().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        binding.bannerPager.getIndicator().build();
        binding.bannerPager.setInfiniteLoop(true);
    }

    /**
     * Each call creates a new focusable 63 by 145 dp popup and drops it below the anchor, raised 4
     * dp by the negative y offset. Picking an option closes it and updates the label and giftCount
     * together, so the label always matches the count used at send.
     */
    public final void showGiftNumberPopup(View anchorView, int xOff) {
        LayoutInflater inflater = LayoutInflater.from(anchorView.getContext());
        View popView = inflater.inflate(R.layout.view_gift_number, null);

        popupWindow = new PopupWindow(popView, ImageSizeHelper.dpToPx(63), ImageSizeHelper.dpToPx(145), true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用
                // 这样点击外部区域无法dismiss
                anchorView.setBackgroundColor(Color.TRANSPARENT);
                return false;
            }
        });

        View tv_1 = popView.findViewById(R.id.tv_1);
        View tv_2 = popView.findViewById(R.id.tv_2);
        View tv_9 = popView.findViewById(R.id.tv_9);
        View tv_99 = popView.findViewById(R.id.tv_99);
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
                binding.numText.setText("x1");
                giftCount = 1;
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
                binding.numText.setText("x2");
                giftCount = 2;
            }
        });
        tv_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
                binding.numText.setText("x9");
                giftCount = 9;
            }
        });
        tv_99.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
                binding.numText.setText("x99");
                giftCount = 99;
            }
        });

        // A non-null background lets touches outside the popup dismiss it on older Android
        // versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(anchorView, xOff, -ImageSizeHelper.dpToPx(4));
    }

    /**
     * Does nothing unless a popup is showing. Clearing the field means a later call does nothing
     * until showGiftNumberPopup creates a new window.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
