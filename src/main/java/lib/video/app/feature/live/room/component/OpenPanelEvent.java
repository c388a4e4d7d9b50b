package lib.video.app.feature.live.room.component;

/**
 * Asks the live room to open the travel game as a bottom panel.
 */
public class OpenPanelEvent {
}
