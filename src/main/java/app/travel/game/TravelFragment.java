/*
 * Runs a three-card game popup whose round timing comes from the server and is counted down
 * locally on each CountdownEvent. onCountEvent steps through three counters in order: betting,
 * then show, then wait. It updates tipText as it goes, and once all three are below zero, or no
 * round is held, it calls requestRoundStatus to fetch the next round. requestRoundStatus turns
 * server timestamps into those counters. requestOpenCard fires when the show phase reaches three
 * seconds: it loads the dealt card images through TravelResourceManager and opens GrandPopFragment
 * when buy_amount is positive. The fragment is registered with EventBus from onCreate to
 * onDestroy, and each close path removes it and stops the player.
 */
package app.travel.game;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.nav.PopupActivity;

import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.attribution.EventReporter;
import app.call.base.BaseFragment;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import com.app.main.ui.module.home.event.G3Event;
import app.ui.list.GameCloseEvent;
import app.travel.game.json.TravelResponseParser;
import app.travel.game.model.ComputerVo;
import app.travel.game.model.TravelSurprise;
import app.ui.adapter.CountdownEvent;
import app.net.RequestUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

public class TravelFragment extends BaseFragment {


    /**
     * The three card slots, filled in order from the first three comma-separated numbers in the
     * open response.
     */
    public ImageView cardView0;
    public ImageView cardView1;
    public ImageView cardView2;
    /**
     * Round from the start endpoint. Null means no round is held, so the next tick requests one; a
     * tick that finds a null period number returns without counting.
     */
    public ComputerVo roundInfo;
    /**
     * Seconds left in each phase, consumed in the order betting, show, wait. Each counts down to
     * -1, and a negative value means that phase is over.
     */
    public int bettingSeconds;
    public int showSeconds;
    public int waitSeconds;
    public TextView tipText;
    /**
     * Stopped, released and cleared by stopPlayer, which runs before opening cards, on pause and
     * on every close path.
     */
    public MediaPlayer player;

    /**
     * Places the server time ts on the round timeline open_time, then wait_for_open, then
     * wait_for_start. For example, with open_time 100, wait_for_open 10 and wait_for_start 20, ts
     * 95 gives betting 5, show 10, wait 20, and ts 105 gives betting 0, show 5, wait 20.
     */
    public final void requestRoundStatus() {
        RequestParams params = new RequestParams();
        RequestUtils.post(VideoApplication.getAppContext().getString(R.string.travel_base_url) + "/xy.puk/start", params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                roundInfo = TravelResponseParser.getComputerVos(response);
                // If parsing fails, roundInfo stays null and the next tick asks again.
                if (roundInfo != null) {
                    if (roundInfo.getTs() < roundInfo.getOpen_time()) {
                        bettingSeconds = roundInfo.getOpen_time() - roundInfo.getTs();
                        showSeconds = roundInfo.getWait_for_open();
                        waitSeconds = roundInfo.getWait_for_start();
                    } else if (roundInfo.getTs() < roundInfo.getOpen_time() + roundInfo.getWait_for_open()) {
                        bettingSeconds = 0;
                        showSeconds = roundInfo.getOpen_time() + roundInfo.getWait_for_open() - roundInfo.getTs();
                        waitSeconds = roundInfo.getWait_for_start();
                        // The countdown opens cards only when showSeconds lands exactly on 3 after
                        // a decrement. A round joined with three or fewer show seconds left would
                        // never hit that value, so the cards are opened right away.
                        if (showSeconds <= 3) {
                            requestOpenCard();
                        }
                    } else if (roundInfo.getTs() < roundInfo.getOpen_time() + roundInfo.getWait_for_open() + roundInfo.getWait_for_start()) {
                        bettingSeconds = 0;
                        showSeconds = 0;
                        waitSeconds = roundInfo.getOpen_time() + roundInfo.getWait_for_open() + roundInfo.getWait_for_start() - roundInfo.getTs();
                    } else {
                        // ts is past the whole round, so it is dropped and the next tick requests
                        // a fresh one.
                        roundInfo = null;
                        return;
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // A failed request also clears the round, so the next tick retries.
                roundInfo = null;
            }
        });
    }

    /**
     * Needs a non-null roundInfo, because its period number is sent along with the user id.
     */
    public final void requestOpenCard() {
        stopPlayer();
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("period_number", roundInfo.getPeriod_number());
        RequestUtils.post(VideoApplication.getAppContext().getString(R.string.travel_base_url) + "/xy.puk/open", params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                TravelSurprise travelSurpriseVos = TravelResponseParser.getTravelSurpriseVos(response);
                if (travelSurpriseVos != null) {
                    String numberStr = "";
                    // buyer is 1-based: 1, 2 or 3 select number1, number2 or number3. Any other
                    // value leaves numberStr empty, and the card backs are shown instead.
                    switch (travelSurpriseVos.getBuyer() - 1) {
                        case 0:
                            numberStr = travelSurpriseVos.getNumber1();
                            break;
                        case 1:
                            numberStr = travelSurpriseVos.getNumber2();
                            break;
                        case 2:
                            numberStr = travelSurpriseVos.getNumber3();
                            break;
                    }

                    if (numberStr.length() > 0) {
                        String[] numbers = numberStr.split(",");
                        // Each number becomes a lowercase hex image name padded to two digits; for
                        // example, 10 gives "a", then "0a". Numbers past the third are parsed but
                        // not drawn.
                        for (int k = 0; k < numbers.length; k++) {
                            Integer number = Integer.parseInt(numbers[k]);
                            String numstr = Integer.toHexString(number);
                            if (numstr.length() == 1) {
                                //不足补零
                                numstr = "0" + numstr;
                            }
                            switch (k) {
                                case 0:
                                    cardView0.setImageBitmap(TravelResourceManager.getInstance().getResourceBitmap(String.format(VideoApplication.getInstance().getResources().getString(R.string._c__s_png_), numstr)));
                                    break;
                                case 1:
                                    cardView1.setImageBitmap(TravelResourceManager.getInstance().getResourceBitmap(String.format(VideoApplication.getInstance().getResources().getString(R.string._c__s_png_), numstr)));
                                    break;
                                case 2:
                                    cardView2.setImageBitmap(TravelResourceManager.getInstance().getResourceBitmap(String.format(VideoApplication.getInstance().getResources().getString(R.string._c__s_png_), numstr)));
                                    break;
                            }
                        }
                    } else if (TravelResourceManager.getInstance().isResourceReady()) {
                        cardView0.setImageBitmap(TravelResourceManager.getInstance().getResourceBitmap("c_back.png"));
                        cardView1.setImageBitmap(TravelResourceManager.getInstance().getResourceBitmap("c_back.png"));
                        cardView2.setImageBitmap(TravelResourceManager.getInstance().getResourceBitmap("c_back.png"));
                    }

                    // A positive amount opens GrandPopFragment in a popup with the amount passed
                    // as a string, then asks UserManager to refresh the user.
                    if (travelSurpriseVos.getBuy_amount() > 0) {
                        Bundle b = new Bundle();
                        b.putString("start_act_data_one", travelSurpriseVos.getBuy_amount() + "");
                        PopupActivity.startWithAnim(getContext(), null, GrandPopFragment.class, b, 0, 0);
                        UserManager.getInstance().refreshUser();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
            }
        });
    }

    /**
     * Nothing is restored here; round state is rebuilt from the server on the next tick.
     */
    @Override
    public void restoreState(Bundle arguments) {

    }

    @Override
    public void initData() {
        super.initData();
        if (TravelResourceManager.getInstance().isResourceReady()) {
            cardView0.setImageBitmap(TravelResourceManager.getInstance().getResourceBitmap("c_back.png"));
            cardView1.setImageBitmap(TravelResourceManager.getInstance().getResourceBitmap("c_back.png"));
            cardView2.setImageBitmap(TravelResourceManager.getInstance().getResourceBitmap("c_back.png"));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_travel;
    }

    @Override
    public void initView() {
        EventReporter.getInstance().logEvent("game_window", null, null);
        cardView0 = (ImageView) findView(R.id.img_c0);
        cardView1 = (ImageView) findView(R.id.img_c1);
        cardView2 = (ImageView) findView(R.id.img_c2);
        tipText = (TextView) findView(R.id.tv_tip);
        tipText.setText(R.string.let_s_go_);
        TravelResourceManager.getInstance().isResourceReady();
        // Removes this fragment with the pop animations and stops the player. Nothing happens when
        // getFragmentManager returns null, meaning the fragment is no longer attached.
        findView(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                    transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
                    transaction.remove(TravelFragment.this);
                    transaction.commit();
                    stopPlayer();
                }
            }
        });

        // Tapping the background closes the popup like the close button, but it also posts
        // GameCloseEvent.
        findView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                    transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
                    transaction.remove(TravelFragment.this);
                    transaction.commit();
                    stopPlayer();
                    EventBus.getDefault().post(new GameCloseEvent());
                }
            }
        });
    }

    /**
     * For img_close, sets result code 4100 on the host activity before calling onBackPressed, so
     * the result is in place before back navigation.
     */
    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                if (getActivity() != null) {
                    getActivity().setResult(4100);
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountEvent(CountdownEvent event) {
        if (roundInfo != null) {
            if (roundInfo.getPeriod_number() == null) {
                return;
            }
            // Betting phase. For example, bettingSeconds 1 shows "Betting 0s"; the next tick drops
            // it to -1 and shows "show card". Only the tick after that starts the show phase.
            if (bettingSeconds >= 0) {
                bettingSeconds--;
                tipText.setText(String.format(Locale.getDefault(), "Betting %ds", bettingSeconds));
                if (bettingSeconds < 0) {
                    tipText.setText("show card");
                }
                return;
            } else if (showSeconds >= 0) {
                showSeconds--;
                // Only the tick that lands on 3 fires the open request, so it is sent once per
                // round.
                if (showSeconds == 3) {
                    requestOpenCard();
                }
                tipText.setText("show card");
                if (showSeconds < 0) {
                    // As the show phase ends, the tip shows the full wait time before the wait
                    // counter starts.
                    tipText.setText(String.format(Locale.US, "waiting %ds", waitSeconds));
                }
                return;
            } else if (waitSeconds >= 0) {
                waitSeconds--;
                tipText.setText(String.format(Locale.US, "waiting %ds", waitSeconds));
                // When the wait phase ends, the tip and card backs reset. The next tick then finds
                // all three counters negative and falls through to request a new round.
                if (waitSeconds < 0) {
                    tipText.setText(R.string.let_s_go_);
                    if (TravelResourceManager.getInstance().isResourceReady()) {
                        cardView0.setImageBitmap(TravelResourceManager.getInstance().getResourceBitmap("c_back.png"));
                        cardView1.setImageBitmap(TravelResourceManager.getInstance().getResourceBitmap("c_back.png"));
                        cardView2.setImageBitmap(TravelResourceManager.getInstance().getResourceBitmap("c_back.png"));
                    }
                }
                return;
            } else {
                // every phase of the round has run out: fetch the next round
                roundInfo = new ComputerVo();
            }
        } else {
            // With no round held, the first tick after creation, or after a failed request, goes
            // straight to requesting a round.
            roundInfo = new ComputerVo();
        }
        // Each response replaces all three counters, or clears roundInfo again.
        requestRoundStatus();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The registration lasts until onDestroy, not just while the view exists, so ticks and
        // G3Event close requests reach the fragment for its whole life.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onG3Event(G3Event event) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
            transaction.remove(TravelFragment.this);
            transaction.commit();
            stopPlayer();
        }
    }

    /**
     * Only a player that is playing gets stopped, released and cleared; any other player is left
     * as it is.
     */
    public final void stopPlayer() {
        if (player != null && player.isPlaying()) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback ends whenever the fragment leaves the foreground.
        stopPlayer();
    }

}
