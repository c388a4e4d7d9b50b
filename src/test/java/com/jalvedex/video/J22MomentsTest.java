package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import com.jalvedex.video.earnings.MomentActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.main.ui.moment.detail.MomentDetailActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.profile.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.meeting.ui.MeetingListFragment;
import app.moment.adapter.MomentFragment;
import app.session.UserManager;

import app.popup.CommentFragment;
import standin.BackendStore;

/** J22: the moments feed lists approved moments, liked and commented on by a paying user; meeting cards by category and their detail. */
@RunWith(RobolectricTestRunner.class)
public class J22MomentsTest extends JobTestBase {

    @Test
    public void aMomentIsLikedAndOnlyAPayingUsersCommentIsPosted() throws Exception {
        device("j22-device");
        BackendStore.Account me = store().registerDevice("j22-device");
        BackendStore.Account kiran = store().addUser("Kiran", 2, true, null);
        BackendStore.Moment sunset = store().addMoment(kiran, "Sunset at the lake", true);
        store().addComment(sunset, store().users().get(0).user_id, "Lovely", "");

        MainActivity main = (MainActivity) run.launch();
        MomentActivity feed = (MomentActivity) run.open(new Intent(RuntimeEnvironment.getApplication(), MomentActivity.class));
        later(400); // the feed refreshes 300 ms after it opens
        run.settle();
        later(400);
        View row = row(feed, "Sunset at the lake");
        TextView likes = row.findViewById(R.id.tv_heart);
        TextView comments = row.findViewById(R.id.tv_comment);
        assertEquals("0", likes.getText().toString());
        assertEquals("1", comments.getText().toString());

        likes.performClick();
        run.settle();
        later(400);
        row = row(feed, "Sunset at the lake");
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_heart)).getText().toString());
        comments = row.findViewById(R.id.tv_comment);
        assertTrue(sunset.likers.contains(me.user_id));

        // Not a paying user: the comment is not sent, the VIP popup shows.
        CommentFragment popup = openComments(comments);
        assertEquals("1", popup.commentCountView.getText().toString());
        assertTrue(withText(popup.getView(), "Lovely") != null);
        popup.inputEditText.setText("Beautiful");
        popup.sendView.performClick();
        assertEquals(PopupActivity.PopType.RechargeVIP, ((PopupActivity) run.settle()).popType);
        assertEquals(1, sunset.comments.size());
        run.top().finish();
        popup.getActivity().finish();

        synchronized (store()) {
            me.is_pay_user = 2; // paid
        }
        popup = openComments(comments);
        popup.inputEditText.setText("Beautiful");
        popup.sendView.performClick();
        run.settle();
        later(500);
        assertEquals(2, sunset.comments.size());
        assertEquals("Beautiful", sunset.comments.get(1).content);
        assertEquals("2", popup.commentCountView.getText().toString());
        assertTrue(withText(popup.getView(), "Beautiful") != null);
        assertEquals("2", ((TextView) row(feed, "Sunset at the lake").findViewById(R.id.tv_comment)).getText().toString());

        // The backend down and the user not known yet: a pull fails to load the user and the feed
        // stops spinning, so the next pull refreshes. A refresh that fails keeps the feed and its
        // page: the next page asked for is the second, and no moment is listed twice.
        MomentFragment moments = (MomentFragment) feed.getSupportFragmentManager().getFragments().get(0);
        userFailsThenPullRefreshes(moments.swipeLayout);
        AppRun.backend.stop();
        moments.swipeLayout.setRefreshing(true);
        run.settle();
        AppRun.backend.start();
        moments.swipeLayout.setLoadingMore(true);
        run.settle();
        assertEquals("2", momentPages().get(momentPages().size() - 1));
        assertEquals(1, moments.moments.stream().filter(m -> m.getIntroduction().equals("Sunset at the lake")).count());

        // Meetings: the Room tab's meeting page shows the categories and the cards; a card's
        // detail follows its author and opens a chat with them.
        BackendStore.Moment coffee = store().postMoment(kiran.user_id, "Coffee this weekend?", new ArrayList<>(), "Coffee date", "1", "Delhi");
        store().approveMoment(coffee.moment_id);
        main.tabRoom.performClick();
        run.settle();
        later(400);
        main.roomFragment.binding.channelRecyclerView.findViewHolderForAdapterPosition(5).itemView.performClick();
        run.settle();
        later(400);
        run.settle();
        later(400);
        assertTrue(AppRun.texts(main).containsAll(Arrays.asList("Dating", "Travel", "Coffee date", "Delhi")));
        clickText(main, "Coffee date");
        MomentDetailActivity detail = (MomentDetailActivity) run.settle();
        assertTrue(AppRun.texts(detail).containsAll(Arrays.asList("Kiran", "Coffee date", "Coffee this weekend?", "Delhi")));
        detail.binding.likeLayout.performClick();
        run.settle();
        assertTrue(store().isFollowing(me.user_id, kiran.user_id));
        assertTrue(detail.binding.likeLayout.isActivated());
        detail.binding.messageLayout.performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(kiran.user_id, chat.getStringExtra("targetName"));

        // The meeting cards, too, stop spinning when the user fails to load.
        userFailsThenPullRefreshes(meetingList(main.getSupportFragmentManager()).binding.swipeToLoadLayout);
    }

    /** With the backend down and the user not known yet, a pull fails to load the user; back up, the next pull asks for a page. */
    private void userFailsThenPullRefreshes(SwipeToLoadLayout layout) throws Exception {
        AppRun.backend.stop();
        UserManager.getInstance().setCurrentUser(null);
        RuntimeEnvironment.getApplication().getSharedPreferences("sp__user", 0).edit().remove("sp__user_info").commit();
        layout.setRefreshing(true);
        run.settle();
        AppRun.backend.start();
        int asked = momentPages().size();
        layout.setRefreshing(true);
        run.settle();
        assertEquals(asked + 1, momentPages().size());
    }

    private static MeetingListFragment meetingList(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            MeetingListFragment found = f instanceof MeetingListFragment && f.isVisible() ? (MeetingListFragment) f
                    : f.isAdded() ? meetingList(f.getChildFragmentManager()) : null;
            if (found != null) return found;
        }
        return null;
    }

    private static List<String> momentPages() {
        return AppRun.backend.requests().stream().filter(r -> r.path.equals("/moment")).map(r -> r.fields.get("page")).collect(Collectors.toList());
    }

    private CommentFragment openComments(TextView comments) throws Exception {
        comments.performClick();
        PopupActivity popup = (PopupActivity) run.settle();
        later(500);
        return (CommentFragment) popup.getSupportFragmentManager().getFragments().get(0);
    }

    /** The feed row that shows the text. */
    static View row(MomentActivity feed, String text) {
        View v = withText(feed.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
