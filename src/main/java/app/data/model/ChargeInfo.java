package app.data.model;

/**
 * Charging of a call: the most seconds the caller's balance pays for.
 */
public class ChargeInfo {
    /**
     * Stays 0 when the reply omits the field.
     */
    private int max_sec;

    public int getMax_sec() {
        return max_sec;
    }
}
