/*
 * Pull-down refresh header built from an inflated layout that holds a title TextView and a
 * ProgressBar. Swipe callbacks switch the title between "swipe" and "release" prompts while
 * dragging, and show a returning message afterwards. onLoadMoreEnd shows the spinner with the
 * refreshing text. onRefreshFinish and onLoadStart clear the title and hide the spinner.
 */
package com.jalvedex.video.blur.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvedex.video.R;

import app.widget.swipe.OnLoadMoreEndListener;
import app.widget.swipe.SwipeStateListener;

/**
 * 下拉刷新view
 *
 */
public class RefreshHeaderView extends FrameLayout implements OnLoadMoreEndListener, SwipeStateListener {
    public TextView titleText;
    public ProgressBar progressBar;

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * This runs from the constructor, so titleText and progressBar are set before any callback
     * uses them. If the layout lacks the ids tv or pb, those fields are null.
     */
    public final void initViews() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(getContext(), R.layout.view_refresh_header, null);
        // The inflated layout fills this FrameLayout in both directions.
        addView(view, params);
        titleText = view.findViewById(R.id.tv);
        progressBar = view.findViewById(R.id.pb);
    }


    @Override
    public void onLoadMoreEnd() {
        // The spinner is shown only here. Other callbacks hide it or leave it as it is.
        progressBar.setVisibility(VISIBLE);
        titleText.setText(R.string.refreshing);
    }

    @Override
    public void onSwipeStart() {
    }

    @Override
    public void onSwipeMove(int y, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            // Downward drags report a positive y. Release is offered once the drag reaches the
            // header's height.
            if (y >= getHeight()) {
                titleText.setText(R.string.release_to_refresh);
            } else {
                titleText.setText(R.string.swipe_to_refresh);
            }
        } else {
            titleText.setText(R.string.refresh_returning);
        }
    }

    @Override
    public void onRefreshFinish() {
        // INVISIBLE hides the spinner but keeps its space, so the layout does not shift between
        // states.
        progressBar.setVisibility(INVISIBLE);
        titleText.setText("");
    }

    @Override
    public void onLoadStart() {
        titleText.setText("");
        progressBar.setVisibility(INVISIBLE);
    }

    @Override
    public void onComplete() {
        // The spinner's visibility is left unchanged here.
        titleText.setText(R.string.complete);
    }
}
