package mlkit.proto;

/**
 * Sub-message of ImageOptions; none of its fields is used here.
 */
public final class ImageOptionsData {
}
