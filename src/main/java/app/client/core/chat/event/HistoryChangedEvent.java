package app.client.core.chat.event;

/**
 * Posted on the EventBus after a row was written to the operation history.
 */
public class HistoryChangedEvent {
}
