/*
 * Holds a like flag as an int and a total count kept as text.
 */
package app.data.model;

public class MomentLikeInfo {

    private int is_like;
    private String total;

    public int getIs_like() {
        return is_like;
    }

    public String getTotal() {
        return total;
    }
}
