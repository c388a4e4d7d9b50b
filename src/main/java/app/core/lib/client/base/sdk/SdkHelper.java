/*
 * Runs the app's self-update in three steps. checkUpdate posts the running version and package
 * name to the version endpoint, download fetches the apk with FileDownloader, and install hands
 * the finished file to the system package installer. The three boolean flags are the only shared
 * state, and callers read them through the getters. The callback passed to checkUpdate hears only
 * about the version check, never about the download.
 */
package app.core.lib.client.base.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jalvedex.video.nav.PopupActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import app.api.parse.ApiResponseParser;
import app.api.parse.ApiUrls;
import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.data.model.AppUpdate;
import app.data.model.ProgressInfo;
import app.image.ImageSizeHelper;
import app.net.RequestUtils;
import app.util2.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * App update: asks the server whether a newer version is out; if so, shows the update popup and
 * downloads the apk in the background (progress is posted as ProgressInfo), then opens the
 * installer. The running one is kept on VideoApplication.sdkHelper.
 */
public class SdkHelper {
    private final Activity activity;
    /**
     * Set at the start of checkUpdate and cleared when no update is needed, when the request
     * fails, or when the download completes or fails, so a found update keeps it true through the
     * whole download.
     */
    private boolean updating;
    private boolean downloading;
    /**
     * Written only when the server reports an update, so a later check that finds none leaves the
     * previous value in place.
     */
    private boolean forceUpdate;

    public SdkHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * manual is true when the user asked for the check; only then is "no update" told.
     */
    public void checkUpdate(final boolean manual, final ResultCallback2<AppUpdate> callback) {
        updating = true;
        RequestParams params = new RequestParams();
        params.addParam("version", ImageSizeHelper.getVersion());
        params.addParam("package", activity.getPackageName());
        RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_TOOL_VERSION), params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                AppUpdate update = ApiResponseParser.getUploadVersionVos(response);
                // A null parse result is treated as no update, and the callback below still
                // receives it, so onSuccess may get null.
                if (update != null && update.getNeed_to_upgrade() == 1) {
                    forceUpdate = update.getForce_upgrade() == 1;
                    Bundle args = new Bundle();
                    args.putBoolean("_pk_need_force_upgrade", forceUpdate);
                    args.putString("_pk_upgrade_version", update.getVersion_name());
                    PopupActivity.startWithArgs(activity, PopupActivity.PopType.Update, args);
                    download(update.getDownload_url());
                } else {
                    updating = false;
                    if (manual) {
                        ToastUtil.showToast("It is already the latest version", Toast.LENGTH_SHORT);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(update);
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                updating = false;
                if (callback != null) {
                    callback.onFailure(new ApiError(code, message));
                }
            }
        });
    }

    private void download(String url) {
        downloading = true;
        // Every check writes to the same fixed file name inside the app-specific Downloads
        // directory.
        final File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        FileDownloader.getImpl().create(url).setPath(apk.getPath()).setListener(new FileDownloadSampleListener() {
            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // A zero or unknown total is skipped to avoid dividing by zero. The 100L keeps the
                // product in long range: 30,000,000 of 60,000,000 bytes gives 3,000,000,000 before
                // division, which is past int range, and then 50.
                if (totalBytes > 0) {
                    EventBus.getDefault().post(new ProgressInfo((int) (soFarBytes * 100L / totalBytes)));
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                downloading = false;
                updating = false;
                // Posted explicitly so listeners see 100 before the installer opens.
                EventBus.getDefault().post(new ProgressInfo(100));
                install(apk);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // A failure only resets the flags; no progress event or callback reports it.
                downloading = false;
                updating = false;
            }
        }).start();
    }

    private void install(File apk) {
        // The authority is the package name plus .fileProvider and must match a FileProvider the
        // app declares, otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the intent is started from the application context, and the
        // read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.getApplicationContext().startActivity(intent);
    }

    public boolean isUpdating() {
        return updating;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
