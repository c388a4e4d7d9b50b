/*
 * Checks the Mine tab's refusals: without VIP the album's add cell opens the VIP paywall and
 * stores no photo, an empty email or one without "@" is refused with a toast, and a phone binds
 * only with the SMS code the store sent for that number. A second case picks a birthday year on
 * the edit page and checks that the backend account and the app's in-memory user both keep it as
 * the same epoch-second value.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.jalvedex.video.earnings.ProfileEditActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;

import app.mine.ui.MineFragment;
import app.popup.BirthdayPickerFragment;
import app.popup.EmailDialog;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import standin.BackendStore;

/** J26 rules: the album is for VIPs, an email must be one, a phone binds only with the code sent. */
@RunWith(RobolectricTestRunner.class)
public class J26MineRulesTest extends JobTestBase {

    @Test
    public void aWrongSmsCodeABadEmailAndANonVipAlbumAreRefused() throws Exception {
        device("j26-rules");
        BackendStore.Account me = store().registerDevice("j26-rules");
        synchronized (store()) {
            // No tycoon level is set here, unlike the VIP setup in the edit test, so the album is
            // closed to this account.
            me.is_pay_user = 2;
        }
        MainActivity main = (MainActivity) run.launch();
        main.tabMine.performClick();
        run.settle();
        MineFragment mine = main.mineFragment;

        mine.recyclerView.getChildAt(0).performClick();
        PopupActivity vip = (PopupActivity) run.settle();
        assertEquals(PopupActivity.PopType.RechargeVIP, vip.popType);
        assertTrue(me.photos.isEmpty());
        vip.onBackPressed();
        run.settle();

        mine.emailBindingCell.performClick();
        PopupActivity emailPopup = (PopupActivity) run.settle();
        EmailDialog email = (EmailDialog) emailPopup.fragment;
        email.binding.imgConfirm.performClick();
        run.settle();
        assertEquals("invalid email", toast());
        Thread.sleep(1000);
        email.binding.etView.setText("anita.mail.example");
        email.binding.imgConfirm.performClick();
        run.settle();
        assertEquals("invalid email", toast());
        // An empty string means no email was ever bound, so neither of the bad inputs reached the
        // account.
        assertEquals("", me.email);
        emailPopup.finish();

        mine.phoneBindingCell.performClick();
        PopupActivity phone = (PopupActivity) run.settle();
        ((EditText) phone.findViewById(R.id.et_number)).setText("9876543210");
        phone.findViewById(R.id.tv_get_code).performClick();
        run.settle();
        // Reads the code that the store generated for this user and number when "get code" was
        // tapped.
        String sent = store().smsCode(me.user_id, "9876543210");
        ((EditText) phone.findViewById(R.id.et_verify)).setText(sent.equals("1111") ? "2222" : "1111");
        phone.findViewById(R.id.tv_ok).performClick();
        run.settle();
        assertEquals("Error，try later", toast());
        assertEquals("", me.phone_number);

        ((EditText) phone.findViewById(R.id.et_verify)).setText(sent);
        phone.findViewById(R.id.tv_ok).performClick();
        run.settle();
        assertEquals("Binding Success", toast());
        assertEquals("9876543210", me.phone_number);
        assertTrue(phone.isFinishing());
    }

    @Test
    public void aBirthdayPickedOnTheEditPageIsKeptInSeconds() throws Exception {
        device("j26-birthday");
        MainActivity main = (MainActivity) run.launch();
        main.tabMine.performClick();
        run.settle();
        main.mineFragment.infoLayout.performClick();
        ProfileEditActivity edit = (ProfileEditActivity) run.settle();
        edit.ageCell.performClick();
        PopupActivity date = (PopupActivity) run.settle();
        BirthdayPickerFragment picker = (BirthdayPickerFragment) date.fragment;
        // The year is read from picker.years at the same index, so the case does not depend on
        // which year the list starts with.
        picker.yearWheel.setCurrentItem(7);
        String year = picker.years[7];
        picker.getView().findViewById(R.id.done).performClick();
        run.settle();

        // The app's user: this class's JVM may have registered it under an earlier case's device.
        BackendStore.Account me = store().user(DeviceRegistrar.getInstance().getUserId());
        // The year is expected to be stored as midnight on 1 January, in the system zone, in epoch
        // seconds; for example, "1990" becomes the second at which 1990-01-01 begins locally.
        long seconds = LocalDate.of(Integer.parseInt(year), 1, 1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        assertEquals(seconds, me.birthday);
        assertEquals(seconds, UserManager.getInstance().getCurrentUser().getBirthday());
    }
}
