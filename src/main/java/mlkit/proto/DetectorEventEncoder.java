/*
 * Firebase ObjectEncoder for DetectorEvent values. Its static block describes four properties,
 * errorCode, isColdCall, imageInfo and detectorOptions, each named through FieldDescriptor.builder
 * and given tags 1 through 4 by FieldBuilder. encode receives the event together with the encoder
 * context it writes into.
 */
package mlkit.proto;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;

public final class DetectorEventEncoder implements ObjectEncoder {
    public static final DetectorEventEncoder INSTANCE = new DetectorEventEncoder();
    static {
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        FieldBuilder errorCodeField = new FieldBuilder();
        // FieldBuilder's tag starts at 0, so each property needs setTag before build.
        errorCodeField.setTag(1);
        errorCodeBuilder.withProperty(errorCodeField.build());
        errorCodeBuilder.build();

        FieldDescriptor.Builder isColdCallBuilder = FieldDescriptor.builder("isColdCall");
        FieldBuilder isColdCallField = new FieldBuilder();
        isColdCallField.setTag(2);
        isColdCallBuilder.withProperty(isColdCallField.build());
        isColdCallBuilder.build();

        FieldDescriptor.Builder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
        FieldBuilder imageInfoField = new FieldBuilder();
        imageInfoField.setTag(3);
        imageInfoBuilder.withProperty(imageInfoField.build());
        imageInfoBuilder.build();

        FieldDescriptor.Builder detectorOptionsBuilder = FieldDescriptor.builder("detectorOptions");
        FieldBuilder detectorOptionsField = new FieldBuilder();
        detectorOptionsField.setTag(4);
        detectorOptionsBuilder.withProperty(detectorOptionsField.build());
        detectorOptionsBuilder.build();
    }

    @Override
    public final void encode(Object value, Object target) {
        // Both casts throw ClassCastException when given other types.
        DetectorEvent event = (DetectorEvent)value;
        ObjectEncoderContext context = (ObjectEncoderContext)target;
        throw null;
    }
}
