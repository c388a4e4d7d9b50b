/*
 * Seeds two gifts of different ages and reads back the four ranking lists from RankingActivity's
 * view tree. The first two seeded users are taken as Asha and Priya, who receive, and two new
 * users, Ravi and Amit, send; the rows are then compared with the expected names and totals.
 */
package com.jalvedex.video;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.earnings.RankingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.BackendStore;

/** J30: the rankings (no entry in the app) rank the users by the gifts they got (GoldBean) or gave (Diamond), this week or this month. */
@RunWith(RobolectricTestRunner.class)
public class J30RankingTest extends JobTestBase {

    @Test
    public void rankingsOrderUsersByGiftsOfTheWeekAndOfTheMonth() throws Exception {
        device("j30-device");
        run.launch();
        List<BackendStore.Account> users = store().users();
        String asha = users.get(0).user_id, priya = users.get(1).user_id;
        BackendStore.Account ravi = store().addUser("Ravi", 1, false, null), amit = store().addUser("Amit", 1, false, null);
        // The diamond values are written while holding the store's monitor; 20 and 500 are also
        // the totals the expected rows show.
        synchronized (store()) {
            ravi.diamond = 20;
            amit.diamond = 500;
        }
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        store().sendGift(ravi.user_id, asha, 2, 1, now - day);
        // Ravi's gift is a day old and Amit's twenty days old, so each weekly list holds only
        // Ravi's gift and its receiver, while each monthly list holds both, larger total first.
        store().sendGift(amit.user_id, priya, 4, 1, now - 20 * day);

        // Opened by an explicit intent, since no screen in the app leads here.
        RankingActivity ranking = (RankingActivity) run.open(new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class));
        List<List<String>> lists = new ArrayList<>();
        collectLists(ranking.getWindow().getDecorView(), lists);
        // GoldBean weekly, GoldBean monthly, Diamond weekly, Diamond monthly.
        assertEquals(asList(asList("Asha 20"), asList("Priya 500", "Asha 20"), asList("Ravi 20"), asList("Amit 500", "Ravi 20")), lists);
    }

    /** The rows ("name total") of each ranking list on the screen, in layout order. */
    private static void collectLists(View view, List<List<String>> lists) {
        // The walk is depth-first, so lists come out in layout order; a RecyclerView is not
        // descended into further, and only its attached child rows are read, not every adapter
        // item.
        if (view instanceof RecyclerView) {
            List<String> rows = new ArrayList<>();
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_num)).getText());
            }
            lists.add(rows);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }
}
