package mlkit.proto;

/**
 * Base options message of DetectorOptions; none of its fields is used here.
 */
public final class BaseOptions {
    /**
     * Built eagerly; every caller gets this same instance.
     */
    private static final BaseOptions DEFAULT_INSTANCE = new BaseOptions();

    public static BaseOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
