/*
 * Runs a group chat room screen on top of an Agora RTM channel named by the targetName intent
 * extra. setupViews reads the intent and restores cached messages from ConversationCache. It then
 * joins the channel and wires the input bar, the emoji and topic panels, the attachment menu and
 * push-to-talk recording. initData loads the room owner's profile and merges server history into
 * the shared messages list. Every row goes into that one list and its messageAdapter, and outgoing
 * text, image, voice and gift messages are appended locally before being handed to sendMessage. A
 * global layout listener that measures the soft keyboard sets the input bar's height, with
 * inputSuppressed, inputExpanded and lastKeyboardHeight keeping it in step with the panels, while
 * EventBus events registered between onStart and onStop update the peer bar, fill in topic text
 * and count voice duration.
 */
package com.jalvedex.video.chat;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvedex.video.R;
import com.jalvedex.video.web.WebActivity;
import com.jalvedex.video.wallet.SmoothScrollLinearLayoutManager;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureConfig;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.czt.mp3recorder.MP3Recorder;

import app.popup.CheckInFragment;
import app.popup.GiftFragment;
import app.popup.CountdownRechargeDialog;
import app.chat.list.EmojiAdapter;
import app.chat.list.ActionListAdapter;
import app.chat.list.SelectableItem;
import app.chat.list.TextSelectedEvent;
import app.ui.adapter.CountdownEvent;
import app.lib.base.databinding.ActivityChatRoomBinding;
import app.util2.ConversationCache;
import app.util2.KeyboardUtil;
import app.util2.RtmImageUtil;
import app.util2.DateUtil;
import app.util2.ToastUtil;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.api.parse.ApiResponseParser;
import app.data.model.ChannelInfo;
import app.data.model.MenuEntry;
import app.data.model.ChatMessage;
import app.data.model.Conversation;
import app.data.model.GameWinInfo;
import app.data.model.GiftInfo;
import app.lib.base.net.http.bean.ImageItem;
import app.data.model.ChatMessage2;
import app.data.model.RtcRtmManager;
import app.data.model.GiftSendStatus;
import app.data.model.MediaFile;
import app.data.model.RecordInfo;
import app.session2.UserCache;
import app.call.base.BaseCallActivity;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.config.ConfigManager;
import app.picture.ImageEngine;
import app.session.UserManager;
import app.session.DeviceRegistrar;
import app.image.ImageSizeHelper;
import app.ui.list.RoomDataManager;
import app.ui.list.MessageAdapter;
import app.ui.list.PeerMessageFragment;
import app.ui.list.UserProfileFragment;
import app.friends.ui.SimpleTextWatcher;
import app.net.RequestUtils;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.javascript.AppActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.doikki.videoplayer.player.VideoView;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ChatRoomActivity extends BaseCallActivity<ActivityChatRoomBinding> {
    /**
     * Static, so it is shared by every instance of the activity; populateEmojis clears and refills
     * it, and the emoji grid adapter and its click handler both read from it by position.
     */
    public static ArrayList<String> emojiList = new ArrayList<>();
    /**
     * Unicode code points for the emoji grid, in display order; toEmojiString turns each into a
     * String when populateEmojis runs.
     */
    public static int[] emojiCodePoints = {
            0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A,
            0x1F60B, 0x1F60C, 0x1F60D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F613, 0x1F614,
            0x1F616, 0x1F618, 0x1F61A, 0x1F61C, 0x1F61D, 0x1F61E, 0x1F620, 0x1F621,
            0x1F622, 0x1F623, 0x1F624, 0x1F625, 0x1F628, 0x1F629, 0x1F62A, 0x1F62B,
            0x1F62D, 0x1F630, 0x1F631, 0x1F632, 0x1F633, 0x1F634, 0x1F635, 0x1F637,
            0x1F638, 0x1F639, 0x1F63A, 0x1F63B, 0x1F63C, 0x1F63D, 0x1F63E, 0x1F63F
    };
    /**
     * One player is reused for every voice message: playAudio releases it and sets a new URL each
     * time, and finish releases it.
     */
    public VideoView audioPlayer;
    public String audioPath;
    /**
     * The animation of the voice bubble now playing, kept so the next onVoicePlay can pause it
     * before starting another and so playerListener can pause it when playback completes.
     */
    public LottieAnimationView voiceAnimation;
    /**
     * Set when the emoji or topic panel is opened so that the keyboard closing does not shrink the
     * input area; the next resetInputLayout call clears it and returns without changing the
     * layout.
     */
    public boolean inputSuppressed;
    /**
     * While true, animateInputHeight returns at once, so keyboard growth neither resizes the input
     * area nor hides the panels.
     */
    public boolean keyboardLocked;
    /**
     * Keyboard height measured on the previous global layout pass; comparing the new measure
     * against it tells the listener whether the keyboard grew or shrank.
     */
    public int lastKeyboardHeight;
    public EmojiAdapter emojiAdapter;
    public String channelId;
    public String roomId;
    /**
     * Message picked for reply; outgoing text, picture and voice payloads copy it into
     * quoteMessageBean, and sendMessage clears it through setQuotedMessage(null, null) after they
     * have done so.
     */
    public ChatMessage quotedMessage;
    /**
     * Last activity time of the cached conversation, handed to MessageAdapter at construction;
     * stays 0 when no conversation is cached.
     */
    public long lastMessageTime;
    public RtcRtmManager rtmManager;
    public RtmClient rtmClient;
    public RtmChannel rtmChannel;
    public MessageAdapter messageAdapter;
    /**
     * True once setInputHeight has set a positive height; animateInputHeight skips its animation
     * while it is set, and resetInputLayout clears it.
     */
    public boolean inputExpanded;
    /**
     * Counts CountdownEvent ticks while isRecording is true; reset to 0 on each new recording and
     * sent as the voice message description.
     */
    public int voiceDuration;
    public final ArrayList<MenuEntry> menuItems = new ArrayList<>();
    /**
     * Checked together before recording or opening the gallery; when any is missing the whole list
     * is requested with request code 100.
     */
    public final String[] requiredPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * User ids that already have a join notice in this room, so a user seen both by onMemberJoined
     * and by the delayed self check in setupViews gets only one notice.
     */
    public ArrayList<String> joinedUserIds = new ArrayList<>();
    public String userId = "";
    public final List<ChatMessage> messages = new ArrayList<>();
    public MP3Recorder voiceRecorder = null;
    public String audioFileName = null;
    /**
     * Updated on each ACTION_MOVE from the finger position and read on ACTION_UP to choose between
     * deleting and uploading the recording.
     */
    public Boolean cancelRecording = Boolean.FALSE;
    public boolean isRecording = false;
    public String targetName = "";
    /**
     * Starts at 1, moves by one on each join or leave callback, and is replaced by the real member
     * list size whenever fetchMembers succeeds.
     */
    public int memberCount = 1;
    /**
     * When playback completes, sets the adapter's selectedPosition to -1 and pauses the current
     * voice animation.
     */
    public final VideoView.OnStateChangeListener playerListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int state) {
            // 5: playback completed
            if (state == 5) {
                messageAdapter.selectedPosition = -1;
                voiceAnimation.pauseAnimation();
            }
        }
    };

    /**
     * Reports whether a touch falls outside the input container, using its window location; the
     * view argument is not consulted. The bounds are strict, so a touch exactly on an edge counts
     * as outside. Example: a container at (0, 1500) sized 1080 by 200 contains a touch at (540,
     * 1600) but not one at (540, 1500). With no container it answers true.
     */
    @Override
    public boolean isOutsideEditText(View view, MotionEvent motionEvent) {
        if (binding.layoutInput == null)
            return true;
        int[] coords = {0, 0};
        binding.layoutInput.getLocationInWindow(coords);
        int left = coords[0];
        int top = coords[1];
        int bottom = top + binding.layoutInput.getHeight();
        int right = left + binding.layoutInput.getWidth();
        if ((motionEvent.getX() > left) && (motionEvent.getX() < right) && (motionEvent.getY() > top) && (motionEvent.getY() < bottom)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Also the setter ObjectAnimator drives for the "inputHeight" property in animateInputHeight,
     * so each animation frame lands here. A positive height marks the input as expanded, and when
     * messages exist the list scrolls to the last one.
     */
    public void setInputHeight(int inputHeight) {
        if (inputHeight > 0) {
            inputExpanded = true;
        } else {
            inputExpanded = false;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.layoutInput.getLayoutParams();
        layoutParams.height = inputHeight;
        binding.layoutInput.setLayoutParams(layoutParams);
        binding.layoutInput.requestLayout();
        if (messages.size() > 0) {
            binding.recyclerMessages.smoothScrollToPosition(messages.size() - 1);
        }
    }

    /**
     * Getter for the same animated property; ObjectAnimator reads it for the start value because
     * animateInputHeight passes only an end value. It returns the raw layout height, which is
     * negative (WRAP_CONTENT) after resetInputLayout.
     */
    public int getInputHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.layoutInput.getLayoutParams();
        return layoutParams.height;
    }

    /**
     * Height the input container needs above the keyboard: 64 dp for the input row, plus the quote
     * bar when shown, plus 252 dp when the emoji grid or attachment menu is visible. Example on a
     * screen where 64 dp is 192 px, with a visible 40 px quote bar and both panels hidden: 192 +
     * 40 = 232 px.
     */
    private int getInputContainerHeight() {
        int inputHeight = ImageSizeHelper.dpToPx(64);
        if (binding.layoutQuote.getVisibility() == View.VISIBLE) {
            inputHeight += binding.layoutQuote.getHeight();
        }
        if (binding.recyclerEmoji.getVisibility() == View.VISIBLE || binding.recyclerMenu.getVisibility() == View.VISIBLE) {
            inputHeight += ImageSizeHelper.dpToPx(252);
        }
        return inputHeight;
    }

    @Override
    public ActivityChatRoomBinding getViewBinding() {
        return ActivityChatRoomBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        super.initView();
        touchDisabled = true;
        setupViews();
    }

    /**
     * Loads the room owner's profile for the header, shows the peer bar when a private
     * conversation exists, and asks RoomDataManager for messages newer than the last one held. It
     * reads channelId, userId and targetName, which setupViews fills from the intent and the
     * device registrar. Each request ignores its failure and leaves the views as they were.
     */
    @Override
    public void initData() {
        UserManager.getInstance().getProfile(channelId, new ResultCallback2<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo result) {
                Glide.with(ChatRoomActivity.this).load(result.getUser_info().getCountry_icon() + ImageSizeHelper.getSizeSuffix(100, 100))
                        .into(binding.imgCountry);
                Glide.with(ChatRoomActivity.this).load(result.getUser_info().getVip_icon() + ImageSizeHelper.getSizeSuffix(100, 100))
                        .into(binding.imgVip);
                binding.tvNickname.setText(result.getUser_info().getNickname());
                binding.tvIntroduction.setText(result.getUser_info().getIntroduction());
                // Locale.US keeps the price digits in ASCII form whatever the device language; the
                // same text goes to all three price views.
                Locale locale = Locale.US;
                binding.tvPrice.setText(String.format(locale, getResources().getString(R.string.__s_min_),
                        result.getUser_info().getVideo_price()));
                binding.tvPriceSecond.setText(String.format(locale, getResources().getString(R.string.__s_min_),
                        result.getUser_info().getVideo_price()));
                binding.tvPriceThird.setText(String.format(locale, getResources().getString(R.string.__s_min_),
                        result.getUser_info().getVideo_price()));
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
        // Scrolls to the last restored message before the history request returns.
        binding.recyclerMessages.scrollToPosition(messages.size() - 1);
        // Only the first private conversation in the cache feeds the peer bar: its other account's
        // avatar and the total private unread count, made INVISIBLE when the count is 0.
        Conversation peerConversation = ConversationCache.findFirstPrivate();
        if (peerConversation != null && peerConversation.getAccountOther() != null) {
            binding.llPeerMessage.setVisibility(View.VISIBLE);
            UserManager.getInstance().getProfile(peerConversation.getAccountOther(), new ResultCallback2<RecordInfo>() {
                @Override
                public void onSuccess(RecordInfo result) {
                    RequestOptions options = new RequestOptions().placeholder(R.color.c_bg_8);
                    Glide.with(VideoApplication.getAppContext()).load(result.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100))
                            .apply(options).into(binding.imgPeerAvatar);
                    binding.tvUnreadCount.setText("" + ConversationCache.getPrivateUnreadCount());
                    binding.tvUnreadCount.setVisibility(ConversationCache.getPrivateUnreadCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });
        } else {
            binding.llPeerMessage.setVisibility(View.GONE);
        }
        ChatMessage lastMessage = null;
        if (messages != null && messages.size() > 0) {
            lastMessage = messages.get(messages.size() - 1);
        }
        // History is requested from the newest held message's timets up to now; with no messages,
        // or a last message without a positive timestamp, the window starts at 0.
        long since = 0L;
        if (lastMessage != null && lastMessage.timets > 0L) {
            since = lastMessage.timets;
        }
        RoomDataManager.getInstance().fetchMessages(userId, targetName, 1, since, DateUtil.currentMillis(),
                new ResultCallback<List<ChatMessage>>() {
                    @Override
                    public void onSuccess(List<ChatMessage> list) {
                        // Example: with 10 messages held and 3 returned, one already present by
                        // ChatMessage equality, the list grows to 12 and rows 10 and 11 are
                        // reported as inserted.
                        int start = messages.size();
                        for (ChatMessage message : list) {
                            if (!messages.contains(message)) {
                                messages.add(message);
                            }
                        }
                        // Only the messages appended here are reported, from where the list
                        // ended before the loop.
                        messageAdapter.notifyItemRangeInserted(start, messages.size() - start);
                        binding.recyclerMessages.scrollToPosition(messages.size() - 1);
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                    }
                });
    }

    /**
     * Receives channel events from the RTM SDK and moves list changes onto the UI thread with
     * runOnUiThread before touching messages or the adapter. Member count updates, attribute
     * updates and file messages are ignored.
     */
    public class ChannelListener implements RtmChannelListener {
        @Override
        public void onMemberCountUpdated(int count) {
        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {
        }

        @Override
        public void onMessageReceived(final RtmMessage rtmMessage, final RtmChannelMember fromMember) {
            // The cached conversation's lastTime is stamped on the calling thread as soon as any
            // message arrives, even one that is filtered out below.
            Conversation conversation = ConversationCache.findConversation(targetName);
            if (conversation != null) {
                conversation.lastTime = DateUtil.currentMillis();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The member's channel id, not its user id, is what ChatMessage receives as
                    // the name.
                    String username = fromMember.getChannelId();
                    // Only type 1 messages are shown, and only when their text parses to a payload
                    // whose source is message; anything else is dropped with no row and no cache
                    // entry.
                    if (rtmMessage.getMessageType() == 1) {
                        ChatMessage2 message = ApiResponseParser.getMessage(rtmMessage.getText());
                        if (message != null && message.getMessageSource() == ChatMessage2.MessageSource.message) {
                            ChatMessage message1 = new ChatMessage(username, rtmMessage, false);
                            messages.add(message1);
                            messageAdapter.notifyItemInserted(messages.size() - 1);
                            binding.recyclerMessages.scrollToPosition(messages.size() - 1);
                            // Shown messages are also recorded in ConversationCache under this
                            // room's name.
                            ConversationCache.addReceivedMessage(targetName, rtmMessage, true);
                        }
                    }
                }
            });
        }

        @Override
        public void onImageMessageReceived(final RtmImageMessage rtmImageMessage, final RtmChannelMember rtmChannelMember) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Image messages are appended as they arrive, without the payload parsing or
                    // cache recording that text messages get.
                    String username = rtmChannelMember.getChannelId();
                    ChatMessage message = new ChatMessage(username, rtmImageMessage, false);
                    messages.add(message);
                    messageAdapter.notifyItemInserted(messages.size() - 1);
                    binding.recyclerMessages.scrollToPosition(messages.size() - 1);
                }
            });
        }

        @Override
        public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {
        }

        @Override
        public void onMemberJoined(final RtmChannelMember rtmChannelMember) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // All writes to memberCount happen on the UI thread: here, in onMemberLeft and
                    // in fetchMembers.
                    memberCount += 1;
                    UserManager.getInstance().getProfile(rtmChannelMember.getUserId(), new ResultCallback2<RecordInfo>() {
                        @Override
                        public void onSuccess(RecordInfo result) {
                            // A user already in joinedUserIds gets no second join notice, but the
                            // VIP banner below still plays on every join of a VIP user.
                            if (!joinedUserIds.contains(result.getUser_info().getUser_id())) {
                                joinedUserIds.add(result.getUser_info().getUser_id());
                                ChatMessage2 messageBean = new ChatMessage2();
                                messageBean.setMessageType(ChatMessage2.MessageType.join);
                                messageBean.setSecondType(ChatMessage2.MessageSecondType.sending);
                                messageBean.setMessageSource(ChatMessage2.MessageSource.message);
                                messageBean.sourceUserId = result.getUser_info().getUser_id();
                                // The join notice is a local row only: the RTM message just
                                // carries the payload text and is never sent to the channel.
                                RtmMessage rtmMsg = rtmClient.createMessage();
                                rtmMsg.setText(messageBean.toString());
                                ChatMessage message = new ChatMessage(rtmChannelMember.getChannelId(), rtmMsg, false);
                                messages.add(message);
                                messageAdapter.notifyItemInserted(messages.size() - 1);
                                binding.recyclerMessages.scrollToPosition(messages.size() - 1);
                            }
                            if (result.getUser_info().getVip_int() > 0) {
                                showEnterBanner(result);
                            }
                        }

                        @Override
                        public void onFailure(ApiError error) {
                        }
                    });
                }
            });
        }

        @Override
        public void onMemberLeft(RtmChannelMember rtmChannelMember) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    memberCount -= 1;
                }
            });
        }
    }

    /**
     * Creates the RTM channel named by targetName with a fresh ChannelListener and joins it. The
     * activity finishes when the channel cannot be created or the join fails; a successful join
     * refreshes memberCount through fetchMembers(null).
     */
    public final void joinRtmChannel() {
        RtmChannelListener channelListener = new ChannelListener();
        rtmChannel = rtmClient.createChannel(targetName, channelListener);
        if (rtmChannel == null) {
            finish();
            return;
        }
        rtmChannel.join(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                fetchMembers(null);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Requests the current channel members; on success memberCount becomes the list size on the UI
     * thread and, when a callback is given, it receives the members' user ids in the SDK's order.
     * On failure nothing happens and the callback is never called. rtmChannel must be set, which
     * holds from a successful createChannel in joinRtmChannel until leaveChannel clears it.
     */
    public final void fetchMembers(final ResultCallback<ArrayList<String>> callback) {
        rtmChannel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
            @Override
            public void onSuccess(final List<RtmChannelMember> rtmChannelMembers) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        memberCount = rtmChannelMembers.size();
                        if (callback != null) {
                            ArrayList<String> members = new ArrayList<>();
                            for (RtmChannelMember user : rtmChannelMembers) {
                                members.add(user.getUserId());
                            }
                            callback.onSuccess(members);
                        }
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });
    }

    /**
     * Builds the screen in one pass: reads the user and RTM client, wires the menu, recorder,
     * keyboard listener, emoji grid and message list, reads the intent, restores cached messages
     * and joins the channel. Later steps rely on earlier ones, such as rtmClient being set before
     * joinRtmChannel and the messages list being filled before MessageAdapter is built over it.
     */
    public final void setupViews() {
        binding.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userId = DeviceRegistrar.getInstance().getUserId();
        rtmManager = VideoApplication.getInstance().getCoreService();
        rtmClient = rtmManager.getRtmClient();
        binding.llPeerMessage.setOnClickListener(this);
        binding.imgAdd.setOnClickListener(this);
        binding.flCheck.setOnClickListener(this);
        binding.recyclerMenu.setLayoutManager(new GridLayoutManager(this, 4));
        menuItems.add(new MenuEntry(R.drawable.message_icon_picture, "Photo", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Running the img_add click first hides the attachment menu, which is open
                // whenever this entry can be tapped, and collapses the input layout.
                ChatRoomActivity.this.onClick(binding.imgAdd);
                if (EasyPermissions.hasPermissions(ChatRoomActivity.this, requiredPermissions)) {
                    // Stores the current user id in the sp__user preferences before the picker
                    // opens; the img_picture branch of onClick makes the same write.
                    VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit().putString("_pk_add_friend_user_id", DeviceRegistrar.getInstance().getUserId()).apply();
                    // The request code has to match the branch in onActivityResult that uploads
                    // the chosen image. Only one image can be picked, compressed at quality 30,
                    // and files under 100 are not compressed.
                    PictureSelector.create(ChatRoomActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(ImageEngine.getInstance())
                            .isCompress(true)
                            .compressQuality(30)
                            .minimumCompressSize(100)
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    // Set on the picker's shared config instance after forResult has been called.
                    PictureSelectionConfig.getInstance().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    EasyPermissions.requestPermissions(ChatRoomActivity.this, "We need your permission of storage visit to compressing and sending the picture", 100, requiredPermissions);
                }
            }
        }));
        ActionListAdapter menuAdapter = new ActionListAdapter(menuItems);
        menuAdapter.setOnItemClickListener(new ActionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Menu entries receive a null view, so their listeners must not use the view
                // argument.
                menuItems.get(position).getClickListener().onClick(null);
            }
        });
        binding.recyclerMenu.setAdapter(menuAdapter);
        initPlayer();
        // Push-to-talk: pressing starts an MP3 recording, moving updates the volume icon and
        // cancel state, and lifting either deletes or uploads the file. Returning true keeps the
        // gesture's later events coming here.
        binding.btnVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!EasyPermissions.hasPermissions(ChatRoomActivity.this, requiredPermissions)) {
                        EasyPermissions.requestPermissions(ChatRoomActivity.this, "We need your permission of storage visit to compressing and sending the picture", 100, requiredPermissions);
                        // Returning false on ACTION_DOWN makes the platform stop sending this
                        // gesture's later events here, so nothing is recorded for it.
                        return false;
                    }
                    binding.layoutVoiceTip.setVisibility(View.VISIBLE);
                    // Each recording gets a fresh file in app-private storage, named by the
                    // current time in milliseconds with an .mp3 suffix.
                    audioFileName = DateUtil.currentMillis() + ".mp3";
                    voiceRecorder = new MP3Recorder(new File(getFilesDir(), audioFileName));
                    try {
                        // isRecording and the counter are set before start so CountdownEvent ticks
                        // count from 0; if start throws, the exception is only printed.
                        isRecording = true;
                        voiceDuration = 0;
                        voiceRecorder.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    v.setPressed(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Before any recording has been made voiceRecorder is null and the release is
                    // ignored.
                    if (voiceRecorder == null)
                        return false;
                    voiceRecorder.stop();
                    isRecording = false;
                    // A system ACTION_CANCEL always discards the recording, as does a release
                    // while cancelRecording is set; otherwise the file is uploaded with the tick
                    // count gathered so far.
                    if (cancelRecording || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        File audioFile = new File(getFilesDir(), audioFileName);
                        deleteLocalFile(audioFile);
                        binding.layoutVoiceTip.setVisibility(View.GONE);
                    } else {
                        Log.v("mslk", "开始上传");
                        uploadVoiceMessage(new File(getFilesDir(), audioFileName), voiceDuration);
                    }
                    binding.layoutCancelRecord.setVisibility(View.INVISIBLE);
                    binding.layoutRecording.setVisibility(View.INVISIBLE);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (voiceRecorder == null)
                        return false;
                    v.setPressed(true);
                    Drawable soundImage;
                    // The volume level picks one of six icons by the thresholds 300, 700, 1000,
                    // 2000, 3000 and 4000. Example: 850 fails the first two tests and passes level
                    // < 1000, so icon_volume_2 is shown; a level of 4000 or more matches no branch
                    // and leaves the icon unchanged.
                    int level = voiceRecorder.getVolume();
                    if (level < 300) {
                        soundImage = VideoApplication.getAppContext().getResources().getDrawable(R.drawable.icon_volume_0);
                        binding.imgVolume.setImageDrawable(soundImage);
                    } else if (level < 700) {
                        soundImage = VideoApplication.getAppContext().getResources().getDrawable(R.drawable.icon_volume_1);
                        binding.imgVolume.setImageDrawable(soundImage);
                    } else if (level < 1000) {
                        soundImage = VideoApplication.getAppContext().getResources().getDrawable(R.drawable.icon_volume_2);
                        binding.imgVolume.setImageDrawable(soundImage);
                    } else if (level < 2000) {
                        soundImage = VideoApplication.getAppContext().getResources().getDrawable(R.drawable.icon_volume_3);
                        binding.imgVolume.setImageDrawable(soundImage);
                    } else if (level < 3000) {
                        soundImage = VideoApplication.getAppContext().getResources().getDrawable(R.drawable.icon_volume_4);
                        binding.imgVolume.setImageDrawable(soundImage);
                    } else if (level < 4000) {
                        soundImage = VideoApplication.getAppContext().getResources().getDrawable(R.drawable.icon_volume_5);
                        binding.imgVolume.setImageDrawable(soundImage);
                    }
                    // Dragging above the button cancels the recording
                    if (event.getY() > 0) {
                        // Example: a finger 20 px above the button's top edge gives getY() of -20,
                        // so cancelRecording becomes true and the cancel hint replaces the
                        // recording hint; a getY() of exactly 0 also cancels.
                        cancelRecording = false;
                        binding.layoutRecording.setVisibility(View.VISIBLE);
                        binding.layoutCancelRecord.setVisibility(View.INVISIBLE);
                    } else {
                        cancelRecording = true;
                        binding.layoutRecording.setVisibility(View.INVISIBLE);
                        binding.layoutCancelRecord.setVisibility(View.VISIBLE);
                    }
                    binding.layoutVoiceTip.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        // Measures the keyboard on each layout pass as the part of the root view below the visible
        // window frame, and acts only on a change against the previous measure, which is stored
        // after the comparison.
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                binding.getRoot().getWindowVisibleDisplayFrame(r);
                int bottom = r.bottom;
                // Example: a 2000 px root with a visible frame ending at 1200 gives 800; after a
                // previous 0 the input area animates toward 800 plus getInputContainerHeight(),
                // and a later measure of 0 calls resetInputLayout.
                int keypadHeight = binding.getRoot().getHeight() - bottom;

                if (keypadHeight > lastKeyboardHeight) {
                    animateInputHeight(keypadHeight);
                } else if (keypadHeight < lastKeyboardHeight) {
                    resetInputLayout(lastKeyboardHeight);
                }
                lastKeyboardHeight = keypadHeight;
            }
        });
        binding.getRoot().setOnClickListener(this);
        populateEmojis();
        binding.recyclerEmoji.setLayoutManager(new GridLayoutManager(this, 6));
        emojiAdapter = new EmojiAdapter(emojiList);
        // Tapping an emoji appends it to the end of the text, whatever the cursor position, and
        // moves the cursor to the end.
        emojiAdapter.setListener(new EmojiAdapter.OnEmojiClickListener() {
            @Override
            public void onItemClick(int position) {
                String emoji = emojiList.get(position);
                binding.messageEditText.setText(String.format(Locale.US, "%s%s", binding.messageEditText.getText().toString(), emoji));
                binding.messageEditText.setSelection(binding.messageEditText.getText().toString().length());
            }
        });
        binding.recyclerEmoji.setAdapter(emojiAdapter);
        // The intent supplies targetName (the RTM channel and conversation key), channelID (the
        // profile initData loads) and roomID (used in the enter and leave reports and in profile
        // popups).
        Intent intent = getIntent();
        final String channelTarget = intent.getStringExtra("targetName");
        channelId = intent.getStringExtra("channelID");
        intent.getStringExtra("channelName");
        roomId = intent.getStringExtra("roomID");
        // After 500 ms, loads the current user's profile and adds a local join notice for them
        // unless one exists, then plays the banner for a VIP user; an activity already finishing
        // stops here.
        binding.recyclerEmoji.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                UserManager.getInstance().getProfile(DeviceRegistrar.getInstance().getUserId(), new ResultCallback2<RecordInfo>() {
                    @Override
                    public void onSuccess(RecordInfo result) {
                        // A user already noted, for example by onMemberJoined, gets no second
                        // notice, but a VIP user still gets the banner.
                        if (joinedUserIds.contains(result.getUser_info().getUser_id())) {
                            if (result.getUser_info().getVip_int() > 0) {
                                showEnterBanner(result);
                            }
                            return;
                        }
                        joinedUserIds.add(result.getUser_info().getUser_id());
                        ChatMessage2 messageBean = new ChatMessage2();
                        messageBean.setMessageType(ChatMessage2.MessageType.join);
                        messageBean.setSecondType(ChatMessage2.MessageSecondType.sending);
                        messageBean.setMessageSource(ChatMessage2.MessageSource.message);
                        messageBean.sourceUserId = result.getUser_info().getUser_id();
                        RtmMessage rtmMsg = rtmClient.createMessage();
                        rtmMsg.setText(messageBean.toString());
                        ChatMessage message = new ChatMessage(channelTarget, rtmMsg, false);
                        messages.add(message);
                        messageAdapter.notifyItemInserted(messages.size() - 1);
                        binding.recyclerMessages.scrollToPosition(messages.size() - 1);
                        if (result.getUser_info().getVip_int() > 0) {
                            showEnterBanner(result);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                    }
                });
            }
        }, 500);
        // Reported on entry; leaveChannel sends the matching leave report from onDestroy.
        reportEnterRoom(DeviceRegistrar.getInstance().getUserId(), roomId);
        binding.llHeartbeat.setOnClickListener(this);
        binding.imgGift.setOnClickListener(this);
        binding.imgEmoji.setOnClickListener(this);
        binding.imgTopic.setOnClickListener(this);
        // Assigned before the conversation lookup and joinRtmChannel, which both use it.
        targetName = channelTarget;
        memberCount = 1;
        // Opening the room marks its cached conversation read and restores its messages into the
        // list before the adapter is created over it.
        Conversation conversation = ConversationCache.findConversation(channelTarget);
        if (conversation != null) {
            conversation.unreadCount = 0;
            messages.addAll(conversation.getMessageBeanList());
            lastMessageTime = conversation.lastTime;
        }
        joinRtmChannel();
        SmoothScrollLinearLayoutManager layoutManager = new SmoothScrollLinearLayoutManager(this);
        layoutManager.setSpeedScale(-0.5f);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The adapter works directly on the messages list, so every append elsewhere is followed
        // by a notify call on it. The listener handles the row actions the adapter reports.
        messageAdapter = new MessageAdapter(this, messages, lastMessageTime, new MessageAdapter.MessageActionListener() {
            @Override
            public void onGiftClick(ChatMessage message) {
            }

            @Override
            public void onShowClick(ChatMessage message) {
            }

            @Override
            public void onCopyClick(ChatMessage message) {
                // Copies only a non-empty description from the parsed payload; other messages copy
                // nothing, and any exception from the clipboard is swallowed.
                ChatMessage2 messageBean = ApiResponseParser.getMessage(message.getMessage().getText());
                try {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (messageBean != null && messageBean.getMessageDes() != null && messageBean.getMessageDes().length() > 0) {
                        ClipData mClipData = ClipData.newPlainText("Label", messageBean.getMessageDes());
                        if (cm != null) {
                            cm.setPrimaryClip(mClipData);
                            ToastUtil.show("copy success", 2);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void mentionUser(String id, String name) {
                // Example: with "hi" typed and the name Ann the text becomes "hi @Ann "; with an
                // empty field it becomes "@Ann ". The cursor then moves to the end.
                if (binding.messageEditText.getText().length() > 0) {
                    binding.messageEditText.setText(String.format(Locale.US, "%s @%s ", binding.messageEditText.getText(), name));
                } else {
                    binding.messageEditText.setText(String.format(Locale.US, "@%s ", name));
                }
                binding.messageEditText.setSelection(binding.messageEditText.getText().length());
            }

            @Override
            public void onReplyClick(String id, ChatMessage message) {
                setQuotedMessage(id, message);
            }

            @Override
            public void onProfileClick(ChatMessage message) {
                // Opens the profile popup for the payload's sourceUserId together with this room's
                // id, sliding up from the bottom.
                ChatMessage2 messageBean = ApiResponseParser.getMessage(message.getMessage().getText());
                if (messageBean != null) {
                    String sourceUserId = messageBean.sourceUserId;
                    Bundle args = new Bundle();
                    args.putString("USERID", sourceUserId);
                    args.putString("ROOMID", roomId);
                    PopupActivity.startWithAnim(ChatRoomActivity.this, null, UserProfileFragment.class, args, R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
                }
            }

            @Override
            public void openWonGame(ChatMessage message) {
                ChatMessage2 messageBean = ApiResponseParser.getMessage(message.getMessage().getText());
                if (messageBean != null) {
                    // The win details are parsed from the payload description; the game screen
                    // opens in a new task with its game id and login type 1.
                    GameWinInfo gameVos = ApiResponseParser.getGWVos(messageBean.getMessageDes());
                    if (gameVos != null) {
                        Intent intent = new Intent(ChatRoomActivity.this, AppActivity.class);
                        intent.putExtra("gameId", gameVos.getGame_id2());
                        intent.putExtra("loginType", 1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onVoicePlay(final ChatMessage message, LottieAnimationView animationView, ProgressBar progressBar) {
                // Only type 1 messages are parsed for an audio URL. The previous animation is
                // paused before the new one starts, and playerListener pauses the new one when
                // playback completes.
                RtmMessage rtmMessage = message.getMessage();
                if (rtmMessage.getMessageType() == 1) {
                    ChatMessage2 messageBean = ApiResponseParser.getMessage(rtmMessage.getText());
                    if (messageBean != null) {
                        audioPath = messageBean.getMessageResouce();
                        playAudio();
                        if (voiceAnimation != null) {
                            voiceAnimation.pauseAnimation();
                        }
                        voiceAnimation = animationView;
                        voiceAnimation.playAnimation();
                    }
                }
            }

            @Override
            public void closeInputAndDownloadImage(final ChatMessage message) {
                // Closes the emoji and topic panels and the keyboard before acting on the row;
                // inputSuppressed is cleared first so resetInputLayout collapses the input rather
                // than just clearing the flag.
                inputSuppressed = false;
                if (binding.recyclerEmoji.getVisibility() == View.VISIBLE) {
                    resetInputLayout(0);
                }
                binding.recyclerEmoji.setVisibility(View.GONE);
                if (binding.layoutTopic.getVisibility() == View.VISIBLE) {
                    resetInputLayout(0);
                }
                binding.layoutTopic.setVisibility(View.GONE);
                hideKeyboard();
                // 4: image message
                if (message.getMessage().getMessageType() == 4) {
                    // An image message without a cached file is downloaded through the RTM client
                    // and the local path is stored on the message; a failed download leaves it
                    // uncached.
                    if (TextUtils.isEmpty(message.getCacheFile())) {
                        if (rtmClient == null) {
                            return;
                        }
                        RtmImageUtil.downloadImage(VideoApplication.getAppContext(), rtmClient, (RtmImageMessage) message.getMessage(),
                                new ResultCallback<String>() {
                                    @Override
                                    public void onSuccess(final String s) {
                                        message.setCacheFile(s);
                                    }

                                    @Override
                                    public void onFailure(ErrorInfo errorInfo) {
                                    }
                                });
                    }
                } else {
                    message.getMessage().getMessageType();
                }
            }

            @Override
            public void previewImage(ChatMessage message) {
                // Previews the payload's resource URL as a single-item gallery opened at index 0,
                // with downloading turned off.
                ChatMessage2 messageBean = ApiResponseParser.getMessage(message.getMessage().getText());
                if (messageBean != null) {
                    List<LocalMedia> selectList = new ArrayList<>();
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(messageBean.getMessageResouce());
                    selectList.add(localMedia);
                    PictureSelector.create(ChatRoomActivity.this).themeStyle(R.style.picture_default_style).isNotPreviewDownload(true).imageEngine(ImageEngine.getInstance()).openExternalPreview(0, selectList);
                    PictureSelectionConfig.getInstance().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
            }

            @Override
            public void onChannelClick(final ChannelInfo channel) {
                // Needs a channel with at least one topic whose first entry has at least one room;
                // anything less does nothing, and only that first room is ever opened.
                if (channel == null || channel.getTopics().size() == 0 || channel.getTopics().get(0).getRooms().size() == 0) {
                    return;
                }
                final ChannelInfo.RoomInfo roomInfo = channel.getTopics().get(0).getRooms().get(0);
                // Rooms of charge type 1 open directly; other rooms open only for a user whose
                // is_pay_user is 2, and everyone else gets the recharge dialog.
                if (roomInfo.getRoomChargeType() == 1) {
                    Intent intent = new Intent(ChatRoomActivity.this, LiveRoomActivity.class);
                    intent.putExtra("chatMode", false);
                    intent.putExtra("targetName", roomInfo.getRoomChannel());
                    intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                    intent.putExtra("channelID", channel.getChannelId());
                    intent.putExtra("channelName", channel.getName());
                    intent.putExtra("roomID", roomInfo.getRoomId());
                    intent.putExtra("roomName", roomInfo.getRoomName());
                    intent.putExtra("channelImage", roomInfo.getIcon());
                    intent.putExtra("messagecontent", "");
                    startActivity(intent);
                } else {
                    UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                        @Override
                        public void onSuccess(User user) {
                            if (user.getIs_pay_user() == 2) {
                                Intent intent = new Intent(ChatRoomActivity.this, LiveRoomActivity.class);
                                intent.putExtra("chatMode", false);
                                intent.putExtra("targetName", roomInfo.getRoomChannel());
                                intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                                intent.putExtra("channelID", channel.getChannelId());
                                intent.putExtra("channelName", channel.getName());
                                intent.putExtra("roomID", roomInfo.getRoomId());
                                intent.putExtra("roomName", roomInfo.getRoomName());
                                intent.putExtra("channelImage", roomInfo.getIcon());
                                intent.putExtra("messagecontent", "");
                                startActivity(intent);
                            } else {
                                PopupActivity.startWithAnim(ChatRoomActivity.this, null, CountdownRechargeDialog.class, null, R.anim.alpha_in, R.anim.alpha_out);
                            }
                        }

                        @Override
                        public void onFailure(ApiError error) {
                        }
                    });
                }
            }

            @Override
            public void onUserClick(String userId) {
                // Null ids and the id 10000 open no profile; the nav_person branch of widgetClick
                // excludes the same id.
                if (userId == null || userId.equals("10000"))
                    return;
                Bundle args = new Bundle();
                args.putString("_pk_user_id", userId);
                openActivityWithExtras(UserProfileActivity.class, args);
            }

            @Override
            public void onLinkClick(String url) {
                WebActivity.start(ChatRoomActivity.this, url, "");
            }
        });
        // Touching the list closes the panels and the keyboard the same way
        // closeInputAndDownloadImage does; returning false lets the list still scroll.
        binding.recyclerMessages.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                inputSuppressed = false;
                if (binding.recyclerEmoji.getVisibility() == View.VISIBLE) {
                    resetInputLayout(0);
                }
                binding.recyclerEmoji.setVisibility(View.GONE);
                if (binding.layoutTopic.getVisibility() == View.VISIBLE) {
                    resetInputLayout(0);
                }
                binding.layoutTopic.setVisibility(View.GONE);
                hideKeyboard();
                return false;
            }
        });
        binding.recyclerMessages.setLayoutManager(layoutManager);
        binding.recyclerMessages.setAdapter(messageAdapter);
        // The field starts unfocusable, so the first tap reaches the message_edit_text branch of
        // widgetClick, which makes it focusable and shows the keyboard; resetInputLayout turns
        // focus off again.
        binding.messageEditText.setFocusable(false);
        binding.messageEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter sends through the same path as the send button; returning false leaves the
                // key event to the field as well.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    widgetClick(binding.sendBtn);
                }
                return false;
            }
        });
        // The send button shows only while the field has text; an empty field shows the extra
        // options instead.
        binding.messageEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    binding.layoutMore.setVisibility(View.GONE);
                    binding.sendBtn.setVisibility(View.VISIBLE);
                } else {
                    binding.layoutMore.setVisibility(View.VISIBLE);
                    binding.sendBtn.setVisibility(View.GONE);
                }
            }
        });
        binding.messageEditText.setOnClickListener(this);
        binding.sendBtn.setOnClickListener(this);
        binding.imgQuoteClose.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.fl_check:
                PopupActivity.startWithAnim(this, null, CheckInFragment.class, null, 0, 0);
                break;
            case R.id.nav_backIcon:
            case R.id.nav_menu:
                finish();
                break;
            case R.id.nav_person: {
                // A null target, or the target 10000, opens nothing.
                if (targetName == null) {
                    return;
                }
                if (!targetName.equals("10000")) {
                    Bundle args = new Bundle();
                    args.putString("_pk_user_id", targetName);
                    openActivityWithExtras(UserProfileActivity.class, args);
                } else {
                    return;
                }
            }
            break;
            case R.id.send_btn:
                // Any non-empty text, including text made only of spaces, is sent and the field
                // cleared; an empty field does nothing.
                String s = binding.messageEditText.getText().toString();
                if (!s.equals("")) {
                    sendTextMessage(s);
                    binding.messageEditText.setText("");
                }
                break;
            case R.id.img_quote_close:
                setQuotedMessage(null, null);
                break;
            // Replaces the root container with a peer chat fragment for the first private
            // conversation, or for target "0" when none is cached.
            case R.id.ll_peer_message:
                FragmentTransaction peerFragmentTransaction = getSupportFragmentManager().beginTransaction();
                peerFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                peerFragmentTransaction.setCustomAnimations(R.anim.anim_pop_bottom_to_top, R.anim.anim_pop_top_to_bottom);
                Bundle peerBundle = new Bundle();
                peerBundle.putBoolean("chatMode", true);
                Conversation peerConversation = ConversationCache.findFirstPrivate();
                peerBundle.putString("targetName", peerConversation == null ? "0" : peerConversation.getAccountOther());
                peerBundle.putString("userId", DeviceRegistrar.getInstance().getUserId());
                PeerMessageFragment peerFragment = PeerMessageFragment.newInstance(peerBundle);
                peerFragmentTransaction.replace(R.id.rootView, peerFragment);
                peerFragmentTransaction.show(peerFragment);
                // commitAllowingStateLoss lets the transaction run even after the activity's state
                // has been saved, at the cost of this change not being restored.
                peerFragmentTransaction.commitAllowingStateLoss();
                break;
            case R.id.ll_heartbeat:
                Bundle heartBeatRoomBundle = new Bundle();
                heartBeatRoomBundle.putString("start_act_data", targetName);
                PopupActivity.startWithArgs(this, PopupActivity.PopType.Heartbeat, heartBeatRoomBundle);
                break;
            case R.id.message_edit_text:
                binding.messageEditText.setFocusable(true);
                binding.messageEditText.setFocusableInTouchMode(true);
                binding.messageEditText.requestFocus();
                KeyboardUtil.showKeyboard(binding.messageEditText, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Looping is off, so playback reaches the completed state and the listener can stop the voice
     * animation.
     */
    public final void initPlayer() {
        audioPlayer = new VideoView(this);
        audioPlayer.setLooping(false);
        audioPlayer.addOnStateChangeListener(playerListener);
    }

    /**
     * Collapses the input area back to WRAP_CONTENT and takes focus away from the text field. When
     * inputSuppressed is set the call is consumed instead: the flag is cleared and the layout
     * stays as it is, which keeps room for the emoji or topic panel when the keyboard closes.
     */
    public final void resetInputLayout(int keyboardHeight) {
        if (inputSuppressed) {
            inputSuppressed = false;
            return;
        }
        inputExpanded = false;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.layoutInput.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        binding.layoutInput.setLayoutParams(layoutParams);
        // Making the field unfocusable again sends the next tap back through widgetClick to reopen
        // the keyboard.
        binding.messageEditText.clearFocus();
        binding.messageEditText.setFocusable(false);
        binding.messageEditText.setFocusableInTouchMode(false);
    }

    /**
     * Grows the input area to sit above a keyboard of the given height. The panels are hidden on
     * every call, even when the area is already expanded and no animation runs.
     */
    @SuppressLint({"AnimatorKeep", "ObjectAnimatorBinding"})
    public final void animateInputHeight(int targetHeight) {
        if (keyboardLocked) {
            return;
        }
        binding.recyclerEmoji.setVisibility(View.GONE);
        binding.layoutTopic.setVisibility(View.GONE);
        binding.recyclerMenu.setVisibility(View.GONE);
        if (inputExpanded) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        Log.v("inputc", "" + getInputContainerHeight());
        // With one value, ObjectAnimator reads the start from getInputHeight and drives
        // setInputHeight for 55 ms, ending at keyboard height plus the container height measured
        // now. Example: an 800 px keyboard and a 192 px container end at 992 px.
        set.playTogether(ObjectAnimator.ofInt(this, "inputHeight", targetHeight + getInputContainerHeight()));
        set.setDuration(55).start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Slides a VIP entry banner over the root view with the enter_inout animation and removes it
     * when the animation ends.
     */
    public final void showEnterBanner(final RecordInfo userInfo) {
        final View enterView = createEnterView(userInfo);
        binding.getRoot().addView(enterView);
        AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.enter_inout);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted so the view tree is not changed from inside the animation
                // callback of the view being removed.
                binding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        binding.getRoot().removeView(enterView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        enterView.startAnimation(animation);
    }

    public final View createEnterView(RecordInfo userInfo) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_message_channel_enter, null);
        ImageView background = (ImageView) view.findViewById(R.id.img_bg);
        int vipLevel = userInfo.getUser_info().getVip_int();
        // The background drawable is found by name from the VIP level, so level 3 gives
        // icon_member_in_3; getIdentifier returns 0 when no such drawable exists.
        background.setImageResource(getResources().getIdentifier("icon_member_in_" + vipLevel, "drawable", getPackageName()));
        ((TextView) view.findViewById(R.id.tv_name)).setText(userInfo.getUser_info().getNickname());
        // The banner sits 150 dp from the top.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ImageSizeHelper.dpToPx(150);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Shared send step for outgoing messages: marks the cached conversation as a group with a
     * fresh lastTime, clears the reply quote and sends over the channel. The caller has already
     * put the message in the list; on success it is also recorded in ConversationCache, and a
     * failure leaves the local row in place with no notice.
     */
    public final void sendMessage(final RtmMessage rtmMessage) {
        Conversation conversation = ConversationCache.findConversation(targetName);
        if (conversation != null) {
            conversation.isGroup = true;
            conversation.lastTime = DateUtil.currentMillis();
        }
        // Cleared only now, after callers have copied the quote into their payload.
        setQuotedMessage(null, null);
        SendMessageOptions options = new SendMessageOptions();
        // Asks the RTM service to keep the message for offline members and in channel history.
        options.enableOfflineMessaging = true;
        options.enableHistoricalMessaging = true;
        rtmChannel.sendMessage(rtmMessage, options, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                ConversationCache.addReplyMessage(targetName, userId, rtmMessage, true);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                final int errorCode = errorInfo.getErrorCode();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * Builds and sends a text message: a bare phone-like number is stopped with a tip popup, block
     * words are masked, then the payload is appended to the list and sent.
     */
    public final void sendTextMessage(String text) {
        if (rtmClient == null)
            return;
        // Plain 8 or 10 digit numbers look like contact details
        Pattern phonePattern = Pattern.compile("^(\\d{8}|\\d{10})$");
        // The whole text must match: "12345678" and "0123456789" are stopped, while "123456789"
        // and "call 12345678" are sent.
        Matcher m = phonePattern.matcher(text);
        boolean b = m.matches();
        if (b) {
            Bundle bundle = new Bundle();
            bundle.putString("_pk_tip", "Please don't add the third party contact information such as WhatsApp in the chat process, so as to avoid being cheated, so as to avoid money loss. Chat on the platform is safe.");
            PopupActivity.startWithArgs(this, PopupActivity.PopType.Tip, bundle);
            return;
        }
        try {
            if (ConfigManager.getInstance().getAppConfig() != null && ConfigManager.getInstance().getAppConfig().getBlock_word() != null && ConfigManager.getInstance().getAppConfig().getBlock_word().size() > 0) {
                for (String word : ConfigManager.getInstance().getAppConfig().getBlock_word()) {
                    String tpWord = word;
                    // replaceAll reads each block word as a regular expression and masks every
                    // match, even inside longer words: with the word "bad", "badly" becomes
                    // "***ly". A word that is not a valid pattern throws, and the catch then skips
                    // the words after it.
                    text = text.replaceAll(tpWord, "***");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChatMessage2 messageBean = new ChatMessage2();
        messageBean.setMessageDes(text);
        messageBean.setMessageType(ChatMessage2.MessageType.normal);
        messageBean.setSecondType(ChatMessage2.MessageSecondType.none);
        messageBean.setMessageSource(ChatMessage2.MessageSource.message);
        messageBean.sourceUserId = userId;
        messageBean.quoteMessageBean = quotedMessage;
        messageBean.localTs = DateUtil.currentMillis();
        RtmMessage rtmMsg = rtmClient.createMessage();
        rtmMsg.setText(messageBean.toString());
        // The row is shown at once as the local user's message, before the send result is known.
        ChatMessage message = new ChatMessage(targetName, rtmMsg, true);
        messages.add(message);
        messageAdapter.notifyItemInserted(messages.size() - 1);
        binding.recyclerMessages.scrollToPosition(messages.size() - 1);
        sendMessage(rtmMsg);
    }

    /**
     * Sets or clears the reply target. The quote bar appears only for normal text messages; any
     * other message is still stored in quotedMessage but shows no bar.
     */
    public void setQuotedMessage(String userId, ChatMessage message) {
        quotedMessage = message;
        if (message != null) {
            ChatMessage2 messageBean = ApiResponseParser.getMessage(message.getMessage().getText());
            if (messageBean != null) {
                switch (messageBean.getMessageType()) {
                    case normal:
                        binding.tvQuoteContent.setText(messageBean.getMessageDes());
                        binding.layoutQuote.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        } else {
            boolean quoteShown = binding.layoutQuote.getVisibility() == View.VISIBLE;
            binding.tvQuoteContent.setText("");
            binding.layoutQuote.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.layoutInput.getLayoutParams();
            // Takes the quote bar's height away from a fixed container height, only when the bar
            // was shown and the container has an explicit pixel height.
            if (quoteShown && layoutParams.height > 0) {
                // Example: a container fixed at 992 px with a 40 px quote bar drops to 952 px; a
                // WRAP_CONTENT container is left alone.
                layoutParams.height -= binding.layoutQuote.getHeight();
            }
            binding.layoutInput.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns the first non-null path the picker gave, trying compressed, cropped, Android Q copy,
     * real, original and plain path in that order, so a compressed path wins over a cropped one.
     * Returns an empty string when all are null.
     */
    public final String getMediaPath(LocalMedia file) {
        if (file.getCompressPath() != null) {
            return file.getCompressPath();
        } else if (file.getCutPath() != null) {
            return file.getCutPath();
        } else if (file.getAndroidQToPath() != null) {
            return file.getAndroidQToPath();
        } else if (file.getRealPath() != null) {
            return file.getRealPath();
        } else if (file.getOriginalPath() != null) {
            return file.getOriginalPath();
        } else if (file.getPath() != null) {
            return file.getPath();
        }
        return "";
    }

    /**
     * Uploads the chosen image, logs the message with the server through sendChatLog, and only
     * then shows and sends the picture message. The upload request is posted with doNotAES set.
     */
    public final void uploadImageMessage(String path) {
        File file = new File(path);
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("file", file);
        requestParams.doNotAES();
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_UPLOADPHOTOS), requestParams, new BaseResponseCallback() {
            @Override
            public void success(String result) {
                MediaFile resultVos = ApiResponseParser.getUploadImageResultVos(result);
                // The upload counts only when base_url and origin are both non-empty, and the
                // message resource is their concatenation; otherwise a retry tip is shown and
                // nothing is sent.
                if (resultVos != null && resultVos.getBase_url() != null && resultVos.getBase_url().length() > 0 && resultVos.getOrigin() != null && resultVos.getOrigin().length() > 0) {
                    final ChatMessage2 messageBean = new ChatMessage2();
                    messageBean.setMessageType(ChatMessage2.MessageType.picture);
                    messageBean.setSecondType(ChatMessage2.MessageSecondType.sending);
                    messageBean.setMessageSource(ChatMessage2.MessageSource.message);
                    messageBean.sourceUserId = userId;
                    messageBean.messageResouce = resultVos.getBase_url() + resultVos.getOrigin();
                    messageBean.quoteMessageBean = quotedMessage;
                    messageBean.localTs = DateUtil.currentMillis();
                    // A one-element array lets the anonymous callback replace the payload string
                    // after success has changed the payload.
                    final String[] messageString = new String[]{messageBean.toString()};

                    UserCache.getInstance().sendChatLog(targetName, 1, messageString[0], new BaseResponseCallback() {
                        @Override
                        public void success(String result) {
                            int msgType = ApiResponseParser.getReplyType(result);
                            // The server's reply can mark the picture as a gift (reply type above
                            // 1), replace its resource URL with a non-empty one, and add an earned
                            // amount.
                            messageBean.isGift = (msgType > 1);
                            String msgResource = ApiResponseParser.getReplyResource(result);
                            if (msgResource != null && msgResource.length() > 0) {
                                messageBean.messageResouce = msgResource;
                            }
                            double msgContent = ApiResponseParser.getReplyReward(result);
                            if (msgContent > 0) {
                                // Example: a reward of 2 with a rate of 0.012 stores 0.024;
                                // without app config the rate is 1.0 and 2 is stored.
                                messageBean.earned = msgContent * (ConfigManager.getInstance().getAppConfig() != null ? ConfigManager.getInstance().getAppConfig().getRate_inr_to_usd() : 1.0);
                            }
                        }

                        // The message is built, appended and sent here rather than in success, so
                        // it carries whatever success changed; it is skipped when the RTM client
                        // is gone.
                        @Override
                        public void onFinshed() {
                            super.onFinshed();
                            if (rtmClient == null) {
                                return;
                            }
                            messageString[0] = messageBean.toString();
                            RtmMessage rtmMsg = rtmClient.createMessage();
                            rtmMsg.setText(messageString[0]);
                            ChatMessage message = new ChatMessage(targetName, rtmMsg, true);
                            messages.add(message);
                            messageAdapter.notifyItemInserted(messages.size() - 1);
                            binding.recyclerMessages.scrollToPosition(messages.size() - 1);
                            sendMessage(rtmMsg);
                        }
                    });
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_tip", "upload pic fail, please try again");
                    PopupActivity.startWithArgs(ChatRoomActivity.this, PopupActivity.PopType.Tip, bundle);
                }
            }

            @Override
            public void onError(int errorCode, String statusCode) {
                super.onError(errorCode, statusCode);
                Bundle bundle = new Bundle();
                bundle.putString("_pk_tip", "upload pic fail ," + statusCode);
                PopupActivity.startWithArgs(ChatRoomActivity.this, PopupActivity.PopType.Tip, bundle);
            }
        });
    }

    /**
     * Does nothing without a URL; otherwise releases the player before loading the new URL, so
     * starting another voice message stops the one playing.
     */
    public final void playAudio() {
        if (audioPath != null && audioPath.length() > 0) {
            audioPlayer.release();
            audioPlayer.setUrl(audioPath);
            audioPlayer.start();
        }
    }

    /**
     * duration is the count of CountdownEvent ticks while recording and is sent as the message
     * description. The file is uploaded through the same endpoint as photos.
     */
    public final void uploadVoiceMessage(File audioPath, final int duration) {
        // On a valid upload the voice message is appended and sent directly, without the
        // sendChatLog step pictures go through; an error is only logged.
        RequestParams requestParams = new RequestParams();
        Log.v("mslk", "上传file:::" + audioPath.toString());
        requestParams.addParam("file", audioPath);
        requestParams.doNotAES();
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_UPLOADPHOTOS), requestParams, new BaseResponseCallback() {
            @Override
            public void success(String result) {
                binding.layoutVoiceTip.setVisibility(View.GONE);
                MediaFile resultVos = ApiResponseParser.getUploadImageResultVos(result);
                if (resultVos != null && resultVos.getBase_url() != null && resultVos.getBase_url().length() > 0 && resultVos.getOrigin() != null && resultVos.getOrigin().length() > 0) {
                    ChatMessage2 messageBean = new ChatMessage2();
                    messageBean.setMessageType(ChatMessage2.MessageType.mp3);
                    messageBean.setSecondType(ChatMessage2.MessageSecondType.sending);
                    messageBean.setMessageSource(ChatMessage2.MessageSource.message);
                    // Example: 7 ticks counted during recording are sent as the description "7".
                    messageBean.setMessageDes(duration + "");
                    messageBean.sourceUserId = userId;
                    messageBean.messageResouce = resultVos.getBase_url() + resultVos.getOrigin();
                    messageBean.quoteMessageBean = quotedMessage;
                    messageBean.localTs = DateUtil.currentMillis();
                    RtmMessage rtmMsg = rtmClient.createMessage();
                    rtmMsg.setText(messageBean.toString());
                    ChatMessage message = new ChatMessage(targetName, rtmMsg, true);
                    messages.add(message);
                    messageAdapter.notifyItemInserted(messages.size() - 1);
                    binding.recyclerMessages.scrollToPosition(messages.size() - 1);

                    sendMessage(rtmMsg);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_tip", "send voice fail, please try again");
                    PopupActivity.startWithArgs(ChatRoomActivity.this, PopupActivity.PopType.Tip, bundle);
                }
            }

            @Override
            public void onError(int errorCode, String statusCode) {
                super.onError(errorCode, statusCode);
                Log.v("mslk", "上传onError:::" + statusCode);
            }
        });
    }

    /**
     * When a denied permission is marked permanently denied, only the system settings screen can
     * grant it, so the settings dialog is shown.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public boolean isImmersiveDisabled() {
        return true;
    }

    /**
     * On ACTION_DOWN the attachment menu is hidden when the touch lands outside the input
     * container, then the event goes through normal dispatch. Other actions go straight to the
     * window and then onTouchEvent, the same steps the platform Activity takes, so superclass
     * dispatchTouchEvent logic runs only for ACTION_DOWN.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                binding.recyclerMenu.setVisibility(View.GONE);
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * The base class handles the click first; the cases below toggle the emoji and topic panels,
     * open the gallery or gift popup, and toggle the attachment menu.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_emoji:
                if (binding.messageEditText.getText().toString().length() > 0) {
                    binding.sendBtn.setVisibility(View.VISIBLE);
                    binding.layoutMore.setVisibility(View.GONE);
                } else {
                    binding.layoutMore.setVisibility(View.VISIBLE);
                    binding.sendBtn.setVisibility(View.INVISIBLE);
                }
                // A second tap while the grid is shown focuses the field and shows the keyboard
                // after 100 ms; the keyboard growing then calls animateInputHeight, which hides
                // the grid.
                if (binding.recyclerEmoji.getVisibility() == View.VISIBLE) {
                    binding.messageEditText.setFocusable(true);
                    binding.messageEditText.setFocusableInTouchMode(true);
                    binding.messageEditText.requestFocus();
                    binding.messageEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtil.showKeyboard(binding.messageEditText, 1);
                        }
                    }, 100);
                } else {
                    // Setting inputSuppressed before hiding the keyboard makes the
                    // resetInputLayout that the closing keyboard triggers keep the input area open
                    // for the emoji grid.
                    inputSuppressed = true;
                    binding.layoutTopic.setVisibility(View.GONE);
                    binding.recyclerEmoji.setVisibility(View.VISIBLE);
                    hideKeyboard();
                }
                if (messages.size() > 0)
                    binding.recyclerMessages.smoothScrollToPosition(messages.size() - 1);
                break;
            case R.id.img_picture:
                if (EasyPermissions.hasPermissions(this, requiredPermissions)) {
                    VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit().putString("_pk_add_friend_user_id", DeviceRegistrar.getInstance().getUserId()).apply();
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(ImageEngine.getInstance())
                            .isCompress(true)
                            .compressQuality(30)
                            .minimumCompressSize(100)
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    PictureSelectionConfig.getInstance().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    EasyPermissions.requestPermissions(this, "We need your permission of storage visit to compressing and sending the picture", 100, requiredPermissions);
                }
                break;
            case R.id.img_gift:
                // The gift popup opens only once the member list arrives, with the members' user
                // ids passed in; a failed member request opens nothing.
                fetchMembers(new ResultCallback<ArrayList<String>>() {
                    @Override
                    public void onSuccess(ArrayList<String> strings) {
                        Bundle userBundle = new Bundle();
                        userBundle.putStringArrayList("start_act_data_one", strings);
                        // Request code 2048 ties this popup to the gift branch of
                        // onActivityResult.
                        PopupActivity.startForResultWithAnim(ChatRoomActivity.this, null, GiftFragment.class, userBundle, 2048, 0, 0);
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                    }
                });
                break;
            case R.id.img_topic:
                if (binding.messageEditText.getText().toString().length() > 0) {
                    binding.sendBtn.setVisibility(View.VISIBLE);
                    binding.layoutMore.setVisibility(View.GONE);
                } else {
                    binding.layoutMore.setVisibility(View.VISIBLE);
                    binding.sendBtn.setVisibility(View.INVISIBLE);
                }
                if (binding.layoutTopic.getVisibility() == View.VISIBLE) {
                    binding.messageEditText.setFocusable(true);
                    binding.messageEditText.setFocusableInTouchMode(true);
                    binding.messageEditText.requestFocus();
                    binding.messageEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtil.showKeyboard(binding.messageEditText, 1);
                        }
                    }, 100);
                } else {
                    // Same suppression as for the emoji grid, so the topic panel keeps the space
                    // the keyboard leaves.
                    inputSuppressed = true;
                    binding.recyclerEmoji.setVisibility(View.GONE);
                    binding.layoutTopic.setVisibility(View.VISIBLE);
                    hideKeyboard();
                }
                if (messages.size() > 0)
                    binding.recyclerMessages.smoothScrollToPosition(messages.size() - 1);
                break;
            case R.id.img_add:
                boolean menuGone = binding.recyclerMenu.getVisibility() == View.GONE;
                // inputSuppressed is cleared before resetInputLayout so the input area really
                // collapses; the menu visibility was read before these calls and is then flipped.
                inputSuppressed = false;
                hideKeyboard();
                resetInputLayout(0);
                if (menuGone) {
                    binding.recyclerMenu.setVisibility(View.VISIBLE);
                } else {
                    binding.recyclerMenu.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Handles three results: a cropped image sent as an RTM image message, a gift chosen in the
     * gift popup, and a gallery pick uploaded as a picture message. Other request codes go only to
     * the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                final String path = result.getUri().getPath();

                if (rtmClient == null) {
                    return;
                }
                RtmImageUtil.createImageMessage(VideoApplication.getAppContext(), rtmClient, path,
                        new ResultCallback<RtmImageMessage>() {
                            @Override
                            public void onSuccess(final RtmImageMessage rtmImageMessage) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ChatMessage message = new ChatMessage(targetName, rtmImageMessage, true);
                                        // The local crop path is stored as the cache file so the
                                        // row can show the image without downloading it.
                                        message.setCacheFile(path);
                                        messages.add(message);
                                        messageAdapter.notifyItemInserted(messages.size() - 1);
                                        binding.recyclerMessages.scrollToPosition(messages.size() - 1);
                                        sendMessage(rtmImageMessage);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(ErrorInfo errorInfo) {
                            }
                        });
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                error.printStackTrace();
            }
        } else if (requestCode == 2048) {
            if (resultCode == 4097) {
                // Only result code 4097 carries a gift; the target user and gift id are posted to
                // the gift endpoint before any message is shown.
                final GiftInfo gift = (GiftInfo) data.getSerializableExtra("gift");
                if (gift != null) {
                    RequestParams requestParams = new RequestParams();
                    requestParams.addParam("from_user", userId);
                    requestParams.addParam("to_user", data.getStringExtra("target"));
                    requestParams.addParam("gift_id", Integer.valueOf(gift.getGift_id()));
                    requestParams.addParam("source", "1");
                    RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_SEND_GIFT), requestParams, new BaseResponseCallback() {
                        @Override
                        public void onFinshed() {
                        }

                        @Override
                        public void success(String result) {
                            GiftSendStatus resultBean = ApiResponseParser.getSendGiftRecordVos(result);
                            // A status of 1 appends and sends a gift message with the gift URL,
                            // name and send id, then refreshes the current user; any other result
                            // shows a network tip.
                            if (resultBean != null && resultBean.getStatus() == 1) {
                                ChatMessage2 messageBean = new ChatMessage2();
                                messageBean.setMessageType(ChatMessage2.MessageType.gift);
                                messageBean.setSecondType(ChatMessage2.MessageSecondType.sending);
                                messageBean.setMessageSource(ChatMessage2.MessageSource.message);
                                messageBean.sourceUserId = userId;
                                messageBean.messageResouce = gift.getUrl();
                                messageBean.extra = gift.getName();
                                messageBean.messageId = resultBean.getSend_gift_id();
                                RtmMessage rtmMsg = rtmClient.createMessage();
                                rtmMsg.setText(messageBean.toString());
                                // Unlike the other send paths, the list is not scrolled to the new
                                // gift row.
                                messages.add(new ChatMessage(targetName, rtmMsg, true));
                                messageAdapter.notifyItemInserted(messages.size() - 1);
                                sendMessage(rtmMsg);
                                UserManager.getInstance().refreshUser();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("_pk_tip", "Bad network, try again later");
                                PopupActivity.startWithArgs(ChatRoomActivity.this, PopupActivity.PopType.Tip, bundle);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String statusCode) {
                            super.onError(errorCode, statusCode);
                            Bundle bundle = new Bundle();
                            bundle.putString("_pk_tip", statusCode);
                            PopupActivity.startWithArgs(ChatRoomActivity.this, PopupActivity.PopType.Tip, bundle);
                        }
                    });
                }
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The picker is limited to one image; each returned item is uploaded with the path
            // getMediaPath picks.
            if (resultCode == RESULT_OK) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setUrl(media.getPath());
                    String mediaPath = getMediaPath(media);

                    uploadImageMessage(mediaPath);
                }
            }
        }
    }

    public void onClickFinish(View view) {
        finish();
    }

    /**
     * Refills a static list on each call, so it holds the 48 emoji once for every instance of
     * the activity.
     */
    public final void populateEmojis() {
        emojiList.clear();
        for (int i = 0; i < emojiCodePoints.length; ++i)
            emojiList.add(toEmojiString(emojiCodePoints[i]));
    }

    /**
     * Every code point in the table is above 0xFFFF, so Character.toChars yields a surrogate pair
     * and each returned string holds two chars.
     */
    public static String toEmojiString(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    /**
     * Posted with no callback, so the outcome is never observed; a null user id or room id sends
     * nothing.
     */
    public void reportEnterRoom(String userId, String roomId) {
        if (userId == null || roomId == null)
            return;
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("user_id", userId);
        requestParams.addParam("room_id", roomId);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_ENTERROOM), requestParams, null);
    }

    /**
     * Posted with no callback like the enter report; a null user id or room id sends nothing.
     */
    public void reportLeaveRoom(String userId, String roomId) {
        if (userId == null || roomId == null)
            return;
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("user_id", userId);
        requestParams.addParam("room_id", roomId);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_LEAVEROOM), requestParams, null);
    }

    /**
     * Shows the peer bar for any event with a title, then refreshes the avatar and unread count
     * only for a cached private conversation; unknown titles and group conversations stop once the
     * bar is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final SelectableItem event) {
        if (event.getTitle() == null) {
            return;
        }
        binding.llPeerMessage.setVisibility(View.VISIBLE);
        Conversation conversation = ConversationCache.findConversation(event.getTitle());
        if (conversation == null || conversation.isGroup) {
            return;
        }
        UserManager.getInstance().getProfile(conversation.getAccountOther(), new ResultCallback2<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo userInfo) {
                RequestOptions options = new RequestOptions().placeholder(R.color.c_bg_8);
                Glide.with(VideoApplication.getAppContext()).load(userInfo.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100)).apply(options).into(binding.imgPeerAvatar);
                binding.tvUnreadCount.setText("" + ConversationCache.getPrivateUnreadCount());
                binding.tvUnreadCount.setVisibility(ConversationCache.getPrivateUnreadCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicEvent(final TextSelectedEvent event) {
        // Replaces the typed text with the chosen topic rather than appending it, and puts the
        // cursor at the end.
        if (event.getText() == null) {
            return;
        }
        binding.messageEditText.setText(event.getText());
        binding.messageEditText.setSelection(binding.messageEditText.getText().toString().length());
    }

    /**
     * Each CountdownEvent adds one only while a recording runs, so the duration is measured in
     * these ticks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountEvent(CountdownEvent event) {
        if (isRecording)
            voiceDuration++;
    }

    /**
     * Returns true only when an existing regular file was deleted; null, missing paths and
     * directories give false.
     */
    public boolean deleteLocalFile(File file) {
        if (file != null && file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Sends the leave report, then leaves and releases the channel and sets the field to null; a
     * second call only repeats the report.
     */
    public final void leaveChannel() {
        reportLeaveRoom(DeviceRegistrar.getInstance().getUserId(), roomId);
        RtmChannel channel = rtmChannel;
        if (channel != null) {
            channel.leave(null);
            rtmChannel.release();
            rtmChannel = null;
        }
    }

    /**
     * Besides closing the screen, marks the room's cached conversation read and releases the voice
     * player; the channel is left later, in onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        Conversation conversation = ConversationCache.findConversation(targetName);
        if (conversation != null) {
            conversation.unreadCount = 0;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    /**
     * Subscriptions start here and end in onStop, so events posted while the activity is stopped
     * are not delivered to it.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Leaving the channel here also covers the finish calls made when joining fails.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        leaveChannel();
    }
}
