/*
 * Drives four flows from the Mine tab: setting an app-lock password with a mismatched confirmation
 * in between, a low rating that leads to feedback, the prohibit notice due a minute after launch,
 * and a forced update whose popup resists the back key. Each flow finishes its pages so that
 * run.settle() returns the next expected page.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import com.jalvedex.video.earnings.PasswordActivity;
import com.jalvedex.video.earnings.SettingActivity;
import com.jalvedex.video.feedback.FeedbackActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.mine.ui.MineFragment;

/** J31 popups and rules: setting and confirming an app-lock password, rating, prohibit, a forced update. */
@RunWith(RobolectricTestRunner.class)
public class J31PopupsTest extends JobTestBase {

    /**
     * Each character c needs a view whose id name is sl_c; getIdentifier returns 0 for an unknown
     * name, so findViewById finds no view and the click throws. Settling once after all digits
     * lets the screen react to the full entry.
     */
    private void type(PasswordActivity screen, String digits) throws Exception {
        for (char c : digits.toCharArray()) {
            screen.findViewById(screen.getResources().getIdentifier("sl_" + c, "id", screen.getPackageName())).performClick();
        }
        run.settle();
    }

    @Test
    public void anAppLockIsSetAndConfirmedAndTheTimedPopupsShow() throws Exception {
        device("j31-popups");
        MainActivity main = (MainActivity) run.launch();
        main.tabMine.performClick();
        run.settle();
        MineFragment mine = main.mineFragment;

        mine.passwordCell.performClick();
        PasswordActivity lock = (PasswordActivity) run.settle();
        assertTrue(AppRun.texts(lock).contains(lock.getString(R.string.please_enter_a_new_password)));
        type(lock, "1357");
        assertTrue(AppRun.texts(lock).contains(lock.getString(R.string.confirm_your_password)));
        type(lock, "1350");
        assertEquals("not same, try again", toast());
        assertFalse(lock.isFinishing());
        // The retry is checked against the first entry, 1357, so a mismatch keeps the new password
        // and asks only for the confirmation again.
        type(lock, "1357");
        assertEquals("Password is on", toast());
        assertTrue(lock.isFinishing());
        // The saved password sits in the sp__user preferences under sp__user_pass_word, read here
        // with an empty default.
        assertEquals("1357", main.getSharedPreferences("sp__user", Context.MODE_PRIVATE).getString("sp__user_pass_word", ""));
        assertTrue(mine.passwordSwitch.isChecked());

        // Rating below five stars leads to the feedback page.
        mine.ratingCell.performClick();
        PopupActivity rating = (PopupActivity) run.settle();
        ((RatingBar) rating.findViewById(R.id.rating)).setRating(3);
        rating.findViewById(R.id.tv_yes).performClick();
        assertEquals(FeedbackActivity.class, run.settle().getClass());
        run.top().finish();
        rating.finish();

        // A minute after the main screen opened, the prohibit notice shows once; its button closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // idleFor advances the main looper's clock by 60 seconds and runs the tasks that fall due
        // by then.
        PopupActivity prohibit = (PopupActivity) run.settle();
        assertEquals(PopupActivity.PopType.Prohibit, prohibit.popType);
        prohibit.findViewById(R.id.tv_confirm).performClick();
        run.settle();
        assertTrue(prohibit.isFinishing());

        // A newer version that must be installed: the update popup cannot be dismissed, and the
        // download runs in the downloader's service (Robolectric binds no service by itself).
        Context app = main.getApplicationContext();
        // Maps the downloader's service component to a binder made by setupService, so the app's
        // bindService call reaches a real service object.
        shadowOf((Application) app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(new Intent(app, FileDownloadService.SeparateProcessService.class)));
        // The last argument marks version 99 as one that must be installed, which the back-press
        // check below relies on.
        store().setLatestVersion(99, "9.9", main.getString(R.string.api_base_url) + "/static/upload/update.apk", true);
        mine.settingCell.performClick();
        SettingActivity setting = (SettingActivity) run.settle();
        setting.versionCell.performClick();
        PopupActivity update = (PopupActivity) run.settle();
        assertEquals(PopupActivity.PopType.Update, update.popType);
        // On the forced update popup, back opens a tip popup instead of closing the update popup.
        update.onBackPressed();
        PopupActivity tip = (PopupActivity) run.settle();
        assertTrue(AppRun.texts(tip).contains("This version has some big change , so you are force to update it"));
        assertFalse(update.isFinishing());
    }
}
