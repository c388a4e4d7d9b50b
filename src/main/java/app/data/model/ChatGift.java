package app.data.model;

/**
 * A chat-up gift: its image url and the url of its Lottie animation zip.
 */
public class ChatGift {
    private String image;
    /**
     * This is a url to a zip archive, which must be fetched and unpacked.
     */
    private String zip;

    public String getImage() {
        return image;
    }

    public String getZip() {
        return zip;
    }
}
