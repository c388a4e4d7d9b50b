/*
 * Drives the moments feed: a looping pager of hot users above a swipe-to-refresh list of moments.
 * Both are backed by the moments and topUsers lists, which it shares with MomentAdapter, the pager
 * adapter and the load callbacks. Every network call first loads the current user through
 * UserManager and only then posts its request, so results arrive later through MomentLoadCallback,
 * LikeCallback or inline BaseResponseCallback objects. initView must run before any load, since
 * the response handlers touch the views and adapter it creates. Comment events from EventBus are
 * received only between onStart and onStop.
 */
package app.moment.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.jalvedex.video.profile.PostMomentActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.widget.NavigationBar;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tmall.ultraviewpager.IUltraIndicatorBuilder;
import com.tmall.ultraviewpager.UltraViewPager;
import com.tmall.ultraviewpager.UltraViewPagerAdapter;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.ranking.AvatarPagerAdapter;
import app.call.launcher.CallLauncher;
import app.attribution.EventReporter;
import app.data.model.Moment2;
import app.data.model.PaidMedia;
import app.data.model.UserProfile2;
import app.net.RequestUtils;
import app.nearby.fragment.NearbyPage;
import app.popup.TextHolder;
import app.session.DeviceRegistrar;
import app.session.UserManager;

import app.recycler.LoadMoreScrollListener;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.picture.ImageEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Moments feed page: a header pager of hot users plus a paged, swipe-to-refresh list of moments.
 * The onRefresh() and onLoadMore() methods serve refresh and load-more.
 */
public class MomentFragment extends NearbyPage implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Shared with MomentAdapter and filled by MomentLoadResponse. An index here is the adapter
     * position minus one whenever the adapter has a header view.
     */
    public ArrayList<Moment2> moments = new ArrayList<>();
    /**
     * The same list the pager adapter shows; reloadHotUsers replaces its contents.
     */
    public ArrayList<UserProfile2> topUsers = new ArrayList<>();
    public SwipeToLoadLayout swipeLayout;
    public RecyclerView recyclerView;
    public MomentAdapter adapter;
    public LoadMoreScrollListener scrollListener;
    /**
     * The next page of moments to request on load-more. MomentLoadResponse sets it to 1 on a
     * refresh or an empty page and adds one after each non-empty page.
     */
    public int page = 1;
    public LinearLayout noDataLayout, recLayout;
    public ImageView refreshButton, frontButton, nextButton, cameraButton;
    public UltraViewPager viewPager;
    @Override
    public void restoreState(Bundle arguments) {

    }

    /**
     * Sets the refresh state 300 ms later by posting through the layout's message queue on the UI
     * thread; initData and pause both call it.
     */
    public final void showRefreshingDelayed() {
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 300);
    }

    @Override
    public void initData() {
        showRefreshingDelayed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_moment;
    }


    /**
     * Builds a new pager and AvatarPagerAdapter over topUsers, and reloadHotUsers calls it again
     * to rebuild the pager. A tapped avatar opens that user's profile, passing the id under
     * "_pk_user_id".
     */
    public final void initViewPager() {
        viewPager = (UltraViewPager) findView(R.id.ultra_viewpager);
        viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        AvatarPagerAdapter adapter = new AvatarPagerAdapter(topUsers);
        adapter.setListener(new AvatarPagerAdapter.OnAvatarClickListener() {
            @Override
            public void onItemClick(int position) {
                UserProfile2 profile = topUsers.get(position);
                Bundle args = new Bundle();
                args.putString("_pk_user_id", profile.getUser_id());
                openActivity(getContext(), UserProfileActivity.class, args);
            }
        });

        viewPager.setAdapter(new UltraViewPagerAdapter(adapter));
        viewPager.initIndicator();
        IUltraIndicatorBuilder builder = viewPager.getIndicator();
        builder.setOrientation(UltraViewPager.Orientation.HORIZONTAL);
        builder.setFocusColor(R.color.c_indicator);
        builder.setNormalColor(Color.WHITE);
        // The 3 dp indicator radius is converted to pixels for the screen density, so at a density
        // of 2.0 it becomes 6 px.
        builder.setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        viewPager.getIndicator().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        viewPager.getIndicator().build();
        viewPager.setInfiniteLoop(true);
    }


    /**
     * Posts the device user's id to the under-review moments endpoint and relays error, finish and
     * success to the given callback. A null callback, as onRefresh passes, simply drops them.
     */
    public final void loadUnderReviewMoments(final BaseResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_MOMENT_GETUNDERREVIEW), params, new BaseResponseCallback(){
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if(callback != null)
                    callback.onError(code, msg);
            }

            @Override
            public void onFinshed() {
                if(callback != null)
                    callback.onFinshed();
            }

            @Override
            public void success(String json) {
                ApiResponseParser.getTotal(json);

                if(callback != null)
                    callback.onSuccess(json);
            }
        });
    }

    /**
     * LikeCallback sends the like itself once UserManager has the current user, so callback hears
     * the result only after both steps.
     */
    public final void likeMoment(final String momentId, final BaseResponseCallback callback) {
        UserManager.getInstance().loadCurrentUser(new LikeCallback(this, momentId, callback));
    }



    /**
     * Hands off to MomentLoadCallback once the current user is loaded. A refresh of true asks for
     * page 1 and replaces the list; false asks for the page stored in page.
     */
    public final void loadMoments(final boolean refresh) {
        UserManager.getInstance().loadCurrentUser(new MomentLoadCallback(this, refresh));
    }

    /**
     * Fetches the first page of hot users with video, matched to the current user's sex, id and
     * is_zhubo value, and shows them in the header pager.
     */
    public final void reloadHotUsers() {
        final ResultCallback2<User> cb = new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                RequestParams params = new RequestParams();
                params.addParam("page", 1);
                params.addParam("sex", user.getSex());
                params.addParam("user_id", user.getUser_id());
                params.addParam("is_zhubo", user.getIs_zhubo());
                params.addParam("has_video", 1);
                RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_HOME_HOT), params, new BaseResponseCallback(){
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                    }

                    @Override
                    public void onFinshed() {
                        super.onFinshed();
                        // The recommendation layout appears only when hot users exist and the
                        // moments list is empty; any other mix hides it.
                        if(MomentFragment.this.topUsers != null && MomentFragment.this.topUsers.size() > 0 && MomentFragment.this.moments.size() <= 0)
                            recLayout.setVisibility(View.VISIBLE);
                        else
                            recLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(String json) {
                        ArrayList<UserProfile2> users =  ApiResponseParser.get(json);
                        if(users != null){
                            // If the list was already filled, it is cleared and a fresh pager and
                            // adapter are built before the new users are added. On the first load
                            // the pager from initView is kept, and refresh makes it show the added
                            // users.
                            if(MomentFragment.this.topUsers.size()>0) {
                                MomentFragment.this.topUsers.clear();
                                viewPager = null;
                                initViewPager();
                            }
                            MomentFragment.this.topUsers.addAll(users);
                            viewPager.refresh();
                        }
                    }
                });
            }

            @Override
            public void onFailure(ApiError error) {

            }
        };
        UserManager.getInstance().loadCurrentUser(cb);
    }

    @Override
    public void initView() {
        NavigationBar navigationBar = (NavigationBar) findView(R.id.navigation_header_container);
        noDataLayout = (LinearLayout) findView(R.id.ll_no_data);
        recLayout = (LinearLayout) findView(R.id.ll_rec);


        refreshButton = (ImageView) findView(R.id.img_refresh);
        frontButton = (ImageView) findView(R.id.img_front);
        nextButton = (ImageView) findView(R.id.img_next);
        refreshButton.setOnClickListener(this);
        frontButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);


        cameraButton = (ImageView) findView(R.id.img_camera);
        cameraButton.setOnClickListener(this);

        swipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findView(R.id.swipe_target);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        // Both the scroll listener and SwipeToLoadLayout can ask for more moments. The scroll path
        // loads only while the page it reports is at most page, so with page at 3 a report of 3
        // loads and a report of 4 does not.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        scrollListener = new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                if (current_page < page + 1)
                    loadMoments(false);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        adapter = new MomentAdapter(getActivity(), moments);
        adapter.setListener(new MomentAdapter.ItemListener() {
            @Override
            public void onItemClick(int position) {
                Moment2 moment = moments.get(position);
                Bundle args = new Bundle();
                args.putString("_pk_user_id", moment.getUser_id());
                openActivity(getContext(), UserProfileActivity.class, args);
            }

            // Saying hi opens the author's profile, the same as tapping the row.
            @Override
            public void onSayHiClick(int position) {
                Moment2 moment = moments.get(position);


                Bundle args = new Bundle();
                args.putString("_pk_user_id", moment.getUser_id());
                openActivity(getContext(), UserProfileActivity.class, args);
            }

            // Logs a call_start event with the author's id before starting the call. The host
            // activity must be a MainActivity, or the cast throws ClassCastException.
            @Override
            public void onPhoneClick(int position) {
                Moment2 moment = moments.get(position);
                EventReporter.getInstance().logEvent("call_start", moment.getUser_id(), null);
                CallLauncher callLauncher = new CallLauncher();
                callLauncher.setHost((MainActivity) getActivity());
                callLauncher.startActivityWithData(moment.getUser_id(), false);

            }

            // The comment list popup receives the moment id under "start_act_data".
            @Override
            public void onCommentClick(int position) {
                Moment2 moment = moments.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("start_act_data", moment.getMoment_id());
                PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.CommentList, bundle);
            }

            // Opens a full-screen preview of the moment's images starting at photoIndex. A moment
            // with no images is ignored, and an out-of-range index falls back to 0, so with 3
            // images an index of 5 opens the first.
            @Override
            public void onPhotoClick(int momentIndex, int photoIndex) {
                Moment2 moment = moments.get(momentIndex);
                if (moment.getImages().size() <= 0) return;
                List<LocalMedia> selectList = new ArrayList<>();
                if (photoIndex >= moment.getImages().size())
                    photoIndex = 0;
                for (int i = 0; i < moment.getImages().size(); i++) {
                    PaidMedia paidMedia = moment.getImages().get(i);
                    LocalMedia media = new LocalMedia();
                    media.setPath(paidMedia.getUrl());
                    selectList.add(media);
                }

                // The author's id is saved under "_pk_add_friend_user_id" in the "sp__user"
                // preferences before the preview opens.
                SharedPreferences sp = VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE);
                sp.edit().putString("_pk_add_friend_user_id", moment.getUser_id()).apply();
                PictureSelector.create(getActivity())
                        .themeStyle(R.style.picture_default_style)
                        .isNotPreviewDownload(true)
                        .imageEngine(ImageEngine.getInstance())
                        .openExternalPreview(photoIndex, selectList);
                PictureSelectionConfig.getInstance().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }


            // An islike value of 2 marks a moment this user already liked, so the tap sends
            // nothing.
            @Override
            public void onLikeClick(int position) {
                final Moment2 moment = moments.get(position);
                if (moment.getIslike() == 2)
                    return;
                likeMoment(moment.getMoment_id(), new BaseResponseCallback() {
                    @Override
                    public void success(String json) {
                        int status = ApiResponseParser.getLikeStatus(json);
                        // Status 1 counts the like and marks the moment liked, and the row is
                        // redrawn at position + 1 when a header occupies adapter position 0. Any
                        // other status lowers likes by one but not below 0, so 0 stays 0 and 5
                        // becomes 4.
                        if (status == 1) {
                            moment.setLikes(moment.getLikes() + 1);
                            moment.setIslike(2);
                            if (adapter.getHeaderView() != null)
                                adapter.notifyItemChanged(position + 1);

                            else
                                adapter.notifyItemChanged(position);
                        } else {
                            moment.setLikes((moment.getLikes() - 1) > 0 ? (moment.getLikes() - 1) : 0);
                        }
                    }
                });
            }


        });
        recyclerView.setAdapter(adapter);

        initViewPager();
    }

    /**
     * Runs on the main thread with a TextHolder whose text is a moment id. It adds one to that
     * moment's comment count and redraws its row, shifted by one past a header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCommentEvent(TextHolder holder) {
        if (moments != null && moments.size() > 0) {
            int index = 0;
            for (int i = 0; i < moments.size(); i++) {
                Moment2 m = moments.get(i);
                if (m.getMoment_id().equals(holder.getText())) {
                    m.setComment(m.getComment() + 1);
                    index = i;
                    break;
                }
            }
            if (adapter.getHeaderView() != null)
                index++;
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * The camera button first fetches the user, and any is_pay_user value other than 2 opens the
     * VIP recharge popup with request code 2048 instead of the post-moment screen. The refresh
     * button reloads only the hot users pager.
     */
    @Override
    public void widgetClick(View view){
        int id = view.getId();
        if(id == R.id.img_camera)
        {
            final ResultCallback2<User> cb = new ResultCallback2<User>() {
                @Override
                public void onSuccess(User user) {
                    if (user.getIs_pay_user() != 2) {
                        PopupActivity.startForResultWithArgs(getContext(), PopupActivity.PopType.RechargeVIP, null, 2048);
                        return;
                    }
                    openActivity(getContext(), PostMomentActivity.class);
                }

                @Override
                public void onFailure(ApiError error) {

                }
            };
            UserManager.getInstance().fetchUser(cb);
        }
        else if(id == R.id.img_refresh)
        {
            reloadHotUsers();
        }
    }

    // reload the moments from the first page
    @Override
    public void onRefresh() {
        loadMoments(true);
        // Under-review moments are requested alongside, but with no callback, so their result does
        // not change the list.
        loadUnderReviewMoments(null);
    }

    // load the next page of moments
    @Override
    public void onLoadMore() {
        loadMoments(false);
    }

    @Override
    public void resume() {

    }

    /**
     * Leaving the page scrolls a non-empty list back to the top and schedules the refresh state
     * again.
     */
    @Override
    public void pause() {
        if (moments.size() > 0)
            recyclerView.scrollToPosition(0);

        showRefreshingDelayed();
    }

    /**
     * After the base class handles the click, the front and next buttons step the hot users pager
     * back or forward.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.img_front)
        {

            viewPager.scrollLastPage();
        }
        else if(id == R.id.img_next)
        {

            viewPager.scrollNextPage();
        }
    }

    /**
     * Registers with EventBus here and unregisters in onStop, so comment events arrive only while
     * the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
