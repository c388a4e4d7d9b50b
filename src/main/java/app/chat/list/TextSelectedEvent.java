/*
 * Carries one chosen string; MessageTopicFragment posts it when a topic is tapped.
 */
package app.chat.list;

public class TextSelectedEvent {
    private String text;

    public TextSelectedEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
