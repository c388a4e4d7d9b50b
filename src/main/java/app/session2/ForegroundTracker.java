/*
 * Counts started and stopped activities to tell whether the app is in the foreground, and uses the
 * transitions to control messaging and the heartbeat. When the count rises from 0, it sets
 * started, tries an RTM login and resumes HeartbeatManager. When the count falls back to 0, it
 * logs the state manager out, saves cached conversations and pauses the heartbeat. It also records
 * the last resumed activity, and on every resume after the first it calls ensureRtm while the main
 * activity is on the stack. Nothing runs until registerLifecycle has been called.
 */
package app.session2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.call.base.ActivityStack;
import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.chat.share.FloatingTipWindow;
import app.util2.ConversationCache;

import java.lang.ref.WeakReference;

public class ForegroundTracker {

    public volatile static ForegroundTracker instance;
    /**
     * Number of started activities minus stopped ones; 0 means no activity of the app is visible.
     */
    public int activityCount = 0;
    public Activity currentActivity;
    /**
     * Static flag set on the transition into the foreground and cleared on the transition out.
     */
    public static boolean started;
    /**
     * Stays true only until the first activity resume, so the launch resume skips ensureRtm.
     */
    public static boolean firstIn = true;

    public static synchronized ForegroundTracker getInstance() {
        if (instance == null) {
            instance = new ForegroundTracker();
        }

        return instance;
    }

    public void registerLifecycle(Application app) {

        app.registerActivityLifecycleCallbacks(new ActivityCallbacks(this));
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * If the state manager reports a connection, the floating tip is animated out; otherwise a
     * login is attempted and its result is ignored.
     */
    public void ensureRtm() {
        if (RtmManager.getInstance().getClient().getStateManager() != null && RtmManager.getInstance().getClient().getStateManager().isConnected()) {
            FloatingTipWindow.getInstance().animateOut();
        } else {
            RtmManager.getInstance().loginIfNeeded(new ResultCallback2<Void>() {
                @Override
                public void onSuccess(Void t) {
                }

                @Override
                public void onFailure(ApiError apiError) {
                }
            });
        }
    }

    public static class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        /**
         * The tracker is also held through the static instance when it comes from getInstance, so
         * get() returns it while that reference exists.
         */
        public WeakReference<ForegroundTracker> tracker;

        public ActivityCallbacks(ForegroundTracker tracker) {
            this.tracker = new WeakReference<>(tracker);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // For example, when A starts the count goes 0→1 and login and heartbeat resume run;
            // when B starts before A stops the count goes 1→2; when A stops the count goes 2→1,
            // and nothing is torn down.
            if (tracker.get().activityCount == 0) {
                started = true;

                try {
                    // Any exception from the login attempt is swallowed so the count below is
                    // still incremented.
                    RtmManager.getInstance().loginIfNeeded(null);
                } catch (Exception e) {
                }

                HeartbeatManager.getInstance().resume();
            }
            tracker.get().activityCount++;

        }

        @Override
        public void onActivityResumed(Activity activity) {
            tracker.get().currentActivity = activity;
            // The && makes ensureRtm run only after the launch resume and only when the main
            // activity exists.
            if (!firstIn&&ActivityStack.hasMainActivity()) {
                tracker.get().ensureRtm();
            }
            firstIn = false;


        }

        @Override
        public void onActivityPaused(Activity activity) {


        }

        @Override
        public void onActivityStopped(Activity activity) {
            tracker.get().activityCount--;
            if (tracker.get().activityCount == 0) {
                started = false;
                // The client or its state manager may not exist yet, so logout is skipped in that
                // case.
                if (RtmManager.getInstance().getClient() != null && RtmManager.getInstance().getClient().getStateManager() != null){
                    RtmManager.getInstance().getClient().getStateManager().logout(null);
                }
                ConversationCache.saveConversations();
                HeartbeatManager.getInstance().pause();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
