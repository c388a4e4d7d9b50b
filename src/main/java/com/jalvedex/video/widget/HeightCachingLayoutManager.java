/*
 * Linear layout manager that records each laid-out item's height by adapter position and sums
 * those records to report a vertical scroll offset. onLayoutCompleted fills itemHeights after each
 * layout pass, and positions never recorded count as 0.
 */
package com.jalvedex.video.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class HeightCachingLayoutManager extends LinearLayoutManager {

    public Map<Integer, Integer> itemHeights = new HashMap<>();

    public HeightCachingLayoutManager(Context context) {
        super(context);
    }

    /**
     * Sums recorded heights of positions 0 to index - 1; an index of 0 or less gives 0.
     */
    public int getHeightBefore(int index)
    {
        int height=0;

        for (int i=0; i<index; i++)
            height += itemHeights.get(i) == null ? 0 : itemHeights.get(i);

        return height;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state)
    {
        if (getChildCount() == 0)
            return 0;

        try {

            final int firstVisibleItemPosition = findFirstVisibleItemPosition();

            // How far the first visible item sits above the top, plus the heights before it: top
            // -30 after items of 100 and 120 gives 250. A null view here throws into the catch,
            // which returns 0.
            int scrollOffset = -findViewByPosition(firstVisibleItemPosition).getTop();

            for (int i = 0 ; i < firstVisibleItemPosition; i++)
                scrollOffset += itemHeights.get(new Integer(i)) == null ? 0 : itemHeights.get(new Integer(i));

            return scrollOffset;

        } catch (Exception ex){ return 0; }
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any exception from the base layout pass is swallowed here.
        try { super.onLayoutChildren(recycler, state); } catch (Exception ex) {  }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state)
    {
        super.onLayoutCompleted(state);

        int count = state.getItemCount();

        // Only positions with an attached view are updated; entries for other positions keep their
        // earlier values.
        for (int i=0; i < count; i++)
        {
            View view = findViewByPosition(i);

            if (view != null)
                itemHeights.put(new Integer(i), view.getHeight());
        }
    }
}
