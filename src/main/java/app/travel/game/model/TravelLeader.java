/*
 * One entry read by TravelResponseParser.getTravelLeaderList, with a nickname, an avatar, an
 * amount kept as text and an integer buy_amount.
 */
package app.travel.game.model;

public class TravelLeader {
    private String amount;

    public String getAmount() {
        return amount;
    }

    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    private int buy_amount;

    public int getBuy_amount() {
        return buy_amount;
    }

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBuy_amount(int buy_amount) {
        this.buy_amount = buy_amount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
