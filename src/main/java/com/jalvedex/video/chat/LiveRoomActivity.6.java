package com.jalvedex.video.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.ui.binding.MessageChannelBinding2;
import app.popup.GiftAdapter;
import app.ui.list.MessageChannelAdapter;
import app.ui.list.MessageAdapter;
import app.util.ScreenUtil;
import app.session.UserManager;
import app.session2.UserCache;
import app.call.base.BaseCallActivity;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.config.ConfigManager;
import app.image.ImageSizeHelper;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.ChannelInfo3;
import app.data.model.ChatMessage;
import app.data.model.Conversation;
import app.data.model.GiftInfo;
import app.data.model.GiftSendStatus;
import app.data.model.PaidMedia;
import app.data.model.ChatMessage2;
import app.data.model.RtcToken;
import app.data.model.TabItem;
import app.data.model.UserProfile;
import app.data.model.UserProfile2;
import app.util2.ConversationCache;
import app.util2.DateUtil;
import app.util2.RtmImageUtil;
import app.preload.PagerPreloader;
import app.chat.list.EmojiAdapter;
import app.net.RequestUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Live room screen that joins a channel and shows the remote user's video. It also carries the
 * channel's text, image and gift messages over an RTM channel. Most UI access goes through static
 * accessors that take this activity, so inner callbacks can reach its state.
 */
public class LiveRoomActivity extends BaseCallActivity<MessageChannelBinding2> implements GiphyDialogFragment.GifSelectionListener {


    public String channelName; // The channel name
    public int callType;

    public static int unreadCount =0;
    public TabItem messageSender;
    public Boolean followState;
    public UserProfile anchorInfo;
    public int pendingOffset;
    public int boxProgressSeconds;
    public String channelId;
    public int connectedSeconds;

    public int bufferedCount;
    public Boolean endReached;


    public final List<ChatMessage> messages = new ArrayList<>();
    public int bufferedCount2;

    public boolean inputLocked;
    public ChatMessage quotedMessage;

    public EmojiAdapter chatBinder;
    public MessageChannelAdapter channelAdapter;
    public boolean connected;
    public long lastHeartbeat;
    public boolean destroyed;
    public int countEventCount;
    public LinearLayoutManager layoutManager;
    public int bootCounter;
    public int layoutHeight;
    public int countdownTicks;
    public ArrayList<ChannelInfo3> channelList;
    public long lastRequestTime;
    public RtmClient rtmClient;
    public String accountName;
    public RtmChannel rtmChannel;
    public MessageAdapter chatAdapter;
    public GiftAdapter chatHelper;
    public int likeCount;
    public ArrayList<UserProfile2> videoList;

    public boolean following;
    public String currentUserId ="";

    /**
     * Runs when the remote user leaves. Connection state and counters are reset before the UI work
     * is posted, so any code reading them after this call sees the offline state. The callback may
     * arrive off the main thread, so view changes are posted with runOnUiThread.
     */
    @Override
    public void onUserOffline(int uid, int reason) {
        // This callback occurs when a remote user leaves the channel or drops offline
        connected =false;
        connectedSeconds =0;
        pendingOffset = 0;
        // Clears the rest of the room state before the remote uid in accountName is dropped.
        clearState();
        accountName="";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MessageChannelBinding2) LiveRoomActivity.getControlBinding(LiveRoomActivity.this)).imgSilence.setVisibility(View.GONE);
                ((MessageChannelBinding2) LiveRoomActivity.getAnchorBinding(LiveRoomActivity.this)).tvAnchorOnline.setVisibility(View.GONE);
                ((MessageChannelBinding2) LiveRoomActivity.getGiftBinding(LiveRoomActivity.this)).llGift.setVisibility(View.GONE);
                ((MessageChannelBinding2) LiveRoomActivity.getOnlineBinding(LiveRoomActivity.this)).tvOnlineNumber.setText("00:00");
                ((MessageChannelBinding2) LiveRoomActivity.getPreviewBinding(LiveRoomActivity.this)).remotePreviewLayout1.removeAllViews();
                // Moves to the position given by the loading step once the remote preview has been
                // emptied.
                LiveRoomActivity.seekTo(LiveRoomActivity.this, LiveRoomActivity.getLoadingStep(LiveRoomActivity.this));

            }
        });
    }

    /**
     * Does nothing until the gift adapter exists. A failed fetch leaves the current gift list
     * unchanged.
     */
    public void loadGiftList() {
        if (chatHelper == null)
            return;
        // Get a list of all current gifts
        UserCache.getInstance().fetchGifts(new ResultCallback2<ArrayList<GiftInfo>>() {

            @Override
            public void onSuccess(ArrayList<GiftInfo> data) {
                // Add to gift collection
                LiveRoomActivity.getGiftList(LiveRoomActivity.this).addAll(data);
                // The list is only appended to, so calling this more than once adds the gifts
                // again.
                LiveRoomActivity.getGiftAdapter(LiveRoomActivity.this).notifyDataSetChanged();
            }

            @Override
            public void onFailure(ApiError error) {

            }

        });

    }


    /**
     * Runs when a remote user joins. The uid is kept as a string in accountName, and the
     * connection timer restarts from zero.
     */
    @Override
    public void onUserJoined(int uid, int elapsed) {
       connected =true;
       connectedSeconds =0;
       pendingOffset = 0;
        Log.v("onUserJoined:::",uid+"");
        accountName =uid+"";
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {

                ((MessageChannelBinding2) LiveRoomActivity.getConnectBinding(LiveRoomActivity.this)).flConnect.setVisibility(View.INVISIBLE);
                ((MessageChannelBinding2) LiveRoomActivity.getOntimeBinding(LiveRoomActivity.this)).tvOntime.setVisibility(View.GONE);
                ((MessageChannelBinding2) LiveRoomActivity.getSilenceBinding(LiveRoomActivity.this)).imgSilence.setVisibility(View.VISIBLE);
                ((MessageChannelBinding2) LiveRoomActivity.getMainBinding(LiveRoomActivity.this)).tvAnchorOnline.setVisibility(View.VISIBLE);
                ((MessageChannelBinding2) LiveRoomActivity.getLiveBinding(LiveRoomActivity.this)).llGift.setVisibility(View.VISIBLE);
                ((MessageChannelBinding2) LiveRoomActivity.getTimeBinding(LiveRoomActivity.this)).tvOnlineNumber.setText("00:00");
                ((MessageChannelBinding2) LiveRoomActivity.getImageBinding(LiveRoomActivity.this)).remotePreviewLayout1.removeAllViews();

                // Create a SurfaceView for the remote user and add it to the preview layout
                SurfaceView surface = LiveRoomActivity.getSurfaceView(LiveRoomActivity.this, uid, false);
                ((MessageChannelBinding2) LiveRoomActivity.getRoomBinding(LiveRoomActivity.this)).remotePreviewLayout1.addView(surface);

            }
        });
    }

    /**
     * Loads the first page of the anchor's "intimacy" friends. Without anchor info no request is
     * made.
     */
    public final void loadFriends() {

        if (anchorInfo == null)
            return;

        RequestParams params = new RequestParams();
        params.addParam("page",1);
        params.addParam("tab","intimacy");
        params.addParam("user_id", anchorInfo.getUser_id());


        String url = ApiUrls.getRequestUrl(ApiUrls.POST_USER_GETFRIENDS);
        RequestUtils.post(url,params,new BaseResponseCallback() {


            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);

            }
            @Override
            public void onFinshed() {

            }

            @Override
            public void success(String resstr) {

                ArrayList<UserProfile2> resultList = ApiResponseParser.getFriendList(resstr);
                if (resultList != null){
                    // At most four friends are shown. For example, a reply of 10 entries keeps
                    // entries 0 to 3. The sublist is copied into a new list so it does not stay
                    // tied to the parsed list.
                    if (resultList.size() > 4){
                        resultList = new ArrayList<>(resultList.subList(0,4));
                    }

                    LiveRoomActivity.getUserList(LiveRoomActivity.this).addAll(resultList);
                    LiveRoomActivity.getListBinding(LiveRoomActivity.this).notifyDataSetChanged();

                }



            }
        });
    }





    @Override
    public void initView() {
        super.initView();
        initialized = true;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)binding.vStatus.getLayoutParams();
        layoutParams.height = ScreenUtil.getStatusBarHeight(this);
        binding.vStatus.setLayoutParams(layoutParams);

        PagerPreloader.getInstance(this);

        binding.rcChannelList.setLayoutManager( new LinearLayoutManager(this, RecyclerView.VERTICAL,true));
        channelAdapter = new MessageChannelAdapter(channelList,this);
        channelAdapter.setOnItemClickListener(new MessageChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int itemPosition, int selectedHolder) {
                ChannelInfo3 channelInfo2 = (ChannelInfo3) LiveRoomActivity.getChannelList(LiveRoomActivity.this).get(itemPosition);
                LiveRoomActivity.adjustLayout(LiveRoomActivity.this, -channelInfo2.getChannelId(),selectedHolder);
            }
        });
        binding.rcChannelList.setAdapter(channelAdapter);

        binding.imgRecharge.setOnClickListener(this);
        binding.imgRechargeVip.setOnClickListener(this);

        setupExtraViews();

    }

    @Override
    public void didSearchTerm(String s) {

    }




    /**
     * Loads one page of user videos. With refresh set, paging restarts at page 1 and the old
     * entries are replaced. Otherwise the new page is appended.
     */
    public final void loadUserVideos(boolean refresh){

        // Set before the request is sent. onFinshed clears it through setHost whether the request
        // succeeds or fails.
        endReached = true;
        if (refresh == true)
            bufferedCount = 1;
        RequestParams params = new RequestParams();
        params.addParam("page",bufferedCount);

        String url = ApiUrls.getRequestUrl(ApiUrls.GET_USER_USERVIDEO);
        RequestUtils.post(url,params,new BaseResponseCallback() {


            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);

            }
            @Override
            public void onFinshed() {
                LiveRoomActivity.setHost(LiveRoomActivity.this, Boolean.FALSE);
            }

            @Override
            public void success(String resstr) {
                if (resstr!= null)
                {
                    ArrayList<UserProfile2> reportList = ApiResponseParser.get(resstr);
                    if (reportList != null){
                        if(refresh)
                            LiveRoomActivity.getReportList(LiveRoomActivity.this).clear();
                        LiveRoomActivity.getReportList(LiveRoomActivity.this).addAll(reportList);
                        // On refresh, up to three avatars are requested ahead at 200x200. Each one
                        // is requested only when the list holds more than its index plus one. So a
                        // list of 2 preloads only the first avatar.
                        if (refresh){
                            // Preload the first avatars
                            if (reportList.size() > 1){
                                UserProfile2 userInfo = (UserProfile2) LiveRoomActivity.getReportList(LiveRoomActivity.this).get(0);
                                String path = userInfo.getAvatar_origin()+ImageSizeHelper.getSizeSuffix(200,200);
                                Glide.with(LiveRoomActivity.this)
                                        .load(path)
                                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                                        .preload();

                            }
                            if (reportList.size() > 2){
                                UserProfile2 userInfo = (UserProfile2) LiveRoomActivity.getReportList(LiveRoomActivity.this).get(1);
                                String path = userInfo.getAvatar_origin()+ImageSizeHelper.getSizeSuffix(200,200);
                                Glide.with(LiveRoomActivity.this)
                                        .load(path)
                                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                                        .preload();

                            }
                            if (reportList.size() > 3){
                                UserProfile2 userInfo = (UserProfile2) LiveRoomActivity.getReportList(LiveRoomActivity.this).get(2);
                                String path = userInfo.getAvatar_origin()+ImageSizeHelper.getSizeSuffix(200,200);
                                Glide.with(LiveRoomActivity.this)
                                        .load(path)
                                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                                        .preload();

                            }
                        }

                        // An empty page resets the join attempts to 1 and turns the mic state off.
                        // A non-empty page increments the attempts instead.
                        if (reportList.size() ==0){
                            LiveRoomActivity.setJoinAttempts(LiveRoomActivity.this, 1);
                            LiveRoomActivity.applyMicState(LiveRoomActivity.this, false);
                        }else {
                            LiveRoomActivity.incrementJoinAttempts(LiveRoomActivity.this);
                        }
                    }

                }

            }
        });
    }

    /**
     * Asks the server for an RTC token for the given user and channel. The handler gets only the
     * token string. If parsing fails, or the handler is null, nothing is reported to it.
     */
    public final void fetchRtcToken(String liveUid, String channelName, BaseResponseCallback handler) {

        // Get RTC Token
        RequestParams params = new RequestParams();
        params.addParam("from_user",liveUid);
        params.addParam("channel_name",channelName);

        String url = ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_RTC_TOKEN);
        RequestUtils.post(url,params,new BaseResponseCallback() {

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);

            }
            @Override
            public void onFinshed() {

            }

            @Override
            public void success(String resstr) {

                RtcToken rtcToken = ApiResponseParser.getRTCToken(resstr);
                if(rtcToken != null && handler != null)
                {
                    handler.success(rtcToken.getToken());
                }

            }
        });

    }







    /**
     * When the user is away from the bottom of the list, the new message badge is shown and
     * counted. Three cases count as away: a heartbeat less than 1000 ms ago, the badge already
     * showing, or more than 150 dp of list still below the visible part. Otherwise the list jumps
     * to the last message.
     */
    public final void releasePlayer() {



        // Show the unread badge unless the list is already near the bottom
        if ((DateUtil.currentMillis() - lastHeartbeat) < 1000
                || (binding.tvMoreMessage.getVisibility() == View.VISIBLE)
                || (binding.messageList.computeVerticalScrollRange() - binding.messageList.computeVerticalScrollExtent()
                - binding.messageList.computeVerticalScrollOffset() > ImageSizeHelper.dpToPx(150.0F))) {


            // Add unread message badges
            likeCount++;
            // The count is formatted with Locale.US, so the digits do not change with the device
            // locale.
            binding.tvMoreMessage.setText(String.format(
                    Locale.US,
                    getResources().getString(R.string.__d_new_message_),
                    likeCount));
            binding.tvMoreMessage.setVisibility(View.VISIBLE);



        } else {

            binding.messageList.scrollToPosition(messages.size()-1);



        }
    }




    /**
     * Sends a message on the RTM channel. Before sending, it bumps the conversation's lastTime so
     * the conversation list sorts this room first.
     */
    public final void sendRtmMessage(RtmMessage message) {
        // Update conversation time
        Conversation conv = ConversationCache.findConversation(channelId);
        if (conv != null) {
            conv.isGroup = true;
            // Update the conversation time, so that the conversation list can sort
            conv.lastTime = DateUtil.currentMillis();
        }

        // The quoted message is cleared on the UI thread right away, before the send result is
        // known.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancel references
                setQuotedMessage(null,null);
            }
        });

        // Send message
        SendMessageOptions options = new SendMessageOptions();
        // With offline and historical messaging on, members who are offline when the message is
        // sent can still receive it later.
        options.enableOfflineMessaging = true;
        options.enableHistoricalMessaging = true;

        rtmChannel.sendMessage(message, options, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                // Sending message is successful
                ConversationCache.addReplyMessage(LiveRoomActivity.getRoomTitle(LiveRoomActivity.this), LiveRoomActivity.getStatusText(LiveRoomActivity.this),message,true);
            }
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                // Sending message failed
                int errorCode = errorInfo.getErrorCode();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });

    }


    /**
     * Builds and sends a text message. Without an RTM client nothing happens.
     */
    public final void sendTextMessage(String text)
    {

        if(rtmClient == null)
            return;

        // Plain 8- or 10-digit numbers are treated as contact details and not sent
        Pattern pattern = Pattern.compile("^(\\d{8}|\\d{10})$");
        // The whole text must be exactly 8 or 10 digits to match. For example, "12345678" is
        // blocked, while "1234 5678" or a 9-digit number is sent.
        Matcher matcher = pattern.matcher(text);
        boolean flag = matcher.matches();
        if (flag){
            Bundle bundle = new Bundle();
            String message = "Please don't add the third party contact information such as WhatsApp in the chat process, so as to avoid being cheated, so as to avoid money loss. Chat on the platform is safe.";
            bundle.putString("_pk_tip",message);
            PopupActivity.startWithArgs(LiveRoomActivity.this, PopupActivity.PopType.Tip, bundle);
            return;
        }

        // If filtering throws, the exception is only logged and the text is sent as it was at that
        // point.
        try {


            if(ConfigManager.getInstance().getAppConfig() != null
                &&ConfigManager.getInstance().getAppConfig().getBlock_word() != null
                &&ConfigManager.getInstance().getAppConfig().getBlock_word().size() > 0){

                List<String> blockWords = ConfigManager.getInstance().getAppConfig().getBlock_word();
                for (String mstr:blockWords) {

                    // replaceAll reads each block word as a regular expression. Every match
                    // becomes "***".
                    text = text.replaceAll(mstr,"***");

                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }



        // Update UI
        ChatMessage2 messageModel = new ChatMessage2();
        messageModel.setMessageDes(text);

        messageModel.setMessageType(ChatMessage2.MessageType.normal);
        messageModel.setSecondType(ChatMessage2.MessageSecondType.none);
        messageModel.setMessageSource(ChatMessage2.MessageSource.message);
        messageModel.sourceUserId = currentUserId;
        // The current quote, if any, is attached before sendRtmMessage clears it.
        messageModel.quoteMessageBean = quotedMessage;
        messageModel.localTs = DateUtil.currentMillis();

        // The message is added to the local list and shown before it is sent, so it appears even
        // if sending later fails.
        RtmMessage message = rtmClient.createMessage();
        message.setText(messageModel.toString());
        ChatMessage chatMessage = new ChatMessage(channelId,message, true);
        messages.add(chatMessage);
        chatAdapter.notifyItemRangeChanged(messages.size(),1);
        binding.messageList.scrollToPosition(messages.size()-1);
        // Send
        sendRtmMessage(message);


    }

    @Override
    public void onDismissed(GPHContentType data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 203 is the crop result. 2048 is gift sending, where 4097 means a gift was
        // chosen. 188 is the album picker.
        if (requestCode == 203) {

            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                String fullPath = resultUri.getPath();
                // Without an RTM client, the cropped image is dropped.
                if(rtmClient == null)
                    return;

                RtmImageUtil.createImageMessage(VideoApplication.getAppContext(), rtmClient, fullPath, new ResultCallback<RtmImageMessage>() {
                    @Override
                    public void onSuccess(final RtmImageMessage imageMessage) {
                        // Sending successful

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Image messages are added and dispatched on the UI thread once
                                // the image message has been created.
                                ChatMessage chatMessage = new ChatMessage(LiveRoomActivity.getRoomTitle(LiveRoomActivity.this), imageMessage, true);
                                chatMessage.setCacheFile(fullPath);
                                LiveRoomActivity.getMessages(LiveRoomActivity.this).add(chatMessage);
                                LiveRoomActivity.getChatController(LiveRoomActivity.this).notifyItemRangeChanged(LiveRoomActivity.getMessages(LiveRoomActivity.this).size(), 1);
                                LiveRoomActivity.resetPlayer(LiveRoomActivity.this);
                                LiveRoomActivity.dispatchRtmMessage(LiveRoomActivity.this, imageMessage);
                            }
                        });

                    }
                    @Override
                    public void onFailure(ErrorInfo rtmErrorInfo) {
                        // Sending failed
                    }
                });


            } else if (resultCode == 204) {
                // Result code 204 carries the crop error, which is only logged.
                Exception error = result.getError();
                error.printStackTrace();
            }
        } else if (requestCode == 2048) {
            if (resultCode == 4097) {
                GiftInfo gift = (GiftInfo) data.getSerializableExtra("gift");
                String userId = data.getStringExtra("target");

                // A missing "num" extra defaults to 0 and is sent as the gift number.
                int num = data.getIntExtra("num", 0);
                if (gift != null) {
                    // Gift
                    RequestParams params = new RequestParams();
                    params.addParam("from_user", currentUserId);
                    params.addParam("to_user", userId);
                    params.addParam("gift_id", gift.getGift_id());
                    // send_type "2" and source "1" are fixed values sent with every gift from this
                    // screen.
                    params.addParam("send_type", "2");
                    params.addParam("number", num);
                    params.addParam("source", "1");

                    String url = ApiUrls.getRequestUrl(ApiUrls.POST_SEND_GIFT);
                    RequestUtils.post(url, params, new BaseResponseCallback() {

                        @Override
                        public void onError(int errorCode, String msg) {
                            super.onError(errorCode, msg);
                            Bundle bundle = new Bundle();
                            bundle.putString("_pk_tip",msg);
                            PopupActivity.startWithArgs(LiveRoomActivity.this, PopupActivity.PopType.Tip, bundle);
                        }

                        @Override
                        public void onFinshed() {

                        }

                        @Override
                        public void success(String resstr) {

                            GiftSendStatus status = ApiResponseParser.getSendGiftRecordVos(resstr);

                            // Only status 1 counts as a sent gift. Any other reply shows the
                            // network tip without a chat message.
                            if (status != null && status.getStatus() == 1) {


                                // Keep the ID of the sent gift in the message
                                ChatMessage2 messageModel = new ChatMessage2();

                                messageModel.setMessageType(ChatMessage2.MessageType.gift);
                                messageModel.setSecondType(ChatMessage2.MessageSecondType.sending);
                                messageModel.setMessageSource(ChatMessage2.MessageSource.message);
                                messageModel.sourceUserId = LiveRoomActivity.getStatusText(LiveRoomActivity.this);
                                messageModel.targetUserId = userId;
                                messageModel.messageResouce = gift.getUrl();
                                messageModel.messageResouce2 = gift.getUrl_file();
                                messageModel.extra = gift.getName();
                                // The server's send_gift_id goes into messageId, so the chat
                                // message refers to the recorded gift.
                                messageModel.messageId = status.getSend_gift_id();
                                messageModel.setMessageDes(String.valueOf(num));
                                RtmMessage message = LiveRoomActivity.getRtmClient(LiveRoomActivity.this).createMessage();
                                message.setText(messageModel.toString());
                                ChatMessage chatMessage = new ChatMessage(LiveRoomActivity.getStatusText(LiveRoomActivity.this), message, true);
                                LiveRoomActivity.getMessages(LiveRoomActivity.this).add(chatMessage);
                                LiveRoomActivity.getChatController(LiveRoomActivity.this).notifyItemRangeChanged(LiveRoomActivity.getMessages(LiveRoomActivity.this).size(), 1);
                                ((MessageChannelBinding2) LiveRoomActivity.getPlayBinding(LiveRoomActivity.this)).messageList.scrollToPosition(LiveRoomActivity.getMessages(LiveRoomActivity.this).size()-1);


                                LiveRoomActivity.dispatchRtmMessage(LiveRoomActivity.this, message);

                                // Sending a gift needs the gold to be refreshed
                                UserManager.getInstance().refreshUser();

                            }else
                            {
                                Bundle bundle = new Bundle();
                                bundle.putString("_pk_tip","Bad network, try again later");
                                PopupActivity.startWithArgs(LiveRoomActivity.this, PopupActivity.PopType.Tip, bundle);
                            }

                        }
                    });


                }
            }
        } else if (requestCode == 188) {
            if (resultCode == RESULT_OK) {
                // Album selection
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Each selected item is uploaded as its own picture message. The PaidMedia built
                // here is not passed on.
                for (LocalMedia item : selectList) {

                    PaidMedia paidImageInfo = new PaidMedia();
                    String originalPath = item.getPath();

                    paidImageInfo.setUrl(originalPath);
                    uploadPictureMessage(getMediaPath(item));
                }
            }
        }

    }

    /**
     * Sets or clears the quoted message. A normal message shows its text in the quote bar. Other
     * types keep the quote without showing it.
     */
    public void setQuotedMessage(String messageText, ChatMessage messageModel) {

        quotedMessage = messageModel;

        if(quotedMessage != null)
        {
            ChatMessage2 parsedMessage = ApiResponseParser.getMessage(messageModel.getMessage().getText());
            if (parsedMessage != null) {
                switch (parsedMessage.getMessageType()) {
                    case normal:
                        binding.tvPlayvideo.setText(parsedMessage.getMessageDes());
                        binding.llOntime.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }


        }else {
            binding.tvPlayvideo.setText("");
            binding.llOntime.setVisibility(View.GONE);

            // When the quote is cleared, the input container shrinks by the quote bar's height,
            // measured before the bar is hidden by layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.inputContainer.getLayoutParams();
            layoutParams.height = layoutParams.height - binding.llOntime.getHeight();
            binding.inputContainer.setLayoutParams(layoutParams);

        }
    }



}
