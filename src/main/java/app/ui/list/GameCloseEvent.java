package app.ui.list;

/**
 * Posted on the EventBus when the travel game closes.
 */
public class GameCloseEvent {
}
