/*
 * Text-only pull-down refresh header. The drag distance, compared with the view's own height,
 * selects between "swipe to refresh" and "release to refresh". The text becomes a returning
 * message once the drag completes and a refreshing message on onLoadMoreEnd. It is cleared when a
 * load starts or a refresh finishes.
 */
package com.jalvedex.video.blur.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalvedex.video.R;

import app.widget.swipe.OnLoadMoreEndListener;
import app.widget.swipe.SwipeStateListener;

public class RefreshTextView extends androidx.appcompat.widget.AppCompatTextView implements OnLoadMoreEndListener, SwipeStateListener {

    public RefreshTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLoadMoreEnd() {
        setText(R.string.refreshing);
    }

    @Override
    public void onSwipeStart() {
    }

    @Override
    public void onSwipeMove(int y, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            // A drag equal to the view's height already counts as far enough. For a 120 px view, y
            // of 120 shows the release prompt.
            if (y >= getHeight() ) {
                setText(R.string.release_to_refresh);
            } else {
                setText(R.string.swipe_to_refresh);
            }
        } else {
            setText(R.string.refresh_returning);
        }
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
