/*
 * Shows the user's video, match and chat cards as swipeable pages under a tab strip, and each tab
 * shows its card icon and the cached card count. initView builds one page per entry in cardTypes,
 * serves them to the ViewPager through an adapter over the fragments list, and links the TabLayout
 * to the pager. Index i means the same card in cardTypes, fragments, the pager and the tabs. A tab
 * listener keeps the selected tab enlarged and moves the pager to it, and the more-card button
 * opens the get-more-card popup.
 */
package com.jalvedex.video.earnings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.widget.NavigationBar;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import app.call.base.BaseCallActivity;
import app.session.UserManager;
import app.session2.UserCache;
import app.ui.adapter.RuleWebFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCardsActivity extends BaseCallActivity {

    public FrameLayout moreCardButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public NavigationBar header;
    public List<RuleWebFragment> fragments = new ArrayList<>();
    public FragmentPagerAdapter pagerAdapter;

    public enum CardType {
        VideoCard,
        MatchCard,
        ChatCard,
    }

    /**
     * Fixes the page and tab order. Adding an entry adds a page and a tab, but the tab styling
     * switch below handles only these three types.
     */
    public static final CardType[] cardTypes = {
            CardType.VideoCard,
            CardType.MatchCard,
            CardType.ChatCard,
    };

    @Override
    public void initData() {

    }

    @Override
    public void widgetClick(View view) {
        // The more-card button is the only view given this activity as its click listener, and
        // that happens at the end of initView.
        if (view.getId() == R.id.fl_getmorecard) {
            PopupActivity.start(this, PopupActivity.PopType.GetMoreCard);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_cards;
    }

    @Override
    public boolean isImmersiveDisabled() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();

        // fragments is filled before the adapter is built, so getCount already returns 3 when the
        // pager first asks. Each run of initView appends another three.
        for (CardType type : cardTypes) {
            fragments.add(RuleWebFragment.create(type));
        }

        viewPager = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.view_tabs);
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public RuleWebFragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With three pages, a limit of two keeps every page alive from any position, so no card
        // page is destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, which is why the loop below can
        // fetch each tab by the page index.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < pagerAdapter.getCount(); i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // The custom mycard_tab layout replaces the default tab look. The null checks
                // cover getTabAt returning null and a tab without a custom view.
                tab.setCustomView(R.layout.mycard_tab);
            }

            if (null != tab && null != tab.getCustomView()) {
                // The first tab starts out selected and is shown enlarged
                if (i == 0) {
                    tab.getCustomView().setScaleY(1.1f);
                }

                // getItem returns the list entry directly, so this is the fragment the pager
                // shows. Its ruleType chooses the icon and which cached count to display.
                RuleWebFragment fragment = (RuleWebFragment) pagerAdapter.getItem(i);
                if (null != fragment.ruleType) {
                    switch (fragment.ruleType) {
                        case VideoCard:
                            tab.getCustomView().setBackground(getDrawable(R.drawable.icon_video_card));
                            // The count is written only while a user is logged in; otherwise
                            // tv_card keeps its layout text. A cached video count of 5 shows as
                            // X5.
                            if (UserManager.getInstance().getCurrentUser() != null) {
                                ((TextView) tab.getCustomView().findViewById(R.id.tv_card)).setText("X" + UserCache.getInstance().cards.getVideo_card());
                            }
                            break;
                        case MatchCard:
                            tab.getCustomView().setBackground(getDrawable(R.drawable.icon_match_card));
                            if (UserManager.getInstance().getCurrentUser() != null) {
                                ((TextView) tab.getCustomView().findViewById(R.id.tv_card)).setText("X" + UserCache.getInstance().cards.getMatch_card());
                            }
                            break;
                        case ChatCard:
                            tab.getCustomView().setBackground(getDrawable(R.drawable.icon_chat_card));
                            if (UserManager.getInstance().getCurrentUser() != null) {
                                ((TextView) tab.getCustomView().findViewById(R.id.tv_card)).setText("X" + UserCache.getInstance().cards.getChat_card());
                            }
                            break;
                    }
                }
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab is stretched to 1.1 vertically, matching the enlarged first tab
                // set above, and the pager moves to that tab's position. onTabUnselected puts the
                // scale back to 1.0.
                if (null != tab && null != tab.getCustomView()) {
                    tab.getCustomView().setScaleY(1.1f);
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (null != tab && null != tab.getCustomView()) {
                    tab.getCustomView().setScaleY(1.0f);
                }
            }
        });

        header = findViewById(R.id.navigation_header_container);
        header.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        moreCardButton = findViewById(R.id.fl_getmorecard);
        // Clicks on this button reach widgetClick because the activity itself is the listener.
        moreCardButton.setOnClickListener(this);
    }

}
