/*
 * Walks one user through the games features against the backend store, with all steps sharing one
 * launched main activity and running in order. The Game tab lists the games and a masked winner
 * line built from a seeded round. An RTM push from a peer named server shows a floating card that
 * opens the web game. Each game type opens its own screen, and the order list shows the user's own
 * round. Each step finishes the activity it opened, so the next click starts again from the main
 * screen.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.jalvedex.video.earnings.AddDiamondActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.wallet.OrderListActivity;
import com.jalvedex.video.wallet.WithdrawalActivity;
import com.jalvedex.video.web.GameWebActivity;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.chat.share.FloatingTipWindow;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;
import standin.BackendStore;

/** J20: the Game button lists the games and the winners; a game opens with its bridge; a push recommends one; order history. */
@RunWith(RobolectricTestRunner.class)
public class J20GamesTest extends JobTestBase {

    @Test
    public void gamesOpenByTypeWithTheirBridgeAndTheUsersRoundsAreListed() throws Exception {
        device("j20-device");
        BackendStore.Account me = store().registerDevice("j20-device");
        // Rani's winning round of 900 feeds the winner line, and the user's own losing round of 50
        // on Black is what the order list must show.
        BackendStore.Account rani = store().addUser("Rani", 2, false, null);
        store().playGame(rani.user_id, "1", 100, 900, "Red", "Red");
        BackendStore.GameOrder mine = store().playGame(me.user_id, "1", 50, 0, "Black", "Red");

        MainActivity main = (MainActivity) run.launch();
        main.tabGame.performClick();
        run.settle();
        later(500);
        List<String> shown = AppRun.texts(main);
        // The expected line shows Rani as ****ani, so the winner's nickname is masked in the list.
        assertTrue(shown.containsAll(Arrays.asList("Lucky Wheel", "Teen Patti", "****ani Wins 900 in Lucky Wheel game")));

        // The server's game push shows a floating card that opens the game.
        RtmClient server = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "app", null);
        server.login(null, "server", null);
        JsonObject recommend = new JsonObject();
        recommend.addProperty("game_id", "1");
        recommend.addProperty("game_url", AppRun.backend.baseUrl() + "/static/game/lucky-wheel.html");
        recommend.addProperty("nickname", "Rani");
        recommend.addProperty("age", "22");
        JsonObject message = new JsonObject();
        message.addProperty("hyMessageType", 6); // game
        message.addProperty("hyMessageSource", 3); // server
        // The game details travel as a JSON string inside messageDes, nested within the outer
        // message.
        message.addProperty("messageDes", recommend.toString());
        RtmMessage push = server.createMessage();
        push.setText(message.toString());
        server.sendMessageToPeer(me.user_id, push, new SendMessageOptions(), null);
        // The card appears only after the message is handled, so the test polls for up to five
        // seconds instead of asserting at once.
        assertTrue(AppRun.waitFor(() -> FloatingTipWindow.getInstance().view != null, 5000));
        assertTrue(withText(FloatingTipWindow.getInstance().view, "Rani,22") != null);
        FloatingTipWindow.getInstance().view.performClick();
        Activity pushed = run.settle();
        assertEquals(GameWebActivity.class, pushed.getClass());
        pushed.finish();

        // A web game opens its page with the players' count and the bridge the page calls.
        clickText(main, "Lucky Wheel");
        run.settle();
        GameWebActivity game = (GameWebActivity) run.top();
        assertEquals(AppRun.backend.baseUrl() + "/static/game/lucky-wheel.html", shadowOf(game.webView).getLastLoadedUrl());
        // The expected count of 2 matches the two rounds seeded for game 1.
        assertEquals("2", game.countText.getText().toString());
        GameWebActivity.JsBridge bridge = (GameWebActivity.JsBridge) shadowOf(game.webView).getJavascriptInterface("commodityInfoWebPresenter");
        bridge.recharge();
        assertEquals(AddDiamondActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        AppRun.waitFor(() -> false, 3100); // the bridge takes one call per three seconds
        bridge.withdraw();
        // A short wait lets the second start reach the shadow before it is read.
        AppRun.waitFor(() -> false, 500);
        assertEquals(WithdrawalActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        game.finish();

        // A cocos game opens the game host with its id.
        clickText(main, "Teen Patti");
        Activity host = run.settle();
        assertEquals(AppActivity.class, host.getClass());
        assertEquals("teenpatti", host.getIntent().getStringExtra("gameId"));
        host.finish();

        // Order history: one tab per game, the user's rounds of the first.
        Activity orders = run.open(new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class));
        later(500);
        // The period, stake, pick and result come from the user's round, while Lucky Wheel and
        // Teen Patti are the per-game tab titles.
        assertTrue(AppRun.texts(orders).containsAll(Arrays.asList("Lucky Wheel", "Teen Patti", mine.period, "50", "Black", "Red")));
    }
}
