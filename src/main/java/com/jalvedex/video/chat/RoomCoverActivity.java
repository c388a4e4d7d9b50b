/*
 * Handles the first step of creating a room: the user picks one cover image, which is uploaded at
 * once, then enters a name. Picking from the gallery needs the storage permissions;
 * onActivityResult stores the local path in coverPath and uploadCover stores the server URL in
 * iconUrl. The next button calls createRoom, which needs both that URL and a name, creates the
 * channel and posts the parsed event on the EventBus. It then opens RoomEditActivity with the
 * name, the local cover path and the room id.
 */
package com.jalvedex.video.chat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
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

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.call.base.BaseCallActivity;
import app.data.model.MediaFile;
import app.net.RequestUtils;
import app.session.DeviceRegistrar;
import app.ui.binding.CreateRoomTwoBinding;

import app.video.core.base.chat.model.event.ChannelEvent;
import app.picture.ImageEngine;
import org.greenrobot.eventbus.EventBus;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.util.List;

public class RoomCoverActivity extends BaseCallActivity<CreateRoomTwoBinding> {

    /**
     * Local path of the picked image; passed on as the "header" extra to RoomEditActivity.
     */
    public String coverPath;
    /**
     * Set only by a successful upload; a later failed upload leaves the previous URL in place, and
     * createRoom requires it to be non-empty.
     */
    public String iconUrl;
    /**
     * Checked before each gallery open.
     */
    public String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,};

    @Override
    public void initData() {

    }

    @Override
    public void restoreState(Bundle extras) {
        super.restoreState(extras);
        extras.getString("channelId");
    }

    @Override
    public void initView() {
        super.initView();
        binding.cancelText.setOnClickListener(this);
        binding.nextContainer.setOnClickListener(this);
        binding.closeImage.setOnClickListener(this);
        binding.addContainer.setOnClickListener(this);
        binding.headImage.setOnClickListener(this);
        binding.clearRoomNameImage.setOnClickListener(this);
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
                if (content.length()>50){
                    content = content.substring(0,50);
                    binding.roomNameEdit.setText(content);
                    binding.roomNameEdit.setSelection(content.length());
                }
                if (content.length()>0){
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
        // Only the gallery request is handled here; other request codes go to super alone.
        if (requestCode==PictureConfig.CHOOSE_REQUEST){
            List<LocalMedia> selectedImagesList = PictureSelector.obtainMultipleResult(data);
            // With maxSelectNum 1 there is at most one item; each one is previewed, stored as
            // coverPath and hides the add icon.
            for (LocalMedia media:selectedImagesList){
                Bitmap bitmap = BitmapFactory.decodeFile(getMediaPath(media));
                binding.headImage.setImageBitmap(bitmap);
                coverPath = getMediaPath(media);
                binding.addImage.setVisibility(View.INVISIBLE);
            }
            // An empty selection skips the upload, as does an item whose path resolved to "".
            if (selectedImagesList.size()>0){
                if (coverPath!=null && coverPath.length()>0){
                    uploadCover();
                }
            }
        }
    }

    @Override
    public CreateRoomTwoBinding getViewBinding() {
        return CreateRoomTwoBinding.inflate(getLayoutInflater());
    }

    public final void uploadCover(){
        RequestParams params = new RequestParams();
        params.addParam("file",new File(coverPath));
        params.doNotAES();
        // Hidden again in onFinshed rather than in success or onError.
        binding.progressBar.setVisibility(View.VISIBLE);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_UPLOADPHOTOS),params, new BaseResponseCallback() {
            @Override
            public void onFinshed() {
                super.onFinshed();
                binding.progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void success(String content) {
                MediaFile uploadImageResultVos = ApiResponseParser.getUploadImageResultVos(content);
                // Requires a non-empty origin URL; a null result, null origin or empty origin all
                // show the retry tip.
                if (uploadImageResultVos!=null && uploadImageResultVos.getOrigin()!=null && uploadImageResultVos.getOrigin().length()>0){
                    iconUrl = uploadImageResultVos.getOrigin();
                } else {
                    binding.tipText.setText(R.string.upload_pic_fail__please_retry_another_pic);
                }
            }

            @Override
            public void onError(int errorCode, String failMsg) {
                super.onError(errorCode, failMsg);
                binding.tipText.setText(R.string.upload_pic_fail__please_retry_another_pic);
            }
        });
    }

    public final String getMediaPath(LocalMedia media){
        // Takes the first non-null path in this order: compressed, cropped, Android Q copy, real,
        // original, plain path; returns "" if all are null. With compression on, the compressed
        // path is usually the one taken.
        if (media.getCompressPath()!=null){
            return media.getCompressPath();
        } else if (media.getCutPath()!=null){
            return media.getCutPath();
        } else if (media.getAndroidQToPath()!=null){
            return media.getAndroidQToPath();
        } else if (media.getRealPath()!=null){
            return media.getRealPath();
        } else if (media.getOriginalPath()!=null){
            return media.getOriginalPath();
        } else if (media.getPath()!=null){
            return media.getPath();
        }
        return "";
    }

    @Override
    public void widgetClick(View v) {
        if (v==binding.addContainer){
            if (EasyPermissions.hasPermissions(this,storagePermissions)){
                // Single-image pick, compressed at quality 30 for images above the minimum size;
                // the result is handled in onActivityResult.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage()).imageEngine(ImageEngine.getInstance()).isCompress(true).compressQuality(30).minimumCompressSize(100)
                        .maxSelectNum(1).minSelectNum(1).imageSpanCount(4).forResult(PictureConfig.CHOOSE_REQUEST);
                // Sets portrait orientation on the selector's shared config instance.
                PictureSelectionConfig.getInstance().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                // Asks for both storage permissions with request code 100; this branch doesn't
                // open the gallery.
                EasyPermissions.requestPermissions(this, "Your Permission is needed to uploading your avatar", 100, storagePermissions);
            }
        } else if (v==binding.clearRoomNameImage){
            binding.roomNameEdit.setText("");
        } else if (v==binding.closeImage || v==binding.cancelText){
            finish();
        } else if (v==binding.nextContainer){
            String roomName = binding.roomNameEdit.getEditableText().toString();
            // Passes iconUrl, so pressing next before the upload finishes shows the missing-photo
            // tip.
            createRoom(iconUrl,roomName,coverPath);
        } else if (v==binding.joinRoomText){
            openActivity(JoinChannelActivity2.class);
        }
    }

    public final void createRoom(String icon, String roomName, String header){
        // The photo is checked before the name, so with neither set only the photo tip shows.
        if (icon==null || icon.length()==0){
            binding.tipText.setText(R.string.you_need_to_select_a_face_photo_for_your_room);
            return;
        }
        if (roomName==null || roomName.length()==0){
            binding.tipText.setText(R.string.you_need_to_name_your_room);
            return;
        }
        binding.progressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        params.addParam("icon",icon);
        // Unlike the create request in CreateRoomActivity, no tag_id or channel_id is sent here.
        params.addParam("channel_name",roomName);
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_ROOM_CREATECHANNEL),params, new BaseResponseCallback() {
            @Override
            public void onFinshed() {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void success(String content) {
                ChannelEvent channelEvent = ApiResponseParser.getChannelEvent(content);
                // A null event is not posted, but the edit screen still opens, with a null roomId.
                if (channelEvent!=null){
                    EventBus.getDefault().post(channelEvent);
                }
                VideoApplication.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("name",roomName);
                        bundle.putString("header",header);
                        bundle.putString("roomId", channelEvent == null ? null : channelEvent.getRoomId());
                        // This screen finishes after opening the edit screen, so back doesn't
                        // return to it.
                        openActivityWithExtras(RoomEditActivity.class, bundle);
                        finish();
                    }
                });
            }

            @Override
            public void onError(int errorCode, String failMsg) {
                super.onError(errorCode, failMsg);
                // The progress bar is hidden by onFinshed, so only the tip is set here.
                binding.tipText.setText(failMsg);
            }
        });
    }


}
