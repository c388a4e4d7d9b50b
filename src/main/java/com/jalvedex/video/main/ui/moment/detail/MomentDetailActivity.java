/*
 * Shows one moment in detail: the author's name, age, location and avatar, the moment's title,
 * text, view count, date and up to four images, plus the viewer's own wallet figures, and lets the
 * viewer message, call, follow or unfollow the author, open the author's profile or preview the
 * images. The Moment saved by restoreState is read by initData, which fills the views, starts two
 * asynchronous lookups (the viewer's wallet and the author's follow state) and wires the image
 * click listeners. Every click registered with this activity goes through widgetClick, which
 * routes to chat, live room, call, popup, profile, follow and other screens. followUser and
 * unfollowUser post to the server, flip likeLayout's activated state, adjust the follower count
 * text and broadcast a BadgeCount on EventBus, which this activity is registered on between
 * onCreate and onDestroy.
 */
package com.jalvedex.video.main.ui.moment.detail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.jalvedex.video.R;
import com.jalvedex.video.profile.ChatActivity;
import com.jalvedex.video.earnings.AddDiamondActivity;
import com.jalvedex.video.earnings.SettlementDetailActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.chat.LiveRoomActivity;
import com.jalvedex.video.ui.main.community.post.PostMomentActivity;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;
import app.call.launcher.CallLauncher;
import app.badge.BadgeCount;
import app.call.base.BaseCallActivity;
import app.attribution.EventReporter;
import app.session2.UserCache;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.picture.ImageEngine;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.image.ImageSizeHelper;
import app.ui.binding.ViewMeetingBinding;
import app.popup.EmailDialog;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.Moment;
import app.data.model.PaidMedia;
import app.data.model.RecordInfo;
import app.data.model.UserProfile;
import app.data.model.WalletBalance;
import app.util2.DateUtil;
import app.util2.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import app.net.RequestUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MomentDetailActivity extends BaseCallActivity<ViewMeetingBinding> {

    /**
     * The moment on screen; the author's user id from it drives the chat, call, popup, profile,
     * follow and preview actions.
     */
    public Moment userProfile;

    /**
     * Source of every extra for the live room screen; while it is null, clicking bottomLayout does
     * nothing.
     */
    public UserProfile liveRoom;
    /**
     * Set back to false in the onFinshed callback of both the follow and unfollow requests.
     */
    public boolean followRequesting;

    @Override
    public ViewMeetingBinding getViewBinding() {
        return ViewMeetingBinding.inflate(getLayoutInflater());
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        // The moment comes in under this key. initData reads it without a null check, so every
        // caller must supply it.
        userProfile = (Moment) bundle.getSerializable("start_act_data_one");
    }

    @Override
    public void initView() {
        super.initView();
        binding.headerView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These three views fall through to the last branch of widgetClick, which maps each one to
        // a screen to open.
        binding.cameraImage.setOnClickListener(this);
        binding.diamondLayout.setOnClickListener(this);
        binding.goldBeanLayout.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps EventBus from holding the activity
        // after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives BadgeCount events on the main thread, including the ones followUser and
     * unfollowUser post from this activity; the handler takes no action on them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalFollowEvent(BadgeCount event) {

    }

    @Override
    public void initData() {
        // Looks up the wallet of the viewer, keyed by this device's user id rather than the
        // moment's author; on failure the two texts keep whatever the layout shows.
        UserCache.getInstance().fetchUserAssets(DeviceRegistrar.getInstance().getUserId(), new ResultCallback2<WalletBalance>() {
            @Override
            public void onSuccess(WalletBalance result) {

                final int diamond = result.getDiamond();
                // Concatenating with "" turns the int into text, so setText shows the number
                // instead of treating it as a string resource id.
                binding.dateText.setText("" + diamond);
                binding.diamondText.setText(result.getGold_bean());
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });

        // Fetches the author's profile to seed the follow button and follower count; follow and
        // unfollow later parse that count text back into an int.
        UserManager.getInstance().getProfile(userProfile.getUser_id(), new ResultCallback2<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo result) {
                // An is_follow of 2 marks the author as followed; widgetClick reads this activated
                // state to decide between unfollowUser and followUser.
                binding.likeLayout.setActivated(result.getUser_info().getIs_follow() == 2);
                binding.infoText.setText(result.getUser_info().getFollowString());
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });

        binding.likeText.setText(userProfile.getNickname());
        // Locale.US keeps the age in ASCII digits whatever the device language.
        binding.goldBeanText.setText(String.format(Locale.US, getResources().getString(R.string._age___d_), userProfile.getAge()));
        // Location falls back from area to country to country code
        if (userProfile.getArea() != null && userProfile.getArea().length() > 0) {
            binding.nameText.setText(userProfile.getArea());
            binding.nameText.setVisibility(View.VISIBLE);
        } else if (userProfile.getCountry() != null && userProfile.getCountry().length() > 0) {
            binding.nameText.setText(userProfile.getCountry());
            binding.nameText.setVisibility(View.VISIBLE);
        } else if (userProfile.getCountry_code() != null && userProfile.getCountry_code().length() > 0) {
            binding.nameText.setText(userProfile.getCountry_code());
            binding.nameText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the view's space in the layout, so neighbouring views do not shift
            // when no location is known.
            binding.nameText.setVisibility(View.INVISIBLE);
        }
        // The avatar URL gets a size suffix for an 88dp square converted to pixels, and the
        // placeholder colour shows until it loads.
        RequestOptions requestOptions1 = new RequestOptions()
                .priority(Priority.HIGH)
                .placeholder(R.color.c_bg_8);
        // Loading through the application context means Glide does not tie this request to the
        // activity's lifecycle.
        Glide.with(VideoApplication.getAppContext())
                .load(userProfile.getAvatar_origin() +
                        ImageSizeHelper.getSizeSuffix(ImageSizeHelper.dpToPx(88f), ImageSizeHelper.dpToPx(88f)))
                .apply(requestOptions1)
                .into(binding.avatarImage);

        binding.regionText.setText(userProfile.getTitle());
        binding.topicText.setText(String.format(Locale.US, "%d", userProfile.getViews()));
        // create_at is in seconds; multiplying by 1000L gives milliseconds in long arithmetic, so
        // 90 becomes 90000 and values beyond about 2.1 million seconds do not overflow an int.
        binding.contentText.setText(DateUtil.formatTime(userProfile.getCreate_at() * 1000L, "yyyy/MM/dd"));

        // Null or empty content removes callText from the layout entirely with GONE.
        if (userProfile.getContent() == null || userProfile.getContent().length() == 0) {
            binding.callText.setVisibility(View.GONE);
        } else {
            binding.callText.setText(userProfile.getContent());
        }

        // These views are handled in widgetClick together with the ones registered in initView.
        binding.viewText.setOnClickListener(this);
        binding.messageLayout.setOnClickListener(this);
        binding.callLayout.setOnClickListener(this);
        binding.bottomLayout.setOnClickListener(this);
        binding.whatsappLayout.setOnClickListener(this);
        binding.likeLayout.setOnClickListener(this);

        // Shared by the small 20 by 20 copies in every image layout below.
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .placeholder(R.color.c_bg_8);
        // Each image count has its own layout: a small background copy plus the full image
        if (userProfile.getImages().size() >= 4) {
            // Only the first four images get slots here; any further images appear only in the
            // preview, which lists them all.
            binding.photoPlaceholder.getRoot().setVisibility(View.VISIBLE);
            binding.photoPlaceholder.layout4.setVisibility(View.VISIBLE);
            binding.photoPlaceholder.layout4Placeholder.setVisibility(View.VISIBLE);

            Glide.with(VideoApplication.getAppContext())
                    .load(userProfile.getImages().get(0).getUrl() +
                            ImageSizeHelper.getSizeSuffix(20, 20))
                    .apply(options)
                    .into(binding.photoPlaceholder.image4_01Placeholder);

            Glide.with(VideoApplication.getAppContext())
                    .load(userProfile.getImages().get(1).getUrl() +
                            ImageSizeHelper.getSizeSuffix(20, 20))
                    .apply(options)
                    .into(binding.photoPlaceholder.image4_02Placeholder);

            Glide.with(VideoApplication.getAppContext())
                    .load(userProfile.getImages().get(2).getUrl() +
                            ImageSizeHelper.getSizeSuffix(20, 20))
                    .apply(options)
                    .into(binding.photoPlaceholder.image4_03Placeholder);

            Glide.with(VideoApplication.getAppContext())
                    .load(userProfile.getImages().get(3).getUrl() +
                            ImageSizeHelper.getSizeSuffix(20, 20))
                    .apply(options)
                    .into(binding.photoPlaceholder.image4_04Placeholder);

            // Full-size loads carry no size suffix and cross-fade in when they arrive.
            Glide.with(VideoApplication.getAppContext())
                    .load(userProfile.getImages().get(0).getUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.photoPlaceholder.image4_01);

            Glide.with(VideoApplication.getAppContext())
                    .load(userProfile.getImages().get(1).getUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.photoPlaceholder.image4_02);

            Glide.with(VideoApplication.getAppContext())
                    .load(userProfile.getImages().get(2).getUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.photoPlaceholder.image4_03);

            Glide.with(VideoApplication.getAppContext())
                    .load(userProfile.getImages().get(3).getUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.photoPlaceholder.image4_04);

        } else if (userProfile.getImages().size() >= 3) {
            // Reached with exactly three images, since four or more took the branch above.
            binding.photoPlaceholder.getRoot().setVisibility(View.VISIBLE);
            binding.photoPlaceholder.layout3.setVisibility(View.VISIBLE);
            binding.photoPlaceholder.layout3Placeholder.setVisibility(View.VISIBLE);
            Glide.with(VideoApplication.getAppContext())
                    .load(userProfile.getImages().get(0).getUrl() +
                            ImageSizeHelper.getSizeSuffix(20, 20))
                    .apply(options)
                    .into(binding.photoPlaceholder.image3_01Placeholder);

            Glide.with(VideoApplication.getAppContext())
                    .load(userProfile.getImages().get(1).getUrl() +
                            ImageSizeHelper.getSizeSuffix(20, 20))
                    .apply(options)
                    .into(binding.photoPlaceholder.image3_02Placeholder);

            Glide.with(VideoApplication.getAppContext())
                    .load(userProfile.getImages().get(2).getUrl() +
                            ImageSizeHelper.getSizeSuffix(20, 20))
                    .apply(options)
                    .into(binding.photoPlaceholder.image3_03Placeholder);

            Glide.with(VideoApplication.getAppContext())
                    .load(userProfile.getImages().get(0).getUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.photoPlaceholder.image3_01);

            Glide.with(VideoApplication.getAppContext())
                    .load(userProfile.getImages().get(1).getUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.photoPlaceholder.image3_02);

            Glide.with(VideoApplication.getAppContext())
                    .load(userProfile.getImages().get(2).getUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.photoPlaceholder.image3_03);

        } else if (userProfile.getImages().size() >= 2) {
            binding.photoPlaceholder.getRoot().setVisibility(View.VISIBLE);
            binding.photoPlaceholder.layout2.setVisibility(View.VISIBLE);
            binding.photoPlaceholder.layout2Placeholder.setVisibility(View.VISIBLE);

            Glide.with(VideoApplication.getAppContext())
                    .load(userProfile.getImages().get(0).getUrl() +
                            ImageSizeHelper.getSizeSuffix(20, 20))
                    .apply(options)
                    .into(binding.photoPlaceholder.image2_01Placeholder);

            Glide.with(VideoApplication.getAppContext())
                    .load(userProfile.getImages().get(1).getUrl() +
                            ImageSizeHelper.getSizeSuffix(20, 20))
                    .apply(options)
                    .into(binding.photoPlaceholder.image2_02Placeholder);

            Glide.with(VideoApplication.getAppContext())
                    .load(userProfile.getImages().get(0).getUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.photoPlaceholder.image2_01);

            Glide.with(VideoApplication.getAppContext())
                    .load(userProfile.getImages().get(1).getUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.photoPlaceholder.image2_02);

        } else if (userProfile.getImages().size() < 1) {
            // With no images the whole photo block is hidden, so its listeners cannot be clicked.
            binding.photoPlaceholder.getRoot().setVisibility(View.GONE);
        } else {
            // Reached with exactly one image.
            binding.photoPlaceholder.getRoot().setVisibility(View.VISIBLE);
            binding.photoPlaceholder.layout1.setVisibility(View.VISIBLE);
            binding.photoPlaceholder.layout1Placeholder.setVisibility(View.VISIBLE);

            Glide.with(VideoApplication.getAppContext())
                    .load(userProfile.getImages().get(0).getUrl() +
                            ImageSizeHelper.getSizeSuffix(20, 20))
                    .apply(options)
                    .into(binding.photoPlaceholder.image1_01Placeholder);

            // Only the single-image case hides momentPlaceholder.
            binding.momentPlaceholder.getRoot().setVisibility(View.GONE);
            Glide.with(VideoApplication.getAppContext())
                    .load(userProfile.getImages().get(0).getUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.photoPlaceholder.image1_01);
        }

        // Listeners go on every slot of every layout, whichever one is visible; each passes its
        // slot's position in the image list, so slot 4_03 previews image index 2.
        binding.photoPlaceholder.image4_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePreview(0);

            }
        });
        binding.photoPlaceholder.image4_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePreview(1);

            }
        });
        binding.photoPlaceholder.image4_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePreview(2);

            }
        });
        binding.photoPlaceholder.image4_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePreview(3);

            }
        });



        binding.photoPlaceholder.image3_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePreview(0);

            }
        });
        binding.photoPlaceholder.image3_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePreview(1);

            }
        });
        binding.photoPlaceholder.image3_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePreview(2);

            }
        });

        binding.photoPlaceholder.image2_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePreview(0);

            }
        });
        binding.photoPlaceholder.image2_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePreview(1);

            }
        });

        binding.photoPlaceholder.image1_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePreview(0);

            }
        });
    }

    /**
     * Click handling for the views registered with this activity in initView and initData.
     */
    @Override
    public void widgetClick(View v) {
        // Chat opens only after the current user loads; on failure nothing happens. The author's
        // user id goes in as targetName and the device's user id as userId.
        if (v == binding.messageLayout) {
            UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                @Override
                public void onSuccess(User result) {
                    Intent intent = new Intent(MomentDetailActivity.this, ChatActivity.class);
                    intent.putExtra("chatMode", true);
                    intent.putExtra("targetName", userProfile.getUser_id());
                    intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                    startActivity(intent);
                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
        } else if (v == binding.bottomLayout) {
            // The room channel is used for targetName, channelID, channelName and roomName alike,
            // and the whole liveRoom object goes in as the anchor extra.
            if (liveRoom != null) {
                Intent intent = new Intent(this, LiveRoomActivity.class);
                intent.putExtra("chatMode", false);
                intent.putExtra("targetName", liveRoom.getRoom_channel());
                intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                intent.putExtra("channelID", liveRoom.getRoom_channel());
                intent.putExtra("channelName", liveRoom.getRoom_channel());
                intent.putExtra("roomID", liveRoom.getRoom_id());
                intent.putExtra("roomName", liveRoom.getRoom_channel());
                intent.putExtra("channelImage", liveRoom.getAvatar());
                intent.putExtra("anchor", liveRoom);
                startActivity(intent);
            }
        } else if (v == binding.callLayout) {
            // Starts a call to the moment's author through CallLauncher, with this activity as
            // host.
            CallLauncher launcher = new CallLauncher();
            launcher.setHost(this);
            launcher.startActivityWithData(userProfile.getUser_id(), false);
        } else if (v == binding.whatsappLayout) {
            // The event is logged with the author's id before the Comment popup opens with that id
            // under "start_act_data".
            EventReporter.getInstance().logEvent("meeting_whatsapp", userProfile.getUser_id(), null);
            Bundle bundle = new Bundle();
            bundle.putString("start_act_data", userProfile.getUser_id());
            PopupActivity.startWithArgs(this, PopupActivity.PopType.Comment, bundle);
        } else if (v == binding.viewText) {
            // The profile opens only when the author id is present and is not "10000".
            if (userProfile != null && userProfile.getUser_id() != null && !userProfile.getUser_id().equals("10000")) {
                Bundle bundle = new Bundle();
                bundle.putString("_pk_user_id", userProfile.getUser_id());
                openActivityWithExtras(UserProfileActivity.class, bundle);
            }
        } else if (v == binding.likeLayout) {
            EventReporter.getInstance().logEvent("meeting_like", userProfile.getUser_id(), null);
            // The activated state set by the profile lookup or by the last follow request decides
            // the direction, so each click toggles the relationship.
            if (binding.likeLayout.isActivated()) {
                unfollowUser();
            } else {
                followUser();
            }

        }else {
            // Any other registered view is mapped to a screen here; a view that matches none
            // returns without opening anything.
            Class<?> mclass;
            if (v == binding.cameraImage) {
                mclass = PostMomentActivity.class;
            } else if (v == binding.diamondLayout) {
                mclass = AddDiamondActivity.class;
            } else if (v == binding.goldBeanLayout) {
                mclass = SettlementDetailActivity.class;
            } else {
                return;
            }
            openActivity(mclass);
        }

    }

    /**
     * Sends a follow request from this device's user to the author, stamped with the current time
     * in seconds. On success it refreshes the author's profile cache, marks the button followed,
     * raises the count, broadcasts the change, shows the email dialog if the current user has no
     * email, and shows a toast.
     */
    public final void followUser() {
        RequestParams params = new RequestParams();
        params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
        params.addParam("to_user", userProfile.getUser_id());
        params.addParam("start_time", DateUtil.currentSeconds());

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_FOLLOW), params, new BaseResponseCallback() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // A 420 error opens the RechargeVIP popup for a result under request code 0x800;
                // any other code gets only the base class handling.
                if (code == 420) {
                    Bundle bundle = new Bundle();
                    bundle.putString("start_act_data_two", "More Follow Chance Need Become VIP");
                    PopupActivity.startForResultWithArgs(MomentDetailActivity.this, PopupActivity.PopType.RechargeVIP, bundle, 0x800);
                }
            }

            @Override
            public void onFinshed() {
                super.onFinshed();
                followRequesting = false;
            }

            @Override
            public void success(String response) {
                UserManager.getInstance().requestProfile(userProfile.getUser_id(), null);
                // Activating the button before the count step means the branch below takes the +1
                // path, so a count text of "12" becomes "13".
                binding.likeLayout.setActivated(true);

                // If infoText holds anything Integer.parseInt rejects, such as empty text, the
                // catch skips both the text update and the BadgeCount post, while the rest of
                // success still runs.
                try {
                    int count = Integer.parseInt(binding.infoText.getText().toString());
                    if (binding.likeLayout.isActivated()) {
                        count = count + 1;
                    } else {
                        count = count - 1;
                    }

                    binding.infoText.setText(String.format(Locale.US, "%d", count));
                    // The event carries the author's id, true for followed, and the new count.
                    EventBus.getDefault().post(new BadgeCount(userProfile.getUser_id(), true, count));
                } catch (Exception ex) {
                }

                // && binds tighter than ||, so the dialog shows when a current user exists and
                // their email is null or empty; with no current user it never shows.
                if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getEmail() == null ||
                        UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getEmail().length() == 0) {
                    PopupActivity.startWithAnim(MomentDetailActivity.this, null, EmailDialog.class, null, 0, 0);
                }
                ToastUtil.showToast("Operation Successful!",0);

            }
        });
    }

    /**
     * Mirrors followUser without a start_time parameter, and without any special error code
     * handling or email prompt.
     */
    public final void unfollowUser() {
        RequestParams params = new RequestParams();
        params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
        params.addParam("to_user", userProfile.getUser_id());

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_UNFOLLOW), params, new BaseResponseCallback() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);

            }

            @Override
            public void onFinshed() {
                super.onFinshed();
                followRequesting = false;
            }

            @Override
            public void success(String response) {
                UserManager.getInstance().requestProfile(userProfile.getUser_id(), null);
                // Deactivating first sends the count step down the -1 path, so "13" becomes "12",
                // and the BadgeCount below carries false.
                binding.likeLayout.setActivated(false);
                try {
                    int count = Integer.parseInt(binding.infoText.getText().toString());
                    if (binding.likeLayout.isActivated()) {
                        count = count + 1;
                    } else {
                        count = count - 1;
                    }

                    binding.infoText.setText(String.format(Locale.US, "%d", count));
                    EventBus.getDefault().post(new BadgeCount(userProfile.getUser_id(), false, count));
                } catch (Exception ex) {
                }
                ToastUtil.showToast("Operation Successful!",0);

            }
        });
    }

    /**
     * Builds a preview list of every image URL in the moment, clamps the start position, records
     * the author's id in preferences and opens the picture library's external preview at that
     * index with downloading turned off.
     */
    public final void openImagePreview(int position) {
        // An empty image list returns before anything is built or stored.
        if (userProfile.getImages().size() <= 0) {
            return;
        }
        List<LocalMedia> selectList = new ArrayList<>();
        int index=0;
        // A position past the end starts the preview at the first image: with two images, position
        // 3 gives index 0. Callers only pass 0 to 3, so negative positions are not checked.
        if(position>=userProfile.getImages().size()){
            index=0;
        }else{
            index=position;
        }
        // All images are included, not only the ones shown in slots, so a moment with six images
        // previews all six.
        for (int j = 0; j < userProfile.getImages().size(); j++) {
            PaidMedia media = userProfile.getImages().get(j);
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(media.getUrl());
            selectList.add(localMedia);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the author's id is readable under "_pk_add_friend_user_id" as soon as the preview opens.
        VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE)
                .edit()
                .putString("_pk_add_friend_user_id", userProfile.getUser_id())
                .apply();
        PictureSelector.create(this)
                .themeStyle(R.style.picture_default_style)
                .isNotPreviewDownload(true)
                .imageEngine(ImageEngine.getInstance())
                .openExternalPreview(index, selectList);

        PictureSelectionConfig.getInstance().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
