package mlkit.proto;

/**
 * Entry of a NodeMap, linked to its neighbours in the chain; a new node links to itself.
 */
public final class Node {
    /**
     * A lone node is its own next and prev, so an empty chain is the header pointing at itself.
     */
    public Node next = this;
    public Node prev = this;
}
