/*
 * Abstract base for protobuf-lite messages that accept extensions, tying each message type to its
 * extendable builder through the self-referencing type parameters.
 */
package mlkit.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public abstract class GeneratedMessage<MessageType extends GeneratedMessage<MessageType, BuilderType>, BuilderType extends GeneratedMessageLite.ExtendableBuilder<MessageType, BuilderType>> extends GeneratedMessageLite.ExtendableMessage<MessageType, BuilderType> implements MessageLiteOrBuilder {
    // the extension set is ExtendableMessage.extensions
}
