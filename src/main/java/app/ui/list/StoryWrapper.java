/*
 * Wraps one StoryChapter and exposes it through a public field and a getter.
 */
package app.ui.list;

import app.data.model.StoryChapter;

public class StoryWrapper {
    public StoryChapter story;

    public StoryWrapper(StoryChapter story) {
        this.story = story;
    }

    public StoryChapter getStory() {
        return story;
    }
}
