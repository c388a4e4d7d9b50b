package lib.video.app.feature.live.room.component;

/**
 * Asks the live room to open the travel game as a full page.
 */
public class OpenPageEvent {
}
