/*
 * Protobuf-lite builder for ImageMetadata, starting from its default instance, so unset fields
 * keep their defaults.
 */
package mlkit.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ImageMetadataBuilder extends GeneratedMessageLite.Builder<ImageMetadata, ImageMetadataBuilder> implements MessageLiteOrBuilder {
    public ImageMetadataBuilder(AccessMarker marker) {
        super(ImageMetadata.getDefaultInstance());
    }
}
