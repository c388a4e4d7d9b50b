package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.chat.LiveRoomActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.profile.ChatActivity;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.popup.TeacherInfoFragment;
import standin.BackendStore;

/** J10: Mine › homepage, then a user from its "more users" strip: profile, photos, follow, chat, call, live. */
@RunWith(RobolectricTestRunner.class)
public class J10ProfileTest extends JobTestBase {

    /** Starts the app as a man (who gets the strip) and opens the profile of the strip's user of that name. */
    static UserProfileActivity openRecommended(AppRun run, String device, String name) throws Exception {
        device(device);
        MainActivity main = (MainActivity) run.launch();
        BackendStore.Account me = store().deviceUser(device);
        // Account fields are edited only while holding the store's monitor, the same lock the
        // other tests take when they change seeded accounts.
        synchronized (store()) {
            me.sex = 1;
        }
        main.tabMine.performClick();
        run.settle();
        main.mineFragment.getView().findViewById(R.id.cell_homepage).performClick();
        UserProfileActivity own = (UserProfileActivity) run.settle();
        assertTrue(AppRun.texts(own).contains("ID: " + me.user_id));
        assertTrue(AppRun.texts(own).contains("See more like " + me.nickname));
        RecyclerView strip = own.findViewById(R.id.rc_rec);
        // Only rows currently laid out as children are searched, so a strip user scrolled out of
        // view is never matched or clicked.
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (((TextView) strip.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                strip.getChildAt(i).performClick();
            }
        }
        return (UserProfileActivity) run.settle();
    }

    private static Intent next(Activity from) throws InterruptedException {
        // Polls for up to 5000 ms without consuming the Intent. getNextStartedActivity then
        // removes it, so successive calls return the started intents in the order they were
        // started.
        AppRun.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 5000);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void aProfileShowsPhotosAndFollowsChatsCallsAndGoesLive() throws Exception {
        // Seeded before the profile opens so the page loads with photos and a room; the live
        // intent must later carry room_channel, not room_id.
        BackendStore.Account asha = store().users().get(0);
        synchronized (store()) {
            asha.photos.add("file:///asha-1.png");
            asha.photos.add("file:///asha-2.png");
            asha.room_id = "7";
            asha.room_channel = "room_7";
            asha.m3u8 = "file:///room_7.m3u8";
        }
        UserProfileActivity profile = openRecommended(run, "j10-device", "Asha");
        String me = store().deviceUser("j10-device").user_id;

        assertTrue(AppRun.texts(profile).toString(), AppRun.texts(profile).containsAll(java.util.Arrays.asList("Asha", "ID: " + asha.user_id, "Hi, I am Asha", "Live")));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_2).getVisibility());

        profile.findViewById(R.id.fl_like).performClick();
        run.settle();
        assertTrue(store().isFollowing(me, asha.user_id));
        assertEquals("1", ((TextView) profile.findViewById(R.id.tv_like)).getText().toString());

        profile.findViewById(R.id.fl_message).performClick();
        Intent chat = next(profile);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(asha.user_id, chat.getStringExtra("targetName"));

        // Clears the screen's last-click time, which the message click just set, so the call click
        // right after it is measured against zero rather than that earlier click.
        profile.lastClickTime = 0;
        profile.findViewById(R.id.fl_call).performClick();
        Intent call = next(profile);
        // The call button opens a popup rather than a call screen: the "cls" extra names
        // TeacherInfoFragment and the "args" bundle carries her user id.
        assertEquals(TeacherInfoFragment.class, call.getSerializableExtra("cls"));
        assertEquals(asha.user_id, call.getBundleExtra("args").getString("start_act_data_one"));

        profile.lastClickTime = 0;
        profile.findViewById(R.id.ll_stream).performClick();
        Intent live = next(profile);
        assertEquals(LiveRoomActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("room_7", live.getStringExtra("channelID"));
    }

}
