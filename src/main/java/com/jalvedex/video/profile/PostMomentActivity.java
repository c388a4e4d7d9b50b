/*
 * Composes a text post with up to four local images and sends it to the server. Text is capped at
 * 150 characters with a live counter. Images come from the PictureSelector gallery once storage
 * permissions are held, and each is stored as a PaidMedia path in mediaList, which
 * PhotoPickAdapter shares. On confirm, a background thread uploads every image and waits on a
 * CountDownLatch that each upload's onFinshed counts down. Back on the UI thread, it submits the
 * post with the returned URLs only if every upload produced one. Without images, the post is
 * submitted straight away.
 */
package com.jalvedex.video.profile;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.widget.NavigationBar;
import com.jalvedex.video.main.app.VideoApplication;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureConfig;

import app.call.base.BaseCallActivity;
import app.picture.ImageEngine;
import app.session.DeviceRegistrar;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.MediaFile;
import app.data.model.PaidMedia;
import app.ui.adapter.PhotoPickAdapter;
import app.util2.ToastUtil;
import app.net.RequestUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PostMomentActivity extends BaseCallActivity {
    private NavigationBar navHeader;
    private EditText commentInput;
    private TextView counterText;
    private RecyclerView imageList;
    private PhotoPickAdapter imageAdapter;
    private ArrayList<PaidMedia> mediaList = new ArrayList<>();
    /**
     * Server URLs from successful uploads, in the order the success callbacks run. The list is
     * cleared before each submit attempt.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<>();
    private TextView okButton;

    private String[] permissions = new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    private ProgressDialog progressDialog;

    /**
     * Sized to the image count on each submit that has images. It stays null until the first such
     * submit, which is why submitPost checks it.
     */
    private CountDownLatch uploadLatch;

    @Override
    public void initData() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                //submit
                if (commentInput.getText().toString().length() <= 0) {
                    ToastUtil.showToast("You need to type in something before post" , 1);
                    return;
                }

                progressDialog.show();

                uploadedUrls.clear();
                if (mediaList.size() > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Created before the loop so that every upload's onFinshed finds this
                            // latch. With three images, the thread waits for three countdowns.
                            uploadLatch = new CountDownLatch(mediaList.size());
                            for (PaidMedia paidMedia : mediaList) {
                                uploadPhoto(paidMedia.getUrl());
                            }
                            // wait until every upload request has finished
                            try {
                                // Blocks only this worker thread, not the UI. An interrupt ends
                                // the wait early and falls through to the count check below.
                                uploadLatch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed upload, or one that returned no origin, leaves
                                    // fewer URLs than images. With 3 images and 2 URLs, the post
                                    // is dropped and the dialog closed. When all succeed, the URLs
                                    // are joined like "a,b,c".
                                    if (uploadedUrls.size() == mediaList.size()) {
                                        submitPost(TextUtils.join("," , uploadedUrls), commentInput.getText().toString());
                                    } else {
                                        progressDialog.dismiss();
                                        ToastUtil.showToast("Bad network, try again later" , 1);
                                    }
                                }
                            });
                        }
                    }).start();
                } else {
                    // With no images, the images field is sent empty and no latch is created.
                    submitPost("" , commentInput.getText().toString());
                }

                break;
        }
    }

    private void uploadPhoto(String localPath) {
        File file = new File(localPath);
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("file" , file);
        // Unlike the other requests in this class, the upload params call doNotAES.
        requestParams.doNotAES();
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_UPLOADPHOTOS), requestParams, new BaseResponseCallback() {

            @Override
            public void success(String json) {
                MediaFile file = ApiResponseParser.getUploadImageResultVos(json);
                // A success without a non-empty origin counts as a failure. No URL is added, so
                // the check after the wait rejects the post.
                if (file != null && file.getOrigin() != null && file.getOrigin().length() > 0) {
                    uploadedUrls.add(file.getOrigin());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_tip" , "upload pic fail, please try again");
                    PopupActivity.startWithArgs(PostMomentActivity.this , PopupActivity.PopType.Tip , bundle);
                }
            }

            @Override
            public void onError(int errCode, String message) {
                super.onError(errCode, message);
                Bundle bundle = new Bundle();
                bundle.putString("_pk_tip" , "upload pic fail ," + message);
                PopupActivity.startWithArgs(PostMomentActivity.this , PopupActivity.PopType.Tip , bundle);
            }

            @Override
            public void onFinshed() {
                super.onFinshed();
                // Counting down here rather than in success means failed uploads also release the
                // waiting thread.
                uploadLatch.countDown();
            }
        });
    }

    private void submitPost(String pics , String content) {
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("user_id" , DeviceRegistrar.getInstance().getUserId());
        requestParams.addParam("images" , pics);
        requestParams.addParam("content" , content);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_MOMENT_POST), requestParams, new BaseResponseCallback() {

            @Override
            public void success(String json) {
                ToastUtil.showToast("Post Successful" , 1);
                PostMomentActivity.this.finish();
            }
            @Override
            public void onError(int errCode, String message) {
                super.onError(errCode, message);
                Bundle bundle = new Bundle();
                bundle.putString("_pk_tip" , "post failed ," + message);
                PopupActivity.startWithArgs(PostMomentActivity.this , PopupActivity.PopType.Tip , bundle);
            }

            @Override
            public void onFinshed() {
                super.onFinshed();
                // A latch from an earlier submit may still be set. Counting down a latch that is
                // already at zero has no effect.
                if (uploadLatch != null)
                    uploadLatch.countDown();
                // Closes the dialog shown on submit, whether the post succeeded or failed.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List deniedPermissions) {
        super.onPermissionsDenied(requestCode, deniedPermissions);
        if (EasyPermissions.somePermissionPermanentlyDenied(this, deniedPermissions)) {
            //用户勾选了不在提示的选项，引导用户去手动设置
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_moment;
    }

    @Override
    public void initView() {
        super.initView();

        navHeader = (NavigationBar) findViewById(R.id.navigation_header_container);
        navHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Shown when a post is submitted. It is dismissed in submitPost's onFinshed, or on the UI
        // thread when an upload falls short.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Posting");

        counterText = (TextView) findViewById(R.id.tv_current_position);

        commentInput = (EditText) findViewById(R.id.inputComment);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String current = s.toString();

                // Setting the truncated text fires this watcher again, but 150 characters passes
                // this check, so it does not loop. Pasting 160 characters keeps the first 150,
                // moves the cursor to the end and shows 150 in the counter.
                if (current.length() > 150) {
                    current = current.substring(0, 150);
                    commentInput.setText(current);
                    commentInput.setSelection(current.length());

                    ToastUtil.showToast("The up Limited is 150", 0);
                }

                // The counter shows the length after any truncation, or "0" for empty text.
                if (current != null && current.length() > 0) {
                    counterText.setText(current.length() + "");
                } else {
                    counterText.setText("0");
                }
            }
        });

        imageList = (RecyclerView) findViewById(R.id.rc_view);
        imageList.setLayoutManager(new LinearLayoutManager(this , LinearLayoutManager.HORIZONTAL , false));
        imageAdapter = new PhotoPickAdapter(mediaList);
        imageAdapter.setListener(new PhotoPickAdapter.PhotoPickListener() {
            @Override
            public void onPhotoClick(int position) {
                // The preview gets its own LocalMedia list, built from the stored paths in
                // mediaList order, so position maps straight to the tapped image.
                List<LocalMedia> previewArray = new ArrayList<>();
                for (int i = 0; i < mediaList.size(); i++) {
                    PaidMedia paidMedia = mediaList.get(i);
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(paidMedia.getUrl());
                    previewArray.add(localMedia);
                }

                // Writes the current user id under "_pk_add_friend_user_id" in the "sp__user"
                // preferences before opening the picture preview. The same write happens before
                // the gallery opens in onAddClick.
                VideoApplication.getAppContext().getSharedPreferences("sp__user" , Context.MODE_PRIVATE).edit().putString("_pk_add_friend_user_id" , DeviceRegistrar.getInstance().getUserId()).apply();
                PictureSelector.create(PostMomentActivity.this)
                        .themeStyle(R.style.picture_default_style) // xml设置主题
                        .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                        .imageEngine(ImageEngine.getInstance())
                        .openExternalPreview(position , previewArray);
                // Set on the shared selection config after the preview has been started.
                PictureSelectionConfig.getInstance().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }

            @Override
            public void onAddClick() {
                // Both storage permissions must be held. Otherwise they are requested with code
                // 100 and the gallery does not open; after granting, the user must tap add again.
                if (EasyPermissions.hasPermissions(PostMomentActivity.this , permissions)) {
                    VideoApplication.getAppContext().getSharedPreferences("sp__user" , Context.MODE_PRIVATE).edit().putString("_pk_add_friend_user_id" , DeviceRegistrar.getInstance().getUserId()).apply();
                    // maxSelectNum keeps the total at four: with one image already chosen, up to
                    // three more can be picked. With compression on, getMediaPath takes the
                    // compressed path whenever the library sets one.
                    PictureSelector.create(PostMomentActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(ImageEngine.getInstance())
                            .isCompress(true)
                            .compressQuality(30)
                            .minimumCompressSize(100)
                            .maxSelectNum(4 - mediaList.size())
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    PictureSelectionConfig.getInstance().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    EasyPermissions.requestPermissions(PostMomentActivity.this , "We need your permission of storage visit to compressing and uploading the picture" , 100 , permissions);
                }
            }
        });
        imageList.setAdapter(imageAdapter);

        okButton = (TextView) findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only gallery results with RESULT_OK are handled, so cancelling leaves mediaList as it
        // was.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
                PaidMedia paidMedia = new PaidMedia();
                paidMedia.setUrl(getMediaPath(media));
                // Each item is inserted at the front, so picking A then B gives B, A, followed by
                // any earlier images.
                mediaList.add(0 , paidMedia);
                imageAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Returns the first non-null path in this order: compressed, cropped, the AndroidQToPath
     * value, real, original, plain path. If none is set, it returns an empty string. The stored
     * result is what both uploadPhoto and the preview use.
     */
    private String getMediaPath(LocalMedia media) {
        if (media.getCompressPath() != null) {
            return media.getCompressPath();
        }
        if (media.getCutPath() != null) {
            return media.getCutPath();
        }
        if (media.getAndroidQToPath() != null) {
            return media.getAndroidQToPath();
        }
        if (media.getRealPath() != null) {
            return media.getRealPath();
        }
        if (media.getOriginalPath() != null) {
            return media.getOriginalPath();
        }
        if (media.getPath() != null) {
            return media.getPath();
        }
        return "";
    }

}
