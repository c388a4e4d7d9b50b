package mlkit.proto;

import shaded.mlkit.events.encoding.EncoderContext;
import shaded.mlkit.events.encoding.FieldSpec;
import shaded.mlkit.events.encoding.ValueEncoder;

public final class DetectorEventEncoder implements ValueEncoder {
    public static final DetectorEventEncoder INSTANCE = new DetectorEventEncoder();
    static {
        FieldSpec.Builder errorCodeBuilder = FieldSpec.builder("errorCode");
        FieldBuilder errorCodeField = new FieldBuilder();
        errorCodeField.setTag(1);
        errorCodeBuilder.withProperty(errorCodeField.build());
        errorCodeBuilder.build();

        FieldSpec.Builder isColdCallBuilder = FieldSpec.builder("isColdCall");
        FieldBuilder isColdCallField = new FieldBuilder();
        isColdCallField.setTag(2);
        isColdCallBuilder.withProperty(isColdCallField.build());
        isColdCallBuilder.build();

        FieldSpec.Builder imageInfoBuilder = FieldSpec.builder("imageInfo");
        FieldBuilder imageInfoField = new FieldBuilder();
        imageInfoField.setTag(3);
        imageInfoBuilder.withProperty(imageInfoField.build());
        imageInfoBuilder.build();

        FieldSpec.Builder detectorOptionsBuilder = FieldSpec.builder("detectorOptions");
        FieldBuilder detectorOptionsField = new FieldBuilder();
        detectorOptionsField.setTag(4);
        detectorOptionsBuilder.withProperty(detectorOptionsField.build());
        detectorOptionsBuilder.build();
    }

    @Override
    public final void encode(Object value, Object target) {
        DetectorEvent event = (DetectorEvent)value;
        EncoderContext context = (EncoderContext)target;
        throw null;
    }
}
