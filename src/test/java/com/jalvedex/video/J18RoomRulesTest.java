package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalvedex.video.chat.ChatRoomActivity;
import com.jalvedex.video.chat.JoinChannelActivity;
import com.jalvedex.video.chat.JoinChannelActivity2;
import com.jalvedex.video.nav.PopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.BackendStore;

/** J18's rules: a wrong invite code is refused; a chat room shows its cloud history, and its emoji once, when entered again; muting with no durations sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class J18RoomRulesTest extends JobTestBase {

    @Test
    public void aWrongInviteCodeIsRefusedAndAChatRoomShowsItsCloudHistoryWhenEnteredAgain() throws Exception {
        device("j18-rules");
        run.launch();
        String me = store().deviceUser("j18-rules").user_id;
        JoinChannelActivity2 typeLink = (JoinChannelActivity2) run.open(new Intent(RuntimeEnvironment.getApplication(), JoinChannelActivity2.class));
        typeLink.binding.tvJoinRoom.performClick();
        assertEquals("You need to type in an invitation link", typeLink.binding.tvTip.getText().toString());
        String link = RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "/room/invite/NOSUCH";
        typeLink.binding.etLink.setText(link);
        typeLink.binding.tvJoinRoom.performClick();
        assertEquals(typeLink, run.settle());

        JoinChannelActivity join = (JoinChannelActivity) run.open(new Intent(RuntimeEnvironment.getApplication(), JoinChannelActivity.class)
                .putExtra("INVITATION_LINK", link));
        join.binding.joinButton.performClick();
        run.settle();
        assertEquals("The invitation code is wrong", toast());
        assertFalse(join.isFinishing());
        assertTrue(store().channels().stream().noneMatch(c -> c.members.contains(me)));

        BackendStore.Room room = J18RoomsTest.lobbyRoom("Chat");
        Intent enter = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("targetName", room.room_channel).putExtra("channelID", "999").putExtra("roomID", room.room_id);
        ChatRoomActivity first = (ChatRoomActivity) run.open(enter);
        ((EditText) first.findViewById(R.id.message_edit_text)).setText("Anyone here?");
        first.findViewById(R.id.send_btn).performClick();
        first.findViewById(R.id.img_back).performClick();
        run.settle();

        // Said while the user was away: only the room's cloud history has it.
        new J18RoomsTest.Member(store().addUser("Kavya", 2, false, null), room.room_channel).say("Back soon");
        ChatRoomActivity again = (ChatRoomActivity) run.open(enter);
        later(100);
        assertTrue(AppRun.texts(again).containsAll(List.of("Anyone here?", "Kavya", "Back soon")));
        // The emoji panel of the room entered again holds each of the 48 emoji once.
        again.binding.imgEmoji.performClick();
        later(100);
        assertEquals(View.VISIBLE, again.binding.recyclerEmoji.getVisibility());
        assertEquals(48, again.binding.recyclerEmoji.getAdapter().getItemCount());

        // Kavya's card from her message: with the backend down no mute durations come, and Report
        // sends nothing and keeps the popup open.
        View said = withText(again.binding.getRoot(), "Back soon");
        while (said.findViewById(R.id.img_avatar) == null) said = (View) said.getParent();
        said.findViewById(R.id.img_avatar).performClick();
        PopupActivity card = (PopupActivity) run.settle();
        AppRun.backend.stop();
        card.findViewById(R.id.img_ban).performClick();
        PopupActivity mute = (PopupActivity) run.settle();
        mute.findViewById(R.id.tv_report).performClick();
        run.settle();
        assertFalse(mute.isFinishing());
        AppRun.backend.start();
    }
}
