package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvedex.video.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.nearby.list.NearbyFragment;
import app.nearby.list.UserCardPagerAdapter.CardViewHolder;
import app.session2.UserCache;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.SendMessageOptions;
import standin.BackendStore;

/** J32 rules: back in the foreground the app logs in again where its connections dropped; what the user does is logged, the install's attribution uploaded, the call's video queue fetched. */
@RunWith(RobolectricTestRunner.class)
public class J32BackgroundRulesTest extends JobTestBase {

    @Test
    public void aLikeIsLoggedTheAttributionUploadedAndBackInTheForegroundTheAppLogsInAgain() throws Exception {
        device("j32-rules");
        BackendStore.Account nila = store().addUser("Nila", 2, true, null);
        synchronized (store()) {
            // Age and online status are set before launch, so the home list fetched at start
            // already has them.
            nila.age = 21;
            nila.online = true;
        }
        MainActivity main = (MainActivity) run.launch();
        String me = store().deviceUser("j32-rules").user_id;
        main.tabHome.performClick();
        run.settle();
        NearbyFragment home = main.onlineFragment;
        // Pager children are not in adapter order. Each card's holder is in its tag, and position
        // 0 picks the first card, Nila's.
        for (int i = 0; i < home.videoPager.getChildCount(); i++) {
            CardViewHolder card = (CardViewHolder) home.videoPager.getChildAt(i).getTag();
            if (card.position == 0) card.heartIcon.performClick();
        }
        run.settle();
        // A like is logged as "home_like_" followed by the liked user's id.
        assertTrue(store().events(me).toString(), store().events(me).contains("home_like_" + nila.user_id));

        // The attribution the Adjust stand-in handed over at the first session: organic, with its adid.
        assertEquals(1, store().attributions().size());
        JsonObject attribution = JsonParser.parseString(store().attributions().get(0)).getAsJsonObject();
        assertEquals("Organic", attribution.get("net").getAsString());
        // The adid is 32 characters long.
        assertEquals(32, attribution.get("adid").getAsString().length());

        // The video queue a call plays from (UserCache) is fetched from the store's videos.
        List<String> videos = new ArrayList<>();
        // Nila's video is added, and all videos are collected under the lock in the store's user
        // order, so videos.get(0) is the first one served.
        synchronized (store()) {
            nila.videos.add("http://127.0.0.1/v/nila.mp4");
            for (BackendStore.Account a : store().users()) videos.addAll(a.videos);
        }
        UserCache.getInstance().loadNextVideoDefault();
        // The queue loads in the background, so the test polls up to 5 s for the URL.
        assertTrue(AppRun.waitFor(() -> videos.get(0).equals(UserCache.getInstance().getVideoUrl()), 5000));

        // In the background the long connection is closed; then the RTM service loses every login.
        assertTrue(AppRun.waitFor(() -> AppRun.longConnection.getUids().contains(me), 10000));
        run.leave();
        assertTrue(AppRun.waitFor(() -> !AppRun.longConnection.getUids().contains(me), 10000));
        // Clearing every RTM login makes "failed" prove the app holds no RTM session of its own.
        RtmClient.resetForTests();
        assertEquals("failed", sendTo(me));

        // Back in the foreground both stand-ins see the user again.
        run.comeBack();
        assertTrue(AppRun.waitFor(() -> AppRun.longConnection.getUids().contains(me), 10000));
        assertEquals("delivered", sendTo(me));
    }

    /** A peer message without offline keeping: delivered only while the user is logged in to RTM. */
    private static String sendTo(String user) throws Exception {
        // A separate client, logged in as "probe", sends to the user as a peer.
        RtmClient probe = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "app", null);
        probe.login(null, "probe", null);
        // The login is given 50 ms to complete before sending.
        AppRun.idle(50);
        AtomicReference<String> sent = new AtomicReference<>();
        probe.sendMessageToPeer(user, probe.createMessage(), new SendMessageOptions(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                sent.set("delivered");
            }

            @Override
            public void onFailure(ErrorInfo e) {
                sent.set("failed");
            }
        });
        // If neither callback runs within 5 s, null is returned and the caller's assertEquals
        // fails.
        AppRun.waitFor(() -> sent.get() != null, 5000);
        // The probe logs out so it is not still logged in for the next call.
        probe.logout(null);
        return sent.get();
    }
}
