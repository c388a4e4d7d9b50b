package mlkit.proto;

import com.google.protobuf.Internal;

/**
 * Enum field of ImageMetadata; none of its values is known or used here.
 */
public enum FormatType implements Internal.EnumLite {
    /**
     * No constants: values() is empty, so forNumber returns null for every number.
     */
    ;

    private final int value;

    FormatType(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }

    /**
     * Callers must treat the null result as an unknown value.
     */
    public static FormatType forNumber(int value) {
        for (FormatType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public static Internal.EnumVerifier verifier() {
        return DefaultEncoder.INSTANCE;
    }
}
