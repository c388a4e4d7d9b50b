package app.preload;

import android.content.Context;

import app.attribution.EventReporter;

import io.agora.rtm.ResultCallback;

import com.danikula.videocache.HttpProxyCacheServer;

import xyz.doikki.videoplayer.util.L;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main entity used to cache videos. To instantiate use:
 * <code>
 * PreloadManager proxy = PreloadManager.getInstance(context);
 * </code>
 */
public class PreloadManager {

    /**
     * Lazily set by getInstance; stays null until the first call.
     */
    public static PreloadManager instance = null;

    public HttpProxyCacheServer cache;
    /**
     * 下载线程池
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 按原始地址保存的预加载任务
     */
    public LinkedHashMap<String, PreloadTask> tasks = new LinkedHashMap<>();
    public boolean autoStart = true;

    public PreloadManager(Context context) {
        cache = VideoCacheProvider.getCache(context);
    }

    /**
     * Double-checked lazy init; the field is not volatile, so another thread may see a partly
     * built instance.
     */
    public static PreloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PreloadManager.class)
            {
                if (instance == null) {
                    // The application context is kept so the singleton does not hold an Activity.
                    instance = new PreloadManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Queues a video for preloading on the executor.
     *
     * @param rawUrl Original video url
     */
    public void preload(String rawUrl, int priority,ResultCallback<Void> callback) {
        if (rawUrl == null) {
            throw new IllegalArgumentException("rawUrl can not be null");
        }

        //在黑名单中则不添加
        if (PreloadTask.getBlacklist().contains(rawUrl)) {
            if (callback != null) {
                callback.onFailure(null);
            }
            return;
        }

        // if already cached, don't add to preload list
        if (isPreloaded(rawUrl)) {
            if (callback != null) {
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
        // One task per url: a later call replaces the map entry but does not cancel the earlier
        // task.
        tasks.put(rawUrl, task);
        // With autoStart false the task is only stored; nothing here runs it.
        if (autoStart) {
            task.executeOn(executor);
        }
    }


    /**
     * 获取播放地址
     * @param rawUrl
     * @param mEntryKey
     * @return
     */
    public String getPlayUrl(String rawUrl,String mEntryKey) {

        if (rawUrl == null) {
            throw new IllegalArgumentException("rawUrl can not be null");
        }

        // Playback takes priority, so any pending preload for this url is cancelled first.
        PreloadTask task = tasks.get(rawUrl);
        if (task != null) {
            task.cancel();
        }
        if (isPreloaded(rawUrl)) {
            //播放缓存
            EventReporter.getInstance().logEvent("call_play_video_cache",
                    mEntryKey, null);
            // Returns the address cache.j gives for this url; otherwise the original url is
            // played.
            return cache.getProxyUrl(rawUrl);
        } else {
            //播放原始地址，没有缓存
            EventReporter.getInstance().logEvent("call_play_video_raw",
                    mEntryKey, null);
            return rawUrl;
        }
    }

    /**
     * Checks if a given video has been cached at the time you call it.
     *
     * @param rawUrl Original video url
     */
    public final boolean isPreloaded(String rawUrl) {
        if (rawUrl == null) {
            throw new IllegalArgumentException("rawUrl can not be null");
        }
        //判断是否在黑名单中不预加载
        if (PreloadTask.getBlacklist().contains(rawUrl)) {
            return false;
        }

        //如果有完整的缓存则直接返回命中缓存
        File file = this.cache.getCacheFile(rawUrl);
        if (file.exists()) {
            //文件过小视为无效缓存，删除
            if (file.length() >= 1024) {
                return true;
            } else {
                file.delete();
                return false;
            }
        }

        //没有完整的缓存视频,直接判断临时缓存影响大小是否达到设定的值
        File tempFile = this.cache.getTempCacheFile(rawUrl);
        if (tempFile.exists()) {
            long tempSize = tempFile.length();
            // A positive recorded preload size wins; otherwise, or when the url has no preload
            // size entry, 102400 bytes (100 KB) is required.
            Integer recordedSize = PreloadTask.getPreloadSizes().get(rawUrl);
            int preloadSize = recordedSize != null && recordedSize > 0 ? recordedSize : 102400;
            return tempSize >= preloadSize;
        }

        return false;
    }

    /**
     * Cancels all pending caching tasks.
     */
    public void cancelAll() {
        // Each task is cancelled and then removed through the iterator, which avoids a concurrent
        // modification error.
        for (Iterator<Map.Entry<String, PreloadTask>> iter = tasks.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<String, PreloadTask> entry = iter.next();
            entry.getValue().cancel();
            iter.remove();
        }
    }

}
