package app.ui.list;

/**
 * Posted when the tip menu is hidden; the live room then shows the model-show popup. Has no
 * members.
 */
public class TipMenuHiddenEvent {
}
