package mlkit.proto;

/**
 * Read-only map that keeps its keys and values alternately in one array.
 */
public final class CompactMap {
    private final Object[] keysAndValues;
    private final int size;

    /**
     * The array is kept as passed, not copied, so later changes to it show through.
     */
    public CompactMap(Object[] keysAndValues, int size) {
        this.keysAndValues = keysAndValues;
        this.size = size;
    }

    public static int sizeOf(CompactMap map) {
        return map.size;
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public static Object[] keysAndValues(CompactMap map) {
        return map.keysAndValues;
    }
}
