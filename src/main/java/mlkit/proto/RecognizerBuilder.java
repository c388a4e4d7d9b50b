/*
 * Protobuf-lite builder for Recognizer messages, starting from Recognizer's default instance.
 */
package mlkit.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class RecognizerBuilder extends GeneratedMessageLite.Builder<Recognizer, RecognizerBuilder> implements MessageLiteOrBuilder {

    public RecognizerBuilder(AccessMarker marker) {
        super(Recognizer.getDefaultInstance());
    }

}
