/*
 * Tests the video launcher for one user's videos. A paying user with 25 diamonds and an online
 * user Zoya with an intro video and two more are set up, and 19 content videos are marked watched.
 * The launcher is opened with Zoya's first entry and id as extras, so it fetches her other videos.
 * The first page offers chat and call, and swiping left reaches locked pages. Paying with gift 25
 * takes 10 diamonds and plays the next video, while a balance that is too low opens the recharge
 * popup and leaves the gift count unchanged.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.nyv.qmw.ga.player.VideoLauncher;
import com.jalvedex.video.nyv.qmw.ga.player.VideoPlayerActivity;
import com.jalvedex.video.profile.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.data.model.UserProfile2;
import app.match.line.LineMatchFragment;
import app.match.line.MatchPagerAdapter.MatchViewHolder;
import app.popup.TeacherInfoFragment;
import app.session2.UserCache;
import standin.BackendStore;

/** J8: a user's videos swipe by in the video launcher; past the daily limit, gift 25 unlocks the next one. */
@RunWith(RobolectricTestRunner.class)
public class J8UserVideosTest extends JobTestBase {

    @Test
    public void aUsersVideosPlayAndGift25PaysForMoreOrAsksForARecharge() throws Exception {
        device("j8-device");
        List<DataSource> played = recordVideos();
        // The account is registered before launch so the app starts as this user with the values
        // set below.
        BackendStore.Account me = store().registerDevice("j8-device");
        me.is_pay_user = 2;
        // 25 diamonds are enough for one gift of 10 (leaving 15). The balance is cut to 5 before
        // the second attempt.
        me.diamond = 25;
        BackendStore.Account zoya = store().addUser("Zoya", 2, true, null);
        zoya.age = 22;
        zoya.online = true;
        zoya.video = "http://127.0.0.1/v/zoya-intro.mp4";
        zoya.videos.add("http://127.0.0.1/v/zoya-1.mp4");
        zoya.videos.add("http://127.0.0.1/v/zoya-2.mp4");
        // Adds seen-1 through seen-19, one short of the daily 20, so the first swiped-to page is
        // the one that locks.
        for (int i = 1; i <= 19; i++) {
            UserCache.getInstance().addContentVideo("http://127.0.0.1/v/seen-" + i + ".mp4"); // 19 of today's 20 watched
        }
        MainActivity main = (MainActivity) run.launch();

        // As her profile does: the launcher gets her first video and her id, and asks for the rest of hers.
        UserProfile2 first = main.onlineFragment.userList.get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLauncher.class)
                .putExtra("arr", new ArrayList<>(Collections.singletonList(first))).putExtra("page", 1)
                .putExtra("position", 0).putExtra("peer", zoya.user_id);
        VideoLauncher launcher = (VideoLauncher) run.open(intent);
        LineMatchFragment videos = (LineMatchFragment) launcher.getSupportFragmentManager().findFragmentById(R.id.fl_root);
        assertEquals(DataSource.toDataSource(zoya.video), played.get(played.size() - 1));
        // Three entries: the intro passed in, plus her two extra videos, with zoya-2 at index 2.
        assertEquals(3, videos.userList.size());
        assertEquals(zoya.videos.get(1), videos.userList.get(2).getVideo_url());
        MatchViewHolder page = page(videos, 0);
        assertEquals("Zoya", page.nickname.getText().toString());
        // The shared player sits in page 0's container, so the intro plays there.
        assertEquals(page.playerContainer, videos.player.getParent());
        assertTrue(videos.videoPager.getHeight() > 0 && videos.videoPager.getGlobalVisibleRect(new Rect()));

        page.greetIcon.performClick();
        Activity chat = run.settle();
        assertEquals(ChatActivity.class, chat.getClass());
        assertEquals(zoya.user_id, chat.getIntent().getStringExtra("targetName"));
        page.phoneIcon.performClick();
        Activity popup = run.settle();
        assertEquals(TeacherInfoFragment.class, popup.getIntent().getSerializableExtra("cls"));

        // The next video is past today's 20: the lock shows; its play button sends gift 25 (10 diamonds) and plays it.
        swipe(videos.videoPager, false);
        run.settle();
        assertEquals(1, videos.videoPager.getCurrentItem());
        assertEquals(View.VISIBLE, videos.payContainer.getVisibility());
        videos.rechargeFragment.playButton.performClick();
        run.settle();
        // 25 - 10 = 15 diamonds after gift 25 is paid.
        assertEquals(15, me.diamond);
        // receivedGifts maps gift id to count; one gift 25 has reached Zoya.
        assertEquals(Integer.valueOf(1), store().receivedGifts(zoya.user_id).get(25));
        // Page 1 plays zoya-1, the first of her extra videos, and the player moves into that
        // page's container.
        assertEquals(DataSource.toDataSource(zoya.videos.get(0)), played.get(played.size() - 1));
        assertEquals(page(videos, 1).playerContainer, videos.player.getParent());

        // Locked again at the next video, with the balance spent elsewhere meanwhile: the gift is refused (169), the recharge popup shows.
        swipe(videos.videoPager, false);
        run.settle();
        assertEquals(2, videos.videoPager.getCurrentItem());
        // Changed while holding the store's lock, as the anchor helper in the home cards test
        // does.
        synchronized (store()) {
            me.diamond = 5;
        }
        videos.rechargeFragment.playButton.performClick();
        Activity recharge = run.settle();
        assertEquals(PopupActivity.PopType.RechargeDimond, recharge.getIntent().getSerializableExtra("type"));
        // The balance and gift count are unchanged, so the refused gift took nothing.
        assertEquals(5, me.diamond);
        assertEquals(Integer.valueOf(1), store().receivedGifts(zoya.user_id).get(25));

        // VideoPlayerActivity has no way in: opened with a poster and a video URL, it plays that video.
        VideoPlayerActivity player = (VideoPlayerActivity) run.open(new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("start_act_data_one", "").putExtra("start_act_data_two", zoya.videos.get(1)));
        // Opened directly by its Intent, it plays the URL given as start_act_data_two in its own
        // container.
        assertEquals(DataSource.toDataSource(zoya.videos.get(1)), played.get(played.size() - 1));
        assertEquals(player.playerContainer, player.player.getParent());
    }

    private static MatchViewHolder page(LineMatchFragment videos, int position) {
        // Finds the page by the position in each child's tag holder, since child order need not
        // follow adapter order; fails when that page is not laid out.
        for (int i = 0; i < videos.videoPager.getChildCount(); i++) {
            MatchViewHolder h = (MatchViewHolder) videos.videoPager.getChildAt(i).getTag();
            if (h.position == position) return h;
        }
        throw new AssertionError("no page " + position);
    }
}
