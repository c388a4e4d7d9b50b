/*
 * An account set up as a creator with a per-minute video price of 60 opens the price-rules page
 * from the Mine tab. The page shows that price and loads the rules page from the API base URL. The
 * picker's wheel starts at the current price, and choosing its second entry saves 120 to the store
 * and to both price views on the page.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jalvedex.video.earnings.PriceRuleActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.popup.PricePickerFragment;
import standin.BackendStore;

/** J27: an anchor reads the price rules and picks a new per-minute call price. */
@RunWith(RobolectricTestRunner.class)
public class J27CallPriceTest extends JobTestBase {

    @Test
    public void anAnchorPicksAPriceFromTheRulesPage() throws Exception {
        device("j27-device");
        BackendStore.Account me = store().registerDevice("j27-device");
        synchronized (store()) {
            me.is_zhubo = 1;
            me.video_price = 60;
        }
        MainActivity main = (MainActivity) run.launch();
        main.tabMine.performClick();
        run.settle();

        main.mineFragment.priceCell.performClick();
        PriceRuleActivity rules = (PriceRuleActivity) run.settle();
        assertEquals("60", rules.price1View.getText().toString());
        String url = shadowOf(rules.webView).getLastLoadedUrl();
        assertEquals(rules.getString(R.string.api_base_url) + "/static/html/rule_of_adjustment.html", url);
        assertTrue(page(url).contains("120 diamonds / minute"));

        rules.editButton.performClick();
        PopupActivity popup = (PopupActivity) run.settle();
        PricePickerFragment picker = (PricePickerFragment) popup.fragment;
        // The first entry is the current price, so index 1 is the next price the list offers,
        // which is 120 here.
        assertEquals("60", picker.prices[0]);
        picker.wheelView.setCurrentItem(1);
        popup.findViewById(R.id.done).performClick();
        run.settle();

        // Done both closes the picker and saves the price; the rules page updates without being
        // reopened.
        assertTrue(popup.isFinishing());
        assertEquals(120, me.video_price);
        assertEquals("120", rules.price1View.getText().toString());
        assertEquals("120", rules.price2View.getText().toString());
    }
}
