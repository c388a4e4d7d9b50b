package app.data.model;

/**
 * One coin income record; create_at is in seconds, status 1 reviewing, 2 success, 3 cancel.
 */
public class Income {
    private String id;
    private long create_at;
    /**
     * Any other value, including 0 when the field is absent, matches no named status.
     */
    private int status;
    private String types_money;

    public String getId() {
        return id;
    }

    public long getCreate_at() {
        return create_at;
    }

    public int getStatus() {
        return status;
    }

    public String getTypes_money() {
        return types_money;
    }
}
