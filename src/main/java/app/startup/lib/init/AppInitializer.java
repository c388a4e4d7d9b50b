package app.startup.lib.init;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * Starts the libraries that must be set up once per process before any screen uses them.
 */
public class AppInitializer {

    /**
     * FileDownloader needs the context before the travel game resources or an app update are
     * downloaded.
     */
    public static void init(Context context) {
        // Must run once, before the first download task is created.
        FileDownloader.setup(context);
    }
}
