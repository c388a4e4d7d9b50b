package com.jalvedex.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.BackendServer;
import standin.LongConnectionServer;

/**
 * Runs the app as Android starts it, under Robolectric: the stand-in servers on loopback, then the
 * manifest's launcher activity, then every activity the app starts, until the start flow settles.
 */
public final class AppRun {
    public static BackendServer backend;
    public static LongConnectionServer longConnection;
    public final List<Activity> opened = new ArrayList<>();
    /** Intents the app sent to other apps (share, browser, picker), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    /** Activity started from an intent → {the activity on top when it started, that intent}. */
    private final Map<Activity, Object[]> starts = new HashMap<>();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> paused = new HashSet<>();

    /** Starts both stand-ins; call from @BeforeClass, before the app talks to them. */
    public static void startServers() throws Exception {
        // The long-connection server starts first: the backend needs its port, and it shares the
        // backend's store.
        longConnection = new LongConnectionServer();
        longConnection.start();
        backend = new BackendServer();
        backend.setLongConnectionPort(longConnection.getPort());
        longConnection.setStore(backend.store());
        backend.start();
    }

    public static void stopServers() {
        if (backend != null) backend.stop();
        if (longConnection != null) longConnection.stop();
    }

    /** Launches the manifest's launcher activity and follows the activities it opens. */
    public Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(launcher);
    }

    /** Opens the activity an intent names, then follows what it starts until nothing new comes. */
    public Activity open(Intent intent) throws Exception {
        start(intent);
        return settle();
    }

    /** As Android does, the activity on top pauses, then the new one is created and resumed over it. */
    private Activity start(Intent intent) throws Exception {
        // The intent must name a component; its class is loaded by name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = topController();
        // paused.add is false for an activity already paused, so it is never paused twice.
        if (below != null && paused.add(below)) {
            below.pause();
        }
        // setup() takes the new activity through create, start and resume.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        opened.add(controller.get());
        return controller.get();
    }

    /**
     * Runs the main looper while the network answers and follows each activity started; settled
     * once two seconds pass with no new activity and no new request at the backend (30 s at most).
     */
    public Activity settle() throws Exception {
        int quiet = 0;
        // Starts at -1 so the first count is always taken as new.
        int requests = -1;
        long end = System.currentTimeMillis() + 30000;
        // 20 quiet rounds of about 100 ms make the two seconds.
        while (quiet < 20 && System.currentTimeMillis() < end) {
            idle(100);
            int seen = backend == null ? 0 : backend.requests().size();
            if (seen != requests) {
                requests = seen;
                quiet = 0;
            }
            Intent next = null;
            for (Activity a : opened) {
                Intent i = shadowOf(a).getNextStartedActivity();
                // Intents with no component go to other apps; they are recorded in outside and not
                // started.
                if (i != null && i.getComponent() != null) next = i;
                else if (i != null) outside.add(i);
            }
            // Starts made from the application context are looked at only when no activity made
            // one this round.
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) outside.add(next);
            if (next != null && next.getComponent() != null) {
                Activity caller = top();
                Activity started = start(next);
                starts.put(started, new Object[]{caller, next});
                quiet = 0;
            } else {
                quiet++;
            }
            // Results go back before finished activities are destroyed and the covered one
            // resumes, the order Android uses.
            returnResults();
            destroyFinished();
        }
        return top();
    }

    /**
     * As Android does once an activity finishes: it is paused, stopped and destroyed, and the one
     * it covered resumes.
     */
    private void destroyFinished() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            if (controller.get().isFinishing()) {
                controllers.remove(controller);
                // An activity already paused by a newer start is only stopped and destroyed.
                if (!paused.remove(controller)) {
                    controller.pause();
                }
                controller.stop().destroy();
            }
        }
        ActivityController<? extends Activity> top = topController();
        // Only an activity paused here is resumed, so a running top is not resumed twice.
        if (top != null && paused.remove(top)) {
            top.resume();
        }
    }

    private ActivityController<? extends Activity> topController() {
        // Newest first, skipping activities that are finishing.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isFinishing()) return controllers.get(i);
        }
        return null;
    }

    /**
     * As Android does: a finished activity that set a result hands it to the activity it was
     * started from (Robolectric keeps the request code of the last start of each intent).
     */
    private void returnResults() {
        for (Activity a : opened) {
            Object[] start = starts.get(a);
            if (start != null && a.isFinishing()) {
                // Removed so each result is handed back once.
                starts.remove(a);
                // A canceled finish with no result intent hands nothing back.
                if (shadowOf(a).getResultCode() != Activity.RESULT_CANCELED || shadowOf(a).getResultIntent() != null) {
                    shadowOf((Activity) start[0]).receiveResult((Intent) start[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
            }
        }
    }

    /** The user leaves the app (Home): every activity pauses and stops; settle only after comeBack(). */
    public void leave() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!paused.remove(controllers.get(i))) {
                controllers.get(i).pause();
            }
            controllers.get(i).stop();
        }
    }

    /** The user comes back to the app: the activities start again as they were, the top one resumed. */
    public void comeBack() {
        for (ActivityController<? extends Activity> controller : controllers) {
            // Every activity is marked paused after restarting, so only the top one is resumed
            // below.
            controller.restart();
            paused.add(controller);
        }
        paused.remove(topController());
        topController().resume();
    }

    /** The newest activity that is not finishing. */
    public Activity top() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).isFinishing()) return opened.get(i);
        }
        // When every activity is finishing, the newest is still returned.
        return opened.get(opened.size() - 1);
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle(50);
            if (condition.getAsBoolean()) return true;
        }
        // One last check after the time is up, so a condition met at the very end counts.
        return condition.getAsBoolean();
    }

    public static void idle(long sleepMillis) throws InterruptedException {
        // Stepping both before and after the sleep runs what is due now and what other threads
        // posted meanwhile.
        step();
        Thread.sleep(sleepMillis);
        step();
    }

    /**
     * Runs what is due. With frames paused (ShadowChoreographer.setPaused, for screens that animate
     * without end) the clock moves one frame on, so the frame comes and what waits for it runs.
     */
    private static void step() {
        if (ShadowChoreographer.isPaused()) {
            // 16 ms is about one frame at 60 Hz.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        } else {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts shown on the activity's screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The texts shown in the view and its children, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Texts are trimmed; blank ones are left out.
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the activity's window into target/screenshots/<Activity>.png. */
    public static File screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A view not yet laid out has 0 width or height; createBitmap needs at least 1 in each.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("user.dir"), "target/screenshots/" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screenshots on first use; a later shot of the same activity class
        // overwrites the file.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
