package mlkit.proto;

/**
 * Protobuf property of a FieldDescriptor: the field's tag and its integer encoding.
 */
public @interface FieldTag {
    /**
     * Neither element has a default, so every use must give both.
     */
    int tag();

    EncodingMode intEncoding();
}
