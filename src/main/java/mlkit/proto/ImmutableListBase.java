package mlkit.proto;

import java.util.AbstractList;

/**
 * Read-only list: subclasses give get and size, every change throws UnsupportedOperationException.
 */
public abstract class ImmutableListBase<E> extends AbstractList<E> {
}
