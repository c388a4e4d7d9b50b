package app.popup;

import android.view.View;

import com.jalvedex.video.R;
import com.jalvedex.video.earnings.ProfileEditActivity;

import app.call.base.BaseFragment;

/**
 * Asks the user to upload an avatar; confirm opens the profile editor, where the avatar is picked
 * and uploaded.
 */
public class UploadAvatarDialog extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_upload_avatar;
    }

    @Override
    public void initView() {
        findView(R.id.tv_confirm).setOnClickListener(this);
        findView(R.id.tv_cancel).setOnClickListener(this);
        findView(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Clicks are ignored when detached from an activity.
        if (getActivity() == null) return;
        if (v.getId() == R.id.tv_confirm) {
            openActivity(getActivity(), ProfileEditActivity.class);
            // The profile editor is opened first; then this dialog's activity closes.
            getActivity().finish();
        } else {
            getActivity().onBackPressed();
        }
    }
}
