/*
 * A mutable box around one int value, readable directly or through getValue.
 */
package app.ui.list;

public class ValueHolder {
    public int value = 0;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
