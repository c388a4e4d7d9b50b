package app.preload;

import android.content.Context;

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
 * Preloads the videos of pager pages. Each task keeps its page position, so while the user drags
 * the pager the tasks on the side being left are canceled, and when it settles the tasks ahead of
 * the current page run again.
 */
public class PagerPreloader {

    public static PagerPreloader instance = null;

    public HttpProxyCacheServer cache;
    /**
     * A single thread, so preloads download one at a time in submission order.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Tasks by original url.
     */
    public LinkedHashMap<String, PreloadTask> tasks = new LinkedHashMap<>();
    /**
     * False while the pager is dragged; new tasks are then only stored until resumePreload.
     */
    public boolean autoStart = true;

    public PagerPreloader(Context context) {
        cache = VideoCacheProvider.getCache(context);
    }

    public static PagerPreloader getInstance(Context context) {
        if (instance == null) {
            synchronized (PagerPreloader.class) {
                if (instance == null) {
                    // The application context is kept so the singleton holds no activity.
                    instance = new PagerPreloader(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void preload(String rawUrl, int position) {
        preload(rawUrl, position, null);
    }

    /**
     * Queues the video of the page at position; a blacklisted or already cached url is answered
     * at once.
     */
    public void preload(String rawUrl, int position, ResultCallback<Void> callback) {
        // Blacklisted urls fail at once, without a task.
        if (PreloadTask.getBlacklist().contains(rawUrl)) {
            if (callback != null) {
                callback.onFailure(null);
            }
            return;
        }
        if (isPreloaded(rawUrl)) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        PreloadTask task = new PreloadTask();
        task.rawUrl = rawUrl;
        task.priority = position;
        task.cache = cache;
        task.callback = callback;
        L.i("preload: " + position);
        // A second call for the same url replaces the map entry; the earlier task is not canceled
        // by this.
        tasks.put(rawUrl, task);
        if (autoStart) {
            task.executeOn(executor);
        }
    }

    /**
     * Cancels and forgets the task of one url, e.g. when its page is destroyed.
     */
    public void cancel(String rawUrl) {
        PreloadTask task = tasks.remove(rawUrl);
        if (task != null) {
            task.cancel();
        }
    }

    public void clear() {
        // An explicit iterator is used so entries can be removed while walking the map.
        for (Iterator<Map.Entry<String, PreloadTask>> iter = tasks.entrySet().iterator(); iter.hasNext(); ) {
            iter.next().getValue().cancel();
            iter.remove();
        }
    }

    /**
     * Called while the pager is dragged: tasks at or behind the scroll direction are canceled.
     */
    public void pausePreload(int position, boolean isReverseScroll) {
        autoStart = false;
        for (PreloadTask task : tasks.values()) {
            // Forward from page 5 cancels tasks at pages 5 and below. Reverse from 5 cancels 5 and
            // above. Only tasks already submitted react to cancel.
            if (isReverseScroll ? task.priority >= position : task.priority <= position) {
                task.cancel();
            }
        }
    }

    /**
     * Called when the pager settles: the tasks ahead of position that are not cached yet run.
     */
    public void resumePreload(int position, boolean isReverseScroll) {
        autoStart = true;
        for (PreloadTask task : tasks.values()) {
            // Only pages strictly ahead run; the task at position itself is left alone. A task
            // still finishing a canceled run keeps executed set, so executeOn skips it here.
            if (isReverseScroll ? task.priority < position : task.priority > position) {
                if (!isPreloaded(task.rawUrl)) {
                    task.executeOn(executor);
                }
            }
        }
    }

    /**
     * Playing wins over preloading, so the url's task is canceled first. The cache address is
     * returned when enough is cached, else the original url.
     */
    public String getPlayUrl(String rawUrl) {
        PreloadTask task = tasks.get(rawUrl);
        if (task != null) {
            // Canceled even when the file is already cached, so the preload stops competing with
            // playback.
            task.cancel();
        }
        if (isPreloaded(rawUrl)) {
            return cache.getProxyUrl(rawUrl);
        }
        return rawUrl;
    }

    public String getProxyUrl(String rawUrl) {
        return cache.getProxyUrl(rawUrl);
    }

    private boolean isPreloaded(String rawUrl) {
        // A blacklisted url never counts as cached, even if a file exists for it.
        if (PreloadTask.getBlacklist().contains(rawUrl)) {
            return false;
        }
        // A complete cache file under 1024 bytes is treated as broken and deleted.
        File file = cache.getCacheFile(rawUrl);
        if (file.exists()) {
            if (file.length() >= 1024) {
                return true;
            }
            file.delete();
            return false;
        }
        File tempFile = cache.getTempCacheFile(rawUrl);
        if (tempFile.exists()) {
            Integer size = PreloadTask.getPreloadSizes().get(rawUrl);
            // A partial file counts once it holds the size the task aimed for, or PRELOAD_LENGTH
            // (512 KB) when that is unknown. E.g. a 300 KB video needs all 300 KB.
            return tempFile.length() >= (size != null && size > 0 ? size : PreloadTask.PRELOAD_LENGTH);
        }
        return false;
    }
}
