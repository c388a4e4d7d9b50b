/*
 * Enters Lina's live room through the Hot list and checks the video join, reading the RTC engine's
 * fields by reflection. It then chats both ways with a second RTM client that stands in for Lina,
 * sends a three-second voice message and a Rose gift paid from the user's diamonds, and leaves the
 * room. The static helpers `enter`, `joinAs` and `after` are also used by the room rules test.
 * `joinAs` must run before `enter` so that the anchor side is already listening when the user
 * writes. `after` advances the app clock and settles, and every wait in the flow goes through it.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.chat.LiveRoomActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.api.parse.ApiResponseParser;
import app.data.model.ChatMessage2;
import app.popup.GiftFragment;
import app.ui.list.AnchorListFragment4;
import app.ui.list.CategoryPagerFragment;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;
import standin.BackendStore;

/** J17: in an anchor's live room the user chats with the room (text and voice), sends a gift and leaves. */
@RunWith(RobolectricTestRunner.class)
public class J17LiveRoomTest extends JobTestBase {

    @Test
    public void enterChatBothWaysSendAGiftAndLeave() throws Exception {
        device("j17-device");
        String me = store().registerDevice("j17-device").user_id;
        synchronized (store()) {
            // The balance is set under the store's lock; the gift below must take 10 of these 100
            // diamonds, leaving 90.
            store().user(me).diamond = 100;
        }
        BackendStore.Account lina = store().addUser("Lina", 2, true, null);
        BackendStore.LiveRoom room = store().goLive(lina);
        List<String> heard = new ArrayList<>();
        // Lina's side joins the room channel before the user enters, so every message the user
        // sends lands in heard as "type:description".
        RtmChannel anchorSide = joinAs(lina, room, heard);

        LiveRoomActivity live = enter(run, lina);
        assertEquals("Lina", live.binding.tvName.getText().toString());
        assertTrue(room.viewers.contains(me));
        // The video: the RTC channel of the room, joined as audience with the token the server gave.
        assertEquals(room.room_channel_rtc, rtc(live, "channel"));
        assertEquals(2, rtc(live, "clientRole"));
        // The token is compared with the one the store issues for this user and channel, so a
        // token for another channel or user would fail here.
        assertEquals(store().rtcToken(me, room.room_channel_rtc), rtc(live, "token"));

        // Sent with null options from the anchor's client; the user's screen must show it next to
        // the text the user sends.
        anchorSide.sendMessage(text("Welcome to my room", lina.user_id), null);
        live.binding.messageEditText.setText("Hi Lina");
        live.binding.sendBtn.performClick();
        after(run, 200);
        assertTrue(AppRun.texts(live).containsAll(List.of("Lina", "Welcome to my room", "Hi Lina")));
        // heard entries are the parsed message type and description joined by a colon, so a plain
        // text reads "normal:Hi Lina".
        assertTrue(heard.contains("normal:Hi Lina"));

        // A voice message: the user holds the voice button for three seconds, then lets go.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The same down time is reused in the UP event, so the gesture spans from this moment to
        // the end of the three-second wait.
        long down = SystemClock.uptimeMillis();
        live.binding.imgInput.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // What the microphone picked up meanwhile (Robolectric's recorder writes nothing).
        Files.write(new File(live.getFilesDir(), live.avatarUrl).toPath(), new byte[]{1, 2, 3, 4});
        // The hold lasts three seconds of the app's clock, which is what the "mp3:3" check below
        // expects as the description.
        after(run, 3000);
        live.binding.imgInput.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        after(run, 200);
        // The heard list is passed as the failure message so that a missing voice entry shows what
        // did arrive instead.
        assertTrue(heard.toString(), heard.contains("mp3:3"));

        live.binding.imgGift.performClick();
        Activity popup = after(run, 200);
        GiftFragment gifts = (GiftFragment) ((PopupActivity) popup).fragment;
        assertTrue(AppRun.texts(popup).containsAll(List.of("Lina", "100", "Rose")));
        // The gift banner's first page holds the gift grid; its first row is the Rose.
        ViewGroup page = (ViewGroup) gifts.binding.bannerPager.getViewPager().getChildAt(0);
        ((RecyclerView) page.findViewById(R.id.rc_view)).getChildAt(0).performClick(); // Rose
        // The 700 ms wait lets the selection settle before Send; the Rose then costs 10, taking
        // 100 to 90.
        after(run, 700);
        gifts.binding.sendButton.performClick();
        after(run, 200);
        assertEquals(90, store().user(me).diamond);
        // Gift id 1 appears once in Lina's received gifts, and the room channel hears it as
        // "gift:1".
        assertEquals(Integer.valueOf(1), store().receivedGifts(lina.user_id).get(1));
        assertTrue(heard.contains("gift:1"));

        live.binding.imgBack.performClick();
        after(run, 200);
        // Leaving through the back button empties the store's viewer set for the room, which
        // entering had filled with this user.
        assertTrue(room.viewers.isEmpty());
    }

    /** Opens the Show tab and taps the anchor in the Hot list. */
    static LiveRoomActivity enter(AppRun run, BackendStore.Account anchor) throws Exception {
        // The room's stream plays on this device (Robolectric's media player), for an hour.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        run.launch();
        // launch() may return another screen, so MainActivity is picked from everything the run
        // has opened.
        MainActivity main = (MainActivity) run.opened.stream().filter(a -> a instanceof MainActivity).findFirst().get();
        main.tabRoom.performClick();
        after(run, 500);
        CategoryPagerFragment pager = (CategoryPagerFragment) main.roomFragment.getChildFragmentManager().findFragmentById(R.id.fl_content);
        AnchorListFragment4 hot = pager.pageFragments.get(0);
        int pos = 0;
        // A linear search for the anchor's row in the Hot list; an anchor missing from it runs
        // past the end and throws.
        while (!hot.anchors.get(pos).getUser_id().equals(anchor.user_id)) {
            pos++;
        }
        // Scrolling first makes sure the row is laid out, so the view holder lookup below is not
        // null.
        hot.binding.swipeTarget.scrollToPosition(pos);
        after(run, 100);
        hot.binding.swipeTarget.findViewHolderForAdapterPosition(pos).itemView.performClick();
        run.settle();
        after(run, 200);
        // The last LiveRoomActivity opened is taken, so a room left open by an earlier step is not
        // returned instead.
        return (LiveRoomActivity) run.opened.stream().filter(a -> a instanceof LiveRoomActivity).reduce((a, b) -> b).get();
    }

    /** A second RTM member of the room's channel; the messages it hears are added to heard. */
    static RtmChannel joinAs(BackendStore.Account user, BackendStore.LiveRoom room, List<String> heard) throws Exception {
        // A separate RTM client logs in with the anchor's token and user id, so messages it sends
        // appear to come from the anchor.
        RtmClient client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "app", null);
        client.login(user.agora_rtm_token, user.user_id, null);
        // The 50 ms idle lets the login complete before the channel is created and joined.
        AppRun.idle(50);
        RtmChannel channel = client.createChannel(room.room_channel, new RtmChannelListener() {
            public void onMemberCountUpdated(int i) {
            }

            public void onAttributesUpdated(List<RtmChannelAttribute> list) {
            }

            public void onMessageReceived(RtmMessage m, RtmChannelMember from) {
                // Text bodies are parsed as the app's ChatMessage2 JSON; only type and description
                // are kept for the assertions.
                ChatMessage2 body = ApiResponseParser.getMessage(m.getText());
                heard.add(body.getMessageType() + ":" + body.getMessageDes());
            }

            public void onImageMessageReceived(RtmImageMessage m, RtmChannelMember from) {
            }

            public void onFileMessageReceived(RtmFileMessage m, RtmChannelMember from) {
            }

            public void onMemberJoined(RtmChannelMember member) {
            }

            public void onMemberLeft(RtmChannelMember member) {
            }
        });
        // The join is followed by a short idle so that the member is in the channel before the
        // test goes on.
        channel.join(null);
        AppRun.idle(50);
        return channel;
    }

    /** A room text as the app writes it (ChatMessage2). */
    static RtmMessage text(String text, String from) throws Exception {
        ChatMessage2 body = new ChatMessage2();
        body.setMessageDes(text);
        body.setMessageType(ChatMessage2.MessageType.normal);
        body.setSecondType(ChatMessage2.MessageSecondType.none);
        body.setMessageSource(ChatMessage2.MessageSource.message);
        body.sourceUserId = from;
        // This client is used only to create the message object and is never logged in; the sender
        // is carried in sourceUserId inside the body.
        RtmMessage m = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "app", null).createMessage();
        m.setText(body.toString());
        return m;
    }

    /** What the room's RTC engine (the stand-in) was given. */
    static Object rtc(LiveRoomActivity live, String field) throws Exception {
        // getDeclaredField looks only at the engine's own class, so the field must be declared
        // there and not on a superclass.
        java.lang.reflect.Field f = live.getRtcEngine().getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(live.getRtcEngine());
    }

    /** Lets the app's clock run on (delayed posts, frames, the one-second ticks), then settles. */
    static Activity after(AppRun run, long millis) throws Exception {
        // `later` runs the app's delayed work for this many milliseconds, and `settle` returns the
        // activity now on top.
        later(millis);
        return run.settle();
    }
}
