/*
 * Walks the app's screens on a 360 by 740 dp phone by sending real touch events through each
 * window's decor view, then checks every tappable control that has an id. touch() first requires
 * the target to be on screen and topmost at its centre, then sends a down and an up event and lets
 * run settle. assertControlsShown() collects the visible views in tree order with shown() and
 * probes five points of each control with topmost(). Positions are recomputed from
 * getLocationInWindow on every call, so they follow the latest scroll and layout. The steps depend
 * on their order: the tabs, then the Mine editor and rating popup, then the Home card's chat.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.HorizontalScrollView;
import android.widget.RatingBar;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.earnings.ProfileEditActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.profile.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens on a phone of 360 by 740 dp, walked by touch from the start (the tabs, the Mine
 * header and rating popup, the chat a home card opens): every control shown on a screen has a
 * size, lies on the screen and is what a touch on it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-mdpi")
public class PhoneScreenWalkTest extends JobTestBase {

    @Test
    public void eachScreenFromTheStartShowsItsControlsWhereATouchReachesThem() throws Exception {
        device("walk-device");
        MainActivity main = (MainActivity) run.launch();
        View[] tabs = {main.tabHome, main.tabRoom, main.tabGame, main.tabStory, main.tabPlaza, main.tabMessage, main.tabMine};
        for (View tab : tabs) {
            if (!tab.isShown()) continue; // a tab the app hides for this user
            touch(main, tab);
            // A tab shows its selection either through isSelected or, as a Checkable, through
            // isChecked; the cast is reached only when isSelected is false.
            assertTrue(tab.isSelected() || ((Checkable) tab).isChecked());
            assertControlsShown(main);
        }

        // Mine: the user's header opens the profile editor, the rating cell its popup.
        View mine = main.mineFragment.getView();
        touch(main, mine.findViewById(R.id.mine_center_info));
        assertEquals(ProfileEditActivity.class, run.top().getClass());
        assertControlsShown(run.top());
        // Finishing the editor and settling brings the main screen back, so the following touches
        // go through main's window.
        run.top().finish();
        run.settle();

        View rating = mine.findViewById(R.id.cell_Rating);
        mine.scrollTo(0, rating.getTop()); // the page scrolled down to the cell
        later(1500); // and a second has passed since the last tap
        touch(main, rating);
        Activity popup = run.top();
        assertEquals(PopupActivity.class, popup.getClass());
        assertControlsShown(popup);
        RatingBar stars = popup.findViewById(R.id.rating);
        // The stars must lie wholly inside the popup's window, not merely be shown.
        assertTrue(onScreen(stars, popup.getWindow().getDecorView()));
        // A tap beside the popup's content lands on its backdrop, which closes it.
        touch(popup, popup.findViewById(R.id.root));
        // Checked before settling, while the popup is still at hand.
        assertTrue(popup.isFinishing());
        run.settle();

        // Home: the card on screen says hi, which opens the chat with its input bar and gift strip.
        touch(main, main.tabHome);
        later(1500);
        List<View> cards = new ArrayList<>();
        shown(main.getWindow().getDecorView(), cards);
        // The list holds every visible view of the window; the filter keeps the first say-hi image
        // lying wholly on screen, and get() fails the test when there is none.
        View sayHi = cards.stream().filter(v -> v.getId() == R.id.img_sayhi && onScreen(v, main.getWindow().getDecorView())).findFirst().get();
        touch(main, sayHi);
        assertEquals(ChatActivity.class, run.top().getClass());
        assertControlsShown(run.top());
    }

    /** A finger put down and lifted on the middle of the view, as the screen delivers it. */
    private void touch(Activity screen, View view) throws Exception {
        View root = screen.getWindow().getDecorView();
        assertTrue(name(view) + " is not on the screen", onScreen(view, root));
        // The tap lands at the integer centre of the window rectangle: a view at (40, 100) of 80
        // by 48 px is touched at (80, 124).
        Rect r = rect(view);
        List<View> views = new ArrayList<>();
        shown(root, views);
        View hit = topmost(views, r.centerX(), r.centerY());
        assertTrue(name(view) + " is under " + name(hit), hit == view || within(hit, view));
        long t = SystemClock.uptimeMillis();
        // Both events share one down time, making a tap of zero length, and each is recycled once
        // dispatched.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, r.centerX(), r.centerY(), 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        run.settle();
    }

    /** Each shown control that reacts to a tap has a size, lies on the screen and is topmost at its middle. */
    private static void assertControlsShown(Activity screen) {
        View root = screen.getWindow().getDecorView();
        List<View> views = new ArrayList<>();
        shown(root, views);
        Rect window = new Rect(0, 0, root.getWidth(), root.getHeight());
        for (View v : views) {
            Rect r = rect(v);
            // Another page of a pager, or a row scrolled away, is not on this screen.
            if (!v.hasOnClickListeners() || v.getId() == View.NO_ID || !window.contains(r.left, r.top) && !Rect.intersects(r, window)) continue;
            String where = screen.getClass().getSimpleName() + ": " + name(v) + " " + r.toShortString();
            assertTrue(where + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
            View list = scroller(v);
            // Outside any scroller, a control must fit wholly in the window.
            if (list == null) assertTrue(where + " is off the screen", window.contains(r));
            // A row that is partly scrolled away is reached once scrolled to.
            if (list != null && !rect(list).contains(r) || !window.contains(r.centerX(), r.centerY())) continue;
            View hit = null;
            boolean reached = false;
            // The centre and four quarter points are probed: for a 100 by 40 rect at (0, 0), these
            // are (50, 20), (25, 10), (75, 10), (25, 30) and (75, 30). One reaching hit is enough.
            for (int[] at : new int[][]{{2, 2}, {1, 1}, {3, 1}, {1, 3}, {3, 3}}) {
                hit = topmost(views, r.left + r.width() * at[0] / 4, r.top + r.height() * at[1] / 4);
                // Layers of one picture (image, placeholder, video) lie on the same place: the top one takes the tap.
                reached |= hit == v || within(hit, v) || rect(hit).equals(r);
            }
            assertTrue(where + " is under " + name(hit), reached);
        }
    }

    /** The last drawn view at the point that takes a tap. */
    private static View topmost(List<View> views, int x, int y) {
        // shown() lists a parent before its children and children in index order, so the last
        // match is taken as the one drawn on top.
        View hit = null;
        for (View c : views) {
            // A view counts as taking a tap when it is clickable or has a listener; its enabled
            // state is not consulted.
            if ((c.isClickable() || c.hasOnClickListeners()) && rect(c).contains(x, y)) hit = c;
        }
        return hit;
    }

    private static boolean onScreen(View v, View root) {
        Rect r = rect(v);
        // Window coordinates start at the decor view's origin, so the root's size gives the window
        // rectangle.
        return v.isShown() && r.width() > 0 && r.height() > 0 && new Rect(0, 0, root.getWidth(), root.getHeight()).contains(r);
    }

    private static void shown(View v, List<View> out) {
        // A hidden view is left out together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The list or scroll view the view lies in, where it may lie beyond the screen until scrolled to. */
    private static View scroller(View v) {
        // The loop ends at the first parent that is not a View, and the nearest scroller wins.
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof RecyclerView
                    || p instanceof AbsListView) return (View) p;
        }
        return null;
    }

    private static boolean within(View child, View parent) {
        // True only for a strict descendant, so callers also test hit == view.
        for (Object p = child.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == parent) return true;
        }
        return false;
    }

    private static Rect rect(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    private static String name(View v) {
        // A null view or one without an id is named by its string form, the others by their
        // resource entry name.
        return v == null || v.getId() == View.NO_ID ? String.valueOf(v) : v.getResources().getResourceEntryName(v.getId());
    }
}
