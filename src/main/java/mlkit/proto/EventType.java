package mlkit.proto;

import com.google.protobuf.Internal;

/**
 * Enum field of DetectorOptions; none of its values is known or used here.
 */
public enum EventType implements Internal.EnumLite {
    /**
     * No constants: values() is empty, so forNumber returns null for every number.
     */
    ;

    private final int value;

    EventType(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }

    /**
     * Callers must treat the null result as an unknown value.
     */
    public static EventType forNumber(int value) {
        for (EventType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public static Internal.EnumVerifier verifier() {
        return DefaultDecoder.INSTANCE;
    }
}
