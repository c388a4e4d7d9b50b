/*
 * Checks the app lock. A password is written into the sp__user preferences before launch, so the
 * first screen is PasswordActivity. A wrong code typed on its digit buttons must leave that screen
 * on top and open no MainActivity, and the stored code must then bring MainActivity to the top.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.jalvedex.video.earnings.PasswordActivity;
import com.jalvedex.video.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J3: a stored app-lock password is asked for before the main screen; a wrong one is refused. */
@RunWith(RobolectricTestRunner.class)
public class J3PasswordTest extends JobTestBase {

    private void type(PasswordActivity screen, String digits) throws Exception {
        for (char c : digits.toCharArray()) {
            // For "1357" this clicks the buttons whose ids are named sl_1, sl_3, sl_5 and sl_7, in
            // that order, and settles once after the last digit.
            int id = screen.getResources().getIdentifier("sl_" + c, "id", screen.getPackageName());
            screen.findViewById(id).performClick();
        }
        run.settle();
    }

    @Test
    public void aStoredPasswordIsAskedForAndAWrongOneRefused() throws Exception {
        device("j3-device");
        // commit() writes synchronously rather than in the background as apply() does, so the
        // password is stored before launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp__user", Context.MODE_PRIVATE)
                .edit().putString("sp__user_pass_word", "2468").commit();

        PasswordActivity screen = (PasswordActivity) run.launch();

        type(screen, "1357");
        assertEquals(PasswordActivity.class, run.top().getClass());
        // Looks through every activity opened so far, not just the top one, so a MainActivity
        // opened and closed again would still fail the test.
        assertTrue(run.opened.stream().noneMatch(a -> a instanceof MainActivity));

        type(screen, "2468");
        Activity reached = run.top();
        assertEquals(MainActivity.class, reached.getClass());
    }
}
