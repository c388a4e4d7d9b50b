/*
 * Seeds a call from Asha to Priya and a followed user, Kavya, then opens the Messages tab and
 * checks the top strip and the recent-call row. A message from Kavya must create one conversation
 * with an unread count of 1 and set the tab badge to 1. Opening the chat and coming back hides
 * both. The clean-all button opens a confirmation popup, and confirming empties the conversation
 * list.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.profile.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.BackendStore;

/**
 * J13: on the Messages tab a peer's message makes a conversation with an unread count and the
 * tab's badge; opening it clears both, and "clean all" empties the list.
 */
@RunWith(RobolectricTestRunner.class)
public class J13InboxTest extends JobTestBase {

    @Test
    public void aPeersMessageMakesAConversationWithAnUnreadCountThatOpeningClears() throws Exception {
        device("j13-device");
        BackendStore.Account asha = store().users().get(0);
        BackendStore.Account priya = store().users().get(1);
        // The recorded call puts Asha and Priya, in that order, in the recent-call row.
        store().recordCall(asha.user_id, priya.user_id);
        MainActivity main = (MainActivity) run.launch();
        String me = store().deviceUser("j13-device").user_id;
        BackendStore.Account kavya = store().addUser("Kavya", 2, true, null);
        store().follow(me, kavya.user_id);

        main.tabMessage.performClick();
        run.settle();
        View tab = main.messageFragment.getView();
        // The top strip must also hold Meera, the third seeded user, who has no call here.
        assertTrue(AppRun.texts(tab.findViewById(R.id.rc_top)).containsAll(List.of("Asha", "Priya", "Meera")));
        assertEquals(List.of("Asha", "Priya"), AppRun.texts(tab.findViewById(R.id.rc_call)));

        new RtmPeer(kavya.user_id).send(me, RtmPeer.text("Are you there?"));
        run.settle();
        RecyclerView list = tab.findViewById(R.id.rc_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // Times of the form ", hh:mm" and the trailing ", Nodiaturb, Delete" texts are stripped,
        // leaving unread count, name and message to compare.
        assertEquals("[1, Kavya, Are you there?]", AppRun.texts(list.getChildAt(0)).toString()
                .replaceAll(", \\d\\d:\\d\\d", "").replace(", Nodiaturb, Delete", ""));
        assertEquals(View.VISIBLE, main.messageCountText.getVisibility());
        assertEquals("1", main.messageCountText.getText().toString());

        list.getChildAt(0).performClick();
        Activity chat = run.settle();
        assertEquals(ChatActivity.class, chat.getClass());
        assertTrue(AppRun.texts(chat).contains("Are you there?"));
        chat.findViewById(R.id.nav_backIcon).performClick();
        run.settle();
        // Both markers become INVISIBLE, not GONE, once the chat has been opened.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.tv_message_count).getVisibility());
        assertEquals(View.INVISIBLE, main.messageCountText.getVisibility());

        tab.findViewById(R.id.img_clean).performClick();
        PopupActivity confirm = (PopupActivity) run.settle();
        assertTrue(AppRun.texts(confirm).contains("Clean up all messages?"));
        confirm.findViewById(R.id.tv_confirm).performClick();
        run.settle();
        // The list empties only after tv_confirm is clicked in the popup, not on the clean click
        // itself.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
