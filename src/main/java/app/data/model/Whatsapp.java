package app.data.model;

/**
 * A shared WhatsApp number.
 */
public class Whatsapp {
    /**
     * Kept as text, so a leading plus or leading zeros survive.
     */
    private String whatsapp;

    public String getWhatsapp() {
        return whatsapp;
    }
}
