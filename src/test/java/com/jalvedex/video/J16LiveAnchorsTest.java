/*
 * Checks the Show tab against a seeded backend store. Noor is followed but has her live flag
 * turned off, and Zara is live in a new Yoga category. The test launches the app and reads each
 * category page's anchor names, then picks Yoga through the filter popup and opens Zara's room
 * from that page. It ends by checking that the store counts the user as a viewer and records the
 * room. `showTab`, `tabTitles` and `names` read state straight from the fragments, and `names`
 * first waits for a page to load.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.jalvedex.video.chat.LiveRoomActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.data.model.UserProfile;
import app.ui.list.AnchorListFragment4;
import app.ui.list.CategoryFragment2;
import app.ui.list.CategoryPagerFragment;
import standin.BackendStore;

/** J16: the Show tab lists the live anchors per category tab; tapping one opens the live room. */
@RunWith(RobolectricTestRunner.class)
public class J16LiveAnchorsTest extends JobTestBase {

    @Test
    public void categoryTabsListTheirAnchorsAndOneOpensTheLiveRoom() throws Exception {
        device("j16-device");
        // The store account for this device id supplies the user id that the viewer and
        // room-record assertions at the end compare against.
        String me = store().registerDevice("j16-device").user_id;
        BackendStore.Account noor = store().addUser("Noor", 2, true, null);
        // With live set to false, Noor is absent from the Hot page (index 0), yet the follow on
        // the next line still puts her on My followed (index 3).
        store().goLive(noor).live = false;
        store().follow(me, noor.user_id);
        BackendStore.Account zara = store().addUser("Zara", 2, true, null);
        BackendStore.LiveCategory yoga = store().addLiveCategory("Style", "Yoga");
        // Adding the Yoga tab to Zara's room is what makes her the one anchor listed once Yoga is
        // picked in the filter.
        store().goLive(zara).categories.add(yoga.tab);

        MainActivity main = (MainActivity) run.launch();
        CategoryPagerFragment pager = showTab(main);
        // The page indexes used below follow this order: 0 is Hot, 3 is My followed and 4 is
        // Record.
        assertEquals(List.of("Hot", "Recommend", "My favorite", "My followed", "Record"), tabTitles(pager));
        assertEquals(List.of("Asha", "Priya", "Zara"), names(pager.pageFragments.get(0)));
        assertEquals(List.of("Noor"), names(pager.pageFragments.get(3)));
        // Record is empty here because no room has been entered yet; a room id appears in it only
        // after the tap at the end.
        assertEquals(List.of(), names(pager.pageFragments.get(4)));

        // The filter opens the categories, the server's among them; Yoga lists its anchor.
        pager.binding.filterImage.performClick();
        Activity picker = run.settle();
        CategoryFragment2 categories = (CategoryFragment2) ((PopupActivity) picker).fragment;
        // Scrolling to position 2 lays out the rows further down the list, and the 100 ms wait
        // lets them bind before the texts are read.
        categories.binding.rcView.scrollToPosition(2);
        later(100);
        run.settle();
        assertTrue(AppRun.texts(picker).containsAll(List.of("Style", "Dance", "Yoga")));
        clickText(picker, "Yoga");
        later(500);
        run.settle();
        // Picking a category puts a new pager in fl_content, so the reference taken earlier is
        // stale and must be looked up again.
        pager = (CategoryPagerFragment) main.roomFragment.getChildFragmentManager().findFragmentById(R.id.fl_content);
        assertEquals(List.of("Dance", "Yoga"), tabTitles(pager));
        // Page 1 is Yoga in the new tab order; its list loads on a delay, hence the 500 ms before
        // reading it.
        pager.binding.pager.setCurrentItem(1);
        later(500);
        run.settle();
        AnchorListFragment4 yogaPage = pager.pageFragments.get(1);
        assertEquals(List.of("Zara"), names(yogaPage));

        // The row's view holder exists only because the page is laid out and settled; on an
        // unloaded page this lookup would return null.
        yogaPage.binding.swipeTarget.findViewHolderForAdapterPosition(0).itemView.performClick();
        LiveRoomActivity room = (LiveRoomActivity) run.settle();
        assertEquals("Zara", room.binding.tvName.getText().toString());
        assertTrue(store().liveRoomOf(zara.user_id).viewers.contains(me));
        assertEquals(List.of(store().liveRoomOf(zara.user_id).room_id), store().roomRecord(me));
    }

    /**
     * Taps the Show tab and waits past the 300 ms load delay, then returns the pager the room
     * fragment holds in fl_content.
     */
    static CategoryPagerFragment showTab(MainActivity main) throws Exception {
        main.tabRoom.performClick();
        // The anchor pages load 300 ms after they are laid out.
        later(500);
        return (CategoryPagerFragment) main.roomFragment.getChildFragmentManager().findFragmentById(R.id.fl_content);
    }

    static List<String> tabTitles(CategoryPagerFragment pager) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < pager.binding.tabLayout.getTabCount(); i++) {
            // Every tab uses a custom view, so the title comes from its tv_title text rather than
            // from the tab's own text.
            out.add(((TextView) pager.binding.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    static List<String> names(AnchorListFragment4 page) throws Exception {
        // Waits up to 5000 ms until the fragment's page counter passes 1, taken here as the first
        // page having arrived, so anchors is not read while still empty.
        AppRun.waitFor(() -> page.page > 1, 5000);
        List<String> out = new ArrayList<>();
        for (UserProfile p : page.anchors) {
            out.add(p.getNickname());
        }
        return out;
    }
}
