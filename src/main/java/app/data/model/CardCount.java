/*
 * Sums three private card counts that have no setters, so they are filled only through reflection,
 * such as a JSON mapper.
 */
package app.data.model;

public class CardCount {
    private int match_card;
    private int video_card;
    private int chat_card;

    public int getChat_card() {
        return chat_card;
    }

    public int getMatch_card() {
        return match_card;
    }

    /**
     * 所有的卡片总量
     */
    public int getTotal_card() {
        // Plain int addition, so a count never set contributes zero.
        return match_card + video_card + chat_card;
    }

    public int getVideo_card() {
        return video_card;
    }
}
