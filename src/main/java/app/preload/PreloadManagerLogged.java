/*
 * Queues video preload tasks, decides whether a url already has enough cached data, and picks the
 * url to play: the proxy url when cached, the raw url otherwise. It shares the cache server from
 * VideoCacheProvider and the blacklist and per-url preload sizes from PreloadTask. addPreloadTask
 * checks the blacklist, then isPreloaded, and only then records a task by url and, when autoStart
 * is true, runs it on the single-thread executor. getPlayUrl cancels any recorded task for the url
 * before checking the cache.
 */
package app.preload;

import android.content.Context;
import android.util.Log;

import app.attribution.EventReporter;

import io.agora.rtm.ResultCallback;

import com.danikula.videocache.HttpProxyCacheServer;

import xyz.doikki.videoplayer.util.L;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main entity used to cache videos. To instantiate use:
 * <code>
 * PreloadManagerLogged proxy = PreloadManagerLogged.getInstance(context);
 * </code>
 */
public class PreloadManagerLogged {

    /**
     * Set lazily by getInstance and null until its first call.
     */
    public static PreloadManagerLogged instance = null;

    public HttpProxyCacheServer cache;
    /**
     * 下载线程池
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 按原始地址保存的预加载任务
     */
    public LinkedHashMap<String, PreloadTask> tasks = new LinkedHashMap<>();
    /**
     * When false, addPreloadTask records tasks in the map but does not run them.
     */
    public boolean autoStart = true;

    public PreloadManagerLogged(Context context) {
        // Takes the cache shared through VideoCacheProvider, so every manager reads and writes the
        // same cache server.
        cache = VideoCacheProvider.getCache(context);
    }

    public static PreloadManagerLogged getInstance(Context context) {
        if (instance == null) {
            synchronized (PreloadManagerLogged.class)
            {
                if (instance == null) {
                    // The application context keeps the singleton from holding a shorter-lived
                    // context such as an activity.
                    instance = new PreloadManagerLogged(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Queues a video for preloading without a callback.
     *
     * @param rawUrl Original video url
     */
    public void preload(String rawUrl, int priority) {
        // With a null callback, the blacklisted, already cached and task outcomes are not reported
        // back.
        addPreloadTask(rawUrl,priority,null);
    }

    /**
     * Queues a video for preloading on the executor.
     *
     * @param rawUrl Original video url
     */
    public void addPreloadTask(String rawUrl, int priority,ResultCallback<Void> callback) {
        Log.e("mshh","addPreloadTask");

        //在黑名单中则不添加
        if (PreloadTask.getBlacklist().contains(rawUrl)) {
            Log.e("mshh","addPreloadTask blacklist");

            if (callback != null) {
                // A blacklisted url fails at once with a null error, and no task is stored.
                callback.onFailure(null);
            }
            return;
        }

        // if already cached, don't add to preload list
        if (isPreloaded(rawUrl)) {
            Log.e("mshh","addPreloadTask isPreloaded");
            if (callback != null) {
                // Data that is already cached counts as success, so no task is created.
                callback.onSuccess(null);
            }
            return;
        }

        PreloadTask task = new PreloadTask();
        task.rawUrl = rawUrl;
        task.priority = priority;
        task.cache = cache;
        task.callback = callback;

        L.i("addPreloadTask: "+priority);
        // A repeated url replaces the earlier map entry, and the earlier task is not cancelled
        // here.
        tasks.put(rawUrl, task);
        Log.e("mshh","addPreloadTask mIsStartPreload" +  autoStart );
        if (autoStart) {
            Log.e("mshh","addPreloadTask startPreload");
            task.executeOn(executor);
        }
    }


    /**
     * 获取播放地址
     * @param rawUrl
     * @return
     */
    public String getPlayUrl(String rawUrl) {
        // A recorded preload for this url is cancelled before the cache check, and its map entry
        // stays.
        PreloadTask task = tasks.get(rawUrl);
        if (task != null) {
            task.cancel();
        }
        if (isPreloaded(rawUrl)) {
            //播放缓存
            EventReporter.getInstance().logEvent("strategy_play_video_cache", null, null);
            return cache.getProxyUrl(rawUrl);
        } else {
            //播放原始地址，没有缓存
            EventReporter.getInstance().logEvent("strategy_play_video_raw", null, null);
            return rawUrl;
        }
    }

    /**
     * Checks if a given video has been cached at the time you call it.
     *
     * @param rawUrl Original video url
     */
    public boolean isPreloaded(String rawUrl) {
        Log.e("mshh","isPreloaded");
        //判断是否在黑名单中不预加载
        if (PreloadTask.getBlacklist().contains(rawUrl)) {
            return false;
        }

        //如果有完整的缓存则直接返回命中缓存
        File file = this.cache.getCacheFile(rawUrl);
        if (file.exists()) {
            //文件过小视为无效缓存，删除
            Log.e("mshh","isPreloaded cache file");
            Log.v("CFL", String.valueOf(file.length()));
            if (file.length() >= 1024) {
                return true;
            } else {
                file.delete();
                return false;
            }
        }
        //没有完整的缓存视频,直接判断临时缓存影响大小是否达到设定的值
        Log.e("mshh","isPreloaded temp cache");

        File tempFile = this.cache.getTempCacheFile(rawUrl);
        if (tempFile.exists()) {
            // Fallback threshold of 204800 bytes, used when the url has no positive recorded
            // preload size.
            long bufferSize = 200 * 1024L;
            long tempSize = tempFile.length();
            // A positive recorded size wins: a recorded 51200 with a 60000-byte temp file gives
            // true, while no entry or 0 needs 204800 bytes.
            if (tempSize >= (PreloadTask.getPreloadSizes().get(rawUrl) != null && PreloadTask.getPreloadSizes().get(rawUrl) > 0 ? PreloadTask.getPreloadSizes().get(rawUrl) :bufferSize)) {
                return true;
            } else {
                return false;
            }
        }

        Log.e("mshh","isPreloaded false");

        return false;
    }


}
