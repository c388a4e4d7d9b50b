/*
 * Builds one tab per game returned by the server, and each tab pages to an order-list fragment for
 * that game's id. initView wires the ViewPager, its adapter and the TabLayout, with listeners that
 * restyle the titles on selection. initData then calls loadGames, whose callback fills the games,
 * titles and fragments lists and gives every tab a custom title view. A progress bar covers the
 * request, and a tappable empty view shows when no games are held and repeats the request on tap.
 */
package com.jalvedex.video.wallet;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import app.call.base.BaseCallActivity;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.GameInfo;
import app.net.RequestUtils;
import app.nearby.OrderListFragment;
import app.session.DeviceRegistrar;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有游戏购买记录总览
 */
public class OrderListActivity extends BaseCallActivity {

    public ViewPager viewPager;
    public FragmentPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    /**
     * fragments, games and titles are appended in the same loop, so index i in each refers to the
     * same game and the same tab.
     */
    public List<OrderListFragment> fragments = new ArrayList<>();
    public List<GameInfo> games = new ArrayList<>();
    public List<String> titles = new ArrayList<>();
    public ProgressBar progressBar;
    public LinearLayout emptyView;

    @Override
    public void initData() {
        loadGames();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    public NavigationBar navigationHeader;

    @Override
    public void initView() {
        super.initView();
        navigationHeader = (NavigationBar) findViewById(R.id.navigation_header_container);
        navigationHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        emptyView = (LinearLayout) findViewById(R.id.ll_no_data);
        emptyView.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.view_tabs);

        // The adapter serves fragments straight from the list. Its page count is whatever that
        // list holds when it is queried, so the list must be filled before notifyDataSetChanged.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        // TabLayout rebuilds its tabs from the adapter whenever the adapter reports a change. For
        // this reason loadGames attaches the custom views only after notifying.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only tabs that carry the custom order_tab view are restyled. A selected title
                // turns bold and dark grey, and the pager moves to the tab's position.
                if (tab != null && tab.getCustomView() != null) {
                    tab.getCustomView().findViewById(R.id.tv_title).setSelected(true);
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                    textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    textView.setTextColor(Color.parseColor("#333333"));
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Reverts the title to normal weight and light grey. The pager is left where it
                // is.
                if (tab != null && tab.getCustomView() != null) {
                    tab.getCustomView().findViewById(R.id.tv_title).setSelected(false);
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                    textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    textView.setTextColor(Color.parseColor("#BCBCBC"));
                }
            }
        });
    }

    /**
     * Shows the progress bar, posts the user id to the game-list endpoint and builds the tabs from
     * the reply. Each call appends to the existing lists without clearing them first.
     */
    public final void loadGames() {
        progressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_GAME_LIST), params, new BaseResponseCallback() {
            @Override
            public void success(String data) {
                ArrayList<GameInfo> gameList = ApiResponseParser.getGameList(data);
                // A null parse result leaves the lists untouched. onFinshed still hides the
                // progress bar and decides whether the empty view shows.
                if (gameList != null) {
                    games.addAll(gameList);
                    for (int i = 0; i < gameList.size(); i++) {
                        GameInfo gameInfo = gameList.get(i);
                        titles.add(gameInfo.getName());
                        OrderListFragment fragment = OrderListFragment.newInstance(gameInfo.getGame_id());
                        fragments.add(fragment);
                    }
                    // Notifying first lets the TabLayout rebuild its tabs for the new page count
                    // before the custom views are attached to them.
                    pagerAdapter.notifyDataSetChanged();
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                        TabLayout.Tab tab = tabLayout.getTabAt(i);
                        if (tab != null) {
                            tab.setCustomView(R.layout.order_tab);
                        }
                        // 首个Tab初始化位选中状态
                        if (tab != null && tab.getCustomView() != null) {
                            TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                            // The first tab gets the same bold, dark look that onTabSelected
                            // applies. The other tabs keep the look defined in the layout.
                            if (i == 0) {
                                textView.setSelected(true);
                                textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                textView.setTextColor(Color.parseColor("#333333"));
                            }
                            // The adapter does not override getPageTitle, so the game name is
                            // written straight into the custom view's title.
                            textView.setText(titles.get(i));
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onFinshed() {
                progressBar.setVisibility(View.GONE);
                // With no games held, the retry view becomes visible. Otherwise it is set to
                // INVISIBLE, which still keeps its space in the layout.
                emptyView.setVisibility(games.size() <= 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            case R.id.ll_no_data: {
                // Tapping the empty view repeats the request, and the results are appended to
                // whatever the lists already hold.
                loadGames();
            }
            break;

            default: {
            }
        }
    }
}
