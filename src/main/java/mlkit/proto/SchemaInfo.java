package mlkit.proto;

/**
 * Schema of one message class.
 */
public interface SchemaInfo {
}
