package app.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * Chat topics grouped by title; each group becomes one tab.
 */
public class TopicPayload {
    /**
     * Only TopicArgs is Serializable; this wrapper is not, so pass the groups rather than the
     * payload.
     */
    private List<TopicArgs> list;

    public List<TopicArgs> getList() {
        return list;
    }

    /**
     * One topic group; Serializable so it can be passed in a fragment's arguments.
     */
    public static class TopicArgs implements Serializable {
        private String title;
        /**
         * The topics of this group, listed in the group's tab.
         */
        private List<String> list;

        public List<String> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }
    }
}
