package app.widget.model;

/**
 * Read-only list model: a count, a selected index and each item as display text.
 */
public interface ItemList {

    /**
     * 获取个数
     *
     * @return the count
     */
    int getCount();

    /**
     * 获取选择项
     *
     * @return the selected index
     */
    int getSelectedIndex();

    /**
     * 获取item
     *
     * @param index the index
     * @return the item
     */
    String getItem(int index);
}
