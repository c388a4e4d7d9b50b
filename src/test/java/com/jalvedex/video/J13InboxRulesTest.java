/*
 * Records, before launch, a call from a user with no nickname to Meera, then checks that the
 * recent-call row shows only "Meera". Two peers, Kiran then Nisha, are each followed and message
 * this user. The test opens row 0, replies and goes back each time, so both conversations have
 * been answered. Swiping row 0 and deleting it leaves one conversation, Kiran's.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.profile.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.BackendStore;

/**
 * The edges of J13's inbox: a recent call whose caller has no nickname is still listed, and
 * deleting one of two conversations the user has replied to (none unreplied) keeps the other.
 */
@RunWith(RobolectricTestRunner.class)
public class J13InboxRulesTest extends JobTestBase {

    @Test
    public void aNamelessCallerIsListedAndDeletingOneRepliedChatKeepsTheOther() throws Exception {
        device("j13-rules-device");
        // The nameless caller is added with a null nickname; the call must still be listed.
        BackendStore.Account nameless = store().addUser(null, 1, false, null);
        BackendStore.Account meera = store().addUser("Meera", 2, true, null);
        store().recordCall(nameless.user_id, meera.user_id);
        MainActivity main = (MainActivity) run.launch();
        String me = store().deviceUser("j13-rules-device").user_id;
        main.tabMessage.performClick();
        run.settle();
        RecyclerView calls = main.messageFragment.getView().findViewById(R.id.rc_call);
        // The call row's texts are exactly ["Meera"], so the nameless side contributes no text at
        // all.
        assertEquals(List.of("Meera"), AppRun.texts(calls.getChildAt(0)));

        RecyclerView list = main.messageFragment.getView().findViewById(R.id.rc_view);
        for (String name : List.of("Kiran", "Nisha")) {
            BackendStore.Account peer = store().addUser(name, 2, false, null);
            store().follow(me, peer.user_id);
            new RtmPeer(peer.user_id).send(me, RtmPeer.text("Hi, I am " + name));
            run.settle();
            // Row 0 holds the conversation just messaged, so each pass opens the newest one; after
            // the loop Nisha's is at the top.
            list.getChildAt(0).performClick();
            ChatActivity chat = (ChatActivity) run.settle();
            ((EditText) chat.findViewById(R.id.message_edittiext)).setText("Hello " + name);
            chat.findViewById(R.id.send_btn).performClick();
            run.settle();
            chat.findViewById(R.id.nav_backIcon).performClick();
            run.settle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // The swipe reveals tv_delete on row 0, Nisha's conversation, so deleting it leaves
        // Kiran's.
        swipe(list.getChildAt(0), false);
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        run.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Kiran", AppRun.texts(list.getChildAt(0)).get(0));
    }
}
