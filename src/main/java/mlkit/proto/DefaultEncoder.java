/*
 * Enum verifier that accepts a wire number only when FormatType.forNumber maps it to a constant.
 */
package mlkit.proto;

import com.google.protobuf.Internal;

public final class DefaultEncoder implements Internal.EnumVerifier {
    public static final Internal.EnumVerifier INSTANCE = new DefaultEncoder();

    @Override
    public boolean isInRange(int number) {
        return FormatType.forNumber(number) != null;
    }
}
