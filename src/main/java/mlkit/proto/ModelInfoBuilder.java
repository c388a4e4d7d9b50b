package mlkit.proto;

public final class ModelInfoBuilder extends BuilderBase<RecognizerOptions, ModelInfoBuilder> implements MessageLike {
    public ModelInfoBuilder(AccessMarker marker) {
        super(RecognizerOptions.getDefaultInstance());
    }

}
