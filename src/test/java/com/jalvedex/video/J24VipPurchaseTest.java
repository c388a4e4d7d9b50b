package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import standin.BackendStore;

/** J24 rule: the VIP paywall sells VIP through Google Play; a purchase made in Play is credited. */
@RunWith(RobolectricTestRunner.class)
public class J24VipPurchaseTest extends JobTestBase {

    /**
     * A Play purchase bought from the VIP paywall must make the account VIP for 30 days and be
     * stored as a paid order carrying its token.
     */
    @Test
    public void theVipPaywallCreditsAPlayPurchase() throws Exception {
        device("j24-vip");
        BackendStore.Account me = store().registerDevice("j24-vip");
        MainActivity main = (MainActivity) run.launch();
        main.tabMine.performClick();
        run.settle();

        // The album is for VIPs: its paywall lists the VIP packages; the recommended month goes to the pay ways.
        main.mineFragment.recyclerView.getChildAt(0).performClick();
        PopupActivity vip = (PopupActivity) run.settle();
        assertEquals(PopupActivity.PopType.RechargeVIP, vip.popType);
        assertTrue(AppRun.texts(vip).containsAll(Arrays.asList("₹299", "₹699")));
        // The bottom container buys the recommended month.
        vip.findViewById(R.id.ll_bottom_container).performClick();
        PopupActivity payway = (PopupActivity) run.settle();

        // A purchase made in Play: acknowledged, reported with its token, VIP for 30 days.
        BillingClient.setTestPurchases(Collections.singletonList(
                new Purchase("{\"productId\":\"vip_month\",\"purchaseToken\":\"j24-token\",\"purchaseState\":1}", "")));
        ((RecyclerView) payway.findViewById(R.id.rc_view)).getChildAt(0).performClick();
        run.settle();
        // tycoon_level_int turns to 1 along with is_vip.
        assertEquals(Arrays.asList(1, 1), Arrays.asList(me.is_vip, me.tycoon_level_int));
        // The times are in seconds: 30 × 86400 = 2,592,000.
        assertEquals(30 * 86400L, me.vip_end_time - me.vip_start_time);
        // true selects this VIP order. The recharge test passes false for diamond orders.
        BackendStore.Order order = store().orders(me.user_id, true).get(0);
        // Status 2 is paid. The purchase token is kept as the trade number.
        assertEquals(Arrays.asList(2, "22", "j24-token"), Arrays.asList(order.status, order.fee_type_id, order.trade_no));
        // The pay-way popup closes itself after crediting.
        assertTrue(payway.isFinishing());
    }
}
