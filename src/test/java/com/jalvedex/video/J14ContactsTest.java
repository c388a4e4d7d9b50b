/*
 * Sets up follows from this user to Asha and Priya, follows from Priya and Meera to this user, and
 * one gift from this user to Asha paid out of 10 diamonds. Messages › contacts then shows the
 * follows and the new-friend and best-friends cells without Meera. New friend lists Meera and
 * leads to this user's chat id, and Best Friends lists Asha alone. Asha's profile lists this user
 * among her intimate friends, Mine › follow lists Asha and Priya, and FriendTabsActivity is opened
 * directly to check its four tabs.
 */
package com.jalvedex.video;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nyv.qmw.ga.contacts.CommonFriendsActivity;
import com.jalvedex.video.profile.FollowActivity;
import com.jalvedex.video.profile.FriendListActivity;
import com.jalvedex.video.profile.FriendTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.BackendStore;

/** J14: Messages › contacts lists whom the user follows, the new fans and the intimate friends; Mine › follow; the friend tabs. */
@RunWith(RobolectricTestRunner.class)
public class J14ContactsTest extends JobTestBase {

    @Test
    public void contactsShowFollowsFansAndIntimateFriends() throws Exception {
        device("j14-device");
        MainActivity main = (MainActivity) run.launch();
        BackendStore.Account me = store().deviceUser("j14-device");
        List<BackendStore.Account> users = store().users();
        String asha = users.get(0).user_id, priya = users.get(1).user_id, meera = users.get(2).user_id;
        store().follow(me.user_id, asha);
        store().follow(me.user_id, priya);
        store().follow(priya, me.user_id);
        // Meera follows this user without being followed back, so she appears among the fans but
        // not in the contacts list.
        store().follow(meera, me.user_id);
        synchronized (store()) {
            // The balance is set before the gift so that sendGift has diamonds to draw on.
            me.diamond = 10;
        }
        // Only Asha receives a gift; Best Friends later lists her and not Priya, though Priya
        // follows back.
        store().sendGift(me.user_id, asha, 1, 1, System.currentTimeMillis());

        main.tabMessage.performClick();
        run.settle();
        main.messageFragment.getView().findViewById(R.id.nav_contacts).performClick();
        Activity contacts = run.settle();
        shows(contacts, "+1", "New friend", "Best Friends", "Asha", "Priya");
        assertFalse(AppRun.texts(contacts).contains("Meera"));

        contacts.findViewById(R.id.cell_new_friend).performClick();
        Activity fans = run.settle();
        shows(fans, "Meera");
        fans.findViewById(R.id.tv_add_contacts).performClick();
        // The add-contacts button on the fans screen opens a screen showing this user's own chat
        // id.
        shows(run.settle(), "My chat ID: " + me.user_id);

        contacts.findViewById(R.id.cell_follow).performClick();
        Activity best = run.settle();
        assertEquals(CommonFriendsActivity.class, best.getClass());
        shows(best, "Best Friends", "Asha");
        assertFalse(AppRun.texts(best).contains("Priya"));

        // Asha's avatar opens her profile; its guardian cell lists her intimate friends.
        RecyclerView rows = contacts.findViewById(R.id.swipe_target);
        rows.getChildAt(1).findViewById(R.id.poster_image).performClick();
        // The guardian cell of Asha's profile opens the list of her intimate friends, where this
        // user must appear after the gift.
        run.settle().findViewById(R.id.cell_my_guardian).performClick();
        Activity intimate = run.settle();
        assertEquals(FriendListActivity.class, intimate.getClass());
        shows(intimate, me.nickname);

        main.tabMine.performClick();
        run.settle();
        main.mineFragment.getView().findViewById(R.id.cell_follow).performClick();
        Activity follows = run.settle();
        assertEquals(FollowActivity.class, follows.getClass());
        shows(follows, "Asha", "Priya");

        // Opened by a direct Intent instead of through another screen, and expected to include
        // Priya, who follows back.
        Activity tabs = run.open(new Intent(RuntimeEnvironment.getApplication(), FriendTabsActivity.class));
        shows(tabs, "Friends", "Following", "Fans", "Intimate", "Priya");
    }

    /**
     * The failure message is the screen's full text list, so a failed check prints what the screen
     * did show.
     */
    private static void shows(Activity screen, String... texts) {
        assertTrue(AppRun.texts(screen).toString(), AppRun.texts(screen).containsAll(asList(texts)));
    }
}
