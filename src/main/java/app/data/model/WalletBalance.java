package app.data.model;

/**
 * The user's assets: diamond balance and the gold bean amount as display text.
 */
public class WalletBalance {
    private int diamond;
    /**
     * Display text, not a number; don't do arithmetic on it.
     */
    private String gold_bean;

    public int getDiamond() {
        return diamond;
    }

    public String getGold_bean() {
        return gold_bean;
    }
}
