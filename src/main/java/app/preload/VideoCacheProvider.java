/*
 * Keeps one lazily built HttpProxyCacheServer in a static field that every preload manager shares.
 */
package app.preload;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * 所有预加载器共用同一个缓存实例。
 */

public class VideoCacheProvider {

    public static HttpProxyCacheServer cache;

    public static HttpProxyCacheServer getCache(Context context) {
        // Only the first call's context is used, and later calls return the same server.
        if (cache == null) {
            cache = createCache(context);
        }
        return cache;
    }

    public static HttpProxyCacheServer createCache(Context context) {
        // The cache is capped at 536870912 bytes (512 MB).
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(context);
        //缓存大小设置为512M
        builder.maxCacheSize(512 * 1024 * 1024L);
        return builder.build();
    }
}
