/*
 * Footer text for pull-up loading that follows the swipe state callbacks. While the user drags,
 * the text switches between "swipe" and "release" based on the drag distance. After the drag it
 * shows a returning message, then a loading message, and finally the completion message. The text
 * is cleared when a load starts or a refresh finishes.
 */
package com.jalvedex.video.blur.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalvedex.video.R;

import app.widget.swipe.OnLoadMoreListener;
import app.widget.swipe.SwipeStateListener;

/**
 * 上拉加载更view
 *
 */
public class LoadMoreFooterView extends androidx.appcompat.widget.AppCompatTextView implements SwipeStateListener, OnLoadMoreListener {

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSwipeStart() {
        setText(R.string.loading_more);
    }

    @Override
    public void onSwipeMove(int y, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            // Upward drags report a negative y. Once the drag reaches the footer's own height (y
            // of -height or less), releasing triggers the load.
            if (y <= -getHeight()) {
                setText(R.string.release_to_load_more);
            } else {
                setText(R.string.swipe_to_load_more);

            }
        } else {
            // The completed flag takes priority over y, so the returning text shows however far
            // the view has moved.
            setText(R.string.load_more_returning);
        }
    }

    @Override
    public void onLoadMore() {
        setText(R.string.loading_more);
    }

    @Override
    public void onRefreshFinish() {
        setText("");
    }

    @Override
    public void onLoadStart() {
        setText("");
    }

    @Override
    public void onComplete() {
        setText(R.string.complete);
    }
}
