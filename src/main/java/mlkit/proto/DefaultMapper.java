package mlkit.proto;

public final class DefaultMapper implements ValueVerifier {
    public static final ValueVerifier INSTANCE = new DefaultMapper();
}
