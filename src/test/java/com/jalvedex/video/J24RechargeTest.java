package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.earnings.AddDiamondActivity;
import com.jalvedex.video.earnings.RechargeRecordActivity;
import com.jalvedex.video.feedback.FeedbackCategoryActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.wallet.OrderDetailActivity;
import com.jalvedex.video.wallet.RechargeActivity;
import com.jalvedex.video.wallet.RechargeLogActivity;
import com.jalvedex.video.web.PayActivity;
import com.jalvedex.video.web.PayResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;

import app.popup.PayErrorDialog;
import standin.BackendStore;

/** J24: diamonds bought on a web pay page are credited once the order is paid; a cancelled Google Play purchase credits nothing. */
@RunWith(RobolectricTestRunner.class)
public class J24RechargeTest extends JobTestBase {

    @Test
    public void aWebOrderStaysUnpaidUntilItIsPaidThenItsDiamondsAreCredited() throws Exception {
        device("j24-web");
        BackendStore.Account me = store().registerDevice("j24-web");
        // Rani bought the 500 package three days ago.
        BackendStore.Account rani = store().addUser("Rani", 2, false, null);
        BackendStore.Order ranis = store().createOrder(rani.user_id, "12", 2, 0, "", "");
        store().markPaid(ranis.order_no);
        Field created = BackendStore.Order.class.getField("create_time");
        created.setAccessible(true);
        created.setLong(ranis, ranis.create_time - 3 * 86400);
        LocalDate paidOn = Instant.ofEpochSecond(ranis.create_time).atZone(ZoneId.systemDefault()).toLocalDate();
        MainActivity main = (MainActivity) run.launch();
        main.tabMine.performClick();
        run.settle();
        main.mineFragment.walletCell.performClick();
        AddDiamondActivity wallet = (AddDiamondActivity) run.settle();
        assertEquals("0", wallet.diamondAmountText.getText().toString());
        assertTrue(AppRun.texts(wallet).containsAll(Arrays.asList("100", "₹99", "500", "₹449", "1200", "₹999")));
        // Its recharge ticker dates Rani's row with the day she paid, not today.
        String ranisRow = String.format("%02d.%02d Rani get 550", paidOn.getMonthValue(), paidOn.getDayOfMonth());
        assertTrue(AppRun.texts(wallet).stream().anyMatch(text -> text.startsWith(ranisRow)));

        // The 500 package (+50 free) on the UPI web page: an order waiting for payment, its page in PayActivity.
        wallet.diamondRecycler.getChildAt(1).performClick();
        PopupActivity payway = (PopupActivity) run.settle();
        assertTrue(AppRun.texts(payway).containsAll(Arrays.asList("₹449", "+50 free", "Google Play", "UPI", "Paytm")));
        ((RecyclerView) payway.findViewById(R.id.rc_view)).getChildAt(1).performClick();
        PayActivity page = (PayActivity) run.settle();
        BackendStore.Order order = store().orders(me.user_id, false).get(0);
        assertEquals(page.url, shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(page(page.url).contains("Order " + order.order_no + ": pay ₹449"));
        assertEquals(Arrays.asList(1, 550, 449, "UPI"), Arrays.asList(order.status, order.amount, order.price, order.platform.name));

        // The result page polls the order: unpaid, nothing shows and nothing is credited.
        page.finish();
        PayResultActivity result = (PayResultActivity) run.open(new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class)
                .putExtra("orderId", order.order_no));
        later(2000);
        run.settle();
        assertEquals(View.GONE, result.paySuccessText.getVisibility());
        assertEquals(1, order.status);
        assertEquals(0, me.diamond);

        // The pay platform reports it paid: the next poll shows success, the diamonds are credited and the heartbeat's notice pops up.
        store().markPaid(order.order_no);
        later(2000);
        run.settle();
        assertEquals(View.VISIBLE, result.paySuccessText.getVisibility());
        assertEquals(550, me.diamond);
        later(5000);
        Activity success = run.settle();
        assertEquals(PopupActivity.PopType.RechargeSuccess, ((PopupActivity) success).popType);
        assertTrue(AppRun.texts(success).contains("550"));
        success.finish();
        result.finish();
        run.settle();
        assertEquals("550", wallet.diamondAmountText.getText().toString());

        // The order list shows it paid; its detail the amount, the platform and the trade number.
        wallet.orderImage.performClick();
        RechargeLogActivity log = (RechargeLogActivity) run.settle();
        assertTrue(AppRun.texts(log).containsAll(Arrays.asList("449INR", "UPI")));
        log.listView.getChildAt(0).performClick();
        OrderDetailActivity detail = (OrderDetailActivity) run.settle();
        assertEquals("T" + order.order_no, detail.tradeNumberCell.endText.getText().toString());
        assertEquals("449 INR", detail.paymentAmountCell.endText.getText().toString());
        detail.finish();
        log.finish();
        run.settle();

        // The same package through Google Play, cancelled in the Play sheet: a new order stays unpaid, nothing is credited;
        // the pay tip takes the user's issue.
        Thread.sleep(1000);
        wallet.diamondRecycler.getChildAt(1).performClick();
        PopupActivity again = (PopupActivity) run.settle();
        ((RecyclerView) again.findViewById(R.id.rc_view)).getChildAt(0).performClick();
        run.settle();
        BackendStore.Order play = store().orders(me.user_id, false).get(0);
        assertEquals(Arrays.asList(1, "Google Play"), Arrays.asList(play.status, play.platform.name));
        assertEquals(550, me.diamond);
        again.findViewById(R.id.pay_tip).performClick();
        PopupActivity issue = (PopupActivity) run.settle();
        PayErrorDialog form = (PayErrorDialog) issue.fragment;
        ((RadioButton) form.getView().findViewById(R.id.radioButton1)).setChecked(true);
        form.reasonInput.setText("The Play sheet closed");
        form.confirmButton.performClick();
        run.settle();
        BackendStore.PayIssue kept = store().payIssues(me.user_id).get(0);
        assertEquals(Arrays.asList("1", "The Play sheet closed"), Arrays.asList(kept.type_id, kept.message));
        assertEquals(550, me.diamond);

        // The game wallet's recharge screen: its records button opens the recharge records, its help the feedback topics.
        RechargeActivity recharge = (RechargeActivity) run.open(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
        recharge.recordsButton.performClick();
        assertEquals(RechargeRecordActivity.class, run.settle().getClass());
        later(1500);
        recharge.helpView.performClick();
        assertEquals(FeedbackCategoryActivity.class, run.settle().getClass());
    }
}
