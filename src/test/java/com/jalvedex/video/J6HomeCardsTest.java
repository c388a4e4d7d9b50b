/*
 * Pages through the Home tab's video cards. Before launch it lowers the free_video3 limit to 2,
 * adds two online anchors with a video each, and records every source given to the media players.
 * Once the app is running it checks the first card's text, its player and playback, the follow
 * toggle, and the chat and call entries. It then swipes until the pay panel appears. The card
 * helper maps a pager child to its adapter position through the holder stored in the view's tag.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.app.Activity;
import android.view.View;

import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.profile.ChatActivity;
import com.jalvedex.video.ui.main.online.OnlineFeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import app.nearby.list.NearbyFragment;
import app.nearby.list.UserCardPagerAdapter.CardViewHolder;
import app.popup.NavFragment;
import app.popup.TeacherInfoFragment;
import app.popup.VipRechargeDialog;
import standin.BackendStore;

/** J6: the Home tab pages through the anchors' video cards; follow, chat, call; the free limit brings the pay panel. */
@RunWith(RobolectricTestRunner.class)
public class J6HomeCardsTest extends JobTestBase {

    @Test
    public void homeCardsPlayFollowChatCallAndStopAtTheFreeLimit() throws Exception {
        device("j6-device");
        // Set up before launch so no play is missed. The last entry in the list is always the most
        // recent source played.
        List<DataSource> played = recordVideos();
        // With a limit of 2, the second newly shown card is expected to bring up the pay panel.
        store().setConfig("free_video3", 2);
        BackendStore.Account rupa = anchor("Rupa", 25, 240, "http://127.0.0.1/v/rupa.mp4");
        // Nila is added after Rupa and is expected on card 0.
        BackendStore.Account nila = anchor("Nila", 21, 120, "http://127.0.0.1/v/nila.mp4");

        MainActivity main = (MainActivity) run.launch();
        String me = store().deviceUser("j6-device").user_id;
        main.tabHome.performClick();
        run.settle();
        NearbyFragment home = main.onlineFragment;

        // The newest online anchor comes first: her name, age and price, and her video plays in her card.
        CardViewHolder card = card(home, 0);
        assertEquals("@Nila, 21", card.infoText.getText().toString());
        assertEquals("120", card.priceText.getText().toString());
        // Needs a real laid-out size and a visible rect, not just the text being set.
        assertTrue(card.infoText.getWidth() > 0 && card.infoText.getHeight() > 0 && card.infoText.getGlobalVisibleRect(new Rect()));
        // One shared player view is moved into the current card's container, not created per card.
        assertEquals(card.remoteVideoContainer, home.player.getParent());
        assertEquals(DataSource.toDataSource(nila.video), played.get(played.size() - 1));

        card.heartIcon.performClick();
        run.settle();
        assertTrue(store().isFollowing(me, nila.user_id));
        assertTrue(card.heartIcon.isActivated());
        // The heart toggles: a second click on the activated heart unfollows her.
        card.heartIcon.performClick();
        run.settle();
        assertFalse(store().isFollowing(me, nila.user_id));

        card.sayHiIcon.performClick();
        Activity chat = run.settle();
        assertEquals(ChatActivity.class, chat.getClass());
        assertEquals(nila.user_id, chat.getIntent().getStringExtra("targetName"));
        // Half a second into the chat, a user without VIP, chat cards or diamonds gets the chat-up offer.
        later(600);
        PopupActivity offer = (PopupActivity) run.settle();
        assertTrue(offer.fragment instanceof NavFragment);
        // The offer popup is finished so the call click below starts from the Home screen.
        offer.finish();

        card.callIcon.performClick();
        Activity popup = run.settle();
        assertEquals(TeacherInfoFragment.class, popup.getIntent().getSerializableExtra("cls"));
        // The call popup's args bundle carries the callee's user id under start_act_data_one.
        assertEquals(nila.user_id, popup.getIntent().getBundleExtra("args").getString("start_act_data_one"));

        // Swiping up moves the player to the next anchor; the second new card reaches the free limit (2).
        swipe(home.videoPager, true);
        run.settle();
        assertEquals(1, home.videoPager.getCurrentItem());
        assertEquals("@Rupa, 25", card(home, 1).infoText.getText().toString());
        assertEquals(DataSource.toDataSource(rupa.video), played.get(played.size() - 1));
        assertEquals(View.GONE, home.payContainer.getVisibility());
        // Two more swipes leave the pager at item 2, where the pay panel must now be visible.
        swipe(home.videoPager, true);
        run.settle();
        swipe(home.videoPager, true);
        run.settle();
        assertEquals(2, home.videoPager.getCurrentItem());
        assertEquals(View.VISIBLE, home.payContainer.getVisibility());
        // The pay panel is a VipRechargeDialog placed in fl_pay by the home fragment's child
        // fragment manager.
        assertTrue(home.getChildFragmentManager().findFragmentById(R.id.fl_pay) instanceof VipRechargeDialog);

        // Messages › "Line" opens the same feed.
        main.messageFragment.getView().findViewById(R.id.tv_line).performClick();
        Activity feed = run.settle();
        assertEquals(OnlineFeedActivity.class, feed.getClass());
        assertTrue(AppRun.texts(feed).contains("@Nila, 21"));
    }

    private static BackendStore.Account anchor(String name, int age, int price, String video) {
        // Sex 2, the same value used for the other anchors. The returned Account is changed below
        // as well as returned.
        BackendStore.Account a = store().addUser(name, 2, true, null);
        // The fields are set while holding the store's lock, so they change together for any code
        // that locks the same store.
        synchronized (store()) {
            a.age = age;
            a.video_price = price;
            a.video = video;
            a.online = true;
        }
        return a;
    }

    private static CardViewHolder card(NearbyFragment home, int position) {
        // Pager children need not be in adapter order, so each child's tag holder is checked for
        // its position. An AssertionError is thrown when that card is not laid out.
        for (int i = 0; i < home.videoPager.getChildCount(); i++) {
            CardViewHolder h = (CardViewHolder) home.videoPager.getChildAt(i).getTag();
            if (h.position == position) return h;
        }
        throw new AssertionError("no card " + position);
    }
}
