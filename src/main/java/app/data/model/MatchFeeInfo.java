package app.data.model;

/**
 * Match fee in diamonds per wanted sex: man, woman or both.
 */
public class MatchFeeInfo {
    private int man;
    private int woman;
    /**
     * The fee when both sexes are wanted; it is not computed from man and woman.
     */
    private int both;

    public int getMan() {
        return man;
    }

    public int getWoman() {
        return woman;
    }

    public int getBoth() {
        return both;
    }
}
