/*
 * Holds one string passed at construction, exposed through getText.
 */
package app.popup;

public class TextItem {
    public String text;
    public TextItem(String title) {
        this.text = title;
    }
    public String getText() {
        return text;
    }
}
