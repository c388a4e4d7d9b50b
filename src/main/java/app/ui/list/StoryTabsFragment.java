/*
 * Hosts one StoryListFragment page per TabItem category in a ViewPager, with a TabLayout kept in
 * step. restoreState reads the category list and starting index that newInstance stored. initView
 * then builds the pages, the pager adapter and the custom tab views from that list, and initData
 * moves the pager to the starting index. The filter icon opens CategoryFragment in a PopupActivity
 * with two animation resources.
 */
package app.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.google.android.material.tabs.TabLayout;

import app.call.base.BaseFragment;
import app.data.model.TabItem;
import app.ui.binding.StoriesBinding;

import java.util.ArrayList;
import java.util.List;

public class StoryTabsFragment extends BaseFragment {
    public StoriesBinding binding;
    private ArrayList<TabItem> categories = new ArrayList<>();
    public int selectedIndex;
    public FragmentPagerAdapter pagerAdapter;
    /**
     * Filled in initView with one fragment per category in the same order, so pager index i shows
     * categories.get(i).
     */
    private List<StoryListFragment> fragments = new ArrayList<>();

    public static StoryTabsFragment newInstance(ArrayList<TabItem> data, int selected) {
        Bundle args = new Bundle();
        args.putSerializable("start_act_data_one", data);
        args.putInt("start_act_data_two", selected);

        StoryTabsFragment fragment = new StoryTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void restoreState(Bundle args) {
        super.restoreState(args);

        // Unchecked cast of the serialized list stored by newInstance; initView builds its pages
        // from it, so this must run first.
        categories = (ArrayList<TabItem>) args.get("start_act_data_one");
        selectedIndex = args.getInt("start_act_data_two");
    }

    @Override
    public void initData() {
        super.initData();

        binding.viewPager.setCurrentItem(selectedIndex);
    }

    @Override
    public void initView() {
        super.initView();

        binding.imgFilter.setOnClickListener(this);

        if (categories != null) {
            for (int index = 0; index < categories.size(); index++) {
                StoryListFragment fragment = StoryListFragment.newInstance(categories.get(index));
                fragments.add(fragment);
            }
        }

        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int index) {
                return fragments.get(index);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tab titles come from the category names, by the same index as the pages.
                return categories.get(position).getName();
            }
        };

        // Keeps up to categories.size() pages alive on each side of the current one, so each tab's
        // list keeps its loaded stories when the user switches tabs.
        binding.viewPager.setOffscreenPageLimit(categories.size());
        binding.viewPager.setAdapter(pagerAdapter);

        // Creates the tabs from getPageTitle; the loop below then swaps in a custom layout for
        // each tab that shows the same name.
        binding.viewTabs.setupWithViewPager(binding.viewPager);

        for (int index = 0; index < pagerAdapter.getCount(); index++) {
            TabLayout.Tab tab = binding.viewTabs.getTabAt(index);
            if (tab != null) {
                tab.setCustomView(R.layout.item_anchor_category_tab);
            }

            if (tab != null && tab.getCustomView() != null) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                binding.viewPager.getCurrentItem();
                textView.setText(categories.get(index).getName());
            }
        }

        // Moves the pager to whichever tab is selected.
        binding.viewTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    binding.viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        // Only imgFilter is handled here; other clicks go only to the base fragment.
        super.widgetClick(v);

        if (v == binding.imgFilter) {
            PopupActivity.startWithAnim(context, null, CategoryFragment.class, null, R.anim.anim_pop_left_to_right2, R.anim.anim_pop_right_to_left);
        }
    }

    @Override
    public StoriesBinding createBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        binding = StoriesBinding.inflate(inflater, parent, false);

        return binding;
    }
}
