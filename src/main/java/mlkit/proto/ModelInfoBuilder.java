/*
 * Protobuf-lite builder for RecognizerOptions, starting from that message's default instance.
 */
package mlkit.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ModelInfoBuilder extends GeneratedMessageLite.Builder<RecognizerOptions, ModelInfoBuilder> implements MessageLiteOrBuilder {
    public ModelInfoBuilder(AccessMarker marker) {
        super(RecognizerOptions.getDefaultInstance());
    }

}
