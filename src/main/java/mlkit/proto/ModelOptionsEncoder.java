package mlkit.proto;

import shaded.mlkit.events.encoding.EncoderContext;
import shaded.mlkit.events.encoding.FieldSpec;
import shaded.mlkit.events.encoding.ValueEncoder;

public final class ModelOptionsEncoder implements ValueEncoder {
    public static final ModelOptionsEncoder INSTANCE = new ModelOptionsEncoder();
    static {
        FieldSpec.Builder optionsBuilder = FieldSpec.builder("options");
        FieldBuilder optionsField = new FieldBuilder();
        optionsField.setTag(1);
        optionsBuilder.withProperty(optionsField.build());
        optionsBuilder.build();

        FieldSpec.Builder errorCodeBuilder = FieldSpec.builder("errorCode");
        FieldBuilder errorCodeField = new FieldBuilder();
        errorCodeField.setTag(2);
        errorCodeBuilder.withProperty(errorCodeField.build());
        errorCodeBuilder.build();
    }

    @Override
    public final void encode(Object value, Object target) {
        ModelOptionsEvent event = (ModelOptionsEvent)value;
        EncoderContext context = (EncoderContext)target;
        throw null;
    }
}
