/*
 * Runs two users through the channel flow, switching devices partway. The owner creates a channel
 * with a picked cover and a room, sets its topic, and renames the room from its manage page. The
 * owner then shares the invite link that ChatListActivity2 shows. A second device launches as the
 * guest, pastes that link and joins, and then finds the room by a case-differing search and enters
 * it. Screens are opened by explicit intents with the extras they read. Each store record read
 * early (channel, room) is the same object checked after later screens change it, so renames and
 * joins appear on it without a reload.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.chat.ChatListActivity2;
import com.jalvedex.video.chat.CreateChannelActivity;
import com.jalvedex.video.chat.JoinChannelActivity;
import com.jalvedex.video.chat.JoinChannelActivity2;
import com.jalvedex.video.chat.LiveRoomActivity;
import com.jalvedex.video.chat.RoomEditActivity;
import com.jalvedex.video.chat.RoomManageActivity;
import com.jalvedex.video.chat.RoomSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.session.DeviceRegistrar;
import standin.BackendStore;

/**
 * J18: a user makes a channel with a cover and a room, names and renames the room and shares the
 * channel's invite link; another user joins the channel by that link and finds the room by its
 * name.
 */
@RunWith(RobolectricTestRunner.class)
public class J18CreateJoinTest extends JobTestBase {

    @Test
    public void aRoomIsMadeRenamedJoinedByItsInviteAndFoundBySearch() throws Exception {
        device("j18-owner");
        run.launch();
        String owner = store().deviceUser("j18-owner").user_id;
        // Storage permissions are granted before the create screen opens its picker, so no
        // permission prompt interrupts it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CreateChannelActivity create = (CreateChannelActivity) run.open(new Intent(RuntimeEnvironment.getApplication(), CreateChannelActivity.class));
        create.binding.addContainer.performClick();
        // pickImage returns the chosen file; its bytes are compared with the uploaded cover
        // further down.
        File cover = pickImage(create);
        run.settle();
        create.binding.roomNameEdit.setText("Cricket fans");
        create.binding.createRoomText.performClick();
        RoomEditActivity edit = (RoomEditActivity) run.settle();
        assertEquals("Cricket fans", edit.binding.roomNameText.getText().toString());
        edit.binding.topicEdit.setText("Match day");
        edit.binding.enterRoomText.performClick();
        // The edit screen finishes after its save completes; the wait allows up to 10 s for that
        // before reading the store.
        assertTrue(AppRun.waitFor(edit::isFinishing, 10000));
        // The newest channel is the last in the store's list.
        BackendStore.Channel channel = store().channels().get(store().channels().size() - 1);
        BackendStore.Room room = channel.groups.get("Rooms").get(0);
        assertEquals(List.of("Cricket fans", owner, "Match day"), List.of(channel.name, channel.owner, room.room_name));
        // The icon URL's last path segment is the upload's name; for ".../files/abc.png" the
        // lookup key is "abc.png".
        assertArrayEquals(Files.readAllBytes(cover.toPath()), store().uploaded(channel.icon.substring(channel.icon.lastIndexOf('/') + 1)));

        // Renamed from the room's manage page, as the room detail opens it.
        RoomManageActivity manage = (RoomManageActivity) run.open(new Intent(RuntimeEnvironment.getApplication(), RoomManageActivity.class)
                .putExtra("ROOMID", room.room_id).putExtra("ROOMNAME", room.room_name));
        manage.binding.roomNameCell.performClick();
        Activity rename = run.settle();
        ((EditText) rename.findViewById(R.id.et_room_name)).setText("Final over");
        rename.findViewById(R.id.tv_confirm).performClick();
        AppRun.waitFor(rename::isFinishing, 10000);
        run.settle();
        // The same room object is read again, so the rename is seen without a fresh lookup.
        assertEquals("Final over", room.room_name);
        assertTrue(AppRun.texts(manage).contains("Final over"));

        ChatListActivity2 invite = (ChatListActivity2) run.open(new Intent(RuntimeEnvironment.getApplication(), ChatListActivity2.class)
                .putExtra("CHANNEL_ID", String.valueOf(channel.channel_id)));
        String link = invite.binding.inviteLinkText.getText().toString();
        assertTrue(link.endsWith("/" + channel.invite_code));
        invite.binding.shareButton.performClick();
        run.settle();
        // Sharing goes through a chooser that wraps the send intent in EXTRA_INTENT; that inner
        // intent's EXTRA_TEXT must equal the shown link.
        assertEquals(link, run.outside.get(run.outside.size() - 1).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // Another user on another device types the link, sees the channel and joins it.
        device("j18-guest");
        // The registrar's shared instance is cleared, so the next launch registers j18-guest
        // rather than reusing the owner's session.
        DeviceRegistrar.instance = null;
        run.launch();
        String guest = store().deviceUser("j18-guest").user_id;
        JoinChannelActivity2 typeLink = (JoinChannelActivity2) run.open(new Intent(RuntimeEnvironment.getApplication(), JoinChannelActivity2.class));
        typeLink.binding.etLink.setText(link);
        typeLink.binding.tvJoinRoom.performClick();
        // A typed link that resolves opens JoinChannelActivity showing the channel's name before
        // joining.
        JoinChannelActivity join = (JoinChannelActivity) run.settle();
        assertEquals("Cricket fans", join.binding.channelNameText.getText().toString());
        join.binding.joinButton.performClick();
        run.settle();
        assertTrue(channel.members.contains(guest));

        RoomSearchActivity search = (RoomSearchActivity) run.open(new Intent(RuntimeEnvironment.getApplication(), RoomSearchActivity.class)
                .putExtra("CHANNEL_ID", String.valueOf(channel.channel_id)));
        // The lowercase query "final" still matches "Final over", so the search ignores case.
        search.binding.inputEdit.setText("final");
        run.settle();
        RecyclerView found = search.binding.recyclerView;
        // Results are posted after the text change; the 100 ms wait lets them land before the list
        // is read.
        later(100);
        assertEquals(List.of("Final over"), AppRun.texts(found));
        // A text that no room matches empties the list and shows the empty view.
        search.binding.inputEdit.setText("finals");
        run.settle();
        later(100);
        assertEquals(List.of(), AppRun.texts(found));
        assertEquals(View.VISIBLE, search.binding.emptyLayout.getVisibility());
        // The matching query is typed again so that position 0 exists to click.
        search.binding.inputEdit.setText("final");
        run.settle();
        later(100);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        LiveRoomActivity entered = (LiveRoomActivity) run.settle();
        // Entering the room passes its room_channel as targetName and adds the guest to the room's
        // members.
        assertEquals(room.room_channel, entered.getIntent().getStringExtra("targetName"));
        assertTrue(room.members.contains(guest));
    }
}
