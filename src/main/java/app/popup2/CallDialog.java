/*
 * Shows a floating incoming-call card for a user parsed from the given string, but only on some
 * screens. show binds the card's views into fields and starts a preload of the user's video.
 * Whether the preload succeeds or fails, it then shows the card with a 30-second duration and
 * starts playback, from the proxy URL on success or the direct URL on failure. playerListener
 * reads those same fields to mute the player, log the video size and reveal the blur layer, and it
 * alone starts the hide timer. Tapping the card logs an event and starts a call, while the close
 * button animates the window out.
 */
package app.popup2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.jalvedex.video.nyv.qmw.ga.player.VideoLauncher;
import com.jalvedex.video.main.app.VideoApplication;

import app.api.parse.ApiResponseParser;
import app.attribution.EventReporter;
import app.call.base.BaseCallActivity;
import app.call.launcher.CallLauncher;
import app.chat.share.FloatingTipWindow;
import app.image.ImageSizeHelper;
import app.data.model.VideoMatchUser;
import app.preload.PagerPreloader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.TextureRenderViewFactory;
import xyz.doikki.videoplayer.util.L;

public class CallDialog {

    /**
     * Container for the player; it is made visible when the player reports state 1.
     */
    public FrameLayout playerHolder;
    public VideoView player;
    public FrameLayout blurLayout;

    public ImageView closeButton;

    public Activity activity;
    public View view;

    /**
     * Shared by every player this object creates; it reads the fields set by the latest show call.
     */
    public VideoView.OnStateChangeListener playerListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int event) {

        }

        @Override
        public void onPlayStateChanged(int playbackState) {
            switch (playbackState) {
                case 1:
                    // State 1 reveals the holder and mutes the player.
                    if (null != playerHolder) {
                        playerHolder.setVisibility(View.VISIBLE);
                    }
                    player.setMute(true);
                    break;
                case 3:
                    int[] videoSize = player.getVideoSize();
                    L.d("视频宽：" + videoSize[0]);
                    L.d("视频高：" + videoSize[1]);
                    break;
                case 5:
                    // State 5 reveals the blur layer and starts the window's hide timer; show
                    // itself never starts that timer.
                    blurLayout.setVisibility(View.VISIBLE);
                    FloatingTipWindow.getInstance().startHideTimer();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns without showing anything when a MainActivity has its message tab selected, when the
     * activity is not a MainActivity, UserProfileActivity or VideoLauncher, or when the string
     * parses to null.
     */
    public void show(Activity activity, String name) {
        if (activity instanceof MainActivity) {
            if (((MainActivity) activity).isMessageTabSelected()) {
                return;
            }
        } else if (!(activity instanceof UserProfileActivity || activity instanceof VideoLauncher)) {
            return;
        }

        final VideoMatchUser videoMatchUser = ApiResponseParser.getDialogCall(name);
        if (videoMatchUser == null) {
            return;
        }
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.floating_menu, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.getInstance()
                        .logEvent("call_start", videoMatchUser.getUser_id(), null);

                // The call starts only from a BaseCallActivity host; elsewhere a tap only logs the
                // event.
                if (CallDialog.this.activity instanceof BaseCallActivity) {
                    CallLauncher launcher = new CallLauncher();
                    launcher.setHost((BaseCallActivity) CallDialog.this.activity);
                    launcher.startActivityWithData(videoMatchUser.getUser_id(), false);
                }
            }
        });
        // setup close button.
        closeButton = view.findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatingTipWindow.getInstance().animateOut();
            }
        });
        // setup blur layout.
        blurLayout = view.findViewById(R.id.fl_blur);
        // setup call player holder.
        playerHolder = view.findViewById(R.id.player_holder);
        ImageView playerHolderHead = view.findViewById(R.id.player_holder_head);
        ImageView heade = view.findViewById(R.id.head_img);

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.color.c_bg_8);

        // Both images load through the application context with a colour placeholder; the avatar
        // URL gets a 100 by 100 size suffix.
        Glide.with(VideoApplication.getAppContext())
                .load(videoMatchUser.getVideo_cover())
                .apply(requestOptions)
                .into(playerHolderHead);

        Glide.with(VideoApplication.getAppContext())
                .load(videoMatchUser.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100))
                .apply(requestOptions)
                .into(heade);
        ((TextView) view.findViewById(R.id.tv_info)).setText(videoMatchUser.getNickname() + "," + videoMatchUser.getAge());
        // setup video player.
        player = new VideoView(activity);
        player.setRenderViewFactory(TextureRenderViewFactory.create());
        player.addOnStateChangeListener(playerListener);

        // The card appears only after the preload finishes either way, so nothing is shown while
        // it is pending.
        PagerPreloader.getInstance(activity).preload(videoMatchUser.getVideo_url(), 0, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // show call layout.
                FloatingTipWindow.getInstance().show(CallDialog.this.activity, CallDialog.this.activity.getWindow(), view);
                FloatingTipWindow.getInstance().setDuration2(30 * 1000);
                // setup player.
                player.setUrl(PagerPreloader.getInstance(activity).getProxyUrl(videoMatchUser.getVideo_url()));
                playerHolder.addView(player);
                player.start();
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                // show call layout.
                FloatingTipWindow.getInstance().show(CallDialog.this.activity, CallDialog.this.activity.getWindow(), view);
                FloatingTipWindow.getInstance().setDuration2(30 * 1000);
                // setup player.
                player.setUrl(videoMatchUser.getVideo_url());
                playerHolder.addView(player);
                player.start();
            }
        });


    }
}
