package mlkit.proto;

public final class SimpleMessage extends MessageBase<SimpleMessage, SimpleMessageBuilder> implements MessageLike {
    private static final SimpleMessage DEFAULT_INSTANCE = new SimpleMessage();

    private int bitField0;

    private int bitField1;

    static {
        MessageBase.registerDefaultInstance(SimpleMessage.class, DEFAULT_INSTANCE);
    }

    public static SimpleMessage getDefaultInstance() {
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
                Object[] objs = new Object[]{"", ""};
                return MessageBase.newMessageInfo(DEFAULT_INSTANCE, "", objs);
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
