/*
 * Enum verifier that accepts a wire number only when SourceType.forNumber maps it to a constant.
 */
package mlkit.proto;

import com.google.protobuf.Internal;

public final class DefaultMapper implements Internal.EnumVerifier {
    public static final Internal.EnumVerifier INSTANCE = new DefaultMapper();

    @Override
    public boolean isInRange(int number) {
        return SourceType.forNumber(number) != null;
    }
}
