package app.data.model;

import java.io.Serializable;

/**
 * A category tab. tab is the value sent as the request's "tab"; need_pay 2 marks a paid category;
 * localRes is a drawable id for the built-in tabs (0 for server categories, which use icon).
 */
public class TabItem implements Serializable {
    private int id;
    private String name;
    private String tab;
    private String icon;
    private int need_pay;
    /**
     * 0 means no local drawable, so check it before use and load icon instead.
     */
    private int localRes;

    /**
     * Serializable so a tab can travel in a Bundle. Every field is fixed here and has no setter.
     */
    public TabItem(int id, String name, String tab, String icon, int need_pay, int localRes) {
        this.id = id;
        this.name = name;
        this.tab = tab;
        this.icon = icon;
        this.need_pay = need_pay;
        this.localRes = localRes;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getLocalRes() {
        return localRes;
    }

    public String getName() {
        return name;
    }

    public int getNeedPay() {
        return need_pay;
    }

    public String getTab() {
        return tab;
    }
}
