/*
 * Lets the user pick a room photo and type a name, then creates a channel on the server. Tapping
 * the add area checks storage permissions and opens a one-image gallery picker. onActivityResult
 * shows the chosen file, keeps its local path in imagePath and uploads it, and a successful upload
 * stores the server URL in iconUrl. The create button passes iconUrl, the typed name and imagePath
 * to createChannel, which refuses to run until iconUrl is set. On success it posts the parsed
 * ChannelEvent on the EventBus and opens RoomEditActivity.
 */
package com.jalvedex.video.chat;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureConfig;

import app.net.RequestUtils;
import app.call.base.BaseCallActivity;
import app.picture.ImageEngine;
import app.session.DeviceRegistrar;
import app.video.core.base.chat.model.event.ChannelEvent;
import app.ui.binding.CreateChannelBinding;
import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.data.model.MediaFile;
import org.greenrobot.eventbus.EventBus;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.util.List;

public class CreateChannelActivity extends BaseCallActivity<CreateChannelBinding> {
    /**
     * Server URL of the uploaded photo, set only by a successful uploadPhoto. createChannel treats
     * null or empty as "no photo chosen".
     */
    public String iconUrl;
    /**
     * Local file path of the picked image. uploadPhoto sends this file, and it is later handed to
     * RoomEditActivity as the "header" extra so that screen can decode the same file.
     */
    public String imagePath;

    /**
     * Both permissions must be granted before the picker opens. Otherwise widgetClick requests
     * them with code 100.
     */
    public String storagePermissions[] = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        super.initView();

        // Every listener is this activity, so taps arrive in widgetClick, which tells the views
        // apart by reference.
        binding.closeImage.setOnClickListener(this);
        binding.addContainer.setOnClickListener(this);
        binding.roomNameContainer.setOnClickListener(this);
        binding.clearRoomNameImage.setOnClickListener(this);
        binding.createRoomText.setOnClickListener(this);
        binding.joinRoomText.setOnClickListener(this);

        binding.roomNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Caps the name at 50 characters. Pasting 60 characters rewrites the field to the
                // first 50 and moves the cursor to the end. setText fires this watcher again, but
                // the second pass sees exactly 50 characters and does not truncate.
                if (content.length() > 50) {
                    binding.roomNameEdit.setText(content = content.substring(0, 50));
                    binding.roomNameEdit.setSelection(content.length());
                }

                // The clear button shows only while there is text. INVISIBLE keeps its layout
                // space, so the field does not shift.
                if (content.length() > 0) {
                    binding.clearRoomNameImage.setVisibility(View.VISIBLE);
                } else {
                    binding.clearRoomNameImage.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Must match the request code passed to forResult in widgetClick.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
            // The picker is limited to one image, so this loop normally runs once. If several
            // items came back, the last one's bitmap and path would win.
            for (LocalMedia media : mediaList) {
                binding.headImage.setImageBitmap(BitmapFactory.decodeFile(getMediaPath(media)));
                imagePath = getMediaPath(media);
                binding.addImage.setVisibility(View.INVISIBLE);
            }

            // An upload starts only when an item came back and getMediaPath found a non-empty
            // path. getMediaPath returns an empty string when every candidate path is null.
            if (mediaList.size() > 0) {
                if (imagePath != null && imagePath.length() > 0) {
                    uploadPhoto();
                }
            }
        }
    }

    public final void createChannel(String icon, String roomName, String imagePath) {
        // Checks run in order: a missing icon URL is reported before a missing name. Each failure
        // only writes a message to tipText and sends no request. icon is the uploaded URL, while
        // imagePath is the local file that is passed on to the next screen.
        if (icon == null || icon.length() == 0) {
            binding.tipText.setText(R.string.you_need_to_select_a_face_photo_for_your_room);
            return;
        }

        if (roomName == null || roomName.length() == 0) {
            binding.tipText.setText(R.string.you_need_to_name_your_room);
            return;
        }

        // The spinner is hidden again in onFinshed, whatever the outcome.
        binding.progressBar.setVisibility(View.VISIBLE);

        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("icon", icon);
        params.addParam("channel_name", roomName);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_CREATECHANNEL),
                params, new BaseResponseCallback() {
                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        binding.tipText.setText(message);
                    }

                    @Override
                    public void onFinshed() {
                        binding.progressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void success(String response) {
                        // A null event is not posted, and the next screen then receives a null
                        // roomId.
                        ChannelEvent event = ApiResponseParser.getChannelEvent(response);
                        if (event != null) {
                            EventBus.getDefault().post(event);
                        }

                        // Navigation goes through VideoApplication.post. This screen is finished
                        // after the new one opens, so going back from RoomEditActivity skips the
                        // creation form.
                        VideoApplication.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = new Bundle();
                                // These keys must match what RoomEditActivity.restoreState reads:
                                // "name", "header" and "roomId".
                                bundle.putString("name", roomName);
                                bundle.putString("header", imagePath);
                                bundle.putString("roomId", event == null ? null : event.getRoomId());
                                openActivityWithExtras(RoomEditActivity.class, bundle);
                                finish();
                            }
                        });
                    }
                });
    }

    // 处理选择的照片的地址
    public final String getMediaPath(LocalMedia media) {
        // Returns the first non-null path in a fixed order: compressed, cropped, Android Q copy,
        // real, original, and finally the plain path. It returns an empty string, never null, when
        // all of them are null.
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

    @Override
    public CreateChannelBinding getViewBinding() {
        return CreateChannelBinding.inflate(getLayoutInflater());
    }

    @Override
    public void widgetClick(View v) {
        if (v == binding.addContainer) {
            if (EasyPermissions.hasPermissions(this, storagePermissions)) {
                // Opens an image-only gallery that requires exactly one selection, with
                // compression at quality 30, a minimum compress size of 100 and four thumbnails
                // per row. The result arrives in onActivityResult under
                // PictureConfig.CHOOSE_REQUEST.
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
                PictureSelectionConfig.getInstance().requestedOrientation = 1;
            } else {
                // The gallery does not open on this path, so the user must tap again after
                // granting.
                EasyPermissions.requestPermissions(CreateChannelActivity.this,
                        "Your Permission is needed to uploading your avatar", 100, storagePermissions);
            }
        } else if (v == binding.clearRoomNameImage) {
            binding.roomNameEdit.setText("");
        } else if (v == binding.closeImage) {
            finish();
        } else if (v == binding.createRoomText) {
            // The name is read at tap time. iconUrl is still null if the upload has not finished
            // or has failed, and createChannel reports that.
            createChannel(iconUrl, binding.roomNameEdit.getEditableText().toString(), imagePath);
        } else if (v == binding.joinRoomText) {
            openActivity(JoinChannelActivity2.class);
        }
    }

    /**
     * Sends the picked file as the "file" param. Only this request in these screens is flagged
     * doNotAES.
     */
    public final void uploadPhoto() {
        RequestParams params = new RequestParams();
        params.addParam("file", new File(imagePath));
        params.doNotAES();

        binding.progressBar.setVisibility(View.VISIBLE);

        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_UPLOADPHOTOS),
                params, new BaseResponseCallback() {
                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        binding.tipText.setText(R.string.upload_pic_fail__please_retry_another_pic);
                    }

                    @Override
                    public void onFinshed() {
                        super.onFinshed();
                        binding.progressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void success(String response) {
                        MediaFile upload = ApiResponseParser.getUploadImageResultVos(response);
                        // Only a non-empty origin URL counts as success. Otherwise the same retry
                        // message as for a network error is shown, and iconUrl keeps any value
                        // from an earlier upload.
                        if (upload != null && upload.getOrigin() != null && upload.getOrigin().length() > 0) {
                            iconUrl = upload.getOrigin();
                        } else {
                            binding.tipText.setText(R.string.upload_pic_fail__please_retry_another_pic);
                        }
                    }
                });
    }
}
