/*
 * Protobuf-lite builder for SamplerSettings messages, starting from SamplerSettings' default
 * instance.
 */
package mlkit.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class SettingsBuilder extends GeneratedMessageLite.Builder<SamplerSettings, SettingsBuilder> implements MessageLiteOrBuilder {
    public SettingsBuilder(AccessMarker marker) {
        super(SamplerSettings.getDefaultInstance());
    }
}
