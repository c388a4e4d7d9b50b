package mlkit.proto;

public final class SettingsBuilder extends BuilderBase<SamplerSettings, SettingsBuilder> implements MessageLike {
    public SettingsBuilder(AccessMarker marker) {
        super(SamplerSettings.getDefaultInstance());
    }
}
