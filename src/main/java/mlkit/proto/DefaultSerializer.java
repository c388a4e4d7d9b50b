package mlkit.proto;

public final class DefaultSerializer extends ValueAdapter {
    @Override
    public final void write(ValueWriter writer, Object value) {
        throw null;
    }

    @Override
    public final Object read(ValueReader reader) {
        throw null;
    }
}
