package app.ui.list;

/**
 * Shows or hides the anchor lists that subscribe to it. Has no members.
 */
public class AnchorMoreEvent {
}
