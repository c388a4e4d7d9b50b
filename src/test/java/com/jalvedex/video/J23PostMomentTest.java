/*
 * Drives posting as one user from the moments feed and from the Room tab's meeting page, checking
 * both the screens and what the backend store and its request log received. A free user is sent to
 * the VIP popup first. Once the store marks the user paid, an empty post is refused on screen, and
 * a post with two picked pictures reaches the store unreviewed and stays hidden from the feed
 * until approved. The meeting post then needs a region, and picking a category, returned as an
 * activity result, sends it.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.earnings.MomentActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.profile.PostMomentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.meeting.ui.MeetingFragment;
import app.moment.adapter.MomentFragment;
import standin.BackendServer;
import standin.BackendStore;

/** J23: a paying user posts text and two pictures, and a meeting with its title, region and category; posts wait under review. */
@RunWith(RobolectricTestRunner.class)
public class J23PostMomentTest extends JobTestBase {

    @Test
    public void aMomentWithTwoPicturesIsPostedUnderReviewAndAnEmptyOneIsRefused() throws Exception {
        device("j23-device");
        BackendStore.Account me = store().registerDevice("j23-device");
        // Reading and writing storage are granted before launch, and the picture steps below run
        // with both granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MainActivity main = (MainActivity) run.launch();
        MomentActivity feed = (MomentActivity) run.open(new Intent(RuntimeEnvironment.getApplication(), MomentActivity.class));
        MomentFragment moments = (MomentFragment) feed.getSupportFragmentManager().getFragments().get(0);

        // Only paying users may post: the camera opens the VIP popup first.
        moments.cameraButton.performClick();
        Activity popup = run.settle();
        assertEquals(PopupActivity.PopType.RechargeVIP, ((PopupActivity) popup).popType);
        popup.finish();
        // The account field is changed while holding the store's lock, the same lock the test
        // takes for every direct edit of account fields.
        synchronized (store()) {
            me.is_pay_user = 2; // paid
        }
        AppRun.waitFor(() -> false, 1100); // the camera takes one tap a second
        moments.cameraButton.performClick();
        PostMomentActivity post = (PostMomentActivity) run.settle();

        // Nothing typed: refused on the screen, nothing sent.
        post.findViewById(R.id.tv_ok).performClick();
        run.settle();
        assertEquals("You need to type in something before post", ShadowToast.getTextOfLatestToast());

        // Two pictures from the picker, then the text.
        RecyclerView pictures = post.findViewById(R.id.rc_view);
        // A short wait comes before reading the grid's first child, which the click below expects
        // to exist.
        later(100);
        pictures.getChildAt(0).performClick();
        // The picker is started for a result, so the test reads the pending intent and answers it
        // later with receiveResult.
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ClipData picked = null;
        // The two files get distinct contents so each upload can be matched back to its picture.
        // The first item creates the ClipData and the second is added to it, giving a two-item
        // multi-pick result.
        for (String name : new String[]{"lake.png", "hill.png"}) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(f.toPath(), ("picture " + name).getBytes());
            ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
            if (picked == null) picked = new ClipData("pictures", new String[]{"image/png"}, item);
            else picked.addItem(item);
        }
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, result);
        ((EditText) post.findViewById(R.id.inputComment)).setText("Morning run by the lake");
        post.findViewById(R.id.tv_ok).performClick();
        run.settle();

        assertTrue(post.isFinishing());
        assertEquals("Post Successful", ShadowToast.getTextOfLatestToast());
        // There is exactly one post request, because the earlier empty attempt sent nothing.
        assertEquals(1, count("/moment/post"));
        BackendStore.Moment mine = store().moments().get(0);
        assertEquals(me.user_id, mine.user_id);
        assertEquals("Morning run by the lake", mine.text);
        assertEquals(0, mine.is_audit);
        assertEquals(2, mine.images.size());
        List<String> kept = new ArrayList<>();
        // The last path segment of each image URL is the key under which the store kept the
        // upload, and reading the bytes back shows both pictures were sent, in any order.
        for (String url : mine.images) kept.add(new String(store().uploaded(url.substring(url.lastIndexOf('/') + 1))));
        assertTrue(kept.containsAll(Arrays.asList("picture lake.png", "picture hill.png")));

        // A refresh counts it under review and does not list it; once approved it is listed.
        int asked = count("/moment/getunderreview");
        moments.swipeLayout.setRefreshing(true); // pulled down
        run.settle();
        assertTrue(count("/moment/getunderreview") > asked);
        assertEquals(1, store().moments().stream().filter(m -> m.user_id.equals(me.user_id) && m.is_audit == 0).count());
        assertTrue(withText(feed.getWindow().getDecorView(), "Morning run by the lake") == null);
        store().approveMoment(mine.moment_id);
        moments.swipeLayout.setRefreshing(true);
        run.settle();
        // The second pull lists the moment after approval, and the extra wait lets the list fill
        // in.
        later(400);
        assertTrue(withText(feed.getWindow().getDecorView(), "Morning run by the lake") != null);

        // A meeting post from the Room tab's meeting page: title, content, a region, then the
        // category picked last sends it.
        main.tabRoom.performClick();
        run.settle();
        later(400);
        // Position 5 of the Room tab's channel list is the entry that opens the meeting page.
        main.roomFragment.binding.channelRecyclerView.findViewHolderForAdapterPosition(5).itemView.performClick();
        run.settle();
        later(400);
        MeetingFragment meetings = (MeetingFragment) main.roomFragment.getChildFragmentManager().getFragments().get(0);
        meetings.binding.cameraImage.performClick();
        // Meeting posts use a different PostMomentActivity, from another package, hence the fully
        // qualified name.
        com.jalvedex.video.ui.main.community.post.PostMomentActivity meeting =
                (com.jalvedex.video.ui.main.community.post.PostMomentActivity) run.settle();
        meeting.binding.title.setText("Tea?");
        meeting.binding.content.setText("Tea at five near the station");
        meeting.binding.postText.performClick();
        run.settle();
        // Posting without a region is refused before any category is asked for.
        assertEquals("You need to select a region", ShadowToast.getTextOfLatestToast());
        meeting.binding.regionLayout.performClick();
        Activity regions = run.settle();
        later(400);
        clickText(regions, "Mumbai");
        run.settle();
        assertEquals("Mumbai", meeting.binding.regionText.getText().toString());
        AppRun.waitFor(() -> false, 1100);
        meeting.binding.postText.performClick();
        // peek leaves the pending start in place for run.settle() to open, and the intent is kept
        // so it can be answered afterwards.
        Intent picking = shadowOf(meeting).peekNextStartedActivityForResult().intent;
        Activity categories = run.settle();
        later(400);
        clickText(categories, "Travel");
        run.settle();
        // The category screen's result, with the code and intent it set, is handed back to the
        // meeting screen by hand.
        shadowOf(meeting).receiveResult(picking, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        run.settle();
        BackendStore.Moment tea = store().moments().get(0);
        assertEquals("Tea?", tea.title);
        assertEquals("Tea at five near the station", tea.text);
        // Travel is stored as category id 2.
        assertEquals("2", tea.category_id);
        assertEquals("Mumbai", tea.area);
        assertEquals(0, tea.is_audit);
    }

    /**
     * Counts logged backend requests whose path matches exactly, ignoring their fields.
     */
    private static int count(String path) {
        int n = 0;
        for (BackendServer.Request r : AppRun.backend.requests()) {
            if (r.path.equals(path)) n++;
        }
        return n;
    }
}
