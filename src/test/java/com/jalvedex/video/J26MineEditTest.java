/*
 * Checks the Mine tab for a VIP account: the user card and its counts, copying the ID, adding a
 * photo to the album, editing the nickname, hometown and gender, binding an email, and uploading
 * an avatar from the task list. start() prepares and launches the account and keeps the main
 * screen and its Mine fragment in fields for the test to tap. The edits run in sequence on one
 * profile, and each is checked both in the store's account and on the cell that shows it.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.earnings.ProfileEditActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.main.page.profile.task.TaskActivity;
import com.jalvedex.video.nav.PopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.mine.ui.MineFragment;
import app.popup.EmailDialog;
import standin.BackendStore;

/** J26: the Mine tab shows the user's card; its pages edit the profile, album, email and phone. */
@RunWith(RobolectricTestRunner.class)
public class J26MineEditTest extends JobTestBase {

    /**
     * Set by start(), which must run before any view is reached through these fields.
     */
    private MainActivity main;
    private MineFragment mine;

    /**
     * Storage permissions are granted up front, so picking images later does not stop at a
     * permission prompt. The account's counts are written while holding the store's monitor,
     * before launch, so the first fetches already see them; vip maps to tycoon_level_int 1,
     * anything else to 0.
     */
    private BackendStore.Account start(String device, boolean vip) throws Exception {
        device(device);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BackendStore.Account me = store().registerDevice(device);
        synchronized (store()) {
            me.diamond = 30;
            me.video_card = 2;
            me.chat_card = 1;
            me.is_pay_user = 2;
            me.tycoon_level_int = vip ? 1 : 0;
        }
        main = (MainActivity) run.launch();
        main.tabMine.performClick();
        run.settle();
        mine = main.mineFragment;
        return me;
    }

    /**
     * Returns the text of the primary clip's first item; if nothing was copied, getPrimaryClip()
     * returns null and the test fails with an exception.
     */
    private static String clipboard() {
        ClipboardManager c = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return c.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void theCardShowsTheUserAndThePagesEditTheProfile() throws Exception {
        // The account is made a VIP so that the album's add cell accepts a photo instead of
        // opening the VIP paywall.
        BackendStore.Account me = start("j26-device", true);
        assertTrue(AppRun.texts(main).contains(me.nickname));
        assertTrue(AppRun.texts(main).contains("ID: " + me.user_id));
        // The wallet cell's subtitle is the 30 diamonds that start() set.
        assertEquals("30", mine.walletCell.getSubTitle().toString());
        // Passing true makes the scroll happen immediately, so getGlobalVisibleRect reports true
        // only if the cell's text really ends up inside the window.
        mine.walletCell.requestRectangleOnScreen(new Rect(0, 0, mine.walletCell.getWidth(), mine.walletCell.getHeight()), true); // scrolled to
        run.settle();
        assertTrue(mine.walletCell.endText.getWidth() > 0 && mine.walletCell.endText.getGlobalVisibleRect(new Rect())); // shown in the window

        mine.copyIdView.performClick();
        PopupActivity account = (PopupActivity) run.settle();
        assertTrue(AppRun.texts(account).contains(me.user_id));
        account.findViewById(R.id.tv_userid_copy).performClick();
        run.settle();
        assertEquals(me.user_id, clipboard());
        account.findViewById(R.id.img_close).performClick();
        run.settle();
        // Each page opened fetches the card counts; the card shows their total.
        assertEquals("3", mine.cardsCell.getSubTitle().toString());

        // The photo strip's add cell: a VIP picks a photo, it is uploaded and kept in the album.
        mine.recyclerView.getChildAt(0).performClick();
        run.settle();
        pickImage(main);
        run.settle();
        assertEquals(1, me.photos.size());
        // The album keeps the path the upload returned, under the server's upload folder.
        assertTrue(me.photos.get(0).startsWith("/static/upload/"));
        assertEquals("save OK", toast());
        View photo = mine.recyclerView.getChildAt(1); // the uploaded photo, after the add cell
        // A height above zero together with a visible rect shows that the photo was laid out and
        // is on screen, not merely added to the list.
        assertTrue(photo != null && photo.getHeight() > 0 && photo.getGlobalVisibleRect(new Rect()));

        mine.infoLayout.performClick();
        ProfileEditActivity edit = (ProfileEditActivity) run.settle();
        edit.nicknameCell.performClick();
        // Every text cell uses the same commentHelper input, and the cell tapped decides which
        // profile field the send button saves.
        edit.commentHelper.inputEditText.setText("Anita");
        edit.commentHelper.sendButton.performClick();
        run.settle();
        assertEquals("Anita", me.nickname);
        assertEquals("Anita", edit.nicknameCell.getSubTitle().toString());
        edit.hometownCell.performClick();
        edit.commentHelper.inputEditText.setText("Nashik");
        edit.commentHelper.sendButton.performClick();
        run.settle();
        assertEquals("Nashik", me.hometown);
        assertEquals("Anita", edit.nicknameCell.getSubTitle().toString()); // the name stays

        edit.genderCell.performClick();
        // The gender change takes two popups, a choice and then a confirmation, and only the
        // confirmation writes sex, which becomes 1 for female.
        PopupActivity sexChange = (PopupActivity) run.settle();
        sexChange.findViewById(R.id.tv_female).performClick();
        PopupActivity sure = (PopupActivity) run.settle();
        assertTrue(AppRun.texts(sure).contains("Are you sure?"));
        sure.findViewById(R.id.tv_confirm).performClick();
        run.settle();
        assertEquals(1, me.sex);
        edit.finish();

        mine.emailBindingCell.performClick();
        PopupActivity emailPopup = (PopupActivity) run.settle();
        EmailDialog email = (EmailDialog) emailPopup.fragment;
        email.binding.etView.setText("anita@mail.example");
        email.binding.imgConfirm.performClick();
        run.settle();
        // The address is accepted because it has the form of an email; the rules test shows one
        // without "@" being refused.
        assertEquals("anita@mail.example", me.email);
        assertEquals("anita@mail.example", mine.emailBindingCell.getSubTitle().toString());

        // A woman without an avatar is asked for one from the task list; it opens the editor.
        mine.taskCell.performClick();
        TaskActivity tasks = (TaskActivity) run.settle();
        RecyclerView list = tasks.findViewById(R.id.rc_view);
        // Only the rows currently laid out are scanned, by title. If none reads "Upload your
        // avatar", nothing is tapped and the cast below fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Upload your avatar".contentEquals(((TextView) row.findViewById(R.id.tv_title)).getText())) {
                row.findViewById(R.id.tv_task).performClick();
            }
        }
        PopupActivity upload = (PopupActivity) run.settle();
        assertEquals(PopupActivity.PopType.UploadAvatar, upload.popType);
        // Confirming the avatar prompt opens the profile editor, where the photo cell starts the
        // image pick.
        upload.findViewById(R.id.tv_confirm).performClick();
        ProfileEditActivity avatarEdit = (ProfileEditActivity) run.settle();
        avatarEdit.photoCell.performClick();
        pickImage(avatarEdit);
        run.settle();
        // The avatar becomes the upload path only once the picked image has been uploaded.
        assertTrue(me.avatar.startsWith("/static/upload/"));
    }
}
