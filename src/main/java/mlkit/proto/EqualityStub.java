/*
 * Final class overriding both equals and hashCode with final methods.
 */
package mlkit.proto;

public final class EqualityStub {
    @Override
    public final boolean equals(Object other) {
        throw null;
    }
    @Override
    public final int hashCode() {
        throw null;
    }
}
