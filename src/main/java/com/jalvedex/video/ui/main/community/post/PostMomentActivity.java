/*
 * Lets the user compose a post with a title, content, region and pictures, and shows their diamond
 * and gold bean balances. The post button checks the fields and opens a category picker. The
 * chosen category comes back through onActivityResult into submitPost, which uploads each picture
 * on a worker thread. That thread waits on a CountDownLatch, then posts the collected picture URLs
 * through postMoment. The region arrives separately as a TextItem EventBus event. The images list
 * is shared with the grid adapter and with the upload step.
 */
package com.jalvedex.video.ui.main.community.post;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalvedex.video.R;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.earnings.AddDiamondActivity;
import com.jalvedex.video.earnings.SettlementDetailActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureConfig;

import app.ui.binding.ActivityPostMeetingBinding;
import app.popup.TextItem;
import app.call.base.BaseBindingActivity;
import app.api.parse.ApiUrls;
import app.api.parse.ApiResponseParser;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.PaidMedia;
import app.data.model.MeetingCategory;
import app.data.model.MediaFile;
import app.data.model.WalletBalance;
import app.util2.ToastUtil;
import app.ui.adapter.PhotoGridAdapter;
import app.session.DeviceRegistrar;
import app.session2.UserCache;
import app.net.RequestUtils;
import app.meeting.ui.MeetingCategoryFragment;
import app.meeting.ui.RegionFragment;
import app.picture.ImageEngine;
import app.callback.ApiError;
import app.callback.ResultCallback2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import org.greenrobot.eventbus.ThreadMode;

public class PostMomentActivity extends BaseBindingActivity<ActivityPostMeetingBinding> {
    /**
     * Picked pictures, newest first. The adapter holds this same list. Its size sets the upload
     * latch count, the number of URLs an upload must return, and how many more pictures the picker
     * allows.
     */
    public ArrayList<PaidMedia> images = new ArrayList<>();
    public String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Filled only by upload success callbacks that return a non-empty origin URL. Cleared at the
     * start of each submit.
     */
    public ArrayList<String> uploadedUrls = new ArrayList<>();
    /**
     * Created anew for each submit that has pictures, with one count per picture. Upload callbacks
     * count it down.
     */
    public CountDownLatch uploadLatch;
    public PhotoGridAdapter mediaAdapter;
    /**
     * Stays null until a region event arrives, and posting is refused while it is null.
     */
    public String region;
    /**
     * Built in initView, so submitPost and postMoment depend on initView having run first.
     */
    public ProgressDialog progressDialog;

    @Override
    public void initData() {
        // Loads the current user's wallet and writes both balances into their labels. A failure
        // leaves the labels as they are.
        UserCache
                .getInstance()
                .fetchUserAssets(DeviceRegistrar.getInstance().getUserId(), new ResultCallback2<WalletBalance>() {
                    @Override
                    public void onSuccess(WalletBalance walletBalance) {
                        int diamond = walletBalance.getDiamond();
                        binding.diamondText.setText(diamond + "");

                        binding.goldBeanText.setText(walletBalance.getGold_bean());
                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
    }

    @Override
    public void widgetClick(View v) {
        // Stays null for the region and post buttons, so only the gold bean and diamond buttons
        // reach openActivity below.
        Class<?> cls = null;
        switch (v.getId()) {
            default:
                break;
            case R.id.fl_gold_bean:
                cls = SettlementDetailActivity.class;
                break;
            case R.id.fl_diamond:
                cls = AddDiamondActivity.class;
                break;
            case R.id.fl_region:
                PopupActivity.startWithAnim(this, null, RegionFragment.class, null, 0, 0);
                break;
            case R.id.tv_post:
                // Checks run in order: content, then title, then region. Only the first missing
                // field is reported, and the category picker opens only when all three are set.
                if (binding.content.getText().toString().length() <= 0) {
                    ToastUtil.showToast("You need to type a content before post", 1);
                } else if (binding.title.getText().toString().length() <= 0) {
                    ToastUtil.showToast("You need to type a title before post", 1);
                } else if (region == null) {
                    ToastUtil.showToast("You need to select a region", 1);
                }else {
                    // the chosen category comes back in onActivityResult with result code 5003
                    PopupActivity.startForResultWithAnim(this, null, MeetingCategoryFragment.class, null, 2048, 0, 0);
                }

                break;
        }
        if (cls != null) {
            openActivity(cls);
        }
    }

    @Override
    public void onPermissionsDenied(int i, List list) {
        super.onPermissionsDenied(i, list);
        // If a storage permission was permanently denied, asking again would not prompt, so the
        // app settings dialog is shown instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Returns the first non-null path in this order: compressed, cropped, Android Q copy, real,
     * original, plain path. If all are null it returns an empty string.
     */
    public final String getMediaPath(LocalMedia localMedia) {
        if (localMedia.getCompressPath() != null) {
            return localMedia.getCompressPath();
        }
        if (localMedia.getCutPath() != null) {
            return localMedia.getCutPath();
        }
        if (localMedia.getAndroidQToPath() != null) {
            return localMedia.getAndroidQToPath();
        }
        if (localMedia.getRealPath() != null) {
            return localMedia.getRealPath();
        }
        if (localMedia.getOriginalPath() != null) {
            return localMedia.getOriginalPath();
        }
        if (localMedia.getPath() != null) {
            return localMedia.getPath();
        }
        return "";
    }

    @Override
    public ActivityPostMeetingBinding getViewBinding() {
        return ActivityPostMeetingBinding.inflate(getLayoutInflater());
    }

    /**
     * Sends the post with the images argument as a comma-joined URL string, or empty when no
     * pictures were attached. Success toasts and closes the activity. An error shows a tip popup
     * with the server message. The finished callback releases the progress dialog shown by
     * submitPost.
     */
    public final void postMoment(String images, String content, String title, String categoryId, String area) {
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        requestParams.addParam("images", images);
        requestParams.addParam("content", content);
        requestParams.addParam("title", title);
        requestParams.addParam("category_id", categoryId);
        requestParams.addParam("area", area);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_MOMENT_POST), requestParams, new BaseResponseCallback() {
            @Override
            public void onError(int i, String str) {
                super.onError(i, str);
                Bundle bundle = new Bundle();
                bundle.putString("_pk_tip", "post failed ," + str);
                PopupActivity.startWithArgs(PostMomentActivity.this, PopupActivity.PopType.Tip, bundle);
            }

            @Override
            public void onFinshed() {
                super.onFinshed();

                // The latch is null if no submit with pictures has run. Counting down a latch
                // already at zero has no effect.
                if (uploadLatch != null) {
                    uploadLatch.countDown();
                }

                progressDialog.dismiss();
            }

            @Override
            public void success(String str) {
                ToastUtil.showToast("Post Successful", 1);
                PostMomentActivity.this.finish();
            }
        });
    }

    /**
     * Shows the progress dialog and clears earlier URLs. With pictures it uploads them on a new
     * thread and posts afterwards. Without pictures it posts at once with an empty images string.
     */
    public final void submitPost(MeetingCategory category) {
        progressDialog.show();
        uploadedUrls.clear();
        if (images.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Created on the worker thread before any upload starts. For example, three
                    // pictures give a count of 3, and await returns after the third upload
                    // finishes, whether it succeeded or failed.
                    uploadLatch = new CountDownLatch(images.size());
                    for (PaidMedia media : images) {
                        uploadPicture(media.getUrl());
                    }
                    // wait until every upload request has finished
                    try {
                        // If interrupted, the thread only prints the trace and still goes on to
                        // the URL count check.
                        uploadLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Switches back to the UI thread because the check reads the text fields and
                    // touches the dialog.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any failed upload leaves fewer URLs than pictures. For example,
                            // three pictures with two URLs dismiss the dialog and show the network
                            // toast instead of posting.
                            if (uploadedUrls.size() == images.size()) {
                                PostMomentActivity.this.postMoment(TextUtils.join(",", uploadedUrls), binding.content.getText().toString(), binding.title.getText().toString(), category.getId(), region);
                            } else {
                                progressDialog.dismiss();
                                ToastUtil.showToast("Bad network, try again later", 1);
                            }

                        }
                    });
                }
            }).start();
            return;
        }
        // No pictures were attached, so the latch is never created and the post goes out directly.
        postMoment("", binding.content.getText().toString(), binding.title.getText().toString(), category.getId(), region);
    }

    @Override
    public void initView() {
        super.initView();
        binding.navigationHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Posting");
        binding.title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String message = editable.toString();
                // Pasting 35 characters keeps the first 30. The setText call runs this watcher
                // again with 30 characters, which passes the check, so the truncation does not
                // loop. The cursor is then moved to the end.
                if (message.length() > 30) {
                    message = message.substring(0, 30);
                    binding.title.setText(message);
                    binding.title.setSelection(message.length());
                    ToastUtil.showToast("The up Limited is 30", 0);
                }

                if (message != null && message.length() > 0) {
                    // Writes the same counter view as the content watcher, so the view shows the
                    // limit of whichever field changed last.
                    binding.contentCountText.setText(message.length() + "/30");
                } else {
                    binding.contentCountText.setText("0/30");
                }
            }
        });

        binding.content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String message = editable.toString();
                // Same truncation as the title, with a limit of 150 characters.
                if (message.length() > 150) {
                    message = message.substring(0, 150);
                    binding.content.setText(message);
                    binding.content.setSelection(message.length());
                    ToastUtil.showToast("The up Limited is 150", 0);
                }

                if (message != null && message.length() > 0) {
                    binding.contentCountText.setText(message.length() + "/150");
                } else {
                    binding.contentCountText.setText("0/150");
                }
            }
        });


        // Pictures are shown in a single horizontal row.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets the images list itself, so adds and removes on that list are what it
        // displays.
        mediaAdapter = new PhotoGridAdapter(images);
        mediaAdapter.setListener(new PhotoGridAdapter.PhotoGridListener() {
            @Override
            public void onAddClick() {
                // With both storage permissions the gallery opens. Otherwise permissions are
                // requested with request code 100, and a denial ends in onPermissionsDenied.
                if (EasyPermissions.hasPermissions(PostMomentActivity.this, permissions)) {
                    // Stores the current user id in the "sp__user" preferences before opening the
                    // picker.
                    VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit().putString("_pk_add_friend_user_id", DeviceRegistrar.getInstance().getUserId()).apply();
                    // at most four pictures can be attached in total
                    PictureSelector.create(PostMomentActivity.this).openGallery(PictureMimeType.ofImage()).imageEngine(ImageEngine.getInstance())
                            .isCompress(true).compressQuality(30).minimumCompressSize(100).maxSelectNum(4 - images.size()).minSelectNum(1)
                            .imageSpanCount(4).forResult(PictureConfig.CHOOSE_REQUEST);
                    // The orientation is set on the picker's shared config instance after the
                    // launch call.
                    PictureSelectionConfig.getInstance().requestedOrientation = 1;
                    return;
                }
                EasyPermissions.requestPermissions(PostMomentActivity.this, "We need your permission of storage visit to compressing and uploading the picture", 100, permissions);
            }

            @Override
            public void onDeleteClick(int i) {
                // Removing from the shared list also lowers the picture count used for the next
                // pick limit and the next upload.
                images.remove(i);
            }

            @Override
            public void onPhotoClick(int i) {
                // Wraps each stored path in a LocalMedia so the picker's preview can page through
                // every picture, starting at the tapped index.
                List arrayList = new ArrayList();
                for (int i2 = 0; i2 < images.size(); i2++) {
                    PaidMedia media = images.get(i2);
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(media.getUrl());
                    arrayList.add(localMedia);
                }
                VideoApplication.getAppContext().getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit().putString("_pk_add_friend_user_id", DeviceRegistrar.getInstance().getUserId()).apply();
                PictureSelector.create(PostMomentActivity.this).themeStyle(R.style.picture_default_style).isNotPreviewDownload(true).imageEngine(ImageEngine.getInstance()).openExternalPreview(i, arrayList);
                PictureSelectionConfig.getInstance().requestedOrientation = 1;
            }
        });
        binding.recyclerView.setAdapter(mediaAdapter);

        // All four views send clicks to widgetClick, which tells them apart by view id.
        binding.regionLayout.setOnClickListener(this);
        binding.diamondLayout.setOnClickListener(this);
        binding.goldBeanLayout.setOnClickListener(this);
        binding.postText.setOnClickListener(this);

    }

    /**
     * Uploads one file with doNotAES set. Whatever the outcome, the finished callback counts down
     * the latch, so the waiting thread is always released. Only a response with a non-empty origin
     * adds a URL.
     */
    public final void uploadPicture(String str) {
        File file = new File(str);

        RequestParams requestParams = new RequestParams();
        requestParams.addParam("file", file);
        requestParams.doNotAES();
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_UPLOADPHOTOS), requestParams, new BaseResponseCallback() {
            @Override
            public void onError(int i, String str) {
                super.onError(i, str);
                Bundle bundle = new Bundle();
                bundle.putString("_pk_tip", "upload pic fail ," + str);
                PopupActivity.startWithArgs(PostMomentActivity.this, PopupActivity.PopType.Tip, bundle);
            }

            @Override
            public void onFinshed() {
                super.onFinshed();
                // Counting down here, not in success, lets await end even when an upload errors or
                // returns no URL.
                uploadLatch.countDown();
            }

            @Override
            public void success(String str) {
                MediaFile uploadImageResultVos = ApiResponseParser.getUploadImageResultVos(str);
                if (uploadImageResultVos == null || uploadImageResultVos.getOrigin() == null || uploadImageResultVos.getOrigin().length() <= 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("_pk_tip", "upload pic fail, please try again");
                    PopupActivity.startWithArgs(PostMomentActivity.this, PopupActivity.PopType.Tip, bundle);
                    return;
                }
                // Only a URL passing the check above is added, which is how a failed upload shows
                // up as a shortfall in the count.
                uploadedUrls.add(uploadImageResultVos.getOrigin());
            }
        });
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Picker results use request code CHOOSE_REQUEST; the category picker uses result code
        // 5003 and does not check the request code.
        if (i2 == RESULT_OK) {
            // Each picked item is inserted at index 0. If A then B are picked, the list begins
            // with B, A.
            if (i == PictureConfig.CHOOSE_REQUEST) {
                for (LocalMedia localMedia : PictureSelector.obtainMultipleResult(intent)) {
                    PaidMedia media = new PaidMedia();
                    media.setUrl(getMediaPath(localMedia));
                    images.add(0, media);
                    mediaAdapter.notifyDataSetChanged();
                }
            }
        } else if (i2 == 5003) {
            // The category is read from the "category" extra. A null category means nothing is
            // posted and the dialog is not shown.
            MeetingCategory meetingCategory = (MeetingCategory) intent.getSerializableExtra("category");
            if (meetingCategory != null) {
                submitPost(meetingCategory);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration lasts from onCreate to onDestroy, so region events reach onRegionEvent
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. A null text is ignored. Otherwise it sets the region that posting
     * requires and updates its label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegionEvent(TextItem textItem) {
        String text = textItem.getText();
        if (text != null) {
            region = text;
            binding.regionText.setText(text);
        }
    }


}
