package app.lib.base.net.http.bean;

/**
 * A picked image, by its path or URL.
 */
public class ImageItem {

    /**
     * A local path or a remote URL; nothing here tells which.
     */
    public String url;

    public void setUrl(String url) {
        this.url = url;
    }
}
