package app.data.model;

import java.util.List;

/**
 * Call comments shown on a user's profile and the tags given to the user.
 */
public class CommentInfo {
    /**
     * Null, not empty, when the reply has no comment field.
     */
    private List<Comment> comment;
    /**
     * Typed as Object, so Gson fills elements with whatever the reply holds.
     */
    private List<Object> tags;

    public List<Comment> getComment() {
        return comment;
    }

    /**
     * Check each element's type before casting; a JSON object arrives as a map, and a number as a
     * Double.
     */
    public List<Object> getTags() {
        return tags;
    }

    /**
     * One comment: who wrote it and the text, as the profile's comment list shows it.
     */
    public static class Comment {
        private String avatar;
        private String nickname;
        private String content;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }
    }
}
