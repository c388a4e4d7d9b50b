/*
 * Launches the app on a fresh device and checks that it lands on the main screen, signed in as the
 * account the backend store holds for that device, with that account's nickname shown.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalvedex.video.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.session.UserManager;
import standin.BackendStore;

/** J1: the start registers the device and opens the main screen for the user the server made. */
@RunWith(RobolectricTestRunner.class)
public class J1StartTest extends JobTestBase {

    @Test
    public void theStartReachesMainActivityWithTheUserTheServerRegistered() throws Exception {
        device("j1-device");
        Activity reached = run.launch();

        assertEquals(MainActivity.class, reached.getClass());
        BackendStore.Account me = store().deviceUser("j1-device");
        // Ids are compared rather than objects: the session's user comes from the app, while the
        // account comes from the store.
        assertEquals(me.user_id, UserManager.getInstance().getCurrentUser().getUser_id());
        assertTrue(AppRun.texts(reached).contains(me.nickname));
    }
}
