package mlkit.proto;

/**
 * Argument checks.
 */
public final class Checks {

    /**
     * Throws IndexOutOfBoundsException unless 0 <= index < size; returns the index.
     */
    public static int checkElementIndex(int index, int size, String desc) {
        if (index < 0 || index >= size) {
            // Index 3 with size 3 gives "desc (3) must be in [0, 3)".
            throw new IndexOutOfBoundsException(desc + " (" + index + ") must be in [0, " + size + ")");
        }
        return index;
    }
}
