/*
 * Shows a popup with an auto-scrolling strip of game winners above a five-column grid of games.
 * initData sends two independent POST requests, one for the first page of winners and one for the
 * game list. Each response fills a list that its adapter holds by reference. Once winners arrive,
 * scheduleAutoScroll steps the strip forward every five seconds and wraps back to the top. Picking
 * a game opens AppActivity or WebActivity depending on its type, and tapping the container removes
 * this fragment with an animation.
 */
package app.popup;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jalvedex.video.R;
import com.jalvedex.video.web.WebActivity;
import com.jalvedex.video.wallet.SmoothScrollLinearLayoutManager;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseFragment;
import app.data.model.GameInfo;
import app.data.model.GameWinner;
import app.nearby.WinAdapter;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.ui.binding.FragmentPopG2Binding;
import app.ui.games.GameSelectAdapter;

import java.util.ArrayList;

import org.cocos2dx.javascript.AppActivity;

public class HomeFragment extends BaseFragment {

    public FragmentPopG2Binding binding;

    public ArrayList<GameInfo> gameList = new ArrayList<>();
    public GameSelectAdapter gameAdapter;

    /**
     * Position the winner strip is currently scrolled to; only scheduleAutoScroll changes it.
     */
    public int scrollIndex = 0;
    /**
     * Page sent by loadWinList; passing reset sets it back to 1.
     */
    public int page = 1;

    public ArrayList<GameWinner> winList = new ArrayList<>();
    public WinAdapter winAdapter;

    public final void loadGameList() {
        binding.progressBar.setVisibility(View.VISIBLE);

        RequestParams params = new RequestParams();
        // The game list request carries the user id from DeviceRegistrar.
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_GAME_LIST), params, new BaseResponseCallback() {

            @Override
            public void success(String response) {
                ArrayList<GameInfo> glist = ApiResponseParser.getGameList(response);
                // A null parse leaves the previous games in place; otherwise the whole list is
                // replaced.
                if(glist != null) {
                    gameList.clear();
                    gameList.addAll(glist);
                    gameAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinshed() {
                binding.progressBar.setVisibility(View.GONE);

                // The empty layout shows only when no games are held, for example after a null
                // parse on the first load. INVISIBLE rather than GONE keeps its space in the
                // layout.
                binding.emptyLayout.setVisibility(gameList.size() > 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    public final void loadWinList(boolean reset) {
        if (reset) {
            page = 1;
        }

        RequestParams params = new RequestParams();
        // Requests the current page with up to ten entries and types set to 2.
        params.addParam("types", "2");
        params.addParam("page", page);
        params.addParam("limit", "10");

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_GAME_ORDER), params, new BaseResponseCallback() {

            @Override
            public void success(String response) {
                ArrayList<GameWinner> glist = ApiResponseParser.getWinList(response);
                if(glist != null) {
                    // New winners are appended after any already held; reset only rewinds page and
                    // does not clear the list.
                    winList.addAll(glist);
                    // the first winner is appended again at the end of the list
                    if (glist.size() > 0) {
                        // When the list holds only this page, position 0 and the last position
                        // then hold the same winner. The wrap in scheduleAutoScroll jumps from
                        // that copy to position 0, so the strip shows the same winner before and
                        // after the jump.
                        winList.add(glist.get(0));
                    }
                    winAdapter.notifyDataSetChanged();

                    // The five-second stepping starts only after a non-null winner page has been
                    // added.
                    scheduleAutoScroll();
                }
            }

            @Override
            public void onFinshed() {

            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    // Advances the winner list by one item every 5 seconds and jumps back to the top after the last one.
    public final void scheduleAutoScroll() {
        binding.windowView.postDelayed(new Runnable() {

            @Override
            public void run() {

                // With 4 items the index goes 1, 2, 3 by smooth scrolls; at 3, 3+1 equals 4, so it
                // jumps to 0 without animation. An empty list matches neither branch and just
                // waits for the next round.
                if (scrollIndex + 1 < winList.size()) {

                    scrollIndex = scrollIndex + 1;
                    binding.windowView.smoothScrollToPosition(scrollIndex);

                } else if (scrollIndex + 1 == winList.size()) {

                    binding.windowView.scrollToPosition(0);
                    scrollIndex = 0;
                }

                // Each run posts the next one, so a single call keeps the loop going.
                scheduleAutoScroll();
            }
        }, 5 * 1000);
    }

    @Override
    public void initView() {
        super.initView();

        SmoothScrollLinearLayoutManager lm = new SmoothScrollLinearLayoutManager(getContext());
        binding.windowView.setLayoutManager(lm);

        winAdapter = new WinAdapter(winList);
        winAdapter.setListener(new WinAdapter.WinClickListener() {

            @Override
            public void onItemClick(int position) {

            }
        });
        binding.windowView.setAdapter(winAdapter);

        GridLayoutManager glm = new GridLayoutManager(getContext(), 5);
        binding.recyclerView.setLayoutManager(glm);

        gameAdapter = new GameSelectAdapter(gameList, 1);
        gameAdapter.setSelectListener(new GameSelectAdapter.OnSelectListener() {

            @Override
            public void onSelect(int position) {
                // Drops a tap that comes within the click interval of the last one.
                if (!isClickAllowed()) {
                    return;
                }

                GameInfo gameInfo = gameList.get(position);
                // Type 2 games open AppActivity with game_id2 and loginType 1 in a new task
                // instead of a web page.
                if (gameInfo.getGame_type() == 2) {
                    Intent intent = new Intent(context, AppActivity.class);
                    intent.putExtra("gameId", gameInfo.getGame_id2());
                    intent.putExtra("loginType", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }

                // Other types open WebActivity only when the url is non-empty; otherwise the tap
                // does nothing. The game id, background image, url and type go under the
                // start_act_data keys.
                if(gameInfo.getUrl() != null && gameInfo.getUrl().length() > 0) {
                    Bundle b = new Bundle();
                    b.putString("start_act_data_one", gameInfo.getGame_id());
                    b.putString("start_act_data_two", gameInfo.getBackground_img());
                    b.putString("start_act_data", gameInfo.getUrl());
                    b.putInt("start_act_data_four", gameInfo.getGame_type());
                    openActivity(getActivity(), WebActivity.class, b);
                }
            }
        });
        binding.recyclerView.setAdapter(gameAdapter);

        binding.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                FragmentManager fm = getFragmentManager();
                // getFragmentManager returns null when the fragment is not attached, and the tap
                // is then ignored.
                if(null != fm) {
                    FragmentTransaction trans = fm.beginTransaction();
                    trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                    trans.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
                    // Removes this fragment with the given animations; commit schedules the
                    // removal rather than running it at once.
                    trans.remove(HomeFragment.this);
                    trans.commit();
                }
            }
        });
    }

    @Override
    public FragmentPopG2Binding createBinding(LayoutInflater inflater, ViewGroup group, boolean attach) {

        // The attach argument is unused; false leaves attaching the view to the fragment
        // framework.
        binding = FragmentPopG2Binding.inflate(inflater, group, false);
        return binding;
    }

    @Override
    public void initData() {
        super.initData();

        // Winners load from page 1, then the games; neither request waits for the other.
        loadWinList(true);

        loadGameList();
    }
}
