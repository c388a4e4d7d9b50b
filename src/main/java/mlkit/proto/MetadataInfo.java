package mlkit.proto;

/**
 * Sub-message of ImageMetadata; none of its fields is used here.
 */
public final class MetadataInfo {
}
