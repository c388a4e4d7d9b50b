package com.jalvedex.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.BackendStore;

/** Starts the stand-in servers around a job test; each job test class runs in its own JVM. */
public abstract class JobTestBase {
    /**
     * A fresh AppRun for each test; the servers are shared by the whole class.
     */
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
        // Must be set before launch: registration reads ANDROID_ID, and store().deviceUser finds
        // the account by it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
    }

    /** Lets Robolectric's media players play any source, as a ten-second video; returns the sources they were given, oldest first. */
    public static List<DataSource> recordVideos() {
        List<DataSource> sources = new ArrayList<>();
        // This replaces the provider for every player. Each source is recorded and reported as a
        // 10000 ms video that prepares with no delay.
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
        // Eleven events 10 ms apart: DOWN at i 0, MOVE for 1 to 9, UP at 10. f runs from 0.85 to
        // 0.85 - 0.075 * 10 = 0.10, a travel of 0.75 of the size.
        for (int i = 0; i <= 10; i++) {
            float f = 0.85f - 0.075f * i;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The other axis stays at the centre, so the gesture is purely vertical or purely
            // horizontal.
            MotionEvent e = MotionEvent.obtain(down, down + 10L * i, action, up ? w / 2 : w * f, up ? h * f : h / 2, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Moves the app's clock on: runs what it posted for later and the frames (layouts) due meanwhile, which a settle does not. */
    public static void later(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The user picks a photo in the image picker the app opened from caller: a small PNG file. */
    public static File pickImage(Activity caller) throws Exception {
        // nanoTime keeps names unique when several images are picked in one run.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult pick;
        // Skips requests the caller started before the picker. The caller must have started a
        // GET_CONTENT request, or pick ends null.
        do {
            pick = shadowOf(caller).getNextStartedActivityForResult();
        } while (pick != null && !Intent.ACTION_GET_CONTENT.equals(pick.intent.getAction()));
        shadowOf(caller).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        return png;
    }

    /** Clicks the view on screen that shows this text, or its nearest clickable parent (a list row). */
    public static void clickText(Activity screen, String text) {
        View view = withText(screen.getWindow().getDecorView(), text);
        // A TextView often has no listener of its own, so this walks up to the first parent that
        // has one.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing clickable shows " + text + " in " + AppRun.texts(screen));
        }
        view.performClick();
    }

    /** The shown view under v whose text is text, or null. */
    public static View withText(View v, String text) {
        // Hidden or gone subtrees are skipped, so text that is not on screen never matches; the
        // first match depth-first wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares styled text by its characters, so spans do not stop a match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the last toast shown. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The page a web view is given at this URL, as the server sends it. */
    public static String page(String url) throws Exception {
        // Reads the whole body, decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
