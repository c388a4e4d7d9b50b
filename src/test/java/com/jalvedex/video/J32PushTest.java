package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.web.GameWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.share.FloatingTipWindow;
import app.popup.ShowGiftDialog;
import standin.BackendStore;

/** J32: the operators' pushes over RTM pop up a floating card on the main screen (a call card, a game card) or a tip; a gift act plays the gift. */
@RunWith(RobolectricTestRunner.class)
public class J32PushTest extends JobTestBase {

    @Test
    public void aVideoPushShowsTheCallCardAGamePushTheGameCardATipTheTipAndAGiftItsAnimation() throws Exception {
        device("j32-push");
        recordVideos();
        BackendStore.Account rupa = store().addUser("Rupa", 2, true, null);
        synchronized (store()) {
            rupa.age = 25;
            // Name and age make the card's "Rupa,25" label.
            rupa.video = "http://127.0.0.1/v/rupa.mp4";
        }
        run.launch();
        String me = store().deviceUser("j32-push").user_id;

        AppRun.backend.pushCall(me, rupa.user_id);
        FloatingTipWindow tip = FloatingTipWindow.getInstance();
        // The push arrives asynchronously through the singleton window, so the test waits until
        // its view is attached.
        assertTrue(AppRun.waitFor(() -> tip.view != null && tip.view.isAttachedToWindow(), 5000));
        View call = tip.view;
        assertTrue(AppRun.texts(call).toString(), AppRun.texts(call).contains("Rupa,25"));

        // The game card takes the call card's place; tapped, it opens the game's page.
        AppRun.backend.pushGame(me, rupa.user_id, "7", "http://127.0.0.1/game/7.html");
        // A new view instance replaces the call card; assertNotSame rules out reuse of the old
        // one.
        assertTrue(AppRun.waitFor(() -> tip.view != call && tip.view.isAttachedToWindow(), 5000));
        assertNotSame(call, tip.view);
        assertTrue(AppRun.texts(tip.view).contains("Rupa,25"));
        tip.view.performClick();
        GameWebActivity game = (GameWebActivity) run.settle();
        // The game URL reaches the page as the "start_act_data" extra.
        assertEquals("http://127.0.0.1/game/7.html", game.getIntent().getStringExtra("start_act_data"));

        // A tip opens the tip popup; a gift act on the long connection plays the gift's animation.
        AppRun.backend.pushTip(me, "Your card arrives tomorrow");
        PopupActivity tipPopup = (PopupActivity) run.settle();
        assertTrue(AppRun.texts(tipPopup).contains("Your card arrives tomorrow"));
        Map<String, Object> gift = new HashMap<>();
        gift.put("from_user", rupa.user_id);
        gift.put("to_user", me);
        gift.put("file_url", "http://127.0.0.1/gift/rose.json");
        gift.put("number", 1);
        // The push result is asserted, so a user without a long connection fails here and not at
        // the settle.
        assertTrue(AppRun.longConnection.push(me, "gift", gift));
        ShowGiftDialog show = (ShowGiftDialog) ((PopupActivity) run.settle()).fragment;
        // The gift popup holds the pushed file_url as its animation target.
        assertEquals("http://127.0.0.1/gift/rose.json", show.targetUrl);
    }
}
