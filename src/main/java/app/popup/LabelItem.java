/*
 * Holds one text label, set by the constructor and read through getLabel.
 */
package app.popup;

public class LabelItem {

    public String label;

    public LabelItem(String label) {

        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
