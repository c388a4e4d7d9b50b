/*
 * Read-only Gson model of one game entry whose fields take their JSON key names. The one exception
 * is thumb, which reads "icon".
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

public class GameInfo {

    private String background_img;
    private String game_id;
    private String game_id2;
    private int game_type;
    private String name;
    /**
     * Renamed by the annotation, so the JSON key is "icon" while code calls getThumb.
     */
    @SerializedName("icon")
    private String thumb;
    /**
     * Only getters exist, so every value comes from parsing.
     */
    private String url;

    public String getBackground_img() {
        return background_img;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_id2() {
        return game_id2;
    }

    public int getGame_type() {
        return game_type;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }
}
