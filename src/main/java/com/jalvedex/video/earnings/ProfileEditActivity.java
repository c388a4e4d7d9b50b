/*
 * Edits the signed-in user's profile. It fills a list of title cells from the current user and
 * collects new values through an inline text input, a date popup or the image picker. It then
 * posts those values to the save-profile endpoint. Text cells record which field is being edited
 * in pendingCellId, and onSend sends the typed text with that id. A picked photo is uploaded
 * first, and its returned URL is then saved. ProfileSaveCallback updates the cached user and posts
 * a UserInfoEvent, which this activity receives to reload and redraw the cells.
 */
package com.jalvedex.video.earnings;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalvedex.video.R;
import com.jalvedex.video.blur.ItemTitleLayout;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.profile.AboutYouActivity;
import com.jalvedex.video.profile.IdealPartnerActivity;
import com.jalvedex.video.profile.InterestsActivity;
import com.jalvedex.video.model.User;
import com.jalvedex.video.widget.NavigationBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseCallActivity;
import app.chat.list.UserInfoEvent;
import app.data.model.MediaFile;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.util2.DateUtil;
import app.widget.comment.CommentInputView;

import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.picture.ImageEngine;
import app.image.ImageSizeHelper;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity is also the CommentInputView listener, so text sent from the inline input arrives
 * in onSend and onEmptySend.
 */
public class ProfileEditActivity extends BaseCallActivity implements CommentInputView.CommentViewListener{
     public NavigationBar headerBar;

    public ItemTitleLayout photoCell,nicknameCell,signCell;
    public ItemTitleLayout favouriteCell,lookingForCell,hometownCell;
    public ItemTitleLayout idCell,genderCell,ageCell;
    public ItemTitleLayout heightCell,weightCell,purposeCell,expectationCell;

    /**
     * Checked before the gallery opens, and requested with code 100 when not held.
     */
    public String[] storagePermissions = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Path of the last picked image, as returned by getMediaPath. uploadAvatar reads it, and so
     * does ProfileSaveCallback when deciding the cached avatar.
     */
    public String avatarPath;
    /**
     * URL returned by the photo upload. It stays null until an upload succeeds, and once set it is
     * sent as avatar with every later saveProfile call.
     */
    public String avatarUrl;

    public ConstraintLayout rootLayout;
    /**
     * Inline text input used for nickname, height, weight, purpose, expectation and hometown.
     * ProfileSaveCallback hides its keyboard after a save.
     */
    public CommentInputView commentHelper ;

    /**
     * Id of the cell whose value the input is editing. It is set just before showInput so onSend
     * knows which field the text belongs to. It holds 0 until a text cell is tapped, and
     * saveProfile adds no field for 0.
     */
    public int pendingCellId;
    @Override
    public void initData() {
        // Fills the cells from the current user. On failure nothing happens, so the cells keep
        // whatever the layout shows.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User model) {
                showUserProfile(model);
            }

            @Override
            public void onFailure(ApiError apiError) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    public void onSend(String text) {
        // Example: tapping the height cell and sending 175 calls saveProfile("175",
        // R.id.cell_height).
        saveProfile(text,pendingCellId);
    }

    @Override
    public void onEmptySend() {

    }

    @Override
    public void initView() {
        super.initView();

        headerBar = findViewById(R.id.navigation_header_container);
        headerBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        photoCell = findViewById(R.id.cell_photo);
        nicknameCell = findViewById(R.id.cell_nickname);
        hometownCell = findViewById(R.id.cell_hometown);
        signCell = findViewById(R.id.cell_sign);
        favouriteCell = findViewById(R.id.cell_MyFavourite);
        lookingForCell = findViewById(R.id.cell_lookingfor);
        idCell = findViewById(R.id.cell_id);
        genderCell = findViewById(R.id.cell_gender);
        ageCell = findViewById(R.id.cell_age);
        heightCell = findViewById(R.id.cell_height);
        weightCell = findViewById(R.id.cell_weight);
        expectationCell = findViewById(R.id.cell_expectation);
        purposeCell = findViewById(R.id.cell_purpose);

        // The activity itself is the listener, and widgetClick switches on these same ids. idCell
        // gets no listener, so the user id is display only.
        photoCell.setOnClickListener(this);
        nicknameCell.setOnClickListener(this);
        hometownCell.setOnClickListener(this);
        signCell.setOnClickListener(this);
        favouriteCell.setOnClickListener(this);
        lookingForCell.setOnClickListener(this);
        heightCell.setOnClickListener(this);
        weightCell.setOnClickListener(this);
        ageCell.setOnClickListener(this);
        expectationCell.setOnClickListener(this);
        purposeCell.setOnClickListener(this);
        genderCell.setOnClickListener(this);

        // The input is attached to the root layout and reports its sends back to this activity.
        commentHelper = new CommentInputView(this);

        rootLayout = findViewById(R.id.root);
        commentHelper.attachTo(rootLayout,rootLayout);
        commentHelper.setUpCommentViewListener(this);
    }

    @Override
    public void onKeyboardShown(int keyboardHeight, int visibleHeight) {

    }

    @Override
    public void onKeyboardHidden() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: every returned item is drawn into the photo cell, and avatarPath ends as
        // the last one. maxSelectNum(1) in widgetClick limits this to a single image.
        if(requestCode == PictureConfig.CHOOSE_REQUEST)
        {

            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia m : selectList) {
                Bitmap b = BitmapFactory.decodeFile(getMediaPath(m));
                photoCell.posterImage.setImageBitmap(b);
                avatarPath = getMediaPath(m);
            }

            // No upload happens when nothing came back or when getMediaPath fell through to the
            // empty string.
            if(selectList.size()>0 && avatarPath!=null && avatarPath.length()>0)
            {
                uploadAvatar();
            }
        }
        else if(requestCode == 2048)
        {
            if (resultCode == 4097 && data != null) {
                String obj = data.getStringExtra("date");
                String  age = data.getStringExtra("age");
                ageCell.setSubTitle(age);
                Long s = DateUtil.parseDate(obj,"yyyy.mm.dd");
                s = s/1000;
                saveProfile(obj,R.id.cell_age);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered for the activity's whole life so that saves refresh the cells, and is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ProfileSaveCallback posts this event after updating the cached user. The handler reloads
     * that user on the main thread and redraws the cells.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User model) {
                showUserProfile(model);
            }

            @Override
            public void onFailure(ApiError apiError) {

            }
        });
    }

    /**
     * media选择之后返回照片完整路径
     */
    public final String getMediaPath(LocalMedia media) {
        // Takes the first non-null path in the order compressed, cropped, Android Q copy, real,
        // original, raw. The compressed path wins whenever the picker set it, and "" is returned
        // when all are null.
        String path = null;
        if (media.getCompressPath() != null) {
            path = media.getCompressPath();
        } else if (media.getCutPath() != null) {
            path = media.getCutPath();
        } else if (media.getAndroidQToPath() != null) {
            path = media.getAndroidQToPath();
        } else if (media.getRealPath() != null) {
            path = media.getRealPath();
        } else if(media.getOriginalPath() != null){
            path = media.getOriginalPath();
        } else if(media.getPath() != null){
            path = media.getPath();
        } else {
            path = "";
        }
        return path;
    }

    public final void showUserProfile(User model)
    {
        // A null user leaves every cell unchanged.
        if(model == null)
            return;

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.child_icon_teacher_default_head);
        // Avatars containing "http" get the 100x100 size suffix from ImageSizeHelper. Anything
        // else, such as the local file path ProfileSaveCallback stores after an upload, is loaded
        // as is.
        if(model.getAvatar().contains("http"))
        {
            Glide.with(this).load(model.getAvatar()+ ImageSizeHelper.getSizeSuffix(100,100)).apply(options).into(photoCell.posterImage);
        }
        else {
            Glide.with(this).load(model.getAvatar()).apply(options).into(photoCell.posterImage);
        }
        // The gender cell is hidden when is_sh is 1 and shown for any other value.
        if(model.getIs_sh() == 1)
        {
            genderCell.setVisibility(View.GONE);
        }
        else {
            genderCell.setVisibility(View.VISIBLE);
        }
        nicknameCell.setSubTitle(model.getNickname());
        heightCell.setSubTitle(model.getHeight());
        weightCell.setSubTitle(model.getWeight());
        purposeCell.setSubTitle(model.getDating_purpose());
        expectationCell.setSubTitle(model.getExpectation());

        idCell.setSubTitle(model.getUser_id());
        // Sex 1 shows Female, and every other value, 0 included, shows Male.
        genderCell.setSubTitle(model.getSex()==1?"Female":"Male");
        ageCell.setSubTitle(model.getAge());
    }

    public final void saveProfile(String value,int id)
    {
        // user_id is always sent. The cell id picks one field key for the value, and a null value
        // or an unmatched id adds no field. Example: saveProfile(null, 0) from uploadAvatar sends
        // only user_id plus avatar.
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        if(value!=null) {
            switch (id)
            {
                case R.id.cell_age:
                    params.addParam("birthday", value);
                    break;
                case R.id.cell_height:
                    params.addParam("height", value);
                    break;
                case R.id.cell_weight:
                    params.addParam("weight", value);
                    break;
                case R.id.cell_nickname:
                    params.addParam("nickname", value);
                    break;
                case R.id.cell_sign:
                    params.addParam("introduction", value);
                    break;
                case R.id.cell_expectation:
                    params.addParam("expectation", value);
                    break;
                case R.id.cell_purpose:
                    params.addParam("dating_purpose", value);
                    break;
                case R.id.cell_hometown:
                    params.addParam("hometown", value);
                    break;
                default:
                    break;
            }
        }

        // Set only after a successful upload, so from then on every save carries it.
        if(avatarUrl != null)
            params.addParam("avatar",avatarUrl);

        // The callback receives value and id so it can copy the same change into the cached user.
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_SAVE_PROFILE), params, new ProfileSaveCallback(ProfileEditActivity.this,value,id));
    }

    public final void uploadAvatar()
    {
        // Sends the file at avatarPath under the key file. Unlike saveProfile's params, these are
        // marked with doNotAES.
        RequestParams params = new RequestParams();

        params.addParam("file", new File(avatarPath));
        params.doNotAES();
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_UPLOADPHOTOS),params,new BaseResponseCallback() {
            @Override
            public void onError(int code, String msg) {
                // A failed upload shows a tip popup and leaves avatarUrl as it was.
                super.onError(code, msg);
                Bundle extras = new Bundle();
                extras.putString("_pk_tip", "upload pic fail, please try again");
                PopupActivity.startWithArgs(ProfileEditActivity.this, PopupActivity.PopType.Tip, extras);
            }

            @Override
            public void success(String response) {
                MediaFile photos =ApiResponseParser.getUploadImageResultVos(response);
                // A missing or empty origin URL is handled the same way as an upload error.
                if(photos == null || photos.getOrigin() == null || photos.getOrigin().length()<=0)
                {
                    Bundle extras = new Bundle();
                    extras.putString("_pk_tip", "upload pic fail, please try again");
                    PopupActivity.startWithArgs(ProfileEditActivity.this, PopupActivity.PopType.Tip, extras);
                    return;
                }
               // avatarUrl must be set before saveProfile runs, because saveProfile reads it to
               // add the avatar param.
               avatarUrl=photos.getOrigin();
               saveProfile(null,0);
            }
        });
    }
    @Override
    public void widgetClick(View v) {
        switch (v.getId())
        {

            // Gender opens a popup without waiting for a result. The age popup uses request code
            // 2048, which onActivityResult handles.
            case R.id.cell_gender:
                PopupActivity.start(this, PopupActivity.PopType.SexChange);
                break;
            case R.id.cell_age:
                PopupActivity.startForResult(this, PopupActivity.PopType.Date, 2048);
                break;
            case R.id.cell_photo:
                 // Without storage permission, only the permission request with code 100 is made.
                 // With it, the gallery opens for exactly one compressed image, and the result
                 // comes back to onActivityResult under CHOOSE_REQUEST.
                 if(EasyPermissions.hasPermissions(this,storagePermissions)) {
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
                 }
                 else
                     EasyPermissions.requestPermissions(ProfileEditActivity.this,"Your Permission is needed to uploading your avatar",100,storagePermissions);

                break;
            // Each text cell reloads the current user to prefill the input, then records its id in
            // pendingCellId. If the reload fails, no input appears.
            case R.id.cell_nickname:
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User model) {
                        pendingCellId = R.id.cell_nickname;
                        commentHelper.showInput("Name or nickname",model.getNickname());
                    }

                    @Override
                    public void onFailure(ApiError apiError) {

                    }
                });
                break;
            case R.id.cell_height:
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User model) {
                        pendingCellId = R.id.cell_height;
                        commentHelper.showInput("Height",model.getHeight());
                    }

                    @Override
                    public void onFailure(ApiError apiError) {

                    }
                });

                break;
            case R.id.cell_weight:
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User model) {
                        pendingCellId = R.id.cell_weight;
                        commentHelper.showInput("Weight",model.getWeight());
                    }

                    @Override
                    public void onFailure(ApiError apiError) {

                    }
                });
                break;
            case R.id.cell_purpose:
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User model) {
                        pendingCellId = R.id.cell_purpose;
                        commentHelper.showInput("Dating purpose",model.getDating_purpose());
                    }

                    @Override
                    public void onFailure(ApiError apiError) {

                    }
                });
                break;
            case R.id.cell_expectation:
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User model) {
                        pendingCellId = R.id.cell_expectation;
                        commentHelper.showInput("Expectation",model.getExpectation());
                    }

                    @Override
                    public void onFailure(ApiError apiError) {

                    }
                });
                break;
            case R.id.cell_hometown:
                UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
                    @Override
                    public void onSuccess(User model) {
                        pendingCellId = R.id.cell_hometown;
                        commentHelper.showInput("Hometown",model.getHometown());
                    }

                    @Override
                    public void onFailure(ApiError apiError) {

                    }
                });
                break;
            // These three cells open separate screens with start_act_data_one set to 1 instead of
            // using the inline input.
            case R.id.cell_sign:
                Bundle bunde = new Bundle();
                bunde.putInt("start_act_data_one", 1);
                openActivityWithExtras(AboutYouActivity.class, bunde);
                break;
            case R.id.cell_MyFavourite:
                bunde = new Bundle();
                bunde.putInt("start_act_data_one", 1);
                openActivityWithExtras(InterestsActivity.class, bunde);
                break;
            case R.id.cell_lookingfor:
                bunde = new Bundle();
                bunde.putInt("start_act_data_one", 1);
                openActivityWithExtras(IdealPartnerActivity.class, bunde);
                break;
        }

    }
}
