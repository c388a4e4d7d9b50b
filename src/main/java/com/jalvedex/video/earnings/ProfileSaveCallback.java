/*
 * Handles the save-profile response for ProfileEditActivity. On error it shows a tip popup. On
 * success it shows a toast, reloads the current user and copies the saved value into it according
 * to the cell id given at construction. It then stores the user and posts a UserInfoEvent. It
 * reads the activity's public commentHelper, avatarUrl and avatarPath, so its result depends on
 * the state saveProfile ran with.
 */
package com.jalvedex.video.earnings;

import android.os.Bundle;

import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.R;
import com.jalvedex.video.model.User;

import app.api.parse.BaseResponseCallback;
import app.chat.list.UserInfoEvent;
import app.session.UserManager;
import app.util2.DateUtil;
import app.util2.KeyboardUtil;
import app.util2.ToastUtil;

import app.callback.ApiError;
import app.callback.ResultCallback2;

import org.greenrobot.eventbus.EventBus;

public class ProfileSaveCallback extends BaseResponseCallback  {

    /**
     * value and cellId are exactly what saveProfile sent, and value is null for an avatar-only
     * save.
     */
    private final ProfileEditActivity activity;
    private final String value;
    private final int cellId;

    public ProfileSaveCallback(ProfileEditActivity activity, String value,int cellId) {
        this.activity = activity;
        this.value=value;
        this.cellId=cellId;
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        Bundle extras = new Bundle();
        extras.putString("_pk_tip", "save profile failed, try again later");
        PopupActivity.startWithArgs(activity, PopupActivity.PopType.Tip, extras);
    }

    @Override
    public void success(String response) {
        ToastUtil.showToast("save success",2);
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                KeyboardUtil.hideKeyboard(activity.commentHelper);
                if(value!= null)
                {
                    // This field mapping mirrors the switch in saveProfile, so a new editable cell
                    // needs a case in both places.
                    switch (cellId)
                    {
                        case R.id.cell_age:
                            // Birthday is the saved year.month.day date, stored in seconds as the
                            // server keeps it.
                            user.setBirthday((int)(DateUtil.parseDate(value,"yyyy.MM.dd")/1000));
                            break;
                        case R.id.cell_height:
                            user.setHeight(value);
                            break;
                        case R.id.cell_weight:
                            user.setWeight(value);
                            break;
                        case R.id.cell_nickname:
                            user.setNickname(value);
                            break;
                        case R.id.cell_sign:
                            user.setIntroduction(value);
                            break;
                        case R.id.cell_hometown:
                            user.setHometown(value);
                            break;
                        case R.id.cell_expectation:
                            user.setExpectation(value);
                            break;
                        case R.id.cell_purpose:
                            user.setDating_purpose(value);
                            break;
                        default:
                            break;
                    }
                }

                // After an upload both fields are set, and the local file path, not the uploaded
                // URL, becomes the cached avatar.
                if(activity.avatarUrl != null &&  activity.avatarPath!=null)
                    user.setAvatar(activity.avatarPath);

                // The cached user is replaced before the event is posted, so the activity's reload
                // in onUserInfoEvent follows the update.
                UserManager.getInstance().setCurrentUser(user);
                EventBus.getDefault().post(new UserInfoEvent());
            }

            @Override
            public void onFailure(ApiError apiError) {

            }
        });
    }

    @Override
    public void onFinshed() {

    }
}
