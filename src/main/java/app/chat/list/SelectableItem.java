/*
 * Holds a title and a selected flag for one list entry; an item starts unselected, and without a
 * title unless one is given.
 */
package app.chat.list;

public class SelectableItem {
    public String title;
    public boolean selected;

    public SelectableItem() {};

    public SelectableItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }
}
