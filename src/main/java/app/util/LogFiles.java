package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class LogFiles {

    public static String getRtcLogPath(Context ctx) {
        return getLogFilePath(ctx, "agora-rtc.log");
    }

    public static String getRtmLogPath(Context ctx) {
        return getLogFilePath(ctx, "agora-rtm.log");
    }

    /**
     * @param ctx Context used to locate the storage directories.
     * @param folderName Name of the log directory below the package directory, used before Android 10.
     * @return Returns the absolute path of agora-rtc.log in the log directory, or an empty string when the Android 10+ log directory can't be created.
     */
    public static String getLogFilePath(Context ctx, String folderName) {
        File file = null;
        // Android 10 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and above the folder name is ignored and logs go to "log" under the
            // app's Documents directory.
            file = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "log");
        } else {
            String cwd = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ctx.getPackageName() + File.separator + folderName;
            file = new File(cwd);
            if (!file.exists()) {
                boolean result = file.mkdirs();
                if (!result) {
                    file = null;
                }
            }
        }
        // A null file here means the pre-Android-10 directory could not be created; new File(null,
        // name) then yields a path relative to the working directory.
        if (file == null || file.exists() || file.mkdir()) {
            return new File(file, "agora-rtc.log").getAbsolutePath();
        }
        // Reached only when the Android 10+ log directory neither exists nor can be created.
        return "";
    }
}
