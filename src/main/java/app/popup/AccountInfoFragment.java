/*
 * Shows the current user's id and password in a popup and lets the user copy either one to the
 * clipboard. The id comes straight from DeviceRegistrar when data is initialised, while the
 * password arrives later through an asynchronous UserManager load. initData writes to views that
 * initView looks up, so initView must already have run. Copy and close taps all arrive through
 * widgetClick.
 */
package app.popup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.model.User;

import app.call.base.BaseFragment;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.session.DeviceRegistrar;
import app.session.UserManager;
import app.util2.ToastUtil;

public class AccountInfoFragment extends BaseFragment {
    public TextView userIdView;
    public TextView passwordView;

    public static AccountInfoFragment newInstance() {
        Bundle args = new Bundle();
        AccountInfoFragment fragment = new AccountInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void restoreState(Bundle arguments) {
    }

    @Override
    public void initData() {
        userIdView.setText(DeviceRegistrar.getInstance().getUserId());

        // A failed load is ignored, so the password view keeps the layout's text and no retry is
        // made.
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User u) {
                passwordView.setText(u.getPassword());
            }

            @Override
            public void onFailure(ApiError e) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_account_info;
    }

    @Override
    public void initView() {
        userIdView = findView(R.id.tv_userid_content);
        passwordView = findView(R.id.tv_password_content);
        findView(R.id.tv_userid_copy).setOnClickListener(this);
        findView(R.id.tv_password_copy).setOnClickListener(this);
        findView(R.id.img_close).setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }




    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                if (getActivity() == null) return;
                getActivity().onBackPressed();
                break;
            case R.id.tv_userid_copy:
                if (getActivity() == null) return;
                // Any exception thrown while reaching the clipboard is swallowed, so a failed copy
                // shows no toast and leaves the screen unchanged.
                try {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", userIdView.getText());

                    // If the system returns no clipboard service the method leaves quietly, before
                    // the success toast.
                    if (clipboard == null) return;
                    clipboard.setPrimaryClip(clip);

                    ToastUtil.showToast("copy success", 2);
                } catch (Exception e) {
                }
                break;
            case R.id.tv_password_copy:
                if (getActivity() == null) return;
                try {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the password as currently displayed; tapping before the user load
                    // succeeds copies the view's initial text instead.
                    ClipData clip = ClipData.newPlainText("Label", passwordView.getText());

                    if (clipboard == null) return;
                    clipboard.setPrimaryClip(clip);

                    ToastUtil.showToast("copy success", 2);
                } catch (Exception e) {
                }
                break;
        }
    }
}
