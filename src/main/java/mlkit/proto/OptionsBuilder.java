package mlkit.proto;

public final class OptionsBuilder extends BuilderBase<TextSettings, OptionsBuilder> implements MessageLike {
    public OptionsBuilder(AccessMarker marker) {
        super(TextSettings.getDefaultInstance());
    }

}
