/*
 * Walks one account through earning, binding a UPI account, withdrawing part of the balance and
 * exchanging the rest for diamonds, checking each step both on screen and in the backend store.
 * Every tap is followed by run.settle(), which hands back the screen now on top, and the test
 * casts it to the screen it expects. The steps depend on each other in order: the bound account is
 * what lets the withdrawal go through, and the balance it leaves behind is what the Earning page
 * later shows and exchanges.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalvedex.video.earnings.AddDiamondActivity;
import com.jalvedex.video.earnings.SettlementDetailActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.wallet.AccountActivity;
import com.jalvedex.video.wallet.AccountSelectActivity;
import com.jalvedex.video.wallet.WithdrawalActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;

import app.nearby.UpiAccountFragment;
import standin.BackendStore;

/** J25: earnings are listed, a UPI account is bound, part of the earnings is withdrawn to it, the rest exchanged for diamonds. */
@RunWith(RobolectricTestRunner.class)
public class J25WithdrawTest extends JobTestBase {

    @Test
    public void aUpiAccountIsBoundPartOfTheEarningsWithdrawnAndTheRestExchanged() throws Exception {
        device("j25-device");
        BackendStore.Account me = store().registerDevice("j25-device");
        // The store keeps the rupee balance in gold_bean, while the app shows dollars at 0.012 per
        // rupee: 1000 gives $12.00 here, and the 600 left after the withdrawal gives $7.20.
        store().addIncome(me.user_id, 1000, null); // ₹1000 earned from calls: $12.00
        MainActivity main = (MainActivity) run.launch();
        main.tabMine.performClick();
        run.settle();

        // Mine › wallet › records: the income.
        main.mineFragment.walletCell.performClick();
        // The cast throws if the tap opened some other screen, so it also checks where the tap
        // led.
        AddDiamondActivity wallet = (AddDiamondActivity) run.settle();
        wallet.rechargeHistoryLayout.performClick();
        Activity income = run.settle();
        assertTrue(AppRun.texts(income).containsAll(Arrays.asList("+1000", "Success")));
        income.finish();
        wallet.finish();

        // The game bridge's wallet page opens the withdrawal screen: $12.00 earned, no account yet.
        WithdrawalActivity withdrawal = (WithdrawalActivity) run.open(new Intent(RuntimeEnvironment.getApplication(), WithdrawalActivity.class));
        assertEquals("$12.00", withdrawal.earningsText.getText().toString());
        assertEquals(View.VISIBLE, withdrawal.addAccountLayout.getVisibility());

        // Bind a UPI account: India offers UPI and IMPS.
        withdrawal.addAccountLayout.performClick();
        AccountSelectActivity select = (AccountSelectActivity) run.settle();
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE),
                Arrays.asList(select.upiOption.getVisibility(), select.impsOption.getVisibility(), select.paypalOption.getVisibility()));
        select.upiOption.performClick();
        AccountActivity account = (AccountActivity) run.settle();
        UpiAccountFragment upi = (UpiAccountFragment) account.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        upi.nameInput.setText("Ravi Kumar");
        upi.addressInput.setText("ravi@upi");
        upi.confirmAddressInput.setText("ravi@upi");
        upi.addButton.performClick();
        run.settle();
        // The form finishes its activity only after the bind is accepted, so finishing means the
        // store now holds the account.
        assertTrue(account.isFinishing());
        BackendStore.BankAccount bound = store().bankAccount(me.user_id);
        // bank_type 1 is the value the store records for the UPI option chosen above.
        assertEquals(Arrays.asList(1, "Ravi Kumar", "ravi@upi"), Arrays.asList(bound.bank_type, bound.actual_name, bound.address));
        select.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(withdrawal); // back on it, Android resumes it
        run.settle();
        assertEquals(Arrays.asList("Ravi Kumar", "ravi@upi"),
                Arrays.asList(withdrawal.upiNameText.getText().toString(), withdrawal.upiAccountText.getText().toString()));

        // Withdraw ₹400 of it: accepted, taken from the earnings, listed as processing.
        withdrawal.amountInput.setText("400");
        withdrawal.withdrawButton.performClick();
        run.settle();
        assertEquals("Request commit success, in processing", toast());
        // The 400 leaves the balance at once, 1000 - 400 = 600, even though the request is still
        // listed as processing; the delta is there because gold_bean is compared as a
        // floating-point number.
        assertEquals(600, me.gold_bean, 0.001);
        // The listed fee of 8 is 2% of 400, and 400 - 8 = 392 is what arrives in the account.
        assertTrue(AppRun.texts(withdrawal).containsAll(Arrays.asList("₹400", "Processing", "Actually arrived: 392", "Fee: 8", "Ravi Kumar", "ravi@upi")));
        // create_at is in epoch milliseconds, so the row's date is rebuilt in the device's zone,
        // the same way the list prints it.
        LocalDateTime made = LocalDateTime.ofInstant(Instant.ofEpochMilli(store().withdrawals(me.user_id).get(0).create_at), ZoneId.systemDefault());
        // %02d pads each part to two digits, so 5 March becomes "03/05 "; the trailing space stops
        // a longer number from matching.
        String date = String.format("%02d/%02d ", made.getMonthValue(), made.getDayOfMonth()); // the month and its day
        assertTrue(AppRun.texts(withdrawal).stream().anyMatch(text -> text.startsWith(date)));
        withdrawal.finish();

        // Mine › Earning: $7.20 left; its withdraw button exchanges them for 3600 diamonds, listed in the history.
        main.mineFragment.earningCell.performClick();
        SettlementDetailActivity earning = (SettlementDetailActivity) run.settle();
        // 600 rupees at 0.012 is $7.20.
        assertEquals("$7.20", earning.earningsView.getText().toString());
        earning.withdrawButton.performClick();
        PopupActivity exchange = (PopupActivity) run.settle();
        // $7.20 buys 3600 diamonds, which is 500 diamonds per dollar; the popup prints the dollars
        // after "$ " and the diamonds with two decimals.
        assertTrue(AppRun.texts(exchange).containsAll(Arrays.asList("$ 7.20", "3600.00")));
        exchange.findViewById(R.id.fl_exchange).performClick();
        run.settle();
        assertEquals(3600, me.diamond);
        // The exchange spends all of the remaining earnings, so the account goes from no diamonds
        // to 3600 and its dollar earnings drop to zero.
        assertEquals(0, store().earningsUsd(me.user_id), 0.001);
        earning.finish();
        // The page is opened again rather than checked in place, so it fetches its balance and
        // history afresh.
        main.mineFragment.earningCell.performClick();
        earning = (SettlementDetailActivity) run.settle();
        // The fresh page shows $0.00 left, along with the exchanged $7.2 and the 3600 diamonds
        // from the history entry.
        assertTrue(AppRun.texts(earning).containsAll(Arrays.asList("$0.00", "$7.2", "$3600")));
    }
}
