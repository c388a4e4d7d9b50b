/*
 * Registration screen that collects a nickname, a gender choice, a birthday with its age and an
 * optional avatar, then saves the profile to the server. initData seeds an age of 18 with a
 * matching birthday and fills the nickname hint from the loaded user. Picking an image stores
 * avatarPath and starts uploadAvatar, whose success stores avatarUrl. Popups started with request
 * code 2048 send their answers back through onActivityResult. Pressing confirm picks a nickname,
 * then submitProfile posts user id, nickname, avatarUrl and birthday, and on success opens a Sex
 * popup whose 5001 result leads to openPolicyPage.
 */
package com.jalvedex.video.register;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.jalvedex.video.R;
import com.jalvedex.video.model.User;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.blur.ItemTitleLayout;
import com.jalvedex.video.profile.InterestsActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import app.call.base.BaseBindingActivity;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.config.ConfigManager;
import app.picture.ImageEngine;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.MediaFile;
import app.util2.DateUtil;
import app.net.RequestUtils;
import app.photo.PhotoResult;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RegisterActivity extends BaseBindingActivity {

    private CardView headerCard;

    private ImageView posterImage;

    private  ImageView cameraIcon;

    private EditText nameInput;

    private TextView femaleView;

    private TextView maleView;

    private ItemTitleLayout ageCell;

    private TextView policyText;

    private TextView confirmButton;

    private ProgressBar progressBar;
    private String nickname;
    private String age;
    private long birthday;

    /**
     * Both storage permissions must be granted before the gallery opens; otherwise they are
     * requested with code 100, and a denial lands in onPermissionsDenied.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Local file path of the chosen image, set in onActivityResult and read by uploadAvatar to
     * build the upload file.
     */
    private String avatarPath;
    /**
     * Set only on uploadAvatar's success path, when the response has a non-empty origin;
     * submitProfile sends whatever value it holds at that moment.
     */
    private String avatarUrl;

    /**
     * Filled from the loaded user's nickname; it serves as the input hint and as the fallback
     * nickname on confirm, and stays empty if loadCurrentUser fails.
     */
    private String defaultNickname = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        super.initView();
        headerCard = findViewById(R.id.cv_header);
        posterImage = findViewById(R.id.poster_image);
        cameraIcon =  findViewById(R.id.img_camera);
        cameraIcon.setVisibility(View.INVISIBLE);
        nameInput = findViewById(R.id.et_name);
        // The hint is cleared while the field has focus and restored to defaultNickname when focus
        // leaves.
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(v == nameInput && hasFocus) {
                    nameInput.setHint("");
                } else {
                    nameInput.setHint(defaultNickname);
                }
            }
        });
        maleView = findViewById(R.id.tv_male);
        femaleView = findViewById(R.id.tv_female);
        ageCell = findViewById(R.id.cell_age);
        policyText = findViewById(R.id.tv_policy);
        // Links are added only when the app config is loaded; otherwise policyText keeps its
        // layout text.
        if(ConfigManager.getInstance().getAppConfig() != null) {
            SpannableString ss = new SpannableString("By continuing you agree to the User Agreement And Privacy Policy");
            URLSpan span1 = new URLSpan(ConfigManager.getInstance().getAppConfig().getUser_agreement());
            // Offsets are character indices in the sentence above: 31 to 45 covers "User
            // Agreement" and 50 to 64 covers "Privacy Policy", so changing the wording means
            // recounting both ranges.
            ss.setSpan(span1, 31, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            URLSpan span2 = new URLSpan(ConfigManager.getInstance().getAppConfig().getPrivacy_policy());
            ss.setSpan(span2, 50, 64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            policyText.setText(ss);
            // Without LinkMovementMethod the URLSpans are drawn but taps on them do nothing.
            policyText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        confirmButton = findViewById(R.id.tv_confirm);
        progressBar = findViewById(R.id.progressbar);

        headerCard.setOnClickListener(this);
        nameInput.setOnClickListener(this);
        posterImage.setOnClickListener(this);
        // Male starts selected, and onClick keeps exactly one of the two views selected;
        // submitProfile reads maleView to decide the gender it reports.
        maleView.setSelected(true);
        maleView.setOnClickListener(this);
        femaleView.setSelected(false);
        femaleView.setOnClickListener(this);
        ageCell.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

    }

    @Override
    public void initData() {
        Calendar mCalendar = Calendar.getInstance();
        int mYear = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get the calendar month the "yyyy.MM.dd"
        // pattern expects.
        int mMonth = mCalendar.get(Calendar.MONTH) + 1;
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        age = "18";
        // The birthday is today's day and month, 18 years back. For year Y, month 3 and day 7 the
        // string is "(Y-18).3.7"; parseDate returns milliseconds, and dividing by 1000 stores
        // seconds.
        birthday = DateUtil.parseDate(String.format(Locale.getDefault(),"%d.%d.%d", mYear - 18, mMonth, mDay), "yyyy.MM.dd")/1000;

        // The load is asynchronous, and a failure is ignored, so defaultNickname stays empty and
        // confirm then requires typed input.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User data) {
                defaultNickname = data.getNickname();
                nameInput.setHint(defaultNickname);
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request 21 returns a PhotoResult under "picture_result": a cropped result is decoded
        // from its file path, otherwise the image is shown from its URI and the URI's path is
        // kept.
        if(requestCode == 21){
            if (data != null) {
                PhotoResult result = data.getParcelableExtra("picture_result");
                if(result != null) {
                    Bitmap bitmap;
                    if(result.isCropped()) {
                        bitmap = BitmapFactory.decodeFile(result.getPath());
                        posterImage.setImageBitmap(bitmap);
                        avatarPath = result.getPath();
                    }else {
                        posterImage.setImageURI(result.getUri());
                        avatarPath = result.getUri().getPath();
                    }
                    // The upload starts as soon as an image is chosen, so avatarUrl can be ready
                    // before confirm is pressed.
                    cameraIcon.setVisibility(View.VISIBLE);
                    uploadAvatar();
                }
            }

        }else if(requestCode == 2048 && resultCode == 4097){
            if (data != null) {
                String date = data.getStringExtra("date");
                age = data.getStringExtra("age");
                ageCell.setSubTitle(age);
                birthday = DateUtil.parseDate(date, "yyyy.MM.dd")/1000;
            }
        } else if(requestCode == 2048 && resultCode == 4098){

        }else if(requestCode == 2048 && resultCode == 5001){
            // A 5001 result comes back from the 2048 request.
            openPolicyPage();
        }
        else if(requestCode== PictureConfig.CHOOSE_REQUEST){
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
                Bitmap bitmap = BitmapFactory.decodeFile(getMediaPath(media));
                posterImage.setImageBitmap(bitmap);
                avatarPath = getMediaPath(media);
                cameraIcon.setVisibility(View.VISIBLE);
                uploadAvatar();
            }
        }

    }

    /**
     * Returns the first non-null path, in order: compressed, cut, Android Q copy, real, original,
     * plain. If all are null it returns "". For example, a compressed image yields its compressed
     * path even when a cut path also exists.
     */
    public final String getMediaPath(LocalMedia media) {
        if (media.getCompressPath() != null) {
            return media.getCompressPath();
        }else if (media.getCutPath() != null) {
            return media.getCutPath();
        }else if (media.getAndroidQToPath() != null) {
            return media.getAndroidQToPath();
        }else if (media.getRealPath() != null) {
            return media.getRealPath();
        }else if (media.getOriginalPath() != null) {
            return media.getOriginalPath();
        }else if (media.getPath() != null) {
            return media.getPath();
        }else {
            return "";
        }
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_female:
                maleView.setSelected(false);
                femaleView.setSelected(true);
                break;
            case R.id.tv_male:
                maleView.setSelected(true);
                femaleView.setSelected(false);
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.poster_image:
                if(EasyPermissions.hasPermissions(this, permissions)){

                    // Opens the gallery for a single image, compressed at quality 30, with the
                    // result delivered to onActivityResult under CHOOSE_REQUEST.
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

                }else{
                    EasyPermissions.requestPermissions(this, "Your Permission is needed to uploading your avatar", 100, permissions);
                }

                break;
            case R.id.et_name:
                // Tapping an empty field also clears the hint, matching the focus listener.
                if(nameInput.getText().toString().length() <= 0) {
                    nameInput.setHint("");
                }
                break;
            case R.id.cell_age:
                // The date popup answers with request code 2048, handled in onActivityResult.
                PopupActivity.startForResult(this, PopupActivity.PopType.Date, 2048);
                break;
            case R.id.tv_confirm:
                // Disabled to block double submits. It is re-enabled on the empty-nickname and
                // no-user paths here, or in onFinshed after the request.
                confirmButton.setEnabled(false);
                // An empty input falls back to defaultNickname; if that is also empty, a tip is
                // shown and nothing is sent.
                nickname = nameInput.getText().toString();
                if(nickname.length() <= 0) {
                    nickname = defaultNickname;
                }
                if(nickname.length() <= 0) {
                    Bundle args = new Bundle();
                    args.putString("_pk_tip", "Please setting a nickname");
                    PopupActivity.startWithArgs(this, PopupActivity.PopType.Tip, args);
                    confirmButton.setEnabled(true);
                    return;
                }
                // With no current user loaded, nothing is submitted, a tip is shown and the button
                // is enabled again.
                if(UserManager.getInstance().getCurrentUser() != null) {
                    submitProfile();
                } else {
                    Bundle args = new Bundle();
                    args.putString("_pk_tip", "Failed to load your profile, please try again");
                    PopupActivity.startWithArgs(this, PopupActivity.PopType.Tip, args);
                    confirmButton.setEnabled(true);
                }
                break;
        }
    }


    public void openPolicyPage() {

        startActivity(new Intent(RegisterActivity.this, InterestsActivity.class));
    }

    public final void submitProfile() {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("nickname", nickname);
        params.addParam("avatar", avatarUrl);
        params.addParam("birthday", birthday);
        // The progress bar is hidden again in success and in onError.
        progressBar.setVisibility(View.VISIBLE);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_USER_SAVE_PROFILE), params, new BaseResponseCallback(){
            @Override
            public void success(String response) {
                progressBar.setVisibility(View.GONE);
                Bundle args = new Bundle();
                // The popup text and "start_act_data" follow the male selection: male sends "2",
                // female sends "1".
                args.putString("_pk_data", maleView.isSelected() ? "You are male!" : "You are female!");
                args.putString("start_act_data", maleView.isSelected() ? "2" : "1");
                // This popup returns under request code 2048, where a 5001 result opens
                // InterestsActivity through openPolicyPage.
                PopupActivity.startForResultWithArgs(RegisterActivity.this, PopupActivity.PopType.Sex, args, 2048);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                RegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        Bundle args = new Bundle();
                        args.putString("_pk_tip", message);
                        PopupActivity.startWithArgs(RegisterActivity.this, PopupActivity.PopType.Tip, args);
                    }
                });

            }

            @Override
            public void onFinshed() {
                // Re-enables confirm after the request ends, undoing the disable done in
                // widgetClick.
                confirmButton.setEnabled(true);
            }
        });
    }

    public final void uploadAvatar() {
        RequestParams params = new RequestParams();
        params.addParam("file", new File(avatarPath));
        params.doNotAES();
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_UPLOADPHOTOS), params, new BaseResponseCallback(){
            @Override
            public void success(String response) {
                // avatarUrl is replaced only when the parsed origin is non-empty; otherwise a tip
                // is posted to the UI thread and the previous avatarUrl stays.
                MediaFile vos = ApiResponseParser.getUploadImageResultVos(response);
                if(vos != null && vos.getOrigin() != null && vos.getOrigin().length() > 0) {
                    avatarUrl = vos.getOrigin();
                }else {
                    RegisterActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bundle args = new Bundle();
                            args.putString("_pk_tip", "upload pic fail, please try again");
                            PopupActivity.startWithArgs(RegisterActivity.this, PopupActivity.PopType.Tip, args);
                        }
                    });
                }

            }

            @Override
            public void onError(int code, String message) {
                // The server message is shown after a fixed prefix, on the UI thread.
                super.onError(code, message);
                RegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bundle args = new Bundle();
                        args.putString("_pk_tip", "upload pic fail ,"+message);
                        PopupActivity.startWithArgs(RegisterActivity.this, PopupActivity.PopType.Tip, args);
                    }
                });

            }
        });

    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Once a permission is permanently denied the system prompt no longer appears, so the app
        // settings dialog is shown instead.
        if(EasyPermissions.somePermissionPermanentlyDenied(this, perms)){
            new AppSettingsDialog.Builder(this).build().show();
        }

    }
}
