/*
 * Searches the rooms of one channel on the server and lists them, running a new search whenever
 * the text or the selected tag changes. searchRooms posts the text, channelId and a tag id. Its
 * reply replaces rooms only if that tag is still selected, and onFinshed then sets the empty view.
 * initData starts a search with no text and loads the tags from UserCache, placing "All" first so
 * tag bar positions equal roomTags indices. Tapping a room opens LiveRoomActivity, unless the room
 * is not of charge type 1 and the user is not a paid user, in which case a VIP recharge popup
 * appears.
 */
package com.jalvedex.video.chat;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalvedex.video.R;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.widget.TagFlowLayout;

import app.data.model.ChannelRoomInfo;
import app.data.model.RoomSettings;
import app.api.parse.ApiUrls;
import app.api.parse.RequestParams;
import app.api.parse.BaseResponseCallback;
import app.api.parse.ApiResponseParser;
import app.ui.binding.ActivityRoomSearchBinding;
import app.call.base.BaseBindingActivity;
import app.session2.UserCache;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.ui.list.RoomSearchAdapter;
import app.popup.VipRechargeDialog;
import app.net.RequestUtils;

import java.util.ArrayList;

/**
 * Lists rooms of one channel, filtered by a search text and a single tag. A tagId of "0" stands
 * for the "All" tag that initData puts first in the tag bar.
 */
public class RoomSearchActivity extends BaseBindingActivity<ActivityRoomSearchBinding> {

    /**
     * Read from the "CHANNEL_ID" extra, sent with every search, and passed on to
     * ChannelInfoActivity.
     */
    public String channelId;
    /**
     * The tag currently selected. searchRooms compares each reply's tag against it, so it must be
     * updated before a new search starts.
     */
    public String tagId = "0";
    public RoomSearchAdapter roomAdapter;
    /**
     * Index i matches tag bar position i, because the tag bar titles are built from this same list
     * in this same order.
     */
    public ArrayList<RoomSettings.RoomTag> roomTags = new ArrayList<>();
    /**
     * The adapter's own list, so each search clears and refills it in place.
     */
    public ArrayList<ChannelRoomInfo> rooms = new ArrayList<>();


    /**
     * 获取房间列表
     */
    public final void searchRooms(String searchName, String tag_id) {
        // The search text, even when empty, is sent as room_name together with the current user
        // id.
        RequestParams requestData = new RequestParams();
        requestData.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        requestData.addParam("room_name", searchName);
        requestData.addParam("channel_id", channelId);
        requestData.addParam("tag_id", tag_id);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_SEARCH), requestData, new BaseResponseCallback() {
            @Override
            public void success(String t) {

                // ignore results of a search whose tag is no longer selected
                if (tag_id.equals(tagId)) {
                    ArrayList<ChannelRoomInfo> roomList = ApiResponseParser.getRooms(t);
                    // A null result leaves the rooms from the previous search on screen; any parsed
                    // result, an empty one too, clears and refills the list.
                    if (roomList != null) {
                        rooms.clear();
                        rooms.addAll(roomList);
                        roomAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // An error leaves rooms untouched. onFinshed still runs afterwards.
                super.onError(code, msg);

            }

            @Override
            public void onFinshed() {
                // Runs after both success and error. It shows the empty view only when no rooms
                // are held at all; after an error the rooms of an earlier search are kept.
                if(rooms.size()>0){
                    // At least one room is held, from this search or an earlier one, so the empty
                    // view is hidden.
                    binding.emptyLayout.setVisibility(View.GONE);
                }else{
                    binding.emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void restoreState(Bundle bundle){
        super.restoreState(bundle);
        // If the extra is absent, channelId stays null and is sent that way with each search.
        channelId = bundle.getString("CHANNEL_ID");
    }

    @Override
    public void initData() {
        // The first search has no text and uses the current tagId, which is "0" on first start.
        searchRooms("",tagId);
        UserCache.getInstance().fetchRoomConfig(new ResultCallback2<RoomSettings>() {
            @Override
            public void onSuccess(RoomSettings f) {
                // An empty tag list from the server leaves the previous tags and the tag bar as
                // they were.
                if(f.roomTags.size()>0){
                    roomTags.clear();
                    roomTags.addAll(f.roomTags);
                    RoomSettings.RoomTag tagAll = new RoomSettings.RoomTag("0","All");
                    // Inserted after copying, at index 0. For server tags [A, B], roomTags becomes
                    // [All, A, B], and a tap at position 2 selects B.
                    roomTags.add(0,tagAll);
                    ArrayList<String>tagTitles = new ArrayList<String>();
                    for (RoomSettings.RoomTag t:roomTags) {
                        tagTitles.add(t.title);
                    }
                    binding.tagLayout.setTags(tagTitles);
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }



    @Override
    public void initView() {
        super.initView();
        // An activated tag gets #333333 and the others #999999. ColorStateList takes the first
        // state set that matches, and the empty set matches every state, so it must stay last.
        int[] colors = new int[]{Color.parseColor("#333333"), Color.parseColor("#999999")};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_activated};
        states[1] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        binding.tagLayout.setItemTextColor(colorList);
        // Only one tag can be selected at a time, matching the single tagId held here.
        binding.tagLayout.setSingle(true);
        binding.tagLayout.setItemBackground(R.drawable.room_tag_bg_selector);

        binding.tagLayout.setTextClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onItemClick(int position) {
                RoomSettings.RoomTag tag = roomTags.get(position);
                tagId = tag.tagId;
                // Keeps the current search text, so changing the tag narrows the same query.
                searchRooms(binding.inputEdit.getText().toString(),tagId);
            }
        });


        binding.navigationHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which searches with the old tagId.
                // That result no longer matches once tagId becomes "0", so only the search started
                // by initData fills the list. initData also reloads the tags.
                binding.inputEdit.setText("");
                tagId = "0";
                initData();
            }
        });



        // The activity is the listener, so taps reach widgetClick.
        binding.addImage.setOnClickListener(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        roomAdapter = new RoomSearchAdapter(rooms);
        roomAdapter.setOnItemClickListener(new RoomSearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ChannelRoomInfo rel = rooms.get(position);
                // Charge type 1 opens the room at once. Other types need a current user whose
                // is_pay_user is 2; otherwise, or if loading the user fails, the recharge popup
                // opens.
                if (rel.getRoom_charge_type() == 1) {
                    Intent intent = new Intent(RoomSearchActivity.this, LiveRoomActivity.class);
                    intent.putExtra("chatMode", false);
                    intent.putExtra("targetName", rel.getRoom_channel());
                    intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                    intent.putExtra("channelID", rel.getChannel_id());
                    intent.putExtra("channelName", rel.getChannel_name());
                    intent.putExtra("roomID", rel.getRoom_id());
                    intent.putExtra("roomName", rel.getRoom_name());
                    intent.putExtra("channelImage", rel.getIcon());
                    // Rooms opened from search pass an empty message content.
                    intent.putExtra("messagecontent", "");
                    startActivity(intent);
                }else{
                    UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                        @Override
                        public void onSuccess(User data) {
                            if(data.getIs_pay_user()==2){
                                Intent intent = new Intent(RoomSearchActivity.this, LiveRoomActivity.class);
                                intent.putExtra("chatMode", false);
                                intent.putExtra("targetName", rel.getRoom_channel());
                                intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                                intent.putExtra("channelID", rel.getChannel_id());
                                intent.putExtra("channelName", rel.getChannel_name());
                                intent.putExtra("roomID", rel.getRoom_id());
                                intent.putExtra("roomName", rel.getRoom_name());
                                intent.putExtra("channelImage", rel.getIcon());
                                intent.putExtra("messagecontent", "");
                                startActivity(intent);
                            }else{
                                PopupActivity.startWithAnim(RoomSearchActivity.this, null, VipRechargeDialog.class, null, R.anim.alpha_in, R.anim.alpha_out);
                            }
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            PopupActivity.startWithAnim(RoomSearchActivity.this, null, VipRechargeDialog.class, null, R.anim.alpha_in, R.anim.alpha_out);
                        }
                    });
                }
            }
        });
        binding.recyclerView.setAdapter(roomAdapter);

        binding.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including the one the cancel button makes, sends its own request
                // with the currently selected tag.
                searchRooms(editable.toString(), tagId);

            }
        });

    }

    @Override
    public void widgetClick(View view) {
        // Opens ChannelInfoActivity for this channel, under the key "channelId".
        if (view == binding.addImage) {
            Bundle args = new Bundle();
            args.putString("channelId", channelId);
            openActivityWithExtras(ChannelInfoActivity.class, args);
        }
    }

    @Override
    public ActivityRoomSearchBinding getViewBinding() {
        // Supplies the inflated binding that the base activity exposes as binding.
        return ActivityRoomSearchBinding.inflate(getLayoutInflater());
    }
}
