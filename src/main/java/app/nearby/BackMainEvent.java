package app.nearby;

/**
 * Posted on the EventBus when the user goes back home; the nearby pager returns to its first page.
 */
public class BackMainEvent {
}
