/*
 * Starts on the invite code screen with referral turned on. It checks that an empty code is
 * refused with a tip while no referrer is stored. It then checks that typing a known code finds
 * its owner, and that the next button binds that owner as referrer and opens the main screen.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalvedex.video.chat.InviteCodeActivity;
import com.jalvedex.video.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStore;

/** J2: with referral on, a new user enters an inviter's code; it is looked up and bound. */
@RunWith(RobolectricTestRunner.class)
public class J2InviteCodeTest extends JobTestBase {

    @Test
    public void anInviterCodeIsLookedUpAndBoundAndAnEmptyCodeIsRefused() throws Exception {
        device("j2-device");
        store().setReferer(true);
        BackendStore.Account inviter = store().addUser("Rani", 2, true, "RANI77");

        InviteCodeActivity screen = (InviteCodeActivity) run.launch();
        String me = store().deviceUser("j2-device").user_id;

        screen.binding.nextLayout.performClick();
        run.settle();
        assertEquals(screen.getString(R.string.need_invite_code_), screen.binding.tipText.getText().toString());
        assertNull(store().referrerOf(me));

        screen.binding.codeEdit.setText("RANI77");
        // The lookup runs after the text changes, so the test polls up to 5000 ms for
        // screen.inviter to be set before pressing next.
        assertTrue(AppRun.waitFor(() -> screen.inviter != null, 5000));
        screen.binding.nextLayout.performClick();
        Activity reached = run.settle();

        assertEquals(inviter.user_id, store().referrerOf(me));
        assertEquals(MainActivity.class, reached.getClass());
    }
}
