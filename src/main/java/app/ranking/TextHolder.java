/*
 * Wraps one string, set in the constructor and readable through getText or the public field.
 */
package app.ranking;

public class TextHolder {

    public String text;


    public TextHolder(String text1) {
        this.text = text1;
    }

    public String getText() {
        return text;
    }
}
