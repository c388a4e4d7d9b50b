package app.travel.game.model;

/**
 * Gson model for one row of the travel game's history; buyer is the winning slot (1 to 3).
 */
public class HistoryItem {
    /**
     * Filled by Gson from "buyer"; stays 0 when the key is absent.
     */
    private int buyer;

    public int getBuyer() {
        return buyer;
    }
}
