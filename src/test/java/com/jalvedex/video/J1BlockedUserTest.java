/*
 * Blocks the account of a device before the app starts, then checks that the launch stops on the
 * Blocked popup and that no main screen was opened on the way.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: a blocked user is stopped at the blocked popup and never reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class J1BlockedUserTest extends JobTestBase {

    @Test
    public void aBlockedUserGetsTheBlockedPopup() throws Exception {
        device("j1-blocked");
        // The account is registered and blocked under the same id passed to device(), so the app's
        // start meets an account that is already blocked.
        store().setBlocked(store().registerDevice("j1-blocked").user_id, true);

        Activity reached = run.launch();

        assertEquals(PopupActivity.class, reached.getClass());
        assertEquals(PopupActivity.PopType.Blocked, reached.getIntent().getSerializableExtra("type"));
        assertTrue(run.opened.stream().noneMatch(a -> a instanceof MainActivity));
    }
}
