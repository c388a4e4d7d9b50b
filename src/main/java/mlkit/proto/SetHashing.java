package mlkit.proto;

import java.util.Iterator;
import java.util.Set;

public final class SetHashing {
    // sum of the element hash codes, null elements count as zero
    public static int hashCodeOf(Set<?> set) {
        int hash = 0;
        Iterator iterator = set.iterator();

        while(true) {
            Object element;
            do {
                if (!iterator.hasNext()) {
                    return hash;
                }

                element = iterator.next();
            } while(element == null);

            hash += element.hashCode();
        }
    }
}
