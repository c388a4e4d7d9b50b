/*
 * Builds a tabbed screen with one MessageTopicFragment page per topic fetched from the server.
 * initView sets up the pager adapter and tab styling over the titles and fragments lists, which
 * start empty. initData then calls loadTopics, which posts a request with empty params. On a
 * non-empty reply it appends a title and a page for each topic, refreshes the adapter, and styles
 * the tabs again. The tab listener gives the selected title the accent colour and the others a
 * dark grey. The back arrow and the close icon both finish the host activity.
 */
package app.popup;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.chat.list.MessageTopicFragment;
import app.data.model.TopicPayload;
import app.net.RequestUtils;

public class TopicFragment extends BaseFragment {

    public NavigationBar header;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentPagerAdapter pagerAdapter;
    /**
     * Index i of fragments and of titles describe the same page. Both lists grow together in
     * loadTopics, and the tab loops read titles by pager index, so they must stay the same length.
     */
    public List<MessageTopicFragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public void initData() {
        // Loading starts once the views exist. Results arrive later and fill the pager that
        // initView already set up.
        loadTopics();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic;
    }

    @Override
    public void initView() {
        header = findView(R.id.navigation_header_container);
        header.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        findView(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        viewPager = findView(R.id.vp);
        tabLayout = findView(R.id.view_tabs);

        // Pages come straight from the fragments list, so the adapter shows whatever the list
        // holds when it is asked. It uses the child fragment manager, so the pages are kept as
        // children of this fragment.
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

        // Keeps up to two pages on each side of the current one alive, so nearby topics are not
        // rebuilt when swiped back into view.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        // Links the tabs to the pager, so tabs are created from the adapter's pages and a tab tap
        // or a swipe moves the other.
        tabLayout.setupWithViewPager(viewPager);

        // On first creation both lists are still empty, so this loop only has effect when the view
        // is rebuilt while the lists already hold pages.
        for (int i = 0; i < pagerAdapter.getCount(); ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.topic_tab);
            }
            if (tab != null && tab.getCustomView() != null) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                // Only the first tab is styled as selected here, because the pager starts on page
                // 0 and no select callback has run for it yet.
                if (i == 0) {
                    textView.setSelected(true);
                    textView.setTextColor(Color.parseColor("#8F4CFF"));
                    // The dimension is applied in raw pixels with COMPLEX_UNIT_PX, so it is not
                    // scaled a second time.
                    textView.setTextSize(COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_16));
                }
                textView.setText(titles.get(i));
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    tab.getCustomView().findViewById(R.id.tv_title).setSelected(true);
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                    textView.setTextColor(Color.parseColor("#8F4CFF"));
                    textView.setTextSize(COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_16));
                    // Keeps the pager on the tapped tab's index.
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    tab.getCustomView().findViewById(R.id.tv_title).setSelected(false);
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                    // Unselected tabs keep the same text size as selected ones, so only the colour
                    // and the selected state change between them.
                    textView.setTextColor(Color.parseColor("#3C3C3C"));
                    textView.setTextSize(COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_16));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    private void loadTopics() {
        RequestParams params = new RequestParams();
        // The request carries an empty parameter set.
        String url = ApiUrls.getRequestUrl(ApiUrls.GET_TOOL_GETTOPIC);
        RequestUtils.post(url, params, new BaseResponseCallback() {
            @Override
            public void success(String data) {
                TopicPayload topics = ApiResponseParser.getTopics(data);
                // A null reply, a null list or an empty list changes nothing, which leaves the
                // pager with no pages.
                if (topics != null && topics.getList() != null && topics.getList().size() > 0) {
                    for (int i = 0; i < topics.getList().size(); ++i) {
                        TopicPayload.TopicArgs args = topics.getList().get(i);
                        titles.add(args.getTitle());
                        // Each page gets the topic arguments that match the title added at the
                        // same index just above.
                        MessageTopicFragment fragment = MessageTopicFragment.newInstance(args);
                        fragments.add(fragment);
                    }

                    // The adapter is told about the new pages before the tabs are styled, because
                    // the custom views are set on tabs made from the new count.
                    pagerAdapter.notifyDataSetChanged();
                    // Tabs are rebuilt after the adapter changes, so their custom views are set again
                    for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                        TabLayout.Tab tab = tabLayout.getTabAt(i);
                        if (tab != null) {
                            tab.setCustomView(R.layout.topic_tab);
                        }
                        if (tab != null && tab.getCustomView() != null) {
                            TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                            // As in initView, the first tab gets the selected colour and size,
                            // since no select callback runs for the initial tab.
                            if (i == 0) {
                                textView.setSelected(true);
                                textView.setTextColor(Color.parseColor("#8F4CFF"));
                                textView.setTextSize(COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_16));
                            }
                            textView.setText(titles.get(i));
                        }
                    }
                }
            }
        });
    }
}
