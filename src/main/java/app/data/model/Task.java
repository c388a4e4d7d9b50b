package app.data.model;

/**
 * One task row: three title lines, progress as a fraction 0..1, the reward (HTML) and the action key.
 */
public class Task {
    private String title1;
    private String title2;
    private String title3;
    /**
     * A fraction, so 0.25 means 25% done.
     */
    private float progress;
    /**
     * HTML text: render it through an HTML parser, not as plain text.
     */
    private String aware;
    private String action;

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public float getProgress() {
        return progress;
    }

    public String getAware() {
        return aware;
    }

    public String getAction() {
        return action;
    }
}
