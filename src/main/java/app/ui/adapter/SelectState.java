/*
 * Holds one selected flag, set in the constructor and read through isSelected.
 */
package app.ui.adapter;

public class SelectState {
    public boolean selected;
    public SelectState(boolean select) {
        selected = select;
    }
    public boolean isSelected() {
        return selected;
    }
}
