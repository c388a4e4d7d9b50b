/*
 * Read-only record of a game win, holding name, icon and win and gift amounts as strings. Having
 * no setters, it can only be filled by reflection.
 */
package app.data.model;

public class GameWinInfo {

    private String game_id2;
    private String gift_amount;
    private String icon;
    private String name;
    private String win_amount;

    public String getGame_id2() {
        return game_id2;
    }

    public String getGift_amount() {
        return gift_amount;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getWin_amount() {
        return win_amount;
    }

}
