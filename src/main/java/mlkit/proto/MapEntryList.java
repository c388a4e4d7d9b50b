/*
 * Read-only list view of a CompactMap's entries, built on demand from its flat keys-and-values
 * array.
 */
package mlkit.proto;

import java.util.AbstractMap;

public final class MapEntryList extends ImmutableListBase {
    public final CompactMap owner;

    public MapEntryList(CompactMap owner) {
        this.owner = owner;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against the entry count, not the array length.
        Checks.checkElementIndex(index, CompactMap.sizeOf(this.owner),"index");
        // keys and values are stored alternately
        Object key = CompactMap.keysAndValues(this.owner)[index + index];
        // Entry 2, for example, takes its key from slot 4 and its value from slot 5.
        Object value = CompactMap.keysAndValues(this.owner)[index + index + 1];
        return new AbstractMap.SimpleImmutableEntry(key, value);
    }

    @Override
    public final int size() {
        return CompactMap.sizeOf(this.owner);
    }
}
