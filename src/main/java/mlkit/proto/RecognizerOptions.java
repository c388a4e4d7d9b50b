package mlkit.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Message built by ModelInfoBuilder; none of its fields is known or used here.
 */
public final class RecognizerOptions extends GeneratedMessageLite<RecognizerOptions, ModelInfoBuilder> implements MessageLiteOrBuilder {
    private static final RecognizerOptions DEFAULT_INSTANCE = new RecognizerOptions();

    static {
        GeneratedMessageLite.registerDefaultInstance(RecognizerOptions.class, DEFAULT_INSTANCE);
    }

    public static RecognizerOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch(method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // a proto2 message with no fields
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", null);
            case 3:
                return new RecognizerOptions();
            case 4:
                return new ModelInfoBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
