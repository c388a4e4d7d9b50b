package com.jalvedex.video.chat;

import android.os.Bundle;
import android.view.View;

import com.jalvedex.video.R;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.profile.MessageSettingActivity;
import com.jalvedex.video.ui.main.online.OnlineFeedActivity;

import androidx.fragment.app.FragmentTransaction;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseCallActivity;
import app.call.launcher.CallLauncher;
import app.chat.list.EmojiAdapter;
import app.config.ConfigManager;
import app.data.model.ChannelInfo;
import app.data.model.ChatMessage;
import app.data.model.ChatMessage2;
import app.data.model.Conversation;
import app.data.model.GiftInfo;
import app.data.model.MediaFile;
import app.data.model.UserProfile;
import app.data.model.UserProfile2;
import app.net.RequestUtils;
import app.popup.CheckInFragment;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.session2.UserCache;
import app.ui.binding.MessageChannelBinding2;
import app.ui.list.CountdownFragment;
import app.ui.list.LiveListFragment;
import app.ui.list.ModelShowFragment;
import app.ui.list.PeerMessageFragment;
import app.ui.list.RewardFragment;
import app.ui.list.RoomDetailActivity;
import app.ui.list.TipMenuFragment;
import app.util2.ConversationCache;
import app.util2.DateUtil;
import app.util2.KeyboardUtil;

import com.czt.mp3recorder.MP3Recorder;
import com.giphy.sdk.ui.views.GiphyDialogFragment;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Live room screen that sends and receives channel chat over RTM and routes taps on the room
 * widgets to popups, profile pages and the call launcher.
 */
public class LiveRoomActivity extends BaseCallActivity<MessageChannelBinding2> implements GiphyDialogFragment.GifSelectionListener {
  public int roomType;
  public EmojiAdapter emojiAdapter;
  public ChatMessage quotedMessage;
  public int channelMode;
  public UserProfile anchorInfo;
  public ModelShowFragment modelShowFragment;
  public RtmChannel rtmChannel;
  public int boxSeconds;
  public int bufferedCount2;
  public int viewerCount;
  public int giftCount;
  public ChannelInfo channelInfo;
  public String pendingMessage = "";
  public final List<ChatMessage> messages = new ArrayList<>();
  public MP3Recorder helper = null;
  public Boolean isFollowed;
  public int likeCount;
  public String channelId;
  public String accountName;
  public ArrayList<UserProfile2> videoList;
  public int anchorOffset;
  public int anchorTotal;
  public boolean isPlaying;
  public boolean isReleased;
  public List<GiftInfo> giftList;

  /**
   * Does nothing without an anchor. The request goes out without waiting, and its result is
   * ignored apart from the base error handling.
   */
  public final void reportLiveStart() {
      if (anchorInfo == null) {
          return;
      }
      RequestParams requestParams = new RequestParams();
      requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
      requestParams.addParam("to_user", anchorInfo.getUser_id());
      RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_PLAYLIVESUCCESS), requestParams, new BaseResponseCallback() {
          public void success(String body) {
          }

          public void onError(int code, String error) {
              super.onError(code, error);
          }

          public void onFinshed() {
          }
      });
  }

  /**
   *  语音发送*/
  public final void uploadVoiceMessage(File file, final int duration) {
      // Sends the recorded file through the photo-upload endpoint. doNotAES keeps the multipart
      // file body from being encrypted like the other params.
      RequestParams params = new RequestParams();
      params.addParam("file", file);
      params.doNotAES();
      RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_UPLOADPHOTOS), params, new BaseResponseCallback() {
          public void success(String filePath) {
              ((MessageChannelBinding2) getMessageBinding(LiveRoomActivity.this)).tvHold.setVisibility(View.GONE);
              MediaFile uploadImageResultVos = ApiResponseParser.getUploadImageResultVos(filePath);
              // A usable upload needs both base_url and origin to be non-empty, because the
              // playable address is built from the two. If either is missing, the user gets a tip
              // and nothing is sent.
              if (uploadImageResultVos == null || uploadImageResultVos.getBase_url() == null || uploadImageResultVos.getBase_url().length() <= 0 || uploadImageResultVos.getOrigin() == null || uploadImageResultVos.getOrigin().length() <= 0) {
                  Bundle bundle = new Bundle();
                  bundle.putString("_pk_tip", "send voice fail, please try again");
                  PopupActivity.startWithArgs(LiveRoomActivity.this, PopupActivity.PopType.Tip, bundle);
                  return;
              }
              ChatMessage2 message2 = new ChatMessage2();
              message2.setMessageType(ChatMessage2.MessageType.mp3);
              message2.setSecondType(ChatMessage2.MessageSecondType.sending);
              message2.setMessageSource(ChatMessage2.MessageSource.message);
              // The duration travels as its decimal text in messageDes. For example, 7 seconds
              // becomes "7".
              message2.setMessageDes(""+duration);
              message2.sourceUserId = getStatusText(LiveRoomActivity.this);
              // The full resource address is base_url with origin appended directly, with no
              // separator added.
              message2.messageResouce = uploadImageResultVos.getBase_url() + uploadImageResultVos.getOrigin();
              message2.quoteMessageBean = getRoomInfo(LiveRoomActivity.this);
              message2.localTs = DateUtil.currentMillis();
              RtmMessage message = getRtmClient4(LiveRoomActivity.this).createMessage();
              message.setText(message2.toString());
              ChatMessage textChatMessage = new ChatMessage(getRoomTitle(LiveRoomActivity.this), message, true);
              getMessages(LiveRoomActivity.this).add(textChatMessage);
              getChatController(LiveRoomActivity.this).notifyItemRangeChanged(getMessages(LiveRoomActivity.this).size(), 1);
              ((MessageChannelBinding2) getListBinding(LiveRoomActivity.this)).messageList.scrollToPosition(getMessages(LiveRoomActivity.this).size() - 1);
              // The message is added to the local list before it is dispatched, so the sender sees
              // it even if RTM delivery fails later.
              dispatchRtmMessage(LiveRoomActivity.this, message);
          }
          public void onError(int error, String error_msg) {
              super.onError(error, error_msg);
          }
      });
  }

  /**
   * Picture flow: upload the file, log the chat message on the server, then broadcast it.
   * Broadcasting happens in onFinshed, so it runs after the log call whether that call succeeded
   * or not.
   */
  public final void uploadPictureMessage(String path) {
      File imgPath = new File(path);
      RequestParams params = new RequestParams();
      params.addParam("file", imgPath);
      params.doNotAES();
      RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_UPLOADPHOTOS), params, new BaseResponseCallback() {
          public void success(String filePath) {
              MediaFile uploadImageResultVos = ApiResponseParser.getUploadImageResultVos(filePath);
              // The same non-empty base_url and origin rule as for voice. When it fails, neither
              // the server log nor RTM sees the picture.
              if (uploadImageResultVos == null || uploadImageResultVos.getBase_url() == null || uploadImageResultVos.getBase_url().length() <= 0 || uploadImageResultVos.getOrigin() == null || uploadImageResultVos.getOrigin().length() <= 0) {
                  Bundle bundle = new Bundle();
                  bundle.putString("_pk_tip", "upload pic fail, please try again");
                  PopupActivity.startWithArgs(LiveRoomActivity.this, PopupActivity.PopType.Tip, bundle);
                  return;
              }
              ChatMessage2 message2 = new ChatMessage2();
              message2.setMessageType(ChatMessage2.MessageType.picture);
              message2.setSecondType(ChatMessage2.MessageSecondType.sending);
              message2.setMessageSource(ChatMessage2.MessageSource.message);
              message2.sourceUserId = getStatusText(LiveRoomActivity.this);
              message2.messageResouce = uploadImageResultVos.getBase_url() + uploadImageResultVos.getOrigin();
              message2.quoteMessageBean = getRoomInfo(LiveRoomActivity.this);
              message2.localTs = DateUtil.currentMillis();
              // The final copy lets the nested callback fill in gift, resource and earnings before
              // the message is serialized in onFinshed.
              final ChatMessage2 message3 = message2;
              UserCache.getInstance().sendChatLog(getRoomTitle(LiveRoomActivity.this), 1, message2.toString(), new BaseResponseCallback() {
                  public void success(String data) {
                      int type = ApiResponseParser.getReplyType(data);
                      ChatMessage2 chatMessage2 = message3;
                      // A reply type above 1 marks the picture as a gift. Types 0 and 1 leave it a
                      // plain message.
                      boolean z = type > 1;
                      chatMessage2.isGift = z;
                      String resource = ApiResponseParser.getReplyResource(data);
                      // The server may return a replacement resource. An empty or null one keeps
                      // the uploaded address.
                      if (resource != null && resource.length() > 0) {
                          message3.messageResouce = resource;
                      }
                      double Reward = ApiResponseParser.getReplyReward(data);
                      if (Reward > 0.0d) {
                          // The earning is the reward times the INR-to-USD rate, with a rate of
                          // 1.0 when no app config is loaded. For example, a reward of 50 at a
                          // rate of 0.012 gives 0.6. A reward of zero or less leaves earned
                          // untouched.
                          message3.earned = Reward * (ConfigManager.getInstance().getAppConfig() != null ? ConfigManager.getInstance().getAppConfig().getRate_inr_to_usd() : 1.0d);
                      }
                  }

                  public void onFinshed() {
                      super.onFinshed();
                      // Without an RTM client there is nothing to create the message with, so the
                      // picture is neither shown nor sent.
                      if (getRtmClient4(LiveRoomActivity.this) == null) {
                          return;
                      }
                      // Serializing here, after success has run, is what carries the gift flag,
                      // the resource and the earnings set above. If the log call failed, their
                      // defaults are sent.
                      String chatMessage = message3.toString();
                      RtmMessage message = getRtmClient4(LiveRoomActivity.this).createMessage();
                      message.setText(chatMessage);
                      ChatMessage chatmessage = new ChatMessage(getRoomTitle(LiveRoomActivity.this), message, true);
                      getMessages(LiveRoomActivity.this).add(chatmessage);
                      getChatController(LiveRoomActivity.this).notifyItemRangeChanged(getMessages(LiveRoomActivity.this).size(), 1);
                      ((MessageChannelBinding2) getPictureBinding(LiveRoomActivity.this)).messageList.scrollToPosition(getMessages(LiveRoomActivity.this).size() - 1);
                      dispatchRtmMessage(LiveRoomActivity.this, message);
                  }
              });
          }

          // Only the upload failing reaches this tip. A failure of the later log call still
          // broadcasts the picture.
          public void onError(int error, String error_msg) {
              super.onError(error, error_msg);
              Bundle bundle = new Bundle();
              bundle.putString("_pk_tip", "upload pic fail ," + error_msg);
              PopupActivity.startWithArgs(LiveRoomActivity.this, PopupActivity.PopType.Tip, bundle);
          }
      });
  }

  @Override
  public void widgetClick(View view) {
      switch (view.getId()) {
          case R.id.fl_check:
              PopupActivity.startWithAnim(this, null, CheckInFragment.class, null, 0, 0);
              return;
          case R.id.img_box:
              // Users holding 50 or more diamonds get no response from the box.
              if (UserManager.getInstance().getCurrentUser().getDiamond() >= 50) {
                  return;
              }
              // After 60 or more seconds the reward can be claimed. Before that, the countdown
              // popup receives the seconds elapsed so far.
              if (this.boxSeconds >= 60) {
                  PopupActivity.startWithAnim(this, null, RewardFragment.class, null, 0, 0);
                  return;
              }
              Bundle boxBundle = new Bundle();
              boxBundle.putInt("start_act_data_one", this.boxSeconds);
              PopupActivity.startWithAnim(this, null, CountdownFragment.class, boxBundle, 0, 0);
              return;
          case R.id.img_follow:
              // An activated follow button means the anchor is already followed, so the tap is
              // ignored instead of following twice.
              if (!((MessageChannelBinding2) binding).imgFollow.isActivated()) {
                    followAnchor();
              }
              return;
          case R.id.img_more:
              // Message settings only apply in channel mode 2 with a known anchor.
              if (this.anchorInfo != null && this.channelMode == 2) {
                  Bundle bundle = new Bundle();
                  bundle.putString("_pk_user_id", this.anchorInfo.getUser_id());
                  openActivityWithExtras(MessageSettingActivity.class, bundle);
                  return;
              }
              return;
          case R.id.img_quote_close:
              setQuotedMessage(null, null);
              return;
          case R.id.img_radio:
              if (this.anchorInfo != null) {
                  Bundle bundle = new Bundle();
                  bundle.putSerializable("start_act_data_one", this.anchorInfo);
                  PopupActivity.startWithAnim(this, null, TipMenuFragment.class, bundle, 0, 0);
                  return;
              }
              return;
          case R.id.img_recharge:
              Bundle rechargeBundle = new Bundle();
              rechargeBundle.putString("start_act_data_two", "Recharge to watch");
              PopupActivity.startWithArgs(this, PopupActivity.PopType.RechargeDimond, rechargeBundle);
              return;
          case R.id.img_recharge_vip:
              Bundle args = new Bundle();
              args.putString("start_act_data_two", "Become VIP, video calls everyone");
              // All the VIP recharge entry points share request code 2048, so the result handler
              // cannot tell them apart.
              PopupActivity.startForResultWithArgs(this, PopupActivity.PopType.RechargeVIP, args, 2048);
              return;
          case R.id.ll_anchor:
              // With no account name, the feed opens on three consecutive entries starting at
              // anchorOffset. A null list or fewer than three entries past the offset throws, and
              // the feed then opens without data.
              if (this.accountName == null || this.accountName.length() == 0) {
                  try {
                      Bundle bundle2 = new Bundle();
                      bundle2.putSerializable("start_act_data_one", new ArrayList(Arrays.asList(new UserProfile2[]{this.videoList.get(this.anchorOffset), this.videoList.get(this.anchorOffset + 1), this.videoList.get(this.anchorOffset + 2)})));
                      openActivityWithExtras(OnlineFeedActivity.class, bundle2);
                  } catch (Exception e) {
                      openActivity(OnlineFeedActivity.class);
                  }
              } else if (this.accountName != null && !this.accountName.equals("10000")) {
                  Bundle userBundle = new Bundle();
                  userBundle.putString("_pk_user_id", this.accountName);
                  openActivityWithExtras(UserProfileActivity.class, userBundle);
              }
              return;
          case R.id.ll_heartbeat:
              Bundle heartbeatBundle = new Bundle();
              heartbeatBundle.putString("start_act_data", this.channelId);
              PopupActivity.startWithArgs(this, PopupActivity.PopType.Heartbeat, heartbeatBundle);
              return;
          case R.id.ll_online:
              Bundle onlineBundle = new Bundle();
              // The online list receives bufferedCount2 as its initial count.
              onlineBundle.putInt("start_act_data_one", this.bufferedCount2);
              PopupActivity.startWithAnim(this, null, LiveListFragment.class, onlineBundle, R.anim.anim_pop_right_to_left, R.anim.anim_pop_left_to_right);
              return;
          case R.id.ll_peer_message:
              FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
              // 4097 is the fragment open transition.
              transaction.setTransition(4097);
              transaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
              Bundle bundle3 = new Bundle();
              bundle3.putBoolean("chatMode", true);
              Conversation conversation = ConversationCache.findFirstPrivate();
              // The chat target is the anchor in channel mode 2. Otherwise it is the first private
              // conversation, or "0" when there is none.
              bundle3.putString("targetName", this.anchorInfo != null && this.channelMode == 2 ? this.anchorInfo.getUser_id() : conversation == null ? "0" : conversation.getAccountOther());
              bundle3.putString("userId", DeviceRegistrar.getInstance().getUserId());
              PeerMessageFragment peerMessageFragment = PeerMessageFragment.newInstance(bundle3);
              transaction.replace(R.id.rootView, peerMessageFragment);
              transaction.show(peerMessageFragment);
              transaction.commitAllowingStateLoss();
              return;
          case R.id.ll_recharge:
          case R.id.ll_recharge0:
              Bundle vipBundle = new Bundle();
              vipBundle.putString("start_act_data_two", "Unlimited Watch Right!!");
              PopupActivity.startForResultWithArgs(this, PopupActivity.PopType.RechargeVIP, vipBundle, 2048);
              return;
          case R.id.riv_fan:
              // The fan avatar opens the anchor profile only in channel mode 2, for a non-null id
              // that is not "10000".
              if (this.anchorInfo != null && this.channelMode == 2 && this.anchorInfo.getUser_id() != null && !this.anchorInfo.getUser_id().equals("10000")) {
                  Bundle userBundle = new Bundle();
                  userBundle.putString("_pk_user_id", this.anchorInfo.getUser_id());
                  openActivityWithExtras(UserProfileActivity.class, userBundle);
                  return;
              }
              return;
          case R.id.rl_unlock:
              Bundle unlockBundle = new Bundle();
              unlockBundle.putString("start_act_data_two", "Become VIP, video calls everyone");
              PopupActivity.startForResultWithArgs(this, PopupActivity.PopType.RechargeVIP, unlockBundle, 2048);
              return;
          case R.id.hall_phone:
          case R.id.img_start_call:
                  if (this.anchorInfo != null) {
                      CallLauncher callLauncher = new CallLauncher();
                      callLauncher.setHost(this);
                      // false is passed as the second launch flag, so the call starts from this
                      // room with that option off.
                      callLauncher.startActivityWithData(this.anchorInfo.getUser_id(), Boolean.valueOf(false));
                      return;
                  }
                  return;
        /* 在线list */
          case R.id.nav_member:
              // The room detail screen opens only after the member ids arrive. A failure leaves
              // the tap without any visible effect.
              fetchMemberIds(new ResultCallback<ArrayList<String>>() {
                  public void onSuccess(ArrayList<String> memberIds) {
                      Bundle detail = new Bundle();
                      // The extras are filled from the room accessors. The key names are kept
                      // exactly as the detail screen reads them, even where a name differs from
                      // its accessor.
                      detail.putString("CHANNEL_NAME", getRtmChannelId(LiveRoomActivity.this));
                      detail.putString("CHANNEL_ID", getAppId(LiveRoomActivity.this));
                      detail.putString("ROOMID", getVideoUrl(LiveRoomActivity.this));
                      detail.putString("ROOMCHANNEL", getRoomTitle(LiveRoomActivity.this));
                      detail.putString("ROOMNAME", getRtcToken(LiveRoomActivity.this));
                      detail.putStringArrayList("start_act_data_one", memberIds);
                      PopupActivity.startWithAnim(LiveRoomActivity.this, null, RoomDetailActivity.class, detail, R.anim.anim_pop_right_to_left, R.anim.anim_pop_left_to_right);
                  }

                  public void onFailure(ErrorInfo errorInfo) {
                  }
              });
              return;
          case R.id.nav_backIcon:
          case R.id.nav_menu:
            finish();
            return;
          case R.id.nav_person:
              if (this.channelId != null && !this.channelId.equals("10000")) {
                  Bundle userBundle = new Bundle();
                  userBundle.putString("_pk_user_id", this.channelId);
                  openActivityWithExtras(UserProfileActivity.class, userBundle);
                  return;
              }
              return;
          case R.id.riv_anchor_1:
              try {
                  Bundle onlineBundle2 = new Bundle();
                  onlineBundle2.putSerializable("start_act_data_one", new ArrayList(Arrays.asList(new UserProfile2[]{this.videoList.get(this.anchorOffset), this.videoList.get(this.anchorOffset + 1), this.videoList.get(this.anchorOffset + 2)})));
                  onlineBundle2.putInt("start_act_data_two", 1);
                  openActivityWithExtras(OnlineFeedActivity.class, onlineBundle2);
                  return;
              } catch (Exception e2) {
                  openActivity(OnlineFeedActivity.class);
                  return;
              }
          case R.id.riv_anchor_2:
              try {
                  Bundle onlineBundle3 = new Bundle();
                  onlineBundle3.putSerializable("start_act_data_one", new ArrayList(Arrays.asList(new UserProfile2[]{this.videoList.get(this.anchorOffset), this.videoList.get(this.anchorOffset + 1), this.videoList.get(this.anchorOffset + 2)})));
                  onlineBundle3.putInt("start_act_data_two", 2);
                  openActivityWithExtras(OnlineFeedActivity.class, onlineBundle3);
                  return;
              } catch (Exception e3) {
                  openActivity(OnlineFeedActivity.class);
                  return;
              }
          case R.id.hall_game:
              handleAction(1);
              return;
        /* 消息发送*/
          case R.id.send_btn:
              String content = ((MessageChannelBinding2) binding).messageEditText.getText().toString();
              // Empty input is never sent. The field is cleared only after a send.
              if (!content.equals("")) {
                  sendTextMessage(content);
                  ((MessageChannelBinding2) binding).messageEditText.setText("");
                  return;
              }
              return;
          case R.id.message_edit_text:
              ((MessageChannelBinding2) binding).messageEditText.setFocusable(true);
              ((MessageChannelBinding2) binding).messageEditText.setFocusableInTouchMode(true);
              ((MessageChannelBinding2) binding).messageEditText.requestFocus();
              KeyboardUtil.showKeyboard(((MessageChannelBinding2) binding).messageEditText, 1);
              return;
          case R.id.tv_more_message:
              try {
                  // Jumping to the newest message also resets likeCount and hides the new-messages
                  // hint. An empty list leaves both as they are.
                  if (this.messages.size() > 0) {
                      ((MessageChannelBinding2) binding).messageList.scrollToPosition(this.messages.size() - 1);
                      this.likeCount = 0;
                      ((MessageChannelBinding2) binding).tvMoreMessage.setVisibility(View.INVISIBLE);
                      return;
                  }
                  return;
              } catch (Exception e4) {
                  return;
              }
          default:
              return;
      }
  }

  /**
   * Returns false only when config is loaded, pop_pay_type is 1 and the user's is_vip2 is 0. A
   * missing config counts as showing the recharge prompt.
   */
  public final boolean shouldShowRecharge() {
      return ConfigManager.getInstance().getAppConfig() == null || ConfigManager.getInstance().getAppConfig().getPop_pay_type() != 1 || UserManager.getInstance().getCurrentUser().getIs_vip2() != 0;
  }
}
