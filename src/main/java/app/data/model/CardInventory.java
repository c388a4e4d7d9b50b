/*
 * Holds four int counters with getters and setters. An unset counter reads as 0, Java's default
 * for int fields, so a stored 0 and a missing value look the same.
 */
package app.data.model;

public class CardInventory {
    private int chat_card;
    private int diamond;
    private int match_card;
    private int video_card;

    public int getChat_card() {
        return chat_card;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getMatch_card() {
        return match_card;
    }

    public int getVideo_card() {
        return video_card;
    }

    public void setChat_card(int chat_card) {
        this.chat_card = chat_card;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setMatch_card(int match_card) {
        this.match_card = match_card;
    }

    public void setVideo_card(int video_card) {
        this.video_card = video_card;
    }
}
