package app.ui.list;

/**
 * Posted on the EventBus when the travel game page opens.
 */
public class GameOpenEvent {
}
