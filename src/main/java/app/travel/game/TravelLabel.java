/*
 * Holds one text value, set in the constructor and read back.
 */
package app.travel.game;

public class TravelLabel {

    public String text;

    public TravelLabel(String text){
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
