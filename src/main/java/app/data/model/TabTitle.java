package app.data.model;

/**
 * Pairs a tab key with its display title; both are null until set.
 */
public class TabTitle {
    private String tab;
    private String title;

    public String getTab() {
        return tab;
    }

    public String getTitle() {
        return title;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
