/*
 * Shows a collapsible list of live anchors that is fetched from the server page by page. Tapping a
 * row opens the live room for that anchor. The fragment and its adapter share one list object, so
 * loadAnchors appends to it and then tells the adapter which range was inserted. The expanded flag
 * gates paging: while collapsed, neither initData nor scrolling loads anything beyond the first
 * page. Two EventBus events, handled on the main thread between onCreate and onDestroy, show or
 * hide this fragment through the fragment manager it belongs to.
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

import com.jalvedex.video.R;
import com.jalvedex.video.chat.LiveRoomActivity;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.data.model.UserProfile;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.ui.binding.AnchorsChildLikeBinding;
import app.recycler.LoadMoreScrollListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

public class AnchorListFragment3 extends BaseFragment {

    /**
     * Assigned in createBinding; initView and onClick reach every view through it, so they must
     * run after createBinding.
     */
    public AnchorsChildLikeBinding binding;
    /**
     * 页码：开播列表
     */
    public int page = 1;
    /**
     * 开播列表数据
     */
    public ArrayList<UserProfile> anchorList = new ArrayList<>();
    /**
     * Built in initView around whichever anchorList instance the field holds at that moment, so a
     * list passed to newInstance is the one it displays.
     */
    public AnchorAdapter adapter;

    /**
     * Created in initView; loadAnchors(true) calls reset on it, so a refresh needs initView to
     * have run first.
     */
    public LoadMoreScrollListener scrollListener;
    // 主播列表是否展开
    public boolean isExpanded = false;
    /**
     * When true, the next EmptyMarkerTwo or AnchorMoreEvent is swallowed and the flag is cleared,
     * so each setting skips exactly one event of either type.
     */
    public boolean suppressNextEvent = false;

    @Override
    public AnchorsChildLikeBinding createBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // attachToRoot is ignored and false is always passed, so inflate never adds the view to
        // parent itself.
        this.binding = AnchorsChildLikeBinding.inflate(inflater, parent, false);
        return this.binding;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
    }

    /**
     * Shows this fragment again with a fade and the pop animations; commitAllowingStateLoss
     * commits even after the host has saved its state, and the change may then be lost on restore.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorHideEvent(EmptyMarkerTwo event) {
        if (suppressNextEvent) {
            suppressNextEvent = false;
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
        transaction.show(AnchorListFragment3.this);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void initData() {
        super.initData();
        // Page 1 means nothing is loaded yet, so a full refresh runs. A fragment from newInstance
        // starts at page 2 and fetches more here only when expanded.
        if (page == 1) {
            loadAnchors(true);
        } else {
            if (isExpanded) {
                loadAnchors(false);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // 创建LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // 加载更多监听器
        this.scrollListener = new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // A load starts only while expanded and while the listener's currentPage is at
                // most page; with page 3, a currentPage of 3 passes but 4 does not. Page advances
                // only after a successful parse, so after a failed request the condition still
                // holds on the next scroll.
                if (currentPage < (page + 1) && isExpanded) {
                    // 加载下一页数据
                    loadAnchors(false);
                }
            }
        };
        binding.rcView.setLayoutManager(layoutManager);
        binding.rcView.addOnScrollListener(scrollListener);
        // adapter
        adapter = new AnchorAdapter(anchorList);
        // The position indexes anchorList directly, because the adapter was built on this same
        // list instance.
        adapter.setOnItemClickListener(new AnchorAdapter.OnAnchorClickListener() {
            @Override
            public void onAnchorClick(int position) {
                // 去直播
                UserProfile data = anchorList.get(position);
                // 主播入住聊天界面
                Intent intent = new Intent(getContext(), LiveRoomActivity.class);
                // room_channel fills targetName, channelID, channelName and roomName alike; roomID
                // and channelImage come from other fields, and the whole profile travels under
                // "anchor".
                intent.putExtra("chatMode", false);
                intent.putExtra("targetName", data.getRoom_channel());
                // This is the caller's own user id from the device registrar, not the anchor's id.
                intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                intent.putExtra("channelID", data.getRoom_channel());
                intent.putExtra("channelName", data.getRoom_channel());
                intent.putExtra("roomID", data.getRoom_id());
                intent.putExtra("roomName", data.getRoom_channel());
                intent.putExtra("channelImage", data.getAvatar());
                intent.putExtra("anchor", data);
                startActivity(intent);
            }
        });
        binding.rcView.setAdapter(adapter);

        // 点击切换展开和收起事件
        binding.tvTitle.setOnClickListener(this);
        // 默认收起
        setExpanded(false);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the title toggles the list; every click still goes to the base class first.
        if (v == binding.tvTitle) {
            // The flag flips first, so the branch below reads the new state.
            setExpanded(!isExpanded);
            ViewGroup.LayoutParams containerLayoutParams;
            // Expanding turns the arrow with rotate_down2 and lets the container fill its parent;
            // collapsing turns it back and shrinks the container to its content.
            if (isExpanded) {
                Animation rotDown = AnimationUtils.loadAnimation(context, R.anim.rotate_down2);
                binding.imgMore.startAnimation(rotDown);
                // 当 layoutParams.height 为 ViewGroup.LayoutParams.WRAP_CONTENT 时，
                // 这表示 child layout / view 将被设置为其内容所需的高度。
                // 当设置为 ViewGroup.LayoutParams.MATCH_PARENT 时，这表示 child 尽量填充满父容器的可用空间。
                containerLayoutParams = binding.container.getLayoutParams();
                containerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                Animation rotUp = AnimationUtils.loadAnimation(context, R.anim.rotate_up2);
                binding.imgMore.startAnimation(rotUp);
                containerLayoutParams = binding.container.getLayoutParams();
                containerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // The params object is changed in place, but setLayoutParams is still what requests a
            // new layout pass.
            binding.container.setLayoutParams(containerLayoutParams);

            // The cast requires rcView's parent to be a LinearLayout. Its height is MATCH_PARENT
            // in both states, so only the container height differs between them.
            LinearLayout.LayoutParams rcParams = (LinearLayout.LayoutParams) binding.rcView.getLayoutParams();
            rcParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            binding.rcView.setLayoutParams(rcParams);

        }
    }

    // 展开或者收起主播列表
    public void setExpanded(boolean expanded) {
        // Stores the flag that initData and the scroll listener read, then tells the adapter.
        isExpanded = expanded;
        // Requires initView to have created the adapter, otherwise this throws.
        adapter.setShowAll(expanded);
    }

    // 加载直播的主播列表
    public final void loadAnchors(final boolean refresh) {
        // A refresh rewinds to page 1 and resets the scroll listener along with it; without a
        // refresh, the current value of page is requested as it is.
        if (refresh) {
            // 页码重置为1
            this.page = 1;
            // 重置scrollListener的状态
            scrollListener.reset(0, true, 1);
        }
        // Each request asks for up to 50 anchors of the current page, with a fixed tab value and
        // the caller's user id.
        RequestParams params = new RequestParams();
        params.addParam("page", page);
        params.addParam("limit", 50);
        params.addParam("tab", 5);
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());

        // The callback runs later and reads page again at that point, so a refresh that set page
        // to 1 clears the list only when its response arrives.
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_GETLIVEANCHOR), params, new BaseResponseCallback() {

            @Override
            public void success(String apiResponse) {
                // A null parse result leaves both the list and page untouched, so the next load
                // requests the same page again.
                ArrayList<UserProfile> liveAnchor = ApiResponseParser.getLiveAnchor(apiResponse);
                if (liveAnchor != null) {
                    // On page 1 the old rows are dropped and the adapter is told before the new
                    // rows are appended, so the inserted range then starts at 0.
                    if (page == 1) {
                        anchorList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // 添加的主播列表开始位置
                    int insertStartPos = anchorList.size();
                    // An empty page adds nothing but still advances page.
                    anchorList.addAll(liveAnchor);
                    // 添加的主播列表个数
                    int count = liveAnchor.size();
                    // New rows are signalled as an inserted range starting at the old size, e.g. 50
                    // existing plus 50 new gives range 50 to 99.
                    adapter.notifyItemRangeInserted(insertStartPos, count);
                    // 加一页
                    page++;
                }
            }

            @Override
            public void onError(int status, String message) {
                super.onError(status, message);
            }

            @Override
            public void onFinshed() {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered here and removed in onDestroy, so both subscriptions last for the whole
        // fragment lifetime, not only while its view exists.
        super.onCreate(savedInstanceState);
        // 注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消注册eventbus
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorMoreEvent(AnchorMoreEvent event) {
        // This handler uses the same flag as the show handler, so a suppression is consumed by
        // whichever of the two events arrives first.
        if (suppressNextEvent) {
            suppressNextEvent = false;
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
        // Hides rather than removes, so the list, the page and the expanded state are kept for the
        // next show.
        transaction.hide(AnchorListFragment3.this);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 工厂类构造方法
     * @param anchorList 主播列表数据
     * @return 主播列表fragment
     */
    public static AnchorListFragment3 newInstance(ArrayList<UserProfile> anchorList) {
        // The fields are set directly and no arguments Bundle is used, so a fragment recreated by
        // the system starts with the default list and page 1.
        AnchorListFragment3 fragment = new AnchorListFragment3();
        // The caller's list itself becomes the fragment's list, so later appends by loadAnchors
        // also appear in the caller's list.
        fragment.anchorList = anchorList;
        // Page 2 marks the passed list as page 1 already loaded, so initData skips the initial
        // fetch.
        fragment.page = 2;
        return fragment;
    }
}
