package app.data.model;

/**
 * One row of today's ranking: a name and its value (HTML).
 */
public class TodayItem {
    private String name;
    /**
     * HTML markup, not a number; render it as HTML.
     */
    private String val;

    public String getName() {
        return name;
    }

    public String getVal() {
        return val;
    }
}
