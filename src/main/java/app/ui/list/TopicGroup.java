/*
 * Holds a list of TabItem entries and a separate count; the constructor keeps the passed list and
 * count but does not store its title argument.
 */
package app.ui.list;

import java.util.ArrayList;

import app.data.model.TabItem;

/**
 * 话题 -> 包含多个Tab
 */
public class TopicGroup {

    public ArrayList<TabItem> topics = new ArrayList<>();
    public int count;

    public TopicGroup(String title, ArrayList<TabItem> topics, int count) {
        this.topics = topics;
        this.count = count;
    }

    public ArrayList<TabItem> getTopics() {
        return topics;
    }

    public int getCount() {
        return this.count;
    }
}
