/*
 * Protobuf-lite builder for TextSettings messages, starting from TextSettings' default instance.
 */
package mlkit.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class OptionsBuilder extends GeneratedMessageLite.Builder<TextSettings, OptionsBuilder> implements MessageLiteOrBuilder {
    public OptionsBuilder(AccessMarker marker) {
        super(TextSettings.getDefaultInstance());
    }

}
