package app.data.model;

import java.io.Serializable;

/**
 * A meeting category; Serializable so it can travel in Intent and Bundle extras.
 */
public class MeetingCategory implements Serializable {
    /**
     * Fields must stay Serializable so the object can travel in Intent and Bundle extras.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
