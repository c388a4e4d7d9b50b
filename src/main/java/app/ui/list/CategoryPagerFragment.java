/*
 * Hosts a tabbed pager with one AnchorListFragment4 page per TabItem, and builds every page up
 * front. newInstance packs the title, the tab list and a start index into arguments, and
 * restoreState reads them back. initView needs those values to build pages, the adapter and custom
 * tab views. initData then needs the adapter that initView attached so it can jump to the start
 * page. Tapping the filter image opens CategoryFragment2 in a popup activity.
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

import java.util.ArrayList;
import java.util.List;

import app.call.base.BaseFragment;
import app.data.model.TabItem;
import app.ui.binding.Anchors3Binding;

public class CategoryPagerFragment extends BaseFragment {
    public Anchors3Binding binding;
    public ArrayList<TabItem> items;
    public String title;
    public FragmentPagerAdapter pagerAdapter;
    public List<AnchorListFragment4> pageFragments = new ArrayList<>();
    public int currentPos = 0;

    /**
     * The three argument keys here must match the ones read back in restoreState.
     */
    public static CategoryPagerFragment newInstance(String title, ArrayList<TabItem> temp, int current) {
        Bundle bundle = new Bundle();
        bundle.putString("start_act_data_one", title);
        bundle.putSerializable("start_act_data_two", temp);
        bundle.putInt("start_act_data", current);
        CategoryPagerFragment fragment = new CategoryPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void restoreState(Bundle arguments) {
        super.restoreState(arguments);
        title = arguments.getString("start_act_data_one");
        // This is an unchecked cast. It holds only if the arguments came from newInstance.
        items = (ArrayList<TabItem>) arguments.get("start_act_data_two");
        // If the key is missing, Bundle returns 0 and the pager starts on the first page.
        currentPos = arguments.getInt("start_act_data");
    }

    @Override
    public void initData() {
        super.initData();
        // This must run after initView has set the adapter. ViewPager clamps an out-of-range index
        // to the last page.
        binding.pager.setCurrentItem(currentPos);
    }

    @Override
    public void initView() {
        super.initView();
        binding.filterImage.setOnClickListener(this);
        // With no items no pages are built, and the pager is left without pages.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                AnchorListFragment4 fragment = AnchorListFragment4.newInstance(title, items.get(i));
                pageFragments.add(fragment);
            }
        }
        // getItem hands back the prebuilt fragment, while titles are read from items by the same
        // index. pageFragments and items must therefore stay the same length and in the same
        // order.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pageFragments.get(position);
            }

            @Override
            public int getCount() {
                return pageFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return items.get(position).getName();
            }
        };
        // The limit equals the page count, so every page stays alive once created. With zero
        // pages, ViewPager raises the limit to its minimum of 1.
        binding.pager.setOffscreenPageLimit(pageFragments.size());
        binding.pager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views must be
        // applied after it, as the loop below does.
        binding.tabLayout.setupWithViewPager(binding.pager);

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            if (tab != null) {
                // Replaces the default tab view with the custom layout, and its tv_title is given
                // the same name that getPageTitle returns.
                tab.setCustomView(R.layout.item_anchor_category_tab);
            }
            if (tab != null && tab.getCustomView() != null) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                binding.pager.getCurrentItem();
                textView.setText(items.get(i).getName());
            }
        }
        // Tab taps move the pager to the tapped position, in addition to the link that
        // setupWithViewPager already made.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    binding.pager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

    }

    @Override
    public void widgetClick(View view) {
        // The base handling runs first, and only then the filter button check.
        super.widgetClick(view);
        if (view == binding.filterImage) {
            // Opens the category screen with slide-in and slide-out animations.
            PopupActivity.startWithAnim(context, null, CategoryFragment2.class, null, R.anim.anim_pop_left_to_right2, R.anim.anim_pop_right_to_left);
        }
    }

    @Override
    public Anchors3Binding createBinding(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToRoot) {
        // The binding is kept in a field so initView and widgetClick can reach the views.
        binding = Anchors3Binding.inflate(inflater, viewGroup, false);
        return binding;
    }
}
