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
import app.video.core.feature.common.render.PlayerRenderFactory;
import app.util2.VideoUtils;
import app.preload.VideoCacheProvider;

import f.e.a.i_2;
import f.e.a.o.q.f.c_2;

import p.a.a.d.g_2;

/**
 * Plays a single video with a poster image over it. The poster URL and video id come from the
 * launching intent.
 */
public class VideoPlayerActivity extends BaseCallActivity {

    public String posterUrl;
    public String videoId;

    public g_2 player;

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
            // Both extras are cast to String, so a non-String value under either key throws
            // ClassCastException.
            posterUrl = (String) extras.get("start_act_data_one");
            videoId = (String) extras.get("start_act_data_two");
        }
    }

    @Override
    public void finish() {
        // Releases the player before the activity finishes so playback stops with the screen.
        releasePlayer();
        super.finish();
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

        // Creates the player here so that initData and onResume find it already built.
        initPlayer();
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initData() {
        i_2<Drawable> builder = f.e.a.b.t(VideoApplication.getAppContext())
                .r(posterUrl + "!500-500");
        builder.L0(c_2.j());
        builder.A0(poster);

        // startPlayback uses player, poster, progressBar and playerContainer, so it must run after
        // initView has assigned them.
        startPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because onResume can run while the player is still null.
        if (player != null) {
            player.i(true);
        }
    }

    /**
     * 初始化播放器
     */
    public final void initPlayer() {
        player = new g_2<>(this);
        player.setLooping(false);
        //设置RenderView工厂
        player.setRenderViewFactory(PlayerRenderFactory.create());
        player.j(playerListener);
    }

    /**
     * 释放播放器
     */
    public final void releasePlayer() {
        // Both checks let this run even if initView never assigned the container or the player.
        if (playerContainer != null) {
            playerContainer.setVisibility(View.GONE);
        }

        if (player != null) {
            player.w();
            if (player.g()) {
                player.c();
            }
        }
    }

    /**
     * 开始播放
     */
    public void startPlayback() {
        String proxyUrl = VideoCacheProvider.getCache(this).getProxyUrl(videoId);
        player.setUrl(proxyUrl);

        VideoUtils.prepareView(player);
        poster.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Index 0 puts the player at the bottom of the container so later children draw over it. A
        // view that already has a parent throws IllegalStateException here, so this must run only
        // once per player.
        playerContainer.addView(player, 0);
        playerContainer.setVisibility(View.VISIBLE);

        player.start();
    }

    public g_2.a playerListener = new g_2.b() {
        @Override
        public void a(int state) {
            // Each state changes only the poster, the spinner, the container or mute. Any state
            // not listed is ignored.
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
                    p.a.a.f.b.a("视频宽：" + videoSize[0]);
                    p.a.a.f.b.a("视频高：" + videoSize[1]);
                    break;
                case 2:
                // States 2 and 7 both hide the spinner and state 6 shows it again. progressBar is
                // null-checked because the callback may arrive before initView or after teardown.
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
        public void b(int bufferPercent) {

        }

    };
}
