package mlkit.proto;

/**
 * Event written by ModelOptionsEncoder (options, errorCode).
 */
public final class ModelOptionsEvent {
}
