/*
 * Schema source that supports no class; infoFor throws IllegalStateException if called anyway.
 */
package mlkit.proto;

public final class UnsupportedSchemaFactory implements SchemaSource {
    @Override
    public final SchemaInfo infoFor(Class<?> clazz) {
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return false;
    }
}
