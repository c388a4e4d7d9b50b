package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.jalvedex.video.earnings.RecommendActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nyv.qmw.ga.contacts.FriendListActivity;
import com.jalvedex.video.nyv.qmw.ga.contacts.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.nearby.NearbyFragment;
import app.nearby.child.NearbyChildFragment;
import app.session.UserManager;
import standin.BackendStore;

/** J7: the nearby grid pages 50 users at a time; the add-friend page's search finds a user by id. */
@RunWith(RobolectricTestRunner.class)
public class J7NearbySearchTest extends JobTestBase {

    @Test
    public void theGridLoadsMoreAndTheSearchFindsAnIdAndRefusesAnEmptyOne() throws Exception {
        device("j7-device");
        for (int i = 1; i <= 50; i++) {
            // Only the fiftieth anchor is online, and the backend lists online users first, so it
            // should head the grid.
            store().addUser("Anchor" + i, 2, true, null).online = i == 50;
        }
        // Kept so its user_id can be typed into the search later.
        BackendStore.Account kavya = store().addUser("Kavya", 2, false, null);
        MainActivity main = (MainActivity) run.launch();

        // RecommendActivity has no way in: opened by its Intent, it shows the grid of the first 50 users.
        RecommendActivity nearby = (RecommendActivity) run.open(new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class));
        NearbyFragment host = (NearbyFragment) nearby.getSupportFragmentManager().findFragmentById(R.id.fl_root);
        NearbyChildFragment grid = (NearbyChildFragment) host.getChildFragmentManager().getFragments().get(0);
        later(300); // the grid refreshes 300 ms after it shows
        run.settle();
        // A full first page, because the grid asks for 50 users per page.
        assertEquals(50, grid.items.size());
        assertEquals("Anchor50", grid.items.get(0).getNickname());
        later(100);
        assertTrue(AppRun.texts(nearby).contains("Anchor50"));
        View secondRow = grid.layoutManager.findViewByPosition(2); // first cell of the second row
        assertTrue(secondRow != null && secondRow.getHeight() > 0 && secondRow.getGlobalVisibleRect(new Rect()));
        // When the user's info is reloaded, the video entry stays for a user out of review (is_sh 2).
        UserManager.getInstance().refreshUser();
        run.settle();
        assertEquals(View.VISIBLE, host.getView().findViewById(R.id.img_video).getVisibility());
        // Jumping to the last loaded position is what makes the grid fetch its next page.
        grid.recyclerView.scrollToPosition(49); // scrolled to the end, the next page loads
        later(100);
        run.settle();
        // The second page adds 3 users to the first 50.
        assertEquals(53, grid.items.size());
        assertTrue(AppRun.backend.requests().stream().anyMatch(r -> r.path.equals("/home/hot")
                && r.fields.get("page").equals("2") && r.fields.get("limit").equals("50")));

        // Messages › contacts › add friend › search.
        main.tabMessage.performClick();
        run.settle();
        main.messageFragment.getView().findViewById(R.id.nav_contacts).performClick();
        run.settle().findViewById(R.id.img_add_friend).performClick();
        FriendListActivity addFriend = (FriendListActivity) run.settle();
        addFriend.findViewById(R.id.fl_search).performClick();
        SearchActivity search = (SearchActivity) run.settle();
        // Baseline count of search requests, so the blank-keyword case can prove that no request
        // went out.
        int asked = searches();

        search.searchEt.setText("  ");
        search.searchEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run.settle();
        assertEquals("Please Enter an ID", ShadowToast.getTextOfLatestToast());
        // An unchanged count shows the app refused the blank keyword before reaching the backend.
        assertEquals(asked, searches());

        search.searchEt.setText(kavya.user_id);
        search.searchEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run.settle();
        later(100);
        assertTrue(AppRun.texts(search).contains("Kavya"));
        assertEquals(View.INVISIBLE, search.emptyView.getVisibility());

        search.searchEt.setText("99999");
        search.searchEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run.settle();
        // For an id no user has, the backend answers with null data, so the result list ends up
        // empty.
        assertEquals(0, search.users.size());
        assertEquals(View.VISIBLE, search.emptyView.getVisibility());
    }

    /**
     * Counts every recorded request to the search endpoint over the whole run, not just those
     * since the search page opened.
     */
    private static int searches() {
        return (int) AppRun.backend.requests().stream().filter(r -> r.path.equals("/user/search")).count();
    }
}
