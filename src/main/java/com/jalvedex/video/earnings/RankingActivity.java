/*
 * Shows two ranking lists as pager pages under a tab strip that uses custom text tabs. initView
 * fills fragments and titles side by side, so titles.get(i) labels fragments.get(i), and the
 * adapter and the tabs use the same indices. A tab listener marks the selected tab's title view as
 * selected, clears it on the unselected tab, and moves the pager to the chosen page.
 */
package com.jalvedex.video.earnings;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import app.call.base.BaseCallActivity;
import app.call.base.BaseFragment;
import app.ranking.RankingFragment;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseCallActivity {

    public NavigationBar header;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public List<BaseFragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();
    public FragmentPagerAdapter pagerAdapter;

    @Override
    public void initData() {


    }

    @Override
    public void widgetClick(View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ranking;
    }

    @Override
    public void initView() {
        super.initView();

        // The two lists must keep the same length and order. RankingFragment gets 3 for the
        // GoldBean page and 4 for the Diamond page.
        fragments.add(RankingFragment.newInstance(3));
        titles.add("GoldBean");
        fragments.add(RankingFragment.newInstance(4));
        titles.add("Diamond");

        header = findViewById(R.id.navigation_header_container);
        header.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.view_tabs);
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        // With two pages, a limit of two keeps both pages alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < pagerAdapter.getCount(); i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.rank_tab);
            }

            if (tab != null && tab.getCustomView() != null) {
                TextView tv = tab.getCustomView().findViewById(R.id.tv_title);
                // The pager opens on page 0, so the first tab's title starts out selected to
                // match. Later changes are handled by the tab listener.
                if (i == 0) {
                    tv.setSelected(true);
                }
                tv.setText(titles.get(i));
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab marks its title selected and moves the pager, and unselecting
                // clears the mark. Each switch therefore moves the selected state from one title
                // to the other.
                if (tab != null && tab.getCustomView() != null) {
                    tab.getCustomView().findViewById(R.id.tv_title).setSelected(true);
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    tab.getCustomView().findViewById(R.id.tv_title).setSelected(false);
                }
            }
        });
    }
}
