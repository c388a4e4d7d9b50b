/*
 * Drives an outgoing video call end to end through the app's real screens: a home card's call
 * icon, the anchor's info popup, the calling screen, the chat screen and the rating popup. A
 * LongConnectionPeer answers as the anchor on the long connection, and RtmPeer sends a message
 * after the call. Assertions read the BackendStore returned by store() directly: accounts,
 * balances and the VideoCall record. Each run.settle() result is cast to the screen the preceding
 * click should open, so a click that opens another screen fails the test at that cast.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.module.main.call.line.calling.CallingActivity;
import com.jalvedex.video.module.main.call.line.calling.VideoChatActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.widget.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.model.ChatMessage2;
import app.popup.CallCommentDialogFragment;
import app.popup.TeacherInfoFragment;
import standin.BackendStore;

/**
 * J11, outgoing: a home card's call button, the anchor's popup, the calling screen; the anchor (a
 * second user on the long connection) accepts, the call runs and charges, the caller hangs up and
 * rates it.
 */
@RunWith(RobolectricTestRunner.class)
public class J11OutgoingCallTest extends VideoCallTestBase {

    @Test
    public void anAcceptedCallChargesAMinuteRunsAndIsRatedAfterTheHangUp() throws Exception {
        // The level is written under the store's monitor, as this suite's other direct writes to
        // store accounts are.
        synchronized (store()) {
            store().registerDevice("j11-out-device").tycoon_level_int = 1; // rating a call is for VIPs
        }
        // The 200-diamond starting balance is the base for the later balance checks.
        MainActivity main = launchWithDiamonds("j11-out-device", 200);
        BackendStore.Account me = store().deviceUser("j11-out-device");
        // The anchor is whoever the first home card shows, so the test does not depend on the
        // order in which the store lists anchors.
        BackendStore.Account anchor = store().user(card(main, 0).getUser_id());

        // Try-with-resources closes the peer even when an assertion fails inside the block.
        try (LongConnectionPeer callee = new LongConnectionPeer(anchor.user_id)) {
            main.onlineFragment.adapter.holders.get(0).callIcon.performClick();
            TeacherInfoFragment info = (TeacherInfoFragment) ((PopupActivity) run.settle()).fragment;
            assertEquals(anchor.nickname, info.binding.tvName.getText().toString());
            info.binding.sivContent.performClick();
            CallingActivity calling = (CallingActivity) run.settle();
            assertEquals(anchor.nickname, calling.nameText.getText().toString());

            // The anchor side waits for the "video" message with "SC" that the calling screen
            // sends, and its from_user must be the caller.
            JsonObject ring = callee.push("video", "SC", 5000);
            assertEquals(me.user_id, ring.get("from_user").getAsString());
            // The replies go in this order, SC_SYN then AC, both built from the ring; only after
            // both does the app reach VideoChatActivity.
            callee.answer("SC_SYN", ring);
            callee.answer("AC", ring);
            VideoChatActivity chat = (VideoChatActivity) advance(100);
            BackendStore.VideoCall call = store().videoCall(ring.get("call_id").getAsString());
            assertEquals(anchor.nickname, chat.nameView.getText().toString());
            // The first minute is charged as the call starts: with a price of 30, minutes_paid is
            // 1 and the balance drops from 200 to 170.
            assertEquals(1, call.minutes_paid);
            assertEquals(200 - anchor.video_price, me.diamond);

            // After 12 s the timer reads, for example, 13 s as "00:13"; this "00:%02d" pattern
            // fits only calls under a minute. The balance still reflects just the first minute.
            advance(12000);
            assertTrue(chat.elapsedSeconds > 12);
            assertEquals(String.format("00:%02d", chat.elapsedSeconds), chat.timeView.getText().toString());
            assertTrue(chat.timeView.getHeight() > 0 && chat.timeView.getGlobalVisibleRect(new Rect()));
            assertEquals(String.valueOf(200 - anchor.video_price), chat.balanceView.getText().toString());

            chat.closeButton.performClick();
            // The close button first asks for confirmation; the call ends only after tv_confirm is
            // clicked.
            Activity leave = run.settle();
            leave.findViewById(R.id.tv_confirm).performClick();
            PopupActivity rating = (PopupActivity) run.settle();
            // Hanging up sends the anchor a "video" message with "CC", and the store marks the
            // call ended.
            assertNotNull(callee.push("video", "CC", 5000));
            assertTrue(call.ended);

            CallCommentDialogFragment form = (CallCommentDialogFragment) rating.fragment;
            TagFlowLayout tags = rating.findViewById(R.id.fl_tag);
            // The store records the first tag as "Beautiful".
            tags.getChildAt(0).performClick();
            ((EditText) rating.findViewById(R.id.et_reason)).setText("Lovely call");
            rating.findViewById(R.id.tv_confirm).performClick();
            run.settle();
            assertEquals("Lovely call", call.comment);
            assertEquals("Beautiful", call.comment_tags);
            assertEquals(anchor.nickname, form.subtitle);

            // The call screen is closed: a message from the anchor no longer reaches it.
            int lines = chat.chatLog.entries.size();
            // The message is tagged as coming from a video chat, so it would go to the call screen
            // if that screen were still listening.
            ChatMessage2 bye = RtmPeer.text("See you");
            bye.setMessageSource(ChatMessage2.MessageSource.videochat);
            new RtmPeer(anchor.user_id).send(me.user_id, bye);
            run.settle();
            assertEquals(lines, chat.chatLog.entries.size());
        }
    }
}
