package app.travel.game;

/**
 * Posted on the EventBus when the grand prize popup is closed; carries the multiplier it showed.
 */
public class MultiplierEvent {

    /**
     * Kept as the text the popup showed, not as a number.
     */
    public String multiplier;

    public MultiplierEvent(String multiplier) {
        this.multiplier = multiplier;
    }
}
