/*
 * Enum verifier that accepts a wire number only when EventType.forNumber maps it to a constant.
 */
package mlkit.proto;

import com.google.protobuf.Internal;

public final class DefaultDecoder implements Internal.EnumVerifier {
    public static final Internal.EnumVerifier INSTANCE = new DefaultDecoder();

    @Override
    public boolean isInRange(int number) {
        return EventType.forNumber(number) != null;
    }
}
