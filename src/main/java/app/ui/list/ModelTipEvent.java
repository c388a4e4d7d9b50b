package app.ui.list;

/**
 * Posted when the model-show popup is tapped to tip the model; the live room then opens the tip
 * menu. Holds no members.
 */
public class ModelTipEvent {
}
