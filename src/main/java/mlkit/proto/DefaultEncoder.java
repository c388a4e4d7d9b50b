package mlkit.proto;

public final class DefaultEncoder implements ValueVerifier {
    public static final ValueVerifier INSTANCE = new DefaultEncoder();
}
