/*
 * Shows a sorted contact list in a RecyclerView with a sticky letter header and a letter sidebar
 * for jumping. A scroll listener hides or shows the title row and slides the header up as the next
 * section's letter reaches it. When the first visible item changes, it resets the header and
 * refreshes its letter from items. Sidebar touches call setLetter, which finds the first item with
 * that letter and scrolls to it. items must hold the same order as the recycler's rows, because
 * every position lookup indexes into it.
 */
package com.jalvedex.video.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.video.R;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import app.recycler.SortedCharComparator;
import app.recycler.SortedItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactListLayout extends FrameLayout implements LetterSideBarView.LetterTouchListener {
    public Context context;
    public View rootView;
    public SwipeToLoadLayout swipeToLoadLayout;
    public View titleView;
    public LinearLayout topTitleLayout;
    public TextView letterText;

    public LetterSideBarView sideBar;
    public RecyclerView recyclerView;
    public TextView letterShowText;

    public int topTitleHeight;
    public int firstVisiblePosition;
    public ArrayList<SortedItem> items = new ArrayList<>();
    public LinearLayoutManager layoutManager;

    public ContactListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true puts the inflated views inside this layout, so the
        // lookups below find them.
        rootView = inflater.inflate(R.layout.contact_list_layout, this, true);
        swipeToLoadLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        titleView = rootView.findViewById(R.id.title);
        topTitleLayout = rootView.findViewById(R.id.ll_top_title);
        letterText = rootView.findViewById(R.id.tv_letter);
        sideBar = rootView.findViewById(R.id.view_sidebar);
        recyclerView = rootView.findViewById(R.id.swipe_target);
        letterShowText = rootView.findViewById(R.id.tv_letter_show);
        sideBar.setLetterTouchListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The header height is cached here and in setLetter, so it is 0 until the list is
                // first scrolled or jumped.
                topTitleHeight = topTitleLayout.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Only row 0 is checked: the title is hidden just when that row is laid out with
                // its top exactly at the top edge.
                View fivView = layoutManager.findViewByPosition(0);

                // The title is hidden while the first item sits exactly at the top
                if (fivView != null && fivView.getTop() == 0) {
                    titleView.setVisibility(INVISIBLE);
                } else {
                    titleView.setVisibility(VISIBLE);
                }

                // The row right after the cached first visible position is the one whose letter
                // can push into the header.
                View sechView = layoutManager.findViewByPosition(firstVisiblePosition + 1);

                // Push the sticky letter header up as the next section's letter reaches it
                if (sechView != null &&
                        sechView.getTop() <= topTitleHeight &&
                        sechView.findViewById(R.id.tv_letter) != null &&
                        sechView.findViewById(R.id.tv_letter).getVisibility() == VISIBLE) {
                    // The header moves up by the overlap: header height 60 and next row top 40
                    // give Y = -20, and a row top of 0 gives -60.
                    topTitleLayout.setY(-(topTitleHeight - sechView.getTop()));
                } else {
                    topTitleLayout.setY(0);
                }

                // Once the first visible row changes, the header is put back at 0 and its letter
                // is refreshed for the new section.
                if (firstVisiblePosition != layoutManager.findFirstVisibleItemPosition()) {
                    topTitleLayout.setY(0);
                    updateTopLetter();
                }

            }
        });


    }

    /**
     * A linear scan that returns the first index whose sorted char starts with c, or -1 if none
     * does. Each item's sorted char must be non-empty.
     */
    public int findLetterPosition(int c) {
        if (items == null || items.size() == 0) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getSortedChar().toCharArray()[0] == c) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The list is copied as given and is not sorted here; call sortContacts on it first if it is
     * not in letter order.
     */
    public void setContacts(List<? extends SortedItem> list) {
        items.clear();
        items.addAll(list);
        updateTopLetter();
    }

    public RecyclerView getRecycler() {
        return recyclerView;
    }

    public void sortContacts(List<? extends SortedItem> contactsList) {
        // Sorts the caller's list in place; items does not change until setContacts is called.
        Collections.sort(contactsList, new SortedCharComparator());
    }

    /**
     * Takes layoutManager from the recycler when no scroll has set it yet; does nothing while
     * the recycler has no layout manager.
     */
    public void updateTopLetter() {
        if (layoutManager == null) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
        }
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

        // The bounds check keeps a stale position, such as one left over after the list shrinks,
        // from indexing past items.
        if (items.size() > 0 && firstVisiblePosition > -1 &&
                firstVisiblePosition < items.size()) {
            letterText.setText(items.get(firstVisiblePosition).getSortedChar());
        }
    }


    @Override
    public void setLetter(String str) {
        // Only the first character of str is used for the lookup.
        if (TextUtils.isEmpty(str) || str.isEmpty()) {
            return;
        }
        letterShowText.setText(str);
        int position = findLetterPosition(str.substring(0, 1).toCharArray()[0]);
        if (position != -1) {
            updateTopLetter();
            topTitleHeight = topTitleLayout.getHeight();
            // Offset 0 puts the matched row's top at the recycler's top edge; the scroll that
            // follows updates the header.
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void setLetterVisibility(int visibility) {
        // Shows or hides the large letter overlay as the sidebar asks, for example while a finger
        // is on it.
        letterShowText.setVisibility(visibility);
    }
}
