package app.data.model;

import com.google.gson.Gson;

/**
 * Preview of a shared link: page title, image and url. jsonString is what a share message carries.
 */
public class ShareLinkItem {
    private String title;
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String jsonString() {
        // All three fields go in, and by Gson's default a null field is left out of the JSON.
        return new Gson().toJson(this);
    }
}
