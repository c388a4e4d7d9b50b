package com.jalvedex.video;

import static com.jalvedex.video.J17LiveRoomTest.enter;
import static com.jalvedex.video.J17LiveRoomTest.joinAs;
import static com.jalvedex.video.J17LiveRoomTest.after;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonParser;
import com.jalvedex.video.chat.LiveRoomActivity;
import com.jalvedex.video.nav.PopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.BackendStore;

/** J17 rules: a user muted in the room cannot write there; past the free watch time comes the paywall. */
@RunWith(RobolectricTestRunner.class)
public class J17LiveRoomRulesTest extends JobTestBase {

    @Test
    public void aMutedUserCannotWriteAndTheFreeWatchTimeEndsInThePaywall() throws Exception {
        device("j17-rules");
        String me = store().registerDevice("j17-rules").user_id;
        BackendStore.Account lina = store().addUser("Lina", 2, true, null);
        BackendStore.LiveRoom room = store().goLive(lina);
        // The anchor muted this user in her room for ten minutes; level-1 rooms are free for a minute.
        store().muteInRoom(room, me, 600);
        store().setConfig("conf_live", JsonParser.parseString("{\"total\":10,\"model\":1,\"level\":{\"1\":{\"diamond\":20,\"time\":1}}}"));
        List<String> heard = new ArrayList<>();
        // The anchor listens in the channel, so the test can show that the muted user's text never
        // reaches her.
        joinAs(lina, room, heard);

        LiveRoomActivity live = enter(run, lina);
        assertEquals(View.VISIBLE, live.binding.flBan.getVisibility());
        // The seconds left are matched as any number, because the clock moves between the mute and
        // this read.
        assertTrue(live.binding.tvBan.getText().toString().matches("Your rights to message in channel need \\d+s later"));
        // The notice lies over the input bar: a tap on send lands on it.
        live.binding.messageEditText.setText("Hi Lina");
        // performClick would call the button directly. A touch dispatched from the root is
        // hit-tested, so the overlay takes it.
        tap(live.binding.sendBtn);
        after(run, 200);
        assertFalse(heard.contains("normal:Hi Lina"));
        // The text is not sent, so it stays in the input box.
        assertEquals("Hi Lina", live.binding.messageEditText.getText().toString());

        // A minute of the stream later the free time is used up: the player stops, the VIP offer shows.
        assertEquals(View.VISIBLE, live.binding.rlUnlock.getVisibility());
        // This is 61 s, one past the minute of free time, so that the last one-second tick has
        // run.
        after(run, 61000);
        assertEquals("Free: 00:00", live.binding.tvFreeTime.getText().toString());
        assertEquals("No free time", live.binding.tvUnlock.getText().toString());
        assertEquals(View.VISIBLE, live.binding.flVip.getVisibility());
        live.binding.imgRechargeVip.performClick();
        Activity offer = run.settle();
        assertEquals(PopupActivity.PopType.RechargeVIP, ((PopupActivity) offer).popType);
    }

    /** A finger down and up on the middle of the view, dispatched from the window's top. */
    static void tap(View view) {
        // Window coordinates, because the events are dispatched from the root view of that same
        // window.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        // Down and up share one time, so the pair is a tap and never a long press.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            root.dispatchTouchEvent(e);
            // Each obtained event is returned to the pool once it has been dispatched.
            e.recycle();
        }
    }
}
