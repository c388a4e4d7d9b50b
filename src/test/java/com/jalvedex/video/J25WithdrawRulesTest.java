package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalvedex.video.wallet.AccountActivity;
import com.jalvedex.video.wallet.AccountSelectActivity;
import com.jalvedex.video.wallet.WithdrawalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.nearby.UpiAccountFragment;
import standin.BackendStore;

/** J25 rules: with no account nothing is withdrawn; an account with an empty field is not bound; more than the balance is not withdrawn. */
@RunWith(RobolectricTestRunner.class)
public class J25WithdrawRulesTest extends JobTestBase {

    @Test
    public void anEmptyAccountFieldAndMoreThanTheBalanceAreRefused() throws Exception {
        device("j25-rules");
        BackendStore.Account me = store().registerDevice("j25-rules");
        // ₹300 earned: below the ₹500 tried later, above the ₹100 tried first.
        store().addIncome(me.user_id, 300, null);
        run.launch();
        WithdrawalActivity withdrawal = (WithdrawalActivity) run.open(new Intent(RuntimeEnvironment.getApplication(), WithdrawalActivity.class));

        // No account bound yet, ₹100 typed and Withdraw tapped: no request goes out, nothing is withdrawn, no spinner is left on.
        int requests = AppRun.backend.requests().size();
        withdrawal.amountInput.setText("100");
        withdrawal.withdrawButton.performClick();
        run.settle();
        assertFalse(AppRun.backend.requests().subList(requests, AppRun.backend.requests().size()).stream()
                .anyMatch(r -> r.path.equals("/recharge/withdrawbalance")));
        assertTrue(store().withdrawals(me.user_id).isEmpty());
        // The refusal leaves no loading spinner on.
        assertEquals(View.GONE, withdrawal.loadingProgress.getVisibility());

        // The UPI form with the account left empty: refused on screen, nothing bound.
        withdrawal.addAccountLayout.performClick();
        AccountSelectActivity select = (AccountSelectActivity) run.settle();
        select.upiOption.performClick();
        AccountActivity account = (AccountActivity) run.settle();
        UpiAccountFragment upi = (UpiAccountFragment) account.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        upi.nameInput.setText("Ravi Kumar");
        // Name filled, UPI address empty: this alone must stop the binding.
        upi.addButton.performClick();
        run.settle();
        assertEquals("You need input your account", toast());
        assertNull(store().bankAccount(me.user_id));
        // Address and its confirmation match, so the next tap binds the account.
        upi.addressInput.setText("ravi@upi");
        upi.confirmAddressInput.setText("ravi@upi");
        Thread.sleep(1000);
        upi.addButton.performClick();
        run.settle();
        select.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(withdrawal); // back on it, Android resumes it
        run.settle();

        // ₹500 of ₹300: refused with the server's reason, the earnings stay, no withdrawal is listed.
        withdrawal.amountInput.setText("500");
        withdrawal.withdrawButton.performClick();
        run.settle();
        assertEquals("Insufficient balance", toast());
        // gold_bean is a floating-point value, compared with a 0.001 tolerance.
        assertEquals(300, me.gold_bean, 0.001);
        assertTrue(store().withdrawals(me.user_id).isEmpty());
        // The empty-list text shows because no withdrawal was recorded.
        assertEquals(View.VISIBLE, withdrawal.noRecordText.getVisibility());
    }
}
