package mlkit.proto;

import com.google.protobuf.Internal;

/**
 * Enum field of ImageMetadata; none of its values is known or used here.
 */
public enum SourceType implements Internal.EnumLite {
    /**
     * There are no constants, so forNumber returns null for every number.
     */
    ;

    private final int value;

    SourceType(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }

    /**
     * Linear search over the constants; null when none has the number.
     */
    public static SourceType forNumber(int value) {
        for (SourceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public static Internal.EnumVerifier verifier() {
        return DefaultMapper.INSTANCE;
    }
}
