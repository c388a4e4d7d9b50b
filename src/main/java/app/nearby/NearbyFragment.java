/*
 * Hosts a tabbed pager holding a nearby child fragment, titled with the start value from its
 * arguments, plus header icons for back, search, video list, vip and first charge. initView builds
 * the pager and custom tab views, and initData loads the current user to hide the first charge
 * icon. EventBus delivers two events on the main thread: one returns the pager to its first page,
 * the other reloads the user and may hide the video entry. A result from the vip screen swaps the
 * vip icon's image.
 */
package app.nearby;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalvedex.video.R;
import com.jalvedex.video.nyv.qmw.ga.player.VideoLauncher;
import com.jalvedex.video.nyv.qmw.ga.contacts.SearchActivity;
import com.jalvedex.video.model.User;
import com.google.android.material.tabs.TabLayout;

import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.data.model.RecommendConfig;

import app.call.base.BaseFragment;
import app.chat.list.UserInfoEvent;
import app.nearby.child.NearbyChildFragment;
import app.session.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import androidx.fragment.app.FragmentPagerAdapter;
import com.bumptech.glide.Glide;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NearbyFragment extends BaseFragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Built in initView; it serves pages straight from fragments, so the tab count follows that
     * list.
     */
    FragmentPagerAdapter pagerAdapter;
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Used as the tab title and compared with "Seek" in initView, which needs it to be non-null.
     */
    private String startData;

    public static NearbyFragment newInstance(String startData) {
        Bundle args = new Bundle();
        args.putString("start_act_data", startData);

        NearbyFragment fragment = new NearbyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void restoreState(Bundle arguments) {
        if (arguments != null) {
            startData = arguments.getString("start_act_data");
        }
    }

    ImageView vipIcon;
    ImageView firstChargeIcon;
    /**
     * The result of getIs_vip is discarded, so the first charge icon is hidden on every successful
     * load. This relies on initView having assigned firstChargeIcon before the callback runs.
     */
    @Override
    public void initData() {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                user.getIs_vip();
                // hide first charge entry anyway

                firstChargeIcon.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nearby;
    }

    NearbyChildFragment childFragment;
    @Override
    public void initView() {
        findView(R.id.img_search_friend).setOnClickListener(this);
        findView(R.id.img_video).setOnClickListener(this);

        // Kept in a field because the video button reads its items and page.
        childFragment = NearbyChildFragment.newInstance("",false);
        fragments.add(childFragment);
        // Titles are kept in step with fragments, so tab i shows tabTitles.get(i).
        tabTitles.add(startData);

        viewPager = findView(R.id.vp);
        tabLayout = findView(R.id.view_tabs);
        // On the "Seek" start the back icon is hidden, though it still receives a click listener
        // below.
        if (startData.equals("Seek")) {
            findView(R.id.img_backIcon).setVisibility(View.GONE);
        }
        findView(R.id.img_backIcon).setOnClickListener(this);
        vipIcon = findView(R.id.img_vip);
        vipIcon.setOnClickListener(this);


        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        // Keeps pages up to two positions from the current one attached instead of destroying
        // their views.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        // Creates one tab per adapter page, which the loop below then restyles.
        tabLayout.setupWithViewPager(viewPager);

        // Installs a custom view on each tab and sets its title; the first tab gets the bold size
        // 18 styling up front, matching what onTabSelected applies.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.nearby_tab);
            }
            View view = null;
            if (tab != null) {
                view = tab.getCustomView();
            }
            if (view != null) {
                TextView tabTitle = view.findViewById(R.id.tv_title);
                if (i == 0) {
                    tabTitle.setSelected(true);
                    tabTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_18));
                }
                tabTitle.setText(tabTitles.get(i));
            }
        }


        // A selected tab turns bold at size 18 and moves the pager; an unselected tab goes back to
        // normal at size 14. Reselection changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab g) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) {
                    return;
                }
                View view = tab.getCustomView();
                if (view != null) {
                    view.findViewById(R.id.tv_title).setSelected(true);
                    TextView tabTitle = view.findViewById(R.id.tv_title);
                    tabTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_18));
                    // The pager moves only when the tab has a custom view, which the setup loop
                    // installs on each tab it finds.
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null) {
                    return;
                }
                View view = tab.getCustomView();
                if (view != null) {
                    view.findViewById(R.id.tv_title).setSelected(false);
                    TextView tabTitle = view.findViewById(R.id.tv_title);
                    tabTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));

                }
            }
        });


        // This is assigned last in initView, so initData's callback depends on initView having
        // completed first.
        firstChargeIcon = findView(R.id.img_first_charge);
        firstChargeIcon.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 2048 with result code 4099 and a non-null intent; any other
        // result is ignored after the superclass call.
        if (requestCode == 2048 && resultCode == 4099 && data != null) {
            // when use vip config
            RecommendConfig recommendConfig = (RecommendConfig) data.getSerializableExtra("start_act_data");
            if (recommendConfig != null) {
                // Skips the load when the fragment is detached, since Glide needs a context here.
                if (getContext() != null) {
                    Glide.with(getContext()).load(recommendConfig.getIcon()).into(vipIcon);
                }
            }
        }
    }

    /**
     * Runs on the main thread and jumps the pager to page 0 with smooth scrolling, so initView
     * must have run first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackMainEvent(BackMainEvent event) {
        // receive notification when go to back home
        viewPager.setCurrentItem(0, true);
    }


    /**
     * Registered in onCreate and unregistered in onDestroy so the pairing stays symmetric. The
     * event handlers touch viewPager, which exists only after initView, so an event arriving
     * before views are set up would fail.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // receive change info
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate, so the bus stops delivering events to this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each user info change reloads the current user and may hide the video entry; a failed load
     * leaves the entry as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        // reload user info when info changed
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                hideVideoEntry(user);
            }
            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * Hides the video entry for a user whose getIs_sh() is 1.
     */
    private void hideVideoEntry(@Nullable User user) {
        // A null user is ignored. This method hides the entry but never shows it again.
        if (user == null) {
            return;
        }
        if (user.getIs_sh() == 1) {
            findView(R.id.img_video).setVisibility(View.GONE);
        }
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_backIcon: {
                if (getActivity() != null) {
                    // Hands off to the activity's back handling; skipped when the fragment is
                    // detached.
                    getActivity().onBackPressed();
                }
                break;
            }
            case R.id.img_video: {
                // Video list
                VideoLauncher.launch(getContext(), childFragment.items, childFragment.page,0,null);
                break;
            }
            case R.id.img_search_friend: {
                // Search friend
                openActivity(getContext(), SearchActivity.class);
                break;
            }
        }
    }
}
