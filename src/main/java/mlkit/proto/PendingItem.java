package mlkit.proto;

/**
 * Element of the repeated message field of DetectorOptions; none of its fields is used here.
 */
public final class PendingItem {
}
