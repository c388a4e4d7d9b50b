/*
 * Protobuf-lite message describing image metadata: format and source stored as enum numbers, a
 * list of frame ints, a metadata submessage and three long times. Each static setter writes one
 * field and sets its presence bit. dynamicMethod gives GeneratedMessageLite the message info, with
 * FormatType and SourceType verifiers for the two enum fields, plus new instances, builders and
 * the default instance.
 */
package mlkit.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ImageMetadata extends GeneratedMessageLite<ImageMetadata, ImageMetadataBuilder> implements MessageLiteOrBuilder {
    private static final ImageMetadata DEFAULT_INSTANCE = new ImageMetadata();

    /**
     * Presence bits set by the setters: 1 metadata, 2 startTime, 4 format, 16 source, 32 duration.
     */
    private int bitField0;
    private int format;
    private int source;
    private Internal.IntList frames = GeneratedMessageLite.emptyIntList();
    private MetadataInfo metadata;
    private long duration;
    private long startTime;
    private long endTime;

    static {
        GeneratedMessageLite.registerDefaultInstance(ImageMetadata.class, DEFAULT_INSTANCE);
    }

    public static void setDuration(ImageMetadata obj, long duration) {
        obj.bitField0 |= 32;
        obj.duration = duration;
    }

    public static ImageMetadataBuilder newBuilder() {
        return (ImageMetadataBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    public static ImageMetadata getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setMetadata(ImageMetadata obj, final MetadataInfo metadata) {
        // A null argument throws NullPointerException before anything is stored.
        metadata.getClass();
        obj.metadata = metadata;
        obj.bitField0 |= 1;
    }

    public static void setStartTime(ImageMetadata obj, long startTime) {
        obj.bitField0 |= 2;
        obj.startTime = startTime;
    }

    public static void setFormat(ImageMetadata obj, final FormatType format) {
        // A null format throws here, before the bit is set.
        obj.format = format.getNumber();
        obj.bitField0 |= 4;
    }

    public static void setSource(ImageMetadata obj, final SourceType source) {
        obj.source = source.getNumber();
        obj.bitField0 |= 16;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch(method.ordinal()) {
            case 0:
                // Always answers 1 for the memoized initialization byte, and case 1 drops the
                // value it is given.
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] constants = new Object[]{"", "", "", "", FormatType.verifier(), "", "", SourceType.verifier(), "", ""};
                return newMessageInfo(DEFAULT_INSTANCE, "", constants);
            case 3:
                return new ImageMetadata();
            case 4:
                return new ImageMetadataBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
