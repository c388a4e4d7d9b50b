/*
 * Walks from the Mine tab to the invite page for a user with two referrals and 50 of income, and
 * checks the texts shown. It then copies the code, follows the share popup's WhatsApp button out
 * of the app, and visits the income list and the ranking rewards page. Each click is followed by
 * run.settle(), whose returned top activity is cast to the expected page, so a wrong page fails at
 * the cast.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.main.ui.invite.activity.InviteActivity;
import com.jalvedex.video.main.ui.invite.activity.InviteIncomeActivity;
import com.jalvedex.video.main.ui.invite.activity.RankingRewardsActivity;
import com.jalvedex.video.nav.PopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.BackendStore;

/** J29: the invite page shows the user's code, link and what their referrals brought in. */
@RunWith(RobolectricTestRunner.class)
public class J29InviteTest extends JobTestBase {

    @Test
    public void theInvitePageShowsTheCodeTheShareLinkAndTheReferralsIncome() throws Exception {
        device("j29-device");
        BackendStore.Account me = store().registerDevice("j29-device");
        BackendStore.Account ravi = store().addUser("Ravi", 1, false, null);
        BackendStore.Account sita = store().addUser("Sita", 2, false, null);
        // Ravi is bound by user id and Sita by invite code, and both count toward the "2 joined"
        // checked below.
        store().bindReferrer(ravi.user_id, me.user_id);
        store().bindReferrer(sita.user_id, me.invite_code);
        store().addInviteIncome(me.user_id, ravi.user_id, 50);

        MainActivity main = (MainActivity) run.launch();
        main.tabMine.performClick();
        run.settle();
        main.mineFragment.inviteCell.performClick();
        InviteActivity invite = (InviteActivity) run.settle();
        List<String> shown = AppRun.texts(invite);
        // The greeting and the code field show the user id, while the share link below is built
        // from invite_code.
        assertTrue(shown.toString(), shown.contains("Invite friends with your code " + me.user_id + ": 2 joined so far"));
        assertEquals(me.user_id, invite.inviteCodeText.getText().toString());
        assertEquals("2", invite.inviteTodayText.getText().toString());
        assertEquals("50.00", invite.todayIncomeText.getText().toString());
        assertEquals("0.60", invite.bonusText.getText().toString());
        assertTrue(shown.contains(sita.user_id) && shown.contains(ravi.user_id) && shown.contains("0.00"));

        invite.inviteCodeText.performClick();
        run.settle();
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(me.user_id, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // The link card offers the invite link to share with another app.
        invite.linkCard.performClick();
        PopupActivity share = (PopupActivity) run.settle();
        // The link is the api_base_url string, then /invite?code= and the user's invite code.
        String link = invite.getString(R.string.api_base_url) + "/invite?code=" + me.invite_code;
        assertTrue(AppRun.texts(share).contains(link));
        share.findViewById(R.id.fl_whatsapp).performClick();
        run.settle();
        // run.outside collects intents sent out of the app; the last is the chooser, whose
        // EXTRA_INTENT holds the ACTION_SEND carrying the wa.me text.
        Intent chooser = run.outside.get(run.outside.size() - 1);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://wa.me/?text=" + link, send.getStringExtra(Intent.EXTRA_TEXT));
        // Closing the popup puts the invite page back on top before its next view is clicked.
        share.finish();

        invite.moreText.performClick();
        InviteIncomeActivity income = (InviteIncomeActivity) run.settle();
        assertTrue(AppRun.texts(income).contains("50.00"));
        // Two income items are expected even though only one income record, Ravi's, was added.
        assertEquals(2, income.incomeItems.size());
        income.finish();
        invite.rankingCard.performClick();
        assertEquals(RankingRewardsActivity.class, run.settle().getClass());
    }
}
