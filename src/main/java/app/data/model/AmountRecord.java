package app.data.model;

/**
 * One exchange record: the two amounts as text and the time it was made.
 */
public class AmountRecord {
    /**
     * Amounts stay strings, shown exactly as the server formats them.
     */
    private String amount1;
    private String amount2;
    private long create_at;

    public String getAmount1() {
        return amount1;
    }

    public String getAmount2() {
        return amount2;
    }

    public long getCreate_at() {
        return create_at;
    }
}
