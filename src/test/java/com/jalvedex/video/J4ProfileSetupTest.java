/*
 * Walks through profile set-up, from the register screen (photo, name, sex, birthday wheel)
 * through the sex confirmation popup, interests, ideal partner and about me, ending at the main
 * screen behind a rating popup. After each step the test reads fields of the BackendStore Account
 * for this device, and it expects the server to update that same object. It then reopens the ideal
 * partner from the profile editor and clears it, and saves a favourite tag. Each step clicks a
 * view and calls settle, and the cast of the activity settle returns names the screen expected
 * next.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalvedex.video.blur.ItemTitleLayout;
import com.jalvedex.video.earnings.ProfileEditActivity;
import com.jalvedex.video.login.LoginActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.profile.AboutYouActivity;
import com.jalvedex.video.profile.FavouriteTagsActivity;
import com.jalvedex.video.profile.IdealPartnerActivity;
import com.jalvedex.video.profile.InterestsActivity;
import com.jalvedex.video.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.popup.BirthdayPickerFragment;
import standin.BackendStore;

/** J4: profile set-up from the register screen through interests, ideal partner and about me. */
@RunWith(RobolectricTestRunner.class)
public class J4ProfileSetupTest extends JobTestBase {

    @Test
    public void theSetUpScreensSaveTheProfileAndItComesBackWithTheUser() throws Exception {
        device("j4-device");
        // Both storage permissions are granted before the app starts, because the register step
        // below picks a photo from storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        run.launch();
        // The account is fetched after launch. Every later assertion reads fields of this one
        // Account object.
        BackendStore.Account me = store().deviceUser("j4-device");

        RegisterActivity register = (RegisterActivity) run.open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        register.findViewById(R.id.poster_image).performClick();
        // pickImage finds the ACTION_GET_CONTENT request that the poster_image click started and
        // answers it with the file URI of an 8x8 PNG.
        pickImage(register);
        run.settle();
        ((EditText) register.findViewById(R.id.et_name)).setText("Kiran");
        register.findViewById(R.id.tv_female).performClick();
        run.settle();
        register.findViewById(R.id.cell_age).performClick();
        PopupActivity date = (PopupActivity) run.settle();
        BirthdayPickerFragment picker = (BirthdayPickerFragment) date.fragment;
        // Wheel index 7 is the year the next assertion expects to show as age 25 in the cell
        // subtitle.
        picker.yearWheel.setCurrentItem(7);
        picker.getView().findViewById(R.id.done).performClick();
        run.settle();
        assertEquals("25", ((ItemTitleLayout) register.findViewById(R.id.cell_age)).getSubTitle().toString());

        register.findViewById(R.id.tv_confirm).performClick();
        PopupActivity sex = (PopupActivity) run.settle();
        assertTrue(AppRun.texts(sex).contains("You are female!"));
        sex.fragment.getView().findViewById(R.id.tv_confirm).performClick();
        InterestsActivity interests = (InterestsActivity) run.settle();
        // Confirming the sex popup is what saves the register fields. The female choice is stored
        // as sex 1, and the photo as a path under /static/upload/, with the path as the failure
        // message.
        assertEquals("Kiran", me.nickname);
        assertEquals(1, me.sex);
        assertEquals(25, me.age);
        assertTrue(me.avatar, me.avatar.startsWith("/static/upload/"));

        clickText(interests, "Travel");
        interests.findViewById(R.id.tv_ok).performClick();
        IdealPartnerActivity partner = (IdealPartnerActivity) run.settle();
        // Only Travel is clicked, yet the stored value is "1,2". The assertion pins the exact
        // comma-joined list, not just Travel's entry.
        assertEquals("1,2", me.my_interests);
        partner.commentInput.setText("Someone kind");
        partner.findViewById(R.id.tv_ok).performClick();
        AboutYouActivity about = (AboutYouActivity) run.settle();
        about.commentInput.setText("I love music");
        about.findViewById(R.id.tv_ok).performClick();
        // The main screen comes back; on a second start the same day it asks for a rating first.
        PopupActivity rating = (PopupActivity) run.settle();
        assertEquals(PopupActivity.PopType.Rating, rating.popType);
        // clickText clicks the nearest clickable ancestor of the visible "No" text and fails with
        // every text on screen if none is found.
        clickText(rating, "No");
        MainActivity main = (MainActivity) run.settle();
        assertEquals("Someone kind", me.looking_for);
        assertEquals("I love music", me.about_me);

        // What was saved comes back with the user: the Mine tab shows the new name.
        main.tabMine.performClick();
        run.settle();
        assertTrue(AppRun.texts(main).contains("Kiran"));

        // The ideal partner, reopened from the profile editor, shows what was saved; cleared and
        // confirmed, it is stored empty.
        main.mineFragment.infoLayout.performClick();
        ProfileEditActivity edit = (ProfileEditActivity) run.settle();
        edit.lookingForCell.performClick();
        IdealPartnerActivity again = (IdealPartnerActivity) run.settle();
        assertEquals("Someone kind", again.commentInput.getText().toString());
        // Clearing the text and confirming must store an empty string, not keep the earlier
        // "Someone kind".
        again.commentInput.setText("");
        again.findViewById(R.id.tv_ok).performClick();
        run.settle();
        assertEquals("", me.looking_for);
        // The editor is finished and settled so the main screen is on top again before the tags
        // screen is opened.
        edit.finish();
        run.settle();

        FavouriteTagsActivity tags = (FavouriteTagsActivity) run.open(new Intent(RuntimeEnvironment.getApplication(), FavouriteTagsActivity.class));
        clickText(tags, "Dance");
        tags.findViewById(R.id.tv_ok).performClick();
        Activity after = run.settle();
        // Choosing only Dance stores the tag list as "7".
        assertEquals("7", me.favourite_tags);
        // The tags screen closes itself on OK, and settle then reports the MainActivity beneath
        // it.
        assertTrue(tags.isFinishing());
        assertEquals(MainActivity.class, after.getClass());

        // The login screen (no entry either) is only a layout.
        assertEquals(LoginActivity.class, run.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).getClass());
    }
}
