/*
 * Upgrade popup. It shows download progress from EventBus ProgressInfo events while the fragment
 * is started. Its confirm button opens the download URL from resources in any app that can view
 * it, or shows a toast when none can. Its help button opens an email chooser with a fixed subject
 * and the current user id in the body. Permanently denied permissions lead to the app settings
 * dialog.
 */
package app.popup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvedex.video.R;

import app.call.base.BaseFragment;
import app.data.model.ProgressInfo;
import app.session.DeviceRegistrar;
import app.util2.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class UpgradeDialog extends BaseFragment implements View.OnClickListener {
    /**
     * The last percent received; each ProgressInfo event overwrites it.
     */
    public int progress;
    public ProgressBar progressBar;
    public TextView progressText;

    /**
     * After the base handling, a permission marked "don't ask again" can no longer be requested
     * with a prompt. In that case the user is sent to the settings dialog to grant it by hand.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    public static UpgradeDialog newInstance(Bundle args) {
        UpgradeDialog dialog = new UpgradeDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            bundle.getBoolean("_pk_need_force_upgrade");
            bundle.getString("_pk_upgrade_version");
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_new_version;
    }

    @Override
    public void initView() {
        progressText = (TextView) findView(R.id.tv_download_progress);
        progressBar = (ProgressBar) findView(R.id.pb_download_progress);
        TextView postButton = (TextView) findView(R.id.tv_confirm);
        findView(R.id.tv_confirm).setOnClickListener(this);
        findView(R.id.tv_help).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProgressEvent(ProgressInfo progressInfo) {
        // The progress value is shown as a percent. The views may still be null if an event
        // arrives before initView.
        progress = progressInfo.getProgress();
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (progressText != null) {
            progressText.setText(progress + "%");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, and the subscriber is not sticky. Progress posted
        // while the popup is stopped is not delivered, and the bar updates again with the next
        // event after restart.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // open the download page
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(context.getString(R.string.app_download_url)));
                // resolveActivity returns null when no installed app handles the view intent.
                // Checking first avoids the ActivityNotFoundException that startActivity would
                // throw.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    ToastUtil.showToast("You don't have an live market installed, not even a browser!",
                            Toast.LENGTH_SHORT);
                }
                break;
            case R.id.tv_help:
                // Any exception while building or starting the chooser is swallowed, and then the
                // button has no visible effect.
                try {
                    String toEmail = "upgrade-help@mail.example";
                    Intent email = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type limits the chooser to apps that handle email
                    // messages.
                    email.setType("message/rfc822");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{toEmail});
                    email.putExtra(Intent.EXTRA_CC, new String[]{toEmail});
                    email.putExtra(Intent.EXTRA_SUBJECT, "Upgrade Problem");
                    email.putExtra(Intent.EXTRA_TEXT, "User:" + DeviceRegistrar.getInstance().getUserId());
                    // createChooser always shows the app picker instead of going straight to a
                    // default handler.
                    startActivity(Intent.createChooser(email, "Send email to the developer"));
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        if (bundle != null) {
            bundle.getBoolean("_pk_need_force_upgrade");
            bundle.getString("_pk_upgrade_version");
        }
    }
}
