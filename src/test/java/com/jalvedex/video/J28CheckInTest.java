/*
 * Covers the daily check-in and the pages around it. With check-in enabled in the config,
 * launching lands on the check-in popup, whose button credits 10 diamonds, and a second check-in
 * the same day is refused without crediting anything. The cards page then shows the video cards,
 * the card rules and the invite link it copies, and the task list marks the check-in done. Finally
 * the online-time reward popup pays its first card at 1.5 hours online and refuses the next
 * reward.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.content.ClipboardManager;
import android.content.Context;

import com.jalvedex.video.earnings.MyCardsActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.main.page.profile.task.TaskActivity;
import com.jalvedex.video.nav.PopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.popup.CheckInFragment;
import standin.BackendStore;

/** J28: the daily check-in credits its reward once a day; cards, tasks and online-time rewards. */
@RunWith(RobolectricTestRunner.class)
public class J28CheckInTest extends JobTestBase {

    @Test
    public void theCheckInCreditsOnceADayAndTheCardAndTaskPagesShowIt() throws Exception {
        device("j28-device");
        // Set before registering and launching, so the app reads check-in as enabled from its
        // first config fetch.
        store().setConfig("enable_checkin", 1);
        BackendStore.Account me = store().registerDevice("j28-device");
        synchronized (store()) {
            me.video_card = 2;
        }

        // Five seconds after the main screen opens, a first-week user is offered the check-in.
        PopupActivity checkIn = (PopupActivity) run.launch();
        assertEquals(PopupActivity.PopType.CheckIn, checkIn.popType);
        checkIn.findViewById(R.id.ll_bottom_container).performClick();
        PopupActivity reward = (PopupActivity) run.settle();
        assertEquals(PopupActivity.PopType.CheckInReward, reward.popType);
        assertTrue(AppRun.texts(reward).contains("x10"));
        // The reward popup's x10 matches the 10 diamonds now held by the account.
        assertEquals(10, me.diamond);
        reward.findViewById(R.id.img_close).performClick();
        MainActivity main = (MainActivity) run.settle();

        // A second check-in the same day is refused and credits nothing.
        PopupActivity.start(main, PopupActivity.PopType.CheckIn);
        PopupActivity again = (PopupActivity) run.settle();
        again.findViewById(R.id.ll_bottom_container).performClick();
        run.settle();
        assertEquals("You have already checked in today", toast());
        assertEquals(10, me.diamond);
        again.findViewById(R.id.img_close).performClick();
        run.settle();

        main.tabMine.performClick();
        run.settle();
        main.mineFragment.cardsCell.performClick();
        MyCardsActivity cards = (MyCardsActivity) run.settle();
        // X2 is the two video cards set before launch.
        assertTrue(AppRun.texts(cards).contains("X2"));
        assertTrue(cards.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_card).getGlobalVisibleRect(new Rect()));
        String rule = shadowOf(cards.fragments.get(0).webView).getLastLoadedUrl();
        assertEquals(cards.getString(R.string.api_base_url) + "/static/html/rule_of_video_card.html", rule);
        assertTrue(page(rule).contains("1 h online in a day: 1 video card"));
        cards.moreCardButton.performClick();
        PopupActivity more = (PopupActivity) run.settle();
        more.findViewById(R.id.ll_copy_link).performClick();
        run.settle();
        ClipboardManager clip = (ClipboardManager) cards.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied invite link is built from the API base URL and the account's own invite code.
        assertEquals(cards.getString(R.string.api_base_url) + "/invite?code=" + me.invite_code,
                clip.getPrimaryClip().getItemAt(0).getText().toString());
        more.finish();
        cards.finish();

        main.mineFragment.taskCell.performClick();
        TaskActivity tasks = (TaskActivity) run.settle();
        assertTrue(AppRun.texts(tasks).contains("Daily check-in"));
        assertTrue(AppRun.texts(tasks).contains("Done today"));
        assertTrue(AppRun.texts(tasks).contains("Stay online"));
        tasks.finish();

        // Online-time rewards (the popup the rooms open): 1.5 h online today unlocks the first.
        store().setOnlineSeconds(me.user_id, 5400);
        PopupActivity.startWithAnim(main, null, CheckInFragment.class, null, 0, 0);
        PopupActivity online = (PopupActivity) run.settle();
        CheckInFragment rewards = (CheckInFragment) online.fragment;
        assertTrue(AppRun.texts(online).contains("01:30:00"));
        rewards.binding.recyclerView.getChildAt(0).performClick();
        PopupActivity cardReward = (PopupActivity) run.settle();
        assertTrue(AppRun.texts(cardReward).contains("x1"));
        // The first reward adds one video card, 2 + 1 = 3. The second needs more online time than
        // 5400 seconds, so it is refused and the count stays at 3.
        assertEquals(3, me.video_card);
        rewards.binding.recyclerView.getChildAt(1).performClick();
        run.settle();
        assertEquals("Your online time is not afford for this reward", toast());
        assertEquals(3, me.video_card);
    }
}
