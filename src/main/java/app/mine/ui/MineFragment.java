/*
 * Builds the signed-in user's own profile screen. initView finds the views, sets up a horizontal
 * photo strip and registers the fragment as the click listener on its cells; widgetClick handles
 * those clicks by view id. initData, and every UserInfoEvent from the event bus, loads the current
 * user and passes it to bindUserInfo, which sets visibility, images, labels and subtitles. The
 * add-photo tile checks VIP status and storage permission before opening the gallery.
 * onActivityResult prepends each picked image and uploads it, and a successful upload's returned
 * URL is then saved by a second request. The password switch mirrors a value in the
 * shared-preferences file, which is re-read on every resume.
 */
package app.mine.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.blur.ItemTitleLayout;
import com.jalvedex.video.earnings.AddDiamondActivity;
import com.jalvedex.video.earnings.MyCardsActivity;
import com.jalvedex.video.earnings.SettlementDetailActivity;
import com.jalvedex.video.earnings.MyLevelActivity;
import com.jalvedex.video.earnings.PasswordActivity;
import com.jalvedex.video.earnings.PriceRuleActivity;
import com.jalvedex.video.earnings.ProfileEditActivity;
import com.jalvedex.video.earnings.SettingActivity;
import com.jalvedex.video.main.ui.invite.activity.InviteActivity;
import com.jalvedex.video.main.page.profile.task.TaskActivity;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.profile.FollowActivity;
import com.jalvedex.video.widget.AspectRatioFrameLayout;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureConfig;

import de.hdodenhof.circleimageview.CircleImageView;

import app.popup.EmailDialog;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.chat.list.UnusedPlaceholder;
import app.chat.list.UserInfoEvent;
import app.data.model.MediaFile;
import app.data.model.PaidMedia;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.session2.UserCache;
import app.ui.adapter.PhotoAdapter;
import app.util2.ToastUtil;
import app.call.base.BaseFragment;

import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.picture.ImageEngine;
import app.image.ImageSizeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

import pub.devrel.easypermissions.AppSettingsDialog;

import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public PhotoAdapter photoAdapter;
    /**
     * Shared by reference with photoAdapter, so changes here followed by notifyDataSetChanged
     * update the strip. It is filled from the server only while empty, and new picks are inserted
     * at index 0.
     */
    public ArrayList<PaidMedia> photos = new ArrayList<>();


    public ConstraintLayout infoLayout;
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView idView;
    public TextView copyIdView;
    public ImageView vipIcon;
    public ImageView countryIcon;
    public TextView timeLeftView;
    public AspectRatioFrameLayout joinClubLayout;
    public TextView joinClubView;
    public ImageView liveImage;
    public Switch passwordSwitch;

    public LinearLayout anchorStatLayout;

    public ItemTitleLayout followCell;
    public ItemTitleLayout homepageCell;
    public ItemTitleLayout authCell;
    public ItemTitleLayout statCell;
    public ItemTitleLayout phoneBindingCell;
    public ItemTitleLayout emailBindingCell;
    public ItemTitleLayout cardsCell;
    public ItemTitleLayout inviteCell;
    public ItemTitleLayout earningCell;
    public ItemTitleLayout walletCell;
    public ItemTitleLayout levelCell;
    public ItemTitleLayout priceCell;
    public ItemTitleLayout albumCell;
    public ItemTitleLayout albumPrivacyCell;
    public ItemTitleLayout settingCell;
    public ItemTitleLayout ratingCell;
    public ItemTitleLayout passwordCell;
    public ItemTitleLayout taskCell;


    /**
     * Both the read and the write storage permissions must be granted before the gallery opens. If
     * they are missing, they are requested with request code 100.
     */
    public String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Nothing is restored from the saved bundle.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    /**
     * 授权失败的回调
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The base class handles the denial first; the settings dialog below is only an extra
        // step.
        super.onPermissionsDenied(requestCode, perms);
        // The dialog is shown only when somePermissionPermanentlyDenied returns true for perms.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }


    @Override
    public int getLayoutId() {
        // This layout must contain every id that initView looks up, because the found views are
        // used later without null checks.
        return R.layout.fragment_mine;
    }

    /**
     * UI初始化
     */
    @Override
    public void initView() {

        homepageCell = findView(R.id.cell_homepage);
        infoLayout = findView(R.id.mine_center_info);
        liveImage = findView(R.id.img_zhubo);
        avatarView = findView(R.id.poster_image);
        nameView = findView(R.id.tv_name);
        idView = findView(R.id.tv_id);
        copyIdView = findView(R.id.tv_copy_id);
        vipIcon = findView(R.id.icon_vip);
        countryIcon = findView(R.id.icon_country);
        timeLeftView = findView(R.id.tv_time_left);
        joinClubLayout = findView(R.id.sfl_join_club);
        joinClubView = findView(R.id.tv_join_club);

        followCell = findView(R.id.cell_follow);
        authCell = findView(R.id.cell_auth);
        cardsCell = findView(R.id.cell_Cards);
        priceCell = findView(R.id.cell_Price);
        inviteCell = findView(R.id.cell_invite);
        walletCell = findView(R.id.cell_Wallet);
        levelCell = findView(R.id.cell_Level);
        albumCell = findView(R.id.cell_MyAlbum);
        phoneBindingCell = findView(R.id.cell_binding);
        emailBindingCell = findView(R.id.cell_binding_email);
        albumPrivacyCell = findView(R.id.cell_AlbumPrivacy);
        settingCell = findView(R.id.cell_Setting);
        taskCell = findView(R.id.cell_task);
        ratingCell = findView(R.id.cell_Rating);
        passwordCell = findView(R.id.cell_password);
        earningCell = findView(R.id.cell_Earning);
        passwordSwitch = findView(R.id.switch_password);

        anchorStatLayout = findView(R.id.ll_anchor_stat);
        statCell = findView(R.id.cell_stat);

        TextView earningsAmountView = findView(R.id.tv_earnings_amount);
        TextView callsAmountView = findView(R.id.tv_calls_amount);
        TextView timeAmountView = findView(R.id.tv_time_amount);
        TextView rateAmountView = findView(R.id.tv_rate_amount);
        TextView messageAmountView = findView(R.id.tv_message_amount);
        TextView chatupAmountView = findView(R.id.tv_chatup_amount);


        recyclerView = findView(R.id.rc_view);
        // The strip is horizontal and not reversed, so index 0, which holds the newest pick, sits
        // at the left edge.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        photoAdapter = new PhotoAdapter(photos);
        photoAdapter.setListener(new PhotoAdapter.PhotoActionListener() {
            @Override
            public void onPhotoClick(int position) {
                // The previewer receives every photo by URL, in strip order, so the user can page
                // through all of them starting at the tapped position.
                List<LocalMedia> selectList = new ArrayList<>();
                for (int i = 0; i < photos.size(); i++) {
                    PaidMedia m = photos.get(i);
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(m.getUrl());
                    selectList.add(localMedia);
                }


                SharedPreferences userPre = VideoApplication.getAppContext()
                        .getSharedPreferences("sp__user", Context.MODE_PRIVATE);
                // Writes the current user's id to the shared-preferences file before opening the
                // previewer, exactly as the add path does before opening the gallery.
                userPre.edit().putString("_pk_add_friend_user_id", DeviceRegistrar.getInstance()
                        .getUserId()).apply();


                PictureSelector.create(MineFragment.this)
                        .themeStyle(R.style.picture_default_style)
                        .isNotPreviewDownload(true)
                        .imageEngine(ImageEngine.getInstance())
                        .openExternalPreview(position, selectList);
                // Portrait orientation is set on the picture library's shared selection config
                // right after the preview is started.
                PictureSelectionConfig.getInstance().requestedOrientation
                        = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }

            @Override
            public void onAddClick() {

                // The user is loaded again on every tap, so the VIP check uses current data rather
                // than the last bound user.
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User user) {

                        // Any value other than 1, including 0, counts as non-VIP. The VIP recharge
                        // popup is opened with request code 2048, the same code the join-club link
                        // uses.
                        if (user.getIs_vip() != 1) {//非vip弹窗提示
                            Bundle bundle = new Bundle();
                            bundle.putString("start_act_data_two",
                                    "Only VIP users can upload photoes");
                            PopupActivity.startForResultWithArgs(getContext(),
                                    PopupActivity.PopType.RechargeVIP,
                                    bundle,
                                    2048);
                        } else {

                            // A detached fragment, which has a null context, is treated the same
                            // as a missing permission and falls to the request branch.
                            if (getContext() != null && EasyPermissions.hasPermissions(getContext(),
                                    storagePermissions)) {

                                SharedPreferences userPre = VideoApplication.getAppContext()
                                        .getSharedPreferences("sp__user", Context.MODE_PRIVATE);
                                userPre.edit().putString("_pk_add_friend_user_id", DeviceRegistrar.getInstance()
                                        .getUserId()).apply();

                                // The request code must match the check in onActivityResult. Up to
                                // 9 images; compression runs at quality 30 for files over 100 KB.
                                PictureSelector.create(MineFragment.this)
                                        .openGallery(PictureMimeType.ofImage())
                                        .imageEngine(ImageEngine.getInstance())
                                        .isCompress(true)
                                        .compressQuality(30)
                                        .minimumCompressSize(100)//kb
                                        .maxSelectNum(9)
                                        .minSelectNum(1)
                                        .imageSpanCount(4)
                                        .forResult(PictureConfig.CHOOSE_REQUEST);

                                PictureSelectionConfig.getInstance().requestedOrientation =
                                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                                return;
                            } else {
                                // Request code 100 marks this request. If the user refuses for
                                // good, onPermissionsDenied offers the app settings dialog.
                                EasyPermissions.requestPermissions(MineFragment.this, "We need your permission to select your photo"
                                        , 100, storagePermissions);
                            }
                        }
                    }

                    // If the user cannot be loaded, the tap does nothing, and neither the popup
                    // nor the gallery opens.
                    @Override
                    public void onFailure(ApiError e) {

                    }
                });
            }
        });
        recyclerView.setAdapter(photoAdapter);


        // The fragment itself is the listener for all of these views, and widgetClick tells them
        // apart by view id.
        homepageCell.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        copyIdView.setOnClickListener(this);
        joinClubView.setOnClickListener(this);
        authCell.setOnClickListener(this);
        walletCell.setOnClickListener(this);
        levelCell.setOnClickListener(this);
        cardsCell.setOnClickListener(this);
        priceCell.setOnClickListener(this);
        inviteCell.setOnClickListener(this);
        albumCell.setOnClickListener(this);
        albumPrivacyCell.setOnClickListener(this);
        settingCell.setOnClickListener(this);
        ratingCell.setOnClickListener(this);
        taskCell.setOnClickListener(this);
        statCell.setOnClickListener(this);
        phoneBindingCell.setOnClickListener(this);
        emailBindingCell.setOnClickListener(this);
        followCell.setOnClickListener(this);
        passwordCell.setOnClickListener(this);
        earningCell.setOnClickListener(this);
        passwordSwitch.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // A failed load leaves the views with their layout defaults; the next UserInfoEvent
        // triggers another attempt.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                bindUserInfo(user);
            }

            @Override
            public void onFailure(ApiError e) {

            }
        });
    }

    /**
     * Can run many times, from initData and from each UserInfoEvent. For that reason every branch
     * sets visibility both ways instead of only showing views. A null user leaves the screen
     * unchanged.
     */
    public final void bindUserInfo(User user) {
        if (user == null) {
            return;
        }

        // When is_sh is 2, the earning and email cells are shown, and the phone cell also needs
        // is_pay_user to be 2. For example, is_sh 2 with is_pay_user 1 shows earning and email but
        // hides phone. Any other is_sh value hides all three.
        if (user.getIs_sh() == 2) {
            earningCell.setVisibility(View.VISIBLE);
            if (user.getIs_pay_user() == 2) {
                phoneBindingCell.setVisibility(View.VISIBLE);
            } else {
                phoneBindingCell.setVisibility(View.GONE);
            }
            emailBindingCell.setVisibility(View.VISIBLE);
        } else {
            earningCell.setVisibility(View.GONE);
            phoneBindingCell.setVisibility(View.GONE);
            emailBindingCell.setVisibility(View.GONE);
        }

        // Glide needs a context, so a detached fragment skips the three images but still binds the
        // text below.
        if (getContext() != null) {
            RequestOptions requestOptions = new RequestOptions()
                    .error(com.jalvedex.video.R.drawable.child_icon_teacher_default_head);

            RequestManager requestManager;
            String url;
            // An avatar containing "http" gets the size suffix for a 100 by 100 image, while any
            // other value is loaded as it is. Either way, a failed load shows the default head
            // drawable.
            if (user.getAvatar().contains("http")) {
                requestManager = Glide.with(getContext());
                url = user.getAvatar() +
                        ImageSizeHelper.getSizeSuffix(100, 100);
            } else {
                requestManager = Glide.with(getContext());
                url = user.getAvatar();
            }
            requestManager.load(url).apply(requestOptions)
                    .into(avatarView);

            Glide.with(getContext())
                    .load(user.getVip_icon()).into(vipIcon);
            Glide.with(getContext())
                    .load(user.getCountry_icon()).into(countryIcon);
        }


        // Server photos are copied in only while the strip is empty, so repeated binds never
        // duplicate them. Once the strip is filled, later binds leave it as it is, including any
        // locally added picks.
        if (photos.size() <= 0) {
            photos.addAll(user.getPhotos());
            photoAdapter.notifyDataSetChanged();
        }

        nameView.setText(user.getNickname());
        // The user id is formatted into the _id___s_ string resource using the device's default
        // locale.
        idView.setText(String.format(Locale.getDefault(),
                getResources().getString(R.string._id___s_), user.getUser_id()));
        infoLayout.setSelected(false);
        liveImage.setVisibility(View.GONE);

        // An is_vip2 value of exactly 1 puts the info block in its activated state; anything else
        // clears it.
        if (user.getIs_vip2() == 1) {
            infoLayout.setActivated(true);
        } else {
            infoLayout.setActivated(false);
        }
        // The time-left view is made invisible and still takes up its space, while the join-club
        // layout is removed from the layout entirely.
        timeLeftView.setVisibility(View.INVISIBLE);
        joinClubLayout.setVisibility(View.GONE);

        phoneBindingCell.setSubTitle(user.getPhone_number());
        emailBindingCell.setSubTitle(user.getEmail());

        // Concatenating with an empty string turns the number into text, so a balance of 120 shows
        // as "120".
        walletCell.setSubTitle("" + user.getDiamond());

        levelCell.setSubTitle("" + user.getTycoon_level());

        // The auth cell and the anchor statistics block are hidden for every user, whatever fields
        // the user has.
        authCell.setVisibility(View.GONE);

        anchorStatLayout.setVisibility(View.GONE);

    }

    //卡片数量更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardsEvent(UnusedPlaceholder event) {
        // The event can arrive before initView has run, while cardsCell is still null.
        if (cardsCell != null) {
            //设置展示卡片数量
            cardsCell.setSubTitle("" + UserCache.getInstance().cards.getTotal_card());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Reached only for a successful result from the gallery request. Cancelled picks and
            // other request codes fall through without doing anything.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            for (int i = 0; i < selectList.size(); i++) {
                LocalMedia m = selectList.get(i);

                // Each pick is shown at once from its local path, inserted at index 0. If A, B and
                // C are picked, the strip then reads C, B, A, followed by the older photos.
                PaidMedia paidMedia = new PaidMedia();
                paidMedia.setUrl(m.getPath());

                // Each pick is uploaded on its own, using the best file path chosen by
                // getMediaPath. If an upload fails, a tip popup appears, but the local entry stays
                // in the strip.
                uploadPhoto(getMediaPath(m));
                photos.add(0, paidMedia);
                photoAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the event bus in onCreate and unregisters in onDestroy, so the @Subscribe
        // handlers run for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that no events are delivered after the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The password counts as on when the stored string is not empty; a missing value reads as
        // empty, which means off. The value is re-read on every resume, so the switch reflects
        // whatever was saved while PasswordActivity was open.
        SharedPreferences userPre = VideoApplication.getAppContext()
                .getSharedPreferences("sp__user", Context.MODE_PRIVATE);
        String passWord = userPre.getString("sp__user_pass_word", "");
        if (passWord.length() > 0) {
            passwordSwitch.setChecked(true);
        } else {
            passwordSwitch.setChecked(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        // Reloads the user and rebinds the whole screen; a failed load keeps what is already
        // shown.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                bindUserInfo(user);
            }

            @Override
            public void onFailure(ApiError e) {

            }
        });
    }

    @Override
    public void widgetClick(View view) {
        // Only the homepage case fills a bundle; the other cases open their screens without
        // arguments.
        Bundle bundle = null;

        switch (view.getId()) {
            case R.id.cell_homepage:
                // Most cases check getActivity first, so a click arriving while the fragment is
                // detached opens nothing.
                if (getActivity() != null) {
                    bundle = new Bundle();
                    // Passes the current user's own id, so the profile screen shows this user.
                    bundle.putString("_pk_user_id", DeviceRegistrar.getInstance()
                            .getUserId());
                    openActivity(getContext(), UserProfileActivity.class, bundle);
                }
                break;

            case R.id.cell_Cards:
                if (getActivity() != null) {
                    openActivity(getActivity(), MyCardsActivity.class);
                }
                break;

            case R.id.cell_task:
                if (getActivity() != null) {
                    openActivity(getActivity(), TaskActivity.class);
                }
                break;


            case R.id.cell_Price:
                if (getActivity() != null) {
                    openActivity(getActivity(), PriceRuleActivity.class);
                }
                break;
            case R.id.cell_Wallet:
                if (getActivity() != null) {
                    openActivity(getActivity(), AddDiamondActivity.class);
                }
                break;
            case R.id.cell_Level:
                if (getActivity() != null) {
                    openActivity(getActivity(), MyLevelActivity.class);
                }
                break;


            case R.id.cell_follow:
                if (getActivity() != null) {
                    openActivity(getActivity(), FollowActivity.class);
                }
                break;

            case R.id.cell_invite:
                if (getActivity() != null) {
                    openActivity(getActivity(), InviteActivity.class);
                }
                break;

            // The account cell and the copy-id link share this case and both open the account-info
            // popup.
            case R.id.cell_Account:
            case R.id.tv_copy_id:
                if (getActivity() != null) {
                    PopupActivity.start(getActivity(), PopupActivity.PopType.AccountInfo);
                }
                break;
            case R.id.cell_Setting:
                if (getActivity() != null) {
                    openActivity(getActivity(), SettingActivity.class);
                }
                break;
            case R.id.cell_Rating:
                // The popup is started from the application's top activity rather than from this
                // fragment's activity.
                PopupActivity.start(VideoApplication.getInstance().getTopActivity(),
                        PopupActivity.PopType.Rating);
                break;


            case R.id.cell_password:
                // There is no break here on purpose. Tapping the row flips the switch and then
                // falls through, so the switch branch below acts on the new checked state.
                passwordSwitch.setChecked(!passwordSwitch.isChecked());
            case R.id.switch_password:
                // When checked, PasswordActivity opens to set a password. When unchecked, the
                // stored password is cleared to an empty string, which onResume then reads as off.
                if (passwordSwitch.isChecked()) {
                    openActivity(getContext(), PasswordActivity.class);
                } else {
                    SharedPreferences userPre = VideoApplication.getAppContext()
                            .getSharedPreferences("sp__user", Context.MODE_PRIVATE);
                    userPre.edit().putString("sp__user_pass_word", "").apply();
                    ToastUtil.showToast("Password is off", 2);
                }

                break;

            case R.id.cell_binding:
                PopupActivity.start(getContext(), PopupActivity.PopType.BindPhone);
                break;

            case R.id.cell_binding_email:
                PopupActivity.startWithAnim(context, null, EmailDialog.class, null, 0, 0);
                break;

            case R.id.mine_center_info:
                if (getActivity() != null) {
                    openActivity(getActivity(), ProfileEditActivity.class);
                }
                break;

            case R.id.cell_Earning:
                openActivity(getContext(), SettlementDetailActivity.class);
                break;

            case R.id.tv_join_club:
                if (getContext() != null) {
                    // Uses request code 2048, the same code as the non-VIP prompt on the add-photo
                    // tile.
                    PopupActivity.startForResult(getContext(),
                            PopupActivity.PopType.RechargeVIP,
                            2048);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns the first non-null path in this order: compressed, cropped, Android Q copy, real,
     * original, plain. If all are null, it returns an empty string. For example, an image that was
     * compressed yields its compressed file.
     */
    public final String getMediaPath(LocalMedia media) {
        if (media.getCompressPath() != null) {
            return media.getCompressPath();
        } else if (media.getCutPath() != null) {
            return media.getCutPath();
        } else if (media.getAndroidQToPath() != null) {
            return media.getAndroidQToPath();
        } else if (media.getRealPath() != null) {
            return media.getRealPath();
        } else if (media.getOriginalPath() != null) {
            return media.getOriginalPath();
        } else if (media.getPath() != null) {
            return media.getPath();
        } else {
            return "";
        }
    }

    /**
     * Sends the user id together with a one-element JSON array holding the URL. A failure shows a
     * tip popup with the server's message, and a success shows a short "save OK" toast.
     */
    public final void saveImageUrl(String url) {
        ArrayList urls = new ArrayList<String>();
        urls.add(url);
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        // The images parameter is a JSON string array built by Gson, so a single URL becomes an
        // array containing that one string.
        params.addParam("images", new Gson().toJson(urls));

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_SAVE_IMAGE)), params,
                new BaseResponseCallback() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);

                        Bundle bundle = new Bundle();
                        bundle.putString("_pk_tip", "upload pic fail, " + msg);
                        PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, bundle);
                    }

                    @Override
                    public void success(String response) {
                        ToastUtil.showToast("save OK", Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * First step of a two-request chain: the file is posted under the "file" key, and the returned
     * origin URL is then passed to saveImageUrl.
     */
    public final void uploadPhoto(String path) {
        File f = new File(path);

        RequestParams params = new RequestParams();
        params.addParam("file", f);
        params.doNotAES();

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_UPLOADPHOTOS), params,
                new BaseResponseCallback() {

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        Bundle bundle = new Bundle();
                        bundle.putString("_pk_tip", "upload pic fail ," + msg);
                        PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, bundle);
                    }

                    @Override
                    public void success(String response) {
                        // The origin URL must be non-null and non-empty to continue to
                        // saveImageUrl. A missing result or an empty URL shows a retry tip
                        // instead.
                        MediaFile imageResultVos = ApiResponseParser.getUploadImageResultVos(response);
                        if (imageResultVos != null && imageResultVos.getOrigin() != null
                                && imageResultVos.getOrigin().length() > 0) {
                            saveImageUrl(imageResultVos.getOrigin());
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("_pk_tip", "upload pic fail, please try again");
                            PopupActivity.startWithArgs(getContext(), PopupActivity.PopType.Tip, bundle);
                        }
                    }
                });
    }

}
