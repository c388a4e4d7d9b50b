package app.match.line;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.call.base.BaseFragment;

import com.jalvedex.video.R;

/**
 * Fragment that shows a cover with a play button and reports taps on that button to a single
 * registered PlayListener.
 */
public class VideoLockFragment extends BaseFragment {

    public PlayListener listener;
    public ImageView playButton;

    @Override
    public void initData() {

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_lock;
    }

    @Override
    public void initView() {
        FrameLayout frame = (FrameLayout) findView(R.id.fl_cover);
        // Stays null until initView runs, so code outside the fragment must not touch playButton
        // before the view is built.
        playButton = (ImageView) findView(R.id.img_play_video);
        // The fragment itself is the click listener, so taps on the play button arrive in
        // widgetClick.
        playButton.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.img_play_video:
                // Taps that arrive before setListener is called, or after it is set to null, are
                // ignored.
                if (listener!=null) listener.onPlay();
                break;
        }
    }

    /**
     * Only one listener is held; each call replaces the previous one.
     */
    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    public interface PlayListener{
       void onPlay();
    }
}
