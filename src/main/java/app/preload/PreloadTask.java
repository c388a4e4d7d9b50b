package app.preload;

import android.os.Handler;
import android.os.Looper;

import com.danikula.videocache.HttpProxyCacheServer;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import xyz.doikki.videoplayer.util.L;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Reads the head of one video through the cache proxy, so the proxy keeps those bytes on disk. A
 * url that fails to load goes on the blacklist and is not preloaded again. The callback hears on
 * the main thread whether the head was read.
 */
public class PreloadTask implements Runnable {

    /**
     * Bytes read when the server sends no smaller content length.
     */
    public static final int PRELOAD_LENGTH = 512 * 1024;

    /**
     * Synchronized because tasks write it on the executor thread while the preloader reads it on
     * the caller's thread.
     */
    private static final Set<String> blacklist = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Bytes each task aims to read for its url; -1 when the server sent no length.
     */
    private static final Map<String, Integer> preloadSizes = Collections.synchronizedMap(new HashMap<String, Integer>());

    public String rawUrl;
    /**
     * Page position or queue priority given by the preloader.
     */
    public int priority;
    public HttpProxyCacheServer cache;
    public ResultCallback<Void> callback;

    /**
     * Volatile because cancel and executeOn run on other threads than run.
     */
    private volatile boolean canceled;
    private volatile boolean executed;

    public static Set<String> getBlacklist() {
        return blacklist;
    }

    public static Map<String, Integer> getPreloadSizes() {
        return preloadSizes;
    }

    @Override
    public void run() {
        // A task canceled before it started skips the read and reports failure.
        boolean loaded = !canceled && load();
        // Both flags are reset so resumePreload can submit the same task again.
        executed = false;
        canceled = false;
        // Read once into a local, so the posted runnable uses the callback seen now.
        final ResultCallback<Void> cb = callback;
        if (cb == null) {
            return;
        }
        if (loaded) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess(null);
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cb.onFailure(new ErrorInfo(-1, "preload not done: " + rawUrl));
                }
            });
        }
    }

    /**
     * Returns true once the aimed bytes, or the whole video if shorter, were read; false when the
     * task was canceled or the read failed.
     */
    private boolean load() {
        L.i("preload start: " + priority);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(cache.getProxyUrl(rawUrl)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // -1 when the server sends no length or the length exceeds the int range.
            int length = connection.getContentLength();
            // A 2 MB video aims for 512 KB, a 200 KB video for 200 KB. No length gives -1, and the
            // loop then reads up to 512 KB.
            int preloadSize = length > 0 ? Math.min(length, PRELOAD_LENGTH) : -1;
            preloadSizes.put(rawUrl, preloadSize);
            int target = preloadSize > 0 ? preloadSize : PRELOAD_LENGTH;
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8 * 1024];
            int read = 0;
            int count;
            // Stops on cancel, on reaching target, or at end of stream. read can pass target by up
            // to one 8 KB buffer.
            while (!canceled && read < target && (count = in.read(buffer)) != -1) {
                read += count;
            }
            in.close();
            L.i("preload end: " + priority + " bytes: " + read);
            // A stream shorter than target still counts as loaded unless canceled.
            return !canceled;
        } catch (Exception e) {
            L.i("preload failed: " + priority + " " + e);
            // Any exception, including a 5 s connect or read timeout, blacklists the url for the
            // rest of the process.
            blacklist.add(rawUrl);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void executeOn(ExecutorService executorService) {
        // A task already submitted and not yet finished is not queued twice.
        if (executed) {
            return;
        }
        executed = true;
        executorService.submit(this);
    }

    /**
     * Stops a submitted task; the read loop ends at its next chunk.
     */
    public void cancel() {
        // An unsubmitted task is not marked, so a later executeOn still runs it in full.
        if (executed) {
            canceled = true;
        }
    }
}
