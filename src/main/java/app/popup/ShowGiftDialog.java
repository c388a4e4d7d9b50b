/*
 * Plays a one-shot gift animation from a URL and closes the screen when it ends. restoreState
 * reads the URL under "TARGETURL". initView picks the player from it: URLs containing "svga" are
 * decoded with SVGAParser into svgaView, and any other URL is loaded into lottieView. The SVGA
 * callback's onFinished and the Lottie listener's onAnimationEnd are the two ways the screen
 * closes by pressing back.
 */
package app.popup;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvedex.video.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

import app.call.base.BaseFragment;

public class ShowGiftDialog extends BaseFragment {
    public String targetUrl;
    public SVGAImageView svgaView;
    public LottieAnimationView lottieView;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // targetUrl must be non-null before initView, which calls contains on it.
        this.targetUrl = savedInstanceState.getString("TARGETURL");
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_showgift;
    }

    @Override
    public void initView() {
        // Matches "svga" anywhere in the URL. Example: a URL ending "gift.svga" takes the SVGA
        // path, while one ending "gift.json" goes to Lottie.
        if (this.targetUrl.contains("svga")) {
            this.svgaView = (SVGAImageView) this.findView(R.id.svga_ani);
            try {
                SVGAParser avgaParser = new SVGAParser(this.context);
                avgaParser.decodeFromURL(new URL(this.targetUrl), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // Decoding finishes asynchronously, so the view is checked again before
                        // use.
                        if (svgaView != null) {
                            svgaView.setVideoItem(videoItem);
                            // One loop means the animation plays once, so onFinished fires after a
                            // single pass and closes the screen.
                            svgaView.setLoops(1);
                            // Jumps to the first frame and starts playing.
                            svgaView.stepToFrame(0, true);
                        }
                    }

                    @Override
                    public void onError() {
                        Log.v("", "");
                    }
                });
                // Registered right after decoding starts, so the callback is in place before the
                // decoded animation is played.
                this.svgaView.setCallback(new SVGACallback() {
                    @Override
                    public void onFinished() {
                        final Activity activity = getActivity();
                        if (activity != null) {
                            activity.onBackPressed();
                        }
                    }

                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int frame, double percentage) {

                    }
                });
            } catch (Exception e) {
                // A malformed URL or parser failure lands here; nothing plays and the screen stays
                // open.
                e.printStackTrace();
            }

        } else {
            this.lottieView = (LottieAnimationView) this.findView(R.id.lottie_ani);
            // Lottie fetches the animation from the URL and plays it; the end listener below
            // closes the screen.
            this.lottieView.setAnimationFromUrl(this.targetUrl);
            this.lottieView.playAnimation();
            this.lottieView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
