package mlkit.proto;

/**
 * Map whose nodes are chained in order behind a header node; ChainIterator walks the chain.
 */
public class NodeMap {
    public final Node header = new Node();
    public int modCount;

    /**
     * modCount rises on every call, whether the node is unlinked or not.
     */
    public void removeNode(Node node, boolean unlink) {
        if (unlink) {
            node.prev.next = node.next;
            node.next.prev = node.prev;
        }
        modCount++;
    }
}
