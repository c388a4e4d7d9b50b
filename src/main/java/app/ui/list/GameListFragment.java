/*
 * Shows a rotating strip of recent game winners above a two-column grid of games, and launches a
 * tapped game in a native game activity or a web view. initData starts both requests: loadOrders
 * fills the winner strip and starts the five-second rotation in tickBanner, and loadGames replaces
 * the game grid. After the first resume, each onResume refreshes the user, the game config and the
 * game list. The invite view opens the invite screen.
 */
package app.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.data.model.GameInfo;
import app.data.model.GameWinner;
import app.nearby.GameConfigManager;
import app.nearby.WinAdapter;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.ui.binding.ChannelGameBinding;
import app.ui.games.GameSelectAdapter;

import com.jalvedex.video.main.ui.invite.activity.InviteActivity;
import com.jalvedex.video.wallet.SmoothScrollLinearLayoutManager;
import com.jalvedex.video.web.GameWebActivity;

import java.util.ArrayList;

import org.cocos2dx.javascript.AppActivity;

public class GameListFragment extends BaseFragment {
    public ChannelGameBinding binding;
    /**
     * Winner items for the strip; after each non-empty load, the first item of that load is
     * appended again at the end, so the last position shows the same winner as the first item of
     * that load.
     */
    public ArrayList<GameWinner> banners = new ArrayList<>();
    public ArrayList<GameInfo> games = new ArrayList<>();
    public WinAdapter bannerAdapter;
    public GameSelectAdapter gameAdapter;
    public int page = 1;
    public boolean firstResume = true;
    /**
     * Position the strip was last scrolled to; only tickBanner changes it.
     */
    public int bannerIndex = 0;

    public GameListFragment() {
    }

    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public void initData() {
        // The winner strip is requested from page one, while the game grid has no paging.
        loadOrders(true);
        loadGames();
    }

    @Override
    public void initView() {
        binding.rcWin.setLayoutManager(new SmoothScrollLinearLayoutManager(getContext()));
        bannerAdapter = new WinAdapter(banners);
        bannerAdapter.setListener(new WinAdapter.WinClickListener() {
            @Override
            public void onItemClick(int pos) {

            }
        });
        binding.rcWin.setAdapter(bannerAdapter);

        binding.rcView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        gameAdapter = new GameSelectAdapter(games);
        gameAdapter.setSelectListener(new GameSelectAdapter.OnSelectListener() {
            @Override
            public void onSelect(int pos) {
                // Taps are ignored while isClickAllowed returns false.
                if (!isClickAllowed()) {
                    return;
                }

                GameInfo gameInfo = games.get(pos);
                // Game type 2 opens the native game activity with game_id2 in a new task. Any
                // other type opens the web page only when a URL is set; with neither, the tap does
                // nothing.
                if (gameInfo.getGame_type() == 2) {

                    Log.v("msgg","wh");
                    Intent intent = new Intent(context, AppActivity.class);
                    intent.putExtra("gameId", gameInfo.getGame_id2());
                    intent.putExtra("loginType", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } else if (gameInfo.getUrl() != null && gameInfo.getUrl().length() > 0) {
                    // The web activity receives the game id, background image, URL and game type
                    // under the shared start_act_data keys.
                    Bundle bundle = new Bundle();
                    bundle.putString("start_act_data_one", gameInfo.getGame_id());
                    bundle.putString("start_act_data_two", gameInfo.getBackground_img());
                    bundle.putString("start_act_data", gameInfo.getUrl());
                    bundle.putInt("start_act_data_four", gameInfo.getGame_type());
                    openActivity(getActivity(), GameWebActivity.class, bundle);
                }
            }
        });
        binding.rcView.setAdapter(gameAdapter);

        // The fragment itself is the invite view's click listener; widgetClick checks for this
        // view.
        binding.sivInviteMember.setOnClickListener(this);
    }

    public final void loadGames() {
        // The progress bar stays visible until onFinshed hides it.
        binding.progressbar.setVisibility(View.VISIBLE);
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_GAME_LIST), requestParams, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                ArrayList<GameInfo> gameList = ApiResponseParser.getGameList(response);

                // A null parse leaves the previous games in place; a non-null list, even an empty
                // one, replaces them.
                if (gameList != null) {
                    games.clear();
                    games.addAll(gameList);
                    gameAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
            }

            @Override
            public void onFinshed() {
                binding.progressbar.setVisibility(View.GONE);
                // The empty view follows whatever games are held after the request, so when a
                // request fails the view reflects the games loaded earlier. INVISIBLE keeps its
                // space in the layout, unlike GONE.
                if (games.size() <= 0) {
                    binding.llNoData.setVisibility(View.VISIBLE);
                } else {
                    binding.llNoData.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Requests ten winning orders of types 2 from the current page; in this class only a reset
     * changes page.
     */
    public final void loadOrders(boolean reset) {
        if (reset) {
            page = 1;
        }
        RequestParams params = new RequestParams();
        params.addParam("types", "2");
        params.addParam("page", page);
        params.addParam("limit", "10");

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_GAME_ORDER), params, new BaseResponseCallback() {

            @Override
            public void success(String response) {
                ArrayList<GameWinner> winList = ApiResponseParser.getWinList(response);

                if (winList != null) {
                    // New winners are appended without clearing, and each non-null response starts
                    // another tickBanner chain.
                    banners.addAll(winList);
                    // the first item is repeated at the end so the banner can wrap back to the start
                    if (winList.size() > 0) {
                        banners.add(winList.get(0));
                    }
                    bannerAdapter.notifyDataSetChanged();
                    tickBanner();
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }

            @Override
            public void onFinshed() {

            }
        });
    }

    public final void tickBanner() {
        binding.rcWin.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The strip scrolls smoothly one step at a time and, at its last item, snaps to 0
                // without animation; the appended duplicate means both positions show the same
                // winner. For 3 winners the list is A, B, C, A: indices 1, 2 and 3 are reached
                // smoothly, then 3 plus 1 equals 4 and it snaps to 0. With an empty list neither
                // branch runs.
                if (bannerIndex + 1 < banners.size()) {
                    bannerIndex++;
                    binding.rcWin.smoothScrollToPosition(bannerIndex);
                } else if (bannerIndex + 1 == banners.size()) {
                    binding.rcWin.scrollToPosition(0);
                    bannerIndex = 0;
                }
                // Each tick posts the next one 5 seconds later, whether or not it scrolled.
                tickBanner();
            }
        }, 5000);
    }

    @Override
    public ChannelGameBinding createBinding(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Inflated without attaching, whatever attachToRoot says.
        binding = ChannelGameBinding.inflate(inflater, container, false);
        return binding;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("msgg","onResume");
        isClickAllowed();

        // The first resume is skipped because initData already loads the games; later resumes
        // refresh the user, the game config and the game list.
        if (!firstResume) {
            UserManager.getInstance().refreshUser();
            GameConfigManager.getInstance().fetchGameConfig(null);
            loadGames();
        }
        firstResume = false;
    }

    @Override
    public void widgetClick(View template) {

        // Only the invite view is handled; any other view passed here is ignored.
        if (template == binding.sivInviteMember) {
            openActivity(context, InviteActivity.class);
        }
    }

}
