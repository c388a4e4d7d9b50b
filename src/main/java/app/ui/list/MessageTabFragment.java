/*
 * Hosts a vertical strip of channel icons beside a content area and swaps the child fragment shown
 * there according to the chosen position. The icons depend on the current user's is_sh value: 2
 * gives eleven icons, and any other value gives a single icon that pins the content to the room
 * list at position 4. A triangle image follows the selected icon through taps and scrolling.
 * EventBus events, registered for the fragment's whole lifetime, change the selected tab or
 * replace the category lists that newly built child fragments receive.
 */
package app.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.main.ui.invite.activity.InviteActivity;
import com.jalvedex.video.model.User;

import app.call.base.BaseFragment;
import app.chat.list.UserInfoEvent;
import app.config.ConfigManager;
import app.data.model.AppConfig;
import app.data.model.ChannelInfo3;
import app.data.model.TabItem;
import app.meeting.ui.MeetingFragment;
import app.nearby.list.NearbyFragment;
import app.session.UserManager;
import app.ui.binding.MessageChannelBinding;
import app.util.ScreenUtil;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.image.ImageSizeHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 消息页的fragment
 */
public class MessageTabFragment extends BaseFragment {

    public MessageChannelBinding binding;
    // 频道图标列表
    public ArrayList<ChannelInfo3> channelItems = new ArrayList<>();
    // 频道图标adapter
    public MessageChannelAdapter adapter;
    /**
     * Records which icon set applyUserType built last: 1 for the single icon, 2 for the full
     * strip. Its starting value of 0 matches neither, so the first call always builds.
     */
    public int currentMode;

    /**
     * Passed along with categories and categoryId to the category pager built for position 0; a
     * CategoryEvent replaces it.
     */
    public String categoryName = "0";
    // 主播列表分类tab
    public ArrayList<TabItem> categories = new ArrayList<>();
    // 推文分类tab
    public ArrayList<TabItem> storyCategories = new ArrayList<>();
    /**
     * Both ids start at 0 and change only through the two category events.
     */
    public int categoryId;
    public int storyCategoryId;
    // 当前选中位置
    public int selectedPosition;
    // 当前显示的content位置
    public int currentTab = -1;


    @Override
    public MessageChannelBinding createBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        this.binding = MessageChannelBinding.inflate(inflater, parent, false);
        return this.binding;
    }

    /**
     * Left empty without calling super, so no saved state is read here.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // These five anchor tabs are the default list for the category pager until a CategoryEvent
        // replaces it.
        TabItem tab1 = new TabItem(0, "Hot","1", "", 0, R.drawable.icon_anchor_category_fire); // 火焰
        TabItem tab2 = new TabItem(0, "Recommend", "2","", 0, R.drawable.icon_anchor_category_recommend); // 推荐
        TabItem follow = new TabItem(0, "My favorite", "5","", 0, R.drawable.icon_anchor_category_heart);
        TabItem tab3 = new TabItem(0, "My followed", "3","", 0, R.drawable.icon_anchor_category_collection);
        TabItem history = new TabItem(0, "Record", "4","", 0, R.drawable.icon_anchor_category_record);
        // 加载主播分类列表
        this.categories.addAll(Arrays.asList(tab1, tab2, follow, tab3, history));
        // 推文分类列表
        TabItem tab11 = new TabItem(0, "Home","1", "", 0, R.drawable.ic_story_home);
        // These four story tabs are the default for position 3 until a TopicGroup event replaces
        // the list.
        TabItem tab22 = new TabItem(-2, "The latest update","2", "", 0, R.drawable.ic_story_new);
        TabItem tab33 = new TabItem(-1, "My like","3", "", 0, R.drawable.icon_anchor_category_heart);
        TabItem tab44 = new TabItem(-3, "My traces","4", "", 0, R.drawable.ic_story_trace);
        this.storyCategories.addAll(Arrays.asList(tab11, tab22, tab33, tab44));
        // 按当前用户类型显示频道
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User data) {
                applyUserType(data);
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });

        // 处理之前挂起的游戏tab事件
        if (pendingGameTab != null) {
            onGameTabEvent(pendingGameTab);
            pendingGameTab = null;
        }
    }

    @Override
    public void initView() {
        // 调整顶部间距
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.statusView.getLayoutParams();
        // The spacer takes the status bar height so the content starts below the status bar.
        params.height = ScreenUtil.getStatusBarHeight(context);
        binding.statusView.setLayoutParams(params);
        // 创建内容（图标列表）
        this.binding.channelRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true));
        this.adapter = new MessageChannelAdapter(channelItems, getContext());
        // The first argument serves as both the tab position for showTab and the stored selection;
        // the second becomes showTab's value, which only position 7 reads.
        this.adapter.setOnItemClickListener(new MessageChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int channelId, int count) {
                // 更新指示器位置
                updateIndicator();
                // 内容切换展示
                showTab(channelId, count);
                // 选中项变化
                selectedPosition = channelId;
            }
        });
        this.binding.channelRecyclerView.setAdapter(adapter);
        // Scrolling moves the selected icon on screen, so the triangle is placed again on every
        // scroll step.
        this.binding.channelRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 滚动时更新选中项位置
                updateIndicator();
            }
        });
    }

    /**
     * 更新选中项指示器位置
     */
    public final void updateIndicator() {
        // A null holder means the selected item is not laid out, for example when it is scrolled
        // out of the strip, so the triangle is hidden instead of placed.
        MessageChannelAdapter.ChannelViewHolder holder = (MessageChannelAdapter.ChannelViewHolder) binding.channelRecyclerView.findViewHolderForAdapterPosition(adapter.getSelectedPosition());
        if (holder == null) {
            binding.triangleImage.setVisibility(View.INVISIBLE);
        } else {
            int[] location = new int[2];
            holder.itemView.getLocationOnScreen(location);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.triangleImage.getLayoutParams();
            // 用于标识View在屏幕上的位置x, y
            params.topMargin = location[1] - ImageSizeHelper.dpToPx(7f);
            binding.triangleImage.setLayoutParams(params);
            binding.triangleImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered here and removed in onDestroy. Handlers that use adapter or binding require
        // initView to have run before any event arrives.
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

    /**
     * Holds the latest game-tab event so that initData can apply it.
     */
    public ValueHolder pendingGameTab;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameTabEvent(ValueHolder event) {

        // For users whose is_sh is 1, the event is ignored entirely and is not stored.
        int isSh = UserManager.getInstance().getCurrentUser().getIs_sh();
        if (isSh == 1) {
            return;
        }
        // Kept even after handling, so the next initData replays the most recent event once more.
        pendingGameTab = event;
        // Maps the event value to a tab: 1 to position 2, 0 to position 0, and 2 to position 3.
        // Any other value returns without touching the selection or redrawing.
        if (event.getValue() == 1) {
            // If the target tab is already showing, nothing is rebuilt, though the event is still
            // stored above.
            if (currentTab == 2) {
                return;
            }
            // The selection changes before updateIndicator so the triangle follows the new icon;
            // notifyDataSetChanged at the end redraws the icons.
            adapter.setSelectedPosition(2);
            updateIndicator();
            switchTab(2);
        } else if (event.getValue() == 0) {
            if (currentTab == 0) {
                return;
            }
            adapter.setSelectedPosition(0);
            updateIndicator();
            switchTab(0);
        } else if (event.getValue() == 2) {
            if (currentTab == 3) {
                return;
            }
            adapter.setSelectedPosition(3);
            updateIndicator();
            switchTab(3);
        }else {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        // Reapplies the user type on each user info event. applyUserType returns early while the
        // mode is unchanged, so the strip is rebuilt only when is_sh moves between 2 and any other
        // value.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User data) {
                applyUserType(data);
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    // 选择分类事件
    public void onAnchorCategoryEvent(CategoryEvent event) {
        // The event's list instance replaces categories outright and becomes the list the next
        // pager receives.
        categoryName = event.getName();
        categories = event.getAnchors();
        categoryId = event.getId();
        // Unlike the game-tab path, this rebuilds position 0 even when it is already showing, so
        // the pager is recreated with the new category.
        adapter.setSelectedPosition(0);
        updateIndicator();
        switchTab(0);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoryCategoryEvent(TopicGroup event) {
        // storyCategoryId takes the event's count. Position 3 is shown without moving the adapter
        // selection or the triangle.
        storyCategories = event.getTopics();
        storyCategoryId = event.getCount();
        switchTab(3);
    }

    public final void applyUserType(User user) {
        // A null user changes nothing.
        if (user == null) {
            return;
        }

        // is_sh 2 gets the full strip of eleven icons, each with channelId 0; every other value
        // gets the single message icon.
        if (user.getIs_sh() == 2) {
            if (currentMode == 2) {
                return;
            }
            currentMode = 2;
            channelItems.clear();
            ChannelInfo3 item30 = new ChannelInfo3();
            item30.setIconRes(R.drawable.icon_message_channel_stream);
            item30.setChannelId(0);

            ChannelInfo3 item31 = new ChannelInfo3();
            item31.setIconRes(R.drawable.icon_message_channel_camera);
            item31.setChannelId(0);

            ChannelInfo3 item32 = new ChannelInfo3();
            item32.setIconRes(R.drawable.icon_message_channel_game);
            item32.setChannelId(0);

            ChannelInfo3 item33 = new ChannelInfo3();
            item33.setIconRes(R.drawable.icon_message_channel_story);
            item33.setChannelId(0);

            ChannelInfo3 item301 = new ChannelInfo3();
            item301.setIconRes(R.drawable.icon_message_channel_message);
            item301.setChannelId(0);

            ChannelInfo3 item34 = new ChannelInfo3();
            item34.setIconRes(R.drawable.icon_message_channel_room);
            item34.setChannelId(0);

            ChannelInfo3 item35 = new ChannelInfo3();
            item35.setIconRes(R.drawable.icon_message_channel_money);
            item35.setChannelId(0);

            ChannelInfo3 item36 = new ChannelInfo3();
            item36.setIconRes(R.drawable.ic_channel_free_diamond);
            // Only this icon is given type 1; the others keep ChannelInfo3's default type.
            item36.setType(1);
            item36.setChannelId(0);

            ChannelInfo3 item37 = new ChannelInfo3();
            item37.setIconRes(R.drawable.icon_message_channel_study);
            item37.setChannelId(0);

            ChannelInfo3 item38 = new ChannelInfo3();
            item38.setIconRes(R.drawable.icon_message_channel_music);
            item38.setChannelId(0);

            ChannelInfo3 item39 = new ChannelInfo3();
            item39.setIconRes(R.drawable.icon_message_channel_tv);
            item39.setChannelId(0);

            // Insertion order is display order counted from the bottom, because the strip is laid
            // out reversed.
            this.channelItems.add(item30);
            this.channelItems.add(item31);
            this.channelItems.add(item32);
            this.channelItems.add(item33);
            this.channelItems.add(item301);
            this.channelItems.add(item34);
            this.channelItems.add(item35);
            this.channelItems.add(item36);
            this.channelItems.add(item37);
            this.channelItems.add(item38);
            this.channelItems.add(item39);

        } else {
            if (currentMode == 1) {
                return;
            }
            currentMode = 1;
            channelItems.clear();
            ChannelInfo3 item5 = new ChannelInfo3();
            item5.setIconRes(R.drawable.icon_message_channel_message);
            item5.setChannelId(0);

            this.channelItems.add(item5);

            // With a single icon, the first item is selected and position 4 is shown; the
            // full-strip branch leaves the current content and selection as they are.
            this.adapter.setSelectedPosition(0);
            switchTab(4);
        }
        // Reached only when the mode actually changed, since both branches return early otherwise.
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes a value of 0, so a switch to position 7 opens the countdown page with 0.
     */
    public final void switchTab(int position) {
        showTab(position, 0);
    }

    public final void showTab(int position, int value) {

        // 如果仅有消息一个tab选项，则显示消息列表（位置4）
        if (channelItems.size() == 1) {
            position = 4;
        }
        // Stored before the switch. Positions that only open a screen or popup (6, 7, 9 and
        // default) leave currentTab set to themselves while the content area keeps its previous
        // child.
        currentTab = position;
        FragmentTransaction transaction;
        BaseFragment fragment;
        switch (position) {
            case 0:
                // Each embedding case builds a fresh child fragment, and replace below drops the
                // previous one, so child state is not kept across switches.
                transaction = getChildFragmentManager().beginTransaction(); //开启事务,进行Fragment的添加或移除
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
                fragment = CategoryPagerFragment.newInstance(categoryName, categories, categoryId);
                break;
            case 1:
                transaction = getChildFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
                fragment = NearbyFragment.newInstance("Online", new ArrayList<>(), 0, false);
                break;
            case 2:
                transaction = getChildFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
                fragment = new GameListFragment();
                break;
            case 3:
                transaction = getChildFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
                fragment = StoryTabsFragment.newInstance(storyCategories, storyCategoryId);
                break;
            case 4:
                // 消息列表页
                transaction = getChildFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
                fragment = new RoomListFragment();
                break;
            case 5:
                // 聚会列表
                transaction = getChildFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
                fragment = MeetingFragment.newInstance(true);
                break;
            case 6:
                // 邀请页面
                openActivity(context, InviteActivity.class);
                return;
            // Position 9 fetches the config and then the user. The check-in popup opens from the
            // application's top activity only when getIs_pay_user and getEnable_checkin both
            // return 1; otherwise the tip for unknown positions appears. A failure of either call
            // shows nothing.
            case 9:
            ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
                @Override
                public void onSuccess(AppConfig config) {
                    // 用户信息
                    UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                        @Override
                        public void onSuccess(User data) {
                            if (data.getIs_pay_user() == 1 && config.getEnable_checkin() == 1) {
                                // 弹出签到弹窗
                                PopupActivity.start(VideoApplication.getInstance().getTopActivity(), PopupActivity.PopType.CheckIn);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("_pk_tip", "Channel in building");
                                PopupActivity.startWithArgs(context, PopupActivity.PopType.Tip, bundle);
                            }
                        }

                        @Override
                        public void onFailure(ApiError error) {

                        }
                    });

                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
            return;
            // Position 7 compares value with 64800. At or above it, the reward page opens with
            // only start_act_data_two; below it, the countdown page also gets the value, so 600
            // arrives as start_act_data_one 600.
            case 7:
                if (value >= 64800) {
                    Bundle bundle6 = new Bundle();
                    bundle6.putInt("start_act_data_two", 1);
                    PopupActivity.startWithAnim(context, null, RewardFragment.class, bundle6, 0, 0);
                } else {
                    Bundle bundle6 = new Bundle();
                    bundle6.putInt("start_act_data_one", value);
                    bundle6.putInt("start_act_data_two", 1);
                    PopupActivity.startWithAnim(context, null, CountdownFragment.class, bundle6, 0, 0);
                }
                return;
            // Position 8, negative positions and positions above 9 all show the "Channel in
            // building" tip.
            default:
                Bundle bundle = new Bundle();
                bundle.putString("_pk_tip", "Channel in building");
                PopupActivity.startWithArgs(context, PopupActivity.PopType.Tip, bundle);
                return;
        }

        // 添加到content内
        transaction.replace(R.id.fl_content, fragment);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

}
