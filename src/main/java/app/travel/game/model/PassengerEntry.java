package app.travel.game.model;

/**
 * Gson model for another player's bet, replayed as a gift row during the betting phase.
 */
public class PassengerEntry {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    /**
     * Gson leaves this 0, and the strings null, when their keys are missing.
     */
    private int amount;

    public int getAmount() {
        return amount;
    }

    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
