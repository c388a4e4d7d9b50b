/*
 * Carries a tag number and an integer encoding mode as a FieldTag value made at runtime; each
 * accessor returns its value unchanged.
 */
package mlkit.proto;

import java.lang.annotation.Annotation;

/**
 * FieldTag instance made by FieldBuilder.
 */
public final class SimpleFieldTag implements FieldTag {
    private final int tag;
    private final EncodingMode intEncoding;

    public SimpleFieldTag(int tag, EncodingMode intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        // Reports FieldTag, so code that checks the annotation type treats this object as that
        // annotation.
        return FieldTag.class;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public EncodingMode intEncoding() {
        return intEncoding;
    }
}
