package app.util2;

import android.view.ViewGroup;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Helpers for the shared DKPlayer video views that move between containers.
 */
public class VideoUtils {

    /**
     * Detaches the player from its parent, if any, so it can be added to another container.
     */
    public static void removeFromParent(VideoView player) {
        // A view has only one parent, and adding an attached view elsewhere throws
        // IllegalStateException. A null or non-ViewGroup parent needs nothing.
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
    }

    /**
     * Same as removeFromParent.
     */
    public static void removeViewFromParent(VideoView player) {
        removeFromParent(player);
    }

    /**
     * Readies the player to be added to a container: detaches it from the old one.
     */
    public static void prepareView(VideoView player) {
        removeFromParent(player);
    }

    public static void releasePlayer(VideoView player) {
        // Only releases the player; it stays in its parent.
        player.release();
    }
}
