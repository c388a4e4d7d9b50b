/*
 * Lets the user name a room and pick one tag, then creates a channel on the server and decides
 * whether to enter the live room or offer a recharge. initData depends on imagePath and channelId
 * being set by restoreState: a local path shows the cover straight from disk, otherwise the
 * channel detail is fetched for its icon, and the room config is loaded to fill the tag list.
 * createChannel posts the name, tagId and channelId, then broadcasts the parsed ChannelEvent on
 * the EventBus. It then looks up room info by channel name and opens LiveRoomActivity or the
 * recharge popup, depending on the room's charge type and the current user's pay status.
 */
package com.jalvedex.video.chat;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;
import com.jalvedex.video.widget.TagFlowLayout;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseCallActivity;
import app.data.model.ChannelInfo;
import app.data.model.ChannelInfo2;
import app.data.model.RoomSettings;
import app.popup.CountdownRechargeDialog;
import app.session.DeviceRegistrar;
import app.session.RoomInfoCache;
import app.session.UserManager;
import app.session2.UserCache;
import app.ui.binding.CreateRoomBinding;
import app.util2.ToastUtil;
import app.net.RequestUtils;

import app.video.core.base.chat.model.event.ChannelEvent;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.image.ImageSizeHelper;
import com.bumptech.glide.Glide;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class CreateRoomActivity extends BaseCallActivity<CreateRoomBinding> {

    /**
     * Kept in the same order as the titles passed to tagView, so a tag click position indexes
     * straight into this list.
     */
    public ArrayList<RoomSettings.RoomTag> roomTags = new ArrayList<>();
    /**
     * Sent as tag_id by createChannel; stays "0" until the config delivers tags or the user taps
     * one.
     */
    public String tagId = "0";
    /**
     * Local file path from the "header" extra; when null the cover comes from the server instead.
     */
    public String imagePath;
    /**
     * Used both to fetch the channel detail for the cover and as channel_id in the create request.
     */
    public String channelId;

    @Override
    public void initData() {
        if (imagePath!=null) {
            // decodeFile returns null when the file can't be decoded; no network call is made on
            // this branch.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            binding.headImage.setImageBitmap(bitmap);
        } else {
            fetchChannelDetail(DeviceRegistrar.getInstance().getUserId(), channelId, new ResultCallback2<ChannelInfo>() {
                @Override
                public void onSuccess(ChannelInfo result) {
                    // Appends the 100x100 size suffix to the icon URL before Glide loads it;
                    // onFailure is empty, so a failed fetch leaves the current image.
                    Glide.with(CreateRoomActivity.this).load(result.getIcon()+ImageSizeHelper.getSizeSuffix(100,100)).into(binding.headImage);

                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
        }

        // Runs independently of the cover load; on failure or an empty tag list, roomTags stays
        // empty and tagId keeps its previous value.
        UserCache.getInstance().fetchRoomConfig(new ResultCallback2<RoomSettings>() {
            @Override
            public void onSuccess(RoomSettings result) {
                if (result.roomTags.size()>0){
                    // Clearing first stops repeated callbacks from duplicating entries, which
                    // would shift positions out of line with the shown tags.
                    roomTags.clear();
                    roomTags.addAll(result.roomTags);
                    ArrayList<String> tags = new ArrayList<>();
                    for (RoomSettings.RoomTag tag:result.roomTags){
                        // tags is empty only on the first pass, so the first tag becomes the
                        // default; e.g. tags A(id "5") and B(id "7") give tagId "5".
                        if (tags.size()==0){
                            tagId = tag.tagId;
                        }
                        tags.add(tag.title);

                    }
                    binding.tagView.setTags(tags);
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    @Override
    public void restoreState(Bundle extras) {
        super.restoreState(extras);
        imagePath = extras.getString("header");
        channelId = extras.getString("channelId");
        extras.getString("roomId");
    }

    @Override
    public void initView() {
        super.initView();
        binding.cancelText.setOnClickListener(this);
        binding.nextContainer.setOnClickListener(this);
        // Colors pair with states by index: the activated state gets the first color, and the
        // empty state set matches any state, so the second color is the fallback. Order matters
        // because the first matching state wins.
        int[] colors = new int[]{Color.parseColor("#333333"),Color.parseColor("#999999")};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_activated};
        states[1] = new int[]{};
        ColorStateList colorStateList = new ColorStateList(states,colors);
        binding.tagView.setItemTextColor(colorStateList);
        // Single selection keeps at most one tag active, matching the single tagId that is sent.
        binding.tagView.setSingle(true);
        binding.tagView.setItemBackground(R.drawable.room_tag_bg_selector);
        binding.tagView.setTextClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onItemClick(int position) {
                // Relies on roomTags having the same order as the titles given to setTags.
                RoomSettings.RoomTag item = roomTags.get(position);
                tagId = item.tagId;
            }
        });
        binding.closeImage.setOnClickListener(this);
        binding.headImage.setOnClickListener(this);
        binding.clearRoomNameImage.setOnClickListener(this);
        binding.roomNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Caps the name at 50 characters and puts the cursor at the end. setText fires
                // this watcher again, but the text is then 50 long, so it doesn't loop; e.g.
                // pasting 60 characters keeps the first 50.
                if (content.length()>50){
                    content = content.substring(0,50);
                    binding.roomNameEdit.setText(content);
                    binding.roomNameEdit.setSelection(content.length());
                }
                // INVISIBLE rather than GONE keeps the clear button's space in the layout.
                if (content.length()>0){
                    binding.clearRoomNameImage.setVisibility(View.VISIBLE);
                } else {
                    binding.clearRoomNameImage.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public CreateRoomBinding getViewBinding() {
        return CreateRoomBinding.inflate(getLayoutInflater());
    }

    @Override
    public void widgetClick(View v) {
        if (v == binding.clearRoomNameImage){
            binding.roomNameEdit.setText("");
        } else if (v == binding.closeImage || v==binding.cancelText){
            finish();
        } else if (v == binding.nextContainer){
            // The text isn't trimmed, so a name of only spaces passes the empty check in
            // createChannel.
            String roomName = binding.roomNameEdit.getEditableText().toString();
            createChannel(roomName);
        }
    }

    public final void createChannel(String name){
        // An empty name only shows the tip; no request is sent and the progress bar isn't shown.
        if (name==null || name.length()==0){
            binding.tipText.setText(R.string.you_need_to_name_your_room);
            return;
        }
        // onFinshed here is empty, so each later path hides the bar itself: null event, room info
        // success or failure, and onError.
        binding.progressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.addParam("user_id",DeviceRegistrar.getInstance().getUserId());
        params.addParam("channel_name",name);
        params.addParam("tag_id",tagId);
        // channelId may be null when the screen was opened without that extra.
        params.addParam("channel_id",channelId);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_CREATECHANNEL),params, new BaseResponseCallback() {
            @Override
            public void onFinshed() {

            }

            @Override
            public void success(String content) {
                // channelEvent may be null here; then the progress bar is hidden and nothing is
                // posted, so the runnable below only runs with a parsed event.
                ChannelEvent channelEvent = ApiResponseParser.getChannelEvent(content);
                if (channelEvent==null){
                    binding.progressBar.setVisibility(View.INVISIBLE);
                    return;
                }
                // Posted before the room lookup, so subscribers hear of the new channel even if
                // the lookup fails.
                EventBus.getDefault().post(channelEvent);
                VideoApplication.getInstance().post(new Runnable() {
                    @Override
                    public void run() {

                        // Room info is keyed by the event's channel name, not by channelId.
                        RoomInfoCache.getInstance().getRoomInfo(channelEvent.getChannelName(), new ResultCallback2<ChannelInfo2>() {
                            @Override
                            public void onSuccess(ChannelInfo2 result) {
                                binding.progressBar.setVisibility(View.INVISIBLE);
                                // Charge type 1 opens the room directly; other types need a user with pay status 2
                                if (result.getRoom_charge_type() == 1) {
                                    // Extras mix the room info result with the event's channel id
                                    // and name; the pay-user branch below builds the same set, so
                                    // change both together.
                                    Intent intent = new Intent(CreateRoomActivity.this, LiveRoomActivity.class);
                                    intent.putExtra("chatMode", false);
                                    intent.putExtra("targetName", result.getRoom_channel());
                                    intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                                    intent.putExtra("channelID", channelEvent.getChannelId());
                                    intent.putExtra("channelName", channelEvent.getChannelName());
                                    intent.putExtra("roomID", result.getRoom_id());
                                    intent.putExtra("roomName", result.getName());
                                    intent.putExtra("channelImage", result.getIcon());
                                    startActivity(intent);
                                    // Finishing removes this screen so back from the live room
                                    // doesn't return here.
                                    finish();
                                } else {
                                    UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                                        @Override
                                        public void onSuccess(User user) {
                                            if (user.getIs_pay_user()==2){
                                                Intent intent = new Intent(CreateRoomActivity.this, LiveRoomActivity.class);
                                                intent.putExtra("chatMode", false);
                                                intent.putExtra("targetName", result.getRoom_channel());
                                                intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                                                intent.putExtra("channelID", channelEvent.getChannelId());
                                                intent.putExtra("channelName", channelEvent.getChannelName());
                                                intent.putExtra("roomID", result.getRoom_id());
                                                intent.putExtra("roomName", result.getName());
                                                intent.putExtra("channelImage", result.getIcon());
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                // The recharge popup opens over this screen, which
                                                // stays open so the user can try again.
                                                PopupActivity.startWithAnim(CreateRoomActivity.this, null, CountdownRechargeDialog.class, null, R.anim.alpha_in, R.anim.alpha_out);
                                            }
                                        }

                                        @Override
                                        public void onFailure(ApiError error) {
                                            // A failed user load is treated like a non-paying user
                                            // and shows the recharge popup.
                                            PopupActivity.startWithAnim(CreateRoomActivity.this, null, CountdownRechargeDialog.class, null, R.anim.alpha_in, R.anim.alpha_out);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                binding.progressBar.setVisibility(View.INVISIBLE);
                                // Shows the lookup error; the next button stays usable for another
                                // attempt.
                                binding.tipText.setText(error.getMessage());
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int errorCode, String failMsg) {
                super.onError(errorCode, failMsg);
                binding.tipText.setText(failMsg);
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    public final void fetchChannelDetail(String userId, String channelId,final ResultCallback2<ChannelInfo> callback){
        // Returns after the toast without calling the callback, so in initData neither handler
        // runs and the cover stays unchanged.
        if (userId==null || channelId==null){
            ToastUtil.showToast("data error", 3);
            return;
        }
        RequestParams params = new RequestParams();
        params.addParam("user_id",userId);
        params.addParam("channel_id",channelId);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_GETCHANNELDETAIL),params, new BaseResponseCallback() {
            @Override
            public void onFinshed() {

            }

            @Override
            public void success(String content) {
                // An unparsable response reaches the caller as onFailure with error code -1.
                ChannelInfo detail = ApiResponseParser.getChannelDetail(content);
                if (detail!=null){
                    if (callback!=null){
                        callback.onSuccess(detail);
                    }
                } else {
                    if (callback!=null){
                        callback.onFailure(new ApiError(-1));
                    }
                }
            }

            @Override
            public void onError(int errorCode, String failMsg) {
                super.onError(errorCode, failMsg);
                if (callback!=null){
                    // Network errors are passed on with the server's code and message.
                    callback.onFailure(new ApiError(errorCode, failMsg));
                }
            }
        });
    }
}
