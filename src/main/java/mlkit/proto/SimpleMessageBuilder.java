/*
 * Builder for SimpleMessage that starts from the message's default instance; the AccessMarker
 * argument is not read.
 */
package mlkit.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class SimpleMessageBuilder extends GeneratedMessageLite.Builder<SimpleMessage, SimpleMessageBuilder> implements MessageLiteOrBuilder {
    public SimpleMessageBuilder(AccessMarker marker) {
        super(SimpleMessage.getDefaultInstance());
    }
}
