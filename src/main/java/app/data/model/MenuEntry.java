package app.data.model;

import android.view.View;

/**
 * One entry of a chat action panel: icon (drawable resource id), name and what a tap does.
 */
public class MenuEntry {
    private int drawable;
    private String name;
    private View.OnClickListener clickListener;

    /**
     * Fields are never changed after construction. The listener is kept as given, so null is
     * stored as null.
     */
    public MenuEntry(int drawable, String name, View.OnClickListener clickListener) {
        this.drawable = drawable;
        this.name = name;
        this.clickListener = clickListener;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }
}
