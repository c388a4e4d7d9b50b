/*
 * Protobuf-lite message holding detector configuration: many optional submessages, an event type
 * kept as its int number, an enabled flag and a repeated PendingItem list. Static setters write
 * one field and OR its bit into bitField0, and getters substitute default instances for unset
 * submessages. dynamicMethod supplies GeneratedMessageLite with the message info, new instances,
 * builders and the shared default instance it needs for parsing and building.
 */
package mlkit.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DetectorOptions extends GeneratedMessage<DetectorOptions, DetectorOptionsBuilder> implements MessageLiteOrBuilder {
    /**
     * Must be initialized before the static block below registers it, since static initializers
     * run in textual order; moving the block above this line would register null.
     */
    private static final DetectorOptions DEFAULT_INSTANCE = new DetectorOptions();

    /**
     * Presence bits: the setters use 1 for baseOptions, 2 for eventType, 4 for enabled, 8 for
     * imageOptions and 2097152, which is 1 << 21, for modelInfo.
     */
    private int bitField0;
    private BaseOptions baseOptions;
    /**
     * Kept as the enum's number; EventType.verifier() in the message info decides which numbers
     * are accepted on parse.
     */
    private int eventType;
    private boolean enabled;
    private ImageMetadata imageOptions;

    private ContourOptions contourOptions;
    private LandmarkOptions landmarkOptions;
    private ClassifierOptions classifierOptions;
    private FaceTracker faceTracker;
    private Segmenter segmenter;
    private Tracker tracker;
    private Rendering rendering;

    private ObjectSettings objectSettings;
    private PoseSettings poseSettings;
    private MeshSettings meshSettings;
    private BarcodeSettings barcodeSettings;
    private FaceSettings faceSettings;
    private LabelSettings labelSettings;
    private TextSettings textSettings;
    private RecognizerOptions zzz; // name is looked up through the message info
    private PoseOptions poseOptions;
    private ScanOptions scanOptions;

    private Recognizer recognizer;
    private BatchInfo batchInfo;
    private WorkerInfo workerInfo;
    private WarmupInfo warmupInfo;
    private GraphInfo graphInfo;
    private QueueInfo queueInfo;
    private RequestContext requestContext;
    private PipelineConfig pipelineConfig;
    private VersionInfo versionInfo;

    /**
     * Second presence word; none of the setters in this class set bits in it.
     */
    private int bitField1;
    private NormalizerInfo normalizer;
    private FilterInfo filter;
    private TransformerInfo transformer;
    private SamplerSettings sampler;
    private TokenizerInfo tokenizer;
    private UnpackerInfo unpacker;
    private ReaderInfo reader;
    private JoinerInfo joiner;
    private ClassifierInfo classifier;
    private EncoderInfo encoder;
    private LoaderInfo loader;
    private QuantizerInfo quantizer;
    private ProcessorInfo processor;
    private ValidatorInfo validator;
    private IndexerInfo indexer;
    private GeneratorInfo generator;
    private ImageOptions yielder;
    private MapperInfo mapper;
    private DetectorInfo detector;
    private ZoomerInfo zoomer;
    private WriterInfo writer;
    private KeyerInfo keyer;
    private ObserverInfo observer;
    private HandlerInfo handler;

    private ModelInfo modelInfo;

    /**
     * Starts at 2, distinct from the 0 and 1 that the default branch of dynamicMethod stores.
     */
    private byte memoizedIsInitialized = 2;

    /**
     * Starts as the shared empty list; PendingItem.class in the message info names its element
     * type.
     */
    private Internal.ProtobufList<PendingItem> pendingItems = GeneratedMessageLite.emptyProtobufList();

    static {
        GeneratedMessageLite.registerDefaultInstance(DetectorOptions.class, DEFAULT_INSTANCE);
    }

    public static DetectorOptionsBuilder newBuilder() {
        return (DetectorOptionsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static DetectorOptionsBuilder newBuilderFrom(final DetectorOptions reference) {
        GeneratedMessageLite.Builder builder = DEFAULT_INSTANCE.createBuilder();
        // Copies every set field of reference onto the builder's fresh message.
        builder.mergeFrom(reference);
        return (DetectorOptionsBuilder) builder;
    }

    public static DetectorOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final BaseOptions getBaseOptions() {
        BaseOptions baseOptions = this.baseOptions;
        // An unset submessage reads as BaseOptions' default instance, never as null.
        return baseOptions == null ? BaseOptions.getDefaultInstance() : baseOptions;
    }

    public static void setBaseOptions(DetectorOptions obj, final BaseOptions baseOptions) {
        // Throws NullPointerException on a null argument before any field or bit changes.
        baseOptions.getClass();
        obj.baseOptions = baseOptions;
        obj.bitField0 |= 1;
    }

    public static void setEventType(DetectorOptions obj, final EventType eventType) {
        // A null eventType fails here, before the presence bit is set.
        obj.eventType = eventType.getNumber();
        obj.bitField0 |= 2;
    }

    public static void setEnabled(DetectorOptions obj, boolean value) {
        obj.bitField0 |= 4;
        obj.enabled = value;
    }

    public static void setImageOptions(DetectorOptions obj, final ImageMetadata imageOptions) {
        imageOptions.getClass();
        obj.imageOptions = imageOptions;
        obj.bitField0 |= 8;
    }

    public static void setModelInfo(DetectorOptions obj, final ModelInfo modelInfo) {
        modelInfo.getClass();
        obj.modelInfo = modelInfo;
        obj.bitField0 |= 2097152;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        // Cases follow MethodToInvoke ordinals: 0 reads the memoized initialization byte, 2 builds
        // message info, 3 makes a mutable instance, 4 a builder and 5 returns the default
        // instance.
        switch(method.ordinal()) {
            case 0:
                return this.memoizedIsInitialized;
            case 2:
                // The "zzz" entry must match the field name exactly, so renaming that field means
                // changing this string too.
                Object[] constants = new Object[]{"", "", "", "", EventType.verifier(), "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "zzz", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", PendingItem.class, "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", ""};
                return newMessageInfo(DEFAULT_INSTANCE, "", constants);
            case 3:
                return new DetectorOptions();
            case 4:
                return new DetectorOptionsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Any other ordinal, including 1, stores 1 when arg1 is non-null and 0 when it is
                // null, then returns null.
                memoizedIsInitialized = arg1 == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
