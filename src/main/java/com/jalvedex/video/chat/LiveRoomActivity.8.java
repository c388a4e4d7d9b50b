package com.jalvedex.video.chat;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.model.User;
import com.google.gson.Gson;
import com.lib.hiyourtm.call.ResultCallback;
import com.lib.hiyourtm.client.ErrorInfo;
import com.rishabhharit.roundedimageview.RoundedImageView;

import androidx.fragment.app.FragmentTransaction;

import app.ui.binding.MessageChannelBinding2;
import app.ui.list.MessageChannelAdapter;
import app.ui.list.ChannelSummary;
import app.ui.list.EmptyMarkerOne;
import app.ui.list.IndexHolder;
import app.ui.list.ItemWrapper;
import app.ui.list.MessageAdapter;
import app.ui.list.ModelShowFragment;
import app.ui.list.PlaceholderFragment;
import app.ui.list.TipMenuFragment;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.call.base.BaseCallActivity;
import app.data.model.ChatMessage;
import app.data.model.UserProfile;
import app.data.model.RtcRtmManager;
import app.data.model.ChatMessage2;
import app.data.model.RecordInfo;
import app.data.model.TabItem;
import app.data.model.UserProfile2;
import app.attribution.EventReporter;
import app.config.ConfigManager;
import app.callback.ResultCallback2;
import app.callback.ApiError;
import app.image.ImageSizeHelper;
import app.util2.ToastUtil;
import app.util2.VideoUtils;
import app.chat.list.UserInfoEvent;
import app.chat.list.TextSelectedEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.czt.mp3recorder.MP3Recorder;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.doikki.videoplayer.player.VideoView;

public class LiveRoomActivity extends BaseCallActivity<MessageChannelBinding2> implements GiphyDialogFragment.GifSelectionListener {


    public RtcRtmManager rtmManager;

    /**
     * Audio recording and external storage are the permissions this screen asks for.
     */
    public final String[] requiredPermissions = {"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    public String currentUserId = "";
    public LinearLayoutManager layoutManager;

    // Internal State
    public final List<ChatMessage> messages = new ArrayList<>();
    public MessageAdapter chatAdapter;
    public RtmChannel rtmChannel;
    public boolean connected;
    public boolean inputAnimating;
    public MP3Recorder glideRequests = null;
    public Boolean followState;
    public UserProfile anchorInfo;
    public RtmClient rtmClient;

    public String avatarUrl = null;

    public boolean skipResume;
    public int channelMode;
    public int countEventCount;
    public int boxProgressSeconds;

    public ChatMessage pendingMessage;
    public MessageChannelAdapter channelAdapter;

    public VideoView bottomSheet;

    public Boolean endReached;
    public ArrayList<UserProfile2> videoList;
    public int anchorOffset;



    public VideoView mediaPlayer;

    /**
     * Shared by all instances as the fallback category tab.
     */
    public static TabItem defaultCategory = new TabItem(0, "Hot", "1", "", 0, com.jalvedex.video.R.drawable.icon_anchor_category_fire);
    public String chatKey;
    public int retryCount;
    public boolean destroyed;

    public VideoView.OnStateChangeListener playbackListener;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModelShowEvent2(PlaceholderFragment modelShowEvent) {
        if (isFinishing()) {
            return;
        }
        if (anchorInfo != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(4097);
            transaction.setCustomAnimations(com.jalvedex.video.R.anim.anim_pop_bottom_to_top, com.jalvedex.video.R.anim.anim_pop_top_to_bottom);
            Bundle bundle = new Bundle();
            bundle.putSerializable("start_act_data_one", anchorInfo);
            ModelShowFragment fragment = new ModelShowFragment();
            fragment.setArguments(bundle);
            transaction.add(com.jalvedex.video.R.id.ll_fragment, fragment);
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * @Description 模特打赏事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModelShowEvent3(EmptyMarkerOne modelShowEvent) {
        if (isFinishing()) {
            return;
        }
        if (anchorInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("start_act_data_one", anchorInfo);
            PopupActivity.startWithAnim(this, null, TipMenuFragment.class, bundle, 0, 0);
        }
    }


    /**
     * @Description 礼包点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModelShowEvent4(ItemWrapper giftInfoEvent) {
        if (isFinishing()) {
            return;
        }
        ChatMessage2 message2 = new ChatMessage2();
        message2.setMessageType(ChatMessage2.MessageType.show);
        message2.setSecondType(ChatMessage2.MessageSecondType.sending);
        message2.setMessageSource(ChatMessage2.MessageSource.message);
        message2.sourceUserId = currentUserId;
        // The gift payload travels as JSON inside the message description.
        message2.setMessageDes(new Gson().toJson(giftInfoEvent.getData()));
        RtmMessage message = rtmClient.createMessage();
        message.setText(message2.toString());
        ChatMessage chatMessage = new ChatMessage(currentUserId, message, true);
        messages.add(chatMessage);
        chatAdapter.notifyItemRangeChanged(messages.size(), 1);
        binding.messageList.scrollToPosition(messages.size() - 1);
        sendRtmMessage(message);
        UserManager.getInstance().refreshUser();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewAnchorEvent(final ChannelSummary summary) {
        // After a 100 ms delay, starts a new instance of this activity for the chosen room, then
        // pauses and releases the player and finishes this one. The new room's player therefore
        // starts while this one is still being torn down.
        VideoApplication.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                UserProfile profile = summary.getRoomInfo();
                Intent intent = new Intent(LiveRoomActivity.this, LiveRoomActivity.class);
                intent.putExtra("chatMode", false);
                // The room channel fills the target, channel ID, channel name and room name extras
                // alike.
                intent.putExtra("targetName", profile.getRoom_channel());
                intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                intent.putExtra("channelID", profile.getRoom_channel());
                intent.putExtra("channelName", profile.getRoom_channel());
                intent.putExtra("roomID", profile.getRoom_id());
                intent.putExtra("roomName", profile.getRoom_channel());
                intent.putExtra("channelImage", profile.getAvatar());
                intent.putExtra("anchor", profile);
                intent.putExtra("start_act_data_one", summary.getTitle());
                intent.putExtra("start_act_data_two", summary.getUserInfo());
                startActivity(intent);
                if (LiveRoomActivity.getMediaPlayer(LiveRoomActivity.this) != null) {
                    LiveRoomActivity.getMediaPlayer(LiveRoomActivity.this).pause();
                }
                LiveRoomActivity.releasePlayer(LiveRoomActivity.this);
                LiveRoomActivity.this.finish();
            }
        }, 100);
    }

    public int bootCounter;
    public int refreshCounter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenBoxEvent(IndexHolder holder) {
        if (holder.getIndex() == 0) {
            boxProgressSeconds = 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the client role on every start, before any playback resumes.
        getRtcEngine().setClientRole(2);
        // Clears the flag set in onStop, so topic events are handled again while visible.
        destroyed = false;
        // 4: the live player was playing when the activity was stopped
        if (bottomSheet != null && !skipResume && bottomSheet.getCurrentPlayState() == 4) {
            if (anchorInfo != null) {
                bottomSheet.resume();
                // Users with fewer than 10 diamonds stay on free viewing time. Anyone else goes
                // through the recharge check, and possibly a paid live session, before the
                // controls are hidden.
                if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getDiamond() < 10) {
                    boolean b = hasRemainingTime();
                    if (b) {
                        hideControls();
                    } else {
                        if (anchorInfo != null) {
                            EventReporter.getInstance().logEvent("live_no_free", anchorInfo.getUser_id(), null);
                        }
                        binding.tvQuote.setText("Today's free viewing time has run out");
                        showPayPrompt();
                    }
                } else {
                    if (shouldShowRecharge()) {
                        String remoteUser = anchorInfo.getUser_id();
                        startLiveSession(remoteUser, new ResultCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                hideControls();

                            }

                            @Override
                            public void onFailure(ErrorInfo info) {
                                // The pay prompt is posted through the application rather than
                                // shown directly in this callback.
                                VideoApplication.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPayPrompt();
                                    }
                                });
                                // Error code 420 still shows the pay prompt but skips the toast.
                                // Every other failure also shows its description as a toast.
                                if (info.getErrorCode() != 420) {
                                    ToastUtil.showToast(info.getErrorDescription(), 4);
                                }
                            }
                        });

                    } else {
                        boolean b = hasRemainingTime();
                        if (b) {
                            hideControls();
                        } else {
                            if (anchorInfo != null) {
                                EventReporter.getInstance().logEvent("live_no_free", anchorInfo.getUser_id(), null);
                            }
                            binding.tvQuote.setText("VIP has run out of privilege time");
                            showPayPrompt();
                        }
                    }
                }
            }
        }

        // skipResume suppresses only one start: it is cleared here whether or not the resume
        // branch ran.
        skipResume = false;

    }

    @Override
    public void onStop() {
        super.onStop();
        // While this is set, onTopicEvent ignores incoming text.
        destroyed = true;
        if (bottomSheet != null) {
            bottomSheet.pause();
        }
        // Ends the live session on every stop. When the activity comes back, onStart decides again
        // whether viewing may continue.
        endLive();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicEvent(final TextSelectedEvent textSelectedEvent) {
        if (destroyed) {
            return;
        }
        if (textSelectedEvent.getText() != null) {
            binding.messageEditText.setText(textSelectedEvent.getText());
            binding.messageEditText.setSelection(binding.messageEditText.getText().toString().length());
        }
    }

    /**
     * Reloads the current user and shows it. A failed load is ignored, so the previous display
     * stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent userInfoEvent) {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(final User t) {
                LiveRoomActivity.showUser(LiveRoomActivity.this, t);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }


    /**
     * Picks the entrance banner by VIP level: any value above 0 gets the VIP layout, 0 or less
     * gets the normal one. The banner is added to the root view and removed once its animation
     * ends, so each call adds one short-lived view.
     */
    public final void applyRoomInfo(RecordInfo recordInfo) {
        final View animatedView;
        if (recordInfo.getUser_info().getVip_int() > 0) {
            animatedView = buildVipEnterView(recordInfo);
        } else {
            animatedView = buildNormalEnterView(recordInfo);
        }

        binding.getRoot().addView(animatedView);
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, com.jalvedex.video.R.anim.enter_inout);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ((MessageChannelBinding2) LiveRoomActivity.getPostBinding(LiveRoomActivity.this)).getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        ((MessageChannelBinding2) LiveRoomActivity.getOverlayBinding(LiveRoomActivity.this)).getRoot().removeView(animatedView);
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animatedView.startAnimation(animationSet);

    }

    // 显示充值
    public void showPayPrompt() {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                if (ConfigManager.getInstance().getAppConfig() != null && ConfigManager.getInstance().getAppConfig().getPop_pay_type() == 1) {
                    if (user.getIs_vip2() != 1) {
                        ((MessageChannelBinding2) LiveRoomActivity.getNormalPanelBinding(LiveRoomActivity.this)).flRecharge.setVisibility(View.GONE);
                        ((MessageChannelBinding2) LiveRoomActivity.getNormalTipBinding(LiveRoomActivity.this)).flVip.setVisibility(View.VISIBLE);
                    } else {
                        ((MessageChannelBinding2) LiveRoomActivity.getVipPanelBinding(LiveRoomActivity.this)).flVip.setVisibility(View.GONE);
                        ((MessageChannelBinding2) LiveRoomActivity.getVipTipBinding(LiveRoomActivity.this)).flRecharge.setVisibility(View.VISIBLE);
                    }
                } else {
                    ((MessageChannelBinding2) LiveRoomActivity.getFreePanelBinding(LiveRoomActivity.this)).flVip.setVisibility(View.GONE);
                    ((MessageChannelBinding2) LiveRoomActivity.getFreeTipBinding(LiveRoomActivity.this)).flRecharge.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });

        // The header is shown and the player is stopped straight away, without waiting for the
        // user load above.
        binding.flHead.setVisibility(View.VISIBLE);
        if (bottomSheet != null) {
            bottomSheet.release();
        }
    }

    /**
     * A null or empty chatKey leaves the player untouched. Otherwise the current playback is
     * stopped before the new URL is set and started.
     */
    public final void playPreview() {
        if (chatKey != null && chatKey.length() > 0) {
            mediaPlayer.release();
            mediaPlayer.setUrl(chatKey);
            mediaPlayer.start();
        }

    }

    /**
     * The free-time and recharge checks here match those in onStart and startVideoPlayback, so a
     * change to one usually belongs in all three.
     */
    @Override
    public void onRoomReady() {
        super.onRoomReady();
        if (anchorInfo != null) {
            if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getDiamond() < 10) {
                boolean b = hasRemainingTime();
                if (b) {
                    hideControls();
                } else {
                    if (anchorInfo != null) {
                        EventReporter.getInstance().logEvent("live_no_free", anchorInfo.getUser_id(), null);
                    }
                    binding.tvQuote.setText("Today's free viewing time has run out");
                    showPayPrompt();
                }
            } else {

                if (shouldShowRecharge()) {
                    String remoteUser = anchorInfo.getUser_id();

                    startLiveSession(remoteUser, new ResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            hideControls();
                        }

                        @Override
                        public void onFailure(ErrorInfo info) {
                            VideoApplication.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    showPayPrompt();
                                }
                            });
                            if (info.getErrorCode() != 420) {
                                ToastUtil.showToast(info.getErrorDescription(), 4);
                            }
                        }
                    });
                } else {
                    boolean b = hasRemainingTime();
                    if (b) {
                        hideControls();
                    } else {
                        if (anchorInfo != null) {
                            EventReporter.getInstance().logEvent("live_no_free", anchorInfo.getUser_id(), null);
                        }
                        binding.tvQuote.setText("VIP has run out of privilege time");
                        showPayPrompt();
                    }

                }
            }
        }
    }


    /**
     * Channel mode 1 never starts the stream player.
     */
    public final void startVideoPlayback() {
        if (channelMode == 1) {
            return;
        }

        bottomSheet.release();
        // The player is detached from any current parent before it is added here, because a view
        // may have only one parent.
        VideoUtils.removeFromParent(bottomSheet);
        Log.v("msvideo", "go");
        String remoteUrl = anchorInfo.getM3u8();
        Log.v("msvideo", remoteUrl);
        bottomSheet.setUrl(remoteUrl);
        // Index 0 places the video beneath the other children of the preview layout, so the
        // overlays stay on top.
        binding.remotePreviewLayout.addView(bottomSheet, 0);
        bottomSheet.start();

        if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getDiamond() < 10) {
            boolean b = hasRemainingTime();
            if (b) {
                hideControls();
            } else {
                if (anchorInfo != null) {
                    EventReporter.getInstance().logEvent("live_no_free", anchorInfo.getUser_id(), null);
                }
                binding.tvQuote.setText("Today's free viewing time has run out");
                showPayPrompt();
            }
        } else {
            if (shouldShowRecharge()) {
                String remoteUser = anchorInfo.getUser_id();
                startLiveSession(remoteUser, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        hideControls();
                    }

                    @Override
                    public void onFailure(ErrorInfo info) {
                        VideoApplication.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                showPayPrompt();
                            }
                        });
                        if (info.getErrorCode() != 420) {
                            ToastUtil.showToast(info.getErrorDescription(), 4);
                        }
                    }
                });

            } else {
                boolean b = hasRemainingTime();
                if (b) {
                    hideControls();
                } else {
                    if (anchorInfo != null) {
                        EventReporter.getInstance().logEvent("live_no_free", anchorInfo.getUser_id(), null);
                    }
                    binding.tvQuote.setText("VIP has run out of privilege time");
                    showPayPrompt();
                }
            }
        }

    }

    /**
     * Any positive height marks the input as animating, and 0 or less clears the flag. When there
     * are messages, the list then scrolls to the newest one so it stays visible above the input.
     */
    public void setInputHeight(int height) {
        if (height > 0) {
            inputAnimating = true;
        } else {
            inputAnimating = false;
        }
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.inputContainer.getLayoutParams();
        params.height = height;
        binding.inputContainer.setLayoutParams(params);
        binding.inputContainer.requestLayout();
        if (messages.size() > 0) {
            binding.messageList.smoothScrollToPosition(messages.size() - 1);
        }
    }

    /**
     * Shows the anchor at offset in the three preview slots. Offset, offset + 1 and offset + 2
     * each get a slot, and each slot keeps its connecting overlay until its avatar image has
     * loaded.
     */
    public final void seekToPosition(int offset) {
        Log.v("msvideo", "startPlayVideo");
        // Does nothing while connected, or when offset is past the end of the list. With 10
        // entries, offset 9 goes ahead and offset 10 returns. A null list also returns here, so
        // later code can use videoList freely.
        if (!(videoList != null && videoList.size() >= offset + 1) || connected) {
            Log.v("msvideo", "return");
            return;
        }
        anchorOffset = offset;
        final UserProfile2 userProfile = videoList.get(offset);
        // Loads the next page once the viewer is within the last 7 entries and more pages may
        // remain. With 20 entries, offset 13 triggers it and offset 12 does not. endReached is a
        // Boolean and is unboxed here, so it must be set before this point.
        if (offset > videoList.size() - 8 && !endReached) {
            loadUserVideos(false);
        }


        // This check always passes, because the guard above has already returned when connected.
        if (!connected) {
            Log.v("msvideo", "invideo");
            binding.flConnect.setVisibility(View.VISIBLE);
            binding.connectingAnimation.playAnimation();

            binding.flConnect1.setVisibility(View.VISIBLE);
            binding.connectingAnimation1.playAnimation();

            binding.flConnect2.setVisibility(View.VISIBLE);
            binding.connectingAnimation2.playAnimation();

            binding.remotePreviewLayout1.removeAllViews();
            RoundedImageView imageview = new RoundedImageView(this);
            imageview.setCornerRadius(ImageSizeHelper.dpToPx(4.0F));
            imageview.setRoundedCorners(1001);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageview.setLayoutParams(layoutParams);
            imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            binding.remotePreviewLayout1.addView(imageview);

            Glide.with(this).load(userProfile.getAvatar_origin() + ImageSizeHelper.getSizeSuffix(200, 200)).diskCacheStrategy(DiskCacheStrategy.DATA).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    ((MessageChannelBinding2) LiveRoomActivity.getFirstImageBinding(LiveRoomActivity.this)).flConnect.setVisibility(View.INVISIBLE);
                    return false;
                }
            }).into(imageview);

            // Near the end of the list, offset + 1 may be out of range. The exception is
            // swallowed, so that slot keeps its connecting overlay and the main slot is not
            // affected.
            try {
                final UserProfile2 userProfile2 = videoList.get(offset + 1);
                Glide.with(this).load(userProfile2.getAvatar_origin() + ImageSizeHelper.getSizeSuffix(200, 200)).diskCacheStrategy(DiskCacheStrategy.DATA).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ((MessageChannelBinding2) LiveRoomActivity.getSecondImageBinding(LiveRoomActivity.this)).flConnect1.setVisibility(View.INVISIBLE);
                        return false;
                    }
                }).into(binding.rivAnchor1);
            } catch (Exception e) {
            }

            // As with the second slot: when offset + 2 is out of range, the third slot stays on
            // its connecting overlay.
            try {
                final UserProfile2 userProfile2 = videoList.get(offset + 2);
                Glide.with(this).load(userProfile2.getAvatar_origin() + ImageSizeHelper.getSizeSuffix(200, 200)).diskCacheStrategy(DiskCacheStrategy.DATA).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ((MessageChannelBinding2) LiveRoomActivity.getThirdImageBinding(LiveRoomActivity.this)).flConnect2.setVisibility(View.INVISIBLE);
                        return false;
                    }
                }).into(binding.rivAnchor2);
            } catch (Exception e) {

            }
        }

        // Preload the avatars of the next anchors
        if (offset + 1 < videoList.size()) {
            final UserProfile2 userProfile2 = videoList.get(offset + 1);
            Glide.with(this).load(userProfile2.getAvatar_origin() + ImageSizeHelper.getSizeSuffix(200, 200)).diskCacheStrategy(DiskCacheStrategy.DATA).preload();

        }


        if (offset + 2 < videoList.size()) {
            final UserProfile2 userProfile2 = videoList.get(offset + 2);
            Glide.with(this).load(userProfile2.getAvatar_origin() + ImageSizeHelper.getSizeSuffix(200, 200)).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
        }

        if (offset + 3 < videoList.size()) {
            final UserProfile2 userProfile2 = videoList.get(offset + 3);
            Glide.with(this).load(userProfile2.getAvatar_origin() + ImageSizeHelper.getSizeSuffix(200, 200)).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
        }
    }


}
