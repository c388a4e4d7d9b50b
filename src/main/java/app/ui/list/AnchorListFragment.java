/*
 * Shows a list of live anchors in a collapsible panel and opens a live room when an anchor is
 * tapped. Anchors are fetched fifty at a time from the live-anchor endpoint into the anchors list.
 * The adapter is built from that list. page holds the next page to request and advances only when
 * a response parses. Expanding the panel switches the adapter's show-all mode and allows loading
 * on scroll. Two event-bus events show or hide the whole fragment, and a one-shot flag can swallow
 * the next one.
 */
package app.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.data.model.UserProfile;
import app.net.RequestUtils;
import app.recycler.LoadMoreScrollListener;
import app.session.DeviceRegistrar;
import app.ui.binding.AnchorListBinding;

import com.jalvedex.video.R;
import com.jalvedex.video.chat.LiveRoomActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnchorListFragment extends BaseFragment {

    /**
     * Next page number to request: loadAnchors resets it to 1 when replacing and increments it
     * after each parsed response.
     */
    public int page = 1;
    /**
     * Rows fetched so far: loadAnchors appends to it and notifies the adapter after each change,
     * and clicks index into it by adapter position.
     */
    public ArrayList<UserProfile> anchors = new ArrayList<>();

    public AnchorListBinding binding;
    public AnchorAdapter adapter;
    /**
     * Whether the panel is expanded: it gates loading on scroll and chooses how new rows are
     * announced to the adapter.
     */
    public boolean expanded;
    public LoadMoreScrollListener scrollListener;
    /**
     * When true, the next show or hide event is ignored and the flag is cleared, so setting it
     * once swallows exactly one event.
     */
    public boolean suppressNextEvent;

    /**
     * The caller supplies page 1 already, so page starts at 2. Because of that, initData fetches
     * nothing until the panel is expanded.
     */
    public static AnchorListFragment newInstance(ArrayList<UserProfile> anchors) {
        AnchorListFragment fragment = new AnchorListFragment();
        fragment.anchors = anchors;
        fragment.page = 2;
        return fragment;
    }

    @Override
    public void restoreState(Bundle args) {
        super.restoreState(args);
    }

    @Override
    public void initData() {
        super.initData();
        // A fresh list (page 1) is loaded from scratch; when newInstance preset the page, more is
        // fetched only while expanded.
        if(page==1){
            loadAnchors(true);
        }else if(expanded){
            loadAnchors(false);
        }
    }

    @Override
    public void initView() {
        super.initView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // The listener must exist before loadAnchors runs with replace set, because that path
        // resets it.
        scrollListener = new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Loads only while expanded and when the reported page is at most page: with page
                // at 3, a currentPage of 3 passes (3 < 4) and 4 does not.
                if (currentPage < page+1 && expanded) {
                    loadAnchors(false);
                }
            }
        };
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addOnScrollListener(scrollListener);
        adapter = new AnchorAdapter(anchors);
        adapter.setOnItemClickListener(new AnchorAdapter.OnAnchorClickListener() {
            @Override
            public void onAnchorClick(int position) {
                // The position comes from the adapter and indexes the same anchors list.
                UserProfile profile = anchors.get(position);
                Intent intent = new Intent(getContext(), LiveRoomActivity.class);
                intent.putExtra("chatMode", false);
                // The room channel is reused as target, channel id, channel name and room name,
                // and the whole profile is passed as well.
                intent.putExtra("targetName", profile.getRoom_channel());
                intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                intent.putExtra("channelID", profile.getRoom_channel());
                intent.putExtra("channelName", profile.getRoom_channel());
                intent.putExtra("roomID", profile.getRoom_id());
                intent.putExtra("roomName", profile.getRoom_channel());
                intent.putExtra("channelImage", profile.getAvatar());
                intent.putExtra("anchor",profile);
                startActivity(intent);
            }
        });
        binding.recyclerView.setAdapter(adapter);
        binding.expandToggle.setOnClickListener(this);
        // Starts collapsed; this needs the adapter created just above, because setExpanded calls
        // into it.
        setExpanded(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscriber methods active for
        // the fragment's whole lifetime, including while it is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows this fragment with a fade and custom pop animations, unless the one-shot suppress flag
     * is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorHideEvent(EmptyMarkerTwo event) {
        if(suppressNextEvent){
            suppressNextEvent = false;
        }else{
            FragmentTransaction t = getFragmentManager().beginTransaction();
            t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            t.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
            t.show(this);
            // commitAllowingStateLoss lets the transaction run even after state is saved, but the
            // change may not survive a restore.
            t.commitAllowingStateLoss();
        }
    }

    /**
     * Mirrors the handler above but hides the fragment; both handlers share the one suppress flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorMoreEvent(AnchorMoreEvent event) {
        if(suppressNextEvent){
            suppressNextEvent = false;
        }else{
            FragmentTransaction t = getFragmentManager().beginTransaction();
            t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            t.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
            t.hide(this);
            t.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v==binding.expandToggle){
            // The flag flips first, so the branch below tests the new state.
            setExpanded(!expanded);
            ViewGroup.LayoutParams layoutParams;
            if(expanded){
                Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_down2);
                binding.arrowIcon.startAnimation(rotateAnim);
                layoutParams  = binding.expandablePanel.getLayoutParams();
                // The expanded panel fills its parent.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }else{
                Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_up2);
                binding.arrowIcon.startAnimation(rotateAnim);
                layoutParams  = binding.expandablePanel.getLayoutParams();
                // The collapsed panel shrinks to its content.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            binding.expandablePanel.setLayoutParams(layoutParams);
            // The cast needs the list's parent to be a LinearLayout; the list fills the panel on
            // every toggle, whatever height the panel takes.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.recyclerView.getLayoutParams();
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            binding.recyclerView.setLayoutParams(params);
        }
    }

    @Override
    public AnchorListBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Inflates without attaching, whatever attachToRoot says.
        binding = AnchorListBinding.inflate(inflater, container, false);
        return binding;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Needs adapter to exist, so this can only run after initView.
        adapter.setShowAll(expanded);
    }

    public final void loadAnchors(final boolean replace) {
        if (replace) {
            // Resetting the scroll listener as well keeps its page count in step with the restart.
            page = 1;
            scrollListener.reset(0, true, page);
        }

        RequestParams params = new RequestParams();
        // Requests fifty anchors of the current page from tab 4 for the current user.
        params.addParam("page", page);
        params.addParam("limit", 50);
        params.addParam("tab", 4);
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_GETLIVEANCHOR), params, new BaseResponseCallback() {
            @Override
            public void onError(int code, String errorMessage) {
                super.onError(code, errorMessage);
            }

            @Override
            public void onFinshed() {

            }

            @Override
            public void success(String response) {
                ArrayList<UserProfile> results = ApiResponseParser.getLiveAnchor(response);
                // An unparsed response leaves both the list and page unchanged, so the same page
                // is requested again next time.
                if (results != null) {
                    // page is read when the response arrives, so a first-page reply clears earlier
                    // rows before appending.
                    if (page == 1) {
                        anchors.clear();
                        adapter.notifyDataSetChanged();
                    }

                    int start = anchors.size();
                    anchors.addAll(results);
                    // While expanded the new rows are reported as inserted, starting at the old
                    // size. For example, with 50 items and 50 more, positions 50 to 99 are
                    // reported. While collapsed the adapter shows fewer rows, so the whole set is
                    // refreshed.
                    if (expanded) {
                        adapter.notifyItemRangeInserted(start, results.size());
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Advances only on a parsed response; a parsed but empty list still advances
                    // it.
                    page++;
                }
            }
        });
    }
}
