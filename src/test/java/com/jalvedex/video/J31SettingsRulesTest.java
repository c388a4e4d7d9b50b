/*
 * Sets the default time zone so that a recorded call started at 15:00 local time. It then opens
 * the call records through Mine and Settings and compares the first row with the expected 24-hour
 * text.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.earnings.SettingActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.profile.CallRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

import standin.BackendStore;

/** The rules under J31's call records: a call's start time reads in the 24-hour clock. */
@RunWith(RobolectricTestRunner.class)
public class J31SettingsRulesTest extends JobTestBase {

    @Test
    public void anAfternoonCallReadsInThe24HourClock() throws Exception {
        device("j31-rules-device");
        BackendStore.Account me = store().registerDevice("j31-rules-device");
        BackendStore.Account asha = store().userByInviteCode("ASHA01");
        BackendStore.CallLog call = store().recordCall(me.user_id, asha.user_id);
        call.duration = 65;
        // The device's zone is the one where the call started at 15 o'clock.
        int hours = Math.floorMod(15 - (int) (call.start_time / 3600 % 24), 24);
        // Offsets above 14 are moved down by 24, which keeps them between -9 and +14; whole-hour
        // offsets leave the minutes and seconds as recorded.
        ZoneOffset zone = ZoneOffset.ofHours(hours > 14 ? hours - 24 : hours);
        TimeZone.setDefault(TimeZone.getTimeZone(zone));

        MainActivity main = (MainActivity) run.launch();
        main.tabMine.performClick();
        run.settle();
        main.mineFragment.settingCell.performClick();
        SettingActivity setting = (SettingActivity) run.settle();
        setting.callRecordCell.performClick();
        CallRecordActivity records = (CallRecordActivity) run.settle();
        RecyclerView list = records.findViewById(R.id.rc_view);
        // DateTimeFormatter prints digits in a pattern literally, so the hour is fixed at 15,
        // which a 12-hour clock would show as 03.
        String start = DateTimeFormatter.ofPattern("yyyy-MM-dd 15:mm:ss")
                .format(Instant.ofEpochSecond(call.start_time).atOffset(zone));
        assertEquals(start + " (talk time 65)",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_des)).getText().toString());
    }
}
