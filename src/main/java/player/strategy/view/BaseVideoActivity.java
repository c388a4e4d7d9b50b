/*
 * Ties a VideoView-typed presenter to the activity lifecycle: it pauses on onPause, resumes on
 * onResume, releases on onDestroy and gets the first chance at back presses. Every step checks for
 * null, so a presenter that was never set is simply skipped.
 */
package player.strategy.view;

import android.view.MenuItem;
import android.view.View;

import app.call.base.BaseCallActivity;
import xyz.doikki.videoplayer.player.VideoView;

public abstract class BaseVideoActivity<T extends VideoView> extends BaseCallActivity {
    public T presenter;


    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when there is no presenter or presenter.onBackPressed() returns
        // false.
        if (presenter == null || !presenter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the activity but still falls through to super, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
