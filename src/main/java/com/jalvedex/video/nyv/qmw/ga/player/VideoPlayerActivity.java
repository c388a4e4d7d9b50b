/*
 * Plays one cached video behind a poster image. restoreState reads the poster URL and video id
 * from intent extras, and initView binds the views and builds the VideoView. initData loads the
 * poster with Glide and starts playback through the cache provider's proxy URL. A state listener
 * toggles the poster, progress bar and container as playback changes, onResume replays, and both
 * finish and onDestroy release the player.
 */
package com.jalvedex.video.nyv.qmw.ga.player;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.widget.NavigationBar;

import app.call.base.BaseCallActivity;
import xyz.doikki.videoplayer.render.TextureRenderViewFactory;
import app.util2.VideoUtils;
import app.preload.VideoCacheProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

public class VideoPlayerActivity extends BaseCallActivity {

    public String posterUrl;
    public String videoId;

    /**
     * Created once in initPlayer but attached to the container only in startPlayback.
     */
    public VideoView player;

    public FrameLayout playerContainer;
    public ImageView poster;
    public ProgressBar progressBar;

    public NavigationBar header;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            posterUrl = (String) extras.get("start_act_data_one");
            videoId = (String) extras.get("start_act_data_two");
        }
    }

    @Override
    public void finish() {
        // Released here before the base finish, and again from onDestroy; each step in
        // releasePlayer guards against null fields.
        releasePlayer();
        super.finish();
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        poster = findViewById(R.id.player_poster);
        playerContainer = findViewById(R.id.player_container);
        FrameLayout messageHolder = findViewById(R.id.player_holder);
        progressBar = findViewById(R.id.player_progress);

        header = findViewById(R.id.navigation_header_container);
        header.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initPlayer();
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initData() {
        // Glide is bound to the application context, so the poster load is not tied to this
        // activity's lifecycle; the "!500-500" suffix is appended to the URL as is.
        RequestBuilder<Drawable> builder = Glide.with(VideoApplication.getAppContext())
                .load(posterUrl + "!500-500");
        builder.transition(DrawableTransitionOptions.withCrossFade());
        builder.into(poster);

        // startPlayback dereferences the player and all three bound views, so initView must
        // already have run.
        startPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume calls replay(true) when a player exists, which restarts playback from the
        // beginning.
        if (player != null) {
            player.replay(true);
        }
    }

    /**
     * 初始化播放器
     */
    public final void initPlayer() {
        player = new VideoView(this);
        player.setLooping(false);
        //设置RenderView工厂
        player.setRenderViewFactory(TextureRenderViewFactory.create());
        // playerListener is a field initializer, so it is already assigned by the time any method,
        // including this one, runs.
        player.addOnStateChangeListener(playerListener);
    }

    /**
     * 释放播放器
     */
    public final void releasePlayer() {
        // Hides the container before releasing, and every step is null-guarded, so this can run
        // even before initView has bound the views.
        if (playerContainer != null) {
            playerContainer.setVisibility(View.GONE);
        }

        if (player != null) {
            player.release();
            if (player.isFullScreen()) {
                player.stopFullScreen();
            }
        }
    }

    /**
     * 开始播放
     */
    public void startPlayback() {
        // The player is given the cache provider's proxy URL for the id, not the id itself.
        String proxyUrl = VideoCacheProvider.getCache(this).getProxyUrl(videoId);
        player.setUrl(proxyUrl);

        VideoUtils.prepareView(player);
        poster.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Index 0 places the player beneath the container's other children.
        playerContainer.addView(player, 0);
        playerContainer.setVisibility(View.VISIBLE);

        player.start();
    }

    public VideoView.OnStateChangeListener playerListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int state) {
            // States are handled as raw integers. 0 hides the container and re-prepares the view,
            // 1 mutes, and 3 hides the poster and logs the video size. 2 and 7 hide the progress
            // bar, 6 shows it, and 5 shows the poster; any other value changes nothing.
            switch (state) {
                case 0:
                    playerContainer.setVisibility(View.GONE);
                    VideoUtils.prepareView(player);
                    break;
                case 1:
                    player.setMute(true);
                    break;
                case 3:
                    poster.setVisibility(View.INVISIBLE);
                    //获取视频宽高
                    int[] videoSize = player.getVideoSize();
                    L.d("视频宽：" + videoSize[0]);
                    L.d("视频高：" + videoSize[1]);
                    break;
                case 2:
                case 7:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 6:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    poster.setVisibility(View.VISIBLE);
                    Log.v("hh", "hh");
                    break;
            }

        }

        @Override
        public void onPlayerStateChanged(int bufferPercent) {

        }

    };
}
