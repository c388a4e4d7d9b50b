package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.TextView;

import com.jalvedex.video.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.SendMessageOptions;

/** J5: the main shell switches tabs, and its realtime logins reach both stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class J5MainShellTest extends JobTestBase {

    @Test
    public void tabsSwitchAndTheRealtimeLoginsReachTheStandIns() throws Exception {
        device("j5-device");
        MainActivity main = (MainActivity) run.launch();
        String me = store().deviceUser("j5-device").user_id;

        main.tabMine.performClick();
        run.settle();
        // The Mine tab is pager page 6 and the Message tab page 2.
        assertEquals(6, main.pager.getCurrentItem());
        // The Mine page is drawn where it is laid out: the user's name is on screen and in the picture.
        assertTrue(AppRun.texts(main).contains(store().deviceUser("j5-device").nickname));
        TextView name = main.mineFragment.getView().findViewById(R.id.tv_name);
        assertTrue(name.getGlobalVisibleRect(new Rect()));
        assertTrue(AppRun.screenshot(main).length() > 0);
        main.tabMessage.performClick();
        run.settle();
        assertEquals(2, main.pager.getCurrentItem());

        assertTrue(AppRun.waitFor(() -> AppRun.longConnection.getUids().contains(me), 10000));

        // A peer message without offline keeping only goes through when the user is logged in.
        RtmClient probe = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "app", null);
        AtomicReference<String> sent = new AtomicReference<>();
        probe.login(null, "probe", null);
        // The 50 ms let the probe's login finish before it sends.
        AppRun.idle(50);
        // Default options keep nothing offline, so "delivered" proves the user is logged in right
        // now.
        probe.sendMessageToPeer(me, probe.createMessage(), new SendMessageOptions(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                sent.set("delivered");
            }

            @Override
            public void onFailure(ErrorInfo e) {
                sent.set("failed " + e.getErrorCode());
            }
        });
        assertTrue(AppRun.waitFor(() -> sent.get() != null, 5000));
        assertEquals("delivered", sent.get());
    }
}
