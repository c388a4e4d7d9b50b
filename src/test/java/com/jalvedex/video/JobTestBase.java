package com.jalvedex.video;

import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.BackendStore;

/** Starts the stand-in servers around a job test; each job test class runs in its own JVM. */
public abstract class JobTestBase {
    public final AppRun run = new AppRun();

    @BeforeClass
    public static void servers() throws Exception {
        AppRun.startServers();
    }

    @AfterClass
    public static void stopServers() {
        AppRun.stopServers();
    }

    public static BackendStore store() {
        return AppRun.backend.store();
    }

    /** The device the app registers as: the server keys its user on this id. */
    public static void device(String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
    }

    /** Lets Robolectric's media players play any source, as a ten-second video; returns the sources they were given, oldest first. */
    public static List<DataSource> recordVideos() {
        List<DataSource> sources = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            return new ShadowMediaPlayer.MediaInfo(10000, 0);
        });
        return sources;
    }

    /** A finger drawn across the view, three quarters of its height upwards (up) or of its width leftwards. */
    public static void swipe(View view, boolean up) {
        float w = view.getWidth(), h = view.getHeight();
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            float f = 0.85f - 0.075f * i;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + 10L * i, action, up ? w / 2 : w * f, up ? h * f : h / 2, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Moves the app's clock on: runs what it posted for later and the frames (layouts) due meanwhile, which a settle does not. */
    public static void later(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
