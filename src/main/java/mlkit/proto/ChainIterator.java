/*
 * Fail-fast iterator over the nodes of a NodeMap. It follows next links from the header's
 * successor until it arrives back at the header, and it snapshots the map's modCount. remove
 * deletes the last returned node through the map and resyncs that snapshot, so only removals made
 * through this iterator are tolerated.
 */
package mlkit.proto;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class ChainIterator<T> implements Iterator<T> {
    public final NodeMap owner;
    public Node nextNode;
    public Node lastReturned;
    public int expectedModCount;

    public ChainIterator(NodeMap map) {
        this.owner = map;
        this.nextNode = map.header.next;
        this.lastReturned = null;
        this.expectedModCount = map.modCount;
    }

    public final Node advance() {
        Node node = this.nextNode;
        // The end check comes first, so an exhausted iterator reports NoSuchElementException even
        // after a concurrent change.
        if (node == this.owner.header) {
            throw new NoSuchElementException();
        } else if (this.owner.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        } else {
            this.nextNode = node.next;
            this.lastReturned = node;
            return node;
        }
    }

    public final boolean hasNext() {
        return this.nextNode != this.owner.header;
    }

    @SuppressWarnings("unchecked")
    public T next() {
        return (T) this.advance();
    }

    public final void remove() {
        Node node = this.lastReturned;
        if (node == null) {
            throw new IllegalStateException();
        } else {
            this.owner.removeNode(node, true);
            // Clearing it makes a second remove without an intervening next throw
            // IllegalStateException.
            this.lastReturned = null;
            this.expectedModCount = this.owner.modCount;
        }
    }
}
