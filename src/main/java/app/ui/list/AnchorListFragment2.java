/*
 * Shows a pageable list of anchors fetched with tab 3, inside a panel that the title toggles
 * between collapsed and expanded. loadAnchors posts a request for the current page. On success it
 * appends the results to anchors, a list the adapter shares, and advances page; a refresh first
 * resets page to 1 and clears the list. Further pages are fetched only while the panel is
 * expanded, from initData or from the scroll listener. Event bus messages show or hide the
 * fragment in its fragment manager, and tapping an anchor finishes the activity and posts the
 * chosen anchor with a tab item.
 */
package app.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalvedex.video.R;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.data.model.TabItem;
import app.data.model.UserProfile;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.ui.binding.AnchorsChildFollowedBinding;
import app.recycler.LoadMoreScrollListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnchorListFragment2 extends BaseFragment {

    /**
     * Next page to request; loadAnchors sets it to 1 on refresh and adds one after each parsed
     * response.
     */
    public int page = 1;
    public AnchorsChildFollowedBinding binding;
    /**
     * Whether the panel is open; while false, no further pages are fetched and the adapter is told
     * not to show all items.
     */
    public boolean expanded;

    public AnchorListFragment2() {

    }

    /**
     * Page starts at 2 because the passed list already stands for page 1, so initData skips the
     * refresh and the next fetch asks for page 2.
     */
    public static AnchorListFragment2 newInstance(ArrayList<UserProfile> tmpUserProfiles) {
        AnchorListFragment2 fragment = new AnchorListFragment2();
        fragment.anchors = tmpUserProfiles;
        fragment.page = 2;
        return fragment;
    }

    /**
     * Shared by reference with the adapter, so appending here and then notifying the adapter is
     * how new rows appear.
     */
    public ArrayList<UserProfile> anchors = new ArrayList<>();
    public AnchorAdapter adapter;

    public LoadMoreScrollListener scrollListener;

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
    }

    @Override
    public void initData() {
        super.initData();
        // A fragment made by newInstance has page 2, so it skips the refresh and fetches page 2
        // only when already expanded.
        if (page == 1) {
            loadAnchors(true);
        } else {
            if (expanded)
                loadAnchors(false);
        }
    }

    @Override
    public void initView() {
        super.initView();
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        scrollListener = new LoadMoreScrollListener(manager) {
            @Override
            public void onLoadMore(int totalItemsCount) {
                // Loads only when the passed count is below page + 1 and the panel is expanded;
                // for example, with page 3 a count of 2 triggers a load, while a count of 3 or
                // more returns.
                if (totalItemsCount >= page + 1) {
                    return;
                }
                if (!expanded) {
                    return;
                }
                loadAnchors(false);

            }
        };
        binding.rcView.setLayoutManager(manager);

        binding.rcView.addOnScrollListener(scrollListener);

        // The adapter gets the same list object that loadAnchors appends to.
        adapter = new AnchorAdapter(anchors);
        adapter.setOnItemClickListener(new AnchorAdapter.OnAnchorClickListener() {
            @Override
            public void onAnchorClick(int position) {
                UserProfile anchor = anchors.get(position);
                TabItem tabItem = null;
                // A list with more than one anchor is paired with the "My followed" tab, and a
                // single anchor with the "Hot" tab.
                if (anchors.size() > 1) {
                    tabItem = new TabItem(0, "My followed", "3", "", 0, R.drawable.icon_anchor_category_collection);

                } else {
                    tabItem = new TabItem(0, "Hot", "1", "", 0, R.drawable.icon_anchor_category_fire);
                }
                // The event is posted even when the fragment has no activity to finish.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                EventBus.getDefault().post(new ChannelSummary(anchor, tabItem, ""));
            }
        });
        binding.rcView.setAdapter(adapter);
        binding.tvTitle.setOnClickListener(this);
        // Must come after the adapter is created, since setExpanded passes the state on to it; the
        // panel starts collapsed.
        setExpanded(false);
    }

    /**
     * One-shot flag shared by both handlers: when set, the next show or hide event is swallowed
     * and the flag is cleared.
     */
    public boolean ignoreEvent;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorHideEvent(EmptyMarkerTwo emptyMarkerTwo) {
        if (ignoreEvent) {
            ignoreEvent = false;
        } else {
            // Uses the manager that holds this fragment, such as the child manager of
            // LiveListFragment; commitAllowingStateLoss lets the show commit even after state has
            // been saved.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
            transaction.show(AnchorListFragment2.this);
            transaction.commitAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorMoreEvent(AnchorMoreEvent anchorMoreEvent) {
        if (ignoreEvent) {
            ignoreEvent = false;
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
            // Same transaction as the show handler, but it hides the fragment.
            transaction.hide(AnchorListFragment2.this);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == binding.tvTitle) {
            // The flag is flipped first so the branch below sees the new state: expanded lets the
            // container fill its parent, and collapsed shrinks it to its content.
            setExpanded(!expanded);
            if (expanded) {
                Animation shake = AnimationUtils.loadAnimation(context, R.anim.rotate_down2);
                binding.imgMore.startAnimation(shake);
                ViewGroup.LayoutParams lp = binding.container.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                binding.container.setLayoutParams(lp);
            } else {
                Animation shake = AnimationUtils.loadAnimation(context, R.anim.rotate_up2);
                binding.imgMore.startAnimation(shake);
                ViewGroup.LayoutParams lp = binding.container.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                binding.container.setLayoutParams(lp);
            }
            // The cast needs the recycler's parent to be a LinearLayout; the recycler fills the
            // container in both states.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.rcView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            binding.rcView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from creation to destruction, so events still reach the fragment while it is
        // hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public AnchorsChildFollowedBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean history) {
        binding = AnchorsChildFollowedBinding.inflate(inflater, container, false);
        return binding;
    }

    public final void loadAnchors(boolean refresh) {
        if (refresh) {
            // A refresh needs initView to have run, since it resets the scroll listener to its
            // first page.
            page = 1;
            scrollListener.reset(0, true, 1);
        }

        RequestParams params = new RequestParams();
        params.addParam("page", page);
        // Fifty items per page, from tab 3.
        params.addParam("limit", 50);
        params.addParam("tab", 3);
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_GETLIVEANCHOR), params,
            new BaseResponseCallback() {
                @Override
                public void onError(int error, String msg) {
                    super.onError(error, msg);
                }

                @Override
                public void success(String result) {
                    ArrayList<UserProfile> tmpUserProfiles = ApiResponseParser.getLiveAnchor(result);
                    // A null parse leaves the list and page untouched, so the same page is asked
                    // for again next time.
                    if (tmpUserProfiles != null) {
                        // Page 1 replaces the list, so the list is cleared and the adapter
                        // notified before the new rows are inserted.
                        if (page == 1) {
                            anchors.clear();
                            adapter.notifyDataSetChanged();
                        }

                        // Example: with 50 rows shown and 50 more parsed, rows 50 to 99 are
                        // inserted and page moves from 2 to 3.
                        int positionStart = anchors.size();
                        anchors.addAll(tmpUserProfiles);
                        adapter.notifyItemRangeInserted(positionStart, tmpUserProfiles.size());
                        page++;
                    }
                }

                @Override
                public void onFinshed() {

                }
            });
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        adapter.setShowAll(expanded);
    }
}
