/*
 * Keeps a process-wide list of open activities so other code can find the main screen, check
 * whether a call screen is open, or finish groups of screens at once. BaseBindingActivity adds
 * each activity at the end of its onCreate and removes it in onDestroy, so an entry lives from
 * creation to destruction. The list is a plain ArrayList shared through static methods with no
 * locking.
 */
package app.call.base;

import android.app.Activity;

import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.module.main.call.line.calling.CallingActivity;
import com.jalvedex.video.module.main.call.line.calling.VideoChatActivity;
import com.jalvedex.video.register.RegisterActivity;
import com.jalvedex.video.profile.AboutYouActivity;
import com.jalvedex.video.profile.IdealPartnerActivity;
import com.jalvedex.video.profile.InterestsActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    /**
     * Keeps insertion order and allows duplicates; remove drops only the first equal entry.
     */
    public static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Scans in insertion order and returns the first MainActivity, or null when none is tracked.
     */
    public static MainActivity findMainActivity() {
        for (Activity activity : activities) {
            if (activity instanceof MainActivity) {
                return (MainActivity) activity;
            }
        }
        return null;
    }

    public static boolean hasMainActivity() {
        return findMainActivity() != null;
    }

    public static boolean hasCallActivity() {
        for (Activity activity : activities){
            if (activity instanceof CallingActivity ||
                    activity instanceof VideoChatActivity){
                return true;
            }
        }
        return false;
    }

    /**
     * finish() only requests destruction, so the later onDestroy calls removeActivity on an
     * already cleared list; finishing during the for-each therefore does not alter the list being
     * iterated.
     */
    public static void finishAll() {
        for (Activity activity : activities){
            if(!activity.isFinishing()){
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Only the four listed profile and registration screens are finished and removed from the list.
     * Any other open activities stay tracked.
     */
    public static void finishRtcActivities() {
        // Matches are gathered and removed after the loop, because removing from the list inside
        // the for-each would throw ConcurrentModificationException.
        List<Activity> finished = new ArrayList<>();
        for (Activity activity : activities){
            if(activity instanceof RegisterActivity) {
            }else if(activity instanceof InterestsActivity) {
            }else if(activity instanceof IdealPartnerActivity) {
            }else if(activity instanceof AboutYouActivity) {
            }else{
                // The empty branches act as a type filter: only the four listed types fall through
                // to be finished.
                continue;
            }
            if(!activity.isFinishing()){
                activity.finish();
            }
            finished.add(activity);
        }
        activities.removeAll(finished);
    }
}
