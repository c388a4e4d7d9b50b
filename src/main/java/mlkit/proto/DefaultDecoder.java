package mlkit.proto;

public final class DefaultDecoder implements ValueVerifier {
    public static final ValueVerifier INSTANCE = new DefaultDecoder();
}
