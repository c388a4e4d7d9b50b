package com.jalvedex.video;

import static com.jalvedex.video.J17LiveRoomTest.enter;
import static com.jalvedex.video.J17LiveRoomTest.after;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.chat.LiveRoomActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.travel.game.NoDiamondFragment;
import app.travel.game.TravelFragment2;
import app.travel.game.TravelResourceManager;
import app.ui.list.RewardFragment;
import standin.BackendStore;

/** J21: from the live room's treasure box to the travel game; a round: bet, open, the winner paid. */
@RunWith(RobolectricTestRunner.class)
public class J21TravelGameTest extends JobTestBase {

    /**
     * 40 diamonds + 30 from the box = 70. A 20 bet leaves 50, and a win on A pays back 40 for 90.
     */
    @Test
    public void aRoundTakesTheBetOpensTheCardsAndPaysTheWinner() throws Exception {
        device("j21-device");
        String me = store().registerDevice("j21-device").user_id;
        synchronized (store()) {
            store().user(me).diamond = 40;
        }
        store().setTreasureBox(me, 1, 30);
        store().setTravelTimes(12, 6, 3);
        BackendStore.Account lina = store().addUser("Lina", 2, true, null);
        store().goLive(lina);
        BackendStore.Account omar = store().addUser("Omar", 1, false, null);
        BackendStore.Account zoe = store().addUser("Zoe", 2, false, null);
        synchronized (store()) {
            omar.diamond = 100;
            zoe.diamond = 100;
        }
        // The game's pictures come through FileDownloader, so its service must be bound before the
        // first tap.
        serveDownloads();

        // The box fills in a minute of the room; opened, it gives what it held.
        LiveRoomActivity live = enter(run, lina);
        // 61 seconds is just past the minute the box needs to fill.
        after(run, 61000);
        live.binding.imgBox.performClick();
        PopupActivity popup = (PopupActivity) after(run, 200);
        RewardFragment reward = (RewardFragment) popup.fragment;
        assertTrue(AppRun.texts(popup).contains("Reward: 30"));
        // 40 + 30 = 70 after the box is opened.
        assertEquals(70, store().user(me).diamond);
        // The first tap on the game fetches its pictures, the next opens it.
        reward.binding.pageImage.performClick();
        // Waits up to 10 × 500 ms = 5 s for the pictures to finish downloading.
        for (int i = 0; i < 10 && !TravelResourceManager.getInstance().isResourceReady(); i++) {
            after(run, 500);
        }
        reward.binding.pageImage.performClick();
        PopupActivity game = (PopupActivity) after(run, 1000);
        TravelFragment2 travel = (TravelFragment2) game.fragment;
        // The first tick of the clock loads the round going on; two other players bet on B and C.
        after(run, 1000);
        // The round going on is looked up by the current time in seconds.
        BackendStore.TravelRound round = store().travelRound(System.currentTimeMillis() / 1000);
        // Omar bets on B and Zoe on C, 20 each: both balances drop from 100 to 80 below.
        store().betOnTravel(omar, round, 1, 1, System.currentTimeMillis() / 1000);
        store().betOnTravel(zoe, round, 1, 2, System.currentTimeMillis() / 1000);
        // The balance 70, the three areas and the five chip values are all shown.
        assertTrue(AppRun.texts(game).containsAll(List.of("70", "A", "B", "C", "10", "20", "50", "100", "500")));

        // The second chip (20) is picked: a bet on A.
        RecyclerView areas = travel.getView().findViewById(R.id.rc_view);
        // Row 0 of the area list is A.
        View betOnA = areas.getChildAt(0).findViewById(R.id.img_boil);
        assertTrue(betOnA.isEnabled());
        betOnA.performClick();
        after(run, 1000);
        assertEquals(50, store().user(me).diamond);
        assertEquals("Mine: 20", text(areas.getChildAt(0), R.id.tv_mine_boil));
        // Row 1 is B, whose pot holds Omar's 20.
        assertEquals("Pot: 20", text(areas.getChildAt(1), R.id.tv_total_boil));

        // Betting ends, the cards are shown: the best hand wins, its bets are paid back twice.
        for (int i = 0; i < 12 && round.cards == null; i++) {
            after(run, 2000);
        }
        after(run, 2000);
        // buyer is the winning area counted from 1, so it is turned into a row index counted from
        // 0.
        int won = round.buyer - 1;
        assertTrue(won >= 0 && won <= 2);
        // Only the winner's bets are paid back twice: 20 becomes 40. For example, a win on A gives
        // 50 + 40 = 90.
        assertEquals(50 + (won == 0 ? 40 : 0), store().user(me).diamond);
        assertEquals(80 + (won == 1 ? 40 : 0), omar.diamond);
        assertEquals(80 + (won == 2 ? 40 : 0), zoe.diamond);
        assertEquals("Win", text(areas.getChildAt(won), R.id.tv_card_title));
        for (int area = 0; area < 3; area++) {
            assertEquals(round.types[area], text(areas.getChildAt(area), R.id.tv_c_type));
        }
        // A win for this user shows the x40 popup, which is confirmed so the game screen is back
        // on top.
        if (won == 0) {
            Activity grand = run.top();
            assertTrue(AppRun.texts(grand).contains("x40"));
            grand.findViewById(R.id.tv_confirm).performClick();
            run.settle();
        }

        // Next round, no diamonds left: the bet is refused with 420 and the no-diamond popup shows.
        synchronized (store()) {
            store().user(me).diamond = 0;
        }
        // Waits up to 20 s for the next round's betting to open A's button again.
        for (int i = 0; i < 10 && !areas.getChildAt(0).findViewById(R.id.img_boil).isEnabled(); i++) {
            after(run, 2000);
        }
        areas.getChildAt(0).findViewById(R.id.img_boil).performClick();
        PopupActivity refused = (PopupActivity) after(run, 500);
        assertEquals(NoDiamondFragment.class, refused.fragment.getClass());
        // The refused bet leaves the balance at 0.
        assertEquals(0, store().user(me).diamond);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Robolectric runs no services by itself: the download service of FileDownloader runs here when bound. */
    static void serveDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // The service is built in this process, and its binder is returned for any bind to that
        // component.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
    }
}
