/*
 * Hosts two ranking tabs, Weekly and Monthly, each showing a RankingChildFragment for this
 * fragment's type, with period 2 for Weekly and period 3 for Monthly. initView creates the
 * children once and keeps them in a list that the FragmentPagerAdapter returns. It then binds the
 * TabLayout to the ViewPager so tabs and pages follow each other. initData does nothing, because
 * each child loads its own data.
 */
package app.ranking;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalvedex.video.R;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import app.call.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class RankingFragment extends BaseFragment {

    private int type;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private List<RankingChildFragment> fragments = new ArrayList<>();
    /**
     * The array order sets the period: the title at index i gives period i+2.
     */
    private String[] titles = new String[]{"Weekly", "Monthly"};


    public RankingFragment() {

    }

    public static RankingFragment newInstance(int data) {
        Bundle bundle = new Bundle();
        // Read back under the same key in restoreState; a missing key reads as 0.
        bundle.putInt("start_act_data", data);
        RankingFragment f = new RankingFragment();
        f.setArguments(bundle);
        return f;

    }


    @Override
    public void restoreState(Bundle args) {
        type = args.getInt("start_act_data");
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ranking;
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findView(R.id.vp);
        tabLayout = (TabLayout) findView(R.id.view_tabs);

        // The tabs added here are replaced when setupWithViewPager rebuilds the tabs from
        // getPageTitle.
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
            // i=0 gives period 2 (Weekly) and i=1 gives period 3 (Monthly).
            RankingChildFragment fragment = RankingChildFragment.newInstance(type,i+2);
            fragments.add(fragment);
        }


        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };

        // A limit of 2 covers both pages, so neither child's view is destroyed while the other
        // page is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    // Moves the pager to the index of the tapped tab.
                    viewPager.setCurrentItem(tab.getPosition());
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

    }


}
