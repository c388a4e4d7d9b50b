package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.profile.ChatActivity;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.popup.GiftDialog;
import app.session.DeviceRegistrar;
import standin.BackendStore;

/** J10 rules: a gift is paid in diamonds (short: the recharge popup) and raises intimacy; commenting needs VIP. */
@RunWith(RobolectricTestRunner.class)
public class J10GiftRulesTest extends JobTestBase {

    @Test
    public void aGiftNeedsDiamondsAndRaisesIntimacyAndACommentNeedsVip() throws Exception {
        UserProfileActivity profile = J10ProfileTest.openRecommended(run, "j10-gift-device", "Asha");
        BackendStore.Account me = store().deviceUser("j10-gift-device");
        // Asha is taken to be the store's first user.
        String asha = store().users().get(0).user_id;

        // No diamonds: the gift popup sends to the recharge popup, nothing is sent.
        Activity gift = guardianThenGift(profile, asha);
        gift.findViewById(R.id.tv_add).performClick();
        assertEquals(PopupActivity.PopType.RechargeDimond, ((PopupActivity) run.settle()).popType);
        assertTrue(store().giftSends().isEmpty());
        // Both popups are closed before topping up, so the next round starts again from the
        // profile.
        run.top().finish();
        gift.finish();

        // Account fields are written while holding the store's lock, as in the other tests here.
        synchronized (store()) {
            me.diamond = 100;
        }
        gift = guardianThenGift(profile, asha);
        gift.findViewById(R.id.tv_add).performClick();
        ChatActivity chat = (ChatActivity) run.settle();
        // 100 diamonds less the gift leaves 90. The 10 spent shows up as 10 intimacy.
        assertEquals(90, me.diamond);
        assertEquals(10, store().intimacy(me.user_id, asha));

        chat.findViewById(R.id.ll_heartbeat).performClick();
        assertTrue(AppRun.texts(run.settle()).contains("Intimacy 10"));

        // Cleared so that the profile's own click throttle does not swallow this tap after the
        // earlier clicks.
        profile.lastClickTime = 0;
        profile.findViewById(R.id.fl_whatsapp).performClick();
        Activity comment = run.settle();
        comment.findViewById(R.id.tv_confirm).performClick();
        // Without VIP, confirming leads to the VIP recharge popup, and no comment is stored.
        assertEquals(PopupActivity.PopType.RechargeVIP, ((PopupActivity) run.settle()).popType);
        assertTrue(store().comments(asha).isEmpty());
    }

    @Test
    public void aBlockedUsersProfileShowsNoComments() throws Exception {
        device("j10-blocked-device");
        MainActivity main = (MainActivity) run.launch();
        // A new anchor, whose profile the app has not fetched yet.
        BackendStore.Account kavya = store().addUser("Kavya", 2, true, null);
        synchronized (store()) {
            kavya.online = true;
            // The app's user: this class's JVM may have registered it under an earlier case's device.
            store().user(DeviceRegistrar.getInstance().getUserId()).sex = 1;
        }
        main.tabMine.performClick();
        run.settle();
        // The user's own profile, reached from the Mine tab.
        main.mineFragment.getView().findViewById(R.id.cell_homepage).performClick();
        UserProfileActivity own = (UserProfileActivity) run.settle();

        // Kavya is blocked, and has a comment, after the strip has shown her.
        store().setBlocked(kavya.user_id, true);
        store().addComment(kavya.user_id, "Lovely talk", Collections.emptyList());
        clickText(own, "Kavya");
        UserProfileActivity profile = (UserProfileActivity) run.settle();
        // Once blocked, the no-data view shows and the comment list is hidden, although a comment
        // exists.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.fl_no_data).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.ll_comment).getVisibility());
        assertFalse(AppRun.texts(profile).contains("Lovely talk"));
    }

    /** The guardian popup (no entry in the app) opened from the profile; its confirm reopens the gift popup there. */
    private Activity guardianThenGift(UserProfileActivity profile, String userId) throws Exception {
        Bundle args = new Bundle();
        args.putString("start_act_data", userId);
        // The request code is only passed through; no result is read here.
        PopupActivity.startForResultWithArgs(profile, PopupActivity.PopType.Guardian, args, 2048);
        Activity guardian = run.settle();
        assertTrue(AppRun.texts(guardian).contains("Asha"));
        guardian.findViewById(R.id.tv_confirm).performClick();
        run.settle();
        // The gift popup opens after a delay, so the clock is advanced before settling.
        later(300);
        PopupActivity gift = (PopupActivity) run.settle();
        assertTrue(gift.fragment instanceof GiftDialog);
        return gift;
    }
}
