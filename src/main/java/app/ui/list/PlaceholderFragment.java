package app.ui.list;

/**
 * Has no members.
 */
public class PlaceholderFragment {
}
