/*
 * Opens the settings page through the Mine tab after recording 25 calls with the seeded user Asha.
 * It then tries each entry in turn: the do-not-disturb switch, the agreement and privacy pages in
 * a WebActivity, the customer service link opened outside the app, the version check, the paged
 * call records, and feedback. Every opened page is finished before the next cell is clicked, so
 * run.settle() returns the page that click opened.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.earnings.SettingActivity;
import com.jalvedex.video.feedback.FeedbackActivity;
import com.jalvedex.video.feedback.FeedbackCategoryActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.profile.CallRecordActivity;
import com.jalvedex.video.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStore;

/** J31: the settings page: do-not-disturb, agreement pages, version, call records, feedback. */
@RunWith(RobolectricTestRunner.class)
public class J31SettingsTest extends JobTestBase {

    @Test
    public void theSettingsPageSavesDisturbOpensItsPagesAndKeepsFeedback() throws Exception {
        device("j31-device");
        BackendStore.Account me = store().registerDevice("j31-device");
        BackendStore.Account asha = store().userByInviteCode("ASHA01");
        for (int i = 0; i < 25; i++) {
            // Calls alternate direction: for even i the user calls Asha, for odd i Asha calls the
            // user. Each call is set to 65 seconds through the returned record.
            store().recordCall(i % 2 == 0 ? me.user_id : asha.user_id, i % 2 == 0 ? asha.user_id : me.user_id).duration = 65;
        }
        MainActivity main = (MainActivity) run.launch();
        main.tabMine.performClick();
        run.settle();
        main.mineFragment.settingCell.performClick();
        SettingActivity setting = (SettingActivity) run.settle();

        setting.disturbSwitch.performClick();
        run.settle();
        // The check reads the account object that registerDevice returned, so the switch must
        // update that same stored object.
        assertEquals(2, me.disturb);
        assertEquals("Open", setting.disturbText.getText().toString());

        setting.agreementCell.performClick();
        WebActivity agreement = (WebActivity) run.settle();
        assertTrue(AppRun.texts(agreement).contains("User Agreement"));
        assertTrue(page(shadowOf(agreement.webView).getLastLoadedUrl()).contains("User Agreement"));
        agreement.finish();
        setting.policyCell.performClick();
        WebActivity policy = (WebActivity) run.settle();
        assertTrue(page(shadowOf(policy.webView).getLastLoadedUrl()).contains("Privacy Policy"));
        policy.finish();
        setting.serviceCell.performClick();
        run.settle();
        Intent service = run.outside.get(run.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, service.getAction());
        // The customer service URL ends with the user's id and nickname as query values.
        assertTrue(service.getDataString(), service.getDataString().endsWith("&id=" + me.user_id + "&name=" + me.nickname));
        assertTrue(page(service.getDataString()).contains("Customer Service"));

        setting.versionCell.performClick();
        run.settle();
        assertEquals("It is already the latest version", toast());

        // Call records, newest first, twenty a page; scrolling down loads the rest.
        setting.callRecordCell.performClick();
        CallRecordActivity records = (CallRecordActivity) run.settle();
        assertTrue(AppRun.texts(records).contains("Asha"));
        RecyclerView list = records.findViewById(R.id.rc_view);
        // The first page holds 20 of the 25 records; two rounds of scrolling and settling load the
        // remaining 5.
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollBy(0, 5000);
        run.settle();
        list.scrollBy(0, 5000);
        run.settle();
        assertEquals(25, list.getAdapter().getItemCount());
        records.finish();

        // Feedback: a category, then the text; an empty one is refused before it is sent.
        setting.feedbackCell.performClick();
        FeedbackCategoryActivity categories = (FeedbackCategoryActivity) run.settle();
        clickText(categories, "Connecting");
        FeedbackActivity feedback = (FeedbackActivity) run.settle();
        feedback.findViewById(R.id.tv_ok).performClick();
        run.settle();
        // The empty text is refused with a toast before anything reaches the store, so the
        // feedback list stays empty.
        assertEquals("You need to wirte something", toast());
        assertTrue(store().feedbacks().isEmpty());
        ((EditText) feedback.findViewById(R.id.inputComment)).setText("Video freezes");
        feedback.findViewById(R.id.tv_ok).performClick();
        run.settle();
        assertEquals("Feedback success", toast());
        // The stored content is the chosen category followed directly by the typed text, with no
        // separator.
        assertEquals("ConnectingVideo freezes", store().feedbacks().get(0).content);
        assertEquals(me.user_id, store().feedbacks().get(0).user_id);
    }
}
