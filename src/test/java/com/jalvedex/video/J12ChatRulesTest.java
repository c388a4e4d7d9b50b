/*
 * Sets message_box_need_vip to 1 and has Meena message this user; the Messages header then opens
 * the RechargeVIP popup. A message from Kavya, whom the user follows, opens a chat where a
 * NavFragment popup appears after a delay and the fl_upgrade banner is shown. Clicking send with
 * an empty box must add no /log/chat request. Sending "Still there?" is refused and opens the VIP
 * popup, with no chat log stored, nothing received by Kavya's peer and no new text on the chat
 * screen.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.profile.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.popup.NavFragment;
import standin.BackendStore;

/**
 * The gates of J12/J13 for a user without VIP, chat cards or diamonds: the message box asks for
 * VIP, the chat shows the chat-up offer, an empty text is not sent, and a text the server refuses
 * with 420 opens the VIP popup and reaches nobody.
 */
@RunWith(RobolectricTestRunner.class)
public class J12ChatRulesTest extends JobTestBase {

    @Test
    public void withoutVipCardsOrDiamondsTheGatesHold() throws Exception {
        device("j12-rules-device");
        store().setConfig("message_box_need_vip", 1);
        MainActivity main = (MainActivity) run.launch();
        String me = store().deviceUser("j12-rules-device").user_id;
        BackendStore.Account meena = store().addUser("Meena", 2, true, null);
        BackendStore.Account kavya = store().addUser("Kavya", 2, true, null);
        store().follow(me, kavya.user_id);
        main.tabMessage.performClick();
        run.settle();
        View tab = main.messageFragment.getView();

        // Meena is not followed, unlike Kavya; her message is sent before the header click that
        // must open the VIP popup.
        new RtmPeer(meena.user_id).send(me, RtmPeer.text("Hello?"));
        run.settle();
        tab.findViewById(R.id.header).performClick();
        PopupActivity vip = (PopupActivity) run.settle();
        assertEquals(PopupActivity.PopType.RechargeVIP, vip.popType);
        vip.finish();

        RtmPeer peer = new RtmPeer(kavya.user_id);
        peer.send(me, RtmPeer.text("Are you free?"));
        run.settle();
        RecyclerView list = tab.findViewById(R.id.rc_view);
        list.getChildAt(1).performClick();
        ChatActivity chat = (ChatActivity) run.settle();
        // The offer popup is expected only after the 600 ms that later(600) moves on; settling at
        // once would not return it.
        later(600);
        PopupActivity offer = (PopupActivity) run.settle();
        assertTrue(offer.fragment instanceof NavFragment);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.fl_upgrade).getVisibility());
        offer.finish();

        // Takes the request log's size before the click so that only requests made by the empty
        // send are inspected.
        int requests = AppRun.backend.requests().size();
        chat.findViewById(R.id.send_btn).performClick();
        run.settle();
        assertFalse(AppRun.backend.requests().subList(requests, AppRun.backend.requests().size())
                .stream().anyMatch(r -> r.path.equals("/log/chat")));

        ((EditText) chat.findViewById(R.id.message_edittiext)).setText("Still there?");
        chat.findViewById(R.id.send_btn).performClick();
        PopupActivity refused = (PopupActivity) run.settle();
        assertEquals(PopupActivity.PopType.RechargeVIP, refused.popType);
        assertTrue(store().chatLogs().isEmpty());
        assertTrue(peer.received.isEmpty());
        // The refused text must not remain on the chat screen, so a refusal leaves no local echo.
        assertFalse(AppRun.texts(chat).contains("Still there?"));
    }
}
