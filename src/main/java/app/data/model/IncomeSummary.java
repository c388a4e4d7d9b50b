/*
 * Read-only income summary with earning as a float and the gold bean rate, instruction and next
 * bill date kept as received strings.
 */
package app.data.model;

public class IncomeSummary {

    private float earning;
    private String gold_bean_usd;
    private String instruction;
    private String next_bill_date;

    public float getEarning() {
        return earning;
    }

    public String getGold_bean_usd() {
        return gold_bean_usd;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getNext_bill_date() {
        return next_bill_date;
    }
}
