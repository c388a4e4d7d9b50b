/*
 * Protobuf-lite builder for ImageOptions, starting from its default instance, so unset fields keep
 * their defaults.
 */
package mlkit.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ImageOptionsBuilder extends GeneratedMessageLite.Builder<ImageOptions, ImageOptionsBuilder> implements MessageLiteOrBuilder {
    public ImageOptionsBuilder(AccessMarker marker) {
        super(ImageOptions.getDefaultInstance());
    }
}
