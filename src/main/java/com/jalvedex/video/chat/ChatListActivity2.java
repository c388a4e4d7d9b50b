/*
 * Lists the locally cached conversations, with a search box that filters them by group room name
 * or user nickname, and a button that shares a channel invite link. restoreState reads the channel
 * id, and initData uses it to request the invite link for this device's user. initView copies
 * ConversationCache into conversations and shows a filtered copy, shownConversations, in the
 * adapter; searching rebuilds only that copy. Tapping an entry fetches the channel detail and
 * wraps it in an invite message. Group entries then open LiveRoomActivity, subject to the room's
 * charge type and the user's paid status, and other entries open ChatActivity.
 */
package com.jalvedex.video.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.profile.ChatActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.main.app.VideoApplication;

import app.data.model.ChannelInfo;
import app.data.model.Conversation;
import app.data.model.ChatMessage2;
import app.data.model.ChannelInfo2;
import app.data.model.RecordInfo;
import app.api.parse.ApiUrls;
import app.api.parse.RequestParams;
import app.api.parse.BaseResponseCallback;
import app.api.parse.ApiResponseParser;
import core.app.kit.databinding.ActivityChatListBinding;
import app.call.base.BaseBindingActivity;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.session.DeviceRegistrar;
import app.session.RoomInfoCache;
import app.session.UserManager;
import app.ui.list.ConversationAdapter;
import app.util2.ConversationCache;
import app.util2.ToastUtil;
import app.popup.VipRechargeDialog;
import app.net.RequestUtils;

import java.util.ArrayList;

/**
 * Relies on the base activity for restoreState, initData, initView and widgetClick, and for the
 * inflated binding.
 */
public class ChatListActivity2 extends BaseBindingActivity<ActivityChatListBinding> {

    /**
     * Set from the "CHANNEL_ID" extra. If that extra is absent it stays null, loadInviteLink skips
     * its request, and each tap only raises the "data error" toast from loadChannelDetail.
     */
    public String channelId;
    /**
     * Null until loadInviteLink answers. widgetClick ignores share taps while it is null.
     */
    public String inviteLink;
    /**
     * Filled once from ConversationCache in initView. Every search filters this list, and its size
     * is the number of answers each search waits for.
     */
    public ArrayList<Conversation> conversations = new ArrayList<>();
    /**
     * Built in initView over shownConversations, so refreshing it only needs notifyDataSetChanged.
     */
    public ConversationAdapter conversationAdapter;
    /**
     * The very list the adapter renders, so it is cleared and refilled in place and never
     * replaced. Item click positions index into it, not into conversations.
     */
    public ArrayList<Conversation> shownConversations = new ArrayList<>();
    /**
     * Taken from R.id.rc_view with findViewById, not from the binding.
     */
    public RecyclerView recyclerView;
    /**
     * Raised once per text change. A search publishes its matches only while its own number still
     * equals this, so answers for older text that arrive late are dropped.
     */
    private int filterGeneration;

    /**
     * 获取频道详情
     */
    public final void loadChannelDetail(String chat_id, String channel_id, ResultCallback2<ChannelInfo> findSuccess) {
        // Both ids must be non-null. Otherwise only a toast appears and findSuccess is never
        // called, so the caller's chain just stops.
        if (chat_id != null && channel_id != null) {
            RequestParams requestData = new RequestParams();
            requestData.addParam("user_id", chat_id);
            requestData.addParam("channel_id", channel_id);


            // Posts user_id and channel_id to the channel-detail endpoint. findSuccess may be
            // null, in which case the result is dropped.
            RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_GETCHANNELDETAIL), requestData, new BaseResponseCallback() {
                @Override
                public void success(String t) {
                    ChannelInfo rel = ApiResponseParser.getChannelDetail(t);
                    // A reply that parses to null is reported as a failure with code -1, through
                    // the same callback path a network error takes.
                    if (rel != null) {
                        if (findSuccess != null) {
                            findSuccess.onSuccess(rel);


                        }
                    } else {
                        if (findSuccess != null)
                            findSuccess.onFailure(new ApiError(-1));

                    }
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    if (findSuccess != null) {
                        // Network and server errors pass the server's code and message on to the
                        // caller.
                        findSuccess.onFailure(new ApiError(code, msg));
                    }
                }

                @Override
                public void onFinshed() {

                }
            });
        } else {
            ToastUtil.show("data error", 3);
        }

    }

    /**
     * 获取分享的房间链接
     */
    public final void loadInviteLink(String channel_id, String user_id) {
        // With either id null no request is sent and nothing is shown, so inviteLink stays null.
        if (channel_id != null && user_id != null) {
            RequestParams requestData = new RequestParams();
            requestData.addParam("user_id", user_id);
            requestData.addParam("channel_id", channel_id);


            RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_GETINVITELINK), requestData, new BaseResponseCallback() {
                @Override
                public void success(String t) {
                    String link = ApiResponseParser.getInviteLink(t);
                    // The link is stored and written to inviteLinkText inside a runnable passed to
                    // VideoApplication's post. Setting inviteLink here is what makes the share
                    // button act.
                    VideoApplication.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            inviteLink = link;
                            binding.inviteLinkText.setText(link);

                        }
                    });
                }

                @Override
                public void onError(int code, String msg) {
                    // On error inviteLink keeps its old value, which is null on first load, so the
                    // share button stays inert.
                    super.onError(code, msg);
                }

                @Override
                public void onFinshed() {

                }
            });
        }

    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        channelId = bundle.getString("CHANNEL_ID");
    }

    @Override
    public void initData() {
        // Passes the user id held by DeviceRegistrar together with the channelId read in
        // restoreState.
        loadInviteLink(channelId, DeviceRegistrar.getInstance().getUserId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the overlay that widgetClick shows before it opens the share chooser, so the
        // overlay is gone once the user returns.
        binding.shareOverlay.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initView() {
        super.initView();

        binding.titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The activity itself is the listener, so taps reach widgetClick.
        binding.shareButton.setOnClickListener(this);





        // Copies the cache once. Later searches filter this copy and never read the cache again.
        conversations.addAll(ConversationCache.getAllConversations());
        // Starts with every conversation shown, before any text is typed.
        shownConversations.addAll(conversations);

        recyclerView = findViewById(R.id.rc_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        conversationAdapter = new ConversationAdapter(shownConversations);
        conversationAdapter.setOnItemClickListener(new ConversationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position refers to the filtered list, so after a search it picks the entry
                // the user actually sees.
                Conversation item = shownConversations.get(position);
                // Clears the unread count on the shared object, which is also held in
                // conversations.
                item.unreadCount = 0;
                // Group entries go through three lookups in order: room info for getAccountOther,
                // then the channel detail for this activity's channelId, then the charge check.
                if (item.isGroup) {
                    RoomInfoCache.getInstance().getRoomInfo(item.getAccountOther(), new ResultCallback2<ChannelInfo2>() {
                        @Override
                        public void onSuccess(ChannelInfo2 f) {
                            VideoApplication.getInstance().post(new Runnable() {
                                @Override
                                public void run() {

                                    loadChannelDetail(DeviceRegistrar.getInstance().getUserId(), channelId, new ResultCallback2<ChannelInfo>() {
                                        @Override
                                        public void onSuccess(ChannelInfo detail) {
                                            // Charge type 1 opens the live room at once. Any other
                                            // type requires a current user whose is_pay_user is 2;
                                            // otherwise, or if loading the user fails, the VIP
                                            // recharge popup opens instead.
                                            if (f.getRoom_charge_type() == 1) {
                                                // The invite message carries the channel detail JSON
                                                // as its description and the current user as its
                                                // source. Its toString text travels as
                                                // "messagecontent".
                                                ChatMessage2 informMessage = new ChatMessage2();
                                                informMessage.setMessageType(ChatMessage2.MessageType.invitejoin);
                                                informMessage.setSecondType(ChatMessage2.MessageSecondType.sending);
                                                informMessage.setMessageSource(ChatMessage2.MessageSource.message);
                                                informMessage.sourceUserId = DeviceRegistrar.getInstance().getUserId();
                                                informMessage.setMessageDes(detail.getJson());
                                                String friendMessage = informMessage.toString();

                                                // chatMode false, and the room's channel, room and
                                                // icon fields come from the room info f, not from
                                                // the channel detail.
                                                Intent intent = new Intent(ChatListActivity2.this, LiveRoomActivity.class);
                                                intent.putExtra("chatMode", false);
                                                intent.putExtra("targetName", item.getAccountOther());
                                                intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                                                intent.putExtra("channelID", f.getChannel_id());
                                                intent.putExtra("channelName", f.getChannel_name());
                                                intent.putExtra("roomID", f.getRoom_id());
                                                intent.putExtra("roomName", f.getName());
                                                intent.putExtra("channelImage", f.getIcon());
                                                intent.putExtra("messagecontent", friendMessage);
                                                startActivity(intent);
                                            }else{
                                                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                                                    @Override
                                                    public void onSuccess(User data) {
                                                        if(data.getIs_pay_user()==2){
                                                            ChatMessage2 informMessage = new ChatMessage2();
                                                            informMessage.setMessageType(ChatMessage2.MessageType.invitejoin);
                                                            informMessage.setSecondType(ChatMessage2.MessageSecondType.sending);
                                                            informMessage.setMessageSource(ChatMessage2.MessageSource.message);
                                                            informMessage.sourceUserId = DeviceRegistrar.getInstance().getUserId();
                                                            informMessage.setMessageDes(detail.getJson());
                                                            String friendMessage = informMessage.toString();

                                                            Intent intent = new Intent(ChatListActivity2.this, LiveRoomActivity.class);
                                                            intent.putExtra("chatMode", false);
                                                            intent.putExtra("targetName", item.getAccountOther());
                                                            intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                                                            intent.putExtra("channelID", f.getChannel_id());
                                                            intent.putExtra("channelName", f.getChannel_name());
                                                            intent.putExtra("roomID", f.getRoom_id());
                                                            intent.putExtra("roomName", f.getName());
                                                            intent.putExtra("channelImage", f.getIcon());
                                                            intent.putExtra("messagecontent", friendMessage);
                                                            startActivity(intent);
                                                        }else{
                                                            PopupActivity.startWithAnim(ChatListActivity2.this, null, VipRechargeDialog.class, null, R.anim.alpha_in, R.anim.alpha_out);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(ApiError error) {
                                                        PopupActivity.startWithAnim(ChatListActivity2.this, null, VipRechargeDialog.class, null, R.anim.alpha_in, R.anim.alpha_out);
                                                    }
                                                });
                                            }
                                        }

                                        // A failed detail lookup does nothing, so the tap has no
                                        // visible effect.
                                        @Override
                                        public void onFailure(ApiError error) {

                                        }
                                    });
                                }
                            });
                        }

                        // A failed room lookup also ends the tap silently.
                        @Override
                        public void onFailure(ApiError error) {

                        }
                    });
                } else {
                    // Entries that are not groups open ChatActivity in chat mode with the same
                    // kind of invite message, built from the channel detail and sent without the
                    // charge check.
                    loadChannelDetail(DeviceRegistrar.getInstance().getUserId(), channelId, new ResultCallback2<ChannelInfo>() {
                        @Override
                        public void onSuccess(ChannelInfo f) {
                            UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                                @Override
                                public void onSuccess(User data) {
                                    ChatMessage2 informMessage = new ChatMessage2();
                                    informMessage.setMessageType(ChatMessage2.MessageType.invitejoin);
                                    informMessage.setSecondType(ChatMessage2.MessageSecondType.sending);
                                    informMessage.setMessageSource(ChatMessage2.MessageSource.message);
                                    informMessage.sourceUserId = DeviceRegistrar.getInstance().getUserId();
                                    informMessage.setMessageDes(f.getJson());
                                    String friendMessage = informMessage.toString();
                                    Intent intent = new Intent(ChatListActivity2.this, ChatActivity.class);
                                    intent.putExtra("chatMode", true);
                                    intent.putExtra("targetName", item.getAccountOther());
                                    intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                                    intent.putExtra("messagecontent", friendMessage);
                                    startActivity(intent);
                                }

                                // If the current user cannot be loaded, no chat opens.
                                @Override
                                public void onFailure(ApiError error) {

                                }
                            });
                        }

                        @Override
                        public void onFailure(ApiError error) {

                        }
                    });

                }
            }
        });
        // The adapter is attached only after its click listener is set.
        recyclerView.setAdapter(conversationAdapter);

        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter sits in a one-element array so the callbacks can increment it. The
                // shown list is replaced only when every conversation has answered. A failed
                // lookup counts as answered, without a match. With no
                // conversations at all, no callback runs and nothing changes.
                int[] size = {0};
                // Captured per call, so every callback of this search checks it against the newest
                // value before publishing.
                final int generation = ++filterGeneration;
                // Matches are added in the order the lookups answer, so the filtered list can
                // differ from the cached order.
                ArrayList<Conversation> temp = new ArrayList<Conversation>();
                // Each lookup's callback closes over its own item, so a match adds exactly the
                // conversation that was looked up.
                for (Conversation item : conversations) {
                    if (item.isGroup) {
                        RoomInfoCache.getInstance().getRoomInfo(String.valueOf(item.getAccountOther()), new ResultCallback2<ChannelInfo2>() {
                            @Override
                            public void onSuccess(ChannelInfo2 f) {
                                ++size[0];
                                // Case-insensitive substring test. Typing "Mov" matches a room
                                // named "My movies", since "mov" occurs in "my movies". Empty text
                                // matches every name that resolves, so clearing the box brings
                                // back all entries whose lookups succeed.
                                if (f.getName().toLowerCase().contains(editable.toString().toLowerCase())) {
                                    temp.add(item);
                                }

                                // Example with three conversations and the text "ab": the third
                                // answer to arrive sees a count of 3. If "abc" has been typed
                                // meanwhile, filterGeneration has moved past this search's number,
                                // and the "ab" matches are discarded.
                                if (size[0] == conversations.size() && generation == filterGeneration) {
                                    // end
                                    shownConversations.clear();
                                    shownConversations.addAll(temp);
                                    conversationAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                ++size[0];
                                if (size[0] == conversations.size() && generation == filterGeneration) {
                                    shownConversations.clear();
                                    shownConversations.addAll(temp);
                                    conversationAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        // Entries that are not groups are matched on the nickname in the user's
                        // profile instead of a room name.
                        UserManager.getInstance().getProfile(String.valueOf(item.getAccountOther()), new ResultCallback2<RecordInfo>() {
                            @Override
                            public void onSuccess(RecordInfo data) {
                                ++size[0];
                                // Same case-insensitive substring test as for rooms, applied to
                                // the nickname.
                                if (data.getUser_info().getNickname().toLowerCase().contains(editable.toString().toLowerCase())) {
                                    temp.add(item);
                                }

                                if (size[0] == conversations.size() && generation == filterGeneration) {
                                    // end
                                    shownConversations.clear();
                                    shownConversations.addAll(temp);
                                    conversationAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                ++size[0];
                                // A failed profile still counts toward the total, so one missing
                                // user does not stop the search from finishing.
                                if (size[0] == conversations.size() && generation == filterGeneration) {
                                    shownConversations.clear();
                                    shownConversations.addAll(temp);
                                    conversationAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    @Override
    public void widgetClick(View view) {
        // Only the share button is handled here. Other clicks passed to this method are ignored.
        if (view == binding.shareButton) {
            // Nothing happens until the invite link has loaded.
            if (inviteLink == null) return;
            // The overlay stays visible until onResume hides it on return.
            binding.shareOverlay.setVisibility(View.VISIBLE);
            // A plain-text send intent carrying only the link, shown through a chooser titled
            // "share to your friends".
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, inviteLink);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "share to your friends"));
        }
    }

    @Override
    public ActivityChatListBinding getViewBinding() {
        // Supplies the inflated binding that the base activity exposes as binding.
        return ActivityChatListBinding.inflate(getLayoutInflater());
    }
}
