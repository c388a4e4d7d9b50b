/*
 * Fluent builder of FieldTag values: setTag stores the number and build pairs it with DEFAULT
 * encoding; the tag stays 0 unless set.
 */
package mlkit.proto;

public final class FieldBuilder {
    public final EncodingMode encoding = EncodingMode.DEFAULT;
    public int tag;

    public final FieldBuilder setTag(int tag) {
        this.tag = tag;
        return this;
    }

    public final FieldTag build() {
        return new SimpleFieldTag(tag, encoding);
    }
}
