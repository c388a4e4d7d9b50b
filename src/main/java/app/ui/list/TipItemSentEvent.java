package app.ui.list;

import app.data.model.ShowItem;

/**
 * Event posted when a tip-menu item has been sent; the room sends it on as a show message.
 */
public class TipItemSentEvent {
    /**
     * Public and also returned by getData; both give the same item.
     */
    public ShowItem data;

    public TipItemSentEvent(ShowItem data) {
        this.data = data;
    }

    public ShowItem getData() {
        return data;
    }
}
