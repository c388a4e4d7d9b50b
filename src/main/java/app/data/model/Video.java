package app.data.model;

/**
 * A video to play: its id and url.
 */
public class Video {
    /**
     * A numeric id, where most other models here use string ids.
     */
    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
