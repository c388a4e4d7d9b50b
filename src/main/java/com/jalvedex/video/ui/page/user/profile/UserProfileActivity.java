/*
 * Shows another user's profile page and lets the viewer follow, message, call, send gifts to,
 * report or watch that user. initData starts five independent requests (profile, friends,
 * comments, recommendations, photos), and their callbacks fill views that initView bound earlier,
 * so the responses can arrive in any order. The profile callback stores the loaded record in
 * profile and, under some conditions, a stream copy in userInfo. Comment visibility, calls, follow
 * history and the stream button all read those fields later. Clicks are routed through
 * widgetClick, and follow and unfollow share the following flag so only one request runs at a
 * time. EventBus events, registered in onCreate, can drive the follow button, the shown name and
 * the playback limit.
 */
package com.jalvedex.video.ui.page.user.profile;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.widget.NavigationBar;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.nyv.qmw.ga.player.VideoLauncher;
import com.jalvedex.video.chat.LiveRoomActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.profile.ChatActivity;
import com.jalvedex.video.profile.MessageSettingActivity;
import com.jalvedex.video.profile.FriendListActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.rishabhharit.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.popup.EmailDialog;
import app.garviza.adapters.CommentAdapter;
import app.garviza.adapters.GiftAdapter;
import app.garviza.adapters.RecommendPeopleAdapter;
import app.call.launcher.CallLauncher;
import app.call.base.BaseCallActivity;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.PaidMedia;
import app.data.model.GiftInfo;
import app.data.model.UserProfile;
import app.data.model.GiftSendStatus;
import app.data.model.Friend;
import app.data.model.UserProfile2;
import app.data.model.OpHistory;
import app.data.model.ChatMessage2;
import app.data.model.RecordInfo;
import app.data.model.TabItem;
import app.data.model.CommentInfo;
import app.util2.DateUtil;
import app.util2.ToastUtil;
import app.preload.PagerPreloader;
import app.ranking.EmptyHolder;
import app.ranking.TextHolder;
import app.chat.list.StringPair;
import app.ui.adapter.CountdownEvent;
import app.badge.BadgeCount;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.attribution.EventReporter;
import chat.history.HistoryDao;
import app.net.RequestUtils;
import app.picture.ImageEngine;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import xyz.doikki.videoplayer.render.TextureRenderViewFactory;
import app.image.ImageSizeHelper;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserProfileActivity extends BaseCallActivity  {

    private FrameLayout loadingLayout, noDataLayout;

    private ImageView backIcon, settingIcon, avatarImage, sexIcon, vipIcon, countryIcon;
    private RoundedImageView backgroundImage, backgroundPlaceholder,
            photo1First, photo2First, photo2Second, photo3First, photo3Second, photo3Third, photo4First, photo4Second, photo4Third, photo4Fourth;
    private CircleImageView avatar1, avatar2, avatar3;
    private AppBarLayout appBar;
    private NavigationBar headerView;
    private LinearLayout regionLayout,bottomContainer, giftLayout, commentLayout, photoLayout, photoLayout2, photoLayout3,
            photoLayout4, recommendLayout, streamLayout, fansLayout;
    private TextView likeText, idText, nameText, regionText, descriptionText, fansText, recommendTitle,scoreText,countText;

    private FrameLayout likeLayout, messageLayout, callLayout, whatsappLayout, remotePreviewLayout, blurLayout;
    /**
     * Created in initPlayer with looping off and playerListener attached. onCountEvent pauses it
     * once enough countdown events have passed since it reached play state 2.
     */
    private VideoView player;
    /**
     * Obtained in initView. onCountEvent clears it when it stops playback.
     */
    private PagerPreloader playerHelper;
    private LottieAnimationView connectingAnimation;
    /**
     * Stays null unless the signed-in user's is_sh is 2 and the profile has a non-empty m3u8. The
     * ll_stream click does nothing while it is null.
     */
    private UserProfile userInfo;

    private FrameLayout followLayout, connectLayout;
    private TextView followText;
    private GiftAdapter giftAdapter;
    private RatingBar ratingBar;
    private LinearLayout placeholder2Container, placeholder3Container, placeholder4Container;
    private RoundedImageView placeholderPhoto2First, placeholderPhoto2Second, placeholderPhoto3First, placeholderPhoto3Second,
            placeholderPhoto3Third, placeholderPhoto4First, placeholderPhoto4Second, placeholderPhoto4Third, placeholderPhoto4Fourth;

    /**
     * Counts the CountdownEvent posts received by this page. playStartCount takes a snapshot of it
     * when the player enters state 2, and onCountEvent uses the difference between the two to
     * decide when to stop playback.
     */
    private int watchCount;
    private int playStartCount;

    // 用户id
    private String userId;
    /**
     * Set only when a profile loads and the user is not blocked. While it is null, calls show a
     * tip and reload, the comment section stays hidden and following writes no history entry.
     */
    private RecordInfo profile;

    /**
     * Both lists receive the same gifts, and giftItems is the list the adapter shows. Neither list
     * is ever cleared, so each successful profile load appends the gifts again.
     */
    private ArrayList<GiftInfo> giftList = new ArrayList<>(), giftItems = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private ArrayList<CommentInfo.Comment> commentItems = new ArrayList<>();
    private RecyclerView commentRecycler;

    private RecommendPeopleAdapter recommendAdapter;
    private ArrayList<UserProfile2> recommendItems = new ArrayList<>();
    private RecyclerView recommendRecycler;

    /**
     * Empty until the profile loads. The report click stores whatever value this holds at the
     * moment of the tap.
     */
    private String avatarUrl = "";

    /**
     * Paid photos from loadPhotos, in server order and only ever appended to. The image preview
     * builds its path list from these.
     */
    private ArrayList<PaidMedia> photoItems = new ArrayList<>();
    /**
     * When this list is non-empty, its first entry takes the first grid slot in loadPhotos. A tap
     * on slot 0 then opens the video launcher instead of the image preview.
     */
    private ArrayList<UserProfile2> recentPhotos = new ArrayList<>();

    /**
     * Restored from the saved state. It is passed on to LiveRoomActivity only when startData is
     * also present; otherwise an empty string and a default tab are sent.
     */
    private String startActData = "";
    private TabItem startData;

    /**
     * Reacts to numeric play states: 1 mutes the player, 2 records the current watchCount as the
     * start of the playback limit, 3 hides the connect overlay, 5 shows the blur overlay, and 6
     * shows the connect overlay again. Any other state is ignored.
     */
    private VideoView.OnStateChangeListener playerListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case 1:
                    player.setMute(true);
                    break;
                case 2:
                    // onCountEvent stops playback once more than 10 further countdown events
                    // arrive after this snapshot.
                    playStartCount = watchCount;
                    break;
                case 3:
                    connectLayout.setVisibility(View.INVISIBLE);
                    connectingAnimation.playAnimation();

                    // The video size is read only for debug logging: pos[0] is the width and
                    // pos[1] the height.
                    int[] pos = player.getVideoSize();
                    L.d("视频宽：" + pos[0]);
                    L.d("视频高：" + pos[1]);

                    break;
                case 5:
                    blurLayout.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    connectLayout.setVisibility(View.VISIBLE);
                    connectingAnimation.playAnimation();
                    break;
            }
        }

        // Player-mode changes are ignored; only play states are acted on.
        @Override
        public void onPlayerStateChanged(int state) {

        }
    };

    /**
     * Starts all five loads at once without waiting for any of them. Because they complete in any
     * order, loadComments has to check whether profile is already set.
     */
    @Override
    public void initData() {
        loadUserInfo();
        loadFriends();
        loadComments();
        loadRecommendations();
        loadPhotos();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_center;
    }

    /**
     * When there is no saved bundle this does nothing, not even the super call. With a bundle, it
     * restores the profile id (under the same _pk_user_id key the recommendation click puts in its
     * extras), the tab label, and the TabItem later handed to the live room.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            super.restoreState(savedInstanceState);
            userId = savedInstanceState.getString("_pk_user_id");
            startActData = savedInstanceState.getString("start_act_data_one");
            startData = (TabItem) savedInstanceState.get("start_act_data_two");
        }
    }

    /**
     * Index 0 with a recent entry opens the video launcher on recentPhotos for userId. Every other
     * case converts photoItems to LocalMedia paths and opens the external preview starting at
     * position 0, so idx only decides which of the two branches runs.
     */
    private void previewPhotos(int idx) {
        if (idx == 0 && recentPhotos.size() > 0) {
            VideoLauncher.launch(this, recentPhotos, 1, 0, userId);
        } else {
            List<LocalMedia> photoPathList = new ArrayList<>();

            for (int i = 0; i < photoItems.size(); i++) {
                PaidMedia photo = photoItems.get(i);
                LocalMedia media = new LocalMedia();
                media.setPath(photo.getUrl());
                photoPathList.add(media);
            }

            // 预览图片
            PictureSelector.create(this).themeStyle(R.style.picture_default_style).isNotPreviewDownload(true).
                    imageEngine(ImageEngine.getInstance()).openExternalPreview(0, photoPathList);

            // Portrait orientation is written into the shared PictureSelectionConfig after
            // openExternalPreview has been called.
            PictureSelectionConfig.getInstance().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    /**
     * Guard shared by followUser and unfollowUser. It is set before the request and cleared in
     * onFinshed, so taps on follow or like are ignored while a request is in flight.
     */
    private boolean following = false;

    /**
     * Posts a follow from the device user to userId and, on success, updates the follow and like
     * buttons and the count by hand. It may also prompt for an email address.
     */
    private void followUser() {

        following = true;
        RequestParams params = new RequestParams();
        params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
        params.addParam("to_user", userId);
        // Start time in seconds from DateUtil; the unfollow request sends no time field.
        params.addParam("start_time", DateUtil.currentSeconds());

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_FOLLOW), params, new BaseResponseCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);

                // Code 420 opens the VIP recharge popup for a result with request code 2048, the
                // same code onActivityResult handles for gift results.
                if (errCode == 420) {
                    Bundle args = new Bundle();
                    args.putString("start_act_data_two", "More Follow Chance Need Become VIP");
                    PopupActivity.startForResultWithArgs(UserProfileActivity.this, PopupActivity.PopType.RechargeVIP, args, 2048);
                }
            }

            @Override
            public void success(String json) {

                // Asks UserManager to refetch the profile with no callback, which is why the
                // page's own views are updated by hand below.
                UserManager.getInstance().requestProfile(userId, null);

                followLayout.setActivated(true);
                followText.setText(R.string.followed);
                // likeLayout is activated before the count is read, so the branch below always
                // adds one here: text 12 becomes 13.
                likeLayout.setActivated(true);

                // Parsing fails when likeText holds anything but a plain integer. The exception is
                // swallowed, so the count stays as it is and no BadgeCount event is posted.
                try {
                    //更新关注数目
                    int number = Integer.parseInt(likeText.getText().toString());

                    if (likeLayout.isActivated()) number++;
                    else number--;

                    likeText.setText(String.format(Locale.US, "%d", number));

                    //某个用户的关注发生改变
                    EventBus.getDefault().post(new BadgeCount(userId, true, number));

                } catch (Exception e) {

                }

                // Opens the email dialog after a follow when a signed-in user exists and has a
                // null or empty email. With no signed-in user, nothing opens.
                if (UserManager.getInstance().getCurrentUser() != null &&
                        (UserManager.getInstance().getCurrentUser().getEmail() == null ||
                                (UserManager.getInstance().getCurrentUser().getEmail() != null && UserManager.getInstance().getCurrentUser().getEmail().length() == 0))) {

                    PopupActivity.startWithAnim(UserProfileActivity.this, null, EmailDialog.class, null, 0, 0);
                }

                ToastUtil.showToast("Operation Successful!", Toast.LENGTH_SHORT);
            }

            // Clears the guard after calling super; the flag stays set until this callback runs.
            @Override
            public void onFinshed() {
                super.onFinshed();
                following = false;
            }
        });
    }

    /**
     * Builds the player with a texture-based render view factory and attaches playerListener.
     */
    private void initPlayer() {
        player = new VideoView(this);
        player.setLooping(false);
        player.setRenderViewFactory(TextureRenderViewFactory.create());
        player.addOnStateChangeListener(playerListener);
    }

    /**
     * Writes the id text at once, then fills the page from UserManager.getProfile. Called from
     * initData, and again from the call click while profile is still null.
     */
    private void loadUserInfo() {
        idText.setText("ID: " + userId);

        UserManager.getInstance().getProfile(userId, new ResultCallback2<RecordInfo>() {
            @Override
            public void onSuccess(RecordInfo profile) {
                if (profile.getUser_info() != null) {

                    // The stream copy is built only when the signed-in user's is_sh is 2 and the
                    // profile carries a non-empty m3u8. It replaces whatsappLayout with
                    // streamLayout. This runs before the block check, so the copy is also built
                    // for a blocked user.
                    if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getIs_sh() == 2 &&
                            profile.getUser_info().getM3u8() != null && profile.getUser_info().getM3u8().length() > 0) {

                        userInfo = new UserProfile();
                        userInfo.setCountry_icon(profile.getUser_info().getCountry_icon());
                        userInfo.setRoom_id(profile.getUser_info().getRoom_id());
                        userInfo.setRoom_channel(profile.getUser_info().getRoom_channel());
                        userInfo.setM3u8(profile.getUser_info().getM3u8());
                        userInfo.setUser_id(profile.getUser_info().getUser_id());
                        userInfo.setNickname(profile.getUser_info().getNickname());
                        userInfo.setAvatar(profile.getUser_info().getAvatar());
                        userInfo.setAnchor_level(profile.getUser_info().getAnchor_level());

                        whatsappLayout.setVisibility(View.GONE);
                        streamLayout.setVisibility(View.VISIBLE);
                    }

                    // Recommendations show only for sex 1; any other value hides them.
                    if (profile.getUser_info().getSex() == 1) {
                        recommendLayout.setVisibility(View.VISIBLE);
                    } else {
                        recommendLayout.setVisibility(View.GONE);
                    }

                    // The see_more_like resource is a format string that receives the nickname.
                    recommendTitle.setText(String.format(Locale.getDefault(), getString(R.string.see_more_like), profile.getUser_info().getNickname()));

                    //判断是否已屏蔽
                    if (profile.getUser_info().getIsBlocked()) {
                        // A blocked profile returns here, before profile is stored and before the
                        // gift and loading-overlay steps at the end. The loading overlay is
                        // therefore not hidden, and later clicks behave as if nothing had loaded.
                        noDataLayout.setVisibility(View.VISIBLE);

                        settingIcon.setVisibility(View.INVISIBLE);

                        bottomContainer.setVisibility(View.GONE);
                        return;
                    } else {

                        // Stored only for unblocked users. Other methods treat a non-null profile
                        // as a completed load.
                        UserProfileActivity.this.profile = profile;

                        // Each successful load writes a view entry to history. userId must parse
                        // as an int here, or the callback throws before the rest of the page is
                        // filled.
                        OpHistory opHistory = new OpHistory();
                        opHistory.setPeerid(Integer.parseInt(userId));
                        opHistory.setName(UserProfileActivity.this.profile.getUser_info().getNickname());
                        opHistory.setHyoptype(OpHistory.HistoryType.view);
                        opHistory.setAvartar(UserProfileActivity.this.profile.getUser_info().getAvatar());
                        opHistory.setRecordtime(DateUtil.nowDateTime());

                        HistoryDao.getInstance().insertHistory(opHistory);

                        headerView.setTitle(profile.getUser_info().getNickname());

                        noDataLayout.setVisibility(View.INVISIBLE);

                        // The 20x20 variant loads at high priority into the placeholder view, so a
                        // tiny image appears while the 400x650 variant loads into backgroundImage.
                        RequestOptions options2 = new RequestOptions().priority(Priority.HIGH);

                        avatarUrl = profile.getUser_info().getAvatar();

                        RequestBuilder<Drawable> request3 = Glide.with(UserProfileActivity.this).load(profile.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(20,20)).apply(options2);
                        request3.transition(DrawableTransitionOptions.withCrossFade());
                        request3.into(backgroundPlaceholder);

                        RequestBuilder<Drawable> request = Glide.with(UserProfileActivity.this).load(profile.getUser_info().getAvatar() + ImageSizeHelper.getSizeSuffix(400,650));
                        // The listener copies the large image into avatarImage as well. Returning
                        // false from both methods lets Glide still set backgroundImage itself.
                        request.listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object obj, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                avatarImage.setImageDrawable(drawable);

                                return false;
                            }
                        });
                        request.transition(DrawableTransitionOptions.withCrossFade());
                        request.into(backgroundImage);

                        // The fan count shows only above 100. For example, 101 shows "Fans: " plus
                        // the server string, while 100 hides the whole fans row.
                        if (profile.getUser_info().getFollower() > 100) {
                            fansText.setVisibility(View.VISIBLE);
                            fansText.setText("Fans: " + profile.getUser_info().getFollowString());
                        } else {
                            fansLayout.setVisibility(View.GONE);
                        }

                        // likeText receives the server's follow string, which followUser and
                        // unfollowUser later parse as an integer.
                        likeText.setText(profile.getUser_info().getFollowString());

                        int followed = profile.getUser_info().getIs_follow();

                        // is_follow 2 marks both buttons as followed. Otherwise the follow button
                        // is shown only when subscribe_price is above 0, and is hidden entirely
                        // when the price is 0 or less.
                        if (followed == 2) {
                            followLayout.setActivated(true);
                            followText.setText(R.string.followed);

                            likeLayout.setActivated(true);
                        } else if (profile.getUser_info().getSubscribe_price() > 0) {
                            followLayout.setVisibility(View.VISIBLE);
                            followLayout.setActivated(false);
                            followText.setText(R.string.follow);

                            likeLayout.setActivated(false);
                        } else {
                            followLayout.setVisibility(View.GONE);
                        }

                        if (profile.getUser_info().getCountry_icon() != null && profile.getUser_info().getCountry_icon().length() > 0) {
                            countryIcon.setVisibility(View.VISIBLE);
                            Glide.with(UserProfileActivity.this).load(profile.getUser_info().getCountry_icon()).into(countryIcon);
                        } else {
                            countryIcon.setVisibility(View.GONE);
                        }

                        Glide.with(UserProfileActivity.this).load(profile.getUser_info().getVip_icon()).into(vipIcon);
                        nameText.setText(profile.getUser_info().getNickname());
                        // sex 1 activates the icon; any other value deactivates it.
                        sexIcon.setActivated(profile.getUser_info().getSex() == 1);

                        regionText.setText(profile.getUser_info().getRegion());

                        // Locale.US keeps the number format fixed whatever the device language.
                        // The score goes into the format resource, and the rating count is wrapped
                        // in parentheses, so 37 becomes (37).
                        scoreText.setText(String.format(Locale.US,getResources().getString(R.string._score___1f_),profile.getUser_info().getScore_score()));
                        ratingBar.setRating(profile.getUser_info().getScore_score());
                        countText.setText(String.format(Locale.US,"(%d)",profile.getUser_info().getScore_total()));

                        // An empty region hides the row, and nothing here makes it visible again.
                        if (profile.getUser_info().getRegion().length() <= 0) {
                            regionLayout.setVisibility(View.GONE);
                        }
                        // The introduction is hidden when it is empty, when relation is 2, when no
                        // user is signed in, or when the signed-in user's is_sh is 1. The text is
                        // set either way.
                        if (profile.getUser_info().getIntroduction().length() <= 0 || profile.getUser_info().getRelation() == 2
                                || UserManager.getInstance().getCurrentUser()==null
                                || UserManager.getInstance().getCurrentUser().getIs_sh()==1) {
                            descriptionText.setVisibility(View.GONE);
                        }
                        descriptionText.setText(profile.getUser_info().getIntroduction());
                    }

                }

                // Gifts show only with five or more entries; four or fewer hide the section. The
                // lists are appended to without clearing, so a repeated load adds the same gifts
                // again.
                if (profile.getGifts() != null && profile.getGifts().size() >= 5) {
                    giftList.addAll(profile.getGifts());
                    giftItems.addAll(profile.getGifts());
                    giftAdapter.notifyDataSetChanged();

                    giftLayout.setVisibility(View.VISIBLE);
                } else {
                    giftLayout.setVisibility(View.GONE);
                }

                // Reached for unblocked users and for records without user_info; a blocked user
                // returns before this point.
                loadingLayout.setVisibility(View.GONE);
            }

            // A failed load leaves the loading overlay visible and profile null.
            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * Posts the user id to the comment endpoint. Comments are appended to commentItems without
     * clearing, and an empty result hides only the recycler, not the whole section.
     */
    private void loadComments() {
        RequestParams params = new RequestParams();
        params.addParam("user_id", userId);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_VIDEO_GETCOMMENT), params, new BaseResponseCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
            }

            @Override
            public void onFinshed() {

            }

            @Override
            public void success(String json) {
                CommentInfo response = ApiResponseParser.getCommentVos(json);
                if (response != null) {

                    if (response.getComment().size() > 0) {
                        commentRecycler.setVisibility(View.VISIBLE);
                        commentItems.addAll(response.getComment());
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        commentRecycler.setVisibility(View.GONE);
                    }

                    // This reads this.profile, which is set only by a successful, unblocked
                    // loadUserInfo. Until the profile has arrived, the comment section stays
                    // hidden.
                    if (response.getComment().size() <= 0 && response.getTags().size() <= 0
                            || profile == null
                            || profile.getUser_info().getSex() != 1
                            || profile.getUser_info().getRelation() == 2
                            || UserManager.getInstance().getCurrentUser()==null
                            || UserManager.getInstance().getCurrentUser().getIs_sh()==1) {
                        // In the condition above, && binds tighter than ||, so its first test is
                        // "no comments and no tags". For example, zero comments with two tags
                        // passes that test, and the section can still show with an empty recycler.
                        // Beyond the profile check, the section also needs sex 1, a relation other
                        // than 2, a signed-in user, and is_sh not equal to 1.
                        commentLayout.setVisibility(View.GONE);
                    } else {
                        commentLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Requests page 1 of the intimacy tab for this user and shows up to three avatars. Fewer than
     * three results leave the remaining avatar views untouched, and a null list changes nothing.
     */
    private void loadFriends() {
        RequestParams params = new RequestParams();
        params.addParam("page", 1);
        params.addParam("tab", "intimacy");
        params.addParam("user_id", userId);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_GETFRIENDS), params, new BaseResponseCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);

            }

            @Override
            public void onFinshed() {

            }

            @Override
            public void success(String json) {
                ArrayList<Friend> friendAlbumVos = ApiResponseParser.getFriendList(json);
                if (friendAlbumVos != null) {

                    // Trimmed to the first three results, so the default branch of the switch
                    // below is never reached. Each case loads the 100x100 variant at high
                    // priority.
                    if (friendAlbumVos.size() > 3) {
                        friendAlbumVos = new ArrayList<>(friendAlbumVos.subList(0, 3));
                    }

                    for (int idx = 0; idx < friendAlbumVos.size(); idx++) {
                        Friend friendAlbumVo = friendAlbumVos.get(idx);

                        RequestOptions options = new RequestOptions().priority(Priority.HIGH);
                        RequestBuilder<Drawable> drawable;
                        CircleImageView circleImageView;

                        switch (idx) {
                            case 0:
                                drawable = Glide.with(UserProfileActivity.this).load(friendAlbumVo.getAvatar() + ImageSizeHelper.getSizeSuffix(100,100)).apply(options);
                                circleImageView = avatar1;
                                break;
                            case 1:
                                drawable = Glide.with(UserProfileActivity.this).load(friendAlbumVo.getAvatar() + ImageSizeHelper.getSizeSuffix(100,100)).apply(options);
                                circleImageView = avatar2;
                                break;
                            case 2:
                                drawable = Glide.with(UserProfileActivity.this).load(friendAlbumVo.getAvatar() + ImageSizeHelper.getSizeSuffix(100,100)).apply(options);
                                circleImageView = avatar3;
                                break;
                            default:
                                continue;
                        }
                        drawable.into(circleImageView);
                    }
                }
            }
        });
    }

    /**
     * Needs the signed-in user first: its sex and is_zhubo go into the hot-list request together
     * with the device user id and an empty country. If loading the user fails, no request is sent.
     */
    private void loadRecommendations() {

        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                RequestParams params = new RequestParams();
                params.addParam("page", 1);
                params.addParam("sex", user.getSex());
                params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
                params.addParam("is_zhubo", user.getIs_zhubo());
                params.addParam("country", "");

                RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.GET_HOME_HOT), params, new BaseResponseCallback() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                    }

                    @Override
                    public void onFinshed() {

                    }

                    @Override
                    public void success(String json) {

                        ArrayList<UserProfile2> users = ApiResponseParser.get(json);
                        // Keeps at most four users: 7 results show the first 4, and 3 results show
                        // all 3. A null list leaves the previous items in place.
                        if (users != null && users.size() > 4) {
                            List<UserProfile2> subList = users.subList(0, 4);
                            recommendItems.clear();
                            recommendItems.addAll(subList);
                            recommendAdapter.notifyDataSetChanged();
                        } else {
                          if(users!=null){
                              recommendItems.clear();
                              recommendItems.addAll(users);
                              recommendAdapter.notifyDataSetChanged();
                          }

                        }
                    }
                });
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * Also waits for the signed-in user, then posts to the URL held in the view_photos_url string
     * resource. Every returned photo is appended to photoItems for the preview, but the grid shows
     * at most four slots.
     */
    private void loadPhotos() {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                RequestParams params = new RequestParams();
                params.addParam("page", "1");
                params.addParam("sex", user.getSex());
                params.addParam("from_user", user.getUser_id());
                params.addParam("to_user", userId);

                RequestUtils.post(getString(R.string.view_photos_url), params, new BaseResponseCallback() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                    }

                    @Override
                    public void onFinshed() {

                    }

                    @Override
                    public void success(String json) {
                        ArrayList<PaidMedia> responses = ApiResponseParser.getPhotoes(json);

                        if (responses != null) {
                            photoItems.addAll(responses);
                            // A non-empty recentPhotos adds one slot at the front. For example, 3
                            // photos plus a recent entry give 4 slots: the recent entry and photos
                            // 0 to 2. Five photos and no recent entry give 5, and the grid shows
                            // photos 0 to 3.
                            int pics = responses.size() + (recentPhotos.size() > 0 ? 1 : 0);

                            // The color placeholder covers the tiny 20x20 loads, and the full-size
                            // images cross-fade into the slot views. Loads use the application
                            // context, so they are not bound to this activity's lifecycle.
                            RequestOptions options = new RequestOptions().priority(Priority.HIGH).placeholder(R.color.c_bg_8);
                            // Exactly one tier runs. A slot count of 1 or 0 hides the whole photo
                            // section, so the single-photo views are not filled here.
                            if (pics >= 4) {

                                photoLayout.setVisibility(View.VISIBLE);
                                photoLayout4.setVisibility(View.VISIBLE);

                                placeholder4Container.setVisibility(View.VISIBLE);

                                if (recentPhotos.size() > 0) {
                                    Glide.with(VideoApplication.getAppContext()).load(recentPhotos.get(0).getAvatar_origin() + ImageSizeHelper.getSizeSuffix(20,20)).apply(options).into(placeholderPhoto4First);
                                    Glide.with(VideoApplication.getAppContext()).load(responses.get(0).getUrl() + ImageSizeHelper.getSizeSuffix(20,20)).apply(options).into(placeholderPhoto4Second);
                                    Glide.with(VideoApplication.getAppContext()).load(responses.get(1).getUrl() + ImageSizeHelper.getSizeSuffix(20,20)).apply(options).into(placeholderPhoto4Third);
                                    Glide.with(VideoApplication.getAppContext()).load(responses.get(2).getUrl() + ImageSizeHelper.getSizeSuffix(20,20)).apply(options).into(placeholderPhoto4Fourth);

                                    RequestBuilder<Drawable> builder5 = Glide.with(VideoApplication.getAppContext()).load(recentPhotos.get(0).getAvatar_origin());
                                    builder5.transition(DrawableTransitionOptions.withCrossFade());
                                    builder5.into(photo4First);
                                    RequestBuilder<Drawable> builder6 = Glide.with(VideoApplication.getAppContext()).load(responses.get(0).getUrl());
                                    builder6.transition(DrawableTransitionOptions.withCrossFade());
                                    builder6.into(photo4Second);
                                    RequestBuilder<Drawable> builder7 = Glide.with(VideoApplication.getAppContext()).load(responses.get(1).getUrl());
                                    builder7.transition(DrawableTransitionOptions.withCrossFade());
                                    builder7.into(photo4Third);
                                    RequestBuilder<Drawable> builder8 = Glide.with(VideoApplication.getAppContext()).load(responses.get(2).getUrl());
                                    builder8.transition(DrawableTransitionOptions.withCrossFade());
                                    builder8.into(photo4Fourth);
                                } else {
                                    Glide.with(VideoApplication.getAppContext()).load(responses.get(0).getUrl() + ImageSizeHelper.getSizeSuffix(20,20)).apply(options).into(placeholderPhoto4First);
                                    Glide.with(VideoApplication.getAppContext()).load(responses.get(1).getUrl() + ImageSizeHelper.getSizeSuffix(20,20)).apply(options).into(placeholderPhoto4Second);
                                    Glide.with(VideoApplication.getAppContext()).load(responses.get(2).getUrl() + ImageSizeHelper.getSizeSuffix(20,20)).apply(options).into(placeholderPhoto4Third);
                                    Glide.with(VideoApplication.getAppContext()).load(responses.get(3).getUrl() + ImageSizeHelper.getSizeSuffix(20,20)).apply(options).into(placeholderPhoto4Fourth);

                                    RequestBuilder<Drawable> builder5 = Glide.with(VideoApplication.getAppContext()).load(responses.get(0).getUrl());
                                    builder5.transition(DrawableTransitionOptions.withCrossFade());
                                    builder5.into(photo4First);
                                    RequestBuilder<Drawable> builder6 = Glide.with(VideoApplication.getAppContext()).load(responses.get(1).getUrl());
                                    builder6.transition(DrawableTransitionOptions.withCrossFade());
                                    builder6.into(photo4Second);
                                    RequestBuilder<Drawable> builder7 = Glide.with(VideoApplication.getAppContext()).load(responses.get(2).getUrl());
                                    builder7.transition(DrawableTransitionOptions.withCrossFade());
                                    builder7.into(photo4Third);
                                    RequestBuilder<Drawable> builder8 = Glide.with(VideoApplication.getAppContext()).load(responses.get(3).getUrl());
                                    builder8.transition(DrawableTransitionOptions.withCrossFade());
                                    builder8.into(photo4Fourth);
                                }
                            } else if (pics >= 3) {

                                // Three slots: with a recent entry the last two come from photos 0
                                // and 1, otherwise all three come from photos 0 to 2.
                                photoLayout.setVisibility(View.VISIBLE);
                                photoLayout3.setVisibility(View.VISIBLE);

                                placeholder3Container.setVisibility(View.VISIBLE);

                                if (recentPhotos.size() > 0) {
                                    Glide.with(VideoApplication.getAppContext()).load(recentPhotos.get(0).getAvatar_origin() + ImageSizeHelper.getSizeSuffix(20,20)).apply(options).into(placeholderPhoto3First);
                                    Glide.with(VideoApplication.getAppContext()).load(responses.get(0).getUrl() + ImageSizeHelper.getSizeSuffix(20,20)).apply(options).into(placeholderPhoto3Second);
                                    Glide.with(VideoApplication.getAppContext()).load(responses.get(1).getUrl() + ImageSizeHelper.getSizeSuffix(20,20)).apply(options).into(placeholderPhoto3Third);

                                    RequestBuilder<Drawable> builder5 = Glide.with(VideoApplication.getAppContext()).load(recentPhotos.get(0).getAvatar_origin());
                                    builder5.transition(DrawableTransitionOptions.withCrossFade());
                                    builder5.into(photo3First);
                                    RequestBuilder<Drawable> builder6 = Glide.with(VideoApplication.getAppContext()).load(responses.get(0).getUrl());
                                    builder6.transition(DrawableTransitionOptions.withCrossFade());
                                    builder6.into(photo3Second);
                                    RequestBuilder<Drawable> builder7 = Glide.with(VideoApplication.getAppContext()).load(responses.get(1).getUrl());
                                    builder7.transition(DrawableTransitionOptions.withCrossFade());
                                    builder7.into(photo3Third);
                                } else {
                                    Glide.with(VideoApplication.getAppContext()).load(responses.get(0).getUrl() + ImageSizeHelper.getSizeSuffix(20,20)).apply(options).into(placeholderPhoto3First);
                                    Glide.with(VideoApplication.getAppContext()).load(responses.get(1).getUrl() + ImageSizeHelper.getSizeSuffix(20,20)).apply(options).into(placeholderPhoto3Second);
                                    Glide.with(VideoApplication.getAppContext()).load(responses.get(2).getUrl() + ImageSizeHelper.getSizeSuffix(20,20)).apply(options).into(placeholderPhoto3Third);

                                    RequestBuilder<Drawable> builder5 = Glide.with(VideoApplication.getAppContext()).load(responses.get(0).getUrl());
                                    builder5.transition(DrawableTransitionOptions.withCrossFade());
                                    builder5.into(photo3First);
                                    RequestBuilder<Drawable> builder6 = Glide.with(VideoApplication.getAppContext()).load(responses.get(1).getUrl());
                                    builder6.transition(DrawableTransitionOptions.withCrossFade());
                                    builder6.into(photo3Second);
                                    RequestBuilder<Drawable> builder7 = Glide.with(VideoApplication.getAppContext()).load(responses.get(2).getUrl());
                                    builder7.transition(DrawableTransitionOptions.withCrossFade());
                                    builder7.into(photo3Third);
                                }
                            } else if (pics >= 2) {

                                // Two slots, using the two-photo row and its placeholder row.
                                photoLayout.setVisibility(View.VISIBLE);
                                photoLayout2.setVisibility(View.VISIBLE);

                                placeholder2Container.setVisibility(View.VISIBLE);

                                if (recentPhotos.size() > 0) {
                                    Glide.with(VideoApplication.getAppContext()).load(recentPhotos.get(0).getAvatar_origin() + ImageSizeHelper.getSizeSuffix(20,20)).apply(options).into(placeholderPhoto2First);
                                    Glide.with(VideoApplication.getAppContext()).load(responses.get(1).getUrl() + ImageSizeHelper.getSizeSuffix(20,20)).apply(options).into(placeholderPhoto2Second);

                                    RequestBuilder<Drawable> builder5 = Glide.with(VideoApplication.getAppContext()).load(recentPhotos.get(0).getAvatar_origin());
                                    builder5.transition(DrawableTransitionOptions.withCrossFade());
                                    builder5.into(photo2First);
                                    RequestBuilder<Drawable> builder6 = Glide.with(VideoApplication.getAppContext()).load(responses.get(1).getUrl());
                                    builder6.transition(DrawableTransitionOptions.withCrossFade());
                                    builder6.into(photo2Second);
                                } else {
                                    Glide.with(VideoApplication.getAppContext()).load(responses.get(0).getUrl() + ImageSizeHelper.getSizeSuffix(20,20)).apply(options).into(placeholderPhoto2First);
                                    Glide.with(VideoApplication.getAppContext()).load(responses.get(1).getUrl() + ImageSizeHelper.getSizeSuffix(20,20)).apply(options).into(placeholderPhoto2Second);

                                    RequestBuilder<Drawable> builder5 = Glide.with(VideoApplication.getAppContext()).load(responses.get(0).getUrl());
                                    builder5.transition(DrawableTransitionOptions.withCrossFade());
                                    builder5.into(photo2First);
                                    RequestBuilder<Drawable> builder6 = Glide.with(VideoApplication.getAppContext()).load(responses.get(1).getUrl());
                                    builder6.transition(DrawableTransitionOptions.withCrossFade());
                                    builder6.into(photo2Second);
                                }
                            } else {
                                //图片不足

                                photoLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * Posts an unfollow from the device user to userId. It carries no timestamp and has no VIP or
     * email handling.
     */
    private void unfollowUser() {

        following = true;
        RequestParams params = new RequestParams();
        params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
        params.addParam("to_user", userId);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_UNFOLLOW), params, new BaseResponseCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
            }

            @Override
            public void success(String json) {

                UserManager.getInstance().requestProfile(userId, null);

                followLayout.setActivated(false);
                followText.setText(R.string.follow);
                // likeLayout is deactivated first, so the count below always drops by one: 13
                // becomes 12. Text that is not an integer skips both the update and the BadgeCount
                // event.
                likeLayout.setActivated(false);

                try {

                    int number = Integer.parseInt(likeText.getText().toString());
                    if (likeLayout.isActivated()) number++;
                    else number--;

                    likeText.setText(String.format(Locale.US, "%d", number));

                    //某个用户的关注发生改变
                    EventBus.getDefault().post(new BadgeCount(userId, false, number));

                } catch (Exception e) {

                }
                ToastUtil.showToast("Operation Successful!", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinshed() {
                super.onFinshed();
                following = false;
            }
        });
    }

    /**
     * Binds every view, registers the activity as click listener for each interactive view, builds
     * the three recyclers, creates the player and hooks up the app-bar fade. The load callbacks
     * write into these fields, so they rely on this method having run first.
     */
    @Override
    public void initView() {
        super.initView();
        likeText = findViewById(R.id.tv_like);

        likeLayout = findViewById(R.id.fl_like);
        messageLayout = findViewById(R.id.fl_message);
        streamLayout = findViewById(R.id.ll_stream);
        whatsappLayout = findViewById(R.id.fl_whatsapp);
        callLayout = findViewById(R.id.fl_call);

        likeLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        streamLayout.setOnClickListener(this);
        whatsappLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);

        TextView callText = findViewById(R.id.tv_call);

        /**
         * 关注
         */
        followLayout = findViewById(R.id.fl_follow);
        followText = findViewById(R.id.tv_follow);

        /**
         * 信息
         */
        RelativeLayout infoLayout = findViewById(R.id.rl_info);
        fansLayout = findViewById(R.id.ll_fans);
        fansText = findViewById(R.id.tv_fans);
        idText = findViewById(R.id.tv_id);

        headerView = findViewById(R.id.navigation_header_container);

        backgroundImage = findViewById(R.id.img_bg);
        backgroundPlaceholder = findViewById(R.id.img_bg_placeholder);
        avatarImage = findViewById(R.id.civ_header);
        nameText = findViewById(R.id.tv_name);
        sexIcon = findViewById(R.id.icon_sex);
        vipIcon = findViewById(R.id.icon_vip);
        countryIcon = findViewById(R.id.icon_country);

        regionLayout = findViewById(R.id.ll_region);
        regionText = findViewById(R.id.tv_region);
        descriptionText = findViewById(R.id.tv_des);

        backIcon = findViewById(R.id.img_back);
        settingIcon = findViewById(R.id.img_setting);

        loadingLayout = findViewById(R.id.fl_loading);
        noDataLayout = findViewById(R.id.fl_no_data);

        bottomContainer = findViewById(R.id.ll_bottom_container);

        avatar1 = findViewById(R.id.civ_1);
        avatar2 = findViewById(R.id.civ_2);
        avatar3 = findViewById(R.id.civ_3);

        findViewById(R.id.img_report).setOnClickListener(this);
        findViewById(R.id.cell_my_guardian).setOnClickListener(this);


        /**
         * 礼物
         */
        giftLayout = findViewById(R.id.ll_gift);
        RecyclerView giftRecycler = findViewById(R.id.rc_gift);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        giftRecycler.setLayoutManager(layoutManager);
        // The adapter holds giftItems, so loadUserInfo only has to append and notify. Item clicks
        // are ignored.
        giftAdapter = new GiftAdapter(giftItems);
        giftAdapter.setItemClickListener(new GiftAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int idx) {
            }
        });
        giftRecycler.setAdapter(giftAdapter);

        /**
         * 评级
         */
        scoreText = findViewById(R.id.tv_score);
        ratingBar = findViewById(R.id.rb);
        countText = findViewById(R.id.tv_count);

        /**
         * 评论
         */
        commentLayout = findViewById(R.id.ll_comment);

        commentRecycler = findViewById(R.id.rc_comment);

        commentRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds commentItems, which loadComments appends to. Item clicks are ignored.
        commentAdapter = new CommentAdapter(commentItems);

        commentAdapter.setClickListener(new CommentAdapter.CommentClickListener() {
            @Override
            public void onItemClick(int idx) {
            }
        });

        commentRecycler.setAdapter(commentAdapter);
        /**
         * 推荐
         */
        recommendLayout = findViewById(R.id.ll_rec);
        recommendRecycler = findViewById(R.id.rc_rec);
        recommendTitle = findViewById(R.id.tv_rec);
        // Two-column grid; with at most four items from loadRecommendations it shows up to two
        // rows.
        GridLayoutManager recommendLayoutManager = new GridLayoutManager(this, 2);
        recommendRecycler.setLayoutManager(recommendLayoutManager);

        recommendAdapter = new RecommendPeopleAdapter(recommendItems);
        recommendAdapter.setClickListener(new RecommendPeopleAdapter.RecommendClickListener() {
            @Override
            public void onItemClick(int idx) {
                UserProfile2 user = recommendItems.get(idx);

                // Id 10000 does not open a profile. Other ids open a new instance of this activity
                // with the id under _pk_user_id.
                if (user != null && !user.getUser_id().equals("10000")) {
                    Bundle args = new Bundle();
                    args.putString("_pk_user_id", user.getUser_id());
                    openActivityWithExtras(UserProfileActivity.class, args);
                }
            }

            // The action button skips the id check and starts a call directly, logging call_start
            // first.
            @Override
            public void onActionClick(int idx) {
                UserProfile2 user = recommendItems.get(idx);
                EventReporter.getInstance().logEvent("call_start", user.getUser_id(), null);

                CallLauncher launcher = new CallLauncher();
                launcher.setHost(UserProfileActivity.this);
                launcher.startActivityWithData(user.getUser_id(), false);
            }
        });
        recommendRecycler.setAdapter(recommendAdapter);

        /**
         * 照片
         */
        photoLayout = findViewById(R.id.ll_photo);

        FrameLayout photoFrame = findViewById(R.id.fl_photo);
        LinearLayout momentPlaceholder = findViewById(R.id.moment_placeholder);

        FrameLayout photoFrame2 = findViewById(R.id.pl_photo);

        LinearLayout llPhoto1 = findViewById(R.id.ll_1);
        photoLayout2 = findViewById(R.id.ll_2);
        photoLayout3 = findViewById(R.id.ll_3);
        photoLayout4 = findViewById(R.id.ll_4);

        photo1First = findViewById(R.id.img_1_01);

        photo2First = findViewById(R.id.img_2_01);
        photo2Second = findViewById(R.id.img_2_02);

        photo3First = findViewById(R.id.img_3_01);
        photo3Second = findViewById(R.id.img_3_02);
        photo3Third = findViewById(R.id.img_3_03);

        photo4First = findViewById(R.id.img_4_01);
        photo4Second = findViewById(R.id.img_4_02);
        photo4Third = findViewById(R.id.img_4_03);
        photo4Fourth = findViewById(R.id.img_4_04);

        LinearLayout llPhoto1_2 = findViewById(R.id.ll_1_placeholder);

        placeholder2Container = findViewById(R.id.ll_2_placeholder);
        placeholder3Container = findViewById(R.id.ll_3_placeholder);
        placeholder4Container = findViewById(R.id.ll_4_placeholder);

        RoundedImageView placeholderPhoto1 = findViewById(R.id.img_1_01_placeholder);

        placeholderPhoto2First = findViewById(R.id.img_2_01_placeholder);
        placeholderPhoto2Second = findViewById(R.id.img_2_02_placeholder);

        placeholderPhoto3First = findViewById(R.id.img_3_01_placeholder);
        placeholderPhoto3Second = findViewById(R.id.img_3_02_placeholder);
        placeholderPhoto3Third = findViewById(R.id.img_3_03_placeholder);

        placeholderPhoto4First = findViewById(R.id.img_4_01_placeholder);
        placeholderPhoto4Second = findViewById(R.id.img_4_02_placeholder);
        placeholderPhoto4Third = findViewById(R.id.img_4_03_placeholder);
        placeholderPhoto4Fourth = findViewById(R.id.img_4_04_placeholder);

        backIcon.setOnClickListener(this);
        settingIcon.setOnClickListener(this);

        followLayout.setOnClickListener(this);

        // Each slot id maps to a preview index in widgetClick: the first slot of every row maps to
        // 0, the second to 1, and so on.
        photo4First.setOnClickListener(this);
        photo4Second.setOnClickListener(this);
        photo4Third.setOnClickListener(this);
        photo4Fourth.setOnClickListener(this);
        photo3First.setOnClickListener(this);
        photo3Second.setOnClickListener(this);
        photo3Third.setOnClickListener(this);
        photo2First.setOnClickListener(this);
        photo2Second.setOnClickListener(this);
        photo1First.setOnClickListener(this);

        connectLayout = findViewById(R.id.fl_connect);
        connectingAnimation = findViewById(R.id.connecting);

        blurLayout = findViewById(R.id.fl_blur);
        RelativeLayout remoteVideoViewContainer = findViewById(R.id.remote_video_view_container);
        remotePreviewLayout = findViewById(R.id.remote_preview_layout);
        remotePreviewLayout.setOnClickListener(this);

        // Created only after connectLayout, connectingAnimation and blurLayout are bound, because
        // playerListener touches all three.
        initPlayer();

        playerHelper = PagerPreloader.getInstance(this);

        appBar = findViewById(R.id.appbar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is expanded and negative while it collapses, so
                // -verticalOffset is the scrolled distance. The fade starts after 80dp and
                // completes 30dp later. For example, if dpToPx returns 240 and 90, an offset of
                // -285 gives (285 - 240) / 90 = 0.5.
                double alpha = (-verticalOffset - ImageSizeHelper.dpToPx(80.0F)) / ImageSizeHelper.dpToPx(30.0F);

                if (alpha > 1) {
                    alpha = 1;
                }

                if (alpha < 0) {
                    alpha = 0;
                }

                // Window flags change only when the ratio changes and lands exactly on 0 or 1.
                // Fully expanded uses the layout-stable flag; fully collapsed adds the
                // light-status-bar flag. The bar stays transparent in both, and values in between
                // leave the flags alone.
                if (scrollRatio != alpha) {

                    if (alpha == 0) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().getDecorView().setSystemUiVisibility(getImmersiveFlags() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            getWindow().setStatusBarColor(0x00000000);
                        }

                    } else if (alpha == 1) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().getDecorView().setSystemUiVisibility(getImmersiveFlags() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            getWindow().setStatusBarColor(0x00000000);
                        }
                    }
                }

                // Saved after the comparison so the next call compares against this value. The
                // back and setting icons fade out as the header fades in.
                scrollRatio = (float) alpha;

                settingIcon.setAlpha((float) (1 - alpha));
                backIcon.setAlpha((float) (1 - alpha));
                headerView.setAlpha(scrollRatio);
            }
        });
    }

    /**
     * Last collapse ratio, between 0 and 1, starting at 0.
     */
    private float scrollRatio;

    /**
     * Token expiry is ignored on this page.
     */
    @Override
    public void onTokenWillExpire(String token) {

    }

    /**
     * Face position updates are ignored on this page.
     */
    @Override
    public void onFacePositionChanged(int imageWidth, int imageHeight, IRtcEngineEventHandler.AgoraFacePositionInfo[] faces) {

    }

    /**
     * Only request code 2048 is handled, and both the VIP popup from followUser and the gift popup
     * use it. Result 4097 sends the chosen gift; result 4206 reopens the gift picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2048) {
            if (resultCode == 4097) {
                // The popup's data is read for a serializable gift; a null gift sends nothing.
                final GiftInfo gift = (GiftInfo) data.getSerializableExtra("gift");
                if (gift != null) {
                    RequestParams params = new RequestParams();
                    params.addParam("from_user", DeviceRegistrar.getInstance().getUserId());
                    params.addParam("to_user", userId);
                    params.addParam("gift_id", gift.getGift_id());
                    params.addParam("source", "1");

                    RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_SEND_GIFT), params, new BaseResponseCallback() {
                        @Override
                        public void onError(int errCode, String errMsg) {
                            super.onError(errCode, errMsg);
                            // Server errors show the server's own message in a tip popup.
                            Bundle args = new Bundle();
                            args.putString("_pk_tip", errMsg);
                            PopupActivity.startWithArgs(UserProfileActivity.this, PopupActivity.PopType.Tip, args);
                        }

                        @Override
                        public void success(String json) {
                            GiftSendStatus response = ApiResponseParser.getSendGiftRecordVos(json);
                            // Only status 1 counts as sent. Any other status, or a response that
                            // fails to parse, shows a generic network tip.
                            if (response != null && response.getStatus() == 1) {

                                // The gift becomes a chat message whose id is the server's send
                                // id. Its toString form is handed to ChatActivity as the message
                                // content, and the user is refreshed afterwards.
                                ChatMessage2 message = new ChatMessage2();
                                message.setMessageType(ChatMessage2.MessageType.gift);
                                message.setSecondType(ChatMessage2.MessageSecondType.sending);
                                message.setMessageSource(ChatMessage2.MessageSource.message);
                                message.sourceUserId = DeviceRegistrar.getInstance().getUserId();
                                message.targetUserId = userId;
                                message.messageResouce = gift.getUrl();
                                message.extra = gift.getName();
                                message.messageId = response.getSend_gift_id();

                                final String giftMessage = message.toString();

                                final Intent iii = new Intent(UserProfileActivity.this, ChatActivity.class);
                                iii.putExtra("chatMode", true);
                                iii.putExtra("targetName", userId);
                                iii.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                                iii.putExtra("messagecontent", giftMessage);
                                startActivity(iii);

                                UserManager.getInstance().refreshUser();


                            } else {
                                Bundle args = new Bundle();
                                args.putString("_pk_tip", "Bad network, try again later");
                                PopupActivity.startWithArgs(UserProfileActivity.this, PopupActivity.PopType.Tip, args);
                            }
                        }

                        @Override
                        public void onFinshed() {

                        }
                    });
                }
            } else if (resultCode != 4102 && resultCode == 4206) {
                // Only result 4206 reaches this branch. After 300 ms the gift popup reopens with
                // request code 2048, so its result comes back through this same method.
                nameText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle args = new Bundle();
                        args.putString("start_act_data", userId);
                        PopupActivity.startForResultWithArgs(UserProfileActivity.this, PopupActivity.PopType.Gift, args, 2048);
                    }
                }, 300);
            }
        }
    }

    /**
     * RTC statistics are ignored on this page.
     */
    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {

    }

    /**
     * Cases that open a plain screen set clz and args, and the screen is launched once at the end.
     * The other cases act directly and leave clz null.
     */
    @Override
    public void widgetClick(View view) {

        Class<?> clz = null;
        Bundle args = null;

        switch (view.getId()) {

            // Opens the friend list for this profile's id.
            case R.id.cell_my_guardian:
                clz = FriendListActivity.class;
                args = new Bundle();
                args.putString("_pk_user_id", userId);
                break;
            // Following first records a follow entry in history once this.profile has loaded. The
            // like button follows without writing history.
            case R.id.fl_follow:
                // The guard is checked first. The button's activated state, not profile, decides
                // between unfollow and follow.
                if (!following) {
                    if (followLayout.isActivated()) {
                        unfollowUser();
                    } else {

                        if (this.profile != null) {
                            OpHistory opHistory = new OpHistory();
                            opHistory.setPeerid(Integer.parseInt(userId));
                            opHistory.setName(this.profile.getUser_info().getNickname());
                            opHistory.setHyoptype(OpHistory.HistoryType.follow);
                            opHistory.setAvartar(this.profile.getUser_info().getAvatar());
                            opHistory.setRecordtime(DateUtil.nowDateTime());

                            HistoryDao.getInstance().insertHistory(opHistory);
                        }

                        followUser();
                    }
                }

                break;
            case R.id.fl_call:
            case R.id.remote_preview_layout:

                // With no profile yet (still loading, failed, or blocked), this shows a tip and
                // retries the load instead of calling.
                if (profile == null) {
                    Bundle args2 = new Bundle();
                    args2.putString("_pk_tip", "Bad network, try again later");
                    PopupActivity.startWithArgs(this, PopupActivity.PopType.Tip, args2);

                    loadUserInfo();
                } else {
                    // The call uses the user id from the loaded record rather than userId.
                    EventReporter.getInstance().logEvent("call_start", userId, null);

                    CallLauncher launcher = new CallLauncher();
                    launcher.setHost(this);
                    launcher.startActivityWithData(profile.getUser_info().getUser_id(), false);
                }

                break;
            case R.id.fl_message:

                // The chat opens only after the signed-in user loads; on failure the tap does
                // nothing.
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User user) {

                        final Intent iii = new Intent(UserProfileActivity.this, ChatActivity.class);
                        iii.putExtra("chatMode", true);
                        iii.putExtra("targetName", userId);
                        iii.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                        iii.putExtra("messagecontent", "");
                        startActivity(iii);

                    }

                    @Override
                    public void onFailure(ApiError error) {
                    }
                });

                break;
            case R.id.fl_like:
                // The like event is logged on every tap, even when the guard then drops the follow
                // toggle.
                EventReporter.getInstance().logEvent("info_card_like", userId, null);

                if (!following) {
                    if (followLayout.isActivated()) {
                        unfollowUser();
                    } else {
                        followUser();
                    }
                }
                break;
            case R.id.fl_whatsapp:
                EventReporter.getInstance().logEvent("info_comment", userId, null);

                // Opens the comment popup with the profile's id.
                Bundle args2 = new Bundle();
                args2.putString("start_act_data", userId);
                PopupActivity.startWithArgs(this, PopupActivity.PopType.Comment, args2);

                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_setting:
                clz = MessageSettingActivity.class;
                args = new Bundle();
                args.putString("_pk_user_id", userId);
                break;
            case R.id.img_1_01:
            case R.id.img_2_01:
            case R.id.img_3_01:
            case R.id.img_4_01:
                previewPhotos(0);
                break;
            case R.id.img_2_02:
            case R.id.img_3_02:
            case R.id.img_4_02:
                previewPhotos(1);
                break;
            case R.id.img_3_03:
            case R.id.img_4_03:
                previewPhotos(2);
                break;
            case R.id.img_4_04:
                previewPhotos(3);
                break;

            case R.id.img_report:
                // Each key is written with its own edit and apply. avatarUrl is still empty if the
                // profile has not loaded or was blocked.
                VideoApplication.getAppContext().getSharedPreferences("sp__user", MODE_PRIVATE).edit().putString("_pk_user_id", userId).apply();
                VideoApplication.getAppContext().getSharedPreferences("sp__user", MODE_PRIVATE).edit().putString("_pk_user_avatar", avatarUrl).apply();

                PopupActivity.start(UserProfileActivity.this, PopupActivity.PopType.Report);
                break;
            case R.id.ll_stream:

                // Runs only when loadUserInfo built userInfo. The room channel serves as target,
                // channel id, channel name and room name.
                if (userInfo != null) {
                    Intent intent = new Intent(this, LiveRoomActivity.class);
                    intent.putExtra("chatMode", false);
                    intent.putExtra("targetName", userInfo.getRoom_channel());
                    intent.putExtra("userId", DeviceRegistrar.getInstance().getUserId());
                    intent.putExtra("channelID", userInfo.getRoom_channel());
                    intent.putExtra("channelName", userInfo.getRoom_channel());
                    intent.putExtra("roomID", userInfo.getRoom_id());
                    intent.putExtra("roomName", userInfo.getRoom_channel());
                    intent.putExtra("channelImage", userInfo.getAvatar());
                    intent.putExtra("anchor", userInfo);

                    // A restored TabItem travels with its restored label. Without one, a default
                    // Hot tab is built and the label is sent empty.
                    TabItem item = startData;
                    if (item != null) {
                        intent.putExtra("start_act_data_one", startActData);
                    } else {
                        item = new TabItem(0, "Hot", "1", "", 0, R.drawable.icon_anchor_category_fire);
                        intent.putExtra("start_act_data_one", "");
                    }
                    intent.putExtra("start_act_data_two", item);

                    startActivity(intent);
                }

                break;
        }

        if (clz != null) {
            openActivityWithExtras(clz, args);
        }
    }


    /**
     * Any EmptyHolder post acts like a tap on the follow button: it follows or unfollows depending
     * on the current state and respects the guard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(EmptyHolder holder) {
        widgetClick(followLayout);
    }

    /**
     * Marks the follow button active when the event names this user. The button text and the like
     * button are left as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowedEvent(TextHolder holder) {
        if (userId.equals(holder.getText())) {
            followLayout.setActivated(true);
        }
    }

    /**
     * Registers for EventBus here and unregisters in onDestroy, so the subscriber methods receive
     * events only between the two calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A StringPair whose first value matches this user's id replaces the shown name with its
     * second value. A null on either side is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteNameEvent(StringPair stringPair) {
        if (stringPair.getFirst() != null && userId != null) {
            if (stringPair.getFirst().equals(userId)) {
                nameText.setText(stringPair.getSecond());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        player.isPlaying();
    }

    /**
     * Each event adds one to watchCount. While the player is playing, once the count exceeds
     * playStartCount by more than 10 (for example start 5 and count 16), playback pauses, the
     * preloader is cleared and the blur overlay shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountEvent(CountdownEvent countdownEvent) {
        watchCount++;

        if (player.isPlaying() && watchCount > playStartCount + 10) {
            player.pause();
            playerHelper.clear();

            blurLayout.setVisibility(View.VISIBLE);
        }
    }
}
