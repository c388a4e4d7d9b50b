package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.BackendStore;

/** J32: the stats heartbeat marks the user online and brings a paid order's notice, which pops up once. */
@RunWith(RobolectricTestRunner.class)
public class J32HeartbeatTest extends JobTestBase {

    @Test
    public void aPaidOrdersNoticeOpensRechargeSuccessOnceAndTheUserIsOnline() throws Exception {
        device("j32-heartbeat");
        BackendStore.Account me = store().registerDevice("j32-heartbeat");
        // The account is offline before launch; only the heartbeat marks it online.
        assertFalse(store().isOnline(me));
        MainActivity main = (MainActivity) run.launch();
        // Five seconds on the clock is enough for a heartbeat to run.
        later(5000);
        run.settle();
        assertTrue(store().isOnline(me));

        // A month of VIP paid on the UPI page: the next heartbeat brings its notice with the VIP period.
        BackendStore.Order order = store().createOrder(me.user_id, "22", 2, 0, "", "");
        store().markPaid(order.order_no);
        later(5000);
        PopupActivity success = (PopupActivity) run.settle();
        assertEquals(PopupActivity.PopType.RechargeSuccess, success.popType);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The VIP times are in seconds, hence × 1000 for Date. Locale.US keeps the date digits
        // ASCII.
        String period = day.format(new Date(me.vip_start_time * 1000)) + " - " + day.format(new Date(me.vip_end_time * 1000));
        assertTrue(AppRun.texts(success).toString(), AppRun.texts(success).contains(period));
        success.finish();
        run.settle();

        // The notice was handed out once: later heartbeats open nothing more.
        later(10000);
        assertEquals(main, run.settle());
        assertTrue(store().isOnline(me));
    }
}
