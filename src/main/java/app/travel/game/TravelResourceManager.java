/*
 * Holds the game's image resources and its configuration in a singleton that is created lazily.
 * fetchResource asks the server for an archive URL, and startDownload fetches the archive into
 * folderPath with FileDownloader. In blockComplete, unzip extracts the archive into folderPath,
 * keeping only entries that resolve inside it, then deletes the archive. isResourceReady and
 * getResourceBitmap read images from folderPath/resource, which TravelFragment uses for card faces
 * and backs. fetchConfig loads the configuration and caches the raw response in shared
 * preferences, falling back to the cache and then to a default with switchX 2.
 */
package app.travel.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import app.api.parse.BaseResponseCallback;
import app.api.parse.RequestParams;
import app.session.DeviceRegistrar;
import app.travel.game.json.TravelResponseParser;
import app.travel.game.model.TravelConfig;
import app.net.RequestUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TravelResourceManager {
    public static final String TAG = "e";
    /**
     * The field is volatile so that the double-checked locking in getInstance hands other threads
     * a fully constructed instance.
     */
    public volatile static TravelResourceManager instance = null;

    /**
     * Set by fetchResource just before startDownload reads it.
     */
    public String resourceUrl;

    public static TravelResourceManager getInstance() {
        if (instance == null) {
            synchronized (TravelResourceManager.class) {
                if (instance == null) {
                    instance = new TravelResourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Root folder for both the download and the extraction, placed under FileDownloader's default
     * save root.
     */
    public String folderPath;
    public String fileName;
    /**
     * Holds the most recent task; each startDownload call replaces it.
     */
    public BaseDownloadTask downloadTask;

    public TravelResourceManager() {
        new ArrayList<>();
        folderPath = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "horizon" + File.separator + "MyFolder";
    }

    /**
     * Deletes children depth first and then the file itself, because a directory must be empty
     * before delete can succeed. A path that does not exist is ignored.
     */
    public final void deleteRecursively(File file) {
        if (!file.exists()) return;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
            }
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
        }
        file.delete();
    }

    /**
     * Decodes from disk on every call, with no caching. BitmapFactory.decodeFile returns null when
     * the file is missing or cannot be decoded.
     */
    public Bitmap getResourceBitmap(String bitmapName) {
        Bitmap bitmap = BitmapFactory.decodeFile(folderPath + File.separator + "resource" + File.separator + bitmapName);
        return bitmap;
    }


    public void fetchResource() {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(VideoApplication.getAppContext().getString(R.string.travel_base_url) + "/xy.puk/getResource", params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                // A null or empty URL leaves the download unstarted, and request errors go only to
                // the base handler.
                String resource = TravelResponseParser.getResourceURL(response);
                if (resource != null && resource.length() > 0) {
                    resourceUrl = resource;
                    startDownload();
                }
            }

            @Override
            public void onFinshed() {
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
            }
        });
    }

    /**
     * Reports ready only when folderPath/resource holds more than one entry, so a single file is
     * not enough. A missing folder makes listFiles return null, which gives false.
     */
    public boolean isResourceReady() {
        String pathName = folderPath + File.separator + "resource";
        File dir = new File(pathName);
        File[] files = dir.listFiles();
        if (files != null && files.length > 1) {
            return true;
        }
        return false;
    }

    /**
     * Stays null until fetchConfig's callbacks run; once onFinshed has run, it is never null.
     */
    public TravelConfig travelConfig;

    public void fetchConfig(final BaseResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.addParam("user_id", DeviceRegistrar.getInstance().getUserId());
        RequestUtils.post(VideoApplication.getAppContext().getString(R.string.travel_base_url) + "/xy.puk/config", params, new BaseResponseCallback() {
            @Override
            public void success(String response) {
                TravelConfig config = TravelResponseParser.getTravelConfig(response);
                if (config != null) {
                    // Only a response that parses is cached, so the cache always holds the last
                    // valid configuration.
                    VideoApplication.getInstance().getSharedPreferences("sp_travel_userrelease", Context.MODE_PRIVATE).edit().putString("sp_travel_user_configrelease", response).apply();
                } else {
                    String content = VideoApplication.getInstance().getSharedPreferences("sp_travel_userrelease", Context.MODE_PRIVATE).getString("sp_travel_user_configrelease", "");
                    if (content.length() > 0) {
                        TravelConfig config1 = TravelResponseParser.getTravelConfig(content);
                        if (config1 != null) {
                            travelConfig = config1;
                            // When the cached configuration parses, returning here skips
                            // forwarding success to the caller.
                            return;
                        }
                    }
                    TravelConfig config2 = new TravelConfig();
                    config2.setSwitchX(2);
                    config = config2;
                }
                travelConfig = config;
                if (callback != null)
                    callback.success(response);
            }

            @Override
            public void onFinshed() {
                // Handles the case where success did not set travelConfig. It tries the cached
                // response first, then a default with switchX 2, before forwarding onFinshed.
                if (travelConfig == null) {
                    String content = VideoApplication.getInstance().getSharedPreferences("sp_travel_userrelease", Context.MODE_PRIVATE).getString("sp_travel_user_configrelease", "");
                    if (content.length() > 0) {
                        TravelConfig config1 = TravelResponseParser.getTravelConfig(content);
                        if (config1 != null) {
                            travelConfig = config1;
                        }
                    }
                }
                if (travelConfig == null) {
                    TravelConfig config2 = new TravelConfig();
                    config2.setSwitchX(2);
                    travelConfig = config2;
                }
                if (callback != null)
                    callback.onFinshed();
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // Errors are forwarded to the caller as they arrive.
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }
            }
        });
    }

    public final void startDownload() {
        downloadTask = FileDownloader.getImpl().create(resourceUrl);
        // Passing true makes folderPath a directory, so the saved file name comes from the
        // download. The task allows up to 300 automatic retries and at most 400 progress
        // callbacks.
        downloadTask.setPath(folderPath, true);
        downloadTask.setAutoRetryTimes(300);
        downloadTask.setCallbackProgressTimes(400);
        downloadTask.setListener(new FileDownloadSampleListener() {
            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                super.pending(task, soFarBytes, totalBytes);
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.e(TAG, "----->progress" + " taskId:" + task.getId()  + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (soFarBytes * 1.0 / totalBytes) + ",speed:" + task.getSpeed());
                super.progress(task, soFarBytes, totalBytes);
            }

            @Override
            public void blockComplete(BaseDownloadTask task) {
                Log.e(TAG, "----------->blockComplete" + " taskId:" + task.getId() + ",filePath:" + task.getPath() + ",fileName:" + task.getFilename() + ",speed:" + task.getSpeed() + ",isReuse:" + task.isReusedOldFile());

                // Extraction happens here, so the images are in place before completed is
                // reported.
                fileName = task.getFilename();
                File file = new File(folderPath + File.separator + task.getFilename());
                unzip(file, folderPath);
                super.blockComplete(task);
            }

            @Override
            public void completed(BaseDownloadTask task) {
                Log.e(TAG, "---------->completed" + " taskId:" + task.getId() + ",isReuse:" + task.isReusedOldFile());

                super.completed(task);
            }


            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                Log.e(TAG, "--------->error" + " taskId:" + task.getId() + ",e:" + e.getLocalizedMessage());
                super.error(task, e);
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
            }

            @Override
            public void warn(BaseDownloadTask task) {
                super.warn(task);
            }
        });
        downloadTask.start();
    }

    /**
     * Copies each entry in 1024-byte chunks. An IOException ends extraction at that entry, and the
     * archive file is deleted afterwards either way.
     */
    public final void unzip(File zipFileString, String outPathString) {
        try {
            ZipFile zipFile = new ZipFile(zipFileString);
            Enumeration<?> zipEnum = zipFile.entries();
            ZipEntry zipEntry = null;
            byte[] b = new byte[1024];
            int length = 0;
            while (zipEnum.hasMoreElements()) {
                zipEntry = (ZipEntry) zipEnum.nextElement();
                if (zipEntry.isDirectory()) {
                    String dirPath = outPathString + File.separator + zipEntry.getName();
                    // The name is read back as ISO-8859-1 bytes and decoded again as GB2312.
                    dirPath = new String(dirPath.getBytes("8859_1"), "GB2312");
                    File dir = new File(dirPath);
                    // Entries whose canonical path falls outside the output folder are skipped.
                    if (!isWithin(outPathString, dir)) {
                        continue;
                    }
                    dir.mkdir();
                } else {
                    File target = buildTargetFile(outPathString, zipEntry.getName());
                    if (!isWithin(outPathString, target)) {
                        continue;
                    }
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(target));
                    Log.e(TAG, "---->getRealFileName(folderPath,ze.getName()): " + target.getPath() + "  name:" + target.getName());
                    InputStream is = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                    while ((length = is.read(b, 0, 1024)) != -1) {
                        os.write(b, 0, length);
                    }
                    is.close();
                    os.close();

                }
            }
            zipFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The archive is removed even when extraction failed.
        deleteRecursively(zipFileString);
    }


    /**
     * Splits the entry name on '/', re-decodes each segment as GB2312 and creates the parent
     * folders when they lie inside path. For example, "resource/c_back.png" gives
     * path/resource/c_back.png, while a name with no '/' gives the path folder itself.
     */
    public final File buildTargetFile(String path, String filename) {
        String[] paths = filename.split("/");
        File parent = new File(path);
        if (paths.length > 1) {
            for (int i = 0; i < paths.length - 1; i++) {
                String dirPath = paths[i];
                try {
                    dirPath = new String(dirPath.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                parent = new File(parent, dirPath);
            }
            if (!parent.exists() && isWithin(path, parent)) {
                parent.mkdirs();
            }
            String name = paths[paths.length - 1];
            try {
                name = new String(name.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return new File(parent, name);
        }
        return parent;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test. A separator is appended to the base so that a sibling such as base2 does not match
     * base, and any IOException counts as outside.
     */
    private static boolean isWithin(String basePath, File target) {
        try {
            String base = new File(basePath).getCanonicalPath();
            String child = target.getCanonicalPath();
            return child.equals(base) || child.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
