/*
 * Shows a paged list of live anchors for one category tab and opens an anchor's profile or live
 * room when one is tapped. newInstance stores an argument string and a TabItem, and restoreState
 * reads them back into arg and category. initView wires the swipe layout, scroll listener and
 * adapter, and initData fills the title row and schedules a refresh. Refresh, load-more and scroll
 * all go through loadAnchors, which builds request parameters from category and arg, posts them
 * and appends the parsed anchors. The page counter is shared by all three paths: a reset sets it
 * to 1 and each parsed response advances it by one.
 */
package app.ui.list;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.config.ConfigManager;
import app.data.model.TabItem;
import app.data.model.UserProfile;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.ui.binding.AnchorsChild3Binding;
import app.image.ImageSizeHelper;
import app.recycler.LoadMoreScrollListener;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.jalvedex.video.chat.LiveRoomActivity;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;

/**
 * Anchor list page for one category tab; onLoadMore() loads the next page and onRefresh() reloads
 * from page one, both called by the swipe layout's load-more and refresh listeners.
 */
public class AnchorListFragment4 extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Assigned in createBinding; initView, initData and the network callbacks all dereference it,
     * so they can only run after the binding exists.
     */
    public AnchorsChild3Binding binding;

    public NearbyUserAdapter adapter;
    public LinearLayoutManager layoutManager;
    public LoadMoreScrollListener scrollListener;
    /**
     * Next page number to request. It starts at 1, a refreshing load resets it to 1, and it grows
     * by one for each response that parses to a non-null list, so an unparsable response leaves it
     * unchanged and the same page is asked for again.
     */
    public int page = 1;


    /**
     * Name of the request parameter that carries the category id, read from the start_act_data_one
     * argument; null, empty or "0" means no such parameter is sent.
     */
    public String arg;
    public TabItem category;
    /**
     * Anchors loaded so far, in server order; the adapter is built from this list and item clicks
     * index into it by position.
     */
    public ArrayList<UserProfile> anchors = new ArrayList<>();

    /**
     * The two argument keys must match the ones restoreState reads, and TabItem goes in as
     * Serializable, so it has to stay serializable.
     */
    public static AnchorListFragment4 newInstance(String param1, TabItem data) {
        AnchorListFragment4 fragment = new AnchorListFragment4();
        Bundle args = new Bundle();
        args.putString("start_act_data_one", param1);
        args.putSerializable("start_act_data_two", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        arg = bundle.getString("start_act_data_one");
        category = (TabItem) bundle.get("start_act_data_two");
    }

    @Override
    public void initData() {
        super.initData();
        if(category!=null){

            // A local drawable resource (id above zero) takes precedence over the remote icon;
            // with neither, the title image is hidden.
            if(category.getLocalRes()>0){
                binding.imgTitle.setImageResource(category.getLocalRes());
                binding.imgTitle.setVisibility(View.VISIBLE);
            }else  if(category.getIcon().length()>0){
                // The size suffix asks for a 50 by 50 version of the icon; loading through the
                // application context keeps the request independent of this fragment's lifecycle.
                RequestBuilder<Drawable> request = Glide.with(VideoApplication.getAppContext()).load(category.getIcon()+ ImageSizeHelper.getSizeSuffix(50,50));
                request.transition(DrawableTransitionOptions.withCrossFade());
                request.into(binding.imgTitle);
                binding.imgTitle.setVisibility(View.VISIBLE);
            }else{
                binding.imgTitle.setVisibility(View.GONE);
            }
            if(category.getName()!=null){
                binding.tvTitle.setText(category.getName());
            }

        }
        scheduleRefresh();
    }

    @Override
    public void initView() {
        super.initView();

        binding.swipeToLoadLayout.setOnRefreshListener(this);
        binding.swipeToLoadLayout.setOnLoadMoreListener(this);

        layoutManager = new LinearLayoutManager(getContext());
        scrollListener = new LoadMoreScrollListener(layoutManager) {

            @Override
            public void onLoadMore(int currentPage) {
                // Loads only while the listener's page number has not passed the fragment's next
                // page: with page at 3, a currentPage of 3 or lower triggers a request and 4 does
                // not.
                if (currentPage < page + 1) {
                    loadAnchors(false);
                }
            }
        };
        binding.swipeTarget.setLayoutManager(layoutManager);
        binding.swipeTarget.addItemDecoration(new GridSpacingItemDecoration(1, ImageSizeHelper.dpToPx(8.0F), false));
        binding.swipeTarget.addOnScrollListener(scrollListener);

        adapter = new NearbyUserAdapter(anchors);
        adapter.setClickListener(new NearbyUserAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                UserProfile userProfile = anchors.get(pos);
                // Every link of the config chain is null-checked. Only when the live config's
                // model equals 2 does a tap open the profile screen; in every other case,
                // including a missing config, it opens the live room.
                if (ConfigManager.getInstance().getAppConfig() != null && ConfigManager.getInstance().getAppConfig().getLiveConfigBean() != null && ConfigManager.getInstance().getAppConfig().getLiveConfigBean().getModel() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_user_id", userProfile.getUser_id());

                    TabItem tabItem = null;
                    // With more than one anchor loaded, the current tab's arg and category are
                    // passed on; with one, a fixed Hot tab with an empty arg is passed instead.
                    // The live-room branch below makes the same choice.
                    if (anchors.size() > 1) {
                        bundle.putString("start_act_data_one", arg);
                        tabItem = category;
                    } else {
                        tabItem = new TabItem(0, "Hot", "1", "", 0,R.drawable.icon_anchor_category_fire);
                        bundle.putString("start_act_data_one", "");
                    }
                    bundle.putSerializable("start_act_data_two", tabItem);

                    openActivity(getContext(), UserProfileActivity.class, bundle);
                } else {

                    // The room channel is reused as target, channel id, channel name and room
                    // name, and the whole UserProfile travels as the anchor extra, so UserProfile
                    // must remain Serializable or Parcelable.
                    Intent i = new Intent(getContext(), LiveRoomActivity.class);
                    i.putExtra("chatMode", false);
                    i.putExtra("targetName", userProfile.getRoom_channel());
                    i.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                    i.putExtra("channelID", userProfile.getRoom_channel());
                    i.putExtra("channelName", userProfile.getRoom_channel());
                    i.putExtra("roomID", userProfile.getRoom_id());
                    i.putExtra("roomName", userProfile.getRoom_channel());
                    i.putExtra("channelImage", userProfile.getAvatar());
                    i.putExtra("anchor", userProfile);

                    TabItem tabItem = null;
                    if (anchors.size() > 1) {
                        i.putExtra("start_act_data_one", arg);
                        tabItem = category;
                    } else {
                        tabItem = new TabItem(0, "Hot", "1", "", 0,R.drawable.icon_anchor_category_fire);
                        i.putExtra("start_act_data_one", "");
                    }
                    i.putExtra("start_act_data_two", tabItem);
                    startActivity(i);

                }
            }
        });
        binding.swipeTarget.setAdapter(adapter);
    }

    public final void scheduleRefresh() {
        // The 300 ms delay sets the refreshing state after layout; it is assumed that setting
        // refreshing to true fires the refresh listener, which then calls onRefresh() and loads
        // page one.
        binding.swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.swipeToLoadLayout.setRefreshing(true);
            }
        }, 300);
    }

    @Override
    public AnchorsChild3Binding createBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Always inflates without attaching, whatever attachToRoot says; storing the result in the
        // field lets the other methods reach the views.
        binding = AnchorsChild3Binding.inflate(inflater, parent, false);
        return binding;
    }

    @Override
    public void onLoadMore() {
        loadAnchors(false);
    }

    @Override
    public void onRefresh() {
        loadAnchors(true);
    }

    public final void loadAnchors(boolean reset) {
        if (reset) {
            page = 1;
            // The scroll listener's own paging state is reset together with page, so
            // scroll-triggered loads compare against page one again.
            scrollListener.reset(0, true, 1);
        }
        RequestParams params = new RequestParams();
        if (category != null) {
            params.addParam("tab", category.getTab());
            // At most one filter is added. When arg is set, is not "0" and the id is positive, arg
            // becomes the parameter name (arg "area" with id 7 gives area=7). Otherwise id -1
            // filters by the current user's country code if a current user exists, and id -2 sends
            // order_by 2.
            if (arg != null && arg.length() > 0 && !arg.equals("0") && category.getId() > 0) {
                params.addParam(arg, category.getId());
            } else if (category.getId() == -1 && UserManager.getInstance().getCurrentUser() != null) {

                params.addParam("country_code", UserManager.getInstance().getCurrentUser().getCountry_code());
            } else if (category.getId() == -2) {
                params.addParam("order_by", 2);
            }
        }

        params.addParam("page", page);
        // Fifty anchors per page; user_id is sent on every request, with or without a filter.
        params.addParam("limit", 50);
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_GETLIVEANCHOR), params, new BaseResponseCallback() {

            @Override
            public void success(String response) {
                ArrayList<UserProfile> anchorList = ApiResponseParser.getLiveAnchor(response);

                if (anchorList != null) {
                    // On the first page the old anchors are cleared and the adapter is told at
                    // once, so the insert below starts at position zero.
                    if (page == 1) {
                        anchors.clear();
                        adapter.notifyDataSetChanged();
                    }
                    int pos = anchors.size();
                    anchors.addAll(anchorList);
                    // A header shifts adapter positions by one: with 50 anchors already shown and
                    // a header, 20 new ones are announced as inserted at positions 51 to 70.
                    if (adapter.getHeaderView() != null) {
                        pos = pos + 1;
                    }
                    adapter.notifyItemRangeInserted(pos, anchorList.size());
                    page++;
                    // The empty view depends on the whole list, not on this page, so an empty
                    // later page keeps the existing anchors visible.
                    if (anchors.size() > 0) {
                        binding.llNoData.setVisibility(View.GONE);
                    } else {
                        binding.llNoData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }

            @Override
            public void onFinshed() {
                // Both indicators are cleared after every request, since the same method serves
                // refresh and load-more.
                binding.swipeToLoadLayout.setLoadingMore(false);
                binding.swipeToLoadLayout.setRefreshing(false);
            }
        });
    }
}
