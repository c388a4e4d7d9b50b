/*
 * Runs a paid call to the anchor of the first home card, with 60 diamonds against her price of 60
 * per minute and a billing minute shortened to 3000 ms. The peer answers, the first minute takes
 * the whole balance, and the next billing step ends the call as out of diamonds. A second attempt
 * is then stopped inside the app with the recharge popup and a toast, and no ring reaches the
 * peer.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.module.main.call.line.calling.VideoChatActivity;
import com.jalvedex.video.nav.PopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStore;

/**
 * J11 rules: a call ends when the caller's diamonds no longer pay the next minute, and a caller
 * whose diamonds do not pay a minute is stopped before the anchor's phone rings.
 */
@RunWith(RobolectricTestRunner.class)
public class J11CallRulesTest extends VideoCallTestBase {

    @Test
    public void runningOutOfDiamondsEndsTheCallAndAShortBalanceStopsTheNextBeforeItRings() throws Exception {
        MainActivity main = launchWithDiamonds("j11-rules-device", 60);
        BackendStore.Account me = store().deviceUser("j11-rules-device");
        BackendStore.Account anchor = store().user(card(main, 0).getUser_id());
        assertEquals(60, anchor.video_price);
        // A 3000 ms minute makes the second billing step fall well inside the 10000 ms wait for
        // the call screen to finish.
        store().setBillingMinuteMillis(3000);

        try (LongConnectionPeer callee = new LongConnectionPeer(anchor.user_id)) {
            callFromHomeCard(main, 0);
            JsonObject ring = callee.push("video", "SC", 5000);
            callee.answer("AC", ring);
            advance(100);
            VideoChatActivity chat = (VideoChatActivity) run.opened.stream().filter(a -> a instanceof VideoChatActivity).findFirst().get();
            BackendStore.VideoCall call = store().videoCall(ring.get("call_id").getAsString());
            // Worked number: the minute paid on answering takes 60 of the 60 diamonds, leaving 0,
            // so the next minute cannot be paid.
            assertEquals(0, me.diamond);

            assertTrue(AppRun.waitFor(chat::isFinishing, 10000));
            assertEquals("out of diamonds", call.end_reason);
            assertEquals(1, call.minutes_paid);
            assertEquals(MainActivity.class, run.settle().getClass());

            PopupActivity shown = (PopupActivity) callFromHomeCard(main, 0);
            assertEquals(PopupActivity.PopType.RechargeVIP, shown.popType);
            assertEquals("Only sufficient balance can make More Video Call", shown.args.getString("start_act_data_two"));
            assertEquals("Not enough diamonds for a minute of this call", ShadowToast.getTextOfLatestToast());
            // A null push within 1000 ms shows the second call never rang; the long connection
            // still holds only the first call.
            assertNull(callee.push("video", "SC", 1000));
            assertEquals(1, AppRun.longConnection.getCalls().size());
        }
    }
}
