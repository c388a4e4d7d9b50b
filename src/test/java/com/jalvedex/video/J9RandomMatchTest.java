package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalvedex.video.logs.gas.FragmentHostActivity;
import com.jalvedex.video.module.main.call.line.calling.CallingActivity;
import com.jalvedex.video.nav.PopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.match.MatchFragment;
import app.popup.TeacherInfoFragment;
import standin.BackendStore;

/** J9: random match shows the online count, matches by the sex filter a waiting online anchor and goes on to the call screen. */
@RunWith(RobolectricTestRunner.class)
public class J9RandomMatchTest extends VideoCallTestBase {

    @Test
    public void theMatchCountsOnlineUsersAndCallsAWaitingAnchorOfTheChosenSex() throws Exception {
        BackendStore.Account kiran = store().addUser("Kiran", 1, true, null);
        launchWithDiamonds("j9-device", 200);

        // FragmentHostActivity has no way in and reads no extras: opened by its Intent, it hosts the match.
        FragmentHostActivity host = (FragmentHostActivity) run.open(new Intent(RuntimeEnvironment.getApplication(), FragmentHostActivity.class));
        MatchFragment match = (MatchFragment) host.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The count shown must match the store's own online users at this moment.
        long online = store().users().stream().filter(store()::isOnline).count();
        assertEquals(String.valueOf(online), match.onlineCountText.getText().toString());

        match.titleLayout.performClick();
        Activity filter = run.settle();
        // Picks the woman filter and leaves by back; the next match request carries sex 1.
        filter.findViewById(R.id.ll_woman).performClick();
        filter.onBackPressed();
        run.settle();
        assertEquals(View.VISIBLE, match.womanText.getVisibility());

        // No online anchor of sex 1 waits: nothing happens, the start button stays.
        int opened = run.opened.size();
        match.startMatchText.performClick();
        run.settle();
        assertTrue(AppRun.backend.requests().stream().anyMatch(r -> r.path.equals("/video/match") && r.fields.get("sex").equals("1")));
        assertEquals(opened, run.opened.size());
        assertEquals(View.VISIBLE, match.startMatchText.getVisibility());

        // Kiran (sex 1) comes online: matched at once (wait 0), the call launcher opens for her.
        store().setOnline(kiran.user_id, true);
        match.startMatchText.performClick();
        PopupActivity popup = (PopupActivity) run.settle();
        assertEquals(TeacherInfoFragment.class, popup.getIntent().getSerializableExtra("cls"));
        assertEquals(kiran.user_id, popup.getIntent().getBundleExtra("args").getString("start_act_data_one"));
        ((TeacherInfoFragment) popup.fragment).binding.sivContent.performClick();
        assertEquals(CallingActivity.class, run.settle().getClass());
    }
}
