/*
 * Covers the rooms page of the Show tab and the chat room screen. The test finds the lobby's Chat
 * room, opens it from the list and checks the screen it lands in and the store's member set. It
 * then reuses that screen's intent extras to open ChatRoomActivity, alongside a second RTM member,
 * Kavya, built by the nested `Member` class. Text, a picture and a gift pass between the user and
 * Kavya; Kavya's `heard` list records what reaches her in order, so indexes 0, 1 and 2 are the
 * user's text, picture and gift. `lobbyRoom` and `Member` are shared with the room rules test.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.chat.ChatRoomActivity;
import com.jalvedex.video.chat.LiveRoomActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.api.parse.ApiResponseParser;
import app.data.model.ChatMessage2;
import app.popup.GiftFragment;
import app.ui.list.RoomListFragment;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmRequestId;
import io.agora.rtm.SendMessageOptions;
import standin.BackendStore;

/**
 * J18: the Show tab's rooms page lists the lobby's rooms from the store and a room opens in the
 * room screen the list sends it to; the chat room, opened with the same extras, enters the room,
 * chats with a second member both ways (text, picture, gift) over the room's RTM channel and
 * leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class J18RoomsTest extends JobTestBase {

    @Test
    public void theListOpensARoomAndTheChatRoomTalksBothWaysThenLeaves() throws Exception {
        device("j18-rooms");
        BackendStore.Account me = store().registerDevice("j18-rooms");
        BackendStore.Room chat = lobbyRoom("Chat");
        // The charge type and the 100 diamonds are set under the store's lock before launch; the
        // gift later takes them from 100 to 90.
        synchronized (store()) {
            chat.room_charge_type = 1;
            me.diamond = 100;
        }
        MainActivity main = (MainActivity) run.launch();
        RoomListFragment list = roomsPage(main);
        // The rooms page lists exactly Music then Chat, read from the recycler's texts.
        assertEquals(List.of("Music", "Chat"), AppRun.texts(list.getView().findViewById(R.id.rc_view)));
        clickText(main, "Chat");
        LiveRoomActivity live = (LiveRoomActivity) run.settle();
        // The targetName extra carries the room's RTM channel name; the chat room below is opened
        // with these same extras.
        assertEquals(chat.room_channel, live.getIntent().getStringExtra("targetName"));
        assertTrue(chat.members.contains(me.user_id));
        // Finishing the live room leaves its intent readable, so it can be copied below with only
        // the target class changed.
        live.finish();
        run.settle();

        // Kavya joins the RTM channel before the chat room opens, so she hears the user's first
        // message.
        Member kavya = new Member(store().addUser("Kavya", 2, false, null), chat.room_channel);
        Intent extras = new Intent(live.getIntent()).setClass(live, ChatRoomActivity.class);
        ChatRoomActivity room = (ChatRoomActivity) run.open(extras);
        kavya.say("Hello room");
        run.settle();
        assertTrue(AppRun.texts(room).containsAll(List.of("Kavya", "Hello room")));
        ((EditText) room.findViewById(R.id.message_edit_text)).setText("Hi Kavya");
        room.findViewById(R.id.send_btn).performClick();
        run.settle();
        // Index 0 of Kavya's heard list is the user's first text; the picture and gift that follow
        // are expected at 1 and 2.
        assertEquals("Hi Kavya", kavya.heard.get(0).getMessageDes());

        // Pictures: hers arrives as an image message, the user's goes up and reaches her.
        kavya.sendPicture();
        run.settle();
        // The short wait lets the image row bind before the visible rows are checked for a shown
        // img_picture.
        later(100);
        RecyclerView rows = room.findViewById(R.id.recycler_messages);
        assertTrue(shows(rows, R.id.img_picture));
        // The permissions are granted before opening the Photo option of the add menu, which picks
        // the image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        room.findViewById(R.id.img_add).performClick();
        later(100);
        clickText(room, "Photo");
        File picked = pickImage(room);
        run.settle();
        ChatMessage2 picture = kavya.heard.get(1);
        assertEquals(ChatMessage2.MessageType.picture, picture.getMessageType());
        // The last path segment of the sent picture's resource URL is the key the store keeps the
        // upload under; the stored bytes must equal the picked file's.
        String kept = picture.getMessageResouce().substring(picture.getMessageResouce().lastIndexOf('/') + 1);
        assertArrayEquals(Files.readAllBytes(picked.toPath()), store().uploaded(kept));

        // A gift to her, chosen among the room's members, is paid from the user's diamonds.
        room.binding.imgGift.performClick();
        PopupActivity popup = (PopupActivity) run.settle();
        ((GiftFragment) popup.fragment).binding.sendButton.performClick();
        run.settle();
        assertEquals(ChatMessage2.MessageType.gift, kavya.heard.get(2).getMessageType());
        assertEquals(90, me.diamond);

        room.findViewById(R.id.img_back).performClick();
        run.settle();
        // Leaving removes the user from the store's member set and from the RTM channel, so only
        // Kavya's id remains.
        assertFalse(chat.members.contains(me.user_id));
        assertEquals(List.of(kavya.account.user_id), kavya.members());
    }

    /** Whether a message row on screen shows this view. */
    static boolean shows(RecyclerView rows, int id) {
        // Only rows currently laid out are checked; the result is true on the first row whose view
        // with this id is visible.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(id).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    static BackendStore.Room lobbyRoom(String name) {
        // Looks in channel 999's Popular group, the lobby these tests use, and throws an
        // AssertionError if no room has that name.
        for (BackendStore.Room room : store().channel(999).groups.get("Popular")) {
            if (room.room_name.equals(name)) {
                return room;
            }
        }
        throw new AssertionError("no room " + name);
    }

    /** The Show tab, then the rooms page of its channel strip. */
    static RoomListFragment roomsPage(MainActivity main) throws Exception {
        main.tabRoom.performClick();
        later(100);
        RecyclerView strip = main.roomFragment.binding.channelRecyclerView;
        // Entry 4 of the channel strip opens the rooms page; scrolling first makes sure its view
        // holder exists for the click.
        strip.scrollToPosition(4);
        later(100);
        strip.findViewHolderForAdapterPosition(4).itemView.performClick();
        later(100);
        // The extra idle lets the room list load from the store before the fragment is returned.
        AppRun.idle(50);
        return (RoomListFragment) main.roomFragment.getChildFragmentManager().findFragmentById(R.id.fl_content);
    }

    /** A second member of the room: an RtmClient of this process, in the room's RTM channel. */
    static final class Member implements RtmChannelListener {
        /**
         * The store account whose user id this member logs in under and sends as.
         */
        final BackendStore.Account account;
        final RtmClient client;
        final RtmChannel channel;
        /** The room messages this member got, in order. */
        final List<ChatMessage2> heard = new CopyOnWriteArrayList<>();

        Member(BackendStore.Account account, String roomChannel) throws Exception {
            this.account = account;
            client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "app", null);
            // Logs in with a null token and only the user id; the constructor then joins the
            // channel and idles 50 ms so it is a member on return.
            client.login(null, account.user_id, null);
            channel = client.createChannel(roomChannel, this);
            channel.join(null);
            AppRun.idle(50);
        }

        /** A text, sent as the room screens send theirs: kept for the room's history. */
        void say(String text) {
            // Builds the message with RtmPeer.text and sets the sender, so the room screens show
            // the text under this member's name.
            ChatMessage2 message = RtmPeer.text(text);
            message.sourceUserId = account.user_id;
            RtmMessage rtm = client.createMessage();
            rtm.setText(message.toString());
            SendMessageOptions options = new SendMessageOptions();
            // Historical messaging keeps the text in the channel's cloud history, which is how a
            // user who was away sees it when entering again.
            options.enableHistoricalMessaging = true;
            channel.sendMessage(rtm, options, null);
        }

        void sendPicture() throws Exception {
            // An 8×8 PNG is written to the cache dir to serve as the picture to upload.
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kavya.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            AtomicReference<RtmImageMessage> image = new AtomicReference<>();
            // The upload reports its result through the callback; on failure nothing is set, so
            // the wait below gives up after 5000 ms.
            client.createImageMessageByUploading(picture.getPath(), new RtmRequestId(), new ResultCallback<RtmImageMessage>() {
                @Override
                public void onSuccess(RtmImageMessage message) {
                    image.set(message);
                }

                @Override
                public void onFailure(ErrorInfo error) {
                }
            });
            AppRun.waitFor(() -> image.get() != null, 5000);
            // The uploaded image message goes out with null options, so it is not kept for
            // history.
            channel.sendMessage(image.get(), null);
        }

        /** The user ids in the room's RTM channel now. */
        List<String> members() throws Exception {
            List<String> ids = new ArrayList<>();
            AtomicReference<List<RtmChannelMember>> got = new AtomicReference<>();
            // getMembers answers asynchronously; the wait below polls up to 5000 ms for the list.
            channel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
                @Override
                public void onSuccess(List<RtmChannelMember> members) {
                    got.set(members);
                }

                @Override
                public void onFailure(ErrorInfo error) {
                }
            });
            AppRun.waitFor(() -> got.get() != null, 5000);
            got.get().forEach(m -> ids.add(m.getUserId()));
            return ids;
        }

        @Override
        public void onMessageReceived(RtmMessage message, RtmChannelMember from) {
            // The app sends its own pictures as text whose type is picture, so they are parsed and
            // recorded here; SDK image messages go to the empty callback below.
            heard.add(ApiResponseParser.getMessage(message.getText()));
        }

        @Override
        public void onImageMessageReceived(RtmImageMessage message, RtmChannelMember from) {
        }

        @Override
        public void onFileMessageReceived(RtmFileMessage message, RtmChannelMember from) {
        }

        @Override
        public void onMemberJoined(RtmChannelMember member) {
        }

        @Override
        public void onMemberLeft(RtmChannelMember member) {
        }

        @Override
        public void onMemberCountUpdated(int count) {
        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> attributes) {
        }
    }
}
