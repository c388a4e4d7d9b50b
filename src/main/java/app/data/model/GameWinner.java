/*
 * Read-only winner row: Gson maps nickname to name and win_amount to price. Every field starts as
 * an empty string, so a key absent from the JSON yields empty rather than null.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

public class GameWinner {

    private String avatar = "";
    @SerializedName("nickname")
    private String name = "";
    @SerializedName("win_amount")
    private String price = "";
    private String game = "";

    public String getAvatar() {
        return avatar;
    }

    public String getGame() {
        return game;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
