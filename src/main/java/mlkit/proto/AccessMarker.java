package mlkit.proto;

/**
 * Parameter type of the builders' constructors; callers pass null.
 */
public final class AccessMarker {
}
