package app.util2;

/**
 * The device location the heartbeat reports; empty while none is known.
 */
public class LocationHolder {
    /**
     * Empty rather than null means no location is known yet.
     */
    private static String latitude = "";
    private static String longitude = "";

    public static String getLatitude() {
        return latitude;
    }

    public static String getLongitude() {
        return longitude;
    }
}
