/*
 * Bean for a gift card with card text, gift id and an integer status. The fields are public as
 * well as wrapped by getters and setters, so both routes change the same state.
 */
package app.data.model;

public class GiftCardInfo {
    public String card;
    public String gift_id;
    public int status;


    public String getCard() {
        return card;
    }

    public String getGift_id() {
        return gift_id;
    }

    public int getStatus() {
        return status;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
