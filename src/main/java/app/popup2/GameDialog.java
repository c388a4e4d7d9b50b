/*
 * Shows a floating game recommendation card parsed from a string, under the same screen rules as
 * the call card. The card shows the game cover, an avatar and "nickname,age". Tapping it opens
 * GameWebActivity with the game id, background and URL, and the close button animates the window
 * out. Unlike the call card, it is shown at once with a 30-second duration and its hide timer
 * starts immediately.
 */
package app.popup2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.main.MainActivity;
import com.jalvedex.video.ui.page.user.profile.UserProfileActivity;
import com.jalvedex.video.nyv.qmw.ga.player.VideoLauncher;
import com.jalvedex.video.main.app.VideoApplication;
import com.jalvedex.video.web.GameWebActivity;

import app.api.parse.ApiResponseParser;
import app.call.base.BaseBindingActivity;
import app.chat.share.FloatingTipWindow;
import app.image.ImageSizeHelper;
import app.data.model.GameRecommend;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GameDialog {

    public View gameView;

    public ImageView closeButton;

    public BaseBindingActivity activity;

    public void show(BaseBindingActivity activity, String name) {
        // Shown only from a MainActivity whose message tab is not selected, or from
        // UserProfileActivity or VideoLauncher. The empty branch accepts those two types; every
        // other activity returns.
        if (activity instanceof MainActivity) {
            if (((MainActivity) activity).isMessageTabSelected()) {
                return;
            }
        } else if ((activity instanceof UserProfileActivity || activity instanceof VideoLauncher)) {

        } else {
            return;
        }

        final GameRecommend g = ApiResponseParser.getDialogGame(name);
        if (g == null) {
            return;
        }
        this.activity = activity;
        gameView = LayoutInflater.from(activity).inflate(R.layout.dialog_game, null);
        gameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The game id, background and URL travel under three fixed extra keys.
                bundle.putString("start_act_data_one", g.getGame_id());
                bundle.putString("start_act_data_two", g.getGame_bg());
                bundle.putString("start_act_data", g.getGame_url());
                GameDialog.this.activity.openActivityWithExtras(GameWebActivity.class, bundle);
            }
        });
        // setup cover and avatar images.
        ImageView playerHolder = gameView.findViewById(R.id.player_holder_head);
        ImageView heade = gameView.findViewById(R.id.head_img);
        // setup close button.
        closeButton = gameView.findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatingTipWindow.getInstance().animateOut();
            }
        });

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.color.c_bg_8);
        Glide.with(VideoApplication.getAppContext())
                .load(g.getGame_cover())
                .apply(requestOptions)
                .into(playerHolder);

        // The avatar URL gets a 100 by 100 size suffix; both images use a colour placeholder.
        Glide.with(VideoApplication.getAppContext())
                .load(g.getAvatar() + ImageSizeHelper.getSizeSuffix(100, 100))
                .apply(requestOptions)
                .into(heade);
        ((TextView) gameView.findViewById(R.id.tv_info)).setText(g.getNickname() + "," + g.getAge());

        // The window is shown, given its duration and told to start hiding, in that order.
        FloatingTipWindow.getInstance().show(this.activity, this.activity.getWindow(), gameView);
        FloatingTipWindow.getInstance().setDuration2(30 * 1000);
        FloatingTipWindow.getInstance().startHideTimer();
    }
}
