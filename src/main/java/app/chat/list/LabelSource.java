/*
 * Declares a label getter whose body throws a NullPointerException.
 */
package app.chat.list;

public class LabelSource {
    public String getLabel() {
        throw null;
    }
}
