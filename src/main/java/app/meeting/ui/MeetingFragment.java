/*
 * Shows the user's diamond and gold-bean balances above a tab strip and a pager with one
 * MeetingListFragment per meeting category. initView builds the pager adapter over the live
 * meetingItems list and wires the tabs, click targets and tab styling. initData then fetches the
 * balances and the category list; on success it fills meetingItems and categories together and
 * restyles the rebuilt tabs. The category callback uses pagerAdapter, so initView must have run
 * before that callback arrives. openedFromAct is read from the arguments, trims the header and is
 * passed to every page.
 */
package app.meeting.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvedex.video.R;
import com.jalvedex.video.ui.main.online.OnlineFeedActivity;
import com.jalvedex.video.ui.main.community.post.PostMomentActivity;
import com.jalvedex.video.earnings.AddDiamondActivity;
import com.jalvedex.video.earnings.SettlementDetailActivity;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.binding.MeetingBinding;
import app.data.model.MeetingCategory;
import app.data.model.WalletBalance;
import app.session.DeviceRegistrar;
import app.session2.UserCache;
import app.call.base.BaseFragment;
import app.callback.ApiError;
import app.callback.ResultCallback2;

import java.util.ArrayList;
import java.util.List;

public class MeetingFragment extends BaseFragment {

    /**
     * Set in createBinding and read by every other method, so no view access is valid before that
     * call.
     */
    public MeetingBinding binding;

    /**
     * Created in initView; the category callback in initData calls notifyDataSetChanged on it.
     */
    public FragmentPagerAdapter pagerAdapter;

    public boolean openedFromAct;

    public List<MeetingListFragment> meetingItems = new ArrayList<>();// 会议分类列表子Fragment
    /**
     * Kept parallel with meetingItems: entry i names the category shown by page i and titles tab
     * i.
     */
    public List<MeetingCategory> categories = new ArrayList<>();

    /**
     * With null arguments openedFromAct keeps its false default; getBoolean also yields false when
     * the key is absent.
     */
    @Override
    public void restoreState(Bundle args) {
        if (args != null) {
            openedFromAct = args.getBoolean("start_act_data_one");
        }
    }

    /**
     * Public no-argument constructor used when the framework recreates the fragment; state comes
     * back through the arguments, not through parameters.
     */
    public MeetingFragment() {

    }

    /**
     * The flag is read back by restoreState under the same key and passed on to every category
     * page.
     */
    public static MeetingFragment newInstance(boolean flag) {
        Bundle bundle= new Bundle();
        bundle.putBoolean("start_act_data_one", flag);
        MeetingFragment fragment = new MeetingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 加载数据
     */
    @Override
    public void initData() {
        // Looks up the balances for the registered user id; a failure leaves both balance texts as
        // they were.
        UserCache.getInstance().fetchUserAssets(DeviceRegistrar.getInstance().getUserId(), new ResultCallback2<WalletBalance>() {
            @Override
            public void onSuccess(WalletBalance assets) {
                int diamond = assets.getDiamond();
                // The int is turned into a String first, because setText with an int argument
                // looks up a string resource id instead.
                binding.diamondText.setText("" + diamond);
                binding.goldBeanText.setText(assets.getGold_bean());
            }
            @Override
            public void onFailure(ApiError e) {

            }
        });

        UserCache.getInstance().fetchCategories(new ResultCallback2<ArrayList<MeetingCategory>>() {
            @Override
            public void onSuccess(ArrayList<MeetingCategory> allCategories) {
                // A null list adds nothing, leaving the pager with no pages and no tabs.
                if (allCategories != null) {
                    for(int i = 0; i < allCategories.size(); i++) {
                        MeetingCategory category = allCategories.get(i);
                        // Both lists grow together at the same index, so categories.get(i) names
                        // page i; entries are appended to whatever the lists already hold.
                        categories.add(category);

                        MeetingListFragment meetingListFragment = MeetingListFragment.newInstance(category, openedFromAct);
                        meetingItems.add(meetingListFragment);
                    }
                    // Because the TabLayout was linked with setupWithViewPager, this change makes
                    // it rebuild its tabs to match the new count.
                    pagerAdapter.notifyDataSetChanged();
                    for(int i = 0; i < pagerAdapter.getCount(); i++) {
                        TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                        if(tab != null) {
                            // Custom tab views are set here as well as in initView, since tabs
                            // rebuilt after the data change lose the earlier custom view.
                            tab.setCustomView(R.layout.item_meeting_category);
                        }

                        if(tab != null && tab.getCustomView() != null) {
                            TextView tvTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                            // The pager starts on position 0, so the first tab gets the same look
                            // that onTabSelected applies: selected state, bold, and the 18 text
                            // size.
                            if(i == 0) {
                                tvTitle.setSelected(true);
                                tvTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_18));
                            }
                            // Indexing by i works because getCount equals categories.size() while
                            // the two lists are filled together.
                            tvTitle.setText(categories.get(i).getName());
                        }
                    }
                }
            }
            @Override
            public void onFailure(ApiError e) {

            }
        });
    }

    /**
     * 设置子控件值
     */
    @Override
    public void initView() {
        // When opened from an activity the header loses its back button, the info container drops
        // its side margins and the line text is emptied; the cast needs infoContainer to sit in a
        // LinearLayout.
        if(openedFromAct) {
            binding.navHeaderView.hideBackButton();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.infoContainer.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            binding.infoContainer.setLayoutParams(layoutParams);
            binding.lineText.setText("");
        }

        // The adapter reads the live meetingItems list, so its count changes as categories arrive;
        // it is empty until initData succeeds.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return meetingItems.get(position);
            }

            @Override
            public int getCount() {
                return meetingItems.size();
            }
        };
        // Keeps up to two pages on each side of the current one alive instead of destroying them.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setAdapter(pagerAdapter);
        // Creates one tab per adapter page and keeps the tabs in step with later adapter changes
        // and page swipes.
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        // Runs with zero tabs on first setup, because categories are filled later; initData
        // repeats the styling once data exists.
        for(int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            if(tab != null) {
                tab.setCustomView(R.layout.item_meeting_category);
            }
            if(tab != null && tab.getCustomView() != null) {
                TextView tvTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                if(i == 0) {
                    tvTitle.setSelected(true);
                    tvTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_18));
                }
                tvTitle.setText(categories.get(i).getName());
            }
        }
        // A selected tab shows a selected, bold title at the 18 size; an unselected one reverts to
        // normal weight at the 16 size, so only the current tab stands out.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab != null && tab.getCustomView() != null) {
                    tab.getCustomView().findViewById(R.id.tv_title).setSelected(true);
                    TextView tvTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                    tvTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_18));
                    // Moves the pager to the chosen tab's page, so tab and page stay in step.
                    binding.viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab != null && tab.getCustomView() != null) {
                    tab.getCustomView().findViewById(R.id.tv_title).setSelected(false);
                    TextView tvTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                    tvTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_16));
                }
            }
        });

        // Each of these four views uses this fragment as its click listener; widgetClick below
        // matches a view by identity.
        binding.diamondContainer.setOnClickListener(this);
        binding.goldBeanContainer.setOnClickListener(this);
        binding.lineText.setOnClickListener(this);
        binding.cameraImage.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View view) {
        // The base handling runs first; then the clicked view is compared by reference with the
        // four bound views, and any other view opens nothing here.
        super.widgetClick(view);

        if(view == binding.lineText) {
            openActivity(getContext(), OnlineFeedActivity.class);
        } else if (view == binding.cameraImage) {
            openActivity(getContext(), PostMomentActivity.class);
        } else if (view == binding.diamondContainer) {
            openActivity(getContext(), AddDiamondActivity.class);
        } else if (view == binding.goldBeanContainer) {
            openActivity(getContext(), SettlementDetailActivity.class);
        }
    }

    @Override
    public MeetingBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // The view is always inflated without attaching to the container, whatever attachToRoot
        // says, and kept in the field for the other methods.
        binding = MeetingBinding.inflate(inflater, container, false);
        return binding;
    }

}
