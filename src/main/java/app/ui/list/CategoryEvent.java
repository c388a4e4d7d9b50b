/*
 * Carries a chosen anchor category, made of a name, its tab list and an id; MessageTabFragment
 * copies these into its own fields and rebuilds its category tab.
 */
package app.ui.list;

import app.data.model.TabItem;

import java.util.ArrayList;

public class CategoryEvent {
    public String name;
    public ArrayList<TabItem> anchors = new ArrayList<>();

    public int id;
    public CategoryEvent(String name, ArrayList<TabItem> anchors ,int id) {
        this.name = name;
        this.anchors = anchors;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<TabItem> getAnchors() {
        return anchors;
    }

    public int getId() {
        return id;
    }
}
