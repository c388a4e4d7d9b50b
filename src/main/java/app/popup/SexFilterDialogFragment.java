/*
 * Picks a sex filter (both, man or woman), stores it in UserCache and shows a fee for each choice
 * plus the user's diamond count. initData marks the stored choice and fetches the app config to
 * fill the three prices. A tap stores the new code, marks its row and posts a PlaceholderHolder
 * event. The diamond count is refreshed whenever a UserInfoEvent arrives, which relies on the
 * EventBus registration held from onCreate to onDestroy. The pay row opens the diamond recharge
 * popup.
 */
package app.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;

import app.data.model.AppConfig;
import app.session2.UserCache;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.config.ConfigManager;
import app.call.base.BaseFragment;
import app.session.UserManager;
import app.chat.list.UserInfoEvent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SexFilterDialogFragment extends BaseFragment {


    public LinearLayout llBoth;
    public LinearLayout llMan;
    public LinearLayout llWoman;
    public LinearLayout llGoPay;

    public ImageView imgBothDiamond;
    public TextView tvBothPrice;
    public ImageView imgManDiamond;
    public TextView tvManPrice;
    public ImageView imgWomanDiamond;
    public TextView tvWomanPrice;

    /**
     * Only onUserInfoEvent sets this text, so it keeps its layout value until such an event
     * arrives.
     */
    public TextView tvMineDiamond;

    public static SexFilterDialogFragment newInstance(Bundle args) {
        SexFilterDialogFragment fragment = new SexFilterDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void restoreState(Bundle bundle) {
        if(bundle != null) {
            try {
                bundle.getString("start_act_data");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initData() {
        // This reads llBoth, llMan and llWoman, so the views from initView must already be bound.
        updateSelection();
        ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {

                          @Override
                          public void onSuccess(AppConfig t) {
                              // A fee above zero shows its number with the diamond icon, for
                              // example 30 shows "30". Zero or less shows the free string and
                              // hides the icon. Without a fee object, nothing changes.
                              if (t.getMatchFeeVos() != null) {
                                  if (t.getMatchFeeVos().getBoth() > 0) {
                                      tvBothPrice.setText(t.getMatchFeeVos().getBoth() + "");
                                      imgBothDiamond.setVisibility(View.VISIBLE);
                                  } else {
                                      tvBothPrice.setText(R.string.free);
                                      imgBothDiamond.setVisibility(View.GONE);
                                  }

                                  if (t.getMatchFeeVos().getMan() > 0) {
                                      tvManPrice.setText(t.getMatchFeeVos().getMan() + "");
                                      imgManDiamond.setVisibility(View.VISIBLE);
                                  } else {
                                      tvManPrice.setText(R.string.free);
                                      imgManDiamond.setVisibility(View.GONE);
                                  }

                                  if (t.getMatchFeeVos().getWoman() > 0) {
                                      tvWomanPrice.setText(t.getMatchFeeVos().getWoman() + "");
                                      imgWomanDiamond.setVisibility(View.VISIBLE);
                                  } else {
                                      tvWomanPrice.setText(R.string.free);
                                      imgWomanDiamond.setVisibility(View.GONE);
                                  }
                              }
                          }

                          @Override
                          public void onFailure(ApiError t) {
                          }
                      }

        );

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_line_sex_filter;
    }

    @Override
    public void initView() {

        llBoth = (LinearLayout) findView(R.id.ll_both);
        llMan = (LinearLayout) findView(R.id.ll_man);
        llWoman = (LinearLayout) findView(R.id.ll_woman);

        // These listeners route into widgetClick through the base class.
        llBoth.setOnClickListener(this);
        llMan.setOnClickListener(this);
        llWoman.setOnClickListener(this);

        imgBothDiamond = (ImageView) findView(R.id.img_both_diamond);
        imgManDiamond = (ImageView) findView(R.id.img_man_diamond);
        imgWomanDiamond = (ImageView) findView(R.id.img_woman_diamond);

        tvBothPrice = (TextView) findView(R.id.tv_both_price);
        tvManPrice = (TextView) findView(R.id.tv_man_price);
        tvWomanPrice = (TextView) findView(R.id.tv_woman_price);
        tvMineDiamond = (TextView) findView(R.id.tv_mine_diamond);

        //儲值
        llGoPay = (LinearLayout) findView(R.id.ll_go_pay);
        llGoPay.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so UserInfoEvent is delivered
        // throughout the fragment's lifetime.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        // The event only triggers a reload. The count shown comes from the loaded current user,
        // formatted with Locale.US so the digits stay ASCII.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {

            @Override
            public void onSuccess(User userProfile) {

                tvMineDiamond.setText(String.format(Locale.US, "%d", userProfile.getDiamond()));
            }

            @Override
            public void onFailure(ApiError error) {

            }

        });
    }

    @Override
    public void widgetClick(View v) {
        // After each tap exactly one row is activated; the three branches differ only in which row
        // they mark and which code they store.
        if (v.getId() == R.id.ll_both) {
            llBoth.setActivated(true);
            llMan.setActivated(false);
            llWoman.setActivated(false);
            // Codes stored in UserCache are 0 for both, 2 for man and 1 for woman, and
            // updateSelection reads them back with the same mapping.
            UserCache.getInstance().setSexFilter(0);
            // The event is posted after setSexFilter, so the cache already holds the new code when
            // the event goes out.
            EventBus.getDefault().post(new PlaceholderHolder());
        } else if (v.getId() == R.id.ll_man) {
            llBoth.setActivated(false);
            llMan.setActivated(true);
            llWoman.setActivated(false);
            UserCache.getInstance().setSexFilter(2);
            EventBus.getDefault().post(new PlaceholderHolder());
        } else if (v.getId() == R.id.ll_woman) {
            llBoth.setActivated(false);
            llMan.setActivated(false);
            llWoman.setActivated(true);
            UserCache.getInstance().setSexFilter(1);
            EventBus.getDefault().post(new PlaceholderHolder());
        } else if (v.getId() == R.id.ll_go_pay) {

            //儲值
            Bundle args = new Bundle();
            args.putString("start_act_data_one", "");
            // Opens the diamond recharge popup through PopupActivity and leaves the chosen filter
            // unchanged.
            PopupActivity.startWithArgs(getContext(),
                    PopupActivity.PopType.RechargeDimond, args);
        }
    }

    public final void updateSelection() {
        // Any code other than 1 or 2 marks the both row.
        if (UserCache.getInstance().getSexFilter() == 1) {
            llBoth.setActivated(false);
            llMan.setActivated(false);
            llWoman.setActivated(true);
        } else if (UserCache.getInstance().getSexFilter() == 2) {
            llBoth.setActivated(false);
            llMan.setActivated(true);
            llWoman.setActivated(false);
        } else {
            llBoth.setActivated(true);
            llMan.setActivated(false);
            llWoman.setActivated(false);
        }
    }
}
