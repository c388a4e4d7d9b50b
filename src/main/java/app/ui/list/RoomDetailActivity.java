/*
 * Reads the room's ids and member list from its arguments in restoreState, fills the name and
 * count in initView, and in widgetClick routes taps on the close and three entry views to other
 * screens. Each screen receives only the ids it needs.
 */
package app.ui.list;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.chat.ChatListActivity2;
import com.jalvedex.video.chat.RoomManageActivity;
import com.jalvedex.video.chat.RoomSearchActivity;

import app.call.base.BaseFragment;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Room detail popup of the live room: the room name and member count, with entries to invite
 * chats into the channel, search its rooms and manage the room. Hosted by PopupActivity.
 */
public class RoomDetailActivity extends BaseFragment {

    public String channelId;
    public String roomId;
    public String roomName;
    public ArrayList<String> memberIds;

    @Override
    public void restoreState(Bundle args) {
        // The argument keys must match those used by whoever builds this fragment's arguments.
        channelId = args.getString("CHANNEL_ID");
        roomId = args.getString("ROOMID");
        roomName = args.getString("ROOMNAME");
        // Must be present: initView calls size() on it without a null check.
        memberIds = args.getStringArrayList("start_act_data_one");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_room_detail;
    }

    @Override
    public void initView() {
        ((TextView) findView(R.id.tv_room_name)).setText(roomName);
        ((TextView) findView(R.id.tv_member_count)).setText(String.format(Locale.US, "%d", memberIds.size()));
        // The fragment is registered as listener for all four views; widgetClick tells them apart
        // by id.
        findView(R.id.img_close).setOnClickListener(this);
        findView(R.id.ll_invite).setOnClickListener(this);
        findView(R.id.ll_search).setOnClickListener(this);
        findView(R.id.ll_manage).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Taps that arrive after the fragment has detached are ignored.
        if (getActivity() == null) return;
        int id = v.getId();
        if (id == R.id.img_close) {
            // Closing goes through the back action of the hosting activity.
            getActivity().onBackPressed();
        } else if (id == R.id.ll_invite || id == R.id.ll_search) {
            // Invite and search share one bundle that carries only the channel id.
            Bundle bundle = new Bundle();
            bundle.putString("CHANNEL_ID", channelId);
            openActivity(getActivity(), id == R.id.ll_invite ? ChatListActivity2.class : RoomSearchActivity.class, bundle);
        } else if (id == R.id.ll_manage) {
            // Manage gets the room id and name instead of the channel id.
            Bundle bundle = new Bundle();
            bundle.putString("ROOMID", roomId);
            bundle.putString("ROOMNAME", roomName);
            openActivity(getActivity(), RoomManageActivity.class, bundle);
        }
    }
}
