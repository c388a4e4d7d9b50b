package mlkit.proto;

/**
 * Event written by DetectorEventEncoder (errorCode, isColdCall, imageInfo, detectorOptions).
 */
public final class DetectorEvent {
}
