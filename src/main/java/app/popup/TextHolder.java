/*
 * Holds one string, given at construction and returned by getText.
 */
package app.popup;

public class TextHolder {

    public String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
