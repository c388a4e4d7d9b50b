/*
 * Checks the Story button's tag filter and the unlocking of a paid chapter. The conf_live config
 * is set to model 2 so that the Story button shows. Ravi's two Poems chapters are seeded: part 1
 * costs 30 diamonds and part 2 is free. The user is a VIP who holds 20 diamonds. An unlock is
 * first refused, then accepted once the balance is 50. The test ends by moving from the author's
 * chapter list to part 2, which replaces the open detail screen.
 */
package com.jalvedex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.jalvedex.video.chat.StoryDetailActivity;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.nav.PopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.list.StoryTabsFragment;
import standin.BackendStore;

/** J19: the Story button lists chapters by tag; a paid chapter is unlocked with diamonds. */
@RunWith(RobolectricTestRunner.class)
public class J19StoriesTest extends JobTestBase {

    @Test
    public void aTagsChapterIsUnlockedWithDiamondsOnlyWhenTheBalanceCoversIt() throws Exception {
        device("j19-device");
        JsonObject live = new JsonObject();
        live.addProperty("model", 2); // the live model that shows the Story button
        live.add("level", new JsonObject());
        // An empty level object is enough here; only the model matters for showing the Story
        // button.
        store().setConfig("conf_live", live);
        BackendStore.StoryTag poems = store().addStoryTag("Genre", "Poems");
        BackendStore.Story rain = store().addStory("Ravi", "Rain, part 1", "Clouds gather over the town.",
                "<p>The rain came at noon and stayed.</p>", 30, poems.id);
        store().addStory("Ravi", "Rain, part 2", "The river rises.", "<p>By night the river was at the door.</p>", 0, poems.id);
        BackendStore.Account me = store().registerDevice("j19-device");
        synchronized (store()) {
            me.is_vip = 1; // bought VIP: pop_pay_type 1 lets only VIP users unlock
            me.diamond = 20;
        }

        MainActivity main = (MainActivity) run.launch();
        main.tabStory.performClick();
        run.settle();
        // The story tabs fragment is the first fragment the room fragment's child manager holds
        // after the Story tap.
        StoryTabsFragment tabs = (StoryTabsFragment) main.roomFragment.getChildFragmentManager().getFragments().get(0);
        tabs.binding.imgFilter.performClick();
        run.settle();
        later(500);
        Activity picker = run.top();
        assertTrue(AppRun.texts(picker).containsAll(java.util.Arrays.asList("Genre", "Poems", "Romance")));
        clickText(picker, "Poems");
        run.settle();
        later(400);
        run.settle();
        clickText(main, "Rain, part 1");
        run.settle();
        later(500);
        StoryDetailActivity detail = (StoryDetailActivity) run.top();
        assertTrue(AppRun.texts(detail).containsAll(java.util.Arrays.asList("Rain, part 1", "Clouds gather over the town.", "30")));

        // 20 diamonds do not cover 30: refused with 420 and the diamond recharge popup.
        detail.binding.unlockText.performClick();
        Activity popup = run.settle();
        assertEquals(PopupActivity.PopType.RechargeDimond, ((PopupActivity) popup).popType);
        // The refusal changes nothing in the store: the balance stays at 20 and the user is not
        // added to the unlockers.
        assertEquals(20, store().user(me.user_id).diamond);
        assertFalse(rain.unlockers.contains(me.user_id));
        // The popup is closed by hand so that the next unlock click goes to the detail screen
        // again.
        popup.finish();

        synchronized (store()) {
            me.diamond = 50; // recharged
        }
        detail.binding.unlockText.performClick();
        run.settle();
        // The balance is 50 minus the price of 30, which leaves 20.
        assertEquals(20, store().user(me.user_id).diamond);
        assertTrue(rain.unlockers.contains(me.user_id));
        assertEquals("The rain came at noon and stayed.", detail.binding.contentText.getText().toString().trim());
        // After unlocking, the unlock text shows "1" in place of the price of 30.
        assertEquals("1", detail.binding.unlockText.getText().toString());

        // The author's chapters: picking the next one opens it in place of this one.
        detail.binding.authorText.performClick();
        Activity chapters = run.settle();
        // Two rounds of waiting and settling let the author's chapter list load before its texts
        // are read.
        later(400);
        run.settle();
        later(400);
        assertTrue(AppRun.texts(chapters).containsAll(java.util.Arrays.asList("Rain, part 1", "Rain, part 2")));
        clickText(chapters, "Rain, part 2");
        later(600);
        StoryDetailActivity second = (StoryDetailActivity) run.settle();
        // Opening part 2 finishes the first detail screen instead of stacking a second one on top
        // of it.
        assertTrue(detail.isFinishing());
        assertEquals("By night the river was at the door.", second.binding.contentText.getText().toString().trim());
    }
}
