/*
 * Protobuf-lite message with no data fields beyond two presence words. dynamicMethod hands
 * GeneratedMessageLite its message info, fresh instances, builders and the default instance.
 */
package mlkit.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class SimpleMessage extends GeneratedMessageLite<SimpleMessage, SimpleMessageBuilder> implements MessageLiteOrBuilder {
    private static final SimpleMessage DEFAULT_INSTANCE = new SimpleMessage();

    private int bitField0;

    private int bitField1;

    static {
        // Registering the default instance lets GeneratedMessageLite find it by class; this runs
        // after the field initializer above.
        GeneratedMessageLite.registerDefaultInstance(SimpleMessage.class, DEFAULT_INSTANCE);
    }

    public static SimpleMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch(method.ordinal()) {
            case 0:
                // Always reports initialized, and case 1 discards the flag it is given.
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objs = new Object[]{"", ""};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objs);
            case 3:
                return new SimpleMessage();
            case 4:
                return new SimpleMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
