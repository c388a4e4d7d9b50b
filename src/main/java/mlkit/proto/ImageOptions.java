package mlkit.proto;

public final class ImageOptions extends MessageBase<ImageOptions, ImageOptionsBuilder> implements MessageLike {
    private static final ImageOptions DEFAULT_INSTANCE = new ImageOptions();

    private ImageOptionsData options;
    private int bitField0;

    private int bitField1;
    private ModelType modelType;

    static {
        MessageBase.registerDefaultInstance(ImageOptions.class, DEFAULT_INSTANCE);
    }

    public static ImageOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int what, Object arg1, Object arg2) {
        switch(what - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objs = new Object[]{"", "", "", ""};
                return MessageBase.newMessageInfo(DEFAULT_INSTANCE, "", objs);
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
