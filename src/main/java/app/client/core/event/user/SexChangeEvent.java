package app.client.core.event.user;

/**
 * Posted on the EventBus when the user's sex changed, so lists filtered by it reload.
 */
public class SexChangeEvent {
}
