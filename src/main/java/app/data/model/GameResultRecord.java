/*
 * Read-only holder of one game order row: it has no setters or constructor, and each getter
 * returns its text field unchanged, or null if the field was never filled.
 */
package app.data.model;

/**
 * One game order row; every value is display text.
 */
public class GameResultRecord {
    private String period;
    private String time;
    private String result1;
    private String result2;
    /**
     * Amount, delivery and fee are strings, so callers must parse them before any arithmetic.
     */
    private String amount;
    private String delivery;
    private String fee;

    public String getPeriod() {
        return period;
    }

    public String getTime() {
        return time;
    }

    public String getResult1() {
        return result1;
    }

    public String getResult2() {
        return result2;
    }

    public String getAmount() {
        return amount;
    }

    public String getDelivery() {
        return delivery;
    }

    public String getFee() {
        return fee;
    }
}
