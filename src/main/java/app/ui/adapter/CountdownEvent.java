/*
 * Carries no data; posting one asks subscribed holders to refresh their countdown text.
 */
package app.ui.adapter;

public class CountdownEvent {

    public CountdownEvent() {
    }

}
