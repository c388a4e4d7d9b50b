/*
 * Opens the settings of the first contact, Asha, through Messages › contacts and her profile. The
 * test sets a remark name and checks it in the store and on screen. It then blocks her, checks
 * relation 2 in the store, and files a report whose stored reason is "2". Sharing her card into a
 * chat with Priya must deliver a message to Priya's peer carrying Asha's self-description.
 * Finally, deleting through the confirm dialog removes the follow. openSettingsOfFirstContact is
 * reused by J15RelationRulesTest.
 */
package com.jalvedex.video;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.profile.MessageSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.BackendStore;

/** J15: a contact's settings from her profile: remark name, block, report, share her card into a chat, delete. */
@RunWith(RobolectricTestRunner.class)
public class J15ContactSettingsTest extends JobTestBase {

    /** Messages › contacts → the first contact's avatar → her profile → its settings. */
    static MessageSettingActivity openSettingsOfFirstContact(AppRun run, MainActivity main) throws Exception {
        main.tabMessage.performClick();
        run.settle();
        main.messageFragment.getView().findViewById(R.id.nav_contacts).performClick();
        RecyclerView rows = run.settle().findViewById(R.id.swipe_target);
        // Row 1 of the contacts list is clicked through its avatar; both callers follow Asha first
        // and expect her settings to open.
        rows.getChildAt(1).findViewById(R.id.poster_image).performClick();
        run.settle().findViewById(R.id.img_setting).performClick();
        return (MessageSettingActivity) run.settle();
    }

    @Test
    public void remarkBlockReportShareAndDeleteAContact() throws Exception {
        device("j15-device");
        MainActivity main = (MainActivity) run.launch();
        String me = store().deviceUser("j15-device").user_id;
        List<BackendStore.Account> users = store().users();
        String asha = users.get(0).user_id, priya = users.get(1).user_id;
        store().follow(me, asha);
        store().follow(me, priya);
        store().follow(priya, me);
        // Priya's peer is created before the share, and its received list is kept so that the
        // messages sent to her are collected.
        List<String> toPriya = new RtmPeer(priya).received;

        MessageSettingActivity settings = openSettingsOfFirstContact(run, main);
        assertTrue(AppRun.texts(settings).containsAll(asList("Asha", "Notename", "Blacklist", "Report", "Share")));

        settings.noteNameCell.performClick();
        settings.commentView.inputEditText.setText("Ash");
        settings.commentView.sendButton.performClick();
        run.settle();
        assertEquals("Ash", store().remark(me, asha));
        assertEquals("Ash", settings.nameView.getText().toString());
        // The remark must reach three places: the store, the settings title and the note-name
        // cell's subtitle.
        assertEquals("Ash", settings.noteNameCell.getSubTitle().toString());

        settings.blacklistSwitch.performClick();
        // The block takes effect only after tv_block is clicked on the confirmation screen the
        // switch opens.
        run.settle().findViewById(R.id.tv_block).performClick();
        run.settle();
        assertEquals(2, store().relation(me, asha));

        settings.reportCell.performClick();
        Activity report = run.settle();
        ((RadioButton) report.findViewById(R.id.radioButton2)).setChecked(true);
        report.findViewById(R.id.tv_report).performClick();
        run.settle();
        assertEquals("2", store().reports().get(0).reason);

        settings.shareCell.performClick();
        Activity picker = run.settle();
        assertTrue(AppRun.texts(picker).contains("Priya"));
        RecyclerView friends = picker.findViewById(R.id.rc_view);
        friends.getChildAt(0).findViewById(R.id.fl_invite).performClick();
        run.settle();
        // Delivery is waited for up to 5000 ms; the first message must carry both the
        // hyMessageType 15 field and Asha's text.
        assertTrue(AppRun.waitFor(() -> !toPriya.isEmpty(), 5000));
        assertTrue(toPriya.get(0), toPriya.get(0).contains("\"hyMessageType\":15") && toPriya.get(0).contains("Hi, I am Asha"));

        // Clears the settings screen's last-click time, which the earlier clicks on it set, before
        // the delete click.
        settings.lastClickTime = 0;
        settings.deleteView.performClick();
        // The delete confirmation is a platform AlertDialog, read through ShadowAlertDialog; its
        // positive button removes the follow.
        AlertDialog delete = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.settle();
        assertFalse(store().isFollowing(me, asha));
    }
}
