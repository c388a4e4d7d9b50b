/*
 * Protobuf-lite message with an options submessage, a model type and two presence words.
 * dynamicMethod answers GeneratedMessageLite's requests for message info, a new instance, a
 * builder or the shared default instance.
 */
package mlkit.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ImageOptions extends GeneratedMessageLite<ImageOptions, ImageOptionsBuilder> implements MessageLiteOrBuilder {
    private static final ImageOptions DEFAULT_INSTANCE = new ImageOptions();

    private ImageOptionsData options;
    private int bitField0;

    private int bitField1;
    private ModelType modelType;

    static {
        GeneratedMessageLite.registerDefaultInstance(ImageOptions.class, DEFAULT_INSTANCE);
    }

    public static ImageOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch(method.ordinal()) {
            case 0:
                // Initialization always reports 1, and the set request in case 1 is ignored.
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Passed to newMessageInfo, which resolves the message layout from these entries.
                Object[] objs = new Object[]{"", "", "", ""};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objs);
            case 3:
                return new ImageOptions();
            case 4:
                return new ImageOptionsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
