package mlkit.proto;

public final class RecognizerBuilder extends BuilderBase<Recognizer, RecognizerBuilder> implements MessageLike {

    public RecognizerBuilder(AccessMarker marker) {
        super(Recognizer.getDefaultInstance());
    }

}
