/*
 * Protobuf-lite extendable builder for DetectorOptions, starting from its default instance, so
 * extension fields can also be set.
 */
package mlkit.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DetectorOptionsBuilder extends GeneratedMessageLite.ExtendableBuilder<DetectorOptions, DetectorOptionsBuilder> implements MessageLiteOrBuilder {
    public DetectorOptionsBuilder(AccessMarker marker) {
        super(DetectorOptions.getDefaultInstance());
    }
}
