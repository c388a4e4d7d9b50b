/*
 * Popup that shows another user next to their guardian and what it would take to replace that
 * guardian. restoreState takes the user id and a serialized Friend for the guardian. initData
 * calls loadGuardianInfo, which shows the guardian's avatar and name at once, then fetches the
 * other user's profile to fill their avatar, name and the tip text. The cancel buttons go back,
 * and confirm finishes the host activity with result code 4206.
 */
package app.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import app.data.model.Friend;
import app.data.model.RecordInfo;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.call.base.BaseFragment;
import app.image.ImageSizeHelper;
import app.session.UserManager;

import java.util.Locale;

public class GuardianDialogFragment extends BaseFragment {

    public String userId;
    public RecordInfo userInfo;
    public CircleImageView otherAvatar;
    public TextView otherName;
    public CircleImageView guardianAvatar;
    public TextView guardianName;
    public Friend guardian;
    public TextView tipText;

    public static GuardianDialogFragment newInstance(Bundle ARGS) {
        GuardianDialogFragment fragment = new GuardianDialogFragment();
        fragment.setArguments(ARGS);
        return fragment;
    }

    @Override
    public void restoreState(Bundle bundle) {
        if(bundle != null) {
            userId = bundle.getString("start_act_data");
            // A missing entry gives null, which skips every guardian step below; a stored object
            // of another type makes this cast throw ClassCastException.
            guardian = (Friend) bundle.getSerializable("start_act_data_one");
        }
    }

    @Override
    public void initData() {
        loadGuardianInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_guardian;
    }

    @Override
    public void initView() {
        otherAvatar = (CircleImageView) findView(R.id.img_other);
        otherName = (TextView) findView(R.id.tv_other);
        guardianAvatar = (CircleImageView) findView(R.id.img_guardian);
        guardianName = (TextView) findView(R.id.name_guardian);
        tipText = (TextView) findView(R.id.tv_tip);

        findView(R.id.tv_cancel).setOnClickListener(this);
        findView(R.id.tv_cancel2).setOnClickListener(this);
        findView(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Both cancel ids fall through to the same back action.
        switch (v.getId()) {
            case R.id.tv_cancel:
            case R.id.tv_cancel2:
                if(getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.tv_confirm:
                if(getActivity() != null) {
                    // Finishing with setResult, rather than pressing back, hands the result code
                    // to the activity that started this one.
                    getActivity().setResult(4206);
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    public void loadGuardianInfo() {
        // String.valueOf turns a null userId into the text "null" rather than passing null on.
        UserManager.getInstance().getProfile(String.valueOf(userId),
                new ResultCallback2<RecordInfo>() {
                    @Override
                    public void onSuccess(RecordInfo t) {
                        // The tip amount is the guardian's spend minus this user's spend plus one,
                        // passed as a double into the localized format string. For example, 500 −
                        // 320 + 1 = 181.0. The tip is skipped when there is no guardian.
                        if(t != null && t.getUser_info() != null) {
                            userInfo = t;
                            if(guardian != null) {
                                tipText.setText(String.format(Locale.getDefault(),
                                        tipText.getResources().getString(R.string._gift_of___2f_diamond_can_be_his_guardian_),
                                        guardian.getSpend() - userInfo.getUser_info().getSpend() + 1.0));
                            }
                        }
                        // Avatar and nickname are set only when the profile has a non-null avatar;
                        // otherwise both views keep what they held.
                        if(t != null && t.getUser_info() != null
                                && t.getUser_info().getAvatar() != null) {
                            Glide.with(VideoApplication.getInstance()).load(t.getUser_info().getAvatar()
                                    + ImageSizeHelper.getSizeSuffix(100,100)).into(otherAvatar);
                            otherName.setText(t.getUser_info().getNickname());
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });

        // Guardian details come from the arguments, so they show without waiting for the network.
        if(guardian != null) {
            Glide.with(VideoApplication.getInstance()).load(guardian.getAvatar()
                    + ImageSizeHelper.getSizeSuffix(100,100)).into(guardianAvatar);
            guardianName.setText(guardian.getNickname());
        }

        // userInfo is assigned when the profile arrives, and the tip is set in that callback; this
        // only applies if the field is already set.
        if(userInfo != null && guardian != null) {
            tipText.setText(String.format(Locale.getDefault(),
                    getResources().getString(R.string._gift_of___2f_diamond_can_be_his_guardian_),
                    guardian.getSpend() - userInfo.getUser_info().getSpend() + 1.0));
        }
    }
}
