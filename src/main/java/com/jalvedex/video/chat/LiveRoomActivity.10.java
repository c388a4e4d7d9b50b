package com.jalvedex.video.chat;

import android.text.Html;
import android.util.Log;
import android.view.View;

import app.ui.binding.MessageChannelBinding2;
import app.api.parse.ApiResponseParser;
import app.data.model.ChannelInfo2;
import app.data.model.ChatMessage;
import app.data.model.ChatMessage2;
import app.data.model.Conversation;
import app.data.model.MuteInfo;
import app.data.model.RecordInfo;
import app.data.model.TabItem;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.session.DeviceRegistrar;
import app.session.RoomInfoCache;
import app.session.UserManager;
import app.call.base.BaseCallActivity;
import app.image.ImageSizeHelper;
import app.util2.ConversationCache;
import app.util2.DateUtil;
import com.jalvedex.video.R;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import xyz.doikki.videoplayer.player.VideoView;

public class LiveRoomActivity extends BaseCallActivity<MessageChannelBinding2> implements GiphyDialogFragment.GifSelectionListener {
    public static int unreadCount;
    public static TabItem defaultCategory = new TabItem(0, "Hot", "1", "", 0, R.drawable.icon_anchor_category_fire);
    public static List<String> joinedUsers = new ArrayList<>();
    public ChatMessage lastMessage;
    public int bootCounter;
    public int countEventCount;
    public int countdownTicks;
    public final VideoView.OnStateChangeListener audioListener;

    // Reacts to RTM channel events: member joins and leaves and incoming messages.
    public class ChannelListener implements RtmChannelListener {
        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {
        }

        @Override
        public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {
        }

        @Override
        public void onImageMessageReceived(final RtmImageMessage message, final RtmChannelMember member) {
            LiveRoomActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    String channelId = member.getChannelId();
                    ChatMessage chatMessage = new ChatMessage(channelId, message, false);
                    getMessages(LiveRoomActivity.this).add(chatMessage);
                    getChatController(LiveRoomActivity.this).notifyItemRangeChanged(getMessages(LiveRoomActivity.this).size(), 1);
                    ((MessageChannelBinding2)LiveRoomActivity.this.getImageListBinding(LiveRoomActivity.this)).messageList.scrollToPosition(getMessages(LiveRoomActivity.this).size() - 1);
                }
            });
        }

        @Override
        public void onMemberCountUpdated(int i) {
        }

        @Override
        public void onMemberJoined(final RtmChannelMember member) {
            LiveRoomActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    incrementUnread(LiveRoomActivity.this);
                    resetRoom(LiveRoomActivity.this);

                    ((UserManager)null).getInstance().getProfile(member.getUserId(), new ResultCallback2<RecordInfo>() {
                        public void onSuccess(RecordInfo info) {
                            if (info.getUser_info().getVip_int() > 0) {
                                if(!getUserIds(LiveRoomActivity.this).contains(info.getUser_info().getUser_id())) {
                                    getUserIds(LiveRoomActivity.this).add(info.getUser_info().getUser_id());

                                    ChatMessage2 message = new ChatMessage2();
                                    message.setMessageType(ChatMessage2.MessageType.join);
                                    message.setSecondType(ChatMessage2.MessageSecondType.sending);
                                    message.setMessageSource(ChatMessage2.MessageSource.message);
                                    message.sourceUserId = info.getUser_info().getUser_id();

                                    RtmMessage myMessage = getRtmClient4(LiveRoomActivity.this).createMessage();
                                    myMessage.setText(message.toString());
                                    ChatMessage chatMessage = new ChatMessage(member.getChannelId(), myMessage, false);
                                    getMessages(LiveRoomActivity.this).add(chatMessage);
                                    getChatController(LiveRoomActivity.this).notifyItemRangeChanged(getMessages(LiveRoomActivity.this).size(), 1);
                                    resetPlayer(LiveRoomActivity.this);
                                }
                            }
                            if (info.getUser_info().getVip_int() > 0) {
                                handleRoomInfo(LiveRoomActivity.this, info);
                            }
                        }

                        public void onFailure(ApiError error) {
                        }
                    });
                }
            });
        }

        @Override
        public void onMemberLeft(final RtmChannelMember member) {
            LiveRoomActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    decrementUnread(LiveRoomActivity.this);
                    resetRoom(LiveRoomActivity.this);
                }
            });
        }

        @Override
        public void onMessageReceived(final RtmMessage message, final RtmChannelMember member) {
            Conversation conversation = ((ConversationCache)null).findConversation(getRoomTitle(LiveRoomActivity.this));
            if(conversation != null) {
                conversation.lastTime = ((DateUtil)null).currentMillis();
            }
            LiveRoomActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    String channelId = member.getChannelId();
                    // 1 is the RTM text message type
                    if(message.getMessageType() == 1) {
                        String announcement = message.getText();
                        ChatMessage2 chatMessage2 = ((ApiResponseParser)null).getMessage(announcement);
                        if(chatMessage2 == null || chatMessage2.getMessageSource() != ChatMessage2.MessageSource.message) {
                            return;
                        }

                        if(chatMessage2.getMessageType() == ChatMessage2.MessageType.enterRtc) {
                            ((RoomInfoCache)null).getInstance().fetchFromServer(getRoomTitle(LiveRoomActivity.this), new ResultCallback2<ChannelInfo2>() {
                                @Override
                                public void onSuccess(ChannelInfo2 result) {
                                    setVideoTitle(LiveRoomActivity.this, result.getRoom_channel_rtc());
                                }

                                @Override
                                public void onFailure(ApiError error) {

                                }
                            });
                            return;
                        } else if(chatMessage2.getMessageType() == ChatMessage2.MessageType.bang) {
                            Log.v("bang", announcement);
                            MuteInfo muteInfo = ((ApiResponseParser)null).getBan(chatMessage2.getMessageDes());
                            if(muteInfo != null) {
                                if(muteInfo.getTo_user().equals(DeviceRegistrar.getInstance().getUserId())) {
                                    setRemainingSeconds(LiveRoomActivity.this, muteInfo.getMute_until());
                                    if(getRemainingSeconds(LiveRoomActivity.this) == -2 || getRemainingSeconds(LiveRoomActivity.this) == 0
                                            || getRemainingSeconds(LiveRoomActivity.this) <= ((DateUtil)null).currentSeconds()) {
                                        ((MessageChannelBinding2)getHiddenBanBinding(LiveRoomActivity.this)).flBan.setVisibility(View.GONE);
                                    } else if(getRemainingSeconds(LiveRoomActivity.this) == -1) {
                                        ((MessageChannelBinding2)getBanBindingForever(LiveRoomActivity.this)).flBan.setVisibility(View.VISIBLE);

                                        ((MessageChannelBinding2)getBanBindingForeverText(LiveRoomActivity.this)).tvBan.setText(R.string.your_rights_to_message_in_channel_has_been_forbidden);
                                    } else {
                                        ((MessageChannelBinding2)getBanBindingTimed(LiveRoomActivity.this)).flBan.setVisibility(View.VISIBLE);
                                        ((MessageChannelBinding2)getBanBindingTimedText(LiveRoomActivity.this)).tvBan.setText(Html.fromHtml(String.format(Locale.US, getResources().getString(R.string._your_rights_to_message_in_channel_need__span_style___color__df2548____ds__span__later__),
                                                getRemainingSeconds(LiveRoomActivity.this) - ((DateUtil)null).currentSeconds())));
                                    }
                                }

                                ((UserManager)null).getInstance().getProfile(muteInfo.getFrom_user(), new ResultCallback2<RecordInfo>() {
                                    public void onSuccess(RecordInfo info) {
                                        if (info == null)
                                            return;

                                        ((UserManager)null).getInstance().getProfile(muteInfo.getTo_user(), new ResultCallback2<RecordInfo>() {
                                            public void onSuccess(RecordInfo info2) {
                                                if (info2 == null)
                                                    return;

                                                ChatMessage2 message = new ChatMessage2();
                                                message.setMessageType(ChatMessage2.MessageType.official);
                                                message.setSecondType(ChatMessage2.MessageSecondType.sending);
                                                message.setMessageSource(ChatMessage2.MessageSource.message);
                                                message.setMessageDes(String.format(Locale.US, getResources().getString(R.string.__s_ban__s_send_message_),
                                                        info.getUser_info().getNickname(), info2.getUser_info().getNickname()));

                                                RtmMessage myMessage = getRtmClient4(LiveRoomActivity.this).createMessage();
                                                myMessage.setText(message.toString());
                                                ChatMessage chatMessage = new ChatMessage(channelId, myMessage, false);
                                                getMessages(LiveRoomActivity.this).add(chatMessage);
                                                getChatController(LiveRoomActivity.this).notifyItemRangeChanged(getMessages(LiveRoomActivity.this).size(), 1);
                                                resetPlayer(LiveRoomActivity.this);
                                            }

                                            public void onFailure(ApiError error) {
                                            }
                                        });
                                    }

                                    public void onFailure(ApiError error) {
                                    }
                                });
                            }

                            return;
                        }
                        ChatMessage chatMessage = new ChatMessage(channelId, message, false);
                        getMessages(LiveRoomActivity.this).add(chatMessage);
                        getChatController(LiveRoomActivity.this).notifyItemRangeChanged(getMessages(LiveRoomActivity.this).size(), 1);
                        if(((DateUtil)null).currentMillis() - getStartTime(LiveRoomActivity.this) >= 1000L
                                && ((MessageChannelBinding2)getMoreMessageBinding(LiveRoomActivity.this)).tvMoreMessage.getVisibility() != 0
                                && ((MessageChannelBinding2)getListBinding(LiveRoomActivity.this)).messageList.computeVerticalScrollRange() - ((MessageChannelBinding2)getListBindingExtent(LiveRoomActivity.this)).messageList.computeVerticalScrollExtent() - ((MessageChannelBinding2)getListBindingOffset(LiveRoomActivity.this)).messageList.computeVerticalScrollOffset() <= ((ImageSizeHelper)null).dpToPx(150.0F)) {
                            ((MessageChannelBinding2)LiveRoomActivity.this.getListBindingScroll(LiveRoomActivity.this)).messageList.scrollToPosition(getMessages(LiveRoomActivity.this).size() - 1);
                        } else {
                            incrementSeconds(LiveRoomActivity.this);
                            ((MessageChannelBinding2)getMoreMessageBindingText(LiveRoomActivity.this)).tvMoreMessage.setText(String.format(Locale.US, getResources().getString(R.string.__d_new_message_), getSeconds(LiveRoomActivity.this)));
                            ((MessageChannelBinding2)getMoreMessageBindingShow(LiveRoomActivity.this)).tvMoreMessage.setVisibility(View.VISIBLE);
                        }
                        ((ConversationCache)null).addReceivedMessage(getRoomTitle(LiveRoomActivity.this), message, true);
                    }
                }
            });
        }
    }
}
