/*
 * Carries no data; posting it makes a registered ModelShowFragment remove itself.
 */
package app.ui.list;

public class ModelShowEvent {

    public ModelShowEvent() {
    }
}
