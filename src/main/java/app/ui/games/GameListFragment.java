/*
 * Game lobby screen. It shows the user's avatar, ID and balances, a ticker of recent winners that
 * advances on its own, and a two-column grid of games that open either a native game activity or a
 * web page. initView has to run before initData, because initData and the request callbacks write
 * into the views, adapters and lists that initView wires together. User data is bound on the first
 * load, again on each UserInfoEvent received through EventBus between onCreate and onDestroy, and
 * refreshed on every resume after the first.
 */
package app.ui.games;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.earnings.AddDiamondActivity;
import com.jalvedex.video.main.page.profile.task.TaskActivity;
import com.jalvedex.video.reward.GameWinCashActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.wallet.OrderListActivity;
import com.jalvedex.video.wallet.RechargeActivity;
import com.jalvedex.video.wallet.SmoothScrollLinearLayoutManager;
import com.jalvedex.video.wallet.WithdrawalActivity;
import com.jalvedex.video.web.CallRecyclerView;
import com.jalvedex.video.web.GameWebActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.chat.list.UserInfoEvent;
import app.config.ConfigManager;
import app.data.model.AppConfig;
import app.data.model.GameInfo;
import app.data.model.GameWinner;
import app.nearby.GameConfigManager;
import app.nearby.WinAdapter;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.util.ScreenUtil;
import app.util2.ToastUtil;

import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.image.ImageSizeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.cocos2dx.javascript.AppActivity;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏主入口界面
 */

public class GameListFragment extends BaseFragment {

    /**
     * View references are filled in by initView and stay null until it runs.
     */
    public de.hdodenhof.circleimageview.CircleImageView avatarImage;
    public android.widget.FrameLayout buildingLayout;
    public android.widget.TextView balanceText;
    public android.widget.TextView idText;
    public android.widget.TextView rechargeText;
    public android.widget.TextView withdrawText;
    public android.widget.TextView inviteText;
    public android.widget.TextView taskText;
    public android.widget.TextView prizeText;
    public android.widget.TextView orderText;
    public androidx.recyclerview.widget.RecyclerView gameRecyclerView;
    public android.widget.ProgressBar progressBar;
    public android.widget.LinearLayout noDataLayout;

    /**
     * winList backs winAdapter and gameList backs gameAdapter, because both adapters hold these
     * same list objects. Change the lists in place and then notify the adapter, rather than
     * assigning new lists.
     */
    public CallRecyclerView winRecyclerView;
    public WinAdapter winAdapter;
    public GameAdapter gameAdapter;
    public ArrayList<GameInfo> gameList = new ArrayList<>();
    public ArrayList<GameWinner> winList = new ArrayList<>();
    public FrameLayout contentLayout;
    public TextView cashText;
    public TextView gbText;
    public TextView diamondText;
    public FrameLayout cashLayout;
    public FrameLayout gbLayout;
    public FrameLayout zbLayout;
    /**
     * Page index sent with the winners request. loadWinList resets it to 1 when called with
     * isClear true.
     */
    public int pageNumber = 1;

    /**
     * Lets onResume skip its first call and leave the initial load to initData.
     */
    public boolean isFirstResume = true;
    /**
     * Index of the ticker row currently scrolled to. scheduleAutoScroll advances it and wraps it
     * back to 0.
     */
    public int scrollPosition = 0;

    @Override
    public void restoreState(Bundle args) {

    }

    /**
     * Failure callbacks here are empty, so the user views keep whatever they showed before.
     */
    @Override
    public void initData() {
        //用户信息绑定展示（头像、ID、余额）
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User result) {
                bindUserInfo(result);
            }
            @Override
            public void onFailure(ApiError error) {
            }
        });
        buildingLayout.setVisibility(View.GONE);

        //获取游戏配置信息
        GameConfigManager.getInstance().fetchGameConfig(null);
        //中奖列表
        loadWinList(true);
        //应用/游戏表展示
        loadGameList();

    }

    //中奖列表
    public final void loadWinList(boolean isClear) {
        if (isClear) {
            pageNumber = 1;
        }
        RequestParams params = new RequestParams();
        // Asks for the given page of winner records, with types "2" and a limit of 10 per request.
        params.addParam("types", "2");
        params.addParam("page", pageNumber);
        params.addParam("limit", "10");
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_GAME_ORDER), params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                ArrayList<GameWinner> tempList = ApiResponseParser.getWinList(response);
                // A null parse result leaves the ticker unchanged. New records are added after any
                // existing entries.
                if (tempList != null) {
                    winList.addAll(tempList);
                    //末尾再追加第一条，例如[1,2,3]变为[1,2,3,1]
                    if (tempList.size() > 0) {
                        // The copy at the end lets the ticker wrap without a visible jump. For
                        // [A,B,C,A] it scrolls smoothly 0→1→2→3, then jumps to 0, which shows the
                        // same A.
                        winList.add(tempList.get(0));
                    }
                    winAdapter.notifyDataSetChanged();
                    // The auto-scroll loop starts only after winner data has arrived.
                    scheduleAutoScroll();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);

            }

            @Override
            public void onFinshed() {
            }

        });
    }

    //每5秒滚动到下一条，到最后一条时跳回开头
    public final void scheduleAutoScroll() {
        // Every run posts itself again at the end, so after the first call the ticker keeps moving
        // every 5000 ms for as long as the view handles posted runnables.
        winRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With size 4: position 2 → 3 scrolls smoothly. At position 3, 3+1 == 4, so the
                // ticker jumps to 0. With an empty list neither branch matches, so nothing moves,
                // but the runnable is still posted again.
                if (scrollPosition + 1 < winList.size()) {
                    scrollPosition++;
                    winRecyclerView.smoothScrollToPosition(scrollPosition);
                } else if (scrollPosition + 1 == winList.size()) {
                    // scrollToPosition jumps without animation. This hides the wrap from the
                    // copied last row back to the matching first row.
                    winRecyclerView.scrollToPosition(0);
                    scrollPosition = 0;
                }
                scheduleAutoScroll();
            }
        }, 5000);
    }

    //应用/游戏列表
    public final void loadGameList() {
        // The spinner is shown for each load and hidden again in onFinshed.
        progressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_GAME_LIST), params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                ArrayList<GameInfo> tempList = ApiResponseParser.getGameList(response);
                if (tempList != null) {
                    // Cleared and refilled in place so gameAdapter, which holds this same list,
                    // sees the new items. A null result keeps the old games.
                    gameList.clear();
                    gameList.addAll(tempList);
                    gameAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
            }

            @Override
            public void onFinshed() {
                progressBar.setVisibility(View.GONE);
                // The empty panel depends only on the list's current contents. If this runs after
                // a failed refresh, earlier games stay listed and the panel stays hidden.
                // INVISIBLE rather than GONE keeps the panel's layout space.
                noDataLayout.setVisibility(gameList.size() > 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    //获取布局
    @Override
    public int getLayoutId() {
        return R.layout.fragment_game;
    }

    //初始化加载
    @Override
    public void initView() {

        contentLayout = (FrameLayout) findView(R.id.fl_content);
        // This cast requires fl_content's parent to be a LinearLayout. The top margin equal to the
        // status bar height keeps the content below the status bar.
        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        contentLayoutParams.topMargin = ScreenUtil.getStatusBarHeight(context);
        contentLayout.setLayoutParams(contentLayoutParams);
        avatarImage = (CircleImageView) findView(R.id.img_avatar);
        buildingLayout = (FrameLayout) findView(R.id.fl_building);
        balanceText = (TextView) findView(R.id.tv_balance);
        idText = (TextView) findView(R.id.tv_id);

        rechargeText = (TextView) findView(R.id.tv_recharge);
        withdrawText = (TextView) findView(R.id.tv_withdraw);
        inviteText = (TextView) findView(R.id.tv_invite);
        taskText = (TextView) findView(R.id.tv_task);
        prizeText = (TextView) findView(R.id.tv_prize);
        orderText = (TextView) findView(R.id.tv_order);

        gameRecyclerView = (RecyclerView) findView(R.id.rc_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        gameRecyclerView.setLayoutManager(layoutManager);
        progressBar = (ProgressBar) findView(R.id.progressbar);
        noDataLayout = (LinearLayout) findView(R.id.ll_no_data);
        winRecyclerView = (CallRecyclerView) findView(R.id.rc_win);
        // The ticker uses SmoothScrollLinearLayoutManager, whose scrolling is what
        // smoothScrollToPosition in scheduleAutoScroll triggers.
        LinearLayoutManager llManager = new SmoothScrollLinearLayoutManager(getContext());
        winRecyclerView.setLayoutManager(llManager);
        winAdapter = new WinAdapter(winList);
        // Taps on ticker rows do nothing.
        winAdapter.setListener(new WinAdapter.WinClickListener() {
            @Override
            public void onItemClick(int pos) {

            }
        });
        winRecyclerView.setAdapter(winAdapter);

        gameRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        gameAdapter = new GameAdapter(gameList);
        gameAdapter.setOnItemClickListener(new GameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Indexes gameList, the same list the grid shows, so the position refers to the
                // tapped game.
                GameInfo game = gameList.get(pos);
                // Games of type 2 start AppActivity with getGame_id2 as gameId and loginType 1, in
                // a new task. Every other type opens GameWebActivity, and only when the game has a
                // non-empty URL; otherwise the tap is ignored.
                if (game.getGame_type() == 2) {
                    Intent intent = new Intent(context, AppActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("gameId", game.getGame_id2());
                    intent.putExtra("loginType", 1);
                    startActivity(intent);
                } else {
                    if (game.getUrl() != null && game.getUrl().length() > 0) {
                        // GameWebActivity receives the game id, background image, URL and type
                        // under these keys.
                        Bundle bundle = new Bundle();
                        bundle.putString("start_act_data_one", game.getGame_id());
                        bundle.putString("start_act_data_two", game.getBackground_img());
                        bundle.putString("start_act_data", game.getUrl());
                        bundle.putInt("start_act_data_four", game.getGame_type());
                        openActivity(getActivity(), GameWebActivity.class, bundle);
                    }
                }
            }
        });
        gameRecyclerView.setAdapter(gameAdapter);

        cashLayout = (FrameLayout) findView(R.id.fl_cash);
        gbLayout = (FrameLayout) findView(R.id.fl_gb);
        zbLayout = (FrameLayout) findView(R.id.fl_zb);
        cashText = (TextView) findView(R.id.tv_cash);
        gbText = (TextView) findView(R.id.tv_gb);
        diamondText = (TextView) findView(R.id.tv_diamond);

        // The fragment itself is the click listener for all of these. widgetClick maps fl_cash,
        // fl_gb, fl_zb, tv_recharge, tv_withdraw and tv_order to pages. tv_invite, tv_task and
        // tv_prize reach its default branch, which opens nothing.
        gbLayout.setOnClickListener(this);
        zbLayout.setOnClickListener(this);
        cashLayout.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        withdrawText.setOnClickListener(this);
        inviteText.setOnClickListener(this);
        taskText.setOnClickListener(this);
        prizeText.setOnClickListener(this);
        orderText.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per fragment instance and unregistered in onDestroy. EventBus rejects a
        // second registration of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On returns after the first resume, this reloads the user, the game config and the game
        // grid. The winners ticker is not reloaded here.
        if (!isFirstResume) {
            UserManager.getInstance().refreshUser();
            GameConfigManager.getInstance().fetchGameConfig(null);
            loadGameList();
        }
        isFirstResume = false;
    }

    /**
     * MAIN thread mode lets the callback touch views. The event's contents are not read; it only
     * triggers a fresh user load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User result) {
                bindUserInfo(result);
            }
            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    public final void bindUserInfo(User user) {
        // A null user leaves every view as it was.
        if (user == null) {
            return;
        }

        RequestOptions options = new RequestOptions().placeholder(R.color.c_bg_8);
        // The avatar URL gets a 100x100 size suffix. The placeholder colour shows while the image
        // loads.
        Glide.with(this).load(user.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).apply(options).into(avatarImage);
        cashText.setText(String.format(Locale.getDefault(), "$ %s", user.getGold_bean_usd()));
        // gbText and balanceText both show balance_inr. balanceText adds a rupee sign, while
        // cashText shows the USD field with a dollar sign.
        gbText.setText(String.format(Locale.getDefault(), "%s", user.getBalance_inr()));
        diamondText.setText(String.format(Locale.getDefault(), "%s", user.getDiamond()));
        balanceText.setText(String.format(Locale.getDefault(), "\u20b9 %s", user.getBalance_inr()));

        // The string resource is a format pattern that gets the user id.
        idText.setText(String.format(Locale.getDefault(), getResources().getString(R.string._id___s_), user.getUser_id()));
    }

    @Override
    public void widgetClick(View view) {
        Class toClass;
        // Read before the switch. Only the synchronous cases use it; the fl_cash callbacks call
        // getContext again when they finish.
        Context toContext = getContext();
        switch (view.getId()) {
            case R.id.fl_cash:
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User result) {
                        // gold_bean_usd has to be a numeric string, or parseFloat throws. For
                        // example, "0.00" gives 0, which shows the toast, and "1.5" goes on to the
                        // config check.
                        if (Float.parseFloat(result.getGold_bean_usd()) > 0) {
                            ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
                                @Override
                                public void onSuccess(AppConfig result) {
                                    // wallet_page 1 opens GameWinCashActivity; any other value
                                    // opens WithdrawalActivity. A failed config fetch opens
                                    // nothing.
                                    if (result.getWallet_page() == 1) {
                                        openActivity(getContext(), GameWinCashActivity.class);
                                    } else {
                                        openActivity(getContext(), WithdrawalActivity.class);
                                    }
                                }

                                @Override
                                public void onFailure(ApiError error) {

                                }
                            });
                        } else {
                            ToastUtil.showToast("Not enough cash", 4);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                    }
                });
                // Returns instead of breaking, because this case opens its page asynchronously
                // from the callbacks and has no class to hand to the shared openActivity call.
                return;
            case R.id.fl_gb:
                toClass = TaskActivity.class;
                break;
            case R.id.fl_zb:
                toClass = AddDiamondActivity.class;
                break;
            case R.id.tv_recharge:
                toClass = RechargeActivity.class;
                break;
            case R.id.tv_withdraw:
                toClass = WithdrawalActivity.class;
                break;
            case R.id.tv_order:
                toClass = OrderListActivity.class;
                break;
            default:
                // Ids that are not listed leave toClass null, so the check below opens nothing for
                // them.
                toClass = null;
        }
        if (toClass != null) {
            openActivity(toContext, toClass);
        }
    }

}
