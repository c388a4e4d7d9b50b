package mlkit.proto;

/**
 * How an integer field is written.
 */
public enum EncodingMode {
    /**
     * DEFAULT is the only mode FieldTag.intEncoding can take.
     */
    DEFAULT
}
