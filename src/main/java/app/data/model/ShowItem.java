package app.data.model;

/**
 * One tip-menu entry of a live anchor: id, name and price in diamonds.
 */
public class ShowItem {
    private String id;
    private String name;
    /**
     * A whole number of diamonds; there are no fractional prices.
     */
    private int price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }
}
