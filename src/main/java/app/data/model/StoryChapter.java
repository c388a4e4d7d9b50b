/*
 * Serializable chapter data with getters only, plus two helpers that format the read and unlock
 * counts for display.
 */
package app.data.model;

import java.io.Serializable;
import java.util.Locale;

public class StoryChapter implements Serializable {

    private String author;
    private String content;
    private String introduction;
    private int post_at;
    private int price;
    private int story_id;
    private String tags;
    private String title;
    private int total_read;
    private int total_unlock;

    public StoryChapter() {
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getPost_at() {
        return post_at;
    }

    public int getPrice() {
        return price;
    }

    public int getStory_id() {
        return story_id;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalReadString() {
        // Counts of 1000 and above are shown in thousands with one decimal, using Locale.US so the
        // decimal mark is always a dot. For example, 1000 gives "1.0k", 1234 gives "1.2k", and 999
        // gives "999".
        if (total_read >= 1000) {
            return String.format(Locale.US, "%.1fk", total_read * 1.0 / 1000);
        }
        return total_read + "";
    }

    public String getTotalUnlockString() {
        // Follows the same rule as getTotalReadString: for example, 25600 unlocks show as "25.6k",
        // and 40 shows as "40".
        if (total_unlock >= 1000) {
            return String.format(Locale.US, "%.1fk", total_unlock * 1.0 / 1000);
        }
        return total_unlock + "";
    }

    public int getTotal_read() {
        return total_read;
    }

    public int getTotal_unlock() {
        return total_unlock;
    }
}
