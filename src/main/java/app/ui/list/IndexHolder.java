/*
 * A mutable box around one int index, readable directly or through getIndex.
 */
package app.ui.list;

public class IndexHolder {
    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
