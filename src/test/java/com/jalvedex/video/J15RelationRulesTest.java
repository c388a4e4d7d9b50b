/*
 * Opens Asha's settings through the shared helper. Sending an empty remark leaves the stored
 * remark empty, and a later "Ash" is sent after the input's last send time is cleared. After
 * blocking through the confirm screen, the store holds relation 2 and the switch stays checked.
 * Contacts then shows "Ash" in place of "Asha", and her profile hides tv_des. A second switch
 * click unblocks her without a confirm screen, returning the relation to 0.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.profile.MessageSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J15 rules: an empty remark is not sent, a remark replaces the name in contacts; a block is the relation the profile and settings show until unblocked. */
@RunWith(RobolectricTestRunner.class)
public class J15RelationRulesTest extends JobTestBase {

    @Test
    public void theRemarkShowsAndABlockedUserStaysBlockedUntilUnblocked() throws Exception {
        device("j15-rules-device");
        MainActivity main = (MainActivity) run.launch();
        String me = store().deviceUser("j15-rules-device").user_id;
        String asha = store().users().get(0).user_id;
        store().follow(me, asha);

        MessageSettingActivity settings = J15ContactSettingsTest.openSettingsOfFirstContact(run, main);
        settings.noteNameCell.performClick();
        settings.commentView.inputEditText.setText("");
        settings.commentView.sendButton.performClick();
        run.settle();
        // The empty send leaves the stored remark as the empty string.
        assertEquals("", store().remark(me, asha));
        // Clears the input's last send time, which the empty send set, so the "Ash" send that
        // follows is taken.
        settings.commentView.lastSendTime = 0;
        settings.commentView.inputEditText.setText("Ash");
        settings.commentView.sendButton.performClick();
        run.settle();

        settings.blacklistSwitch.performClick();
        run.settle().findViewById(R.id.tv_block).performClick();
        run.settle();
        assertEquals(2, store().relation(me, asha));
        assertTrue(settings.blacklistSwitch.isChecked());

        // Contacts again: the remark stands for the name; her profile hides what she wrote.
        main.messageFragment.getView().findViewById(R.id.nav_contacts).performClick();
        Activity contacts = run.settle();
        assertTrue(AppRun.texts(contacts).contains("Ash"));
        assertFalse(AppRun.texts(contacts).contains("Asha"));
        RecyclerView rows = contacts.findViewById(R.id.swipe_target);
        rows.getChildAt(1).findViewById(R.id.poster_image).performClick();
        Activity profile = run.settle();
        // While Asha is blocked, her profile hides tv_des, the text she wrote.
        assertEquals(View.GONE, profile.findViewById(R.id.tv_des).getVisibility());

        settings.lastClickTime = 0;
        // Unblocking needs no confirm screen: a single switch click, then settle, sets the
        // relation back to 0.
        settings.blacklistSwitch.performClick();
        run.settle();
        assertEquals(0, store().relation(me, asha));
    }
}
