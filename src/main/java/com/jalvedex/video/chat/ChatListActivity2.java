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

import core.app.kit.data.model.ChannelDetail;
import app.data.model.Conversation;
import core.app.kit.data.model.CustomMessage;
import core.app.kit.data.model.RoomInfo;
import core.app.kit.data.model.UserInfoResult;
import app.api.parse.ApiUrls;
import app.api.parse.RequestParams;
import app.net.ResponseCallback;
import core.app.kit.data.net.ResponseParser;
import core.app.kit.databinding.ActivityChatListBinding;
import core.app.kit.module.service.activity.BaseBindingActivity;
import core.app.kit.module.service.callback.CallbackError;
import core.app.kit.module.service.callback.ResultCallback;
import core.app.kit.module.service.manager.AccountManager;
import core.app.kit.module.service.manager.GroupManager;
import core.app.kit.module.service.manager.UserInfoManager;
import core.app.kit.module.ui.list.adapter.ConversationAdapter;
import core.app.kit.util.ConversationUtil;
import app.util2.ToastUtil;
import core.app.kit.vip.VipPrompt;
import core.http.HttpClient;

import java.util.ArrayList;

/**
 * Shows the locally stored conversations with a name filter and a share button for the channel
 * invite link. Opening a conversation sends a channel invite message into it.
 */
public class ChatListActivity2 extends BaseBindingActivity<ActivityChatListBinding> {

    public String channelId;
    public String inviteLink;
    public ArrayList<Conversation> conversations = new ArrayList<>();
    public ConversationAdapter conversationAdapter;
    public ArrayList<Conversation> shownConversations = new ArrayList<>();
    public RecyclerView recyclerView;

    /**
     * 获取频道详情
     */
    public final void loadChannelDetail(String chat_id, String channel_id, ResultCallback<ChannelDetail> findSuccess) {
        // Both ids are required. If either is null a toast is shown and findSuccess is never
        // called, so the caller gets no success or failure.
        if (chat_id != null && channel_id != null) {
            RequestParams requestData = new RequestParams();
            requestData.addParam("user_id", chat_id);
            requestData.addParam("channel_id", channel_id);


            HttpClient.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_GETCHANNELDETAIL), requestData, new ResponseCallback() {
                @Override
                public void success(String t) {
                    ChannelDetail rel = ResponseParser.getChannelDetail(t);
                    // An unparsable response is reported as a failure with code -1.
                    if (rel != null) {
                        if (findSuccess != null) {
                            findSuccess.onSuccess(rel);


                        }
                    } else {
                        if (findSuccess != null)
                            findSuccess.onFailure(new CallbackError(-1));

                    }
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    if (findSuccess != null) {
                        findSuccess.onFailure(new CallbackError(code, msg));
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
        // Nothing is requested when either id is null. inviteLink then stays null and the share
        // button does nothing.
        if (channel_id != null && user_id != null) {
            RequestParams requestData = new RequestParams();
            requestData.addParam("user_id", user_id);
            requestData.addParam("channel_id", channel_id);


            HttpClient.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_GETINVITELINK), requestData, new ResponseCallback() {
                @Override
                public void success(String t) {
                    String link = ResponseParser.getInviteLink(t);
                    // The view and inviteLink are written on the UI thread, so the text and the
                    // link shared later are set together.
                    VideoApplication.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            inviteLink = link;
                            mBinding.inviteLinkText.setText(link);

                        }
                    });
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                }

                @Override
                public void onFinshed() {

                }
            });
        }

    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        channelId = bundle.getString("CHANNEL_ID");
    }

    @Override
    public void loadData() {
        loadInviteLink(channelId, AccountManager.getInstance().getUserId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The overlay shown while the share chooser is open is hidden again when the screen
        // resumes.
        mBinding.shareOverlay.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initView() {
        super.initView();

        mBinding.titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        mBinding.shareButton.setOnClickListener(this);





        // The conversations are read once here. Later changes are not picked up, and the search
        // filters only this snapshot.
        conversations.addAll(ConversationUtil.getConversations());
        shownConversations.addAll(conversations);

        recyclerView = findViewById(R.id.rc_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        conversationAdapter = new ConversationAdapter(shownConversations);
        conversationAdapter.setOnItemClickListener(new ConversationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Conversation item = shownConversations.get(position);
                // The unread count is cleared only on the in-memory item, before any network
                // result.
                item.unreadCount = 0;
                if (item.isGroup) {
                    GroupManager.getInstance().getRoomInfo(item.getAccountOther(), new ResultCallback<RoomInfo>() {
                        @Override
                        public void onSuccess(RoomInfo f) {
                            // The channel detail lookup is moved onto the UI thread, because its
                            // callbacks go on to start activities.
                            VideoApplication.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    loadChannelDetail(AccountManager.getInstance().getUserId(), channelId, new ResultCallback<ChannelDetail>() {
                                        @Override
                                        public void onSuccess(ChannelDetail detail) {
                                            // Group rooms with charge type 1 open at once. For
                                            // others the current user needs is_pay_user == 2,
                                            // otherwise the VIP prompt is shown. Both paths open
                                            // the room with a prebuilt invite message carrying the
                                            // channel detail JSON.
                                            if (f.getRoom_charge_type() == 1) {
                                                CustomMessage informMessage = new CustomMessage();
                                                informMessage.setMessageType(CustomMessage.MessageType.invitejoin);
                                                informMessage.setSecondType(CustomMessage.SecondType.sending);
                                                informMessage.setMessageSource(CustomMessage.MessageSource.message);
                                                informMessage.sourceUserId = AccountManager.getInstance().getUserId();
                                                informMessage.setMessageDes(detail.getJson());
                                                String friendMessage = informMessage.toString();

                                                Intent intent = new Intent(ChatListActivity2.this, RoomChatActivity.class);
                                                intent.putExtra("chatMode", false);
                                                intent.putExtra("targetName", item.getAccountOther());
                                                intent.putExtra("userId", AccountManager.getInstance().getUserId());
                                                intent.putExtra("channelID", f.getChannel_id());
                                                intent.putExtra("channelName", f.getChannel_name());
                                                intent.putExtra("roomID", f.getRoom_id());
                                                intent.putExtra("roomName", f.getName());
                                                intent.putExtra("channelImage", f.getIcon());
                                                intent.putExtra("messagecontent", friendMessage);
                                                startActivity(intent);
                                            }else{
                                                UserInfoManager.getInstance().getCurrentUser(new ResultCallback<User>() {
                                                    @Override
                                                    public void onSuccess(User data) {
                                                        if(data.getIs_pay_user()==2){
                                                            CustomMessage informMessage = new CustomMessage();
                                                            informMessage.setMessageType(CustomMessage.MessageType.invitejoin);
                                                            informMessage.setSecondType(CustomMessage.SecondType.sending);
                                                            informMessage.setMessageSource(CustomMessage.MessageSource.message);
                                                            informMessage.sourceUserId = AccountManager.getInstance().getUserId();
                                                            informMessage.setMessageDes(detail.getJson());
                                                            String friendMessage = informMessage.toString();

                                                            Intent intent = new Intent(ChatListActivity2.this, RoomChatActivity.class);
                                                            intent.putExtra("chatMode", false);
                                                            intent.putExtra("targetName", item.getAccountOther());
                                                            intent.putExtra("userId", AccountManager.getInstance().getUserId());
                                                            intent.putExtra("channelID", f.getChannel_id());
                                                            intent.putExtra("channelName", f.getChannel_name());
                                                            intent.putExtra("roomID", f.getRoom_id());
                                                            intent.putExtra("roomName", f.getName());
                                                            intent.putExtra("channelImage", f.getIcon());
                                                            intent.putExtra("messagecontent", friendMessage);
                                                            startActivity(intent);
                                                        }else{
                                                            PopupActivity.launch(ChatListActivity2.this, null, VipPrompt.class, null, R.anim.alpha_in, R.anim.alpha_out);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(CallbackError error) {
                                                        PopupActivity.launch(ChatListActivity2.this, null, VipPrompt.class, null, R.anim.alpha_in, R.anim.alpha_out);
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onFailure(CallbackError error) {

                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void onFailure(CallbackError error) {

                        }
                    });
                } else {
                    // In a one-to-one conversation the current user lookup only gates opening the
                    // chat. Its result is unused, and the invite message is built from the channel
                    // detail.
                    loadChannelDetail(AccountManager.getInstance().getUserId(), channelId, new ResultCallback<ChannelDetail>() {
                        @Override
                        public void onSuccess(ChannelDetail f) {
                            UserInfoManager.getInstance().getCurrentUser(new ResultCallback<User>() {
                                @Override
                                public void onSuccess(User data) {
                                    CustomMessage informMessage = new CustomMessage();
                                    informMessage.setMessageType(CustomMessage.MessageType.invitejoin);
                                    informMessage.setSecondType(CustomMessage.SecondType.sending);
                                    informMessage.setMessageSource(CustomMessage.MessageSource.message);
                                    informMessage.sourceUserId = AccountManager.getInstance().getUserId();
                                    informMessage.setMessageDes(f.getJson());
                                    String friendMessage = informMessage.toString();
                                    Intent intent = new Intent(ChatListActivity2.this, ChatActivity.class);
                                    intent.putExtra("chatMode", true);
                                    intent.putExtra("targetName", item.getAccountOther());
                                    intent.putExtra("userId", AccountManager.getInstance().getUserId());
                                    intent.putExtra("messagecontent", friendMessage);
                                    startActivity(intent);
                                }

                                @Override
                                public void onFailure(CallbackError error) {

                                }
                            });
                        }

                        @Override
                        public void onFailure(CallbackError error) {

                        }
                    });

                }
            }
        });
        recyclerView.setAdapter(conversationAdapter);

        mBinding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter sits in a one-element array so the callbacks can increment it. The
                // shown list is replaced only when every conversation has answered. A single
                // failed lookup never increments it, so the list is left unchanged. With no
                // conversations at all, no callback runs and nothing changes.
                int[] size = {0};
                ArrayList<Conversation> temp = new ArrayList<Conversation>();
                for (Conversation item : conversations) {
                    if (item.isGroup) {
                        GroupManager.getInstance().getRoomInfo(String.valueOf(item.getAccountOther()), new ResultCallback<RoomInfo>() {
                            @Override
                            public void onSuccess(RoomInfo f) {
                                ++size[0];
                                // The match is case-insensitive. An empty query matches every
                                // name, which restores the full list.
                                if (f.getName().toLowerCase().contains(editable.toString().toLowerCase())) {
                                    temp.add(item);
                                }

                                // Callbacks can finish in any order, so temp holds matches in
                                // arrival order rather than the original list order.
                                if (size[0] == conversations.size()) {
                                    // end
                                    shownConversations.clear();
                                    shownConversations.addAll(temp);
                                    conversationAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(CallbackError error) {

                            }
                        });
                    } else {
                        UserInfoManager.getInstance().getUserInfo(String.valueOf(item.getAccountOther()), new ResultCallback<UserInfoResult>() {
                            @Override
                            public void onSuccess(UserInfoResult data) {
                                ++size[0];
                                if (data.getUser_info().getNickname().toLowerCase().contains(editable.toString().toLowerCase())) {
                                    temp.add(item);
                                }

                                if (size[0] == conversations.size()) {
                                    // end
                                    shownConversations.clear();
                                    shownConversations.addAll(temp);
                                    conversationAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(CallbackError error) {

                            }
                        });
                    }
                }
            }
        });
    }


    @Override
    public void widgetClick(View view) {
        if (view == mBinding.shareButton) {
            // Sharing is skipped until the invite link has loaded.
            if (inviteLink == null) return;
            // The overlay is hidden again in onResume after the chooser closes.
            mBinding.shareOverlay.setVisibility(View.VISIBLE);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, inviteLink);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "share to your friends"));
        }
    }

    @Override
    public ActivityChatListBinding getViewBinding() {
        return ActivityChatListBinding.inflate(getLayoutInflater());
    }
}
