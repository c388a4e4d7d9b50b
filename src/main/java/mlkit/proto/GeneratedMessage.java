package mlkit.proto;

public abstract class GeneratedMessage<MessageType extends GeneratedMessage<MessageType, BuilderType>, BuilderType extends ExtensibleBuilder<MessageType, BuilderType>> extends MessageBase<MessageType, BuilderType> implements MessageLike {
    public ExtensionSet<ExtensionDescriptor> extensions = ExtensionSet.empty();
}
