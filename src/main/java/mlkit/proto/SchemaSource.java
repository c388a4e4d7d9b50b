package mlkit.proto;

/**
 * Gives the schema info of message classes.
 */
public interface SchemaSource {
    /**
     * Tells whether infoFor can give this class's schema.
     */
    boolean supports(Class<?> clazz);

    SchemaInfo infoFor(Class<?> clazz);
}
