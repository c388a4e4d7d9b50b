/*
 * Shows a swipeable set of friend list pages, one FriendFragment per tab, with a back button; the
 * tabs and their titles come from a server request made in initData. loadFriendTabs fills the
 * parallel lists titles and fragments together. The pager adapter reads its pages and page count
 * from fragments, and each tab's custom view takes its text from titles at the same index.
 * Selecting a tab styles it bold at the larger size, sets the others back to normal at the smaller
 * size, and moves the pager. loadFriendTabs forwards its outcome to an optional caller callback.
 */
package com.jalvedex.video.profile;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalvedex.video.R;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseCallActivity;
import app.chat.list.FriendFragment;
import app.data.model.TabTitle;
import app.net.RequestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity manage some tabs for Friend Fragment
 */
public class FriendTabsActivity extends BaseCallActivity {

	/**
	 * view pager and tab layout
	 */
	public ViewPager viewPager;
	public TabLayout tabLayout;

	/**
	 * pager adapter
	 */
	public FragmentPagerAdapter pagerAdapter;

	/**
	 * fragments for view pager
	 */
	public List<FriendFragment> fragments = new ArrayList<>();

	/**
	 * the titles of the view pager, which will shows on the tabs
	 */
	public List<String> titles = new ArrayList<>();

	@Override
	public void initData() {
		loadFriendTabs(null);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_friend;
	}

	@Override
	public void initView() {
		super.initView();
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		viewPager = (ViewPager) findViewById(R.id.vp);
		tabLayout = (TabLayout) findViewById(R.id.view_tabs);
		// Reads the fragments list on demand, so pages appended later appear after
		// notifyDataSetChanged.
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

		// Keeps two pages alive on each side of the current one, so with five tabs up to five
		// fragments stay created while the middle one is shown.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);

		// The count here is whatever fragments holds, which is zero until the tab request has
		// succeeded; the same styling is applied again after loading.
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tab != null) {
				tab.setCustomView(R.layout.nearby_tab);
			}
			if (null != tab && null != tab.getCustomView()) {
				TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
				if (i == 0) {
					textView.setSelected(true);
					textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_18));
				}
				// titles.get(i) relies on titles having as many entries as fragments, which holds
				// because loadFriendTabs adds one of each per item.
				textView.setText(titles.get(i));
			}
		}
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				if (null != tab && null != tab.getCustomView()) {
					tab.getCustomView().findViewById(R.id.tv_title).setSelected(true);
					TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
					textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_18));
					viewPager.setCurrentItem(tab.getPosition());
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				if (null != tab && null != tab.getCustomView()) {
					tab.getCustomView().findViewById(R.id.tv_title).setSelected(false);
					TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
					textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
					// Unselected tabs go back to normal weight and the 14 size dimension, undoing
					// what onTabSelected applied.
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
				}
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

	}

	// call api to get the tab data
	public final void loadFriendTabs(final BaseResponseCallback callback) {
		RequestParams requestParams = new RequestParams();
		RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_USER_FRIENDTAB), requestParams, new BaseResponseCallback() {
			@Override
			public void success(String response) {
				ArrayList<TabTitle> data = ApiResponseParser.getFriendTabs(response);
				if (data != null) {
					for (int i = 0; i < data.size(); i++) {
						TabTitle tabTitle = data.get(i);
						// Title and fragment are added at the same index, so both lists stay the
						// same length; nothing clears them first, so a second successful call
						// appends a second set.
						titles.add(tabTitle.getTitle());
						FriendFragment fragment = FriendFragment.newInstance(tabTitle.getTab());
						fragments.add(fragment);
					}
					// updates the tabs
					pagerAdapter.notifyDataSetChanged();
					// After the notify, the linked TabLayout rebuilds its tabs from the adapter
					// and drops their custom views, so each tab's layout, first-tab highlight and
					// title are applied again.
					for (int i = 0; i < pagerAdapter.getCount(); i++) {
						TabLayout.Tab tab = tabLayout.getTabAt(i);
						if (tab != null) {
							tab.setCustomView(R.layout.nearby_tab);
						}
						if (null != tab && null != tab.getCustomView()) {
							TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
							if (i == 0) {
								textView.setSelected(true);
								textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
								textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_18));
							}
							textView.setText(titles.get(i));
						}
					}
					// The caller gets a success call only when parsing returned data; a null parse
					// result gives the caller no success call.
					if (null != callback) {
						callback.success(response);
					}
				}
			}

			@Override
			public void onFinshed() {
				if (null != callback) {
					callback.onFinshed();
				}
			}

			@Override
			public void onError(int code, String err) {
				// Errors run the base handling first and are then passed to the caller, if one was
				// given; initData passes none.
				super.onError(code, err);
				if (null != callback) {
					callback.onError(code, err);
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
	}
}
