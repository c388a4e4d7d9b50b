/*
 * Adapts an array to ItemList, giving each item's text through toString. The selected index
 * defaults to -1 when none is given.
 */
package app.widget.model;

public class ArrayItems<T> implements ItemList {

    public T[] items;
    public int selectedIndex;

    public ArrayItems(T[] items) {
        this(items, -1);
    }

    public ArrayItems(T[] items, int selectedIndex) {
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // A null or empty array counts as zero items.
        return items == null || items.length <= 0 ? 0 : items.length;
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= items.length) {
            return null;
        }
        return items[index].toString();
    }
}
