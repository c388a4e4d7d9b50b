package mlkit.proto;

/**
 * Sub-message of DetectorOptions; none of its fields is used here.
 */
public final class IndexerInfo {
}
