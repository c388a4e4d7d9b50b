package com.jalvedex.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import app.data.model.UserProfile2;
import app.popup.TeacherInfoFragment;

/** What the J11 call tests share: the host settings the call screens need, and the way to a call. */
public abstract class VideoCallTestBase extends JobTestBase {

    /** Robolectric plays no sound: the ringtone (raw/aigei) gets a media entry so MediaPlayer.create finds it. */
    @Before
    public void ringtone() {
        // Duration 600000 ms, which is 10 minutes, with no preparation delay, so the ringtone does
        // not end within a test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.aigei), new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /**
     * Starts the app as a user with these diamonds. The ringing screens animate without end, so
     * from then on frames come only as the clock moves (advance).
     */
    public MainActivity launchWithDiamonds(String device, int diamonds) throws Exception {
        device(device);
        // The diamonds are set under the store's own lock, and before launch, so the app reads
        // them from its first screen.
        synchronized (store()) {
            store().registerDevice(device).diamond = diamonds;
        }
        MainActivity main = (MainActivity) run.launch();
        ShadowChoreographer.setPaused(true);
        return main;
    }

    /** Moves the main looper's clock on, a frame at least every 100 ms, then follows what opened. */
    public Activity advance(long millis) throws Exception {
        // Steps of at most 100 ms; advance(250), for example, idles 100, 100, then 50.
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - done)));
        }
        return run.settle();
    }

    /** The call button of the home tab's card at position, then the call button of the popup it opens. */
    public Activity callFromHomeCard(MainActivity main, int position) throws Exception {
        main.onlineFragment.adapter.holders.get(position).callIcon.performClick();
        // The click must open a PopupActivity; anything else makes this cast throw
        // ClassCastException.
        PopupActivity popup = (PopupActivity) run.settle();
        ((TeacherInfoFragment) popup.fragment).binding.sivContent.performClick();
        return run.settle();
    }

    /**
     * The profile behind the home card at position, read from onlineFragment.userList.
     */
    public static UserProfile2 card(MainActivity main, int position) {
        return main.onlineFragment.userList.get(position);
    }
}
