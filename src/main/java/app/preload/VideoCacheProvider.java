package app.preload;

import android.content.Context;

/**
 * 所有预加载器共用同一个缓存实例。
 */

public class VideoCacheProvider {

    /**
     * Shared by every preloader; created on the first getCache call.
     */
    public static f.i.a.f_2 cache;

    public static f.i.a.f_2 getCache(Context context) {
        // Not synchronized: two threads calling at once could each create a cache.
        if (cache == null) {
            cache = createCache(context);
        }
        return cache;
    }

    public static f.i.a.f_2 createCache(Context context) {
        f.i.a.f_2.b builder = new f.i.a.f_2.b(context);
        //缓存大小设置为512M
        builder.c(512 * 1024 * 1024L);
        return builder.a();
    }
}
