/*
 * Runs a one-to-one text chat between the device user and a peer who talks over RTM through
 * RtmPeer. The peer's greeting is checked in the message tab's header and then opened from the
 * new-message box into ChatActivity. Each send is checked on both sides: the peer's received list,
 * the store's chat log and the diamond charge, and the chat screen's texts. A picture message then
 * arrives and opens full size. Finally the inbox is closed and later messages must not reach its
 * list.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.message.inbox.NewMessageActivity;
import com.jalvedex.video.profile.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.api.parse.ApiResponseParser;
import app.data.model.ChatMessage2;
import standin.BackendStore;

/**
 * J12: a peer's greeting waits in the message box; the user answers it in the chat, paying the
 * chat from the diamonds the test gives; texts go both ways over RTM, the server keeps the chat
 * log, and a picture the peer sends arrives and opens.
 */
@RunWith(RobolectricTestRunner.class)
public class J12ChatTest extends JobTestBase {

    @Test
    public void textGoesBothWaysWithTheChatLogKeptAndAPictureArrives() throws Exception {
        device("j12-device");
        // Registering the device before launch lets the test set the balance on the account the
        // app will load.
        BackendStore.Account me = store().registerDevice("j12-device");
        synchronized (store()) {
            me.diamond = 100;
        }
        MainActivity main = (MainActivity) run.launch();
        BackendStore.Account kavya = store().addUser("Kavya", 2, true, null);
        // The message tab is opened before the greeting arrives, so the header is built while the
        // greeting comes in.
        main.tabMessage.performClick();
        run.settle();
        RtmPeer peer = new RtmPeer(kavya.user_id);
        peer.send(me.user_id, RtmPeer.text("Hi, I am Kavya"));
        run.settle();

        View header = main.messageFragment.getView().findViewById(R.id.header);
        // The header's texts are compared in view order as one joined string, so any added or
        // reordered text fails this check.
        assertEquals("[1 people liked you, Hi, I am Kavya, 1, See]", AppRun.texts(header).toString());
        header.performClick();
        NewMessageActivity box = (NewMessageActivity) run.settle();
        RecyclerView conversations = box.findViewById(R.id.rc_view);
        // The conversation opens through its poster image, not through the whole row.
        conversations.getChildAt(0).findViewById(R.id.poster_image).performClick();
        ChatActivity chat = (ChatActivity) run.settle();
        assertTrue(AppRun.texts(chat).containsAll(List.of("Kavya", "Hi, I am Kavya")));

        ((EditText) chat.findViewById(R.id.message_edittiext)).setText("Hello Kavya");
        chat.findViewById(R.id.send_btn).performClick();
        run.settle();
        // Exactly one RTM message must reach the peer, and its parsed description is the typed
        // text.
        assertEquals(1, peer.received.size());
        assertEquals("Hello Kavya", ApiResponseParser.getMessage(peer.received.get(0)).getMessageDes());
        // The first log entry holds this first reply, from the user to Kavya.
        BackendStore.ChatLog log = store().chatLogs().get(0);
        assertEquals(me.user_id + " > " + kavya.user_id, log.from_user + " > " + log.to_user);
        assertEquals(2, log.reply_type);
        // The answer costs 10 diamonds, taking the balance from 100 to 90.
        assertEquals(90, me.diamond);
        assertTrue(store().hasFirstMessage(me.user_id, kavya.user_id));

        peer.send(me.user_id, RtmPeer.text("Nice to meet you"));
        run.settle();
        assertTrue(AppRun.texts(chat).containsAll(List.of("Hello Kavya", "Nice to meet you")));

        // An 8×8 PNG written to the cache directory serves as the picture that RtmPeer uploads.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kavya.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChatMessage2 payload = new ChatMessage2();
        payload.setMessageType(ChatMessage2.MessageType.picture);
        payload.setMessageSource(ChatMessage2.MessageSource.message);
        peer.sendImage(me.user_id, picture, payload);
        run.settle();
        RecyclerView messages = chat.findViewById(R.id.message_list);
        // The list holds four entries: the greeting, the reply, "Nice to meet you" and the
        // picture.
        assertEquals(4, messages.getAdapter().getItemCount());
        // The picture is the last child, and clicking it shows big_image with a loaded drawable.
        messages.getChildAt(messages.getChildCount() - 1).performClick();
        run.settle();
        ImageView big = chat.findViewById(R.id.big_image);
        assertEquals(View.VISIBLE, big.getVisibility());
        assertNotNull(big.getDrawable());

        // The inbox is closed: a new peer's message no longer reaches its list.
        int listed = conversations.getAdapter().getItemCount();
        chat.finish();
        box.finish();
        run.settle();
        new RtmPeer(store().addUser("Asha", 2, true, null).user_id).send(me.user_id, RtmPeer.text("Hello from Asha"));
        run.settle();
        assertEquals(listed, conversations.getAdapter().getItemCount());
    }
}
