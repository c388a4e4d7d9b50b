/*
 * Adds a caller, Ravi, with 100 diamonds, waits until the long connection lists this user's id,
 * then has a long-connection peer ring this user. The calling screen must open as callee with role
 * 1, and refusing through the close button and its confirm text must push BUSY to the peer and end
 * the stored call with that reason. Next an RTM client logged in as "server" sends a ChatMessage2
 * video offer, whose floating card opens the TeacherInfoFragment popup. A second ring is answered,
 * the peer gets AC, and after 5000 ms the timer label matches the elapsed seconds and one minute
 * has been charged to the caller.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvedex.video.module.main.call.line.calling.CallingActivity;
import com.jalvedex.video.module.main.call.line.calling.VideoChatActivity;
import com.jalvedex.video.nav.PopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chat.share.FloatingTipWindow;
import app.data.model.ChatMessage2;
import app.popup.TeacherInfoFragment;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import standin.BackendStore;

/**
 * J11, incoming: another user (on the long connection, the app's own client codec) rings this
 * user; the calling screen opens as callee, refusing it reaches the caller, and answering her next
 * ring opens the call screen, whose timer runs. Then the
 * server's RTM "video" offer of that user opens CallDialog, whose card leads to the call popup.
 */
@RunWith(RobolectricTestRunner.class)
public class J11IncomingCallTest extends VideoCallTestBase {

    @Test
    public void aCallActOpensTheCallingScreenRefusingReachesTheCallerAndAnsweringRunsTheCall() throws Exception {
        // This user starts with 0 diamonds; as callee the charge falls on the caller, as the final
        // assertion shows.
        launchWithDiamonds("j11-in-device", 0);
        BackendStore.Account me = store().deviceUser("j11-in-device");
        BackendStore.Account caller;
        synchronized (store()) {
            caller = store().addUser("Ravi", 1, false, null);
            caller.diamond = 100;
        }
        // The ring is sent only after the long connection has registered this user's id, so it has
        // a connected target.
        assertTrue(AppRun.waitFor(() -> AppRun.longConnection.getUids().contains(me.user_id), 10000));

        try (LongConnectionPeer peer = new LongConnectionPeer(caller.user_id)) {
            JsonObject call = peer.ring(me.user_id).getAsJsonObject("data");
            CallingActivity calling = (CallingActivity) run.settle();
            // An SC_SYN push reaching the peer confirms the callee side has picked up the ring.
            assertNotNull(peer.push("video", "SC_SYN", 5000));
            assertEquals(1, calling.callRole);
            assertEquals("Ravi", calling.nameText.getText().toString());
            assertEquals(View.VISIBLE, calling.answerButton.getVisibility());

            // Refusing takes two clicks: the close button reveals closeVideoLayout, and its text
            // then confirms the refusal.
            calling.closeButton.performClick();
            run.settle();
            assertEquals(View.VISIBLE, calling.closeVideoLayout.getVisibility());
            calling.closeVideoText.performClick();
            run.settle();

            JsonObject refused = peer.push("video", "BUSY", 5000);
            assertEquals(call.get("call_id").getAsString(), refused.get("call_id").getAsString());
            assertTrue(calling.isFinishing());
            BackendStore.VideoCall kept = store().videoCall(call.get("call_id").getAsString());
            assertTrue(kept.ended);
            assertEquals("BUSY", kept.end_reason);

            // The server's RTM "video" push offers that user again (CallDialog); its card leads to the call popup.
            RtmClient server = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "app", null);
            server.login(null, "server", null);
            AppRun.idle(50);
            ChatMessage2 offer = new ChatMessage2();
            offer.setMessageType(ChatMessage2.MessageType.video);
            offer.setMessageSource(ChatMessage2.MessageSource.server);
            // The offer's description is a JSON string with the caller's id, nickname and age; the
            // card then reads "Ravi,30", nickname and age joined by a comma.
            offer.setMessageDes("{\"user_id\":\"" + caller.user_id + "\",\"nickname\":\"Ravi\",\"age\":\"30\",\"avatar\":\"\",\"video_url\":\"\",\"video_cover\":\"\"}");
            RtmMessage message = server.createMessage();
            message.setText(offer.toString());
            server.sendMessageToPeer(me.user_id, message, new SendMessageOptions(), null);
            run.settle();
            View card = FloatingTipWindow.getInstance().view;
            assertEquals("Ravi,30", ((TextView) card.findViewById(R.id.tv_info)).getText().toString());
            card.performClick();
            TeacherInfoFragment info = (TeacherInfoFragment) ((PopupActivity) run.settle()).fragment;
            assertEquals("Ravi", info.binding.tvName.getText().toString());

            // She rings again and this time the user answers: the call screen opens and its timer runs.
            JsonObject second = peer.ring(me.user_id).getAsJsonObject("data");
            calling = (CallingActivity) run.settle();
            assertNotNull(peer.push("video", "SC_SYN", 5000));
            calling.answerButton.performClick();
            VideoChatActivity chat = (VideoChatActivity) advance(100);
            assertNotNull(peer.push("video", "AC", 5000));
            assertEquals("Ravi", chat.nameView.getText().toString());
            advance(5000);
            assertTrue(chat.elapsedSeconds >= 5);
            // The label is zero-padded seconds under a fixed "00:" minute, so 7 seconds reads
            // "00:07"; this form fits only calls under a minute.
            assertEquals(String.format("00:%02d", chat.elapsedSeconds), chat.timeView.getText().toString());
            assertEquals(1, store().videoCall(second.get("call_id").getAsString()).minutes_paid);
            // Worked number: with this user's video_price at p, the caller's 100 diamonds drop to
            // 100 − p after the one minute paid on answering.
            assertEquals(100 - me.video_price, caller.diamond);
        }
    }
}
