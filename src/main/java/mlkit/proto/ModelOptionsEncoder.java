/*
 * Firebase ObjectEncoder for ModelOptionsEvent values. Its static block describes two properties,
 * options with tag 1 and errorCode with tag 2, through FieldDescriptor builders carrying
 * FieldBuilder tags.
 */
package mlkit.proto;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;

public final class ModelOptionsEncoder implements ObjectEncoder {
    public static final ModelOptionsEncoder INSTANCE = new ModelOptionsEncoder();
    static {
        FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
        FieldBuilder optionsField = new FieldBuilder();
        // Without setTag, the FieldBuilder would build tag 0.
        optionsField.setTag(1);
        optionsBuilder.withProperty(optionsField.build());
        optionsBuilder.build();

        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        FieldBuilder errorCodeField = new FieldBuilder();
        errorCodeField.setTag(2);
        errorCodeBuilder.withProperty(errorCodeField.build());
        errorCodeBuilder.build();
    }

    @Override
    public final void encode(Object value, Object target) {
        // The casts throw ClassCastException for any other value or target type.
        ModelOptionsEvent event = (ModelOptionsEvent)value;
        ObjectEncoderContext context = (ObjectEncoderContext)target;
        throw null;
    }
}
